/*
 * Runs the sleep-calculation settings screen. Layout and title come from the base activity hooks,
 * and a tap on the time-slot row is passed to the SleepCalAction held in mAction. Times returned
 * through onActivityResult are written into the begin or end text views that the action exposes.
 */
package com.lanlerio.aqsh.ui.fun.sleepcal.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.sleepcal.action.SleepCalAction;

public class SleepCalculateActivity extends BaseActivity<SleepCalAction> {

    /**
     * Request codes checked in onActivityResult: a result for 101 fills the begin view, and a
     * result for 102 fills the end view.
     */
    public static final int TIME1_BEGIN = 101;
    public static final int TIME1_END = 102;

    @Bind(R.id.sleep_cal_tv_time_slot)
    TextView mTvTimeSlot;
    @Bind(R.id.sleep_cal_cb_switch)
    CheckBox mCbSwitch;

    @Override
    public int getLayoutId() {
        return R.layout.act_sleep_calculate;
    }

    @Override
    public SleepCalAction getAction() {
        return new SleepCalAction(this);
    }

    /**
     * Exposes the bound views; both are null before binding and after unbind.
     */
    public CheckBox getCbSwitch() {
        return mCbSwitch;
    }

    public TextView getTvTimeSlot() {
        return mTvTimeSlot;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarTitle(R.string.sleep_cal_setting);
        findViewById(R.id.layout_sleep_cal_time_slot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSleepCalTimeSlot(view);
            }
        });
    }

    public void showSleepCalTimeSlot(View view) {
        mAction.showSleepCalTimeSlot();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the text views keep their earlier values.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TIME1_BEGIN:
                    // Skips the update while the action has no begin view; the "result" extra is
                    // shown unchanged.
                    if (mAction.getBegin() != null) {
                        mAction.getBegin().setText(data.getStringExtra("result"));
                    }
                    break;

                case TIME1_END:
                    if (mAction.getEnd() != null) {
                        mAction.getEnd().setText(data.getStringExtra("result"));
                    }
                    break;
            }
        }
    }

}
