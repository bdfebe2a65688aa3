/*
 * Hosts the reminder feature with the act_content layout, giving BaseActivity a new ReminderAction
 * that takes this activity as its IReminderView.
 */
package com.lanlerio.aqsh.ui.fun.reminder.activity;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.reminder.action.ReminderAction;
import com.lanlerio.aqsh.ui.fun.reminder.view.IReminderView;

public class ReminderActivity extends BaseActivity<ReminderAction> implements IReminderView {
    @Override
    public int getLayoutId() {
        return R.layout.act_content;
    }

    @Override
    public ReminderAction getAction() {
        return new ReminderAction(this);
    }
}
