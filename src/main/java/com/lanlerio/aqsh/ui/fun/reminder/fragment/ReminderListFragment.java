/*
 * A fragment screen that lists reminders. It supplies its layout and a ReminderListAction as its
 * action, sets up the title bar, and exposes the bound list and refresh views so the action can
 * fill them. The fields are filled by the generated binder for this class.
 */
package com.lanlerio.aqsh.ui.fun.reminder.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseFragment;
import com.lanlerio.aqsh.ui.fun.reminder.action.ReminderListAction;
import com.lanlerio.aqsh.ui.fun.reminder.view.IReminderListView;

/**
 * List of the current device's reminders. ReminderListAction fills the list and handles
 * pull-to-refresh and delete.
 */
public class ReminderListFragment extends BaseFragment<ReminderListAction> implements IReminderListView {
    @Bind(R.id.reminder_list_recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.reminder_list_refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.frag_reminder_list;
    }

    @Override
    public ReminderListAction getAction() {
        // Builds a new action bound to this fragment on every call.
        return new ReminderListAction(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.title_bar_title)).setText(R.string.reminder_list);

        // The list was added with addToBackStack, so Back pops it.
        view.findViewById(R.id.titleBarBtnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's back button goes through the activity's own back handling, the
                // same path the system Back key takes.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }
}
