/*
 * Wires PickTimeActivity's two wheel fields to their views. bind finds each required view by id in
 * the source and casts it into the matching field. unbind nulls both fields so the activity no
 * longer holds its views.
 */
package com.lanlerio.aqsh.ui.fun.datetimepicker;

import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

public class PickTimeActivity$$ViewBinder<T extends com.lanlerio.aqsh.ui.fun.datetimepicker.PickTimeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pick_time_wv_min, "field 'mins'");
    target.mins = finder.castView(view, R.id.pick_time_wv_min, "field 'mins'");
    view = finder.findRequiredView(source, R.id.pick_time_wv_hour, "field 'hours'");
    target.hours = finder.castView(view, R.id.pick_time_wv_hour, "field 'hours'");
  }

  @Override public void unbind(T target) {
    target.mins = null;
    target.hours = null;
  }
}
