/*
 * Fetches blood-pressure-style "bpm" history for a device in pages of COUNT and hands each page to
 * the view. The screen asks for an initial load, newer items or older items. The presenter keeps
 * the lowest and highest record ids it has seen and sends one of them with the request. Each
 * response is reduced to its data list, or null when the status is not success. The list then
 * updates those id bounds on the IO scheduler and is delivered to the view on the main thread,
 * tagged with the mode actually used.
 */
package com.lanlerio.aqsh.ui.fun.bpmhistory.action;

import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.bpmhistory.view.IBpmHistoryView;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.securitysdk.bean.Bpm;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.FindBmpInfoResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * BPM History Presenter
 */

public class BpmHistoryPresenter extends BaseAction<IBpmHistoryView> {
    public static final byte FLAG_INIT = 1;
    public static final byte FLAG_OLD = 2;
    public static final byte FLAG_NEW = 3;

    private static final String TAG = "BpmHistoryPresenter";

    /**
     * Long.MAX_VALUE means no record has been loaded yet; any real id lowers it.
     */
    private long mMinId = Long.MAX_VALUE;
    /**
     * Zero means no record has been loaded yet; after ids 41..50 arrive, mMaxId is 50 and mMinId
     * is 41.
     */
    private long mMaxId = 0;

    private final byte COUNT = 10;

    public BpmHistoryPresenter(IBpmHistoryView v) {
        super(v);
    }

    public void loadHistoryData(final Device device, final byte flag) {
        final byte f;
        // Paging newer or older needs a known bound, so with nothing loaded both requests fall
        // back to FLAG_INIT. The fallback flag is what the view receives, so it inserts the page
        // as an initial load.
        if (flag == FLAG_NEW && mMaxId == 0) {
            f = FLAG_INIT;
        } else if(flag == FLAG_OLD && mMinId == Long.MAX_VALUE) {
            f = FLAG_INIT;
        } else {
            f = flag;
        }
        Observable<FindBmpInfoResponse> observable;
        switch(f) {
            case FLAG_OLD:
                // The lowest id seen so far is sent for older records, e.g. 41 in the example
                // above.
                observable = SecuritySDK.findBpmInfo(device.getDidId(), device.getDid(), COUNT, f, mMinId);
                break;
            case FLAG_NEW:
                observable = SecuritySDK.findBpmInfo(device.getDidId(), device.getDid(), COUNT, f, mMaxId);
                break;
            default:
                // An initial load sends no id.
                observable = SecuritySDK.findBpmInfo(device.getDidId(), device.getDid(), COUNT, f);
                break;
        }
        registerSubscription("loadHistoryData", observable.map(new Func1<FindBmpInfoResponse, List<Bpm>>() {
            @Override
            public List<Bpm> call(FindBmpInfoResponse findBmpInfoResponse) {
                // A non-success status becomes null, which skips the bound update and is passed to
                // the view as null.
                return findBmpInfoResponse.status == ResponseConfig.STATUS_SUCCESS ? findBmpInfoResponse.data : null;
            }
        }).map(new Func1<List<Bpm>, List<Bpm>>() {
            @Override
            public List<Bpm> call(List<Bpm> bpms) {
                if (bpms != null && !bpms.isEmpty()) {
                    for (Bpm bpm : bpms) {
                        // Both bounds are widened, never narrowed, so repeated pages keep the
                        // overall extremes.
                        mMaxId = Math.max(mMaxId, bpm.id);
                        mMinId = Math.min(mMinId, bpm.id);
                    }
                }
                return bpms;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Subscriber<List<Bpm>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed and logged; the view's loadData is not called.
                        e.printStackTrace();
                        LogUtils.log(TAG, "onError---", e);
                    }

                    @Override
                    public void onNext(List<Bpm> bpms) {
                        mView.loadData(f, bpms);
                    }
                }));
    }
}
