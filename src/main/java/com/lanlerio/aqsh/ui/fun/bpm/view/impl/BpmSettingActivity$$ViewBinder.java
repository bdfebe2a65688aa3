/*
 * Binds the fields of BpmSettingActivity to views of its layout by resource id and clears them
 * again. bind lets the superclass bind its fields first, then looks up each required view; fields
 * typed as plain View take the lookup result directly, while typed fields go through castView.
 * unbind clears the superclass fields first and then sets every field here to null, so the
 * activity no longer holds its views.
 */
package com.lanlerio.aqsh.ui.fun.bpm.view.impl;

import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;

public class BpmSettingActivity$$ViewBinder<T extends BpmSettingActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is not in the bound layout, so each id here must exist
    // there.
    view = finder.findRequiredView(source, R.id.bpm_setting_group_02_02, "field 'mItem02'");
    target.mItem02 = view;
    view = finder.findRequiredView(source, R.id.bpm_setting_checkbox, "field 'mCheckBox'");
    // castView converts the found view to the field's declared type; the string names the field in
    // the error raised if that fails.
    target.mCheckBox = finder.castView(view, R.id.bpm_setting_checkbox, "field 'mCheckBox'");
    view = finder.findRequiredView(source, R.id.bpm_setting_tv_last_bpm, "field 'mTvValue'");
    target.mTvValue = finder.castView(view, R.id.bpm_setting_tv_last_bpm, "field 'mTvValue'");
    view = finder.findRequiredView(source, R.id.bpm_setting_tv_last_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.bpm_setting_tv_last_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.bpm_setting_et_value, "field 'mEtTimeGap'");
    target.mEtTimeGap = finder.castView(view, R.id.bpm_setting_et_value, "field 'mEtTimeGap'");
    view = finder.findRequiredView(source, R.id.bpm_setting_btn_real_time, "field 'mBtnRealTime'");
    target.mBtnRealTime = finder.castView(view, R.id.bpm_setting_btn_real_time, "field 'mBtnRealTime'");
    view = finder.findRequiredView(source, R.id.bpm_setting_btn_history, "field 'mBtnHistory'");
    target.mBtnHistory = view;
    view = finder.findRequiredView(source, R.id.bpm_setting_btn_send, "field 'mBtnSend'");
    target.mBtnSend = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mItem02 = null;
    target.mCheckBox = null;
    target.mTvValue = null;
    target.mTvTime = null;
    target.mEtTimeGap = null;
    target.mBtnRealTime = null;
    target.mBtnHistory = null;
    target.mBtnSend = null;
  }
}
