/*
 * Binds the history screen's recycler view, swipe layout and empty-data view to the activity's
 * fields. It runs the base activity's binding first and adds only these three. Unbind also defers
 * to the base first, then clears the three references.
 */
package com.lanlerio.aqsh.ui.fun.bpmhistory.view.impl;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;
import com.lanlerio.aqsh.ui.common.view.SwipeRefreshLayout;

public class BpmHistoryActivity$$ViewBinder<T extends BpmHistoryActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base class binds its own fields before this screen's are added.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.bpm_history_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.bpm_history_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.bpm_history_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.bpm_history_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.bpm_group_nodata, "field 'mNoDataView'");
    // The empty-data view is kept as a plain View, so no cast is needed.
    target.mNoDataView = view;
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mNoDataView = null;
  }
}
