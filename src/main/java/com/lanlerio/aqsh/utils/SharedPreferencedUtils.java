/*
 * Wraps one SharedPreferences store, picked by name or as the app default through the two
 * factories, with typed getters that fall back to a default when the key is absent and setters
 * that each write one key through apply. Every factory call makes a new wrapper, but wrappers for
 * the same file share the same store underneath, so they see each other's writes. Doubles are
 * stored under long keys.
 */
package com.lanlerio.aqsh.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Wrapper over one preferences file. Writes are applied at once: a read that follows sees them.
 */
public class SharedPreferencedUtils {

    private final SharedPreferences mPreferences;

    private SharedPreferencedUtils(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    /**
     * The preferences file of that name (Android keeps one SharedPreferences per file).
     */
    public static SharedPreferencedUtils getInstance(Context context, String name) {
        // The application context is used so the wrapper keeps no reference to an activity.
        return new SharedPreferencedUtils(context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /**
     * The app's default preferences.
     */
    public static SharedPreferencedUtils getDefault(Context context) {
        return new SharedPreferencedUtils(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()));
    }

    public String getString(String key) {
        // Null when the key is absent.
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply changes the in-memory store at once and writes to disk in the background, so the
        // call does not wait for the disk.
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // False when the key is absent.
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    /**
     * Doubles are kept as their long bits.
     */
    public double getDouble(String key, double defValue) {
        // contains is checked first, so a missing key gives defValue and not the 0.0 that the long
        // default 0 would decode to; a key holding another type makes getLong throw
        // ClassCastException.
        return mPreferences.contains(key) ? Double.longBitsToDouble(mPreferences.getLong(key, 0)) : defValue;
    }

    public void putDouble(String key, double value) {
        // doubleToLongBits keeps the exact value, which a float could not; 1.5 is stored as the
        // long 0x3FF8000000000000.
        mPreferences.edit().putLong(key, Double.doubleToLongBits(value)).apply();
    }
}
