/*
 * Holds map display constants for GPS, base-station (LBS) and WiFi fixes: resource ids per data
 * type, zoom levels, and two helpers that choose an accuracy-circle radius and a marker icon. Data
 * types 1, 2 and 3 key every per-type map. Adding a type therefore means adding an entry to each
 * of those maps and widening the clamp in getRadius.
 */
package com.lanlerio.aqsh.common.config;

import com.amap.api.maps.model.LatLng;
import com.lanlerio.aqsh.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 地图配置信息
 */
public class MapConfig {

    public static final int MAP_TYPE_STANDARD = 0;
    public static final int MAP_TYPE_SATELLITE = 1;
    public static final int MAP_TYPE_TRAFFIC = 2;
    public static final int[] MAP_TYPES = new int[]{MAP_TYPE_STANDARD, MAP_TYPE_SATELLITE, MAP_TYPE_TRAFFIC};

    public static final int DATA_TYPE_GPS = 1;
    public static final Integer DATA_TYPE_LBS = 2;
    public static final Integer DATA_TYPE_WIFI = 3;

    public static final int COLOR_FILL_CIRCLE = R.color.map_circle_fill_color;
    public static final int ICON_SELF = R.drawable.location_icon_self;
    /**
     * getIcon switches to the arrow icon only when speed is strictly greater than this value.
     */
    public static final float SPEED = 4.0f;
    public static final int ICON_SPEED = R.drawable.location_icon_arrow_gps;
    public static final int COLOR_SELF = R.color.location_text_color_self;
    public static final float MAP_ZOOM = 17f;
    public static final float SAFE_AREA_ZOOM = 14f;
    public static final int POLYLINE_WIDTH = 2;
    public static final float SPEED_MIN_FILTER = 16.0f;

    public static final Map<Integer, Integer> ICONS = new HashMap<>(3);
    static {
        ICONS.put(DATA_TYPE_GPS, R.drawable.location_icon_gps);
        ICONS.put(DATA_TYPE_LBS, R.drawable.location_icon_lbs);
        ICONS.put(DATA_TYPE_WIFI, R.drawable.location_icon_wifi);
    }

    public static final Map<Integer, Integer> LABELS = new HashMap<>(3);
    static {
        LABELS.put(DATA_TYPE_GPS, R.string.data_type_gps);
        LABELS.put(DATA_TYPE_LBS, R.string.data_type_base_station);
        LABELS.put(DATA_TYPE_WIFI, R.string.data_type_wifi);
    }

    public static final Map<Integer, Integer> COLORS = new HashMap<>(3);
    static {
        COLORS.put(DATA_TYPE_GPS, R.color.location_text_color_gps);
        COLORS.put(DATA_TYPE_LBS, R.color.location_text_color_base_station);
        COLORS.put(DATA_TYPE_WIFI, R.color.location_text_color_wifi);
    }

    public static final Map<Integer, Integer> ICONS_DATA_TYPE = new HashMap<>(3);
    static {
        ICONS_DATA_TYPE.put(DATA_TYPE_GPS, R.drawable.info_window_gps);
        ICONS_DATA_TYPE.put(DATA_TYPE_LBS, R.drawable.info_window_lbs);
        ICONS_DATA_TYPE.put(DATA_TYPE_WIFI, R.drawable.info_window_wifi);
    }

    public static final Map<Integer, Integer> ICONS_BATTERY = new HashMap<>(4);
    static {
        // Battery icons are keyed 0 to 3; any other level finds no entry.
        ICONS_BATTERY.put(0, R.drawable.info_window_battery_01);
        ICONS_BATTERY.put(1, R.drawable.info_window_battery_02);
        ICONS_BATTERY.put(2, R.drawable.info_window_battery_03);
        ICONS_BATTERY.put(3, R.drawable.info_window_battery_04);
    }

    public static final Map<Integer, Integer> CIRCLE_RADIUS = new HashMap<>(3);
    static {
        CIRCLE_RADIUS.put(DATA_TYPE_GPS, 20);
        CIRCLE_RADIUS.put(DATA_TYPE_LBS, 100);
        CIRCLE_RADIUS.put(DATA_TYPE_WIFI, 50);
    }

    public static final Map<Integer, Integer> TRAIL_ICONS = new HashMap<>(6);
    static {
        // Even keys map to left drawables and odd keys to right ones, in pairs for GPS (0, 1),
        // base station (2, 3) and WiFi (4, 5).
        TRAIL_ICONS.put(0, R.drawable.trail_gps_left);
        TRAIL_ICONS.put(1, R.drawable.trail_gps_right);
        TRAIL_ICONS.put(2, R.drawable.trail_base_station_left);
        TRAIL_ICONS.put(3, R.drawable.trail_base_station_right);
        TRAIL_ICONS.put(4, R.drawable.trail_wifi_left);
        TRAIL_ICONS.put(5, R.drawable.trail_wifi_right);
    }


    public static final LatLng DEFAULT_CENTER_POSITION = new LatLng(22.567834575995036,113.86763557645227);
    public static  final long FIRST_LOADED_TIME_DELAY = 5L;
    public static final float getRadius(int datatype, float accuracy){
        // The reported accuracy is used only for GPS with accuracy above zero; !(accuracy > 0)
        // also catches NaN. In every other case the type is clamped to 1..3 and its table radius
        // is used. Example: GPS with 35 gives 35, GPS with 0 gives 20, LBS gives 100, and type 9
        // clamps to 3 and gives 50.
        float radius = accuracy;
        if( datatype != MapConfig.DATA_TYPE_GPS || !(accuracy > 0)){
            int type = Math.max(datatype, MapConfig.DATA_TYPE_GPS);
            type = Math.min(type, MapConfig.DATA_TYPE_WIFI);
            radius = CIRCLE_RADIUS.get(type);
        }
        return radius;
    }

    /**
     * -2000 lies outside every valid latitude and longitude, so it cannot be mistaken for a real
     * position.
     */
    public static final double ERROR_LATITUDE = -2000d;
    public static final double ERROR_LONGITUDE = -2000d;

    public static final int getIcon(int datatype, double speed){
        // datatype must be 1, 2 or 3. Any other value finds no ICONS entry, and unboxing that null
        // throws NullPointerException. Example: GPS at speed 5 gets the arrow icon, while GPS at
        // speed 4 gets the plain GPS icon.
        if(datatype == MapConfig.DATA_TYPE_GPS && speed > MapConfig.SPEED){
            return MapConfig.ICON_SPEED;
        }
        return ICONS.get(datatype);
    }
}
