/*
 * A Butter Knife binder that looks up and assigns the six EditText fields and the scan and submit
 * views of the registration screen after the base binding. On unbind it sets all eight fields back
 * to null.
 */
package com.lanlerio.aqsh.ui.fun.register.view;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class RegisterView$$ViewBinder<T extends RegisterView> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Every lookup here is required, so the bind fails if the layout lacks any of these ids.
    view = finder.findRequiredView(source, R.id.register_et_device_id, "field 'etDeviceId'");
    target.etDeviceId = finder.castView(view, R.id.register_et_device_id, "field 'etDeviceId'");
    view = finder.findRequiredView(source, R.id.register_et_account, "field 'etAccount'");
    target.etAccount = finder.castView(view, R.id.register_et_account, "field 'etAccount'");
    view = finder.findRequiredView(source, R.id.register_et_nickname, "field 'etNickname'");
    target.etNickname = finder.castView(view, R.id.register_et_nickname, "field 'etNickname'");
    view = finder.findRequiredView(source, R.id.register_et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.register_et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.register_et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.register_et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.register_et_password_confirm, "field 'etPasswordConfirm'");
    target.etPasswordConfirm = finder.castView(view, R.id.register_et_password_confirm, "field 'etPasswordConfirm'");
    // scan and submit are stored as plain Views without a cast, so any view type is accepted for
    // them.
    view = finder.findRequiredView(source, R.id.scan, "field 'scan'");
    target.scan = view;
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // The fields are cleared after super.unbind, so the base fields are released first.
    target.etDeviceId = null;
    target.etAccount = null;
    target.etNickname = null;
    target.etPhone = null;
    target.etPassword = null;
    target.etPasswordConfirm = null;
    target.scan = null;
    target.submit = null;
  }
}
