/*
 * Binds the ten views of the map info-window layout into a HomeInfoWindowAdapter.ViewHolder and
 * releases them again. bind looks up each id under the given source through findRequiredView,
 * which fails if the layout lacks that id. It then casts the view to the type of the matching
 * field. unbind sets the same ten fields back to null so the holder no longer refers to the views.
 */
package com.lanlerio.aqsh.ui.fun.home.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

public class HomeInfoWindowAdapter$ViewHolder$$ViewBinder<T extends HomeInfoWindowAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted field name only appears in the error raised when the id is not found or the view
    // has the wrong type.
    view = finder.findRequiredView(source, R.id.info_window_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.info_window_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.info_window_data_type, "field 'aibDataType'");
    target.aibDataType = finder.castView(view, R.id.info_window_data_type, "field 'aibDataType'");
    view = finder.findRequiredView(source, R.id.info_window_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.info_window_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.info_window_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.info_window_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.info_window_navi, "field 'aibNavi'");
    target.aibNavi = finder.castView(view, R.id.info_window_navi, "field 'aibNavi'");
    view = finder.findRequiredView(source, R.id.info_window_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.info_window_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.info_window_phone, "field 'aibPhone'");
    target.aibPhone = finder.castView(view, R.id.info_window_phone, "field 'aibPhone'");
    view = finder.findRequiredView(source, R.id.info_window_share, "field 'aibShare'");
    target.aibShare = finder.castView(view, R.id.info_window_share, "field 'aibShare'");
    view = finder.findRequiredView(source, R.id.info_window_tv_battery, "field 'tvBattery'");
    target.tvBattery = finder.castView(view, R.id.info_window_tv_battery, "field 'tvBattery'");
    view = finder.findRequiredView(source, R.id.info_window_iv_battery, "field 'ivBattery'");
    target.ivBattery = finder.castView(view, R.id.info_window_iv_battery, "field 'ivBattery'");
  }

  @Override public void unbind(T target) {
    // This list must name the same fields that bind assigns, so a field added to one method has to
    // be added to the other.
    target.tvAddress = null;
    target.aibDataType = null;
    target.tvDate = null;
    target.tvTime = null;
    target.aibNavi = null;
    target.tvNickname = null;
    target.aibPhone = null;
    target.aibShare = null;
    target.tvBattery = null;
    target.ivBattery = null;
  }
}
