/*
 * Binds the list view with id watch_clock_lv into WatchClockActivity's mClockListView after the
 * base activity's own bindings. Unbind clears that field again after the base unbind runs. Because
 * the lookup uses findRequiredView, a layout without that id makes bind fail.
 */
package com.lanlerio.aqsh.ui.fun.clock.view;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;

public class WatchClockActivity$$ViewBinder<T extends WatchClockActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.watch_clock_lv, "field 'mClockListView'");
    target.mClockListView = (ListView) finder.castView(view, R.id.watch_clock_lv, "field 'mClockListView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mClockListView = null;
  }
}
