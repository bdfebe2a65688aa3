/*
 * Encrypts and decrypts text with RC4, turning UTF-8 text into a lowercase hex string and back.
 * Both directions run the same keystream XOR in rc4, so hex made with a key is turned back into
 * the text by the same key.
 */
package com.lanlerio.aqsh.utils;

import java.nio.charset.Charset;

/**
 * RC4 stream cipher; the cipher text is kept as hex text.
 */
public class Rc4Encrypt {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Encrypts the text with the key and returns the bytes as lowercase hex.
     */
    public static String encry_RC4_string(String data, String key) {
        if (data == null || key == null) {
            return "";
        }
        byte[] out = rc4(data.getBytes(UTF8), key.getBytes(UTF8));
        StringBuilder sb = new StringBuilder(out.length * 2);
        for (byte b : out) {
            // Each byte becomes two hex digits, high nibble first; masking with 0xF drops the sign
            // bits, so byte -1 gives "ff".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /**
     * Decrypts hex text made by encry_RC4_string; null or "" gives "".
     */
    public static String decry_RC4(String data, String key) {
        if (data == null || data.isEmpty() || key == null) {
            return "";
        }
        // Two hex digits per byte; with an odd length the last digit is not read.
        byte[] in = new byte[data.length() / 2];
        for (int i = 0; i < in.length; i++) {
            // parseInt gives 0 to 255 and the cast keeps the low eight bits, so "ff" becomes byte
            // -1; a non-hex pair throws NumberFormatException.
            in[i] = (byte) Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(rc4(in, key.getBytes(UTF8)), UTF8);
    }

    private static byte[] rc4(byte[] input, byte[] key) {
        // The state is rebuilt on every call, so each call starts the keystream from the
        // beginning.
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        // Key scheduling: the key bytes repeat in a cycle to shuffle the 256 entries, and & 0xFF
        // reads each key byte as 0 to 255.
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xFF)) & 0xFF;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[input.length];
        for (int k = 0, i = 0, j = 0; k < input.length; k++) {
            i = (i + 1) & 0xFF;
            j = (j + s[i]) & 0xFF;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            // The input is XORed with the next keystream byte, so running rc4 twice with the same
            // key gives back the input.
            out[k] = (byte) (input[k] ^ s[(s[i] + s[j]) & 0xFF]);
        }
        return out;
    }
}
