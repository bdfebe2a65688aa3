/*
 * Dialog at the top of the screen for entering or editing a phone number tied to a device.
 * getInstance stores the listener, device and starting number. onCreateView styles the window and
 * binds the views, and onResume animates the panel in and fills the field. sure checks the trimmed
 * input against a pattern held in a string resource. It passes a valid number and the device to
 * the listener, then removes the dialog.
 */
package com.lanlerio.aqsh.ui.fun.home.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.common.fragment.BaseDialogFragment;
import com.lanlerio.aqsh.utils.ScreenUtils;

public class PhoneFragment extends BaseDialogFragment {

    private OnSureBtnClickedListener l;

    public interface OnSureBtnClickedListener {
        void callPhone(Device device, String phone);
    }

    @Bind(R.id.phone_et_phone)
    EditText mEtPhone;

    private View view;

    private String mPhone;

    private Device device;

    /**
     * Build the dialog through this method so the listener, device and number are set. A null
     * listener is allowed, in which case sure only closes the dialog.
     */
    public static PhoneFragment getInstance(OnSureBtnClickedListener l, Device device, String phone) {
        PhoneFragment mInstance = new PhoneFragment();
        mInstance.mPhone = phone;
        mInstance.setCancelable(true);
        mInstance.l = l;
        mInstance.device = device;
        return mInstance;
    }

    public void destroy() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.TOP);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        // Together with top gravity, a vertical margin of 0.18 moves the dialog down by 18% of the
        // available height.
        lp.verticalMargin = 0.18f;
        window.setAttributes(lp);
        view = inflater.inflate(R.layout.fragment_phone, container, false);
        ButterKnife.bind(this, view);
        // A touch that reaches the root view and is not taken by a child closes the dialog.
        // Returning true consumes the touch.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getFragmentManager().beginTransaction().remove(PhoneFragment.this).commit();
                return true;
            }
        });
        return view;
    }

    /**
     * Updates the field right away only while views are bound; otherwise the value waits for
     * onResume. A null number clears the field.
     */
    public void setPhone(String phone) {
        this.mPhone = phone;
        if (mEtPhone != null) {
            if (mPhone != null) {
                mEtPhone.setText(mPhone);
            } else {
                mEtPhone.setText("");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the window to the full screen width and keeps the height it already has.
        getDialog().getWindow().setLayout(ScreenUtils.getScreenWidth(getContext()), getDialog().getWindow()
                .getAttributes()
                .height);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting at zero height with the pivot at the top, the panel unrolls downward over 500
        // ms.
        ViewCompat.setScaleY(view, 0);
        ViewCompat.setPivotY(view, 0);
        ViewCompat.animate(view).scaleY(1).scaleX(1).setDuration(500).start();
        // Refills the field on every resume, so text typed before a pause is replaced by mPhone.
        if (mPhone != null) {
            mEtPhone.setText(mPhone);
        } else {
            mEtPhone.setText("");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.phone_btn_cancer)
    public void cancer() {
        getFragmentManager().beginTransaction().remove(PhoneFragment.this).commit();
    }

    @OnClick(R.id.phone_btn_sure)
    public void sure() {
        // Example: " 138 " is trimmed to "138". Empty input shows a toast, input matching the
        // pattern calls the listener and closes the dialog, and anything else shows a format error
        // and keeps the dialog open.
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            if (getContext() instanceof BaseActivity) {
                ((BaseActivity) getContext()).showShortToast(R.string.no_empty);
            }
        } else if (TextUtils.isEmpty(phone) || phone.matches(getString(R.string.reg_phone))) {
            if (l != null) {
                l.callPhone(device, phone);
            }
            getFragmentManager().beginTransaction().remove(PhoneFragment.this).commit();
        } else {
            if (getContext() instanceof BaseActivity) {
                ((BaseActivity) getContext()).showShortToast(R.string.home_phone_format_error);
            }
        }
    }

    /**
     * After unbinding, mEtPhone is null, which is why setPhone checks it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
