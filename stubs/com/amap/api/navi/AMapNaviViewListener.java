// Stand-in for the AMap SDK's navigation view callbacks.
package com.amap.api.navi;

public interface AMapNaviViewListener {

    /** The navigation view was laid out and shows the route. */
    void onNaviViewLoaded();
}
