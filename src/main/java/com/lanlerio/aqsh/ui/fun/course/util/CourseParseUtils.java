/*
 * Expands a dash-separated class-time string of eight-digit slots into "HH:mm-HH:mm" strings, one
 * per course.
 */
package com.lanlerio.aqsh.ui.fun.course.util;

/**
 * 课表 时间转换工具类
 */
public class CourseParseUtils {

    public static String[] parseClassTime(String classtime, int COURSE_COUNT) {
        String[] split = classtime.split("-");
        String[] mTimes = new String[COURSE_COUNT];
        // For example, "08000845" becomes "08:00-08:45". If the piece count differs from
        // COURSE_COUNT, every entry stays null.
        if (split.length == COURSE_COUNT) {
            for (int i = 0; i < COURSE_COUNT; i++) {
                String item = split[i];
                mTimes[i] = "" + item.substring(0, 2) + ":" + item.substring(2, 4) + "-" + item.substring(4, 6) + ":" + item.substring(6, 8);
            }
        }
        return mTimes;
    }
}
