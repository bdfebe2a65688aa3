/*
 * Device list screen. Its views are bound through ButterKnife and its list work is handled by
 * DeviceListAction. The add and modify header areas open the add-device dialog or toggle edit
 * mode. modify_icon's selected state tracks edit mode, and the back key uses it to leave edit mode
 * before closing. Activity results are forwarded to the last shown add dialog.
 */
package com.lanlerio.aqsh.ui.fun.devicelist.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.devicelist.action.DeviceListAction;
import com.lanlerio.aqsh.ui.fun.devicelist.fragment.AddDeviceFragment;

public class DeviceListActivity extends BaseActivity<DeviceListAction> {

    /**
     * Package-private so the generated binder in this package can assign it.
     */
    @Bind(R.id.device_list_rv)
    RecyclerView mRecyclerView;
    @Bind(R.id.device_list_current_label)
    TextView current_device_lable;
    @Bind(R.id.device_list_current_nickname)
    TextView currentNicknameLabel;
    @Bind(R.id.device_list_iv_add)
    ImageView add_icon;
    @Bind(R.id.device_list_iv_modify)
    ImageView modify_icon;
    @Bind(R.id.device_list_btn_save)
    Button btn_submit;
    @Bind(R.id.layout_modify)
    View mLayoutModify;
    @Bind(R.id.layout_add)
    View mLayoutAdd;

    @Override
    public int getLayoutId() {
        return R.layout.act_device_list;
    }

    @Override
    public DeviceListAction getAction() {
        return new DeviceListAction(this);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public TextView getCurrent_device_lable() {
        return current_device_lable;
    }

    public TextView getCurrentNicknameLabel() {
        return currentNicknameLabel;
    }

    public ImageView getAdd_icon() {
        return add_icon;
    }

    public ImageView getModify_icon() {
        return modify_icon;
    }

    public Button getBtn_submit() {
        return btn_submit;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBarTitle(R.string.device_list);

        // These views are used right after super.onCreate, so binding must already have happened
        // there.
        mLayoutAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDevice(view);
            }
        });
        mLayoutModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifyNickname(view);
            }
        });
    }

    @Override
    public void onBackPressed() {
        //当列表为编辑模式的时候，点击返回后列表变成非编辑模式
        if (modify_icon.isSelected()) {
            modify_icon.setSelected(false);
            mAction.setEditable(false);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Leaves edit mode before opening the dialog. add_icon is set selected here and never cleared
     * in this class. mAction is passed as the OnAddCompleteListener.
     */
    public void addDevice(View view) {
        //退出“编辑”模式
        add_icon.setSelected(true);
        modify_icon.setSelected(false);
        mAction.setEditable(false);
        mFragment = AddDeviceFragment.getInstance(mAction);
        mFragment.show(getSupportFragmentManager(),"ADDDEVICE");
    }
    /**
     * Both calls read isEditable before it changes, so they get the same value. For example, when
     * not editing, the icon becomes selected and edit mode turns on.
     */
    public void modifyNickname(View view) {
        modify_icon.setSelected(!mAction.isEditable());
        mAction.setEditable(!mAction.isEditable());
    }


    /**
     * The last dialog shown. It receives every activity result, and its dealActivityResult filters
     * for the scan request code.
     */
    private AddDeviceFragment mFragment;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if ( mFragment != null)
            mFragment.dealActivityResult(requestCode, resultCode, data);

    }

}
