/*
 * Track reply listing PositionRecord points, where getData and setData work on the public data
 * field directly.
 */
package com.lanlerio.securitysdk.response;

import java.util.List;

/**
 * 获取定位轨迹
 */
public class PositionRecordResponse extends BaseResponse {

    public List<PositionRecord> data;

    public List<PositionRecord> getData() {
        return data;
    }

    public void setData(List<PositionRecord> data) {
        this.data = data;
    }

    /**
     * One track point. Raw lng and lat sit beside a converted lng_co and lat_co pair, cid1 and
     * lac1 hold cell data, and the hemisphere arrives as strings.
     */
    public class PositionRecord {
        public long id;

        public int cid1; //cid 基站定位

        public long lac1; //lac 基站定位

        public byte datatype; //0 GPS 1 基站 2 WiFi

        public double lng; //经度

        public double lat; //纬度

        public double lng_co; //转换出来后的百度坐标系

        public double lat_co; //转换出来后的百度坐标系

        public double speed ; //速度

        public String northsouth ; //南北极

        public String eastwest ; //东西极

        public String positiondate;
    }
}
