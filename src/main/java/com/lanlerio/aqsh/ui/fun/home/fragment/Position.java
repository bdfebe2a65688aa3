/*
 * Mutable holder pairing a map position and a data-type code with up to three extra values, keyed
 * by the constants.
 */
package com.lanlerio.aqsh.ui.fun.home.fragment;

import com.amap.api.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;

public class Position {
    public static final String KEY_ADDRESS = "KEY_ADDRESS";
    public static final String KEY_DEVICE_POSITION = "KEY_DEVICE_POSITION";
    public static final String KEY_DEVICE = "KEY_DEVICE";

    public final Map<String, Object> obj = new HashMap<>(3);
    public int dataType;
    public LatLng position;
}
