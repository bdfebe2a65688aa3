// Stand-in for ActiveAndroid's From: the WHERE/ORDER BY/LIMIT part of a select or delete, with bound arguments.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Conditions from where() and and() are joined with AND; each keeps its own "?" arguments.
 */
public final class From<T extends Model> {

    private final TableInfo mTable;
    private final boolean mDelete;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mArgs = new ArrayList<>();
    private String mOrderBy;
    private int mLimit = -1;

    From(Class<T> type, boolean delete) {
        mTable = Cache.getTableInfo(type);
        mDelete = delete;
    }

    public From<T> where(String clause, Object... args) {
        return and(clause, args);
    }

    public From<T> and(String clause, Object... args) {
        mWhere.append(mWhere.length() == 0 ? " WHERE (" : " AND (").append(clause).append(')');
        Collections.addAll(mArgs, args);
        return this;
    }

    public From<T> orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From<T> limit(int limit) {
        mLimit = limit;
        return this;
    }

    /**
     * The matching rows; for a Delete, removes them and returns null.
     */
    public List<T> execute() {
        if (mDelete) {
            SQLiteStatement delete = Cache.compile("DELETE FROM " + mTable.getTableName() + mWhere, mArgs.toArray());
            try {
                // Only the DELETE runs here. ActiveAndroid's own From, after executing a delete,
                // also notifies the content resolver of a change on the model's provider URI, so
                // observers of that URI get no notice from this stub.
                delete.executeUpdateDelete();
            } finally {
                delete.close();
            }
            return null;
        }
        return query(mLimit);
    }

    /**
     * The first matching row, or null.
     */
    public T executeSingle() {
        List<T> rows = query(1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public int count() {
        SQLiteStatement count = Cache.compile("SELECT COUNT(*) FROM " + mTable.getTableName() + mWhere, mArgs.toArray());
        try {
            return (int) count.simpleQueryForLong();
        } finally {
            count.close();
        }
    }

    private List<T> query(int limit) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(mTable.getTableName()).append(mWhere);
        if (mOrderBy != null) {
            sql.append(" ORDER BY ").append(mOrderBy);
        }
        if (limit >= 0) {
            sql.append(" LIMIT ").append(limit);
        }
        List<T> rows = new ArrayList<>();
        Cursor cursor = Cache.rawQuery(sql.toString(), mArgs.toArray());
        try {
            while (cursor.moveToNext()) {
                rows.add(mTable.<T>load(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
