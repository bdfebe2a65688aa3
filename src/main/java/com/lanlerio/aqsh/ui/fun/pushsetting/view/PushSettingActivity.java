/*
 * The push-setting screen, which inflates act_push_setting, sets its title and binds the single
 * CheckBox. It creates a PushSettingAction, which reads and drives that box through getCbPush.
 */
package com.lanlerio.aqsh.ui.fun.pushsetting.view;

import android.os.Bundle;
import android.widget.CheckBox;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.pushsetting.action.PushSettingAction;

/**
 * 图文推送设置
 */
public class PushSettingActivity extends BaseActivity<PushSettingAction> {


    @Bind(R.id.push_setting_cb)
    CheckBox mCbPush;

    @Override
    public int getLayoutId() {
        return R.layout.act_push_setting;
    }

    @Override
    public PushSettingAction getAction() {
        // A new action is built on each call and given this activity as its view.
        return new PushSettingAction(this);
    }

    /**
     * Used by PushSettingAction to read, toggle and attach a touch listener to the bound box. It
     * returns null before binding and after unbind.
     */
    public CheckBox getCbPush() {
        return mCbPush;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarTitle(R.string.setting_push_switch);
    }
}
