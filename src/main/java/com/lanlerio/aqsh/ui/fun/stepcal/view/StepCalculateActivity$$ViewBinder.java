/*
 * Fills the four step-settings view fields of the activity from the inflated layout, after the
 * base binder has bound its own fields, and clears them again on unbind. Each lookup uses
 * findRequiredView, so a missing id fails binding instead of leaving a null field.
 */
package com.lanlerio.aqsh.ui.fun.stepcal.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;

public class StepCalculateActivity$$ViewBinder<T extends StepCalculateActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the inherited fields are ready before the subclass fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.step_cal_tv_time_slot, "field 'mTvTimeSlot'");
    target.mTvTimeSlot = finder.castView(view, R.id.step_cal_tv_time_slot, "field 'mTvTimeSlot'");
    view = finder.findRequiredView(source, R.id.step_cal_tv_weight, "field 'mTvWeight'");
    target.mTvWeight = finder.castView(view, R.id.step_cal_tv_weight, "field 'mTvWeight'");
    view = finder.findRequiredView(source, R.id.step_cal_tv_step_length, "field 'mTvStepLength'");
    target.mTvStepLength = finder.castView(view, R.id.step_cal_tv_step_length, "field 'mTvStepLength'");
    view = finder.findRequiredView(source, R.id.step_cal_cb_switch, "field 'mCbSwitch'");
    target.mCbSwitch = finder.castView(view, R.id.step_cal_cb_switch, "field 'mCbSwitch'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields releases the activity's references to the views once the screen is torn
    // down.
    target.mTvTimeSlot = null;
    target.mTvWeight = null;
    target.mTvStepLength = null;
    target.mCbSwitch = null;
  }
}
