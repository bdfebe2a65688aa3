/*
 * Geofence reply in which each RailInfo is a circle set by a centre latitude and longitude and a
 * radius in metres, plus a number.
 */
package com.lanlerio.securitysdk.response;

import java.util.List;

/**
 * 获取围栏信息接口
 */

public class FindRailResponse extends BaseResponse {
    public List<RailInfo> data;

    public class RailInfo{

        public long id;

        public int radii; //半径m

        public int number;

        public double lat; //纬度

        public double lng; //经度
    }
}
