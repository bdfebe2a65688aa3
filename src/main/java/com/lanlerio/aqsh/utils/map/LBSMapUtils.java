/*
 * Converts coordinates between WGS84 and GCJ-02, estimates distances, tests whether a point
 * projects onto the screen, builds map marker icons from views and reverse-geocodes a point. Both
 * conversions share outofChina, transformLat and transformLon and differ only in adding or
 * subtracting the offset. Single location fixes go through the getInstance singleton, whose client
 * field is created once and reused by every later location() call.
 */
package com.lanlerio.aqsh.utils.map;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.utils.ScreenUtils;

/**
 * gps code, offset
 */

public class LBSMapUtils {

    private static final double pi = 3.14159265358979324;
    private static final double equatorialRadius = 6378245.0;// 克拉索夫斯基椭球参数长半轴a
    private static final double eccentricitySquared = 0.00669342162296594323;// 克拉索夫斯基椭球参数第一偏心率平方

    /**
     * 判断是否在国内的经纬度范围之外
     */
    private static boolean outofChina(double lat, double lon) {
        // A rectangle test only, with the limit values themselves counted as inside; longitude
        // 139.7 exceeds 137.8347, so transform returns such a point unchanged.
        if (lon < 72.004 || lon > 137.8347) {
            return true;
        }
        if (lat < 0.8293 || lat > 55.8271) {
            return true;
        }
        return false;
    }

    /**
     * Polynomial plus sine series in x = lon − 105 and y = lat − 35; transform treats the result
     * as a latitude offset in meters and converts it to degrees.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Same shape for the longitude offset, with the last two sine terms taken in x instead of y.
     */
    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * WGS84坐标系和国测局(GCJ-02)坐标系的转换
     *
     * @return 国测局(GCJ-02)坐标系坐标
     */
    public static LatLng transform(double lat, double lon) {

        if (outofChina(lat, lon)) {
            return new LatLng(lat, lon);
        }
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * pi;
        double magic = Math.sin(radLat);
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Meters to degrees: the divisor M·π/180 is the length of one degree of latitude, with
        // meridian radius M = a(1−e²)/(1−e²sin²φ)^1.5 built from magic and sqrtMagic.
        dLat = (dLat * 180.0) / ((equatorialRadius * (1 - eccentricitySquared)) / (magic * sqrtMagic) * pi);
        // Likewise for longitude, dividing by N·cosφ·π/180 with N = a/√(1−e²sin²φ), so a degree of
        // longitude covers fewer meters toward the poles.
        dLon = (dLon * 180.0) / (equatorialRadius / sqrtMagic * Math.cos(radLat) * pi);
        double mgLat = lat + dLat;
        double mgLon = lon + dLon;
        return new LatLng(mgLat, mgLon);
    }

