/*
 * Dialog for adding a device. It inflates its layout, finds the nickname field, registration-code
 * field, submit button and scan view, and exposes them through getters to the AddDeviceAction that
 * it creates and starts in onCreateView. Scan results arrive through onActivityResult or from the
 * host activity via dealActivityResult, and fill the registration-code field. Dismissal is
 * reported to the OnAddCompleteListener.
 */
package com.lanlerio.aqsh.ui.fun.devicelist.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.ui.common.core.BaseDialogFragment;
import com.lanlerio.aqsh.ui.fun.devicelist.action.AddDeviceAction;
import com.lanlerio.aqsh.utils.DialogUtils;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.aqsh.utils.ScreenUtils;

public class AddDeviceFragment extends BaseDialogFragment<AddDeviceAction> {

    /**
     * Only this request code is handled in dealActivityResult.
     */
    public final static int REQUEST_CODE_SCAN = 1;

    public Button getBtnSubmit() {
        return mBtnSubmit;
    }

    public EditText getEtNickname() {
        return mEtNickname;
    }

    public EditText getEtRegCode() {
        return mEtRegCode;
    }

    public View getScan() {
        return mScan;
    }

    EditText mEtRegCode;

    View mScan;

    public OnAddCompleteListener getListener() {
        return mListener;
    }

    private OnAddCompleteListener mListener;

    /**
     * The listener is assigned directly on the new instance rather than passed through arguments.
     */
    public static AddDeviceFragment getInstance(OnAddCompleteListener listener) {
        AddDeviceFragment fragment = new AddDeviceFragment();
        fragment.mListener = listener;
        return fragment;
    }

    /**
     * Returns a new action on each call; onCreateView keeps the one it creates in mAction.
     */
    @Override
    public AddDeviceAction getAction() {
        return new AddDeviceAction(this);
    }

    Button mBtnSubmit;
    EditText mEtNickname;

    @Override
    public int getLayoutId() {
        return R.layout.act_add_device;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = LayoutInflater.from(getContext()).inflate(getLayoutId(), container, false);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // The window is centered and given a transparent background, so only the inflated layout's
        // own drawing shows.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Views are looked up before mAction.onCreateView runs, so the action can reach them
        // through the getters.
        mBtnSubmit = (Button) root.findViewById(R.id.submit);
        mEtNickname = (EditText) root.findViewById(R.id.add_device_et_nickname);
        mEtRegCode = (EditText) root.findViewById(R.id.add_device_et_did);
        mScan = root.findViewById(R.id.scan);

        mDialogUtils = DialogUtils.getInstance(getContext());
        mAction = getAction();
        if (mAction != null) {
            mAction.onCreateView();
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width is the screen width minus the value ScreenUtils returns for 32, and height stays
        // as is. For example, a 1080-pixel screen with a returned 96 gives 984.
        getDialog().getWindow().setLayout(ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.getDimensionInt(getContext(), 32), getDialog().getWindow().getAttributes().height);
    }

    /**
     * Public so the hosting activity can forward results. Other request codes, non-OK results and
     * intents without a "result" extra leave the field unchanged.
     */
    public void dealActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理扫描结果（在界面上显示）
        switch (requestCode) {
            case REQUEST_CODE_SCAN:
                if (resultCode == Activity.RESULT_OK) {
                    if (null != data && data.hasExtra("result")) {
                        String result = data.getStringExtra("result");
                        mEtRegCode.setText(result);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        dealActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener hears about every dismissal, whatever caused it.
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onAddFragmentDismissed();
        }

        LogUtils.log("---onDismiss--");
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    public interface OnAddCompleteListener {
        /**
         * Called from onDismiss; onAdded is not called in this file.
         */
        void onAddFragmentDismissed();

        void onAdded(Device device);
    }
}
