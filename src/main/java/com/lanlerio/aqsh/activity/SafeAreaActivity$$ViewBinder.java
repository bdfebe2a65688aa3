/*
 * Binds SafeAreaActivity's seek bar, progress text, frame layout and four control views by id once
 * the base binder has run, and nulls them on unbind after the base unbind. Every lookup is
 * required, so a layout without any one of these ids fails binding, and the quoted field name
 * appears in the error.
 */
package com.lanlerio.aqsh.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

public class SafeAreaActivity$$ViewBinder<T extends com.lanlerio.aqsh.activity.SafeAreaActivity> extends com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.seekbar, "field 'mSBRange'");
    target.mSBRange = finder.castView(view, R.id.seekbar, "field 'mSBRange'");
    view = finder.findRequiredView(source, R.id.safe_area_tv_current_progress, "field 'mTvCurrent'");
    target.mTvCurrent = finder.castView(view, R.id.safe_area_tv_current_progress, "field 'mTvCurrent'");
    view = finder.findRequiredView(source, R.id.framelayout, "field 'mFrameLayout'");
    target.mFrameLayout = finder.castView(view, R.id.framelayout, "field 'mFrameLayout'");
    // scaleDown, scaleUp, sure and delete are plain View fields, so they are assigned with no
    // cast; only the seek bar, text view and frame layout go through castView.
    view = finder.findRequiredView(source, R.id.btnScaleDown, "field 'scaleDown'");
    target.scaleDown = view;
    view = finder.findRequiredView(source, R.id.btnScaleUp, "field 'scaleUp'");
    target.scaleUp = view;
    view = finder.findRequiredView(source, R.id.btnSure, "field 'sure'");
    target.sure = view;
    view = finder.findRequiredView(source, R.id.btnDelete, "field 'delete'");
    target.delete = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mSBRange = null;
    target.mTvCurrent = null;
    target.mFrameLayout = null;
    target.scaleDown = null;
    target.scaleUp = null;
    target.sure = null;
    target.delete = null;
  }
}
