/*
 * Shows the details of one education item and lets the user send it to the current device. The
 * item id arrives as the "id" intent extra and is read through getTeachId. The
 * ChildTeachDetailAction created in getAction supplies the data through loadData, which fills the
 * text, a GIF icon and the state button. Pressing the state button shows a loading dialog and
 * hands the current device to the action.
 */
package com.lanlerio.aqsh.ui.fun.childeducation.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.childeducation.action.ChildTeachDetailAction;
import com.lanlerio.securitysdk.response.TeachInfoDetailResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

/**
 * 智能教育详情界面
 */
public class ChildTeachDetailActivity extends BaseActivity<ChildTeachDetailAction> {

    @Bind(R.id.describer)
    TextView mDescriber;
    @Bind(R.id.label)
    TextView mLabel;
    @Bind(R.id.detail)
    TextView mDetail;
    @Bind(R.id.icon)
    ImageView mIcon;
    @Bind(R.id.version)
    TextView mViesion;
    @Bind(R.id.state)
    Button mState;

    @Override
    public int getLayoutId() {
        return R.layout.act_teach_detail;
    }

    @Override
    public ChildTeachDetailAction getAction() {
        return new ChildTeachDetailAction(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBarTitle(R.string.detail);

        // The loading dialog opens before the request starts, so the action is expected to close
        // it once sendToDevice finishes.
        mState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                mAction.sendToDevice(getApp().getCurrentDevice());
            }
        });
    }

    public long getTeachId() {
        // Returns -1 when the intent carries no "id" extra, so callers can tell that no item was
        // chosen.
        return getIntent().getLongExtra("id", -1);
    }

    public void loadData(TeachInfoDetailResponse.TeachInfoDetail detail) {
        mDescriber.setText(detail.describe);
        // The image is loaded as a GIF, with ic_default_teach shown on failure; the URL is built
        // from the item url and the current device's id, and the downloaded source is kept on
        // disk.
        Glide.with(this).load(SecuritySDK.getTeachImg(detail.url,getApp().getCurrentDevice().getDid())).asGif().error(R.drawable.ic_default_teach).dontAnimate().fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mIcon);
        mLabel.setText(detail.title);
        mViesion.setText(Html.fromHtml(detail.version));
        // The size is divided by 1000 to get the value shown in the download text, so a size of
        // 2500 is passed to the format string as 2.5.
        mDetail.setText(String.format(getString(R.string.down_times), detail.count, detail.size / 1000f));


        // This check also catches a null status, which would otherwise make the switch on the
        // string throw.
        if (TextUtils.isEmpty(detail.status)) {
            mState.setText(R.string.state_4);
        } else {
            switch (detail.status) {
                // Only status "1" disables the button, so that state cannot be sent again from
                // this screen.
                case "1":
                    mState.setText(R.string.state_1);
                    mState.setEnabled(false);
                    break;
                case "2":
                    mState.setText(R.string.state_2);
                    break;
                case "3":
                    mState.setText(R.string.state_3);
                    break;
                // Status "4" and any unknown value show the same text as an empty status.
                case "4":
                default:
                    mState.setText(R.string.state_4);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees Glide's in-memory image cache when the screen closes, since the GIF frames can be
        // large.
        Glide.get(this).clearMemory();
    }
}
