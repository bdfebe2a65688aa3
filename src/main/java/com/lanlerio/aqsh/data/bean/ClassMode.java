/*
 * Serializable holder for one class-mode entry: an id, an on/off flag, and begin and end time
 * strings.
 */
package com.lanlerio.aqsh.data.bean;

import java.io.Serializable;

public class ClassMode implements Serializable {

    public int id;
    /**
     * 表示是否打开
     */
    public boolean open;
    /**
     * 开始时间
     */
    public String begin;
    /**
     * 结束时间
     */
    public String end;
}
