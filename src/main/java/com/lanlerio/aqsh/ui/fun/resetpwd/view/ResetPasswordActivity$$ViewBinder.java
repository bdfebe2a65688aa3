/*
 * Binds ResetPasswordActivity's three EditText fields to views by resource ID, after the base
 * binder has bound the inherited fields. Unbinding calls the base unbind first and then sets the
 * same three fields to null.
 */
package com.lanlerio.aqsh.ui.fun.resetpwd.view;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;

public class ResetPasswordActivity$$ViewBinder<T extends com.lanlerio.aqsh.ui.fun.resetpwd.view.ResetPasswordActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming the field if the layout lacks this ID, so each
    // layout used must contain all three.
    view = finder.findRequiredView(source, R.id.reset_pwd_et_device_id, "field 'mEtDeviceId'");
    // castView checks that the found view really is an EditText before it is assigned.
    target.mEtDeviceId = (EditText) finder.castView(view, R.id.reset_pwd_et_device_id, "field 'mEtDeviceId'");
    view = finder.findRequiredView(source, R.id.reset_pwd_et_account, "field 'mEtAccount'");
    target.mEtAccount = (EditText) finder.castView(view, R.id.reset_pwd_et_account, "field 'mEtAccount'");
    view = finder.findRequiredView(source, R.id.reset_pwd_et_phone, "field 'mEtPhone'");
    target.mEtPhone = (EditText) finder.castView(view, R.id.reset_pwd_et_phone, "field 'mEtPhone'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mEtDeviceId = null;
    target.mEtAccount = null;
    target.mEtPhone = null;
  }
}
