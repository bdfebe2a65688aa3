/*
 * Runs in the background to send usage statistics and to fetch the splash ad. On creation it
 * registers a receiver for two actions and starts the ad request. A login broadcast sends the
 * current user's device and position details; an ad-click broadcast sends the ad number, the IMEI
 * and the clicked link. Every request runs on the io scheduler and is kept in one
 * CompositeSubscription, which onDestroy unsubscribes after unregistering the receiver. Results
 * are dropped, and failures are only logged by BaseSubscriber.
 */
package com.lanlerio.aqsh.common.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.common.config.AppConfig;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.entity.User;
import com.lanlerio.aqsh.utils.AccessUtils;
import com.lanlerio.aqsh.utils.FileUtils;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.aqsh.utils.SharedPreferencedUtils;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.response.StartAdvResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

import java.io.IOException;

import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Statistics and splash ad. Reports each login and each ad click to the collection server, and
 * saves the splash ad's picture and link as START_ADV_LOCAL / START_ADV_TO_URL in the "AQSH"
 * preferences that WelcomeActivity reads.
 */
public class CollectionService extends Service {
    private static final String ACTION_LOGIN = "ACTION_LOGIN";
    private static final String ACTION_START_ADVER_CLICKED = "ACTION_START_ADVER_CLICKED";

    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    public void onCreate() {
        super.onCreate();
        // Both actions share one receiver, which is registered for the service's lifetime and
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter(ACTION_LOGIN);
        filter.addAction(ACTION_START_ADVER_CLICKED);
        registerReceiver(mReceiver, filter);
        // The ad is requested once each time the service is created, not once per broadcast.
        findStartAdv();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_LOGIN.equals(intent.getAction())) {
                collectionLogin();
            } else if (ACTION_START_ADVER_CLICKED.equals(intent.getAction())) {
                // The ad number extra is read as an int and narrowed to a byte, so 0 is sent when
                // it is missing; the link extra is null when it is absent.
                mCompositeSubscription.add(SecuritySDK.collectionAdv((byte) intent.getIntExtra("KEY_ADV_NUMBER", 0),
                        AccessUtils.getImei(CollectionService.this), intent.getStringExtra("KEY_ADV_TO_URL"))
                        .subscribeOn(Schedulers.io())
                        .subscribe(new BaseSubscriber<BaseResponse>()));
            }
        }
    };

    /**
     * Reports the logged-in user with this phone's position, maker, operator, system, model and
     * screen size.
     */
    private void collectionLogin() {
        // Without a logged-in user, nothing is sent.
        User user = ((AQSHApplication) getApplication()).getCurrentUser();
        if (user == null) {
            return;
        }
        // When no position is known, latitude and longitude are both sent as 0.
        Location location = lastKnownLocation();
        // A missing telephony service gives an empty operator name instead of a crash.
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Screen size goes out as width x height in pixels, e.g. 1080x1920.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mCompositeSubscription.add(SecuritySDK.collectionLogin(user.getUserId(), AppConfig.PLATFORM,
                location == null ? 0 : location.getLatitude(), location == null ? 0 : location.getLongitude(),
                AppConfig.APP_ID, AccessUtils.getImei(this), Build.MANUFACTURER,
                tm == null ? "" : tm.getNetworkOperatorName(), "Android " + Build.VERSION.RELEASE, Build.MODEL,
                dm.widthPixels + "x" + dm.heightPixels)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<BaseResponse>()));
    }

    /**
     * The newest position any enabled provider knows, or null without one (or without permission).
     */
    private Location lastKnownLocation() {
        // Only enabled providers are asked, in the order getProviders returns them; the first one
        // with a last fix wins, and fix times are not compared.
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            // Thrown when location permission is missing; the login report then goes out with 0
            // coordinates.
            LogUtils.log("CollectionService", e);
        }
        return null;
    }

    /**
     * Asks for the splash ad (flag: this platform), downloads its picture into the advertisement
     * directory and saves the local path and the link.
     */
    private void findStartAdv() {
        // subscribeOn(io) makes the map step, including the blocking download, run off the main
        // thread.
        mCompositeSubscription.add(SecuritySDK.findStartAD(AppConfig.PLATFORM)
                .map(new Func1<StartAdvResponse, StartAdvResponse.Advertise>() {
                    @Override
                    public StartAdvResponse.Advertise call(StartAdvResponse response) {
                        StartAdvResponse.Advertise ad = response.guangGaoUrl;
                        // A failed status, a missing ad or an empty picture name gives null, which
                        // BaseSubscriber ignores, and leaves the saved ad untouched.
                        if (response.status != ResponseConfig.STATUS_SUCCESS || ad == null || TextUtils.isEmpty(ad.pic0)) {
                            return null;
                        }
                        // "ad0.png" or ".../get_ad?filename=ad0.png" is kept as "start_ad0.png",
                        // which cannot leave the directory.
                        String path = FileUtils.getFilePath(CollectionService.this, FileUtils.ADVERTISEMENT_DIR_KEY)
                                + "start_" + ad.pic0.replaceAll(".*[/=]", "");
                        try {
                            // execute() blocks until the whole picture is in memory; an
                            // IOException is logged and the ad is still returned.
                            byte[] bytes = SecuritySDK.downloadAdvSync(ad.pic0).execute().body().bytes();
                            // The path and link are saved only when the file was written, so a
                            // failed save keeps the previous splash ad.
                            if (FileUtils.saveBytesToFile(bytes, path)) {
                                SharedPreferencedUtils spUtils = SharedPreferencedUtils.getInstance(CollectionService.this, "AQSH");
                                spUtils.putString("START_ADV_LOCAL", path);
                                spUtils.putString("START_ADV_TO_URL", ad.guanggao0);
                            }
                        } catch (IOException e) {
                            LogUtils.log("CollectionService", e);
                        }
                        return ad;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<StartAdvResponse.Advertise>()));
    }

    @Override
    public void onDestroy() {
        // The receiver is removed first so that no broadcast can add a request while the
        // subscriptions are being cancelled.
        unregisterReceiver(mReceiver);
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }
}
