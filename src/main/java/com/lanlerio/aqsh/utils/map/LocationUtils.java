/*
 * Shares one AMapLocationClient among callers and passes each location it reports to every
 * callback stored per Context. getInstance builds the instance with its first callback, location()
 * registers the fan-out listener and starts the client, and onDestory removes a Context's
 * callback; when none remain it stops and destroys the client and clears the singleton so the next
 * getInstance starts fresh.
 */
package com.lanlerio.aqsh.utils.map;

import android.content.Context;
import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * location
 */

public class LocationUtils {

    public static abstract class LocationCallback {
        abstract void onLocationChanged(Location location);
    }

    private static LocationUtils sInstance;

    /**
     * Only the first call uses its context and callback; later calls return the existing instance
     * without adding theirs, so the constructor is the only place mCallbacks gains entries.
     */
    public static LocationUtils getInstance(Context context, LocationCallback callback) {
        if (sInstance == null) {
            synchronized (LocationUtils.class) {
                if (sInstance == null) {
                    sInstance = new LocationUtils(context, callback);
                }
            }
        }
        return sInstance;
    }

    private WeakReference<AMapLocationListener> mListenerReference;
    private WeakReference<AMapLocationClient> mClientReference;
    /**
     * Strong reference that keeps the client reachable as long as this instance, so
     * mClientReference cannot be cleared meanwhile.
     */
    private AMapLocationClient mClient;
    /**
     * Keyed by Context, so a second callback for the same Context replaces the first.
     */
    private final Map<Context, LocationCallback> mCallbacks = new HashMap<Context, LocationUtils.LocationCallback>();

    public LocationUtils(Context context, LocationCallback callback) {
        if (mClientReference == null || mClientReference.get() == null) {
            mClient = new AMapLocationClient(context.getApplicationContext());
            mClientReference = new WeakReference<AMapLocationClient>(mClient);
        }
        if (mListenerReference == null || mListenerReference.get() == null) {
            mListenerReference = new WeakReference<AMapLocationListener>(new AMapLocationListener() {

                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    if (callback != null) {
                        callback.onLocationChanged(aMapLocation);
                    }
                }
            });
        }
        mCallbacks.put(context, callback);
    }

    public void location() {
        AMapLocationClient client = mClientReference.get();
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Callbacks run in HashMap iteration order, which need not match the order they
                // were added.
                if (mCallbacks != null) {
                    synchronized (mCallbacks) {
                        Iterator<LocationCallback> iterator = mCallbacks.values().iterator();
                        for (; iterator.hasNext();) {
                            iterator.next().onLocationChanged(aMapLocation);
                        }
                    }
                }
            }
        });
        client.startLocation();
    }

    public void onDestory(Context context) {

        if (mClientReference == null || mClientReference.get() == null) {
            return;
        }
        // Once the last callback is gone the client is unregistered, stopped and destroyed; the
        // instance check keeps a newer singleton from being cleared.
        synchronized (mClientReference.get()) {
            AMapLocationClient client = mClientReference.get();
            if (mCallbacks.containsKey(context)) {
                mCallbacks.remove(context);
            }
            if (mCallbacks.isEmpty()) {
                if (mListenerReference != null && mListenerReference.get() != null) {
                    client.unRegisterLocationListener(mListenerReference.get());
                }
                client.stopAssistantLocation();
                client.stopLocation();
                client.onDestroy();
                synchronized (LocationUtils.class) {
                    if (sInstance == this) {
                        sInstance = null;
                    }
                }
            }
        }

    }

}
