/*
 * Shows one Reminder for adding or editing. getInstance stores the reminder and a mode value in
 * fields. onSaveInstanceState writes both to the Bundle and onCreate reads them back after the
 * system recreates the fragment, so Reminder must be Serializable. The bound views of
 * frag_add_reminder are handed to ReminderEditAction through the IReminderEditView getters. The
 * title bar gets a fixed title, and its back button goes through the activity's back handling.
 */
package com.lanlerio.aqsh.ui.fun.reminder.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.entity.Reminder;
import com.lanlerio.aqsh.ui.common.core.BaseFragment;
import com.lanlerio.aqsh.ui.fun.reminder.action.ReminderEditAction;
import com.lanlerio.aqsh.ui.fun.reminder.view.IReminderEditView;

public class ReminderEditFragment extends BaseFragment<ReminderEditAction> implements IReminderEditView {
    @Bind(R.id.date_time)
    TextView dateTime;
    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.title_right_iv)
    ImageView rightIv;
    @Bind(R.id.ok)
    View ok;
    /**
     * Public and not final, with value 0; it is both the mode for adding and the default of cmd.
     */
    public static byte CMD_ADD = 0; // 默认为添加页面

    private Reminder reminder;

    /**
     * Held as an int though getInstance takes a byte; the byte is widened and saved with putInt.
     */
    private int cmd = CMD_ADD;

    /**
     * reminder and cmd are kept in fields; a fragment the system recreates gets them back from
     * its saved state.
     */
    public static ReminderEditFragment getInstance(Reminder reminder, byte cmd) {
        ReminderEditFragment fragment = new ReminderEditFragment();
        fragment.reminder = reminder;
        fragment.cmd = cmd;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh start these fields keep what getInstance set; after recreation the fragment
        // is built empty and gets them only here.
        if (savedInstanceState != null) {
            reminder = (Reminder) savedInstanceState.getSerializable("reminder");
            // getInt returns 0 when the key is absent, which equals CMD_ADD.
            cmd = savedInstanceState.getInt("cmd");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("reminder", reminder);
        outState.putInt("cmd", cmd);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_add_reminder;
    }

    @Override
    public ReminderEditAction getAction() {
        return new ReminderEditAction(this);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.title_bar_title)).setText(R.string.add_schedule);

        view.findViewById(R.id.titleBarBtnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the activity's back handling, which pops this fragment when it was
                // added to the back stack.
                getActivity().onBackPressed();
            }
        });

    }

    @Override
    public Reminder getReminder() {
        return reminder;
    }

    @Override
    public TextView getDateTime() {
        return dateTime;
    }

    @Override
    public TextView getContent() {
        return content;
    }

    @Override
    public int getCmd() {
        return cmd;
    }

    @Override
    public ImageView getRightIv() {
        return rightIv;
    }

    @Override
    public View getOk() {
        return ok;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    public void setReminder(Reminder reminder) {
        this.reminder = reminder;
    }
}
