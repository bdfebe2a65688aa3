/*
 * Binds a history row's value and time text views to a HistoryHolder's fields by resource id, and
 * clears both on unbind. Each lookup passes the field name, so a missing view is reported against
 * the field it was meant for.
 */
package com.lanlerio.aqsh.ui.fun.bpmhistory.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

public class BpmHistoryAdapter$HistoryHolder$$ViewBinder<T extends com.lanlerio.aqsh.ui.fun.bpmhistory.view.adapter.BpmHistoryAdapter.HistoryHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bpm_history_item_data, "field 'tvData'");
    target.tvData = finder.castView(view, R.id.bpm_history_item_data, "field 'tvData'");
    view = finder.findRequiredView(source, R.id.bpm_history_item_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.bpm_history_item_time, "field 'tvTime'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the holder release its views.
    target.tvData = null;
    target.tvTime = null;
  }
}
