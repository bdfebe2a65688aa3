// Stand-in for the iFlytek speech service's text understanding: reads a reminder's date, time and content from the text.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Understands a reminder sentence such as "提醒我明天下午3点半开会" or "2024-05-01 08:30 take medicine".
 * A result with a time and some content has rc 0 and semantic.slots {datetime {date yyyy-MM-dd,
 * time HH:mm:ss}, content}; anything else has rc 4 and only the text.
 */
public class TextUnderstander {
    private static final String NUM = "(\\d{1,2}|[零一二两三四五六七八九十]{1,3})";
    private static final String PERIOD = "(凌晨|早上|上午|中午|下午|晚上)?\\s*";
    private static final Pattern YMD = Pattern.compile("(\\d{4})[-/.年](\\d{1,2})[-/.月](\\d{1,2})[日号]?");
    private static final Pattern MD = Pattern.compile(NUM + "月" + NUM + "[日号]");
    private static final Pattern REL = Pattern.compile("今天|明天|后天");
    private static final Pattern HM = Pattern.compile(PERIOD + "(\\d{1,2})[:：](\\d{2})(?::\\d{2})?");
    private static final Pattern CN = Pattern.compile(PERIOD + NUM + "点(半|" + NUM + "分?)?");
    private static final Pattern LEAD = Pattern.compile("^([\\s,，.。:：!！]|提醒我?)*");

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * This stub always reports set-up success (0), while the service passes an error code to
     * onInit when set-up fails.
     */
    public static TextUnderstander createTextUnderstander(Context context, final InitListener listener) {
        TextUnderstander understander = new TextUnderstander();
        if (listener != null) {
            understander.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return understander;
    }

    /**
     * Posts the result of the text to the listener on the main thread. Returns 0 (started).
     */
    public int understandText(final String text, final TextUnderstanderListener listener) {
        // This stub works the result out locally and never calls onError; the service sends the
        // text to its cloud to be understood, and a failed request is reported through onError.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(new UnderstanderResult(understand(text)));
            }
        });
        return 0;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The JSON result for the text. A missing date means today.
     */
    static String understand(String text) {
        // Only reminder sentences are understood here, and the JSON holds only text, rc and the
        // datetime and content slots; the service understands many kinds of request and adds more
        // fields, such as the name of the service that answered.
        String rest = text == null ? "" : text;
        Calendar day = Calendar.getInstance();
        String dateOrig = null;
        Matcher m = YMD.matcher(rest);
        if (m.find()) {
            day.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
        } else if ((m = MD.matcher(rest)).find() && number(m.group(1)) > 0 && number(m.group(2)) > 0) {
            day.set(day.get(Calendar.YEAR), number(m.group(1)) - 1, number(m.group(2)));
        } else if ((m = REL.matcher(rest)).find()) {
            day.add(Calendar.DAY_OF_MONTH, "明天".equals(m.group()) ? 1 : "后天".equals(m.group()) ? 2 : 0);
        } else {
            m = null;
        }
        if (m != null) {
            dateOrig = m.group();
            rest = cut(rest, m);
        }

        int hour = -1;
        int minute = 0;
        String timeOrig = null;
        if ((m = HM.matcher(rest)).find()) {
            hour = Integer.parseInt(m.group(2));
            minute = Integer.parseInt(m.group(3));
        } else if ((m = CN.matcher(rest)).find()) {
            hour = number(m.group(2));
            minute = m.group(3) == null ? 0 : "半".equals(m.group(3)) ? 30 : number(m.group(4));
        }
        if (hour >= 0) {
            String period = m.group(1);
            if (("下午".equals(period) || "晚上".equals(period)) && hour < 12
                    || "中午".equals(period) && hour < 11) {
                hour += 12;
            }
            timeOrig = m.group().trim();
            rest = cut(rest, m);
        }
        String content = LEAD.matcher(rest).replaceFirst("").replaceAll("[\\s,，.。!！]+$", "");

        JSONObject result = new JSONObject();
        try {
            result.put("text", text);
            if (hour < 0 || hour > 23 || minute < 0 || minute > 59 || content.isEmpty()) {
                result.put("rc", 4);
                return result.toString();
            }
            JSONObject datetime = new JSONObject();
            datetime.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()));
            datetime.put("dateOrig", dateOrig);
            datetime.put("time", String.format(Locale.US, "%02d:%02d:00", hour, minute));
            datetime.put("timeOrig", timeOrig);
            JSONObject slots = new JSONObject();
            slots.put("datetime", datetime);
            slots.put("content", content);
            result.put("rc", 0);
            result.put("semantic", new JSONObject().put("slots", slots));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result.toString();
    }

    private static String cut(String s, Matcher m) {
        return s.substring(0, m.start()) + s.substring(m.end());
    }

    /**
     * "12" or a Chinese number up to 99 ("九", "十五", "二十"); -1 when it is neither.
     */
    private static int number(String s) {
        if (Character.isDigit(s.charAt(0))) {
            return Integer.parseInt(s);
        }
        String digits = "零一二三四五六七八九";
        int ten = s.indexOf('十');
        if (ten < 0) {
            return s.length() == 1 ? (s.charAt(0) == '两' ? 2 : digits.indexOf(s.charAt(0))) : -1;
        }
        int tens = ten == 0 ? 1 : digits.indexOf(s.charAt(0));
        int ones = ten == s.length() - 1 ? 0 : digits.indexOf(s.charAt(ten + 1));
        return ten > 1 || tens < 0 || ones < 0 || s.length() > ten + 2 ? -1 : tens * 10 + ones;
    }
}
