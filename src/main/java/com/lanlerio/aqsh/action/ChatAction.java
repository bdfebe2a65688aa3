/*
 * Drives the chat screen between the app user and the current device. It loads stored messages
 * page by page into a date-sorted list shown in a RecyclerView, sends text, recorded voice and
 * picked pictures, and plays voice items. Each outgoing message is added to mChatList with
 * uploading status and also posted as an upload event on RxBus. Between onStart and onStop, a
 * 5-second poll asks SecuritySDK for records newer than the highest stored ids and posts them as
 * download events, while update events from RxBus are merged into the same list. Recording follows
 * touches on the record button: press starts a MediaRecorder, dragging far enough marks the take
 * cancelled, and release stops it and either sends or deletes the file.
 */
package com.lanlerio.aqsh.action;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.PermissionChecker;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.activity.ChatActivity;
import com.lanlerio.aqsh.activity.ImagePickerActivity;
import com.lanlerio.aqsh.adapter.ChatMessageAdapter;
import com.lanlerio.aqsh.common.config.AppConfig;
import com.lanlerio.aqsh.common.core.BaseTextWatcher;
import com.lanlerio.aqsh.common.core.Callback;
import com.lanlerio.aqsh.common.core.ChatEvent;
import com.lanlerio.aqsh.common.core.RxBus;
import com.lanlerio.aqsh.common.service.ChatService;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.entity.ChatMessage;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.data.module.impl.ChatMessageModule;
import com.lanlerio.aqsh.fragment.PictureDetailFragment;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.utils.AccessUtils;
import com.lanlerio.aqsh.utils.DateUtils;
import com.lanlerio.aqsh.utils.FileUtils;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.aqsh.utils.ScreenUtils;
import com.lanlerio.securitysdk.response.AudioRecordResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Serves as the pull-to-refresh listener, which loads an older page, and as the adapter's callback
 * target for delete, play, reload and picture taps.
 */
public class ChatAction extends BaseAction<ChatActivity> implements SwipeRefreshLayout.OnRefreshListener,ChatMessageAdapter.ChatListener {

    /**
     * Request code passed to startActivityForResult for the image picker and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_PICK_PICTURE = 1;
    /**
     * Backing list shared with ChatMessageAdapter, kept in ascending date order. Index 0 is the
     * oldest loaded message, which loadOldChatData uses as its paging cursor, and the last index
     * is the newest, which is the scroll target.
     */
    private final List<ChatMessage> mChatList = new ArrayList<>();
    /**
     * Number of stored messages requested per page when loading older history.
     */
    private final byte PAGE_SIZE = 20;
    private ChatMessageAdapter mAdapter;

    private AppCompatImageView mAcivVolumn;

    private View mPopRecording;
    private View mPopCancer;
    private PopupWindow mPopupWindow;

    /**
     * Message whose file is being recorded; it is set only once the recorder has started, and the
     * touch handler reads it on release.
     */
    private ChatMessage mRecordingMessage;
    private MediaRecorder mMediaRecorder;
    /**
     * Time at which the current take started; stopRecord subtracts it from the stop time to get
     * the duration in milliseconds.
     */
    private long mStartRecordTime;
    /**
     * True while the finger is dragged far enough from the record button; on release it makes
     * stopRecord delete the file instead of sending it.
     */
    private boolean mCancer;
    /**
     * Reused buffer for getLocationInWindow; index 1 holds the button's top y in window
     * coordinates.
     */
    private int[] mLocation = new int[2];
    /**
     * Set after the recorder starts and cleared by stopRecord; the volume task cancels itself once
     * it reads false.
     */
    private boolean mIsRecording;
    private MediaPlayer mMediaPlayer;

    /**
     * Seven volume frames for the recording popup, indexed 0 to 6 by the level computed in
     * startUpdateRecordVolume.
     */
    private final int[] mRecordingAnims = new int[]{R.drawable.record_anim_01, R.drawable.record_anim_02, R.drawable.record_anim_03,
            R.drawable.record_anim_04, R.drawable.record_anim_05, R.drawable.record_anim_06, R.drawable.record_anim_07};

