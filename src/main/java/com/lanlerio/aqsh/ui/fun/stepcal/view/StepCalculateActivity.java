/*
 * Shows the step-count settings screen, where each of four rows forwards its click to
 * StepCalculateAction, which does the real work. Time values picked on another screen come back
 * through onActivityResult. There the request code selects which begin or end view held by the
 * action gets the returned "result" text.
 */
package com.lanlerio.aqsh.ui.fun.stepcal.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.stepcal.action.StepCalculateAction;

/**
 * 计步设置界面
 */
public class StepCalculateActivity extends BaseActivity<StepCalculateAction> {

    @Bind(R.id.step_cal_tv_time_slot)
    TextView mTvTimeSlot;
    @Bind(R.id.step_cal_tv_weight)
    TextView mTvWeight;
    @Bind(R.id.step_cal_tv_step_length)
    TextView mTvStepLength;
    @Bind(R.id.step_cal_cb_switch)
    CheckBox mCbSwitch;

    /**
     * These getters let the action read and update the bound views directly.
     */
    public TextView getTvStepLength() {
        return mTvStepLength;
    }

    public TextView getTvTimeSlot() {
        return mTvTimeSlot;
    }

    public TextView getTvWeight() {
        return mTvWeight;
    }

    public CheckBox getCbSwitch() {
        return mCbSwitch;
    }

    /**
     * Request codes follow one pattern: the hundreds digit is the time slot (1 to 3) and the last
     * digit is 1 for begin, 2 for end, so 202 means the end of slot 2.
     */
    public static final int TIME1_BEGIN = 101;
    public static final int TIME1_END = 102;

    public static final int TIME2_BEGIN = 201;
    public static final int TIME2_END = 202;

    public static final int TIME3_BEGIN = 301;
    public static final int TIME3_END = 302;

    @Override
    public int getLayoutId() {
        return R.layout.act_step_calculate;
    }

    @Override
    public StepCalculateAction getAction() {
        // Each call builds a new action tied to this activity.
        return new StepCalculateAction(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarTitle(R.string.step_cal_setting);
        //获取监听控件
        findViewById(R.id.layout_step_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener and the three below only forward the click to a handler method.
                showStepCalTimeSlot(v);
            }
        });
        findViewById(R.id.layout_step_length).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStepCalStepLength(v);
            }
        });
        findViewById(R.id.layout_step_weight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStepCalWeight(v);
            }
        });
        findViewById(R.id.layout_step_cb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCheckBox(v);
            }
        });
    }

    /**
     * The View argument is not used; each of these handlers only delegates to the action.
     */
    public void switchCheckBox(View view) {
        mAction.switchStepOpen();
    }

    public void showStepCalWeight(View view) {
        mAction.showStepCalStepWeight();
    }

    public void showStepCalStepLength(View view) {
        mAction.showStepCalStepLength();
    }

    public void showStepCalTimeSlot(View view) {
        mAction.showStepCalTimeSlot();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves every field unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Codes outside the six constants match no case and are ignored; for example, 202 writes
        // the text into getEnd02().
        switch (requestCode) {
            case TIME1_BEGIN:
                // The action may not hold a view for a slot, so the text is written only when the
                // view is not null.
                if (mAction.getBegin01() != null) {
                    mAction.getBegin01().setText(data.getStringExtra("result"));
                }
                break;
            case TIME1_END:
                if (mAction.getEnd01() != null) {
                    mAction.getEnd01().setText(data.getStringExtra("result"));
                }
                break;
            case TIME2_BEGIN:
                if (mAction.getBegin02() != null) {
                    mAction.getBegin02().setText(data.getStringExtra("result"));
                }
                break;
            case TIME2_END:
                if (mAction.getEnd02() != null) {
                    mAction.getEnd02().setText(data.getStringExtra("result"));
                }
                break;
            case TIME3_BEGIN:
                if (mAction.getBegin03() != null) {
                    mAction.getBegin03().setText(data.getStringExtra("result"));
                }
                break;
            case TIME3_END:
                if (mAction.getEnd03() != null) {
                    mAction.getEnd03().setText(data.getStringExtra("result"));
                }
                break;
        }
    }
}
