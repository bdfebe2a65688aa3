/*
 * Exposes a reminder list screen's RecyclerView and SwipeRefreshLayout to code that holds it as
 * this view type.
 */
package com.lanlerio.aqsh.ui.fun.reminder.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.lanlerio.aqsh.ui.common.core.IBaseView;

public interface IReminderListView extends IBaseView {
    RecyclerView getRecyclerView();

    SwipeRefreshLayout getRefreshLayout();
}
