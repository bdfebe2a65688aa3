/*
 * Wires the six view fields of a TrailInfoWindowAdapter.ViewHolder to views in a layout and clears
 * them again. bind looks up each view by id and casts it into the holder's field. unbind nulls the
 * same fields so the holder stops holding the views.
 */
package com.lanlerio.aqsh.ui.fun.trail.adapter;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

public class TrailInfoWindowAdapter$ViewHolder$$ViewBinder<T extends TrailInfoWindowAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing one of these ids fails here with a message naming
   * the field, and no later field is set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.info_window_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.info_window_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.info_window_data_type, "field 'aibDataType'");
    target.aibDataType = finder.castView(view, R.id.info_window_data_type, "field 'aibDataType'");
    view = finder.findRequiredView(source, R.id.info_window_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.info_window_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.info_window_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.info_window_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.info_window_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.info_window_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.info_window_stay_time, "field 'tvStayTime'");
    target.tvStayTime = finder.castView(view, R.id.info_window_stay_time, "field 'tvStayTime'");
  }

  /**
   * Clears exactly the fields that bind set.
   */
  @Override public void unbind(T target) {
    target.tvAddress = null;
    target.aibDataType = null;
    target.tvDate = null;
    target.tvTime = null;
    target.tvNickname = null;
    target.tvStayTime = null;
  }
}
