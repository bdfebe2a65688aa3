/*
 * Lets the signed-in user edit their profile: account, name, phone, email and gender. onCreate
 * prefills the views from the current user and attaches checks that mark a field with an error
 * when focus leaves it or, for the account, when a space is typed. Pressing submit checks the
 * fields again in order and stops at the first failure. Only when all of them pass does it hand
 * the trimmed values to the action's modifyPersonalInfo.
 */
package com.lanlerio.aqsh.ui.fun.personinfo.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.common.listener.FormatErrorAtFocusChangedListener;
import com.lanlerio.aqsh.data.entity.User;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.personinfo.action.PersonalInfoAction;
import com.lanlerio.aqsh.utils.StringUtils;

public class PersonalInfoActivity extends BaseActivity<PersonalInfoAction> implements View.OnClickListener {

    @Bind(R.id.personal_info_edit_account)
    EditText et_account;

    @Bind(R.id.personal_info_edit_name)
    EditText et_name;

    @Bind(R.id.personal_info_edit_telephone)
    EditText et_telephone;

    @Bind(R.id.personal_info_edit_email)
    EditText et_email;

    @Bind(R.id.personal_info_gender_radio_female)
    RadioButton rb_gender_female;

    @Bind(R.id.personal_info_gender_radio_male)
    RadioButton rb_gender_male;


    @Override
    public int getLayoutId() {
        return R.layout.act_personal_info;
    }

    @Override
    public PersonalInfoAction getAction() {
        return new PersonalInfoAction(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarTitle(R.string.personal_info);
        // The submit button is looked up here rather than bound, and onClick tells it apart by its
        // id.
        findViewById(R.id.personal_info_btn_submit).setOnClickListener(this);

        // On losing focus the account must be letters and digits only, or an e-mail form such as
        // a.b@x-y.com; an empty field gets its own message, since every pattern needs at least one
        // character. No length limit applies here, unlike on submit.
        et_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    String str = et_account.getText().toString();
                    if(!str.matches("^([a-zA-Z0-9])+$") && !str.matches("^([0-9])+$")
                            && !str.matches("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$")){
                        if (TextUtils.isEmpty(str)) {
                            et_account.setError(getString(R.string.register_error_register_code));
                        } else {
                            et_account.setError(getString(R.string.register_error_account_normal));
                        }
                    }else {
                        et_account.setError(null);
                    }
                }
            }
        });

        // Runs after every edit, so it replaces whatever error the focus check set: a space
        // anywhere shows the space error, otherwise the error is cleared.
        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().contains(" ")) {
                    et_account.setError(getString(R.string.register_error_account_space));
                }else {
                    et_account.setError(null);
                }
            }
        });
        // Name, phone and email use the same pattern and message resources as the submit checks in
        // onClick.
        et_name.setOnFocusChangeListener(new FormatErrorAtFocusChangedListener(getString(R.string.reg_nickname), getString(R.string.personal_info_error_nickname)));
        et_telephone.setOnFocusChangeListener(new FormatErrorAtFocusChangedListener(getString(R.string.reg_phone), getString(R.string.personal_info_error_phone)));
        et_email.setOnFocusChangeListener(new FormatErrorAtFocusChangedListener(getString(R.string.reg_email), getString(R.string.personal_info_error_email)));

        User user = getApp().getCurrentUser();

        // With no current user the fields are left as the layout defines them.
        if (user != null) {
            et_account.setText(user.getLoginname());
            et_name.setText(user.getGuardian());
            et_telephone.setText(user.getGuardianphone());
            et_email.setText(user.getEmail());
            // Sex 1 checks male; any other value, such as 0 or 2, checks female.
            if (user.getSex() == 1) {
                rb_gender_male.setChecked(true);
            } else {
                rb_gender_female.setChecked(true);
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.personal_info_btn_submit) {
            // Trimmed first, so leading or trailing spaces do not fail this check.
            String strAccount = et_account.getText().toString().trim();

            // Submit needs 4 to 16 letters or digits, or the e-mail form: "abc" fails and "abcd"
            // passes.
            if (!strAccount.matches("^([a-zA-Z0-9]){4,16}$") && !strAccount.matches("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$")) {
                et_account.setError(getString(R.string.register_error_account_normal));
                return;
            } else {
                et_account.setError(null);
            }

            // Fields are checked in turn; the first one that fails gets its error and returns, so
            // later fields keep their earlier errors and nothing is sent.
            if (!StringUtils.matches(getString(R.string.reg_nickname), et_name.getText().toString().trim())) {
                et_name.setError(getString(R.string.personal_info_error_nickname));
                return;
            } else {
                et_name.setError(null);
            }

            if (!StringUtils.matches(getString(R.string.reg_phone), et_telephone.getText().toString().trim())) {
                et_telephone.setError(getString(R.string.personal_info_error_phone));
                return;
            } else {
                et_telephone.setError(null);
            }

            if(!StringUtils.matches(getString(R.string.reg_email), et_email.getText().toString().trim())){
                et_email.setError(getString(R.string.personal_info_error_email));
                return;
            } else {
                et_email.setError(null);
            }

            // Gender is sent as a byte: 1 when male is checked, otherwise 2.
            modifyPersonalInfo(strAccount,
                    et_name.getText().toString().trim(),
                    (byte) (rb_gender_male.isChecked() ? 1 : 2),
                    et_telephone.getText().toString().trim(),
                    et_email.getText().toString().trim());
        }
    }

    /**
     * Only forwards to the action; the values arrive already trimmed and validated.
     */
    private void modifyPersonalInfo(String loginname, String guardian, byte sex, String guardianphone, String email) {
        mAction.modifyPersonalInfo(loginname, guardian, sex, guardianphone, email);
    }
}
