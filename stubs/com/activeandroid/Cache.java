// Stand-in for ActiveAndroid's Cache: holds the open database and the table descriptions, and runs bound SQL.
package com.activeandroid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class Cache {

    private static final String TAG = "ActiveAndroid";

    private static SQLiteOpenHelper sHelper;
    private static final Map<Class<? extends Model>, TableInfo> sTables = new HashMap<>();
    static volatile boolean sLogging;

    private Cache() {
    }

    static synchronized void initialize(Context context, String name, int version) {
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created when their model class is first used (see getTableInfo).
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // No migrations: existing tables are kept as they are.
            }
        };
    }

    static synchronized void dispose() {
        closeDatabase();
        sHelper = null;
        sTables.clear();
    }

    public static synchronized SQLiteDatabase openDatabase() {
        return sHelper.getWritableDatabase();
    }

    public static synchronized void closeDatabase() {
        if (sHelper != null) {
            sHelper.close();
        }
    }

    /**
     * Forgets the table descriptions; they are read again (and their tables checked) on next use.
     */
    public static synchronized void clear() {
        sTables.clear();
    }

    /**
     * The description of a model's table, creating the table on its first use. The SQL runs outside
     * the lock, so a thread inside a transaction never waits for another thread here.
     */
    public static TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info;
        synchronized (Cache.class) {
            info = sTables.get(type);
            if (info == null) {
                info = new TableInfo(type);
                sTables.put(type, info);
            }
        }
        if (!info.mCreated) {
            String sql = info.createSql();
            log(sql, null);
            openDatabase().execSQL(sql);
            info.mCreated = true;
        }
        return info;
    }

    /**
     * Runs a query with its arguments bound by type (see TableInfo.toSql).
     */
    public static Cursor rawQuery(String sql, final Object[] args) {
        log(sql, args);
        return openDatabase().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                bind(query, args);
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null);
    }

    /**
     * Compiles a statement with its arguments bound by type; the caller executes and closes it.
     */
    public static SQLiteStatement compile(String sql, Object[] args) {
        log(sql, args);
        SQLiteStatement statement = openDatabase().compileStatement(sql);
        bind(statement, args);
        return statement;
    }

    private static void bind(SQLiteProgram program, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            Object value = TableInfo.toSql(args[i]);
            if (value == null) {
                program.bindNull(i + 1);
            } else if (value instanceof Long) {
                program.bindLong(i + 1, (Long) value);
            } else if (value instanceof Double) {
                program.bindDouble(i + 1, (Double) value);
            } else {
                program.bindString(i + 1, (String) value);
            }
        }
    }

    private static void log(String sql, Object[] args) {
        if (sLogging) {
            Log.d(TAG, args == null ? sql : sql + " " + Arrays.toString(args));
        }
    }
}
