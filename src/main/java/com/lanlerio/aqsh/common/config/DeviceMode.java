/*
 * Lists watch model codes as lowercase strings and puts some of them into two static lists, one
 * documented as models with profiles and one as a whitelist.
 */
package com.lanlerio.aqsh.common.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 设备型号
 */

public class DeviceMode {
    public final static String MODE_G36 = "g36";
    public final static String MODE_G36A = "g36a";
    public final static String MODE_G36C = "g36c";
    public final static String MODE_G36D = "g36d";
    public final static String MODE_G36F = "g36f";
    public final static String MODE_G65 = "g65";
    public final static String MODE_G66 = "g66";
    public final static String MODE_G69 = "g69";
    public final static String MODE_G72 = "g72";
    public final static String MODE_G75 = "g75";
    public final static String MODE_G601 = "g601";
    public final static String MODE_G58 = "g58";

    /**
     * 有档案的
     */
    public static List<String> mProfileDeviceMode = new ArrayList<>(5);
    static{
        // The list starts with capacity 5 but is given six models; ArrayList grows as needed. G36C
        // is in both lists, and G36A, G36D, G36F, G65 and G58 are in neither.
        mProfileDeviceMode.add(MODE_G36C);
        mProfileDeviceMode.add(MODE_G66);
        mProfileDeviceMode.add(MODE_G69);
        mProfileDeviceMode.add(MODE_G72);
        mProfileDeviceMode.add(MODE_G75);
        mProfileDeviceMode.add(MODE_G601);
    }

    /**
     * 白名单
     */
    public static List<String> mWhiteListDeviceMode = new ArrayList<>(5);
    static{
        mWhiteListDeviceMode.add(MODE_G36);
        mWhiteListDeviceMode.add(MODE_G36C);
    }


}
