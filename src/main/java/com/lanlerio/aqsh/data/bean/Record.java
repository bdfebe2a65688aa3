/*
 * Plain track-point bean that pairs cell-tower ids, speed, location type, two latitude/longitude
 * pairs and a time string with an AMap reverse-geocoded address. It does not implement
 * Serializable, so it cannot go through Java serialization the way the Serializable beans can.
 */
package com.lanlerio.aqsh.data.bean;

import com.amap.api.services.geocoder.RegeocodeAddress;

/**
 * 轨迹记录bean
 *
 */
public class Record {

    public long id;

    /**
     * 基站
     */
    public long cid1;
    /**
     * 基站定位的代码
     */
    public long lac1;

    /**
     * 速度
     */
    public double speed;

    /**
     * 定位类型
     */
    public int datatype;

    /**
     * 纬度
     */
    public double lat;

    /**
     * 经度
     */
    public double lng;

    /**
     * Second latitude kept beside lat; nothing here derives one from the other, so callers must
     * fill each themselves.
     */
    public double lat_co;

    public double lng_co;

    /**
     * 定位时间
     */
    public String positiondate;

    /**
     * 地理位置解释
     */
    public RegeocodeAddress address;

    /**
     * Only positiondate is quoted; address is joined through its own toString, so an address not
     * yet geocoded prints as null.
     */
    @Override
    public String toString() {
        return "Record{" +
                "id=" + id +
                ", cid1=" + cid1 +
                ", lac1=" + lac1 +
                ", speed=" + speed +
                ", datatype=" + datatype +
                ", lat=" + lat +
                ", lng=" + lng +
                ", lat_co=" + lat_co +
                ", lng_co=" + lng_co +
                ", positiondate='" + positiondate + '\'' +
                ", address=" + address +
                '}';
    }
}
