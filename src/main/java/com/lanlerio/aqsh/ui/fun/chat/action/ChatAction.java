/*
 * Runs the chat screen between the current user and the current device. Stored messages are loaded
 * into mChatList page by page, and while the screen is started the server is polled every 5
 * seconds for new voice and picture messages. The class also records voice clips by
 * press-and-hold, sends text and pictures, and plays voice files. Sending, retrying, downloading
 * and deleting are not done here: they are posted as ChatEvents on the RxBus, which ChatService is
 * started to serve. Update events coming back on the same bus are merged into mChatList, which the
 * adapter renders oldest first.
 */
package com.lanlerio.aqsh.ui.fun.chat.action;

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
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.chat.adapter.ChatMessageAdapter;
import com.lanlerio.aqsh.ui.fun.chat.fragment.PictureDetailFragment;
import com.lanlerio.aqsh.ui.fun.chat.view.ChatActivity;
import com.lanlerio.aqsh.ui.fun.chat.view.ImagePickerActivity;
import com.lanlerio.aqsh.utils.AccessUtils;
import com.lanlerio.aqsh.utils.DateUtils;
import com.lanlerio.aqsh.utils.FileUtils;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.aqsh.utils.RxViewUtils;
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
 * Presenter for ChatActivity. It also serves the pull-to-refresh gesture and the per-row callbacks
 * of ChatMessageAdapter: delete, play, reload and picture tap.
 */
public class ChatAction extends BaseAction<ChatActivity> implements SwipeRefreshLayout.OnRefreshListener, ChatMessageAdapter.ChatListener {

    /**
     * Shared by reference with the adapter (see initChatListView), so every change must be
     * followed by notifyDataSetChanged. Entries are kept in ascending date order, and the date of
     * element 0 is the cursor for loading older pages.
     */
    private final List<ChatMessage> mChatList = new ArrayList<>();
    private ChatMessageAdapter mAdapter;

    /**
     * Number of rows requested from the store for each older-page load.
     */
    private final byte PAGE_SIZE = 20;

    /**
     * Reused buffer for getLocationInWindow on the record button; element 1 is the button's top y
     * coordinate.
     */
    private int[] mLocation = new int[2];

    private PopupWindow mPopupWindow;
    /**
     * The two children of the recording popup: the normal recording view with its volume image,
     * and the cancel hint. setRecordCancer and setMBtnRecordSelected keep exactly one of them
     * visible.
     */
    private View mPopRecording, mPopCancer;
    private AppCompatImageView mAcivVolumn;

    private MediaRecorder mMediaRecorder;
    /**
     * mIsRecording is true only between a successful recorder start and stopRecord. mCancer is set
     * while the finger is far enough from the record button, and stopRecord reads it to choose
     * between sending and deleting.
     */
    private boolean mIsRecording, mCancer;

    /**
     * Message whose content is the path of the file being recorded. It is assigned only after the
     * recorder has started, and mStartRecordTime is the wall-clock start used for the clip length.
     */
    private ChatMessage mRecordingMessage;
    private long mStartRecordTime;

    private MediaPlayer mMediaPlayer;

    /**
     * Passed to startActivityForResult for the image picker and matched again in onActivityResult.
     */
    public static final int REQUEST_CODE_PICK_PICTURE = 1;

    public ChatAction(ChatActivity view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtils.log("--------开启ChatService2--------");
        // Started before any bus post in this method, so the service can receive the cleanup,
        // upload and download events posted later.
        mView.startService(new Intent(mView.getContext(), ChatService.class));

        // Must run before initSubscriptions and the polling task, because both call
        // mAdapter.notifyDataSetChanged.
        initChatListView();

        // When RECORD_AUDIO is reported denied, a throwaway recording is started and released
        // straight away; nothing from it is kept.
        checkRecordPermission();

        initView();

        initSubscriptions();

        // The cleanup event is posted only when the bus has subscribers, so without one it is
        // silently skipped.
        if (RxBus.getInstance().hasObservers()) {
            LogUtils.log("--------发布自动清理任务---------");
            RxBus.getInstance().post(ChatEvent.getRecyclerEvent());
        }
    }

    @Override
    public void onStart() {
        // Polling is tied to onStart and onStop, so it runs only while the screen is visible.
        super.onStart();

        startFindNewMessagesTask();
    }

