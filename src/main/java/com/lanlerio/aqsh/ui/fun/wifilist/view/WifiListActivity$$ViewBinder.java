/*
 * Generated binder for WifiListActivity. bind lets BaseActivity's binder fill its fields first,
 * then finds the list by id and casts it into mRecyclerView. unbind also calls the parent first
 * and then clears the list.
 */
package com.lanlerio.aqsh.ui.fun.wifilist.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

public class WifiListActivity$$ViewBinder<T extends com.lanlerio.aqsh.ui.fun.wifilist.view.WifiListActivity> extends com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.wifi_list_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<RecyclerView>castView(view, R.id.wifi_list_recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRecyclerView = null;
  }
}
