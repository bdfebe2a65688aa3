/*
 * ButterKnife view binder for DeviceListActivity. bind first lets the base binder handle inherited
 * views. It then looks up each required view by id and assigns it to the activity's
 * package-private fields; unbind sets those same fields back to null.
 */
package com.lanlerio.aqsh.ui.fun.devicelist.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;

public class DeviceListActivity$$ViewBinder<T extends DeviceListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails if the id is missing from the inflated layout. The string names the
    // field in that error message.
    view = finder.findRequiredView(source, R.id.device_list_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.device_list_rv, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.device_list_current_label, "field 'current_device_lable'");
    target.current_device_lable = finder.castView(view, R.id.device_list_current_label, "field 'current_device_lable'");
    view = finder.findRequiredView(source, R.id.device_list_current_nickname, "field 'currentNicknameLabel'");
    target.currentNicknameLabel = finder.castView(view, R.id.device_list_current_nickname, "field 'currentNicknameLabel'");
    view = finder.findRequiredView(source, R.id.device_list_iv_add, "field 'add_icon'");
    target.add_icon = finder.castView(view, R.id.device_list_iv_add, "field 'add_icon'");
    view = finder.findRequiredView(source, R.id.device_list_iv_modify, "field 'modify_icon'");
    target.modify_icon = finder.castView(view, R.id.device_list_iv_modify, "field 'modify_icon'");
    view = finder.findRequiredView(source, R.id.device_list_btn_save, "field 'btn_submit'");
    target.btn_submit = finder.castView(view, R.id.device_list_btn_save, "field 'btn_submit'");
    // These two fields are declared as View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.layout_add, "field 'mLayoutAdd'");
    target.mLayoutAdd = view;
    view = finder.findRequiredView(source, R.id.layout_modify, "field 'mLayoutModify'");
    target.mLayoutModify = view;
  }

  /**
   * Nulls the fields so the activity no longer holds the view objects.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRecyclerView = null;
    target.current_device_lable = null;
    target.currentNicknameLabel = null;
    target.add_icon = null;
    target.modify_icon = null;
    target.btn_submit = null;
    target.mLayoutAdd = null;
    target.mLayoutModify = null;
  }
}
