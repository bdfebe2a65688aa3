/*
 * Binds ReminderListFragment's list and refresh views by id and clears them on unbind.
 * findRequiredView fails when a view is missing, naming the field in its message.
 */
package com.lanlerio.aqsh.ui.fun.reminder.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

public class ReminderListFragment$$ViewBinder<T extends com.lanlerio.aqsh.ui.fun.reminder.fragment.ReminderListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reminder_list_recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.reminder_list_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.reminder_list_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.reminder_list_refresh_layout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing both fields lets the fragment drop its old views once they are unbound.
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
