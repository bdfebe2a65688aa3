/*
 * Binds the settings activity's list, found by R.id.swipe_target, to recyclerView, after binding
 * the base activity's views.
 */
package com.lanlerio.aqsh.ui.fun.setting.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;

public class SettingActivity$$ViewBinder<T extends SettingActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The base binder runs first, so views declared in BaseActivity are bound before this
    // subclass's field.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.swipe_target, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    // The base fields are cleared before recyclerView.
    super.unbind(target);

    target.recyclerView = null;
  }
}
