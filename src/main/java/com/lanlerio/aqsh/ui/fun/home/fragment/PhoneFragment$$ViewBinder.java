/*
 * Binds PhoneFragment's phone field and connects its cancel and confirm buttons to the fragment's
 * cancer and sure methods through debouncing click listeners. unbind clears only mEtPhone; the
 * listeners stay on the button views.
 */
package com.lanlerio.aqsh.ui.fun.home.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanlerio.aqsh.R;

public class PhoneFragment$$ViewBinder<T extends PhoneFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.phone_et_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.phone_btn_cancer, "method 'cancer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cancer();
        }
      });
    view = finder.findRequiredView(source, R.id.phone_btn_sure, "method 'sure'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sure();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mEtPhone = null;
  }
}
