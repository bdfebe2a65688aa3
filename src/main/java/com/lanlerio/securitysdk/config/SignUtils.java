package com.lanlerio.securitysdk.config;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