    /**
     * 开启查询新消息的任务。时间为5秒一次
     */
    private void startFindNewMessagesTask() {
        LogUtils.log("---------开启轮询查询新消息任务---------");
        // Stored under a name so onStop can unregister it. Interval emits its first tick after the
        // first 5 seconds, not at once, and every tick starts a new findNewChatMessage request.
        registerSubscription("startFindNewMessagesTask", Observable.interval(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .subscribe(new BaseSubscriber<Long>() {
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

        LogUtils.log("------------清除轮询查询新消息任务--------------");
        unRegisterSubscription("startFindNewMessagesTask");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared player is created lazily in onPlayClicked, so it may still be null here.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * 根据当前列表获取最新的数据，并存入列表中
     */
    private void findNewChatMessage() {
        LogUtils.log("------------查询新消息任务----------");

        // The current device is read when the request is built, on the polling thread; the
        // database and network work then run on the io scheduler because of the subscribeOn below.
        registerSubscription("findNewChatMessage", Observable.just(mView.getApp().getCurrentDevice())
                .flatMap(new Func1<Device, Observable<AudioRecordResponse>>() {
                    @Override
                    public Observable<AudioRecordResponse> call(Device device) {
                        // The high-water marks come from the store, where deleted messages keep
                        // their rows, so a deleted message is not fetched again. With nothing
                        // stored both are 0, which asks for everything.
                        ChatMessageModule module = new ChatMessageModule();
                        long maxChatMessageId = module.queryMaxIdByDid(device.getDid());
                        long maxPictureId = module.queryMaxPictureIdByDid(device.getDid());

                        // The two ids let the server return only items newer than what is already
                        // stored.
                        return SecuritySDK.getAudioRecord(maxChatMessageId,
                                maxPictureId,
                                device.getDidId(),
                                device.getDid(),
                                mView.getApp().getCurrentUser().getUserId(),
                                AccessUtils.getImei(mView.getApp()),
                                device.getDid());
                    }
                })
                .map(new Func1<AudioRecordResponse, List<ChatMessage>>() {
                    @Override
                    public List<ChatMessage> call(AudioRecordResponse audioRecordResponse) {

                        List<ChatMessage> chatMessages = new ArrayList<>();

                        ChatMessageModule module = new ChatMessageModule();
                        ChatMessage message;

                        // Voice items arrive in message and pictures in photomessage; either list
                        // may be null or empty. Each parsed item is inserted into the store before
                        // the list is returned, so the next poll's maximum ids already include it.
                        if (audioRecordResponse.message != null && !audioRecordResponse.message.isEmpty()) {
                            List<AudioRecordResponse.MessageItem> voices = audioRecordResponse.message;
                            for (AudioRecordResponse.MessageItem item : voices) {
                                // Incoming items get from set to the device and to set to the
                                // user; their date comes from the file name in item.path.
                                message = parseMessageItem2ChatMessage(item, ChatMessage.FLAG.VOICE);

                                chatMessages.add(message);

                                module.insert(message);
                            }
                        }

                        if (audioRecordResponse.photomessage != null && !audioRecordResponse.photomessage.isEmpty()) {
                            List<AudioRecordResponse.MessageItem> pictures = audioRecordResponse.photomessage;
                            for (AudioRecordResponse.MessageItem item : pictures) {
                                message = parseMessageItem2ChatMessage(item, ChatMessage.FLAG.PICTURE);

                                module.insert(message);

                                chatMessages.add(message);
                            }
                        }

                        // Voice and picture results are merged into one date order, because they
                        // arrive as two separate lists.
                        Collections.sort(chatMessages, new Comparator<ChatMessage>() {
                            @Override
                            public int compare(ChatMessage lhs, ChatMessage rhs) {
                                return DateUtils.compareDateTime(lhs.date, rhs.date);
                            }
                        });

                        return chatMessages;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<ChatMessage>>() {
                    @Override
                    public void onNext(List<ChatMessage> list) {
                        super.onNext(list);

                        // New messages are appended after the existing entries without re-sorting
                        // mChatList. The list therefore stays in date order only while fetched
                        // messages are newer than those already shown.
                        if (list != null && !list.isEmpty()) {
                            LogUtils.log("-----------查询到新数据---------");
                            mChatList.addAll(list);
                            mAdapter.notifyDataSetChanged();
                            if (RxBus.getInstance().hasObservers()) {
                                //存在订阅。发布下载事件
                                RxBus.getInstance().post(ChatEvent.getDownloadEvent(list));
                            }
                        }
                    }
                }));
    }

    /**
     * Subscribes this screen to the bus for its whole life through mCompositeSubscription, not
     * through a named registration. Every emission, whatever its type, refreshes the adapter.
     */
    private void initSubscriptions() {
        // The map returns null for every bus event, including ones that are not ChatEvents. Any
        // bus traffic therefore ends in a notifyDataSetChanged.
        // Events come from ChatService's threads; the list the adapter shows changes on the main
        // thread only.
        mCompositeSubscription.add(RxBus.getInstance().toObserverable()
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Object, Void>() {
                    @Override
                    public Void call(Object o) {
                        if (o != null && o instanceof ChatEvent) {
                            ChatEvent event = (ChatEvent) o;
                            // Only update events change the list. An update for a message the list
                            // already contains (by ChatMessage.equals) adds nothing, so an
                            // in-place change to that object becomes visible through the notify
                            // below.
                            if (event.type == ChatEvent.TYPE_UPDATE) {
                                LogUtils.log("--------ChatMessage更新了-------" + event.message);
                                if (!mChatList.contains(event.message))
                                    mChatList.add(event.message);

                                // The whole list is re-sorted after every update, so an entry that
                                // was added sits in date order and element 0 stays the oldest for
                                // paging.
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
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Void>() {
                    @Override
                    public void onNext(Void o) {
                        super.onNext(o);

                        LogUtils.log("---------更新数据源--------");
                        mAdapter.notifyDataSetChanged();
                    }
                }));
    }

    private void initChatListView() {
        // Pull-to-refresh loads older pages through onRefresh.
        mView.getRefreshLayout().setOnRefreshListener(this);
        RecyclerView recyclerView = mView.getRecyclerView();

        // Vertical and not reversed, so index 0, the oldest message, is at the top and the newest
        // is at the bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(mView.getContext(), LinearLayoutManager.VERTICAL, false));

        mAdapter = new ChatMessageAdapter(mView.getContext(), mChatList, this);
        recyclerView.setAdapter(mAdapter);

        //加载原来列表数据
        loadOldChatData(new Callback() {
            @Override
            public void call() {
                if (!mChatList.isEmpty())
                    mView.getRecyclerView().smoothScrollToPosition(mChatList.size() - 1);
            }
        });

    }

    /**
     * Loads up to PAGE_SIZE stored messages for the current user and device on the io scheduler,
     * sorts them and prepends them on the main thread. The refresh spinner is stopped on both
     * success and error, and the callback runs only on success.
     */
    private void loadOldChatData(final Callback callback) {
        registerSubscription(Observable.just(mView.getApp().getCurrentDevice())
                .map(new Func1<Device, List<ChatMessage>>() {
                    @Override
                    public List<ChatMessage> call(Device device) {
                        LogUtils.log("--------------加载数据库数据--------------");
                        return new ChatMessageModule()
                                .queryOldChatMessageList(PAGE_SIZE,
                                        mChatList.isEmpty() ? null : mChatList.get(0).date,
                                        mView.getApp().getCurrentUser().getUserId(),
                                        device.getDid());
                    }
                })
                .map(new Func1<List<ChatMessage>, List<ChatMessage>>() {
                    @Override
                    public List<ChatMessage> call(List<ChatMessage> chatMessages) {
                        if (chatMessages != null) {
                            LogUtils.log("--------------数据排序--------------");
                            // The rows are sorted oldest first here, so the page can be inserted
                            // as one block in front of the existing entries.
                            Collections.sort(chatMessages, new Comparator<ChatMessage>() {
                                @Override
                                public int compare(ChatMessage lhs, ChatMessage rhs) {
                                    return DateUtils.compareDateTime(lhs.date, rhs.date);
                                }
                            });
                        }

                        return chatMessages;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<ChatMessage>>() {
                    @Override
                    public void onNext(List<ChatMessage> chatMessages) {
                        super.onNext(chatMessages);

                        // In RxJava 1, subscribe wraps this subscriber, so this exception is
                        // routed to onError below. That stops the spinner and skips the callback.
                        if (chatMessages == null) {
                            throw new RuntimeException("--------加载新数据失败--------");
                        }

                        //将新数据添加到数据集合中，
                        mChatList.addAll(0, chatMessages);
                        //通知Adapter更新数据
                        mAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        LogUtils.log("------加载数据失败------" + e);

                        if (mView.getRefreshLayout().isRefreshing()) {
                            mView.getRefreshLayout().setRefreshing(false);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        LogUtils.log("-------数据加载成功-------");
                        if (mView.getRefreshLayout().isRefreshing()) {
                            mView.getRefreshLayout().setRefreshing(false);
                        }

                        // Runs after the list has been updated, so the scroll in initChatListView
                        // sees the new size.
                        if (callback != null) {
                            callback.call();
                        }
                    }
                }));
    }

    /**
     * Builds the recording popup once and wires the send, picture-pick and record controls. The
     * record button drives the whole recording sequence through its touch events.
     */
    private void initView() {
        //初始化弹窗
        mPopupWindow = new PopupWindow(mView.getContext());
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Context.getDrawable exists only from API 21, so older versions use the Resources method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPopupWindow.setBackgroundDrawable(mView.getDrawable(R.drawable.shape_chat_recording_background));
        } else {
            mPopupWindow.setBackgroundDrawable(mView.getContext().getResources().getDrawable(R.drawable.shape_chat_recording_background));
        }

        View mPopView = LayoutInflater.from(mView.getContext()).inflate(R.layout.view_recording, null);
        mPopupWindow.setContentView(mPopView);

        mPopRecording = mPopView.findViewById(R.id.view_chat_recording);
        mAcivVolumn = ((AppCompatImageView) mPopRecording.findViewById(R.id.view_recording_volumn));

        mPopCancer = mPopView.findViewById(R.id.view_chat_cancer);

        //添加监听
        RxViewUtils.registerOnClickListener(mView.getBtnSend(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createTxtChatMessageTask();
            }
        });

        // Only for this model does typing swap the send button in and the picture picker out; for
        // every other model the send button is always shown and the picker is hidden.
        if ("g75".equals(mView.getApp().getCurrentDevice().getModel())) {
            registerOnTextChangedListener(mView.getEtContent(), 200L, new BaseTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);

                    // A non-empty field shows send; an empty one, including after the field is
                    // cleared following a send, shows the picker again.
                    if (s.length() > 0) {
                        mView.getBtnSend().setVisibility(View.VISIBLE);
                        mView.getPickPickture().setVisibility(View.GONE);
                    } else {
                        mView.getPickPickture().setVisibility(View.VISIBLE);
                        mView.getBtnSend().setVisibility(View.GONE);
                    }
                }
            });
        } else{
            mView.getBtnSend().setVisibility(View.VISIBLE);
            mView.getPickPickture().setVisibility(View.GONE);
        }

        RxViewUtils.registerOnClickListener(mView.getPickPickture(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //消除焦点
                if (mView.getEtContent().isFocused()) {
                    mView.getEtContent().clearFocus();
                }

                mView.startActivityForResult(new Intent(mView.getContext(), ImagePickerActivity.class), REQUEST_CODE_PICK_PICTURE);
            }
        });

        // Press starts recording, dragging away toggles cancel, and release stops. Returning true
        // for the button keeps the whole gesture, so its move and up events come back to this
        // listener.
        RxViewUtils.registerOnTouchListener(mView.getBtnRecord(), new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Button mBtnRecord = mView.getBtnRecord();
                if (v == mBtnRecord) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            //开始录制任务
                            //获取当前坐标
                            mBtnRecord.getLocationInWindow(mLocation);

                            mCancer = false;
                            setMBtnRecordSelected(true);
                        }
                        break;

                        case MotionEvent.ACTION_UP:
                            //结束录音任务
                            stopRecord(mRecordingMessage);
                            break;

                        case MotionEvent.ACTION_MOVE:
                            //检测当前录音位置——在录音按钮之上还是在录音按钮之后
                            mBtnRecord.getLocationInWindow(mLocation);

                            // The vertical distance between the finger and the button's top edge.
                            // The mCancer checks make each state change fire only once per
                            // crossing: for example, with the top at 1500 and a threshold of 150,
                            // y 1300 gives 200 and switches to cancel, and moving back to y 1400
                            // gives 100 and switches back.
                            float offsetY = Math.abs(event.getRawY() - mLocation[1]);
                            if (offsetY >= ScreenUtils.getDimensionInt(mView.getContext(), 150) && !mCancer) {
                                setRecordCancer(true);
                            } else if (offsetY < ScreenUtils.getDimensionInt(mView.getContext(), 150) && mCancer) {
                                setRecordCancer(false);
                            }
                            break;

                    }
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Validates the typed text, builds an outgoing text message, posts it for upload, appends it
     * to the list, scrolls to it and clears the field.
     */
    private void createTxtChatMessageTask() {
        LogUtils.log("---------发送文本任务----------");
        String content = mView.getEtContent().getText().toString();

        byte[] bytes;
        try {
            // The length limit counts GBK bytes, not characters: ASCII characters take 1 byte and
            // common Chinese characters take 2, so 10 Chinese characters plus 5 letters count as
            // 25.
            bytes = content.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            mView.getEtContent().setError(mView.getContext().getString(R.string.chat_text_format_error));
            return;
        }

        //不允许发送空字符串
        if (TextUtils.isEmpty(content) || bytes.length > AppConfig.MAX_TEXT_LENGTH) {
            LogUtils.log("----------文本内容太长------------");
            if (TextUtils.isEmpty(content)) {
                mView.showShortToast(mView.getContext().getString(R.string.no_empty));
            } else if (bytes.length > AppConfig.MAX_TEXT_LENGTH) {
                mView.showShortToast(mView.getContext().getString(R.string.chat_msg_too_long));
            }
        } else {
            LogUtils.log("-------------------发送文本-----------------");
            ChatMessage message = new ChatMessage();
            message.chatId = System.currentTimeMillis();
            message.flag = ChatMessage.FLAG.TEXT;
            message.from = String.valueOf(mView.getApp().getCurrentUser().getUserId());
            message.to = mView.getApp().getCurrentDevice().getDid();
            // Sent messages are stamped with the UTC date from DateUtils, and that date is the
            // value every sort in this class compares.
            message.date = DateUtils.trans2UTCTimeZoneDate(new Date(System.currentTimeMillis()));
            message.length = 0;
            message.content = content;
            message.status = ChatMessage.STATUS_UPLOADING;

            // The message starts as uploading and is shown at once, even when the bus has no
            // subscriber and no upload event is posted.
            uploadChatMessage(message);

            mChatList.add(message);
            mAdapter.notifyDataSetChanged();
            if (!mChatList.isEmpty())
                mView.getRecyclerView().smoothScrollToPosition(mChatList.size() - 1);

            mView.getEtContent().setText("");
        }
    }

    /**
     * Switches the record button and the popup together. Selecting also vibrates and starts
     * recording into a fresh message; deselecting only restores touch interception and hides the
     * popup.
     */
    private void setMBtnRecordSelected(boolean selected) {
        //修改按钮背景
        mView.getBtnRecord().setSelected(selected);

        if (selected) {
            //拦截touch事件
            mView.getBtnRecord().getParent().requestDisallowInterceptTouchEvent(true);

            //弹出弹窗
            mPopCancer.setVisibility(View.GONE);
            mPopRecording.setVisibility(View.VISIBLE);

            mPopupWindow.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);


            AccessUtils.vibrator(mView.getContext());
            //开始录音
            startRecord(new ChatMessage());
        } else {
            //取消拦截touch事件
            mView.getBtnRecord().getParent().requestDisallowInterceptTouchEvent(false);

            //隐藏弹窗
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        }
    }

    /**
     * Records AMR-NB microphone audio into a new file named by the current time inside the message
     * directory. On any failure the method returns or logs without setting the recording state, so
     * the later release takes the not-recording branch of stopRecord.
     */
    private void startRecord(ChatMessage chatMessage) {
        LogUtils.log("-------开始录音--------");

        //创建一个文件保存录音文件
        chatMessage.content = FileUtils.getFilePath(mView.getContext(), "MESSAGE_DIR_KEY") + System.currentTimeMillis();

        //检查文件可用性
        if (!TextUtils.isEmpty(chatMessage.content)) {
            File file = new File(chatMessage.content);
            if (file.getParentFile() != null) {
                // A missing directory is created; if that fails, recording does not start and the
                // popup stays open until the finger is released.
                if (!(file.getParentFile().exists() && file.getParentFile().isDirectory())) {
                    //文件夹不存在，创建之
                    boolean success = file.getParentFile().mkdirs();
                    if (!success) {
                        LogUtils.log("--------创建文件夹失败----------");
                        return;
                    }
                }
            } else {
                mView.showShortToast(R.string.storage_too_small);
                LogUtils.log("--------文件路径不可用----------");
                return;
            }
        } else {
            LogUtils.log("--------文件路径不可用----------");
            mView.showShortToast(R.string.storage_too_small);
            return;
        }

        // A recorder left from an earlier run, including one already released in stopRecord or
        // checkRecordPermission, is released again inside a try, because that may throw.
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.release();
            } catch (Exception e) {
                LogUtils.log("-----------释放录音失败-----------" + e);
            }
            mMediaRecorder = null;
        }

        try {
            mMediaRecorder = new MediaRecorder();
            // MediaRecorder requires this order: the source before the output format, then the
            // encoder and the output file, and finally prepare before start.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // When the limit is reached, the info listener below calls stopRecord with this
            // message, which sends the clip just as a release would. The later finger-up then
            // finds nothing recording and only hides the popup.
            mMediaRecorder.setMaxDuration(AppConfig.MAX_VOICE_LENGTH);
            mMediaRecorder.setAudioEncodingBitRate(16);
            //设置输出文件
            mMediaRecorder.setOutputFile(chatMessage.content);

            mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {//声明监听对象
                public void onError(MediaRecorder mr, int what, int extra) {
                    LogUtils.log("----------录音错误------------错误码： " + what);
                    mr.reset();
                    mr.release();
                }
            });

            mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    LogUtils.log("onInfoListener : what = " + what);
                    switch (what) {
                        case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:// 录音时间过长 结束停止录音
                            stopRecord(chatMessage);
                            break;
                    }
                }
            });

            mMediaRecorder.prepare();
            mMediaRecorder.start();

            // State is set only after start succeeds, so stopRecord's guard keeps a failed start
            // from being sent.
            mRecordingMessage = chatMessage;
            mIsRecording = true;
            mStartRecordTime = System.currentTimeMillis();

            LogUtils.log("-------------启动录音音量检测-------------");
            startUpdateRecordVolume();
        } catch (Exception e) {
            LogUtils.log(e);
            LogUtils.log("-----------录音设备不可用-------------");
        }
    }

