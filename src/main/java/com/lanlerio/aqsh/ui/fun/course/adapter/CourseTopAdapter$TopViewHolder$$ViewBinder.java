/*
 * Binds the two text views of a date cell in the top strip, the day-of-month view to mDayView and
 * the weekday view to mWeekView, and clears both on unbind. Each lookup fails if its id is
 * missing.
 */
package com.lanlerio.aqsh.ui.fun.course.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

public class CourseTopAdapter$TopViewHolder$$ViewBinder<T extends CourseTopAdapter.TopViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_day, "field 'mDayView'");
    target.mDayView = finder.castView(view, R.id.top_day, "field 'mDayView'");
    view = finder.findRequiredView(source, R.id.top_week, "field 'mWeekView'");
    target.mWeekView = finder.castView(view, R.id.top_week, "field 'mWeekView'");
  }

  @Override public void unbind(T target) {
    target.mDayView = null;
    target.mWeekView = null;
  }
}
