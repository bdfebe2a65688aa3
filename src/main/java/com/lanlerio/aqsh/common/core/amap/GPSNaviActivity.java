/*
 * Runs turn-by-turn navigation with the AMap navigation SDK. onCreate binds the navigation view
 * and reads the "drivenMode" intent extra, which defaults to driving. Once navigation initialises,
 * a driving or walking route is requested, and the start point is passed only when one is set.
 * When the route is calculated, navigation starts. The navigator, the points and the waypoints are
 * inherited from the superclass.
 */
package com.lanlerio.aqsh.common.core.amap;

import android.os.Bundle;

import com.amap.api.navi.AMapNaviView;
import com.lanlerio.aqsh.R;

public class GPSNaviActivity extends BaseActivity {

    private boolean driven = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_navigation);
        mAMapNaviView = (AMapNaviView) findViewById(R.id.navigation_navi_view);
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
        driven = getIntent().getBooleanExtra("drivenMode", true);
    }

    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
        // Stays 0 if strategyConvert throws, so route calculation still runs.
        int strategy = 0;
        try {
            // 再次强调，最后一个参数为true时代表多路径，否则代表单路径
            strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (driven) {
            if (mStartLatlng != null) {
                mAMapNavi.calculateDriveRoute(sList, eList, mWayPointList, strategy);
            } else {
                mAMapNavi.calculateDriveRoute(eList, mWayPointList, strategy);
            }
        } else {
            if (mStartLatlng != null) {
                mAMapNavi.calculateWalkRoute(mStartLatlng, mEndLatlng);
            } else {
                mAMapNavi.calculateWalkRoute(mEndLatlng);
            }
        }

    }

    @Override
    public void onCalculateRouteSuccess() {
        super.onCalculateRouteSuccess();
        // 1: GPS导航
        mAMapNavi.startNavi(1);
    }
}
