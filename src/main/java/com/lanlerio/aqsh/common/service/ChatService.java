/*
 * Background Android service that turns ChatEvent messages from the app-wide RxBus into chat work:
 * sending outgoing messages to the current device, downloading incoming media files, soft-deleting
 * messages and trimming old history. Outgoing messages wait in a bounded queue and are processed
 * one at a time on the io scheduler; each finished message triggers the next. Incoming messages
 * wait in a second queue and are taken in batches of up to three. After each message is handled,
 * its new status is written through ChatMessageModule and a TYPE_UPDATE ChatEvent is posted back
 * on the bus. Boolean flags keep a second pass of the same kind from starting while one is active.
 */
package com.lanlerio.aqsh.common.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.common.core.ChatEvent;
import com.lanlerio.aqsh.common.core.RxBus;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.entity.ChatMessage;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.data.module.impl.ChatMessageModule;
import com.lanlerio.aqsh.utils.AccessUtils;
import com.lanlerio.aqsh.utils.FileUtils;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseCmdResponse;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;
import com.lanlerio.securitysdk.util.CMDUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChatService extends Service {
    /**
     * Collects the four bus subscriptions, each upload pipeline and the cleanup pipeline, so
     * onDestroy can cancel them with one call.
     */
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * 消息上传任务
     */
    private final Queue<ChatMessage> mUploadWorkQueue = new LinkedBlockingQueue<>(125);
    /**
     * 消息下载任务
     */
    private final Queue<ChatMessage> mDownloadWorkQueue = new LinkedBlockingQueue<>(125);
    /**
     * Set to true just before an upload pipeline is subscribed. Cleared in that pipeline's
     * onCompleted or onError, so only one message is uploaded at a time.
     */
    private boolean mIsUploadWorkRunning;
    /**
     * Guards startDownloadWork so two calls cannot batch from the download queue at the same
     * moment.
     */
    private boolean mDownloading;
    /**
     * True from the start of checkRecycle until the cleanup pipeline completes or fails, or until
     * the count check finds nothing to trim.
     */
    private boolean mIsRecyclering;

    public static final String INTENT_ACTION_NEW_VOICE = "com.lanlerio.bilingbell.ChatService.intent_action_new_voice";

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.log("----------ChatService onCreate---------");
        // The same bus stream is subscribed four times, and each subscriber reacts to one
        // ChatEvent type. Because of observeOn(Schedulers.io()), every handler, including file
        // deletion and database writes, runs off the main thread.
        mCompositeSubscription.add(RxBus.getInstance().toObserverable()
                .observeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        if (o instanceof ChatEvent) {
                            ChatEvent event = (ChatEvent) o;
                            if (event.type == ChatEvent.TYPE_UPLOAD) {
                                if (event.message != null) {
                                    LogUtils.log("---------上传任务-------------");
                                    LogUtils.log("------上传任务实例--------ChatMessage: " + event.message);
                                    // The queue holds at most 125 messages. On a full queue, offer
                                    // returns false and the message is dropped without an error.
                                    // If a pass is already running, startUploadWork returns at
                                    // once, and that pass reaches this message through its
                                    // onCompleted restart.
                                    mUploadWorkQueue.offer(event.message);
                                    startUploadWork();
                                }
                            }
                        }
                    }
                }));

        mCompositeSubscription.add(RxBus.getInstance().toObserverable()
                .observeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        if (o instanceof ChatEvent) {
                            ChatEvent event = (ChatEvent) o;
                            if (event.type == ChatEvent.TYPE_DOWNLOAD) {
                                if (event.messageList != null && !event.messageList.isEmpty()) {
                                    LogUtils.log("---------下载任务-------------");
                                    LogUtils.log("------下载任务实例--------ChatMessage: " + event.message);
                                    for (ChatMessage msg : event.messageList) {
                                        // Each incoming message gets STATUS_UPLOADING before it is
                                        // queued. The download job later replaces this with
                                        // STATUS_SUCCESS or STATUS_FAILED and saves it.
                                        msg.status = ChatMessage.STATUS_UPLOADING;
                                        mDownloadWorkQueue.offer(msg);
                                    }
                                    startDownloadWork();
                                }
                            }
                        }
                    }
                }));


        mCompositeSubscription.add(RxBus.getInstance().toObserverable()
                .observeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);

                        if (o instanceof ChatEvent) {
                            ChatEvent event = (ChatEvent) o;
                            if (event.type == ChatEvent.TYPE_DELETE) {

                                if (event.message != null) {
                                    LogUtils.log("---------删除任务-------------");
                                    LogUtils.log("------删除任务实例--------ChatMessage: " + event.message);
                                    // Deletion here is soft: the row is updated with
                                    // STATUS_DELETED, not removed. For a voice message, content
                                    // holds the local file path, so that file is deleted first. If
                                    // the file delete fails, this is only logged and the row is
                                    // still updated.
                                    event.message.status = ChatMessage.STATUS_DELETED;
                                    if (event.message.flag == ChatMessage.FLAG.VOICE) {
                                        if (!TextUtils.isEmpty(event.message.content)) {
                                            //有缓存文件
                                            LogUtils.log("-----------有缓存记录-----------");
                                            File file = new File(event.message.content);
                                            if (file.exists() && file.delete()) {
                                                LogUtils.log("---------文件缓存清除成功,清理数据库记录--------");
                                            } else {
                                                LogUtils.log("---------文件缓存清除失败,清理数据库记录--------");
                                            }
                                        }
                                    }
                                    ChatMessageModule messageModule = new ChatMessageModule();
                                    messageModule.update(event.message);
                                }
                            }
                        }
                    }
                }));

        mCompositeSubscription.add(RxBus.getInstance().toObserverable()
                .observeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);

                        if (o instanceof ChatEvent) {
                            ChatEvent event = (ChatEvent) o;
                            // TYPE_RECYCLER carries no message. It only asks for a history-size
                            // check, which runs on this io thread.
                            if (event.type == ChatEvent.TYPE_RECYCLER) {
                                LogUtils.log("-----------自动清理命令-----------");
                                //自动清理命令
                                checkRecycle();
                            }
                        }
                    }
                }));

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.log("-------onStartCommand--------");
        // Each start request nudges both queues. Both methods return early when their queue is
        // empty or a pass is running, so repeated starts are harmless.
        startDownloadWork();
        startUploadWork();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every subscription held by the composite. Once unsubscribed, a
        // CompositeSubscription immediately unsubscribes anything added to it later.
        mCompositeSubscription.unsubscribe();
        LogUtils.log("--------onDestroy-------");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind. The service is only started.
        return null;
    }


    /**
     * 发送信息到设备，需要单步操作的
     */
    private void startUploadWork() {

        if (mIsUploadWorkRunning) {
            LogUtils.log("------当前正在执行上传任务-------");
            return;
        }

        if (mUploadWorkQueue.isEmpty()) {
            LogUtils.log("----------上传任务为空---------");
            return;
        }

        LogUtils.log("--------------开启上传任务----------------");
        mIsUploadWorkRunning = true;
        // Observable.just wraps the queue object itself, so each pass polls exactly one message.
        // onCompleted then calls startUploadWork again, which drains the queue one message at a
        // time until isEmpty stops it.
        mCompositeSubscription.add(Observable.just(mUploadWorkQueue)
                .map(new Func1<Queue<ChatMessage>, ChatMessage>() {
                    @Override
                    public ChatMessage call(Queue<ChatMessage> chatMessages) {
                        return chatMessages.poll();
                    }
                })
                .map(new Func1<ChatMessage, ChatMessage>() {
                    @Override
                    public ChatMessage call(ChatMessage chatMessage) {

                        // poll returns null only if the queue emptied between the isEmpty check
                        // and this poll. Throwing sends the chain to onError, which clears the
                        // flag without restarting.
                        if (chatMessage == null) {
                            LogUtils.log("---------任务状态为空--------");
                            mIsUploadWorkRunning = false;
                            throw new RuntimeException("--------任务状态为空-------");
                        }

                        // The in-progress status is saved before any network call, so a reader of
                        // the database sees the message as sending while the request is pending.
                        chatMessage.status = ChatMessage.STATUS_UPLOADING;

                        LogUtils.log("-----------更新文件到数据库----------");
                        ChatMessageModule messageModule = new ChatMessageModule();
                        messageModule.update(chatMessage);

                        //上传服务器
                        if (chatMessage.flag == ChatMessage.FLAG.PICTURE || chatMessage.flag == ChatMessage.FLAG.VOICE) {
                            Response<BaseResponse> response;
                            try {
                                if (chatMessage.flag == ChatMessage.FLAG.VOICE) {

                                    //读取语音时长
                                    LogUtils.log("------------上传语音----------");
                                    // The duration in milliseconds is read from the local file
                                    // whose path is in content. It is stored with the final update
                                    // below.
                                    MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(chatMessage.content));
                                    chatMessage.length = mediaPlayer.getDuration();
                                    mediaPlayer.release();

                                    Call<BaseResponse> call = SecuritySDK.postAudioRecordSync(AQSHApplication.get().getCurrentUser().getUserId(), AQSHApplication.get().getCurrentDevice().getDidId(), AQSHApplication.get().getCurrentDevice().getDid(), AccessUtils.getImei(getApplicationContext()), new File(chatMessage.content));
                                    response = call.execute();
                                } else {
                                    LogUtils.log("------------上传图片----------");
                                    File file = new File(chatMessage.content);
                                    // Passes 50 * 1024 (51200) to FileUtils.scaleFile and uploads
                                    // the file it returns instead of the original picture.
                                    Call<BaseResponse> call = SecuritySDK.postPicutureSync(AQSHApplication.get().getCurrentUser().getUserId(), AQSHApplication.get().getCurrentDevice().getDidId(), AQSHApplication.get().getCurrentDevice().getDid(), AccessUtils.getImei(getApplicationContext()), FileUtils.scaleFile(file, 50 * 1024));
                                    response = call.execute();
                                }

                                // Any exception in this block, such as a null body or a failed
                                // MediaPlayer creation, reaches the catch below and marks the
                                // message failed.
                                if (response.body().status == ResponseConfig.STATUS_SUCCESS) {
                                    LogUtils.log("------------上传文件成功-----------");
                                    chatMessage.status = ChatMessage.STATUS_SUCCESS;
                                } else {
                                    LogUtils.log("------------上传文件失败-----------");
                                    chatMessage.status = ChatMessage.STATUS_FAILED;
                                }
                            } catch (Exception e) {
                                chatMessage.status = ChatMessage.STATUS_FAILED;
                            }
                        } else if (chatMessage.flag == ChatMessage.FLAG.TEXT) {
                            // A text message goes out as a command string built by CMDUtils, and
                            // success is judged by the response code rather than its status. Only
                            // IOException is caught here. Any other exception leaves map, reaches
                            // onError, and the queue waits for the next trigger.
                            Call<BaseCmdResponse> call = SecuritySDK.sendCommandSync(CMDUtils.getSendTextCmd(AQSHApplication.get().getCurrentDevice().getDid(), chatMessage.content));
                            try {
                                Response<BaseCmdResponse> response = call.execute();
                                if (response.body().code == ResponseConfig.CODE_SUCCESS) {
                                    //发送成功
                                    LogUtils.log("------------发送文本成功----------");
                                    chatMessage.status = ChatMessage.STATUS_SUCCESS;
                                } else {
                                    LogUtils.log("--------发送文本失败----------");
                                    chatMessage.status = ChatMessage.STATUS_FAILED;
                                }
                            } catch (IOException e) {
                                LogUtils.log("--------发送文本失败----------" + e);
                                chatMessage.status = ChatMessage.STATUS_FAILED;
                            }

                        }
                        // Saves the final status. Messages whose flag is not PICTURE, VOICE or
                        // TEXT skip the network steps and are saved still marked STATUS_UPLOADING.
                        messageModule = new ChatMessageModule();
                        messageModule.update(chatMessage);
                        return chatMessage;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ChatMessage>() {

                    @Override
                    public void onCompleted() {
                        // The flag must be cleared before the recursive call, or the guard at the
                        // top of startUploadWork would stop the next message.
                        mIsUploadWorkRunning = false;
                        startUploadWork();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the chain without restarting. The next TYPE_UPLOAD event
                        // or onStartCommand starts draining the queue again.
                        mIsUploadWorkRunning = false;
                    }

                    @Override
                    public void onNext(ChatMessage chatMessage) {
                        // Runs once per pass, after the final status is saved, so listeners see
                        // the stored state.
                        notifyChatDataChanged(chatMessage);
                    }
                }));
    }

    /**
     * 下载信息
     */
    private void startDownloadWork() {
        if (mDownloading) {
            LogUtils.log("---------当前正在下载中--------");
            return;
        }

        mDownloading = true;

        // Takes at most three messages per call, and the rest stay queued. For example, a queue of
        // five gives a batch of three and leaves two.
        int pageSize = 3; //每次最多取3个下载任务
        int count = 0;

        List<ChatMessage> downloadList = new ArrayList<>(pageSize);
        while (count < pageSize && !mDownloadWorkQueue.isEmpty()) {
            count++;
            downloadList.add(mDownloadWorkQueue.poll());
        }

        // The pipeline runs on the io scheduler, so subscribe returns at once. Within the batch,
        // messages are downloaded one after another.
        Observable.from(downloadList)
                .map(new Func1<ChatMessage, Void>() {
                    @Override
                    public Void call(ChatMessage chatMessage) {

                        //下载文件
                        Device device = ((AQSHApplication) getApplication()).getCurrentDevice();
                        ChatMessageModule messageModule = new ChatMessageModule();
                        InputStream is;
                        LogUtils.log("-----------开启下载任务--------------");
                        if (chatMessage != null) {
                            LogUtils.log("-----------当前下载任务--------" + chatMessage);
                            try {
                                // The file name is everything from the last "/" of content_url,
                                // including the slash: ".../v/b.amr" gives "/b.amr". With no "/"
                                // at all, substring(-1) throws and the catch below marks the
                                // message failed.
                                Call<ResponseBody> responseBodyCall = SecuritySDK.downloadFileSync(device.getDidId(), device.getDid()
                                        , chatMessage.content_url.substring(chatMessage.content_url.lastIndexOf("/"))
                                        , String.valueOf(chatMessage.type)
                                );
                                Response<ResponseBody> response;

                                response = responseBodyCall.execute();
                                ResponseBody responseBody = response.body();
                                is = responseBody.byteStream();

                                if (is != null) {

                                    String messageDir = FileUtils.getFilePath(getApplication(), "MESSAGE_DIR_KEY");
                                    // messageDir and from are joined by plain string
                                    // concatenation, so the separator between them has to come
                                    // from messageDir itself.
                                    String savePath = messageDir + chatMessage.from;
                                    // File(parent, child) joins the slash-prefixed name onto the
                                    // folder: parent ".../123" and child "/b.amr" give
                                    // ".../123/b.amr".
                                    File saveFile = new File(savePath, chatMessage.content_url.substring(chatMessage.content_url.lastIndexOf("/")));
                                    // The save target is rejected when its canonical path falls
                                    // outside messageDir, for example when from contains "../".
                                    // The body is closed first, and the thrown IOException is
                                    // caught below, which marks the message failed.
                                    if (!isWithinDirectory(messageDir, saveFile)) {
                                        responseBody.close();
                                        throw new IOException("invalid file path: " + saveFile.getPath());
                                    }
                                    // A failed mkdirs is only logged. The FileOutputStream below
                                    // then throws, and the catch marks the message failed.
                                    if ((saveFile.getParentFile() == null || !saveFile.getParentFile().isDirectory()) && !saveFile.getParentFile().mkdirs()) {
                                        LogUtils.log("--------创建文件夹失败-------");
                                    }

                                    // Copies the stream in 1024-byte chunks. read returns -1 at
                                    // end of stream, which stops the loop.
                                    FileOutputStream fos = new FileOutputStream(saveFile);
                                    int len = 0;
                                    byte[] buffer = new byte[1024];
                                    while ((len = is.read(buffer)) > 0) {
                                        fos.write(buffer, 0, len);
                                    }
                                    fos.close();

                                    //记录数据库
                                    chatMessage.content = saveFile.getAbsolutePath();
                                    chatMessage.status = ChatMessage.STATUS_SUCCESS;

                                    if (chatMessage.flag == ChatMessage.FLAG.VOICE) {
                                        // Reads the duration from the saved file, as the upload
                                        // path does for outgoing voice.
                                        MediaPlayer mediaPlayer = MediaPlayer.create(getApplication(), Uri.parse(chatMessage.content));
                                        chatMessage.length = mediaPlayer.getDuration();
                                        mediaPlayer.release();
                                    }
                                    messageModule.update(chatMessage);
                                    notifyChatDataChanged(chatMessage);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A failed download is kept as failed, so its row offers a retry.
                                chatMessage.status = ChatMessage.STATUS_FAILED;
                                messageModule.update(chatMessage);
                                notifyChatDataChanged(chatMessage);
                            }
                        }
                        // Map must return a value, so null stands for Void. The subscriber below
                        // only drives the pipeline.
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Void>());

        // Cleared as soon as the pipeline is scheduled, so the guard only covers the batching loop
        // above, not the downloads themselves.
        mDownloading = false;
    }

    /**
     * Both paths are canonicalized, which resolves "..", "." and symbolic links. Because the test
     * is a string prefix, a trailing separator keeps a sibling such as "/data/msgx" from matching
     * base "/data/msg/". Canonicalizing strips that separator, so it is added back when basePath
     * had one. The target must also differ from base, so the folder itself does not count as
     * inside.
     */
    private static boolean isWithinDirectory(String basePath, File file) throws IOException {
        String base = new File(basePath).getCanonicalPath();
        String target = file.getCanonicalPath();
        if ((basePath.endsWith(File.separator) || basePath.endsWith("/")) && !base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return target.startsWith(base) && !target.equals(base);
    }

    private void notifyChatDataChanged(ChatMessage chatMessage) {
        LogUtils.log("---------任务更新完成了---------" + chatMessage);
        // The post is skipped when the bus has no observers. While this service is subscribed it
        // is an observer itself; its four handlers ignore TYPE_UPDATE.
        if (RxBus.getInstance().hasObservers()) {
            RxBus.getInstance().post(new ChatEvent(ChatEvent.TYPE_UPDATE, chatMessage));
        }
    }


    /**
     * 检测清理文件
     */
    private void checkRecycle() {
        if (mIsRecyclering) {
            LogUtils.log("----------当前正在清理文件中--------");
            return;
        }

        mIsRecyclering = true;
        LogUtils.log("-------------检测清理文件中-------------");
        ChatMessageModule chatMessageModule = new ChatMessageModule();
        // Only messages of the current device are counted and trimmed. Other devices' histories
        // are untouched.
        int count = chatMessageModule.queryMessageCount(AQSHApplication.get().getCurrentDevice().getDid());
        // Trims in bulk: past 600 messages, the 300 oldest are removed. A count of 601 therefore
        // leaves about 301.
        if (count > 600) {
            LogUtils.log("-------------数据达到最大条数，自动清理中-------------");
            final List<ChatMessage> chatMessages = chatMessageModule.queryOldestMessage(AQSHApplication.get().getCurrentDevice().getDid(), 300);
            LogUtils.log("----------清理数据--------数据:- "+(chatMessages != null ? chatMessages.size(): 0));
            if (chatMessages != null && !chatMessages.isEmpty()) {
                DeleteFunc deleteFunc = new DeleteFunc();
                mCompositeSubscription.add(Observable.from(chatMessages)
                        .flatMap(new Func1<ChatMessage, Observable<ChatMessage>>() {
                            @Override
                            public Observable<ChatMessage> call(ChatMessage chatMessage) {
                                return Observable.just(chatMessage);
                            }
                        })
                        .map(deleteFunc)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new BaseSubscriber<ChatMessage>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                LogUtils.log("-------自动清理文件程序出错----------" + e);
                                mIsRecyclering = false;
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                LogUtils.log("-------自动清理文件程序完成----------");
                                mIsRecyclering = false;
                            }
                        }));
            }

        } else {
            LogUtils.log("------------未达到清理条件-------------");
            mIsRecyclering = false;
        }
    }

    /**
     * Hard delete used by cleanup: rows are removed with chatMessage.delete() instead of being
     * marked STATUS_DELETED. TEXT and PICTURE rows are removed without touching files. For any
     * other flag, a non-empty content is treated as a local file path and that file is deleted
     * before the row. The row is removed whether or not the file delete succeeds.
     */
    private class DeleteFunc implements Func1<ChatMessage, ChatMessage> {
        @Override
        public ChatMessage call(ChatMessage chatMessage) {

            //清理缓存
            if (chatMessage.flag == ChatMessage.FLAG.TEXT || chatMessage.flag == ChatMessage.FLAG.PICTURE) {
                LogUtils.log("---------文字信息直接清理---------");
                chatMessage.delete();
            } else {
                //其他消息先清理缓存文件
                LogUtils.log("--------------语音或图片文件清理缓存-------------");
                if (!TextUtils.isEmpty(chatMessage.content)) {
                    //有缓存文件
                    LogUtils.log("-----------有缓存记录-----------");
                    File file = new File(chatMessage.content);
                    if (file.exists() && file.delete()) {
                        LogUtils.log("---------文件缓存清除成功,清理数据库记录--------");
                    } else {
                        LogUtils.log("---------文件缓存清除失败,清理数据库记录--------");
                    }
                    chatMessage.delete();
                } else {
                    LogUtils.log("-----------没有缓存记录,清理数据库记录-----------");
                    chatMessage.delete();
                }
            }

            // Returns the same message so map can pass it on. The subscriber only uses completion
            // and errors to clear mIsRecyclering.
            return chatMessage;
        }
    }
}
