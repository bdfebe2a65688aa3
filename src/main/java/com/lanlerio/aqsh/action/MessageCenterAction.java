/*
 * Loads alarm messages for the current device page by page and shows them grouped by day in a
 * pull-to-refresh list. Pulling down runs findNewMsg and pulling up runs findOldMsg. Each one
 * first asks the local AlarmInfoModule store for a page. Only when that page is empty does it call
 * SecuritySDK.findAlarmInfo, turn the response into AlarmInfo objects, stamp the device id, write
 * them to the store and convert their times. Both paths then drop types AlarmInfo.checkType
 * rejects, and on the main thread parseAlarmData merges the page into mAlarmInfoList, re-sorts it
 * and moves the MAX_ID/MIN_ID cursors, after which parseAdapterData rebuilds mInfoList, the list
 * the adapter shares.
 */
package com.lanlerio.aqsh.action;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanlerio.aqsh.activity.MessageCenterActivity;
import com.lanlerio.aqsh.adapter.MessageCenterAdapter;
import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.entity.AlarmInfo;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.data.module.impl.AlarmInfoModule;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.common.view.SwipeRefreshLayout;
import com.lanlerio.aqsh.ui.model.Info;
import com.lanlerio.aqsh.utils.DateUtils;
import com.lanlerio.securitysdk.response.FindAlarmInfoResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MessageCenterAction extends BaseAction<MessageCenterActivity>
        implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
    /**
     * Page size passed to both the local store queries and the SDK request.
     */
    private final byte COUNT = 10;

    /**
     * Request flags for SecuritySDK.findAlarmInfo: FLAG_INIT is sent while nothing has been loaded
     * yet, FLAG_NEW by a refresh and FLAG_OLD by a load-more once entries exist.
     */
    private final byte FLAG_INIT = 0x01;
    private final byte FLAG_OLD = 0x02;
    private final byte FLAG_NEW = 0x03;

    /**
     * Alarm id of the entry at the head of the time-sorted list, 0 until the first non-empty page
     * arrives; written on the main thread in parseAlarmData and read on the io thread inside both
     * request chains.
     */
    private long MAX_ID = 0l;

    /**
     * Alarm id of the entry at the tail of the time-sorted list, used as the cursor when loading
     * older pages.
     */
    private long MIN_ID = 0l;

    /**
     * Day groups handed to MessageCenterAdapter; the adapter holds this same instance, so it is
     * cleared and refilled in place, never replaced.
     */
    private final List<Info> mInfoList = new ArrayList<>();

    /**
     * Every alarm loaded so far, kept sorted newest first; whether it is empty decides both the
     * request flag and whether the no-data view shows.
     */
    private final List<AlarmInfo> mAlarmInfoList = new ArrayList<>();

    private Func1<FindAlarmInfoResponse, List<AlarmInfo>> mParseGsonMap = new Func1<FindAlarmInfoResponse, List<AlarmInfo>>() {

        @Override
        public List<AlarmInfo> call(FindAlarmInfoResponse response) {
            // A null data list yields null, which every later step passes through unchanged.
            return parseGsonData(response.data);
        }
    };

    private Func1<List<AlarmInfo>, List<AlarmInfo>> mPersistanteMap = new Func1<List<AlarmInfo>, List<AlarmInfo>>() {

        @Override
        public List<AlarmInfo> call(List<AlarmInfo> alarmInfos) {
            // The page is stored before its times are converted, so the store keeps times as
            // received while the list shows them in the device's time zone. Because this runs
            // before the type filter, entries of every type are stored.
            if (alarmInfos != null && !alarmInfos.isEmpty()) {
                /** 插入数据库*/
                new AlarmInfoModule().insertList(alarmInfos);
                /** 修改显示的时区*/
                for (AlarmInfo alarmInfo : alarmInfos) {
                    alarmInfo.setCreatetime(
                            DateUtils.trans2CurrentTimeZoneDateTime(
                                    alarmInfo.getCreatetime()));
                }
            }
            return alarmInfos;
        }
    };

    private Func1<List<AlarmInfo>, List<AlarmInfo>> mFilterTypeMap = new Func1<List<AlarmInfo>, List<AlarmInfo>>() {

        @Override
        public List<AlarmInfo> call(List<AlarmInfo> alarmInfos) {
            /** 过滤告警类型*/
            if (alarmInfos != null) {
                // Builds a new list holding only entries whose type AlarmInfo.checkType accepts;
                // the input list is left as it was.
                List<AlarmInfo> list = new ArrayList<>(alarmInfos.size());
                for (AlarmInfo alarmInfo : alarmInfos) {
                    if (AlarmInfo.checkType(alarmInfo.getType())) {
                        list.add(alarmInfo);
                    }
                }
                alarmInfos = list;
            }
            return alarmInfos;
        }
    };

    /**
     * Returns a step that sets every entry's device id to did; both network branches chain it
     * right after parsing.
     */
    private Func1<List<AlarmInfo>, List<AlarmInfo>> withDid(final String did) {
        return new Func1<List<AlarmInfo>, List<AlarmInfo>>() {
            @Override
            public List<AlarmInfo> call(List<AlarmInfo> alarmInfos) {
                if (alarmInfos != null) {
                    for (AlarmInfo alarmInfo : alarmInfos) {
                        alarmInfo.setDid(did);
                    }
                }
                return alarmInfos;
            }
        };
    }

    public MessageCenterAction(MessageCenterActivity view) {
        super(view);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The request runs on the io scheduler and delivers on the main thread, so its result
        // arrives after the adapter and listeners below are set, even though it starts first.
        findNewMsg();
        initRecyclerView();
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        final SwipeRefreshLayout swipeRefreshLayout = mView.getRefreshLayout();
        // BOTH enables pull-down, which calls onRefresh, and pull-up, which calls onLoad.
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setOnLoadListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = mView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(mView.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new MessageCenterAdapter(mView.getContext(), mInfoList));
    }

    @Override
    public void onRefresh() {
        findNewMsg();
    }

    /**
     * Requests a page around MAX_ID. The local store is asked first, and only a null or empty
     * result leads to a network request, with FLAG_INIT while nothing is loaded (MAX_ID is then 0)
     * and FLAG_NEW otherwise.
     */
    private void findNewMsg() {
        final AlarmInfoModule module = new AlarmInfoModule();
        // The device is read when this method is called, but the rest of the chain, including the
        // reads of MAX_ID and mAlarmInfoList, runs later on the io scheduler.
        registerSubscription("findNewMsg", Observable.just(mView.getApp().getCurrentDevice())
                .flatMap(new Func1<Device, Observable<List<AlarmInfo>>>() {
                    @Override
                    public Observable<List<AlarmInfo>> call(Device device) {
                        List<AlarmInfo> resultList = module.queryNewListPageByDid(
                                device.getDid(),COUNT,MAX_ID);
                        if (resultList != null && !resultList.isEmpty()) {
                            return Observable.just(resultList)
                                    .map(new Func1<List<AlarmInfo>, List<AlarmInfo>>() {
                                        @Override
                                        public List<AlarmInfo> call(List<AlarmInfo> resultList) {
                                            /** 修改显示的时区*/
                                            for (AlarmInfo alarmInfo : resultList) {
                                                // Entries from the store hold times as received, so
                                                // they are converted here just as mPersistanteMap
                                                // does for network results.
                                                alarmInfo.setCreatetime(
                                                        DateUtils.trans2CurrentTimeZoneDateTime(
                                                                alarmInfo.getCreatetime()));
                                            }
                                            return resultList;
                                        }
                                    });
                        } else {
                            if (mAlarmInfoList.isEmpty()) {
                                // Both network branches use one step order: parse, set the device
                                // id, then store and convert times; the type filter after flatMap
                                // applies to store and network results alike.
                                return SecuritySDK.findAlarmInfo(device.getDid(), device.getDidId(),
                                        FLAG_INIT, COUNT, MAX_ID)
                                        .map(mParseGsonMap)
                                        .map(withDid(device.getDid()))
                                        .map(mPersistanteMap);
                            } else {
                                return SecuritySDK.findAlarmInfo(device.getDid(), device.getDidId(),
                                        FLAG_NEW, COUNT, MAX_ID)
                                        .map(mParseGsonMap)
                                        .map(withDid(device.getDid()))
                                        .map(mPersistanteMap);
                            }
                        }
                    }
                })
                /** 过滤告警类型*/
                .map(mFilterTypeMap)
                /** 解析数据*/
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetWorkSubscriber<List<AlarmInfo>>(mView) {
                    @Override
                    public void onError(Throwable e) {
                        // Both end paths call refreshComplete, so the spinner or load indicator
                        // stops whether the request fails or finishes.
                        refreshComplete();
                    }

                    @Override
                    public void onCompleted() {
                        refreshComplete();
                    }

                    @Override
                    public void onNext(List<AlarmInfo> alarmInfos) {
                        // Merges the page into mAlarmInfoList and rebuilds the grouped list, on
                        // the main thread.
                        parseAlarmData(alarmInfos);
                    }
                })
        );
    }

    /**
     * Ends whichever indicator is active and shows the no-data view only when nothing at all has
     * been loaded, so a failed request leaves entries already shown visible.
     */
    private void refreshComplete() {
        SwipeRefreshLayout swipeRefreshLayout = mView.getRefreshLayout();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (swipeRefreshLayout.isLoading()) {
            swipeRefreshLayout.setLoading(false);
        }
        /** 显示无数据layout*/
        if (mAlarmInfoList.isEmpty()) {
            mView.getNodata().setVisibility(View.VISIBLE);
        } else {
            mView.getNodata().setVisibility(View.GONE);
        }
    }

    private List<AlarmInfo> parseGsonData(List<FindAlarmInfoResponse.AlarmInfoGson> data) {
        // Stays null when the response carries no data list, so the chain gets null rather than an
        // empty list.
        List<AlarmInfo> resultList = null;
        // The device id is read from the current device when parsing runs; callers then set it to
        // the device the request was made for.
        String did = mView.getApp().getCurrentDevice().getDid();
        if (data != null) {
            resultList = new ArrayList<>();
            for (FindAlarmInfoResponse.AlarmInfoGson alarmInfoGson : data) {
                AlarmInfo alarmInfo = new AlarmInfo();
                alarmInfo.setDid(did);
                alarmInfo.setAlarmInfoId(alarmInfoGson.id);
                alarmInfo.setCreatetime(alarmInfoGson.createtime);
                // The type arrives as a hex string, is expanded to bits and is reduced to one
                // alarm kind, e.g. "0006" becomes "0000000000000110", where character 15 is '0'
                // and character 14 is '1', giving 2.
                alarmInfo.setType(getAlarmType(toHex(alarmInfoGson.type)));
                resultList.add(alarmInfo);
            }
        }
        return resultList;
    }

    /**
     * 解析告警类型
     *
     * @param hex 二进制字符串, length = 16
     */
    private byte getAlarmType(String hex) {
        // Checks from the last character backwards, so the lowest set bit of the five checked
        // wins: "0000000000010001" gives 1, not 5. Indices count from the start, so they hit the
        // lowest five bits only for a 16-character string, i.e. four hex digits; a shorter string
        // makes charAt throw, and none of the five set returns -1.
        if (hex.charAt(15) == '1') {
            return 1;
        } else if (hex.charAt(14) == '1') {
            return 2;
        } else if (hex.charAt(13) == '1') {
            return 3;
        } else if (hex.charAt(12) == '1') {
            return 4;
        } else if (hex.charAt(11) == '1') {
            return 5;
        } else {
            return -1;
        }
    }

    /**
     * 字符转2进制字符
     */
    private String toHex(String type) {
        String resultNum = "";
        // Upper-casing lets lowercase digits such as 'a' match the 'A' case.
        type = type.toUpperCase();

        // Each hex digit expands to four binary characters, so "1F" gives "00011111"; a character
        // that is not a hex digit matches no case and adds nothing, making the result shorter.
        for (int j = 0; j < type.length(); j++) {
            char c = type.charAt(j);
            // 将十六进制字符转换为4位二进制字符
            switch (c) {
                case '0':
                    resultNum += "0000";
                    break;
                case '1':
                    resultNum += "0001";
                    break;
                case '2':
                    resultNum += "0010";
                    break;
                case '3':
                    resultNum += "0011";
                    break;
                case '4':
                    resultNum += "0100";
                    break;
                case '5':
                    resultNum += "0101";
                    break;
                case '6':
                    resultNum += "0110";
                    break;
                case '7':
                    resultNum += "0111";
                    break;
                case '8':
                    resultNum += "1000";
                    break;
                case '9':
                    resultNum += "1001";
                    break;
                case 'A':
                    resultNum += "1010";
                    break;
                case 'B':
                    resultNum += "1011";
                    break;
                case 'C':
                    resultNum += "1100";
                    break;
                case 'D':
                    resultNum += "1101";
                    break;
                case 'E':
                    resultNum += "1110";
                    break;
                case 'F':
                    resultNum += "1111";
                    break;
            }// end switch
        }// end for
        return resultNum;
    }

    /**
     * Appends the page to everything already held and re-sorts the whole list, so pages from
     * refresh and load-more land in time order whichever arrives first, and the cursors are then
     * taken from the two ends. A null or empty page changes nothing but still rebuilds the adapter
     * list.
     */
    private void parseAlarmData(List<AlarmInfo> data) {
        if (data != null && !data.isEmpty()) {
            /** 排序 从新到旧*/
            mAlarmInfoList.addAll(data);
            Collections.sort(mAlarmInfoList, new Comparator<AlarmInfo>() {
                @Override
                public int compare(AlarmInfo lhs, AlarmInfo rhs) {
                    // Passing (rhs, lhs) reverses the order so the latest createtime comes first;
                    // both times are compared with the pattern yyyy-MM-dd HH:mm:ss.
                    return DateUtils.compareDateTime("yyyy-MM-dd HH:mm:ss", rhs.getCreatetime(), lhs.getCreatetime());
                }
            });
            if (!mAlarmInfoList.isEmpty()){
                // The cursors come from the entries first and last by time, not from the largest
                // and smallest ids.
                MAX_ID = mAlarmInfoList.get(0).getAlarmInfoId();
                MIN_ID = mAlarmInfoList.get(mAlarmInfoList.size() - 1).getAlarmInfoId();
            }
        }
        parseAdapterData();
    }

    @Override
    public void onLoad() {
        findOldMsg();
    }

    /**
     * Mirrors findNewMsg for older entries: the store is asked for a page around MIN_ID, and the
     * network is used only when that is empty, with FLAG_INIT and MAX_ID while nothing is loaded,
     * else FLAG_OLD and MIN_ID.
     */
    private void findOldMsg() {
        final AlarmInfoModule module = new AlarmInfoModule();
        registerSubscription("findOldMsg", Observable.just(mView.getApp().getCurrentDevice())
                .flatMap(new Func1<Device, Observable<List<AlarmInfo>>>() {
                    @Override
                    public Observable<List<AlarmInfo>> call(Device device) {
                        List<AlarmInfo> resultList = module.queryOldListPageByDid(
                                device.getDid(),COUNT,MIN_ID);
                        if (resultList != null && !resultList.isEmpty()) {
                            return Observable.just(resultList)
                                    .map(new Func1<List<AlarmInfo>, List<AlarmInfo>>() {
                                        @Override
                                        public List<AlarmInfo> call(List<AlarmInfo> resultList) {
                                            /** 修改显示的时区*/
                                            for (AlarmInfo alarmInfo : resultList) {
                                                // Same time zone conversion as for store results in
                                                // findNewMsg, since stored times are kept as
                                                // received.
                                                alarmInfo.setCreatetime(
                                                        DateUtils.trans2CurrentTimeZoneDateTime(
                                                                alarmInfo.getCreatetime()));
                                            }
                                            return resultList;
                                        }
                                    });
                        } else {
                            if (mAlarmInfoList.isEmpty()) {
                                return SecuritySDK.findAlarmInfo(device.getDid(), device.getDidId(),
                                        FLAG_INIT, COUNT, MAX_ID)
                                        .map(mParseGsonMap)
                                        .map(withDid(device.getDid()))
                                        .map(mPersistanteMap);
                            } else {
                                return SecuritySDK.findAlarmInfo(device.getDid(), device.getDidId(),
                                        FLAG_OLD, COUNT, MIN_ID)
                                        .map(mParseGsonMap)
                                        .map(withDid(device.getDid()))
                                        .map(mPersistanteMap);
                            }
                        }
                    }
                })
                /** 过滤告警类型*/
                .map(mFilterTypeMap)
                /** 解析数据*/
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetWorkSubscriber<List<AlarmInfo>>(mView) {
                    @Override
                    public void onError(Throwable e) {
                        refreshComplete();
                    }

                    @Override
                    public void onCompleted() {
                        refreshComplete();
                    }

                    @Override
                    public void onNext(List<AlarmInfo> alarmInfos) {
                        parseAlarmData(alarmInfos);
                    }
                })
        );
    }

    /**
     * Regroups all of mAlarmInfoList by day from scratch; because the source is sorted newest
     * first, groups and the entries within each are created in that order too.
     */
    private void parseAdapterData() {
        mInfoList.clear();

        for (AlarmInfo alarmInfo : mAlarmInfoList) {
            Info info = null;
            for (Info in: mInfoList) {
                // The first ten characters of createtime are its yyyy-MM-dd part, the group key;
                // the search is linear over the groups built so far.
                if (alarmInfo.getCreatetime().substring(0,10).equals(in.title)) {
                    info = in;
                    break;
                }
            }
            if (info == null) {
                info = new Info();
                info.title = alarmInfo.getCreatetime().substring(0,10);
                mInfoList.add(info);
            }
            info.addAlarmInfo(alarmInfo);
        }
        // The adapter reads mInfoList directly, so a full-change notice is enough after the
        // in-place rebuild.
        mView.getRecyclerView().getAdapter().notifyDataSetChanged();
    }
}
