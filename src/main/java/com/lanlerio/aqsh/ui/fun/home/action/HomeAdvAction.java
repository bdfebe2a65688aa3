/*
 * Keeps advertisement images cached on disk for the home advertisement fragment. onCreateView
 * reads all stored advertisements on the io scheduler and hands them to the fragment.
 * checkAdvertisement queues each advertisement that has a picture but no existing local file.
 * startDownloadAdv then drains that queue one item per subscription: each run polls one
 * advertisement, downloads it, saves it under the advertisement directory and records the local
 * path in the database. On completion or error it clears mDownloading and calls itself again until
 * the queue is empty.
 */
package com.lanlerio.aqsh.ui.fun.home.action;

import android.text.TextUtils;

import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.entity.Advertisement;
import com.lanlerio.aqsh.data.module.impl.AdvertisementModule;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.home.fragment.HomeAdvFragment;
import com.lanlerio.aqsh.utils.FileUtils;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.ResponseBody;

import retrofit2.Call;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HomeAdvAction extends BaseAction<HomeAdvFragment> {

    /**
     * Pending downloads. checkAdvertisement fills this queue and the io thread polls it inside
     * startDownloadAdv, so a thread-safe queue is used.
     */
    private final Queue<Advertisement> mAdvDownloadTask = new LinkedBlockingQueue<>();
    /**
     * True while one download subscription is running, which stops a second chain from starting.
     * Only that subscription's onError or onCompleted clears it, so the queue is drained strictly
     * one item at a time.
     */
    private boolean mDownloading = false;

    public HomeAdvAction(HomeAdvFragment view) {
        super(view);
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        this.registerSubscription("initAdvs", Observable.just(null)
                .map(new Func1<Object, List<Advertisement>>() {
                    @Override
                    public List<Advertisement> call(Object o) {
                        return new AdvertisementModule().queryAll();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Advertisement>>() {
                    @Override
                    public void onNext(List<Advertisement> advertisements) {
                        super.onNext(advertisements);
                        mView.loadAdvertisements(advertisements);
                    }
                })

        );
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * A null list is ignored. An advertisement is queued only when its picture is non-empty and
     * its local path is empty or points to a missing file, so an image deleted from disk is
     * downloaded again.
     */
    public void checkAdvertisement(List<Advertisement> advs) {
        if (advs != null) {
            for (Advertisement adv : advs) {
                LogUtils.log(adv.getPic() + ", local: " + adv.getLocal());
                if (!TextUtils.isEmpty(adv.getPic())) {
                    if (TextUtils.isEmpty(adv.getLocal()) ||
                            !new File(adv.getLocal()).exists()) {
                        LogUtils.log("---添加下载任务---" + adv);
                        mAdvDownloadTask.offer(adv);
                    }
                }
            }
            // If a chain is already running, startDownloadAdv only logs, and the running chain
            // reaches the new entries through its completion callback.
            if (!mAdvDownloadTask.isEmpty()) {
                this.startDownloadAdv();
            }
        }
    }

    /**
     * Compares canonical paths, so ".", ".." and symbolic links are resolved before the check. The
     * separator appended to the base stops a sibling directory from matching: with base
     * "/data/adv", the target "/data/advx/a.png" fails because it does not start with
     * "/data/adv/", while "/data/adv/a.png" passes.
     */
    private static boolean isInsideDir(String dir, String path) throws IOException {
        String base = new File(dir == null ? "" : dir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    private void startDownloadAdv() {
        if (mDownloading) {
            LogUtils.log("-----当前正在下载中-----");
        } else {
            if (mAdvDownloadTask.isEmpty()) {
                LogUtils.log("-----当前无下载任务-----");
            } else {
                LogUtils.log("-------------开始下载-----------------");
                mDownloading = true;
                // The queue itself is emitted, not an item, so the poll happens on the io thread
                // when the chain runs, and each subscription handles exactly one advertisement.
                this.registerSubscription("startDownloadAdv", Observable.just(mAdvDownloadTask)
                        .map(new Func1<Queue<Advertisement>, Advertisement>() {
                            @Override
                            public Advertisement call(Queue<Advertisement> advertisements) {
                                Advertisement advertisement = advertisements.poll();
                                // A null call skips the download and returns the advertisement
                                // with its local path untouched, so onNext does not refresh the
                                // view.
                                Call<ResponseBody> response = SecuritySDK.downloadAdvSync(advertisement.getPic());
                                if (response != null) {
                                    try {
                                        LogUtils.log("-------------解析下载-----------------");
                                        // Retrofit's execute() runs the request synchronously on
                                        // this io thread, and bytes() reads the whole body into
                                        // memory before anything is written.
                                        ResponseBody body = response.execute().body();
                                        byte[] bytes = body.bytes();
                                        LogUtils.log("-------------读取下载数据成功-----------------");
                                        String dir = FileUtils.getFilePath(mView.getContext(), "ADVERTISEMENT_DIR_KEY");
                                        // The picture string is appended directly to the directory
                                        // string. For example, "/files/adv/" plus "a.png" gives
                                        // "/files/adv/a.png", which passes isInsideDir. Without
                                        // the trailing separator the result "/files/adva.png"
                                        // would fail the check, and nothing would be saved.
                                        String path = dir + advertisement.getPic();
                                        boolean success = isInsideDir(dir, path)
                                                && FileUtils.saveBytesToFile(bytes, path);
                                        if (success) {
                                            // The local path is set only after a successful write
                                            // and is then persisted, so checkAdvertisement will
                                            // not queue this advertisement again while the file
                                            // exists.
                                            advertisement.setLocal(path);
                                            // 设置地址到数据库
                                            new AdvertisementModule().updateAdvertisement(advertisement);
                                            LogUtils.log("缓存成功 " + advertisement.getLocal());
                                        } else {
                                            LogUtils.log("------保存缓存失败------");
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        LogUtils.log("-------下载广告异常--------" + e.getMessage());
                                    }

                                }
                                return advertisement;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<Advertisement>() {

                            @Override
                            public void onNext(Advertisement adv) {
                                super.onNext(adv);
                                if (!TextUtils.isEmpty(adv.getLocal())) {
                                    if (new File(adv.getLocal()).exists()) {
                                        mView.updateAdvertisement();
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                LogUtils.log("-----下载失败------");
                                mDownloading = false;
                                startDownloadAdv();
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                // Completion of this one-item chain resets the flag and calls
                                // startDownloadAdv again, which stops once the queue is empty.
                                mDownloading = false;
                                startDownloadAdv();
                            }
                        }));
            }
        }
    }
}
