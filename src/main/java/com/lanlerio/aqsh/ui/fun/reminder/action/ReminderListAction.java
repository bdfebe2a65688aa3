/*
 * Shows the current device's reminders in a RecyclerView with pull-to-refresh, and deletes them on
 * request. loadReminder reads the reminders from the local database on an IO thread, sorts them,
 * and refills the shared reminderList on the main thread. ReminderAdapter draws rows from that
 * list, and each row's delete button opens deleteAction. That method sends a delete command,
 * removes the row from the database on success, then removes it from reminderList and refreshes
 * the adapter.
 */
package com.lanlerio.aqsh.ui.fun.reminder.action;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.common.CommandNetWorkMap;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.data.entity.Reminder;
import com.lanlerio.aqsh.data.module.impl.ReminderModule;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.common.dialog.AlertDialog;
import com.lanlerio.aqsh.ui.common.util.DividerItemDecoration;
import com.lanlerio.aqsh.ui.fun.reminder.view.IReminderListView;
import com.lanlerio.aqsh.utils.DateUtils;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseCmdResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;
import com.lanlerio.securitysdk.util.CMDUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ReminderListAction extends BaseAction<IReminderListView> {

    /**
     * Backing list for the adapter. It is only changed in main-thread callbacks, and each change
     * is followed by notifyDataSetChanged.
     */
    private final List<Reminder> reminderList;

    public ReminderListAction(IReminderListView view) {
        super(view);
        reminderList = new ArrayList<>();
    }

    @Override
    public void onCreateView() {
        super.onCreateView();

        //设置RecyclerView
        RecyclerView recyclerView = mView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(mView.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(mView.getContext(), 1));
        recyclerView.setAdapter(new ReminderAdapter());

        SwipeRefreshLayout refreshLayout = mView.getRefreshLayout();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull-to-refresh runs the same database load as the first display. The spinner
                // is stopped in onCompleted or onError.
                loadReminder();
            }
        });

        //加载提醒列表
        loadReminder();
    }

    private void loadReminder() {
        // getCurrentDevice is called right away on the calling thread. Only the database query and
        // the sort run on the IO thread.
        registerSubscription(Observable.just(mView.getApp().getCurrentDevice())
                .map(new Func1<Device, List<Reminder>>() {
                    @Override
                    public List<Reminder> call(Device device) {
                        List<Reminder> reminders = new ReminderModule().queryReminderByDid(device.getDid());
                        if (reminders != null) {
                            Collections.sort(reminders, new Comparator<Reminder>() {
                                @Override
                                public int compare(Reminder lhs, Reminder rhs) {
                                    // Sorts by id in descending order. Ids are timestamps taken at
                                    // submit, so the most recently saved reminder comes first.
                                    return lhs.id < rhs.id ? 1 : -1;
                                }
                            });
                        }
                        return reminders;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Reminder>>() {
                    @Override
                    public void onNext(List<Reminder> reminders) {
                        super.onNext(reminders);
                        // Clears the list before refilling it, so a null result from the database
                        // shows an empty list instead of stale rows.
                        reminderList.clear();
                        if (reminders != null) {
                            reminderList.addAll(reminders);
                        }

                        mView.getRecyclerView().getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The spinner is stopped on both the error path and the completion path,
                        // so a failed load does not leave it spinning.
                        mView.getRefreshLayout().setRefreshing(false);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.getRefreshLayout().setRefreshing(false);
                    }
                }));
    }

    public class ReminderAdapter extends RecyclerView.Adapter<ReminderHolder> {

        @Override
        public ReminderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ReminderHolder(LayoutInflater.from(mView.getContext()).inflate(R.layout.item_reminder, parent, false));
        }

        @Override
        public void onBindViewHolder(final ReminderHolder holder, int position) {
            // The reminder is captured when the row is bound, so the delete button acts on the
            // reminder shown in that row.
            final Reminder reminder = reminderList.get(position);
            holder.date_time.setText(DateUtils.getFormatDateTime(mView.getContext().getString(R.string.date_time_format), reminder.date));
            holder.content.setText(reminder.content);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the holder's current position, which may differ
                    // from the position passed in when the row was bound.
                    deleteAction(holder.getAdapterPosition(), reminder);
                }
            });
        }

        @Override
        public int getItemCount() {
            return reminderList.size();
        }
    }

    public class ReminderHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.date_time)
        TextView date_time;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.delete)
        View delete;

        public ReminderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Asks for confirmation before sending anything. The command is only built and sent after OK
     * is pressed.
     */
    private void deleteAction(int position, final Reminder reminder) {
        new AlertDialog(mView.getContext()).builder()
                .setTitle(R.string.delete)
                .setMsg(R.string.sure_to_delete_reminder)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mView.showLoadingDialog();
                        registerSubscription("delete", SecuritySDK.sendCommand(CMDUtils.getDeleteReminderCmd(reminder))
                                .map(new CommandNetWorkMap<BaseCmdResponse>())
                                .map(new Func1<BaseCmdResponse, BaseCmdResponse>() {
                                    @Override
                                    public BaseCmdResponse call(BaseCmdResponse baseCmdResponse) {
                                        // The database row is deleted on the IO thread before the
                                        // result reaches the UI. A failure code leaves both the
                                        // database and the list as they were.
                                        if (baseCmdResponse.code == ResponseConfig.CODE_SUCCESS) {//更新数据库
                                            ReminderModule module = new ReminderModule();
                                            module.delete(reminder);
                                        }
                                        return baseCmdResponse;
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseNetWorkSubscriber<BaseCmdResponse>(mView) {
                                    @Override
                                    public void onNext(BaseCmdResponse baseCmdResponse) {
                                        super.onNext(baseCmdResponse);
                                        if (baseCmdResponse.code == ResponseConfig.CODE_SUCCESS) {//删除成功
                                            mView.showShortToast(R.string.send_successfully);
                                            // Removes the reminder by object, not by position. The
                                            // row's own reminder is therefore removed even if the
                                            // list has shifted since the dialog opened.
                                            reminderList.remove(reminder);
                                            mView.getRecyclerView().getAdapter().notifyDataSetChanged();
                                        }
                                    }
                                }));
                    }
                })
                .show();
    }
}