    /**
     * 国测局(GCJ-02)坐标系和WGS84坐标系的转换
     *
     * @return WGS84坐标系坐标
     */
    public static LatLng deTransform(double lat, double lon) {

        if (outofChina(lat, lon)) {
            return new LatLng(lat, lon);
        }
        // The offset is evaluated at the given GCJ-02 point rather than at the unknown WGS84 point
        // and subtracted once, so the result is an approximation whose error depends on how much
        // the offset changes between those two points.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * pi;
        double magic = Math.sin(radLat);
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((equatorialRadius * (1 - eccentricitySquared)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (equatorialRadius / sqrtMagic * Math.cos(radLat) * pi);
        double lontitude = lon - dLon;
        double latitude = lat - dLat;
        return new LatLng(latitude, lontitude);
    }

    /**
     * 定义一个定位的回调接口
     */
    public static abstract class LocationCallback implements AMapLocationListener {

    }

    private static LBSMapUtils sInstance;

    /**
     * Lazily creates the one shared instance; the second null check inside the lock keeps two
     * racing threads from each creating one.
     */
    public static LBSMapUtils getInstance() {
        if (sInstance == null) {
            synchronized (LBSMapUtils.class) {
                if (sInstance == null) {
                    sInstance = new LBSMapUtils();
                }
            }
        }
        return sInstance;
    }

    AMapLocationClient client;

    /**
     * 单次定位，在第一次定位回调之后就注销该定位的回调
     */
    public void location(final Context context, final LocationCallback callback) {
        if (client == null) {
            synchronized (LBSMapUtils.class) {
                if (client == null) {
                    client = new AMapLocationClient(context.getApplicationContext());
                }
            }
        }
        // If a fix is already in progress the call does nothing and this callback gets no
        // location; once the listener below stops the client, the next call configures and starts
        // it again.
        if (client != null && !client.isStarted()) {
            AMapLocationClientOption option = (new AMapLocationClientOption()).setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy).setGpsFirst(true).setOnceLocation(true)
                    .setKillProcess(true);
            option.setHttpTimeOut(6000);
            option.setMockEnable(true);
            client.setLocationOption(option);
            client.setLocationListener(new LocationCallback() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // 这里回调一次之后就注销了，确保只用第一次位置
                    if (callback != null) {
                        callback.onLocationChanged(aMapLocation);
                    }
                    // Stopping the client after the first result lets the isStarted() check above
                    // pass on the next call.
                    client.unRegisterLocationListener(this);
                    if (client.isStarted()) {
                        client.stopLocation();
                    }
                }
            });
            client.startLocation();
        }
    }

    /**
     * 判断坐标是否在屏幕范围内
     */
    public static boolean containsInScreen(Context context, AMap aMap, LatLng latLng) {

        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        Point point = aMap.getProjection().toScreenLocation(latLng);

        // Edges count as inside; points projected left of or above the screen have negative
        // coordinates and give false.
        if ((point.x >= 0 && point.x <= screenWidth) && (point.y >= 0 && point.y <= screenHeight)) {
            return true;
        }
        return false;
    }

    /**
     * 将米数按赤道周长换算成度
     */
    public static double meter2Degree(int meter) {
        // Uses an equatorial circumference of 40075016.69 m: 1000 m gives 1000 / 40075016.69 × 360
        // ≈ 0.00898°.
        return (double) meter / 4.007501668557849E07 * 360;
    }

    private static final double DEFAULT_DISTANCE = 111319.5;

    /**
     * estimate method
     */
    public static double calculateDistance(double lat1, double lon1, double lat2, double lon2) {

        // 114.6 is about 2 × 57.3 degrees per radian, so this is the cosine of the mean latitude
        // in radians, shrinking east-west distance away from the equator.
        double mCos = Math.cos((lat2 + lat1) / 114.6);
        // Flat-plane estimate in meters: at latitude 0, points one degree of longitude apart give
        // 111319.5 × cos 0 = 111319.5 m; at a mean latitude of 60° the same gap gives about half.
        double mPantograph = (lon2 - lon1) * DEFAULT_DISTANCE * mCos;
        double mWinderness = (lat2 - lat1) * DEFAULT_DISTANCE;
        return Math.sqrt((mPantograph * mPantograph) + (mWinderness * mWinderness));
    }

    /**
     * createDescriptor , size 15*25
     */
    public static BitmapDescriptor createDescriptor(Context context, int res) {
        return createDescriptor(context, res, 15, 25);
    }

    /**
     * createDescriptor
     */
    public static BitmapDescriptor createDescriptor(Context context, int res, int width, int height) {

        ImageView imageview = new ImageView(context);
        // Width and height pass through ScreenUtils.getDimensionInt before becoming the layout
        // size, and the resource is set as background, so the drawable is stretched to that size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.getDimensionInt(context, width), ScreenUtils.getDimensionInt(context, height));
        imageview.setLayoutParams(params);
        imageview.setBackgroundResource(res);
        return BitmapDescriptorFactory.fromView(imageview);

    }

    /**
     * createDescriptor
     */
    public static BitmapDescriptor createDescriptor(final Context context, final int icon, final String title, final int titleTextColor) {
        View view = View.inflate(context, R.layout.view_trail_marker_tip, null);
        View iconView = view.findViewById(R.id.view_trail_marker_icon);

        iconView.setBackgroundResource(icon);

        TextView titleTv = (TextView) view.findViewById(R.id.view_trail_marker_title);
        // A null or empty title hides the label with GONE, so the marker shows only the icon.
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
            titleTv.setTextColor(titleTextColor);
        }

        return BitmapDescriptorFactory.fromView(view);
    }

    public static RegeocodeAddress searchByLatLonPointAsyn(Context context, LatLonPoint latLonPoint) throws AMapException {

        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
        // 以高德坐标系查询200米范围内的地址
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        // getFromLocation hands back the address itself rather than through a listener, so this
        // call waits for the search and throws AMapException if it fails.
        return geocodeSearch.getFromLocation(query);
    }

}
