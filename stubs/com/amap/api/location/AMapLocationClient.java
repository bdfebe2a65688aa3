// Stand-in for the AMap SDK's location client: hands on to Android's LocationManager (last known fix or a new one).
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Results reach the listeners on the main thread. A one-time request stops itself after its result.
 */
public class AMapLocationClient {

    private final Context mContext;
    private final LocationManager mManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> mListeners = new ArrayList<>();
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private boolean mStarted;

    private final LocationListener mSystemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (mOption.isMockEnable() || !location.isFromMockProvider()) {
                mHandler.removeCallbacks(mTimeout);
                // The fix is passed on in the provider's own WGS-84 coordinates. The AMap SDK
                // itself reports locations in mainland China in GCJ-02 coordinates, so the two
                // differ there.
                deliver(new AMapLocation(location));
            }
        }
    };

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            deliver(failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no location fix in time"));
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context;
        mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    /**
     * Adds a listener; every listener hears every result.
     */
    public void setLocationListener(AMapLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        mListeners.remove(listener);
    }

    public boolean isStarted() {
        return mStarted;
    }

    /**
     * Reports the last known fix of the first enabled provider when there is one; otherwise (or when
     * repeating) asks the provider for new fixes. Without permission or provider it reports a failure.
     */
    public void startLocation() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            deliver(failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission"));
            return;
        }
        String provider = null;
        Location last = null;
        for (String candidate : providers()) {
            if (mManager.isProviderEnabled(candidate)) {
                Location known = mManager.getLastKnownLocation(candidate);
                if (provider == null) {
                    provider = candidate;
                }
                if (last == null && known != null && (mOption.isMockEnable() || !known.isFromMockProvider())) {
                    last = known;
                }
            }
        }
        if (provider == null) {
            deliver(failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "location providers are off"));
            return;
        }
        if (last != null) {
            deliver(new AMapLocation(last));
        }
        if (last == null || !mOption.isOnceLocation()) {
            mManager.requestLocationUpdates(provider, mOption.getInterval(), 0, mSystemListener, Looper.getMainLooper());
            if (mOption.isOnceLocation()) {
                // The AMap SDK uses the HTTP timeout as the limit on its network requests. This
                // stub instead uses it as the longest wait for a one-time fix before it reports
                // ERROR_CODE_FAILURE_LOCATION.
                mHandler.postDelayed(mTimeout, mOption.getHttpTimeOut());
            }
        }
    }

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacks(mTimeout);
        mManager.removeUpdates(mSystemListener);
    }

    /**
     * Nothing to stop: the stand-in has no web page helper.
     */
    public void stopAssistantLocation() {
    }

    public void onDestroy() {
        stopLocation();
        mListeners.clear();
    }

    private List<String> providers() {
        List<String> list = new ArrayList<>();
        AMapLocationClientOption.AMapLocationMode mode = mOption.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            list.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            list.add(mOption.isGpsFirst() ? list.size() : 0, LocationManager.NETWORK_PROVIDER);
        }
        return list;
    }

    private boolean granted(String permission) {
        return mContext.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private static AMapLocation failure(int code, String info) {
        AMapLocation location = new AMapLocation("");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        return location;
    }

    /**
     * Posts the result to the listeners, unless the client was stopped meanwhile.
     */
    private void deliver(final AMapLocation location) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                if (mOption.isOnceLocation() || location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                    stopLocation();
                }
                for (AMapLocationListener listener : new ArrayList<>(mListeners)) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
