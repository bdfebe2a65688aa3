/*
 * Generated ButterKnife binder that connects the login layout to LoginActivity. bind looks up each
 * required view in the source, stores three of them in the activity's fields, and attaches
 * listeners that pass focus, text and click events on to the activity's handler methods. unbind
 * clears only those three fields. The superclass binder is called first in both directions, so the
 * base activity's bindings are set up before these and torn down along with them.
 */
package com.lanlerio.aqsh.activity;

import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;

public class LoginActivity$$ViewBinder<T extends LoginActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is absent from the layout. The description string names
    // every binding that depends on this view, so the error lists them all.
    view = finder.findRequiredView(source, R.id.login_et_account, "field 'mEtAccount', method 'onEtAccountFocusChanged', and method 'onEtAccountTextChanged'");
    target.mEtAccount = finder.castView(view, R.id.login_et_account, "field 'mEtAccount'");
    ((View) view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(
          View p0,
          boolean p1
      ) {
        target.onEtAccountFocusChanged(p0, p1);
      }
    });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void afterTextChanged(Editable p0) {
      }

      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEtAccountTextChanged(p0, p1, p2, p3);
      }
    });
    view = finder.findRequiredView(source, R.id.login_et_password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.login_et_password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.login_cb_autologin, "field 'mCbAutoLogin'");
    target.mCbAutoLogin = finder.castView(view, R.id.login_cb_autologin, "field 'mCbAutoLogin'");
    view = finder.findRequiredView(source, R.id.login_btn_login, "method 'onLoginBtnClicked'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap on the login
    // button does not start two requests at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onLoginBtnClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_tv_forget_password, "method 'onForgetPasswordTvClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onForgetPasswordTvClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_tv_register, "method 'onRegisterTvClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onRegisterTvClicked(p0);
      }
    });
  }

  /**
   * Listeners attached in bind stay on the views; only the field references are cleared, so the
   * activity no longer holds the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mEtAccount = null;
    target.mEtPassword = null;
    target.mCbAutoLogin = null;
  }
}
