// Stand-in for the AMap SDK's location options: which providers to ask, once or repeatedly, and how long to wait.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** Network provider only. */
        Battery_Saving,
        /** GPS only. */
        Device_Sensors,
        /** GPS and network. */
        Hight_Accuracy
    }

    private AMapLocationMode mLocationMode = AMapLocationMode.Hight_Accuracy;
    private boolean mGpsFirst;
    private boolean mOnceLocation;
    private boolean mKillProcess;
    private boolean mMockEnable = true;
    private long mHttpTimeOut = 30000;
    private long mInterval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        mLocationMode = mode;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return mLocationMode;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        mGpsFirst = gpsFirst;
        return this;
    }

    public boolean isGpsFirst() {
        return mGpsFirst;
    }

    /**
     * One fix and then stop, instead of a fix every interval.
     */
    public AMapLocationClientOption setOnceLocation(boolean once) {
        mOnceLocation = once;
        return this;
    }

    public boolean isOnceLocation() {
        return mOnceLocation;
    }

    /**
     * Kept only: the stand-in runs in the app's process.
     */
    public AMapLocationClientOption setKillProcess(boolean killProcess) {
        mKillProcess = killProcess;
        return this;
    }

    public boolean isKillProcess() {
        return mKillProcess;
    }

    /**
     * Whether fixes from a mock provider are accepted.
     */
    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        mMockEnable = mockEnable;
        return this;
    }

    public boolean isMockEnable() {
        return mMockEnable;
    }

    /**
     * Milliseconds a single fix is waited for before a failure is reported.
     */
    public AMapLocationClientOption setHttpTimeOut(long timeOut) {
        mHttpTimeOut = timeOut;
        return this;
    }

    public long getHttpTimeOut() {
        return mHttpTimeOut;
    }

    public long getInterval() {
        return mInterval;
    }
}