    /**
     * Seven volume frames, chosen by index in startUpdateRecordVolume.
     */
    private final int[] mRecordingAnims = new int[]{
            R.drawable.record_anim_01,
            R.drawable.record_anim_02,
            R.drawable.record_anim_03,
            R.drawable.record_anim_04,
            R.drawable.record_anim_05,
            R.drawable.record_anim_06,
            R.drawable.record_anim_07};

    /**
     * Every 200 ms on the main thread, maps the recorder's peak amplitude to one of the frames.
     * The task unregisters itself on the first tick after recording ends.
     */
    private void startUpdateRecordVolume() {
        LogUtils.log("------------开始更新音量--------------");
        registerSubscription("startUpdateRecordVolume", Observable.interval(200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        if (mIsRecording && mMediaRecorder != null) {
                            LogUtils.log("------------更新音量--------------");
                            // The value is the peak since the previous call; 0, as on the first
                            // call, leaves db at 0.
                            int ratio = mMediaRecorder.getMaxAmplitude();
                            int db = 0;// 分贝
                            if (ratio > 0) {
                                // Converts amplitude to decibels: for example, 1000 gives 60 and
                                // the 16-bit maximum of 32767 gives about 90.
                                db = (int) (20 * Math.log10(ratio));
                            }

                            // 42 / 7 is integer division, giving 6 before ceil, so divide is 6.
                            int divide = (int) Math.ceil(42 / mRecordingAnims.length);

                            // Levels below 49 dB map to frame 0. For example, 60 dB gives (60 -
                            // 49) / 6 = 1, and 90 dB gives 41 / 6 = 6, the last of the seven
                            // frames. The clamp keeps the index in range only while divide is at
                            // most the last index of mRecordingAnims.
                            int index = (db - 49) / divide;
                            if (index < 0) index = 0;
                            if (index > divide) index = divide;

                            if (mAcivVolumn != null)
                                mAcivVolumn.setBackgroundResource(mRecordingAnims[index]);
                        } else {
                            LogUtils.log("------------停止更新音量任务--------------");
                            unRegisterSubscription("startUpdateRecordVolume");
                        }
                    }
                }));
    }

    /**
     * Stops and frees the recorder, then either sends the clip or deletes its file. Every path
     * ends by clearing mIsRecording and hiding the popup.
     */
    private void stopRecord(ChatMessage chatMessage) {
        LogUtils.log("--------结束录音--------");

        if (mMediaRecorder != null && mIsRecording && mRecordingMessage != null) {
            try {
                // stop throws a RuntimeException when no audio was captured; the finally block
                // still resets and releases the recorder, and the outer catch then reports the
                // clip as too short.
                try {
                    mMediaRecorder.stop();
                } finally {
                    mMediaRecorder.reset();
                    mMediaRecorder.release();
                }

                long duration = System.currentTimeMillis() - mStartRecordTime;
                // For example, a release 800 ms after the start gives 800 and goes to the
                // too-short toast. This path skips the clearing of mCancer below, which
                // ACTION_DOWN resets next time.
                if (duration < 1000) {
                    throw new RuntimeException("-------------录音时间太短---------------");
                }

                // mIsRecording is already known to be true here, so mCancer alone decides between
                // sending and deleting.
                if (mIsRecording && !mCancer) {
                    //上传上一段音频
                    //创建ChatMessage
                    chatMessage.status = ChatMessage.STATUS_UPLOADING;
                    chatMessage.date = DateUtils.trans2UTCTimeZoneDate(new Date(System.currentTimeMillis()));
                    chatMessage.from = String.valueOf(mView.getApp().getCurrentUser().getUserId());
                    chatMessage.to = mView.getApp().getCurrentDevice().getDid();
                    chatMessage.flag = ChatMessage.FLAG.VOICE;
                    // The clip length in milliseconds comes from the wall clock between start and
                    // stop, not from the file.
                    chatMessage.length = duration;
                    chatMessage.message_id = 0;
                    chatMessage.type = ChatMessage.TYPE_APP_DEVICE;
                    chatMessage.chatId = System.currentTimeMillis();

                    LogUtils.log("-------------准备上传录音--------------");

                    uploadChatMessage(chatMessage);

                    LogUtils.log("------------------添加ChatMessage到数据列表-----------------");
                    mChatList.add(chatMessage);
                    mAdapter.notifyDataSetChanged();


                    if (!mChatList.isEmpty())
                        mView.getRecyclerView().smoothScrollToPosition(mChatList.size() - 1);
                } else {
                    //直接删除录音文件
                    LogUtils.log("-------------删除录音--------------");
                    // A cancelled clip is deleted from disk, and nothing is posted or listed.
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
            //非录音状态
            LogUtils.log("-----------当前未在录音中------------");
        }

        // Runs on every path, including failures and calls made when nothing was recording, so the
        // popup never stays open after a release.
        mIsRecording = false;
        //隐藏popupwindow
        setMBtnRecordSelected(false);
    }

    /**
     * The upload event is posted only when the bus has a subscriber; otherwise nothing is sent and
     * the message keeps whatever status it already has.
     */
    private void uploadChatMessage(ChatMessage chatMessage) {
        LogUtils.log("-------添加上传任务-------");
        if (RxBus.getInstance().hasObservers()) {
            LogUtils.log("------发步上传任务--------");
            ChatEvent upload = new ChatEvent(ChatEvent.TYPE_UPLOAD, chatMessage);
            RxBus.getInstance().post(upload);
        }
    }

    /**
     * Posts a download event for one message under the same subscriber condition; retry uses it
     * for incoming messages.
     */
    private void downloadChatMessage(ChatMessage chatMessage) {
        if (RxBus.getInstance().hasObservers()) {
            RxBus.getInstance().post(ChatEvent.getDownloadEvent(chatMessage));
        }
    }

    /**
     * Updates the flag that stopRecord reads and switches the popup between its recording view and
     * its cancel hint.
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

    @SuppressWarnings("deprecation")
    private void checkRecordPermission() {
        //检测录制权限
        int hasRecordPermission = PermissionChecker.checkSelfPermission(mView.getContext(), Manifest.permission.RECORD_AUDIO);
        if (hasRecordPermission == PermissionChecker.PERMISSION_DENIED) {
            try {
                mMediaRecorder = new MediaRecorder();
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mMediaRecorder.setMaxDuration(AppConfig.MAX_VOICE_LENGTH);
                //设置输出文件
                mMediaRecorder.setOutputFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS).getAbsolutePath());

                mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {//声明监听对象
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
                    mMediaRecorder.release();
                } catch (Exception e) {
                    LogUtils.log(e);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        LogUtils.log("---------下拉刷新旧数据----------");
        loadOldChatData(null);
    }

    @Override
    public void onDeleteClicked(int position, ChatMessage msg) {
        LogUtils.log("----------删除操作---------position = " + position);
        if (RxBus.getInstance().hasObservers()) {
            RxBus.getInstance().post(ChatEvent.getDeleteEvent(msg));
        }

        mChatList.remove(position);
        mAdapter.notifyDataSetChanged();
        mAdapter.dismissDelete();
    }

    @Override
    public Window getWindow() {
        return mView.getWindow();
    }

    @Override
    public void onPlayClicked(int position, byte cmd) {
        LogUtils.log("-----------" + ((cmd == 0) ? "播放" : "停止") + "-----------");
        //播放音频
        //停止其他音频
        if (cmd == 0) {
            ChatMessage chatMessage = mChatList.get(position);
            // Only voice messages whose content names an existing local file play; any other case
            // does nothing.
            if (chatMessage != null && chatMessage.flag == ChatMessage.FLAG.VOICE && !TextUtils.isEmpty(chatMessage.content)) {
                File file = new File(chatMessage.content);
                if (file.exists()) {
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

                    //设置数据
                    mMediaPlayer.stop();
                    mMediaPlayer.reset();

                    try {
                        LogUtils.log("-------------------文件路径： " + chatMessage.content);
                        mMediaPlayer.setDataSource(chatMessage.content);
                        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // Start and the adapter's play state wait for the asynchronous
                                // prepare, and the identity check ignores callbacks from a player
                                // that is no longer the current one.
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
        } else if (cmd == 1) {
            //停止播放
            if (mMediaPlayer != null) {
                // Reset returns the player to idle so the next play can set a new data source.
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            }
        }
    }

    @Override
    public void onReloadClicked(int position) {
        LogUtils.log("------重新发送/重新加载--------");

        if (position >= 0 && position < mChatList.size()) {
            ChatMessage msg = mChatList.get(position);
            if (msg.status == ChatMessage.STATUS_FAILED) {
                LogUtils.log("-------失败任务---------");
                //重新任务
                msg.status = ChatMessage.STATUS_UPLOADING;
                mAdapter.notifyDataSetChanged();
                // Received messages have the device as their sender (see
                // parseMessageItem2ChatMessage), so they are downloaded again; anything else is
                // uploaded again.
                if (mView.getApp().getCurrentDevice().getDid().equals(msg.from)) {
                    //下载
                    LogUtils.log("-----------添加下载任务---------");
                    downloadChatMessage(msg);
                } else {
                    LogUtils.log("-----------添加上传任务---------");
                    uploadChatMessage(msg);
                }
            }
        }
    }

    @Override
    public void onPictureClicked(ChatMessage chatMessage, int position) {
        LogUtils.log("---------图片被点击了------------");
        if (chatMessage != null) {
            PictureDetailFragment.getInstance(chatMessage).show(mView.getSupportFragmentManager(), "DETAIL");
        } else {
            LogUtils.log("-----------信息为空-----------");
        }
    }

    /**
     * Must be forwarded from the activity. The picker returns the chosen paths as a String array
     * extra named data, and each path is uploaded.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_PICK_PICTURE:
                //选择图片
                if (resultCode == Activity.RESULT_OK && data.hasExtra("data")) {
                    String[] datas = data.getStringArrayExtra("data");
                    uploadPicture(datas);
                }
                break;
        }
    }

    /**
     * Each path becomes its own picture message; a null array sends nothing.
     */
    private void uploadPicture(String[] pics) {
        if (pics != null) {
            for (String pic : pics) {
                uploadPicture(pic);
            }
        }
    }

    /**
     * Unlike text and voice, the picture message is not appended to mChatList here. It shows up
     * only when an update event for it arrives on the bus, which initSubscriptions adds when it is
     * missing.
     */
    private void uploadPicture(String path) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.chatId = System.currentTimeMillis();
        chatMessage.content = path;
        chatMessage.date = DateUtils.trans2UTCTimeZoneDate(new Date());
        chatMessage.flag = ChatMessage.FLAG.PICTURE;
        chatMessage.status = ChatMessage.STATUS_UPLOADING;
        chatMessage.from = String.valueOf(mView.getApp().getCurrentUser().getUserId());
        chatMessage.to = mView.getApp().getCurrentDevice().getDid();
        chatMessage.type = ChatMessage.TYPE_APP_DEVICE;

        uploadChatMessage(chatMessage);
    }

    /**
     * Converts a server item into an incoming message from the device to the current user, keeping
     * the server id, path, size and type.
     */
    private ChatMessage parseMessageItem2ChatMessage(AudioRecordResponse.MessageItem item, ChatMessage.FLAG flag) {

        ChatMessage message = new ChatMessage();
        message.chatId = System.currentTimeMillis();

        message.message_id = item.id;
        message.status = ChatMessage.STATUS_UPLOADING;
        message.type = item.type;
        message.to = String.valueOf(mView.getApp().getCurrentUser().getUserId());
        message.from = mView.getApp().getCurrentDevice().getDid();
        message.content_url = item.path;
        message.length = item.size;
        message.flag = flag;

        // 文件名即创建时间
        String createTime = message.content_url.substring(message.content_url.lastIndexOf("/") + 1, message.content_url.lastIndexOf("."));

        message.date = DateUtils.parseString2Date("yyyy-MM-dd-HH-mm-ss", createTime);

        return message;
    }
}
