/*
 * Wires the sleep-calculation screen's time-slot label and switch checkbox into the activity's
 * fields after the base binder has bound its own views. On unbind it nulls both fields, so the
 * activity keeps no stale view references.
 */
package com.lanlerio.aqsh.ui.fun.sleepcal.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;

public class SleepCalculateActivity$$ViewBinder<T extends SleepCalculateActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder,target,source);


        View view;
        // findRequiredView throws if the layout has no view with this id, naming the quoted field
        // in the message; castView then converts the view to the field's type.
        view = finder.findRequiredView(source, R.id.sleep_cal_tv_time_slot, "field 'mTvTimeSlot'");
        target.mTvTimeSlot = finder.castView(view, R.id.sleep_cal_tv_time_slot, "field 'mTvTimeSlot'");

        view = finder.findRequiredView(source, R.id.sleep_cal_cb_switch, "field 'mCbSwitch'");
        target.mCbSwitch = finder.castView(view, R.id.sleep_cal_cb_switch, "field 'mCbSwitch'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mTvTimeSlot = null;
        target.mCbSwitch = null;
    }

}
