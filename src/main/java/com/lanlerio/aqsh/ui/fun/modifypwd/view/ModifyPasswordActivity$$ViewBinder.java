/*
 * Binds the three password text fields of the change-password screen onto the activity, after the
 * base binder, and clears them on unbind. Each field is looked up with findRequiredView, which
 * throws if the layout lacks the id, and is then cast to the field's type.
 */
package com.lanlerio.aqsh.ui.fun.modifypwd.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base fields are bound first so the activity has them before these three.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.modify_password_original_password, "field 'et_original_password'");
    target.et_original_password = finder.castView(view, R.id.modify_password_original_password, "field 'et_original_password'");
    view = finder.findRequiredView(source, R.id.modify_password_new_password, "field 'et_new_password'");
    target.et_new_password = finder.castView(view, R.id.modify_password_new_password, "field 'et_new_password'");
    view = finder.findRequiredView(source, R.id.modify_password_confirm_password, "field 'et_confirm_password'");
    target.et_confirm_password = finder.castView(view, R.id.modify_password_confirm_password, "field 'et_confirm_password'");
  }

  @Override public void unbind(T target) {
    // Nulls the three fields after the base unbind so the views are not held.
    super.unbind(target);

    target.et_original_password = null;
    target.et_new_password = null;
    target.et_confirm_password = null;
  }
}
