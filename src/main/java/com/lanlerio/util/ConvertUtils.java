package com.lanlerio.util;

public class ConvertUtils {
    public static int parseInteger(String value) {
        // Unparseable input yields 0.
        return parseInteger(value, 0);
    }

    /**
     * Any parse failure, including null or overflow, yields def.
     */
    public static int parseInteger(String value, int def) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            // not a number: fall back to the default
        }
        return def;
    }
}
