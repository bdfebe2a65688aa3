/*
 * Finds the month title text view in the header cell of the top date strip and stores it in
 * mTitleView; unbind clears it. The lookup fails if the id is absent.
 */
package com.lanlerio.aqsh.ui.fun.course.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

public class CourseTopAdapter$TitleViewHolder$$ViewBinder<T extends CourseTopAdapter.TitleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.course_tab, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.course_tab, "field 'mTitleView'");
  }

  @Override public void unbind(T target) {
    target.mTitleView = null;
  }
}
