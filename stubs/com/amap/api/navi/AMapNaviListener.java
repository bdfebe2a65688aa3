// Stand-in for the AMap SDK's navigation callbacks.
package com.amap.api.navi;

public interface AMapNaviListener {

    /** The engine is ready for a route request; each listener hears it once it is added. */
    void onInitNaviSuccess();

    void onInitNaviFailure();

    /** The route asked for was accepted. */
    void onCalculateRouteSuccess();

    void onCalculateRouteFailure(int errorInfo);

    /** Navigation of the accepted route started, of the type given to startNavi. */
    void onStartNavi(int type);
}
