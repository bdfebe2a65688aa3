// Stand-in for the AMap SDK's navigation engine: accepts a route (start, way points, end) and starts or stops following it.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * One engine per process. Callbacks reach the listeners on the main thread.
 */
public class AMapNavi {

    /** Route failure code: no destination was given. */
    public static final int ERROR_NO_DESTINATION = 1;

    private static AMapNavi sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> mListeners = new ArrayList<>();
    private final List<NaviLatLng> mRoute = new ArrayList<>();
    private boolean mDriveRoute;
    private int mStrategy;
    private boolean mNaviStarted;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AMapNavi();
        }
        return sInstance;
    }

    /**
     * Adds the listener and tells it, once the caller's current work is done, that the engine is ready.
     */
    public void addAMapNaviListener(final AMapNaviListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListeners.contains(listener)) {
                    listener.onInitNaviSuccess();
                }
            }
        });
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Packs the route preferences into one strategy value, one bit each, in the order of the arguments.
     */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost, boolean prioritiseHighway, boolean multipleRoute) {
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0) | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        NaviLatLng start = from == null || from.isEmpty() ? null : from.get(0);
        NaviLatLng end = to == null || to.isEmpty() ? null : to.get(to.size() - 1);
        return accept(start, wayPoints, end, true, strategy);
    }

    /**
     * A drive route from wherever the user is.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        return calculateDriveRoute(null, to, wayPoints, strategy);
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        return accept(from, null, to, false, 0);
    }

    /**
     * A walk route from wherever the user is.
     */
    public boolean calculateWalkRoute(NaviLatLng to) {
        return accept(null, null, to, false, 0);
    }

    /**
     * Follows the accepted route; false when there is none.
     */
    public boolean startNavi(final int type) {
        if (mRoute.isEmpty()) {
            return false;
        }
        mNaviStarted = true;
        notifyListeners(new Event() {
            @Override
            public void send(AMapNaviListener listener) {
                listener.onStartNavi(type);
            }
        });
        return true;
    }

    public void stopNavi() {
        mNaviStarted = false;
    }

    /**
     * Forgets route and listeners; the next getInstance gives a new engine.
     */
    public void destroy() {
        stopNavi();
        mListeners.clear();
        mRoute.clear();
        synchronized (AMapNavi.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    /**
     * The accepted route: start (when given), way points, end.
     */
    public List<NaviLatLng> getRoute() {
        return mRoute;
    }

    public boolean isDriveRoute() {
        return mDriveRoute;
    }

    public int getStrategy() {
        return mStrategy;
    }

    public boolean isNaviStarted() {
        return mNaviStarted;
    }

    private boolean accept(NaviLatLng start, List<NaviLatLng> wayPoints, NaviLatLng end, boolean drive, int strategy) {
        if (end == null) {
            notifyListeners(new Event() {
                @Override
                public void send(AMapNaviListener listener) {
                    listener.onCalculateRouteFailure(ERROR_NO_DESTINATION);
                }
            });
            return false;
        }
        mNaviStarted = false;
        mRoute.clear();
        if (start != null) {
            mRoute.add(start);
        }
        if (wayPoints != null) {
            mRoute.addAll(wayPoints);
        }
        mRoute.add(end);
        mDriveRoute = drive;
        mStrategy = strategy;
        notifyListeners(new Event() {
            @Override
            public void send(AMapNaviListener listener) {
                listener.onCalculateRouteSuccess();
            }
        });
        return true;
    }

    private interface Event {
        void send(AMapNaviListener listener);
    }

    private void notifyListeners(final Event event) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : new ArrayList<>(mListeners)) {
                    event.send(listener);
                }
            }
        });
    }
}
