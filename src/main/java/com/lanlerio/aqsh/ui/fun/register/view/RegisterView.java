/*
 * The registration form screen, which binds the input fields and gives each one feedback when
 * focus leaves it, before RegisterAction runs the full check on submit. The register code,
 * nickname, phone and password use resource patterns through FormatErrorAtFocusChangedListener.
 * The account and password-confirm fields use inline checks. A scan button starts a QR scan, and
 * its result fills the register code field. The getters expose the bound views to RegisterAction.
 */
package com.lanlerio.aqsh.ui.fun.register.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.common.listener.FormatErrorAtFocusChangedListener;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.register.action.RegisterAction;
import com.lanlerio.util.QrScanUtils;

public class RegisterView extends BaseActivity<RegisterAction> {

    @Bind(R.id.register_et_device_id)
    EditText etDeviceId;
    @Bind(R.id.register_et_account)
    EditText etAccount;
    @Bind(R.id.register_et_nickname)
    EditText etNickname;
    @Bind(R.id.register_et_phone)
    EditText etPhone;
    @Bind(R.id.register_et_password)
    EditText etPassword;
    @Bind(R.id.register_et_password_confirm)
    EditText etPasswordConfirm;

    @Bind(R.id.scan)
    View scan;
    @Bind(R.id.submit)
    View submit;
    /**
     * The request code passed to the QR scanner and matched in onActivityResult to pick out the
     * scan result.
     */
    private final int REQUEST_CODE_TO_SCAN = 0;

    @Override
    public int getLayoutId() {
        return R.layout.act_register;
    }

    @Override
    public RegisterAction getAction() {
        return new RegisterAction(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarTitle(R.string.register);

        //对各个属性进行格式化检测
        etDeviceId.setOnFocusChangeListener(new FormatErrorAtFocusChangedListener(getString(R.string.reg_register_code), getString(R.string.register_error_register_code)));
        etAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The account is checked only when focus is lost. The check accepts any non-empty
                // run of ASCII letters or digits, or an email-shaped string, and the 4 to 16
                // length limit is applied only on submit.
                if (!hasFocus) {
                    String account = etAccount.getText().toString();
                    if (account.matches("^([a-zA-Z0-9])+$") || account.matches("^([0-9])+$") ||
                            account.matches("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$")) {
                        etAccount.setError(null);
                    } else {
                        if (TextUtils.isEmpty(account)) {
                            etAccount.setError(getString(R.string.no_empty));
                        } else {
                            etAccount.setError(getString(R.string.register_error_account_normal));
                        }
                    }
                }
            }
        });

        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A space anywhere sets the space error on every edit, and any other text clears
                // the error, including one set by the focus check.
                if (s.toString().contains(" ")) {
                    etAccount.setError(getString(R.string.register_error_account_space));
                } else {
                    etAccount.setError(null);
                }
            }
        });
        etNickname.setOnFocusChangeListener(new FormatErrorAtFocusChangedListener(getString(R.string.reg_nickname), getString(R.string.register_error_nickname)));
        etPhone.setOnFocusChangeListener(new FormatErrorAtFocusChangedListener(getString(R.string.reg_phone), getString(R.string.register_error_guardian)));
        etPassword.setOnFocusChangeListener(new FormatErrorAtFocusChangedListener(getString(R.string.reg_password), getString(R.string.register_error_pwd)));
        etPasswordConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // The two fields are compared after trimming, the same way RegisterAction
                    // compares them.
                    if (etPassword.getText().toString().trim().equals(etPasswordConfirm.getText().toString().trim())) {
                        etPasswordConfirm.setError(null);
                    } else {
                        etPasswordConfirm.setError(getString(R.string.register_error_pwd_confirm));
                    }
                }
            }
        });

        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the scanner from this activity with REQUEST_CODE_TO_SCAN, so the answer
                // comes back to onActivityResult below.
                QrScanUtils.requestQrScan(RegisterView.this, REQUEST_CODE_TO_SCAN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_TO_SCAN:
                // The field is filled only for an OK result that carries a "result" extra. A
                // cancelled scan or one with no data leaves the current text unchanged.
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("result")) {
                    String result = data.getStringExtra("result");
                    etDeviceId.setText(result);
                }
                break;
            default:
                break;
        }
    }

    /**
     * These getters return the Butter Knife fields, so they are null before binding and after
     * unbind.
     */
    public EditText getEtDeviceId() {
        return etDeviceId;
    }

    public EditText getEtAccount() {
        return etAccount;
    }

    public EditText getEtNickname() {
        return etNickname;
    }

    public EditText getEtPhone() {
        return etPhone;
    }

    public EditText getEtPassword() {
        return etPassword;
    }

    public EditText getEtPasswordConfirm() {
        return etPasswordConfirm;
    }

    public View getScan() {
        return scan;
    }

    public View getSubmit() {
        return submit;
    }
}
