/*
 * Settings screen for the current device's Bpm measurements, inflating act_bpm_setting and leaving
 * its behaviour to the BpmAction it creates. Its bound views are exposed through getters, so the
 * action can attach listeners, read the interval field and call updateBpm and updateHealthSet with
 * fetched data. The checkbox state decides whether the interval row mItem02 is shown.
 */
package com.lanlerio.aqsh.ui.fun.bpm.view.impl;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.bpm.action.impl.BpmAction;
import com.lanlerio.aqsh.ui.fun.bpm.view.IBpmView;
import com.lanlerio.aqsh.utils.DateUtils;
import com.lanlerio.securitysdk.bean.Bpm;
import com.lanlerio.securitysdk.bean.HealthSet;

public class BpmSettingActivity extends BaseActivity<BpmAction> implements IBpmView {

    @Bind(R.id.bpm_setting_group_02_02)
    View mItem02;

    @Bind(R.id.bpm_setting_checkbox)
    CheckBox mCheckBox;

    @Bind(R.id.bpm_setting_tv_last_bpm)
    TextView mTvValue;

    @Bind(R.id.bpm_setting_tv_last_time)
    TextView mTvTime;

    @Bind(R.id.bpm_setting_et_value)
    EditText mEtTimeGap;

    @Bind(R.id.bpm_setting_btn_real_time)
    Button mBtnRealTime;

    @Bind(R.id.bpm_setting_btn_history)
    View mBtnHistory;

    @Bind(R.id.bpm_setting_btn_send)
    View mBtnSend;

    @Override
    public int getLayoutId() {
        return R.layout.act_bpm_setting;
    }

    @Override
    public BpmAction getAction() {
        return new BpmAction(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarTitle(R.string.bpm_setting_title);
        initView();
    }

    @Override
    public CheckBox getSwitchCb() {
        return mCheckBox;
    }

    private void initView(){
        // Shows 0 until the first reading arrives.
        mTvValue.setText(String.format(getString(R.string.bpm_setting_value_format), 0));

        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The interval row is visible only while the box is checked, whether the change
                // comes from the user, updateHealthSet or BpmAction.
                if (isChecked) {
                    mItem02.setVisibility(View.VISIBLE);
                } else {
                    mItem02.setVisibility(View.GONE);
                }
            }
        });
        mCheckBox.setChecked(false);
    }

    @Override
    public void updateBpm(Bpm bpm) {
        if (bpm != null) {
            // The reading uses the same format string as the placeholder, and createtime is
            // converted to the current time zone for display.
            mTvValue.setText(String.format(getString(R.string.bpm_setting_value_format), bpm.bpm));
            mTvTime.setText(DateUtils.trans2CurrentTimeZoneDateTime(bpm.createtime));
        }
    }

    @Override
    public void updateHealthSet(final HealthSet healthSet) {
        if (healthSet != null) {
            // A stored interval of 30 or more checks the box: 600 checks it and shows "600", while
            // 0 leaves it unchecked and shows "0".
            mCheckBox.setChecked(healthSet.bpmrate >= 30);
            mEtTimeGap.setText(String.valueOf(healthSet.bpmrate));
        }
    }

    public View getRealBtn() {
        return mBtnRealTime;
    }

    public View getHistory() {
        return mBtnHistory;
    }

    public View getSendBtn() {
        return mBtnSend;
    }

    public EditText getEtTimeGap() {
        return mEtTimeGap;
    }
}
