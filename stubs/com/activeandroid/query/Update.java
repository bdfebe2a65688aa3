// Stand-in for ActiveAndroid's Update: "UPDATE table SET ... WHERE ..." with bound arguments.
package com.activeandroid.query;

import android.database.sqlite.SQLiteStatement;

import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Update {

    private final String mTable;
    private String mSet;
    private String mWhere = "";
    private final List<Object> mArgs = new ArrayList<>();

    public Update(Class<? extends Model> type) {
        mTable = Cache.getTableInfo(type).getTableName();
    }

    /**
     * The SET clause, e.g. "chat_status=?"; call before where().
     */
    public Update set(String set, Object... args) {
        mSet = set;
        Collections.addAll(mArgs, args);
        return this;
    }

    public Update where(String where, Object... args) {
        mWhere = " WHERE " + where;
        Collections.addAll(mArgs, args);
        return this;
    }

    public void execute() {
        SQLiteStatement update = Cache.compile("UPDATE " + mTable + " SET " + mSet + mWhere, mArgs.toArray());
        try {
            update.executeUpdateDelete();
        } finally {
            update.close();
        }
    }
}