    public ChatAction(ChatActivity view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 0. 开启服务
        LogUtils.log("--------开启ChatService2--------");
        // ChatService is started before the list loads and before any event is posted on RxBus.
        mView.startService(new Intent(mView.getContext(), ChatService.class));

        // 1. 初始化列表
        initChatListView();
        // Runs between list and view setup; when RECORD_AUDIO is not granted it briefly runs a
        // recorder, see checkRecordPermission.
        checkRecordPermission();
        // 2. 初始化View
        initView();

        // 3. 初始化事件监听
        initSubscriptions();

        //4. 发布自动清理任务
        if (RxBus.getInstance().hasObservers()) {
            // The cleanup event is posted only if something already observes RxBus; otherwise it
            // is skipped.
            LogUtils.log("--------发布自动清理任务---------");
            RxBus.getInstance().post(ChatEvent.getRecyclerEvent());
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Polling restarts on every onStart and is cancelled in onStop by the same key, so it runs
        // only while the screen is started.
        startFindNewMessagesTask();
    }

    /**
     * 开启查询离线事件任务
     * 查询此设备离线状态下是否有新消息。
     */
    private void startFindNewMessagesTask() {
        LogUtils.log("---------开启轮询查询新消息任务---------");
        // interval(0, 5, SECONDS) emits its first tick immediately and then every 5 seconds on the
        // computation scheduler; each tick starts one findNewChatMessage query.
        registerSubscription("startFindNewMessagesTask", Observable.interval(0, 5, TimeUnit.SECONDS).subscribeOn(Schedulers.computation()).subscribe(new BaseSubscriber<Long>() {
            @Override
            public void onNext(Long aLong) {
                super.onNext(aLong);
                findNewChatMessage();
            }
        }));
    }

    @Override
    public void onStop() {
        super.onStop();
        // 1. 关闭轮询查找新消息任务
        LogUtils.log("------------清除轮询查询新消息任务--------------");
        unRegisterSubscription("startFindNewMessagesTask");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * 查询新消息
     */
    private void findNewChatMessage() {
        LogUtils.log("------------查询新消息任务----------");
        // The Device flows into flatMap, which reads the highest stored message id and picture id
        // for its did and passes both to SecuritySDK, so the request carries the latest ids
        // already held locally.
        registerSubscription("findNewChatMessage", Observable.just(mView.getApp().getCurrentDevice()).flatMap(new Func1<Device, Observable<AudioRecordResponse>>() {
            @Override
            public Observable<AudioRecordResponse> call(Device device) {
                ChatMessageModule module = new ChatMessageModule();
                long maxChatMessageId = module.queryMaxIdByDid(device.getDid());
                long maxPictureId = module.queryMaxPictureIdByDid(device.getDid());
                return SecuritySDK.getAudioRecord(maxChatMessageId, maxPictureId, device.getDidId(), device.getDid(), ((ChatActivity) mView).getApp().getCurrentUser().getUserId(),
                        AccessUtils.getImei(((ChatActivity) mView).getApp()), device.getDid());
            }
        }).map(new Func1<AudioRecordResponse, List<ChatMessage>>() {
            @Override
            public List<ChatMessage> call(AudioRecordResponse audioRecordResponse) {

                List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
                // Voice items come from message and picture items from photomessage; either list
                // may be null or empty and is then skipped.
                if (audioRecordResponse.message != null && !audioRecordResponse.message.isEmpty()) {
                    List<AudioRecordResponse.MessageItem> voices = audioRecordResponse.message;
                    for (AudioRecordResponse.MessageItem item : voices) {
                        ChatMessage message = parseMessageItem2ChatMessage(item, ChatMessage.FLAG.VOICE);
                        chatMessages.add(message);
                    }
                }
                if (audioRecordResponse.photomessage != null && !audioRecordResponse.photomessage.isEmpty()) {
                    List<AudioRecordResponse.MessageItem> pictures = audioRecordResponse.photomessage;
                    for (AudioRecordResponse.MessageItem item : pictures) {
                        ChatMessage message = parseMessageItem2ChatMessage(item, ChatMessage.FLAG.PICTURE);
                        chatMessages.add(message);
                    }
                }
                // 按时间排序
                Collections.sort(chatMessages, new Comparator<ChatMessage>() {
                    @Override
                    public int compare(ChatMessage lhs, ChatMessage rhs) {
                        return DateUtils.compareDateTime(lhs.date, rhs.date);
                    }
                });
                return chatMessages;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<List<ChatMessage>>() {
            @Override
            public void onNext(List<ChatMessage> list) {
                super.onNext(list);
                // An empty result, which is what arrives when there is nothing new, posts nothing.
                if (list != null && !list.isEmpty()) {
                    LogUtils.log("-----------查询到新数据---------");
                    if (RxBus.getInstance().hasObservers()) {
                        RxBus.getInstance().post(ChatEvent.getDownloadEvent(list));
                    }
                }
            }
        }));
    }

    /**
     * 初始化事件监听
     */
    private void initSubscriptions() {
        // 图片下载后可以更新列表UI
        mCompositeSubscription.add(RxBus.getInstance().toObserverable().map(new Func1<Object, Void>() {
            @Override
            public Void call(Object o) {
                if (o != null && o instanceof ChatEvent) {
                    ChatEvent event = (ChatEvent) o;
                    if (event.type == ChatEvent.TYPE_UPDATE) {
                        LogUtils.log("--------ChatMessage更新了-------" + event.message);
                        // contains relies on ChatMessage equality, so an update for a message
                        // already in the list adds no duplicate; the re-sort still runs, so a
                        // changed date moves the item.
                        if (!mChatList.contains(event.message)) {
                            mChatList.add(event.message);
                        }
                        Collections.sort(mChatList, new Comparator<ChatMessage>() {
                            @Override
                            public int compare(ChatMessage lhs, ChatMessage rhs) {
                                return DateUtils.compareDateTime(lhs.date, rhs.date);
                            }
                        });
                    }
                }
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Void>() {
            @Override
            public void onNext(Void o) {
                super.onNext(o);
                LogUtils.log("---------更新数据源--------");
                mAdapter.notifyDataSetChanged();
                // 有数据时滚动到最后一条。
                if (mAdapter.getItemCount() > 0) {
                    mView.getRecyclerView().scrollToPosition(mAdapter.getItemCount() - 1);
                }
            }
        }));
    }

    private void initChatListView() {
        // Pull-to-refresh calls onRefresh, which loads the next older page.
        mView.getRefreshLayout().setOnRefreshListener(this);

        RecyclerView recyclerView = mView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(mView.getContext(), LinearLayoutManager.VERTICAL, false));

        mAdapter = new ChatMessageAdapter(mView.getContext(), mChatList, this);
        recyclerView.setAdapter(mAdapter);

        // 加载旧数据
        loadOldChatData(new Callback() {
            @Override
            public void call() {
                if (!mChatList.isEmpty()) {
                    mView.getRecyclerView().smoothScrollToPosition(mChatList.size() - 1);
                }
            }
        });
    }


    private void loadOldChatData(final Callback callback) {
        registerSubscription(Observable.just(mView.getApp().getCurrentDevice()).map(new Func1<Device, List<ChatMessage>>() {
            @Override
            public List<ChatMessage> call(Device device) {

                LogUtils.log("--------------加载数据库数据--------------");

                // int size, String date, String from,String to
                return new ChatMessageModule().queryOldChatMessageList(PAGE_SIZE, mChatList.isEmpty() ? null : mChatList.get(0).date,
                        ((ChatActivity) mView).getApp().getCurrentUser().getUserId(), device.getDid());
            }
        }).map(new Func1<List<ChatMessage>, List<ChatMessage>>() {
            @Override
            public List<ChatMessage> call(List<ChatMessage> chatMessages) {
                if (chatMessages != null) {
                    LogUtils.log("--------------数据排序--------------");

                    // 按时间排序
                    Collections.sort(chatMessages, new Comparator<ChatMessage>() {
                        @Override
                        public int compare(ChatMessage lhs, ChatMessage rhs) {
                            return DateUtils.compareDateTime(lhs.date, rhs.date);
                        }
                    });
                }
                return chatMessages;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<List<ChatMessage>>() {
            @Override
            public void onNext(List<ChatMessage> chatMessages) {
                super.onNext(chatMessages);
                if (chatMessages != null) {
                    // Inserting at index 0 keeps the whole list ascending, because the page is
                    // older than everything already shown.
                    mChatList.addAll(0, chatMessages);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // RxJava routes an exception thrown in onNext to onError, which clears the
                    // refresh spinner; onCompleted is then not called, so the callback does not
                    // run.
                    throw new RuntimeException("--------加载新数据失败--------");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtils.log("------加载数据失败------" + e);
                // Both onError and onCompleted stop the refresh spinner, so it does not stay on
                // after a load ends.
                if (mView.getRefreshLayout().isRefreshing()) mView.getRefreshLayout().setRefreshing(false);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                LogUtils.log("-------数据加载成功-------");
                if (mView.getRefreshLayout().isRefreshing()) mView.getRefreshLayout().setRefreshing(false);
                if (callback != null) {
                    callback.call();
                }
            }
        }));

    }

    private void initView() {
        mPopupWindow = new PopupWindow(mView.getContext());
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // From API 21 the drawable is read through getDrawable on the view; older versions go
        // through Resources.
        if (Build.VERSION.SDK_INT >= 21) {
            mPopupWindow.setBackgroundDrawable(mView.getDrawable(R.drawable.shape_chat_recording_background));
        } else {
            mPopupWindow.setBackgroundDrawable(mView.getContext().getResources().getDrawable(R.drawable.shape_chat_recording_background));
        }

        // The popup holds two alternate panels: the recording panel with the volume image, and the
        // cancel panel shown while the finger is dragged away.
        View mPopView = LayoutInflater.from(mView.getContext()).inflate(R.layout.view_recording, null);
        mPopupWindow.setContentView(mPopView);
        mPopRecording = mPopView.findViewById(R.id.view_chat_recording);
        mAcivVolumn = (AppCompatImageView) mPopRecording.findViewById(R.id.view_recording_volumn);
        mPopCancer = mPopView.findViewById(R.id.view_chat_cancer);

        registerOnClickListener(mView.getBtnSend(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createTxtChatMessageTask();
            }
        });

        // 判断是否为G75
        if ("g75".equals(mView.getApp().getCurrentDevice().getModel())) {
            mView.getPickPickture().setVisibility(View.VISIBLE);
            mView.getBtnSend().setVisibility(View.GONE);
            registerOnTextChangedListener(mView.getEtContent(), 200, new BaseTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    // Typing the first character shows Send and hides the picture button; clearing
                    // the field brings the picture button back.
                    if (s.length() > 0) {
                        ((ChatActivity) mView).getBtnSend().setVisibility(View.VISIBLE);
                        ((ChatActivity) mView).getPickPickture().setVisibility(View.GONE);
                    } else {
                        ((ChatActivity) mView).getPickPickture().setVisibility(View.VISIBLE);
                        ((ChatActivity) mView).getBtnSend().setVisibility(View.GONE);
                    }
                }
            });
        } else {
            mView.getBtnSend().setVisibility(View.VISIBLE);
            mView.getPickPickture().setVisibility(View.GONE);
        }

        // 选择图片
        registerOnClickListener(mView.getPickPickture(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏键盘
                if (((ChatActivity) mView).getEtContent().isFocused()) {
                    ((ChatActivity) mView).getEtContent().clearFocus();
                }
                ((ChatActivity) mView).startActivityForResult(new Intent(((ChatActivity) mView).getContext(), ImagePickerActivity.class), REQUEST_CODE_PICK_PICTURE);
            }
        });


        // The record button is driven entirely by touch events; returning true for this button
        // keeps MOVE and UP events coming after DOWN.
        mView.getBtnRecord().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Button mBtnRecord = ((ChatActivity) mView).getBtnRecord();

                boolean handle = false;
                if (v == mBtnRecord) {
                    handle = true;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // DOWN clears the cancel flag left from a previous take and starts
                            // recording through setMBtnRecordSelected(true).
                            mBtnRecord.getLocationInWindow(mLocation);
                            mCancer = false;
                            setMBtnRecordSelected(true);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            mBtnRecord.getLocationInWindow(mLocation);
                            // Vertical distance between the finger's raw y and the button top.
                            // Crossing the ScreenUtils threshold for 150 in either direction
                            // toggles the cancel panel, and the mCancer checks make each toggle
                            // happen once per crossing.
                            float distance = Math.abs(event.getRawY() - mLocation[1]);
                            if (distance >= ScreenUtils.getDimensionInt(((ChatActivity) mView).getContext(), 150) && !mCancer) {
                                setRecordCancer(true);
                            } else if (distance < ScreenUtils.getDimensionInt(((ChatActivity) mView).getContext(), 150) && mCancer) {
                                setRecordCancer(false);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // 停止录音
                            stopRecord(mRecordingMessage);
                            break;
                    }
                }
                return handle;
            }
        });

    }

    private void createTxtChatMessageTask() {
        LogUtils.log("---------发送文本任务----------");
        // 发送文本
        String content = mView.getEtContent().getText().toString();
        byte[] data;
        try {
            // The GBK byte count, not the character count, is checked against
            // AppConfig.MAX_TEXT_LENGTH. Each ASCII letter counts as 1 byte and each common
            // Chinese character as 2, so 10 Chinese characters weigh 20 bytes.
            data = content.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            // 出错不发送
            mView.getEtContent().setError(mView.getContext().getString(R.string.chat_text_format_error));
            return;
        }
        // An empty or over-limit text skips sending and shows the matching toast below; the typed
        // text stays in the field.
        if (!TextUtils.isEmpty(content) && data.length <= AppConfig.MAX_TEXT_LENGTH) {
            LogUtils.log("-------------------发送文本-----------------");

            // 插入一条ChatMessage
            ChatMessage message = new ChatMessage();
            // The current millisecond time serves as the local chatId.
            message.chatId = System.currentTimeMillis();
            message.flag = ChatMessage.FLAG.TEXT;
            message.from = String.valueOf(mView.getApp().getCurrentUser().getUserId());
            message.to = mView.getApp().getCurrentDevice().getDid();
            // The date is converted to UTC through DateUtils, and this is the field that every
            // list sort compares.
            message.date = DateUtils.trans2UTCTimeZoneDate(new Date(System.currentTimeMillis()));
            message.length = 0;
            message.content = content;
            message.status = ChatMessage.STATUS_UPLOADING;

            // The upload event is posted before the message joins the list, and both hold the same
            // object.
            uploadChatMessage(message);

            mChatList.add(message);
            mAdapter.notifyDataSetChanged();
            // 让RecyclerView自动滚动到最下面
            if (!mChatList.isEmpty()) {
                mView.getRecyclerView().smoothScrollToPosition(mChatList.size() - 1);
            }

            // 清除EditText
            mView.getEtContent().setText("");
        } else {
            LogUtils.log("----------文本内容太长------------");
            if (TextUtils.isEmpty(content)) {
                mView.showShortToast(mView.getContext().getString(R.string.no_empty));
            } else if (data.length > AppConfig.MAX_TEXT_LENGTH) {
                mView.showShortToast(mView.getContext().getString(R.string.chat_msg_too_long));
            }
        }

    }


    /**
     * Switches record mode. True starts a new take and shows the popup; false only restores the
     * button and popup, while stopping the recorder is left to stopRecord, which calls this with
     * false at its end.
     */
    private void setMBtnRecordSelected(boolean selected) {
        // 有可能又设置回去
        mView.getBtnRecord().setSelected(selected);
        if (selected) {
            // Stops the parent from intercepting the gesture, so dragging up to cancel is not
            // taken over by the enclosing view.
            mView.getBtnRecord().getParent().requestDisallowInterceptTouchEvent(true);

            // 初始化
            mPopCancer.setVisibility(View.GONE);
            mPopRecording.setVisibility(View.VISIBLE);

            mPopupWindow.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
            // 震动
            AccessUtils.vibrator(mView.getContext());

            // 开始录音
            startRecord(new ChatMessage());

        } else {
            mView.getBtnRecord().getParent().requestDisallowInterceptTouchEvent(false);
            if (mPopupWindow != null) mPopupWindow.dismiss();
        }
    }


    private void startRecord(ChatMessage chatMessage) {
        LogUtils.log("-------开始录音--------");
        // The path is the FileUtils message directory plus the current millis, with no extension;
        // content later serves as the file for upload and playback.
        chatMessage.content = FileUtils.getFilePath(mView.getContext(), "MESSAGE_DIR_KEY") + System.currentTimeMillis();

        if (TextUtils.isEmpty(chatMessage.content)) {
            LogUtils.log("--------文件路径不可用----------");
            mView.showShortToast(R.string.storage_too_small);
        } else {

            File file = new File(chatMessage.content);
            if (file.getParentFile() != null) {
                // The parent directory must already exist as a directory or be created here;
                // otherwise nothing is recorded and only a log line is written.
                if ((file.getParentFile().exists() && file.getParentFile().isDirectory()) || file.getParentFile().mkdirs()) {
                    // Releases any recorder left from an earlier take or from
                    // checkRecordPermission; errors from that release are logged and ignored, so a
                    // new recorder can still be built.
                    if (mMediaRecorder != null) {
                        try {
                            mMediaRecorder.release();
                        } catch (Exception e) {
                            // 忽略异常
                            LogUtils.log("-----------释放录音失败-----------" + e);
                        }
                        mMediaRecorder = null;
                    }
                    // 初始化MediaRecorder
                    try {
                        mMediaRecorder = new MediaRecorder();
                        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                        // Recording ends by itself at AppConfig.MAX_VOICE_LENGTH through the info
                        // listener below.
                        mMediaRecorder.setMaxDuration(AppConfig.MAX_VOICE_LENGTH);
                        mMediaRecorder.setAudioEncodingBitRate(16);

                        mMediaRecorder.setOutputFile(chatMessage.content);

                        mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                            @Override
                            public void onError(MediaRecorder mr, int what, int extra) {
                                LogUtils.log("----------录音错误------------" + "错误码： " + what);
                                mr.reset();
                                mr.release();
                            }
                        });

                        mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                            @Override
                            public void onInfo(MediaRecorder mr, int what, int extra) {
                                LogUtils.log("onInfoListener : what = " + what);
                                switch (what) {
                                    case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
                                        // When the maximum duration is reached, the take is
                                        // stopped and sent as if the button had been released. The
                                        // later ACTION_UP then finds mIsRecording false and only
                                        // resets the button.
                                        stopRecord(chatMessage);
                                        break;
                                }
                            }
                        });

                        mMediaRecorder.prepare();
                        mMediaRecorder.start();
                        // The recording state is set only after start succeeds. If prepare or
                        // start throws, the catch logs it and mIsRecording stays false, so release
                        // finds nothing to stop.
                        mRecordingMessage = chatMessage;
                        mIsRecording = true;
                        mStartRecordTime = System.currentTimeMillis();
                        LogUtils.log("-------------启动录音音量检测-------------");
                        // Volume polling begins only once the recorder is running.
                        startUpdateRecordVolume();

                    } catch (Exception e) {
                        LogUtils.log(e);
                        LogUtils.log("-----------录音设备不可用-------------");
                    }
                } else {
                    LogUtils.log("--------创建文件夹失败----------");
                }
            } else {
                mView.showShortToast(R.string.storage_too_small);
                LogUtils.log("--------文件路径不可用----------");
            }
        }
    }

    private void startUpdateRecordVolume() {
        LogUtils.log("------------开始更新音量--------------");
        // Ticks every 200 ms and is observed on the main thread, so the popup image can be changed
        // directly.
        registerSubscription("startUpdateRecordVolume", Observable.interval(200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Long>() {
            @Override
            public void onNext(Long aLong) {
                super.onNext(aLong);
                if (mIsRecording && mMediaRecorder != null) {
                    // 0 - 90
                    LogUtils.log("------------更新音量--------------");
                    int db = 0;
                    // 获取最大振幅并换算为分贝
                    int ratio = mMediaRecorder.getMaxAmplitude();
                    if (ratio > 0) {
                        // A peak of 10000 gives 20 × log10(10000) = 80.
                        db = (int) (20 * Math.log10(ratio));
                    }

                    // 大起大落间隔差值42 - 49 / 42 / 7
                    int level = (int) Math.ceil(42 / mRecordingAnims.length);

                    // Continuing the example, (80 − 49) / 6 = 5, so frame 5 is shown; any db below
                    // 49 gives a negative index.
                    int index = (db - 49) / level;

                    // 0 - 6
                    if (index < 0) index = 0;
                    if (index > level) index = level;

                    if (mAcivVolumn != null) {
                        mAcivVolumn.setBackgroundResource(mRecordingAnims[index]);
                    }
                } else {
                    LogUtils.log("------------停止更新音量任务--------------");
                    // The task cancels itself once recording has stopped or the recorder is gone.
                    unRegisterSubscription("startUpdateRecordVolume");
                }
            }
        }));
    }

    private void stopRecord(ChatMessage chatMessage) {
        LogUtils.log("--------结束录音--------");
        // Does work only while a take is actually running; otherwise it falls through to resetting
        // the button and popup.
        if (mMediaRecorder != null && mIsRecording && mRecordingMessage != null) {
            try {
                // The inner finally resets and releases the recorder even if stop throws; the
                // outer catch then shows the too-short toast.
                try {
                    mMediaRecorder.stop();
                } finally {
                    mMediaRecorder.reset();
                    mMediaRecorder.release();
                }

                // A take started 800 ms ago gives a duration of 800.
                long duration = System.currentTimeMillis() - mStartRecordTime;

                // Takes shorter than one second throw into the outer catch, which shows the
                // record_time_too_short toast; neither the send branch nor the delete branch runs.
                if (duration < 1000) {
                    throw new RuntimeException("-------------录音时间太短---------------");
                }

                // If mCancer was set by dragging away, the take goes to the delete branch instead
                // of being sent.
                if (mIsRecording && !mCancer) {

                    chatMessage.status = ChatMessage.STATUS_UPLOADING;
                    chatMessage.date = DateUtils.trans2UTCTimeZoneDate(new Date(System.currentTimeMillis()));
                    // from和to和UserAlarm历史记录项相反。
                    chatMessage.from = String.valueOf(mView.getApp().getCurrentUser().getUserId());
                    chatMessage.to = mView.getApp().getCurrentDevice().getDid();
                    // 只有语音和 图片有length
                    chatMessage.flag = ChatMessage.FLAG.VOICE;
                    // length holds the duration in milliseconds.
                    chatMessage.length = duration;
                    chatMessage.message_id = 0;
                    chatMessage.type = ChatMessage.TYPE_APP_DEVICE;
                    chatMessage.chatId = System.currentTimeMillis();
                    // 任务一：上传
                    LogUtils.log("-------------准备上传录音--------------");
                    uploadChatMessage(chatMessage);
                    // 显示语音
                    LogUtils.log("------------------添加ChatMessage到数据列表-----------------");
                    // The voice message is appended at the end, which keeps the ascending order
                    // because its date is the current time.
                    mChatList.add(chatMessage);
                    mAdapter.notifyDataSetChanged();
                    // 让RecyclerView自动滚动到最下面
                    if (!mChatList.isEmpty()) {
                        mView.getRecyclerView().smoothScrollToPosition(mChatList.size() - 1);
                    }
                } else {
                    LogUtils.log("-------------删除录音--------------");
                    // 删除录音
                    try {
                        File file = new File(chatMessage.content);
                        if (file.exists()) {
                            if (file.delete()) {
                                LogUtils.log("-------------删除录音成功--------------");
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.log(e);
                    }
                }

                mIsRecording = false;
                mCancer = false;

            } catch (Exception e) {
                LogUtils.log(e);
                mView.showShortToast(R.string.record_time_too_short);
                LogUtils.log("-----------停止录音异常------------" + e);
            }
        } else {
            LogUtils.log("-----------当前未在录音中------------");
        }
        // Runs on every path, including the error and not-recording cases, so the button and popup
        // always return to idle.
        mIsRecording = false;
        setMBtnRecordSelected(false);
    }

    /**
     * 上传聊天事件
     */
    private void uploadChatMessage(ChatMessage chatMessage) {
        LogUtils.log("-------添加上传任务-------");
        // The event is posted only if RxBus has observers; otherwise no upload event is produced.
        if (RxBus.getInstance().hasObservers()) {
            LogUtils.log("------发步上传任务--------");
            ChatEvent upload = new ChatEvent(ChatEvent.TYPE_UPLOAD, chatMessage);
            RxBus.getInstance().post(upload);
        }
    }

    /**
     * 下载聊天事件
     */
    private void downloadChatMessage(ChatMessage chatMessage) {
        // Uses the same observer check as uploadChatMessage.
        if (RxBus.getInstance().hasObservers()) {
            RxBus.getInstance().post(ChatEvent.getDownloadEvent(chatMessage));
        }
    }

    /**
     * Switches the popup between its two panels; stopRecord reads mCancer on release.
     */
    private void setRecordCancer(boolean cancer) {
        mCancer = cancer;
        if (cancer) {
            mPopRecording.setVisibility(View.GONE);
            mPopCancer.setVisibility(View.VISIBLE);
        } else {
            mPopCancer.setVisibility(View.GONE);
            mPopRecording.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 检查权限。
     */
    private void checkRecordPermission() {
        // Only when RECORD_AUDIO is not granted: a recorder writing to the public alarms directory
        // path is prepared, started and released, and any failure is only logged.
        if (PermissionChecker.checkSelfPermission(mView.getContext(), Manifest.permission.RECORD_AUDIO) != PermissionChecker.PERMISSION_GRANTED) {
            try {
                // 初始化MediaRecorder
                mMediaRecorder = new MediaRecorder();
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mMediaRecorder.setMaxDuration(AppConfig.MAX_VOICE_LENGTH);

                mMediaRecorder.setOutputFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS).getAbsolutePath());
                mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                    @Override
                    public void onError(MediaRecorder mr, int what, int extra) {
                        mr.release();
                    }
                });
                mMediaRecorder.prepare();
                mMediaRecorder.start();
                mMediaRecorder.release();
            } catch (Exception e) {
                LogUtils.log(e);
            } finally {
                try {
                    // Releases once more, and a failure here is logged. mMediaRecorder is left
                    // pointing at this instance, which startRecord releases again before building
                    // its own.
                    mMediaRecorder.release();
                } catch (Exception e) {
                    LogUtils.log(e);
                }
            }
        }
    }

    /**
     * 刷新数据事件
     */
    @Override
    public void onRefresh() {
        LogUtils.log("---------下拉刷新旧数据----------");
        // No callback is passed, so a refresh does not scroll; the older page is prepended above
        // the current items.
        loadOldChatData(null);
    }

    /**
     * 删除聊天事件
     */
    @Override
    public void onDeleteClicked(int position, ChatMessage msg) {
        LogUtils.log("----------删除操作---------position = " + position);
        if (RxBus.getInstance().hasObservers()) {
            // The delete event carries the message, and the item is then removed locally by
            // position, so the adapter position must match mChatList.
            RxBus.getInstance().post(ChatEvent.getDeleteEvent(msg));
        }
        // 先从列表中删除
        mChatList.remove(position);
        mAdapter.notifyDataSetChanged();
        mAdapter.dismissDelete();
    }

    @Override
    public Window getWindow() {
        // Returns the hosting activity's window; setMBtnRecordSelected anchors the popup to its
        // decor view.
        return mView.getWindow();
    }

    @Override
    public void onPlayClicked(int position, byte cmd) {
        // cmd 0 plays the voice at position and cmd 1 stops playback; other values do nothing.
        LogUtils.log("-----------" + (cmd == 0 ? "播放" : "停止") + "-----------");
        if (cmd == 0) {
            ChatMessage chatMessage = mChatList.get(position);
            // Only voice items whose content path points to an existing file are played; other
            // items are ignored without feedback.
            if (chatMessage != null && chatMessage.flag == ChatMessage.FLAG.VOICE) {
                // 可以播放
                if (!TextUtils.isEmpty(chatMessage.content)) {
                    File file = new File(chatMessage.content);
                    if (file.exists()) {
                        // One player is created lazily and reused; its completion listener tells
                        // the adapter that playback ended.
                        if (mMediaPlayer == null) {
                            mMediaPlayer = new MediaPlayer();
                            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mAdapter.stopPlay();
                                }
                            });
                        }
                        // Stopping and resetting returns the player to idle so a new data source
                        // can be set, which cuts off any item that is still playing.
                        mMediaPlayer.stop();
                        mMediaPlayer.reset();
                        try {
                            LogUtils.log("-------------------文件路径： " + chatMessage.content);
                            mMediaPlayer.setDataSource(chatMessage.content);
                            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // Starts only if mp is still the shared player instance, then
                                    // tells the adapter that playback began.
                                    if (mp == mMediaPlayer) {
                                        mp.start();
                                        mAdapter.startPlay();
                                    }
                                }
                            });
                            mMediaPlayer.prepareAsync();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (cmd == 1) {
            if (mMediaPlayer != null) {
                // Reset follows stop so the next play can set a new source.
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            }
        }
    }

    /**
     * 重新发送数据。
     */
    @Override
    public void onReloadClicked(int position) {
        LogUtils.log("------重新发送/重新加载--------");
        // The bounds check ignores positions outside the current list.
        if (position >= 0 && position < mChatList.size()) {
            ChatMessage msg = mChatList.get(position);
            // Only failed messages are retried; their status goes back to uploading and the list
            // is redrawn before the event is posted.
            if (msg.status == ChatMessage.STATUS_FAILED) {
                LogUtils.log("-------失败任务---------");
                msg.status = ChatMessage.STATUS_UPLOADING;
                mAdapter.notifyDataSetChanged();
                // The direction is chosen by sender. Messages whose from equals the device did
                // came from the device, as parseMessageItem2ChatMessage sets, and are downloaded
                // again; all others are uploaded again.
                if (mView.getApp().getCurrentDevice().getDid().equals(msg.from)) {
                    LogUtils.log("-----------添加下载任务---------");
                    // 下载
                    downloadChatMessage(msg);
                } else {
                    LogUtils.log("-----------添加上传任务---------");
                    uploadChatMessage(msg);
                }
            }
        }
    }

    /**
     * 图片点击事件。
     */
    @Override
    public void onPictureClicked(ChatMessage chatMessage, int position) {
        LogUtils.log("---------图片被点击了------------");
        if (chatMessage != null) {
            // Opens the picture detail dialog for the tapped message under the tag "DETAIL".
            PictureDetailFragment.getInstance(chatMessage).show(mView.getSupportFragmentManager(), "DETAIL");
        } else {
            LogUtils.log("-----------信息为空-----------");
        }
    }

    /**
     * 成功获取图片。
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_PICK_PICTURE:
                // Accepts only RESULT_OK with a string array extra named "data"; each entry
                // becomes one picture message.
                if (resultCode == Activity.RESULT_OK && data.hasExtra("data")) {
                    String[] datas = data.getStringArrayExtra("data");
                    // 添加到数据列表
                    uploadPicture(datas);
                }
                break;
        }
    }

    private void uploadPicture(String[] pics) {
        // A null array does nothing; otherwise the paths are handled in order.
        if (pics != null) {
            for (String pic : pics) {
                uploadPicture(pic);
            }
        }
    }

    /**
     * 生成ChatMessage数据结构并添加到数据列表中。
     */
    private void uploadPicture(String path) {
        ChatMessage chatMessage = new ChatMessage();
        // chatId is the current millisecond time, as for text and voice.
        chatMessage.chatId = System.currentTimeMillis();
        chatMessage.content = path;
        chatMessage.date = DateUtils.trans2UTCTimeZoneDate(new Date());
        chatMessage.flag = ChatMessage.FLAG.PICTURE;
        chatMessage.status = ChatMessage.STATUS_UPLOADING;
        chatMessage.from = String.valueOf(mView.getApp().getCurrentUser().getUserId());
        chatMessage.to = mView.getApp().getCurrentDevice().getDid();
        chatMessage.type = ChatMessage.TYPE_APP_DEVICE;

        // The picture is added to the list first and the upload event is posted afterwards.
        mChatList.add(chatMessage);
        mAdapter.notifyDataSetChanged();
        // 开启上传任务
        uploadChatMessage(chatMessage);
    }

    /**
     * 把从服务器获取到的数据转为ChatMessage格式的数据。
     */
    private ChatMessage parseMessageItem2ChatMessage(AudioRecordResponse.MessageItem item, ChatMessage.FLAG voice) {
        // Turns a server item into an incoming message: to is the current user and from is the
        // device did, the reverse of outgoing messages. The parameter named voice carries either
        // VOICE or PICTURE.
        ChatMessage message = new ChatMessage();
        message.chatId = System.currentTimeMillis();
        message.message_id = item.id;
        message.status = ChatMessage.STATUS_UPLOADING;
        message.type = item.type;
        message.to = String.valueOf(mView.getApp().getCurrentUser().getUserId());
        message.from = mView.getApp().getCurrentDevice().getDid();
        message.content_url = item.path;
        // length is taken from the item's size field.
        message.length = item.size;
        message.flag = voice;

        // 文件名即创建时间
        String createTime = message.content_url.substring(message.content_url.lastIndexOf("/") + 1, message.content_url.lastIndexOf("."));
        message.date = DateUtils.parseString2Date("yyyy-MM-dd-HH-mm-ss", createTime);
        return message;
    }
}
