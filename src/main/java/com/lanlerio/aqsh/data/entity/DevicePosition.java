/*
 * ActiveAndroid table row holding the latest known position of a device. It stores battery,
 * location type, direction, hemisphere strings, two latitude/longitude pairs, a time string, speed
 * and gpsrang. Every field is public, so the getters and setters are optional access paths and do
 * not guard any value.
 */
package com.lanlerio.aqsh.data.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "t_device_position")
public class DevicePosition extends Model {

    /**
     * Unique did with REPLACE keeps at most one row per device: saving a new position for the same
     * did replaces the old row.
     */
    @Column(name = "did" ,unique = true , onUniqueConflict = Column.ConflictAction.REPLACE)
    public String did;

    /**
     * Stored as a byte, so values above 127 would wrap to negative numbers.
     */
    @Column(name = "battery")
    public byte battery;

    /**
     * 定位类型
     */
    @Column(name = "data_type")
    public int datatype;

    /**
     * Direction and speed are floats, while lat, lng, lat_co and lng_co are doubles.
     */
    @Column(name = "direction")
    public float direction;

    /**
     * The hemisphere markers are kept as strings beside the numeric coordinates; nothing here
     * checks that they agree with the signs of lat or lng.
     */
    @Column(name = "eastwest")
    public String eastwest;

    @Column(name = "northsouth")
    public String northsouth;

    @Column(name = "lat")
    public double lat;

    @Column(name = "lng")
    public double lng;

    @Column(name = "lat_co")
    public double lat_co;

    @Column(name = "lng_co")
    public double lng_co;

    @Column(name = "position_date")
    public String positiondate;

    @Column(name = "speed")
    public float speed;

    /**
     * gpsrang has no getter or setter and is reached only through the public field.
     */
    @Column(name = "gpsrang")
    public float gpsrang;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public byte getBattery() {
        return battery;
    }

    public void setBattery(byte battery) {
        this.battery = battery;
    }

    /**
     * Returns the stored int, while the setter below takes a byte.
     */
    public int getDatatype() {
        return datatype;
    }

    /**
     * Accepts only a byte, which widens to int; a value outside -128 to 127 must be written to the
     * field directly.
     */
    public void setDatatype(byte datatype) {
        this.datatype = datatype;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public String getEastwest() {
        return eastwest;
    }

    public void setEastwest(String eastwest) {
        this.eastwest = eastwest;
    }

    public String getNorthsouth() {
        return northsouth;
    }

    public void setNorthsouth(String northsouth) {
        this.northsouth = northsouth;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat_co() {
        return lat_co;
    }

    public void setLat_co(double lat_co) {
        this.lat_co = lat_co;
    }

    public double getLng_co() {
        return lng_co;
    }

    public void setLng_co(double lng_co) {
        this.lng_co = lng_co;
    }

    public String getPositiondate() {
        return positiondate;
    }

    public void setPositiondate(String positiondate) {
        this.positiondate = positiondate;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
