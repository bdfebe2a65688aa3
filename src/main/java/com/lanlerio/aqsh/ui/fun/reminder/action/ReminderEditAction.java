/*
 * Builds the screen that adds or edits one reminder, and sends it to the device as a command.
 * onCreateView takes the reminder from the view, or builds a new one, and shares that single
 * object with every listener: the date field's text watcher, the date picker, the content dialog
 * and the OK button. OK checks the time and the GBK length of the content, then sends the command
 * on an IO thread. A success saves the reminder to the local database and swaps this screen for
 * the reminder list on the main thread.
 */
package com.lanlerio.aqsh.ui.fun.reminder.action;

import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.view.View;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.common.core.BaseTextWatcher;
import com.lanlerio.aqsh.common.exception.DeviceOutLineThrowable;
import com.lanlerio.aqsh.common.exception.LoginTimeOutThrowable;
import com.lanlerio.aqsh.common.exception.NoNetWorkThrowable;
import com.lanlerio.aqsh.common.exception.SendCommandFailedException;
import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.entity.Reminder;
import com.lanlerio.aqsh.data.module.impl.ReminderModule;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.common.dialog.PromptDialog;
import com.lanlerio.aqsh.ui.fun.reminder.fragment.ReminderListFragment;
import com.lanlerio.aqsh.ui.fun.reminder.view.IReminderEditView;
import com.lanlerio.aqsh.utils.DateUtils;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.aqsh.utils.datepicker.DateTimePickerDialog;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseCmdResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;
import com.lanlerio.securitysdk.util.CMDUtils;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ReminderEditAction extends BaseAction<IReminderEditView> {

    public ReminderEditAction(IReminderEditView view) {
        super(view);
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        // A null reminder means a new one is being added. Otherwise the existing object is changed
        // in place by the listeners below.
        Reminder reminderTmp = mView.getReminder();
        if (reminderTmp == null) {//表明是添加备忘录闹铃
            // Defaults for a new reminder: the current device's did, the current time and empty
            // content. The id set here is replaced with a fresh timestamp on submit.
            reminderTmp = new Reminder();
            reminderTmp.did = mView.getApp().getCurrentDevice().getDid();
            reminderTmp.date = new Date();
            reminderTmp.content = "";
            reminderTmp.id = System.currentTimeMillis();
            reminderTmp.open = 1;
            reminderTmp.status = -1;
            reminderTmp.type = 1;
            reminderTmp.week = "";
        }

        // A final copy so the anonymous listeners can capture it; they all read and write this one
        // object.
        final Reminder reminder = reminderTmp;
        mView.getDateTime().setText(DateUtils.getFormatDateTime(mView.getContext().getString(R.string.date_time_format), reminder.date));
        mView.getContent().setText(reminder.content);


        //修改时间
        registerOnTextChangedListener(mView.getDateTime(), 200L, new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The text of the date field is the source of the date. Whatever sets that text,
                // including the picker below, ends up here and updates reminder.date.
                reminder.date = DateUtils.parseString2Date(mView.getContext().getString(R.string.date_time_format), s.toString());
            }
        });

        //显示日历选择框
        registerOnClickListener(mView.getDateTime(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DateTimePickerDialog(mView.getContext()).builder()
                        .setDate(reminder.date)
                        .setDatePickListener(new DateTimePickerDialog.DateTimePickerListener() {
                            @Override
                            public void onPicked(int year, int month, int day, int hour, int min, int second) {
                                // Pads each part into a fixed pattern; for example month 3, day 5
                                // and hour 9 become "03", "05" and "09". This matches the
                                // "yyyy-MM-dd HH:mm:ss" pattern parsed on the next line.
                                String dateTimeStr = String.format(Locale.getDefault(), "%1$04d-%2$02d-%3$02d %4$02d:%5$02d:%6$02d",
                                        year,
                                        month,
                                        day,
                                        hour,
                                        min,
                                        second);
                                // Only sets the field's text. The text watcher above then parses
                                // it and stores the new date in the reminder.
                                mView.getDateTime().setText(DateUtils.getFormatDateTime(mView.getContext().getString(R.string.date_time_format), DateUtils.parseString2Date("yyyy-MM-dd HH:mm:ss", dateTimeStr)));
                            }
                        })
                        .show();
            }
        });

        //修改内容
        registerOnClickListener(mView.getContent(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PromptDialog(mView.getContext()).builder()
                        .setTitle(R.string.edit)
                        .setMsgHint(R.string.edit_hint)
                        .setMsg(reminder.content)
                        .setMsgMaxLength(48)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, new PromptDialog.PromptListener() {
                            @Override
                            public void prompt(String content) {
                                reminder.content = content;
                                mView.getContent().setText(content);
                            }
                        }, true)
                        .show();
            }
        });

        //提交
        registerOnClickListener(mView.getOk(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A time equal to or earlier than now is rejected before anything is sent.
                if (reminder.date.getTime() <= System.currentTimeMillis()) {//如果时间已经过期，则给出提示
                    LogUtils.log("------------已经过期了----------");
                    mView.showShortToast(R.string.cannot_before_current_time);
                } else {//如果时间没有过期，则检查其他项的输入合法性
                    byte[] bytes = null;
                    try {
                        // GBK takes one byte for each ASCII character and two for each Chinese
                        // character. So 48 bytes allow 48 Latin letters but only 24 Chinese
                        // characters, and 30 Chinese characters (60 bytes) are rejected. If the
                        // encoding fails, bytes stays null and the length check is skipped.
                        bytes = reminder.content.getBytes("GBK");
                    } catch (UnsupportedEncodingException e) {
                        LogUtils.log("-------------GBK格式解码错误--------------");
                    }

                    if (bytes != null && bytes.length > 48) {
                        mView.showShortToast(R.string.edit_hint);
                        return;
                    }

                    // Each submit gets a new id from the current time, so the command and the
                    // saved row carry the submit time.
                    reminder.id = System.currentTimeMillis();

                    //构建指令
                    final String cmd = CMDUtils.getRemindCmd(reminder);
                    mView.showLoadingDialog();
                    // The first map turns a null response or any failure code into a typed
                    // throwable, which ends in onError. Any response that passes it has the
                    // success code.
                    registerSubscription("addCmd", SecuritySDK.sendCommand(cmd)
                            .map(new Func1<BaseCmdResponse, BaseCmdResponse>() {
                                @Override
                                public BaseCmdResponse call(BaseCmdResponse baseCmdResponse) {
                                    if (baseCmdResponse == null) {
                                        throw new NoNetWorkThrowable();//异常为空网络
                                    }

                                    if (baseCmdResponse.code == ResponseConfig.CODE_LOGIN_TIMEOUT) {//登录超时
                                        throw new LoginTimeOutThrowable();
                                    }

                                    if (baseCmdResponse.code == ResponseConfig.CODE_DEVICE_OFF_LINE || baseCmdResponse.code == ResponseConfig.CODE_DEVICE_OFF_LINE_2) {//设备已经离线
                                        throw new DeviceOutLineThrowable();
                                    }

                                    if (baseCmdResponse.code != ResponseConfig.CODE_SUCCESS) {//指令发送失败
                                        throw new SendCommandFailedException(mView.getContext().getString(R.string.send_failed));
                                    }
                                    return baseCmdResponse;
                                }
                            })
                            .map(new Func1<BaseCmdResponse, BaseCmdResponse>() {
                                @Override
                                public BaseCmdResponse call(BaseCmdResponse baseCmdResponse) {
                                    // Status 2 or 3 means the device did not store the reminder,
                                    // so nothing is written locally. Those statuses are reported
                                    // in onNext. The insert runs on the IO thread chosen by
                                    // subscribeOn.
                                    if (baseCmdResponse.code == ResponseConfig.CODE_SUCCESS && baseCmdResponse.status != 2 && baseCmdResponse.status != 3) {//插入到数据库中，以便能及时显示
                                        ReminderModule module = new ReminderModule();
                                        module.insertOrUpdate(reminder);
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

                                    if (baseCmdResponse.code == ResponseConfig.CODE_SUCCESS) {//插入成功

                                        // An exception thrown in onNext of an RxJava 1 subscriber
                                        // is caught and passed to onError. That is how these
                                        // status codes become toasts with the given messages.
                                        if (baseCmdResponse.status == 2) {
                                            throw new SendCommandFailedException(mView.getContext().getString(R.string.count_overflow));
                                        }

                                        if (baseCmdResponse.status == 3) {
                                            throw new SendCommandFailedException(mView.getContext().getString(R.string.other_unknow_exception));
                                        }

                                        mView.showShortToast(R.string.add_sccuess);
                                        // Pops the top back-stack entry, then adds a new list
                                        // fragment. The list loads again from the database, which
                                        // now holds the saved reminder.
                                        FragmentManager fm = mView.getActivity().getSupportFragmentManager();
                                        fm.popBackStack();
                                        fm.beginTransaction()
                                                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                                                        R.anim.slide_in_right, R.anim.slide_out_left)
                                                .add(R.id.container, new ReminderListFragment(), "list")
                                                .addToBackStack(null)
                                                .commit();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Messages of failed commands are shown as they are; all other
                                    // errors go to the base network subscriber's handling.
                                    if (e instanceof SendCommandFailedException) {
                                        mView.showShortToast(e.getMessage());
                                    } else {
                                        super.onError(e);
                                    }
                                }
                            }));
                }
            }
        });
    }

}
