/*
 * Plain field bag for one bpm reading; createtime stays an unparsed String.
 */
package com.lanlerio.securitysdk.bean;

public class Bpm {

    public long id;

    public int bpm;
    public String device_info_id;
    public String createtime;
}
