/*
 * Binds the update-course dialog's course text field and time-slot view to the fragment's
 * mEtCourse and mBtnTime by view id. unbind nulls both fields so the fragment no longer holds the
 * views.
 */
package com.lanlerio.aqsh.ui.fun.course.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

public class UpdateCourseFragment$$ViewBinder<T extends com.lanlerio.aqsh.ui.fun.course.fragment.UpdateCourseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both lookups are required, and the quoted field name only labels the error raised when an id
    // is missing from source.
    view = finder.findRequiredView(source, R.id.course_update_course, "field 'mEtCourse'");
    target.mEtCourse = finder.castView(view, R.id.course_update_course, "field 'mEtCourse'");
    view = finder.findRequiredView(source, R.id.course_update_timepicker, "field 'mBtnTime'");
    target.mBtnTime = finder.castView(view, R.id.course_update_timepicker, "field 'mBtnTime'");
  }

  @Override
  public void unbind(T target) {
    target.mEtCourse = null;
    target.mBtnTime = null;
  }
}
