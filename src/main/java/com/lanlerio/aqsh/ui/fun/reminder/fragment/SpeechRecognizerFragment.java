/*
 * A hold-to-talk screen for creating reminders by voice. The views of act_speech_recognizer are
 * bound into fields, and the record view is passed to SpeechRecognizerAction, which attaches the
 * touch handling that drives recognition. onCreateView sets up the title bar. Its back button
 * closes the whole activity, and its right icon opens a ReminderListFragment kept in a field,
 * added over R.id.container and put on the back stack. The content view shows a tip string
 * rendered from HTML.
 */
package com.lanlerio.aqsh.ui.fun.reminder.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseFragment;
import com.lanlerio.aqsh.ui.fun.reminder.action.SpeechRecognizerAction;
import com.lanlerio.aqsh.ui.fun.reminder.view.ISpeechRecognizerView;

public class SpeechRecognizerFragment extends BaseFragment<SpeechRecognizerAction> implements ISpeechRecognizerView {
    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.record)
    View record;
    @Bind(R.id.last_speech)
    TextView lastSpeech;

    /**
     * A single instance is reused on every tap, which is why the click handler checks isAdded
     * first.
     */
    private final ReminderListFragment mReminderListFragment = new ReminderListFragment();

    @Override
    public int getLayoutId() {
        return R.layout.act_speech_recognizer;
    }

    @Override
    public SpeechRecognizerAction getAction() {
        return new SpeechRecognizerAction(this);
    }

    @Override
    public View getRecord() {
        return record;
    }

    @Override
    public TextView getLastSpeech() {
        return lastSpeech;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // With no view from the base class, the title bar and tip setup is skipped.
        if (view == null) {
            return null;
        }
        view.findViewById(R.id.titleBarBtnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole activity, even when fragments are on the back stack.
                getActivity().finish();
            }
        });
        ((TextView) view.findViewById(R.id.title_bar_title)).setText(R.string.speech_record);
        ImageView rightBtn = (ImageView) view.findViewById(R.id.title_right_iv);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setImageResource(R.drawable.ic_action_reminder);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pending commits are applied first, so a second quick tap sees the list as
                // already added; adding the same fragment twice would throw IllegalStateException.
                getFragmentManager().executePendingTransactions();
                if (mReminderListFragment.isAdded()) {
                    return;
                }
                getFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_left)
                        .add(R.id.container, mReminderListFragment, "list")
                        .addToBackStack(null)
                        .commit();
            }
        });

        // Needs content to be bound by the time super.onCreateView returns; Html.fromHtml turns
        // the markup in the tip string into styled text.
        content.setText(Html.fromHtml(getString(R.string.speech_record_tip)));
        return view;
    }
}
