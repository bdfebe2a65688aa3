package com.lanlerio.aqsh.ui.fun.reminder.action;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.reminder.fragment.SpeechRecognizerFragment;
import com.lanlerio.aqsh.ui.fun.reminder.view.IReminderView;

public class ReminderAction extends BaseAction<IReminderView> {

    private final SpeechRecognizerFragment mSpeechFragment;

    public ReminderAction(IReminderView view) {
        super(view);
        mSpeechFragment = new SpeechRecognizerFragment();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Adds the speech fragment created in the constructor to R.id.container under the tag
        // "add" once, when the screen is created. A screen the system recreates has its
        // fragments back already.
        if (mView.getActivity().getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            mView.getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, mSpeechFragment, "add")
                    .commit();
        }
    }
}
