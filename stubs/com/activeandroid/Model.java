// Stand-in for ActiveAndroid's Model: one row of the table its @Table names, kept by its "Id" column.
package com.activeandroid;

import android.database.sqlite.SQLiteStatement;

public abstract class Model {

    /**
     * Row id, null until the model is saved or when it was not loaded from the table.
     */
    Long mId;

    /**
     * Inserts the model, or updates its row by id (inserting it again if that row is gone).
     *
     * @return the row id
     */
    public final Long save() {
        TableInfo info = Cache.getTableInfo(getClass());
        Object[] values = info.values(this);
        if (mId != null) {
            Object[] args = new Object[values.length + 1];
            System.arraycopy(values, 0, args, 0, values.length);
            args[values.length] = mId;
            SQLiteStatement update = Cache.compile(info.updateSql(), args);
            try {
                if (update.executeUpdateDelete() > 0) {
                    return mId;
                }
            } finally {
                update.close();
            }
        }
        SQLiteStatement insert = Cache.compile(info.insertSql(), values);
        try {
            mId = insert.executeInsert();
        } finally {
            insert.close();
        }
        return mId;
    }

    /**
     * Deletes the model's row; does nothing for a model that was never saved.
     */
    public final void delete() {
        if (mId == null) {
            return;
        }
        TableInfo info = Cache.getTableInfo(getClass());
        SQLiteStatement delete = Cache.compile("DELETE FROM " + info.getTableName() + " WHERE "
                + TableInfo.ID + "=?", new Object[]{mId});
        try {
            delete.executeUpdateDelete();
        } finally {
            delete.close();
        }
    }

    /**
     * Two models are equal when they are rows of the same table with the same id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return mId != null && o != null && o.getClass() == getClass() && mId.equals(((Model) o).mId);
    }

    @Override
    public int hashCode() {
        return mId == null ? System.identityHashCode(this) : 31 * getClass().hashCode() + mId.hashCode();
    }
}
