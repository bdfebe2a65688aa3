/*
 * SDK position record with public mutable fields. EntityParseUtils copies all of them except id
 * into the app's DevicePosition entity.
 */
package com.lanlerio.securitysdk.bean;

public class DevicePosition {

  public long id;
  public String did;
  public int battery;
  public int datatype;
  public float gpsrang;
  public float direction;
  public String eastwest;
  public double lat;
  public double lng;
  public double lat_co;
  public double lng_co;
  public String northsouth;
  public String positiondate;
  public float speed;
}
