/*
 * Contract that a reminder edit screen exposes to its action: the OK view, the date-time and
 * content text views, the getRightIv image, the reminder being edited, the hosting Fragment and an
 * int from getCmd.
 */
package com.lanlerio.aqsh.ui.fun.reminder.view;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlerio.aqsh.data.entity.Reminder;
import com.lanlerio.aqsh.ui.common.core.IBaseView;

public interface IReminderEditView extends IBaseView {
    View getOk();

    TextView getDateTime();

    ImageView getRightIv();

    TextView getContent();

    Reminder getReminder();

    Fragment getFragment();

    int getCmd ();
}
