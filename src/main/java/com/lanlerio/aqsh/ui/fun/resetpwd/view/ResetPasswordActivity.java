/*
 * Reset-password screen that collects a device ID, typed or filled in by a QR scan, plus an
 * account and a phone number. On submit it checks the fields in a fixed order, marks the first
 * failing one with an error and stops there. Only when all three pass does it hand the trimmed
 * values to ResetPwdAction.
 */
package com.lanlerio.aqsh.ui.fun.resetpwd.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.common.listener.FormatErrorAtFocusChangedListener;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.resetpwd.action.ResetPwdAction;
import com.lanlerio.util.QrScanUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 重置密码界面
 */
public class ResetPasswordActivity extends BaseActivity<ResetPwdAction> {

    /**
     * Request code passed to the QR scan so that onActivityResult can recognise the scan's result.
     */
    private static final int REQUEST_CODE_TO_SCAN = 0;

    @Bind (R.id.reset_pwd_et_device_id)
    EditText mEtDeviceId;

    @Bind(R.id.reset_pwd_et_account)
    EditText mEtAccount;

    @Bind(R.id.reset_pwd_et_phone)
    EditText mEtPhone;

    @Override
    public int getLayoutId() {
        return R.layout.act_reset_password;
    }

    @Override
    public ResetPwdAction getAction() {
        return new ResetPwdAction(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarTitle(R.string.reset_pwd);

        // The same pattern and error-string resources are checked again in onResetPasswordClicked,
        // so the submit check runs even if focus never leaves a field; the account field gets no
        // focus listener.
        mEtDeviceId.setOnFocusChangeListener(
                new FormatErrorAtFocusChangedListener(getString(R.string.reg_register_code), getString(R.string.reset_error_register_code)));

        mEtPhone.setOnFocusChangeListener(
                new FormatErrorAtFocusChangedListener(getString(R.string.reg_phone), getString(R.string.reset_error_phone)));

        findViewById(R.id.scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScanClicked(v);
            }
        });

        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResetPasswordClicked(v);
            }
        });

    }

    public void onScanClicked(View view) {
        QrScanUtils.requestQrScan(this, REQUEST_CODE_TO_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan request is handled. Its result is ignored unless it is RESULT_OK with
        // non-null data carrying a "result" extra, and the scanned text then replaces the device
        // ID field.
        switch (requestCode) {
            case REQUEST_CODE_TO_SCAN:// 二维码扫描完成
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("result")) {
                    String result = data.getStringExtra("result");
                    mEtDeviceId.setText(result);
                }
                break;
        }
    }

    /**
     * Checks the fields in order (device ID, then account, then phone) and returns at the first
     * failure. Each passing field has its earlier error cleared, and Pattern.matches requires the
     * whole trimmed text to match.
     */
    public void onResetPasswordClicked(View view) {
        if (!Pattern.matches(getString(R.string.reg_register_code), mEtDeviceId.getText().toString().trim())) {
            mEtDeviceId.setError(getString(R.string.reset_error_register_code));
            return;
        } else {
            mEtDeviceId.setError(null);
        }

        Pattern pattern = Pattern.compile("^([a-zA-Z0-9])+$");
        // The account is matched untrimmed, so text with a trailing space such as "user01 " fails
        // here even though a trimmed value would be sent.
        Matcher matcher = pattern.matcher(mEtAccount.getText().toString());
        if (!matcher.matches()) { // 手机号码
            pattern = Pattern.compile("^([0-9])+$");
            matcher = pattern.matcher(mEtAccount.getText().toString());
            if (!matcher.matches()) { // 邮箱
                pattern = Pattern.compile("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$");
                matcher = pattern.matcher(mEtAccount.getText().toString());
                if (!matcher.matches()) {
                    mEtAccount.setError(getString(R.string.login_account_format_error));
                    return;
                }
            }
        }
        mEtAccount.setError(null);

        if (!Pattern.matches(getString(R.string.reg_phone), mEtPhone.getText().toString().trim())) {
            mEtPhone.setError(getString(R.string.reset_error_phone));
            return;
        } else {
            mEtPhone.setError(null);
        }

        // Reached only after all three checks pass; the trimmed texts go to the action as uid,
        // account and phone.
        mAction.resetPasswordAction(mEtDeviceId.getText().toString().trim(), mEtAccount.getText().toString().trim(), mEtPhone.getText().toString().trim());
    }
}
