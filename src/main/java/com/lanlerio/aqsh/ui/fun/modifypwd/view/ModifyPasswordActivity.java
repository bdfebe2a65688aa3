/*
 * Change-password screen. Focus listeners flag badly formatted entries as the user moves between
 * fields. Pressing ok runs a chain of checks in order: format of all three fields, that the new
 * and confirm entries match, and that the new entry differs from the original. A local hash check
 * of the original password then runs before ModifyPwdAction sends the request. Each check that
 * fails sets an error on one field and stops the chain, so only the first problem is shown.
 */
package com.lanlerio.aqsh.ui.fun.modifypwd.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.common.listener.FormatErrorAtFocusChangedListener;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.modifypwd.action.ModifyPwdAction;
import com.lanlerio.aqsh.utils.StringUtils;

// 修改密码
public class ModifyPasswordActivity extends BaseActivity<ModifyPwdAction> implements View.OnClickListener {
    private static final String TAG = "ModifyPasswordActivity";

    @Bind(R.id.modify_password_original_password)
    TextView et_original_password;

    @Bind(R.id.modify_password_new_password)
    TextView et_new_password;

    @Bind(R.id.modify_password_confirm_password)
    TextView et_confirm_password;

    @Override
    public int getLayoutId() {
        return R.layout.act_modify_password;
    }

    @Override
    public ModifyPwdAction getAction() {
        return new ModifyPwdAction(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarTitle(R.string.modify_password);

        // One listener instance serves all three fields. The pattern allows 6 to 12 ASCII letters
        // or digits, so "abc12" (5 characters) fails and "abc123" passes.
        FormatErrorAtFocusChangedListener formatListener = new FormatErrorAtFocusChangedListener("^[0-9A-Za-z]{6,12}$", getString(R.string.modify_password_error_format));
        et_original_password.setOnFocusChangeListener(formatListener);
        et_new_password.setOnFocusChangeListener(formatListener);
        et_confirm_password.setOnFocusChangeListener(formatListener);

        // The ok button is looked up directly rather than bound through the binder.
        findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the ok button is handled; any other id falls through and nothing happens.
        switch (v.getId()) {
            case R.id.ok:
                // 判断输入格式是否正确
                if (!et_original_password.getText().toString().matches("^[0-9A-Za-z]{6,12}$")) {
                    // break leaves the switch, so the later checks and the request are skipped.
                    et_original_password.setError(getString(R.string.modify_password_error_format));
                    break;
                } else {
                    et_original_password.setError(null);
                }

                if (!et_new_password.getText().toString().matches("^[0-9A-Za-z]{6,12}$")) {
                    et_new_password.setError(getString(R.string.modify_password_error_format));
                    break;
                } else {
                    et_new_password.setError(null);
                }

                if (!et_confirm_password.getText().toString().matches("^[0-9A-Za-z]{6,12}$")) {
                    et_confirm_password.setError(getString(R.string.modify_password_error_format));
                    break;
                } else {
                    et_confirm_password.setError(null);
                }

                // 新密码和确认密码是否相同
                if (!et_new_password.getText().toString().trim().equals(et_confirm_password.getText().toString().trim())) {
                    // The trims here cannot change a value that has already passed the pattern,
                    // because the pattern rejects whitespace.
                    et_confirm_password.setError(getString(R.string.modify_password_not_matched_at_twice_input));
                    break;
                } else {
                    et_confirm_password.setError(null);
                }

                // 新密码旧密码是否相同
                if (et_new_password.getText().toString().trim().equals(et_original_password.getText().toString().trim())) {
                    // A new password equal to the original is rejected before any network call.
                    et_new_password.setError(getString(R.string.modify_password_error_same_as_original_password));
                    break;
                } else {
                    et_new_password.setError(null);
                }

                // Both values are trimmed. Since they already matched the pattern, they are the
                // same strings that were validated.
                modifyPasswordAction(et_original_password.getText().toString().trim(), et_new_password.getText().toString().trim());
                break;
        }
    }


    // 请求修改密码
    private void modifyPasswordAction(String origPassword, String newPassword) {
        // The original password is checked against the MD5 stored on the current user, which
        // ModifyPwdAction updates after a successful change. The current user and its stored
        // password must not be null here.
        String md5 = StringUtils.MD5(origPassword);
        if (getApp().getCurrentUser().getPassword().equals(md5)) {
            et_original_password.setError(null);
            // The request is sent only when the hash matches; the original password itself is
            // never sent.
            mAction.modifyPwdAction(newPassword);
        } else {
            // On a mismatch no request is made, and the error is shown on the original-password
            // field.
            et_original_password.setError(getString(R.string.modify_password_error_original_password));
        }
    }
}
