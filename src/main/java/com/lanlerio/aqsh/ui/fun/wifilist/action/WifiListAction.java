/*
 * Runs a screen that lists nearby Wi‑Fi networks and sends a chosen network's credentials to the
 * app's current device. onCreate registers a broadcast receiver, attaches the shared result list
 * to the adapter and starts a scan. The receiver starts a new scan when Wi‑Fi turns on, empties
 * the list when it turns off, and refills it strongest-first when scan results arrive. Tapping a
 * network asks for a password, sends a Wi‑Fi command in the background and shows the outcome as a
 * toast.
 */
package com.lanlerio.aqsh.ui.fun.wifilist.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.common.CommandNetWorkMap;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.common.dialog.PromptDialog;
import com.lanlerio.aqsh.ui.fun.wifilist.adapter.WifiListAdapter;
import com.lanlerio.aqsh.ui.fun.wifilist.view.WifiListActivity;
import com.lanlerio.aqsh.utils.LogUtils;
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

public class WifiListAction extends BaseAction<WifiListActivity> implements WifiListAdapter.OnWifiItemClickedListener {

    /**
     * The adapter receives this same list instance, so every change is made in place (clear,
     * addAll, sort) and followed by notifyDataSetChanged; the field is final so that shared
     * reference never changes.
     */
    private final List<ScanResult> mWifiResults = new ArrayList<>();

    public WifiListAction(WifiListActivity view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter intentFilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Registered here and unregistered in onDestroy; this pairing keeps the receiver from
        // outliving the screen, and unregistering a receiver that was never registered throws.
        mView.getContext().registerReceiver(mWifiEnableReceiver, intentFilter);

        RecyclerView recyclerView = mView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(mView.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new WifiListAdapter(mView.getContext(), mWifiResults, this));

        startScanWifi();
    }

    private void startScanWifi() {
        WifiManager wifiManager = (WifiManager) mView.getContext().getSystemService(Context.WIFI_SERVICE);
        // startScan only requests a scan; the results come back asynchronously through the
        // SCAN_RESULTS_AVAILABLE_ACTION broadcast. A false return is ignored apart from the
        // missing log line.
        if (wifiManager.startScan()) {
            LogUtils.log("-------开始扫描wifi------");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mView.getContext().unregisterReceiver(mWifiEnableReceiver);
    }

    private BroadcastReceiver mWifiEnableReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                LogUtils.log("-------wifi状态改变了------");
                // If the extra is missing, the state defaults to disabled, so the list is cleared
                // rather than left stale.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_ENABLED:
                        startScanWifi();
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        // Once Wi‑Fi is off the old networks can't be joined, so the list is
                        // emptied and the adapter refreshed; the enabling and disabling states are
                        // transitional and change nothing.
                        mWifiResults.clear();
                        mView.getRecyclerView().getAdapter().notifyDataSetChanged();
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        break;
                }
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                LogUtils.log("-------扫描wifi完成------");
                onScanComplete();
            }
        }
    };

    private void onScanComplete() {
        WifiManager wifiManager = (WifiManager) mView.getContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scanResults = wifiManager.getScanResults();
        LogUtils.log("------扫描结果-------" + scanResults);
        // A null or empty result returns early and keeps the previously shown list instead of
        // blanking it.
        if (scanResults == null || scanResults.isEmpty()) {
            return;
        }
        mWifiResults.clear();
        mWifiResults.addAll(scanResults);
        Collections.sort(mWifiResults, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult lhs, ScanResult rhs) {
                // Sorts in descending order of signal level (dBm). For example, lhs -40 and rhs
                // -70 give -70 - (-40) = -30, a negative value, so the stronger -40 network is
                // listed first.
                return rhs.level - lhs.level;
            }
        });
        mView.getRecyclerView().getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onItemClicked(final ScanResult wifi) {
        LogUtils.log("-----wifi被点击-----" + wifi);

        LogUtils.log("-----ssid: " + wifi.SSID);
        LogUtils.log("-----bssid: " + wifi.BSSID);

        new PromptDialog(mView.getContext())
                .builder()
                .setTitle(wifi.SSID)
                .setMsgHint(R.string.input_wifi_pwd_plz)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new PromptDialog.PromptListener() {
                    @Override
                    public void prompt(String inputText) {
                        sendWifiInfoToDevice(wifi, inputText);

                    }

                })
                .setLabel(R.string.password_)
                .show();
    }

    /**
     * The SSID and BSSID come from the scan result and the device id from the app's current device
     * at the moment the command is built.
     */
    private void sendWifiInfoToDevice(final ScanResult wifi, final String password) {
        LogUtils.log("sendWifiInfoToDevice");
        mView.showLoadingDialog();
        registerSubscription("sendWifiInfoToDevice", Observable.just(wifi)
                .flatMap(new Func1<ScanResult, Observable<BaseCmdResponse>>() {
                    @Override
                    public Observable<BaseCmdResponse> call(ScanResult scanResult) {

                        // Building and sending the command inside flatMap defers that work until
                        // subscription, so it runs on the io scheduler set below; the result is
                        // then observed on the main thread, where the toasts are shown.
                        return SecuritySDK.sendCommand(CMDUtils.getSendWifiCmd(mView.getApp()
                                .getCurrentDevice()
                                .getDid(), wifi.SSID, wifi.BSSID, password));
                    }
                })
                .map(new CommandNetWorkMap<BaseCmdResponse>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetWorkSubscriber<BaseCmdResponse>(mView) {
                    @Override
                    public void onNext(BaseCmdResponse baseResponse) {
                        super.onNext(baseResponse);
                        // Only CODE_SUCCESS counts as success; any other response code shows the
                        // failure toast.
                        if (baseResponse.code == ResponseConfig.CODE_SUCCESS) { //发送成功
                            LogUtils.log("发送成功");
                            (mView).showShortToast(R.string.send_successfully);
                        } else {
                            (mView).showShortToast(R.string.send_failed);
                        }
                    }
                }));
    }
}
