// Stand-in for ActiveAndroid's entry point: opens the app's SQLite database and wraps its transactions.
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class ActiveAndroid {

    private ActiveAndroid() {
    }

    /**
     * Opens the database named by the manifest meta-data AA_DB_NAME, at version AA_DB_VERSION.
     */
    public static void initialize(Context context) {
        Bundle meta;
        try {
            meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        Cache.initialize(context, meta.getString("AA_DB_NAME"), meta.getInt("AA_DB_VERSION"));
    }

    public static void dispose() {
        Cache.dispose();
    }

    public static void setLoggingEnabled(boolean enabled) {
        Cache.sLogging = enabled;
    }

    /**
     * Transactions nest: the work commits when the outermost one ends and every level was marked
     * successful.
     */
    public static void beginTransaction() {
        Cache.openDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        Cache.openDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        Cache.openDatabase().endTransaction();
    }
}
