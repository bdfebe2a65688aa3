/*
 * Serializable holder for one device's health figures on one day: steps, turnovers, weight,
 * remaining steps, the day string and a record id.
 */
package com.lanlerio.aqsh.data.bean;

import java.io.Serializable;

public class HealthData implements Serializable {

    /**
     * 健康数据的增长id
     */
    public long id;

    /**
     * 步数
     */
    public int step;
    /**
     * 翻身
     */
    public int turnover;
    /**
     * 体重
     */
    public float weight;
    /**
     * 设备id
     */
    public int device_info_id;
    /**
     * 当前日期
     */
    public String currentday;
    /**
     * 剩余步数量
     */
    public int stepover;

    /**
     * Builds a one-line bracketed dump of every field for logs; weight prints with Java's default
     * float formatting, and a null currentday prints as null.
     */
    @Override
    public String toString() {
        return "HealthData [id=" + id + ", step=" + step + ", turnover="
                + turnover + ", weight=" + weight + ", device_info_id="
                + device_info_id + ", currentday=" + currentday + ", stepover="
                + stepover + "]";
    }

}
