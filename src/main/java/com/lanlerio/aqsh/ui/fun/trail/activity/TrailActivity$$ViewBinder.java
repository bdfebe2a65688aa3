/*
 * Binds views for TrailActivity. After the base binder runs, bind looks up the date, begin-time
 * and end-time buttons and the base-station check box by id and casts each one into the activity's
 * field. unbind clears those same four fields after the base unbind.
 */
package com.lanlerio.aqsh.ui.fun.trail.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;

public class TrailActivity$$ViewBinder<T extends TrailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted field name is
    // what ButterKnife puts in that failure message.
    view = (View) finder.findRequiredView(source, R.id.trail_btn_date, "field 'mBtnDate'");
    target.mBtnDate = (Button) finder.castView(view, R.id.trail_btn_date, "field 'mBtnDate'");
    view = (View) finder.findRequiredView(source, R.id.trail_btn_begin_time, "field 'mBtnBeginTime'");
    target.mBtnBeginTime = (Button) finder.castView(view, R.id.trail_btn_begin_time, "field 'mBtnBeginTime'");
    view = (View) finder.findRequiredView(source, R.id.trail_btn_end_time, "field 'mBtnEndTime'");
    target.mBtnEndTime = (Button) finder.castView(view, R.id.trail_btn_end_time, "field 'mBtnEndTime'");
    view = (View) finder.findRequiredView(source, R.id.trail_cb_base_station, "field 'mCBFilter'");
    target.mCBFilter = (CheckBox) finder.castView(view, R.id.trail_cb_base_station, "field 'mCBFilter'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mBtnDate = null;
    target.mBtnBeginTime = null;
    target.mBtnEndTime = null;
    target.mCBFilter = null;
  }
}
