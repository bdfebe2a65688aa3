package com.lanlerio.aqsh.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Access to the phone: SMS, dialer, browser, contacts, device id, vibrator and keyboard.
 */
public class AccessUtils {

    /**
     * Sends a text message; sent is fired when it has gone out.
     */
    public static void sendSms(String phone, String content, PendingIntent sent) {
        SmsManager.getDefault().sendTextMessage(phone, null, content, sent, null);
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callPhoneNumber(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * Opens the address in the browser.
     */
    public static void gotoUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The phone's device id, or ANDROID_ID when that is not available or not allowed.
     */
    public static String getImei(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            LogUtils.log("getImei", e);
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    /**
     * A stable push token for this user and device. The app id is left out: HomeActionImpl stores
     * a token made with one app id and binds with one made with another, and both must agree.
     */
    public static String getSoftToken(Context context, String appId, String loginName) {
        return StringUtils.MD5(loginName + ":" + getImei(context));
    }

    /**
     * The first phone number of the contact the cursor (from a contact pick) points at; null if
     * it has none.
     */
    public static String parseContact(Context context, Cursor cursor) {
        if (!cursor.moveToFirst()) {
            return null;
        }
        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
        if (phones == null) {
            return null;
        }
        try {
            return phones.moveToFirst() ? phones.getString(0) : null;
        } finally {
            phones.close();
        }
    }

    /**
     * The given columns of the contact the cursor points at.
     */
    public static Map<String, String> parseContactForName(Context context, Cursor cursor, String[] columns) {
        Map<String, String> result = new HashMap<>();
        if (cursor.moveToFirst()) {
            for (String column : columns) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    result.put(column, cursor.getString(index));
                }
            }
        }
        return result;
    }

    /**
     * A short vibration.
     */
    public static void vibrator(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(100);
        }
    }

    /**
     * Hides the soft keyboard.
     */
    public static void endEdit(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
