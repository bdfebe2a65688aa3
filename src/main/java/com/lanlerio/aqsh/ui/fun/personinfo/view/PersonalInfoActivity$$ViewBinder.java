/*
 * Copies the six form widgets of the personal info screen into the activity's fields, and clears
 * them again on unbind. bind first lets the base binder fill the inherited fields. It then looks
 * up each view by id and fails, naming the field, if the layout lacks it. unbind mirrors this so
 * the activity keeps no views afterward.
 */
package com.lanlerio.aqsh.ui.fun.personinfo.view;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;

public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each pair finds a required view and casts it to the field's type; the quoted string only
    // names the field in the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.personal_info_edit_account, "field 'et_account'");
    target.et_account = finder.castView(view, R.id.personal_info_edit_account, "field 'et_account'");
    view = finder.findRequiredView(source, R.id.personal_info_edit_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.personal_info_edit_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.personal_info_edit_telephone, "field 'et_telephone'");
    target.et_telephone = finder.castView(view, R.id.personal_info_edit_telephone, "field 'et_telephone'");
    view = finder.findRequiredView(source, R.id.personal_info_edit_email, "field 'et_email'");
    target.et_email = finder.castView(view, R.id.personal_info_edit_email, "field 'et_email'");
    view = finder.findRequiredView(source, R.id.personal_info_gender_radio_female, "field 'rb_gender_female'");
    target.rb_gender_female = finder.castView(view, R.id.personal_info_gender_radio_female, "field 'rb_gender_female'");
    view = finder.findRequiredView(source, R.id.personal_info_gender_radio_male, "field 'rb_gender_male'");
    target.rb_gender_male = finder.castView(view, R.id.personal_info_gender_radio_male, "field 'rb_gender_male'");
  }

  @Override public void unbind(T target) {
    // Base fields are released first, then the same six fields that bind assigned are set to null.
    super.unbind(target);

    target.et_account = null;
    target.et_name = null;
    target.et_telephone = null;
    target.et_email = null;
    target.rb_gender_female = null;
    target.rb_gender_male = null;
  }
}
