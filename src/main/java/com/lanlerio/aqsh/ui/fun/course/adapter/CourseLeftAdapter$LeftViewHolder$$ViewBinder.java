/*
 * Finds the label text view of a left-column row inside its item view and stores it in mTvLabel;
 * unbind sets it back to null. The lookup fails if the id is missing.
 */
package com.lanlerio.aqsh.ui.fun.course.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

public class CourseLeftAdapter$LeftViewHolder$$ViewBinder<T extends CourseLeftAdapter.LeftViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_course_left_label, "field 'mTvLabel'");
    target.mTvLabel = finder.castView(view, R.id.item_course_left_label, "field 'mTvLabel'");
  }

  @Override public void unbind(T target) {
    target.mTvLabel = null;
  }
}
