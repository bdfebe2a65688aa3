/*
 * Gives a navigation screen its start and end points and ties the shared navigation engine to this
 * activity's life. onCreate reads the points and registers this activity as the engine's listener.
 * The subclass must assign mAMapNaviView before onResume, because onResume, onPause and onDestroy
 * call it without a null check. onDestroy stops navigation, unregisters and destroys the engine,
 * so a new screen registers afresh.
 */
package com.lanlerio.aqsh.common.core.amap;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the navigation screen. It reads the start ("src") and end ("des") points from the
 * intent, listens to the navigation engine, and passes the lifecycle on to the navigation view
 * that the subclass puts in mAMapNaviView. The callbacks do nothing here.
 */
public abstract class BaseActivity extends Activity implements AMapNaviListener, AMapNaviViewListener {

    protected AMapNaviView mAMapNaviView;
    protected AMapNavi mAMapNavi;
    protected NaviLatLng mStartLatlng;
    protected NaviLatLng mEndLatlng;
    /**
     * One-point lists for the start and for the end; each list stays empty when its intent extra
     * is missing.
     */
    protected List<NaviLatLng> sList = new ArrayList<>();
    protected List<NaviLatLng> eList = new ArrayList<>();
    protected List<NaviLatLng> mWayPointList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStartLatlng = getIntent().getParcelableExtra("src");
        mEndLatlng = getIntent().getParcelableExtra("des");
        if (mStartLatlng != null) {
            sList.add(mStartLatlng);
        }
        if (mEndLatlng != null) {
            eList.add(mEndLatlng);
        }
        // getInstance returns a shared engine, which is why onDestroy has to remove this listener
        // again.
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAMapNaviView.onDestroy();
        // Navigation is stopped and this listener removed before the engine itself is destroyed.
        mAMapNavi.stopNavi();
        mAMapNavi.removeAMapNaviListener(this);
        mAMapNavi.destroy();
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onCalculateRouteSuccess() {
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onNaviViewLoaded() {
    }
}
