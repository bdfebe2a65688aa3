/*
 * Activity for the message-reminder settings screen. It gives the base activity its layout and a
 * new action, and exposes the bound submit views and switches through getters. On creation it only
 * sets the title bar text. This class registers no listeners and reads no switch state itself.
 */
package com.lanlerio.aqsh.ui.fun.messageremind.view;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.messageremind.action.MessageRemindSettingAction;

public class MessageRemindSettingActivity extends BaseActivity<MessageRemindSettingAction> {

    @Bind(R.id.submit_sos)
    View submitSos;

    @Bind(R.id.submit_battery)
    View submitBattery;

    @Bind(R.id.switch_sos)
    SwitchCompat switchSos;

    /**
     * The field name is switchBatter but it is bound to the switch_battery id; the binder and
     * getter use the same spelling.
     */
    @Bind(R.id.switch_battery)
    SwitchCompat switchBatter;

    @Override
    public int getLayoutId() {
        return R.layout.act_message_remind;
    }

    public View getSubmitSos() {
        return submitSos;
    }

    public View getSubmitBattery() {
        return submitBattery;
    }

    public SwitchCompat getSwitchSos() {
        return switchSos;
    }

    public SwitchCompat getSwitchBatter() {
        return switchBatter;
    }

    @Override
    public MessageRemindSettingAction getAction() {
        // Each call builds a fresh action holding this activity as its view.
        return new MessageRemindSettingAction(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarTitle(R.string.message_remind);
    }
}
