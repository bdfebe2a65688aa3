/*
 * Validates phone numbers and "HH:mm-HH:mm" time slots with regular expressions, parses separated
 * key/value text into an ordered map, and makes hex text through the shared toHex: uppercase from
 * GBK bytes, lowercase for MD5 digests. encodeURIComponent adjusts URLEncoder output to the
 * JavaScript form.
 */
package com.lanlerio.aqsh.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * String checks and conversions.
 */
public class StringUtils {

    /**
     * A time of day "HH:mm".
     */
    public static final String REG_TIME = "^([01][0-9]|2[0-3]):[0-5][0-9]$";

    /**
     * An optional leading plus, then 3 to 20 digits; spaces and dashes fail.
     */
    private static final String REG_PHONE = "^\\+?[0-9]{3,20}$";

    public static boolean matches(String regex, String input) {
        // Pattern.matches needs the whole input to match; null is no match.
        return input != null && Pattern.matches(regex, input);
    }

    public static boolean verifyPhoneNumber(String phone) {
        return matches(REG_PHONE, phone);
    }

    /**
     * Checks a time slot "HH:mm-HH:mm", e.g. "22:00-07:00".
     */
    public static boolean verifyTimeSlot(String slot) {
        // Length 11 and the dash at index 5 make each half exactly five characters; "22:00-07:00"
        // passes since start and end are checked apart, while "24:00-07:00" fails the hour rule.
        return slot != null && slot.length() == 11 && slot.charAt(5) == '-'
                && matches(REG_TIME, slot.substring(0, 5)) && matches(REG_TIME, slot.substring(6));
    }

    /**
     * Splits "k1-v1,k2-v2," into a map (entry and key/value separators given); empty for null.
     */
    public static Map<String, String> stringSplit2Map(String src, String entrySep, String kvSep) {
        // LinkedHashMap keeps the order entries appear in; a repeated key keeps its first position
        // and takes the last value.
        Map<String, String> map = new LinkedHashMap<>();
        if (src == null) {
            return map;
        }
        // Pattern.quote makes the separator literal, so "|" or "." split as plain text; split
        // drops trailing empty parts, so a final separator adds nothing.
        for (String entry : src.split(Pattern.quote(entrySep))) {
            int i = entry.indexOf(kvSep);
            // An entry with no separator or an empty key (index 0) is skipped; only the first
            // kvSep splits, so "a-b-c" maps "a" to "b-c".
            if (i > 0) {
                map.put(entry.substring(0, i), entry.substring(i + kvSep.length()));
            }
        }
        return map;
    }

    /**
     * Uppercase hex of the text's GBK bytes (the watch reads GBK).
     */
    public static String toHexString(String text) {
        if (text == null) {
            return "";
        }
        return toHex(text.getBytes(Charset.forName("GBK")), "0123456789ABCDEF");
    }

    /**
     * Lowercase hex MD5 of the text's UTF-8 bytes.
     */
    public static String MD5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // MD5 is a required algorithm on Java and Android, so the checked exception is turned
            // into an unchecked one.
            return toHex(md.digest(text.getBytes(Charset.forName("UTF-8"))), "0123456789abcdef");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Encodes like JavaScript's encodeURIComponent.
     */
    public static String encodeURIComponent(String s) {
        try {
            // URLEncoder does form encoding, so the "+" it uses for a space becomes %20 and the
            // characters encodeURIComponent leaves as they are are put back; "a b!" gives
            // "a%20b!".
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("%21", "!")
                    .replace("%27", "'").replace("%28", "(").replace("%29", ")").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes, String digits) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each nibble indexes the digit string; masking the shifted byte with 0xF keeps the
            // index in 0 to 15 despite sign extension.
            sb.append(digits.charAt((b >> 4) & 0xF)).append(digits.charAt(b & 0xF));
        }
        return sb.toString();
    }
}
