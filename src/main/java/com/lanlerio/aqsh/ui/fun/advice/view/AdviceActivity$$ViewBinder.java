/*
 * Generated Butter Knife binder: it first runs the base activity bindings, then finds each
 * required view by id in source and casts it into the matching AdviceActivity field. unbind calls
 * the base unbind and then sets those same fields to null.
 */
package com.lanlerio.aqsh.ui.fun.advice.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class AdviceActivity$$ViewBinder<T extends AdviceActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the layout has no view with this id, so each of these ids must
    // exist in activity_advice.
    view = finder.findRequiredView(source, R.id.advice_et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.advice_et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.advice_et_email, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.advice_et_email, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.advice_et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.advice_et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.advice_long_tip, "field 'mTvTip'");
    target.mTvTip = finder.castView(view, R.id.advice_long_tip, "field 'mTvTip'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mBtnSubmit'");
    target.mBtnSubmit = finder.castView(view, R.id.submit, "field 'mBtnSubmit'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Setting the fields to null means the activity holds no view references after unbinding.
    target.etContent = null;
    target.etEmail = null;
    target.etPhone = null;
    target.mTvTip = null;
    target.mBtnSubmit = null;
  }
}
