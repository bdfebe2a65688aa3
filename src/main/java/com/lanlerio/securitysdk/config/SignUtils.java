package com.lanlerio.securitysdk.config;

import com.lanlerio.aqsh.utils.StringUtils;

/**
 * Request signature: lowercase hex MD5 of the label, the timestamp and each value in order
 * (a null value counts as "").
 */
public class SignUtils {

    public static String getSign(long timestamp, String label, String... values) {
        StringBuilder sb = new StringBuilder(label).append(timestamp);
        if (values != null) {
            for (String value : values) {
                sb.append(value == null ? "" : value);
            }
        }
        return StringUtils.MD5(sb.toString());
    }
}
