package com.lanlerio.aqsh.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers. The server keeps times in UTC as "yyyy-MM-dd HH:mm:ss"; the "UTC" methods convert
 * between that and the phone's time zone.
 */
public class DateUtils {

    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private static SimpleDateFormat format(String pattern, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        format.setTimeZone(zone);
        return format;
    }

    /**
     * Parses local time text; null when it does not fit the pattern.
     */
    public static Date parseString2Date(String pattern, String text) {
        if (text == null) {
            return null;
        }
        try {
            return format(pattern, TimeZone.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getFormatDateTime(String pattern, Date date) {
        return format(pattern, TimeZone.getDefault()).format(date);
    }

    public static String getCurrentDate() {
        return getCurrentDate("yyyy-MM-dd");
    }

    public static String getCurrentDate(String pattern) {
        return getFormatDateTime(pattern, new Date());
    }

    /**
     * The date the given number of days back (negative: ahead).
     */
    public static Date getPastDateTime(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTime();
    }

    /**
     * "HH:mm" of now minus the given hours.
     */
    public static String getPastHour(int hours) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, -hours);
        return getFormatDateTime("HH:mm", calendar.getTime());
    }

    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int compareDateTime(Date a, Date b) {
        return a.compareTo(b);
    }

    /**
     * Sign of a - b; throws IllegalArgumentException when a text does not fit the pattern.
     */
    public static int compareDateTime(String pattern, String a, String b) {
        return Long.signum(compareDateTimeMillions(pattern, a, b));
    }

    /**
     * a - b in milliseconds, both "yyyy-MM-dd HH:mm:ss".
     */
    public static long compareDateTimeMillions(String a, String b) {
        return compareDateTimeMillions(DATE_TIME_PATTERN, a, b);
    }

    /**
     * a - b in milliseconds; throws IllegalArgumentException when a text does not fit the pattern.
     */
    public static long compareDateTimeMillions(String pattern, String a, String b) {
        SimpleDateFormat format = format(pattern, UTC);
        try {
            return format.parse(a).getTime() - format.parse(b).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("Cannot compare " + a + " and " + b + " as " + pattern, e);
        }
    }

    /**
     * Shifts a local date so that it reads as the UTC wall time.
     */
    public static Date trans2UTCTimeZoneDate(Date local) {
        long time = local.getTime();
        return new Date(time - TimeZone.getDefault().getOffset(time));
    }

    /**
     * The reverse of trans2UTCTimeZoneDate: a UTC wall time shifted to the local zone.
     */
    public static Date trans2CurrentTimeZoneDate(Date utc) {
        long time = utc.getTime();
        return new Date(time + TimeZone.getDefault().getOffset(time));
    }

    /**
     * Now as UTC "yyyy-MM-dd HH:mm:ss".
     */
    public static String trans2UTCTimeZoneDateTime(Date local) {
        return format(DATE_TIME_PATTERN, UTC).format(local);
    }

    /**
     * Local time text to UTC text in the same pattern; the text unchanged when it does not fit.
     */
    public static String trans2UTCTimeZoneDateTime(String local, String pattern) {
        return convert(local, pattern, TimeZone.getDefault(), UTC);
    }

    /**
     * UTC "yyyy-MM-dd HH:mm:ss" to local time in the same pattern; the text unchanged when it does
     * not fit.
     */
    public static String trans2CurrentTimeZoneDateTime(String utc) {
        return convert(utc, DATE_TIME_PATTERN, UTC, TimeZone.getDefault());
    }

    private static String convert(String text, String pattern, TimeZone from, TimeZone to) {
        if (text == null) {
            return null;
        }
        try {
            return format(pattern, to).format(format(pattern, from).parse(text));
        } catch (ParseException e) {
            return text;
        }
    }
}
