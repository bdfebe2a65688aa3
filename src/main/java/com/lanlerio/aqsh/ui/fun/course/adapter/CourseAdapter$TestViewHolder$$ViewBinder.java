/*
 * Looks up the add button and the course text view inside a course cell's item view and stores
 * them on the holder; unbind sets both fields back to null.
 */
package com.lanlerio.aqsh.ui.fun.course.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

public class CourseAdapter$TestViewHolder$$ViewBinder<T extends CourseAdapter.TestViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the item view, and the quoted field name
    // is used in that error.
    view = finder.findRequiredView(source, R.id.btn_add, "field 'mBtnAdd'");
    target.mBtnAdd = finder.castView(view, R.id.btn_add, "field 'mBtnAdd'");
    view = finder.findRequiredView(source, R.id.tv_course, "field 'mTvCourse'");
    target.mTvCourse = finder.castView(view, R.id.tv_course, "field 'mTvCourse'");
  }

  @Override public void unbind(T target) {
    target.mBtnAdd = null;
    target.mTvCourse = null;
  }
}
