/*
 * Binds the course time screen's RecyclerView and save Button to the activity by view id, on top
 * of the views the base binder binds. unbind clears the base fields first, then these two.
 */
package com.lanlerio.aqsh.ui.fun.coursetime;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;

public class CourseTimeActivity$$ViewBinder<T extends com.lanlerio.aqsh.ui.fun.coursetime.CourseTimeActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Both views are required, and the quoted field name only labels the error raised when an id
    // is missing from source.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'mBtnSave'");
    target.mBtnSave = finder.castView(view, R.id.btn_save, "field 'mBtnSave'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mRecyclerView = null;
    target.mBtnSave = null;
  }
}
