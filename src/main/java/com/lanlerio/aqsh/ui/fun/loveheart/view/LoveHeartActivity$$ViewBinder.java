/*
 * Binds the love-heart screen's value field and its add, minus and submit buttons to the activity
 * after the base binder runs; findRequiredView throws if any id is missing from the layout. unbind
 * clears the same four fields so the activity keeps no view references.
 */
package com.lanlerio.aqsh.ui.fun.loveheart.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;

public class LoveHeartActivity$$ViewBinder<T extends LoveHeartActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base fields are bound first so the superclass state is ready before these views.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.love_heart_btn_value, "field 'mBtnValue'");
    target.mBtnValue = finder.castView(view, R.id.love_heart_btn_value, "field 'mBtnValue'");
    view = finder.findRequiredView(source, R.id.btn_add, "field 'mBtnAdd'");
    target.mBtnAdd = finder.castView(view, R.id.btn_add, "field 'mBtnAdd'");
    view = finder.findRequiredView(source, R.id.btn_min, "field 'mBtnMin'");
    target.mBtnMin = finder.castView(view, R.id.btn_min, "field 'mBtnMin'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mBtnSubmit'");
    target.mBtnSubmit = finder.castView(view, R.id.submit, "field 'mBtnSubmit'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mBtnValue = null;
    target.mBtnAdd = null;
    target.mBtnMin = null;
    target.mBtnSubmit = null;
  }
}
