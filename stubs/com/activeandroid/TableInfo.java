// Stand-in for ActiveAndroid's table description: the @Table name and @Column fields of one Model class.
package com.activeandroid;

import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Maps the fields of a model to columns. Every table also has the primary key column "Id".
 */
public final class TableInfo {

    public static final String ID = "Id";

    private final Class<? extends Model> mType;
    private final String mName;
    private final List<Field> mFields = new ArrayList<>();
    private final List<Column> mColumns = new ArrayList<>();
    volatile boolean mCreated;

    TableInfo(Class<? extends Model> type) {
        mType = type;
        mName = type.getAnnotation(Table.class).name();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    field.setAccessible(true);
                    mFields.add(field);
                    mColumns.add(column);
                }
            }
        }
    }

    public String getTableName() {
        return mName;
    }

    /**
     * CREATE TABLE statement; unique columns carry their ON CONFLICT action.
     */
    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mName)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (int i = 0; i < mFields.size(); i++) {
            Column column = mColumns.get(i);
            sql.append(", ").append(column.name()).append(' ').append(sqlType(mFields.get(i).getType()));
            // Only UNIQUE with its conflict action is written here; ActiveAndroid also turns other
            // @Column settings, such as notNull and length, into column clauses, which this stub
            // leaves out.
            if (column.unique()) {
                sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
            }
        }
        return sql.append(')').toString();
    }

    /**
     * "INSERT INTO t (c1, c2) VALUES (?, ?)", bound with {@link #values(Model)}.
     */
    String insertSql() {
        StringBuilder cols = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (Column column : mColumns) {
            cols.append(cols.length() == 0 ? "" : ", ").append(column.name());
            marks.append(marks.length() == 0 ? "?" : ", ?");
        }
        return "INSERT INTO " + mName + " (" + cols + ") VALUES (" + marks + ")";
    }

    /**
     * "UPDATE t SET c1=?, c2=? WHERE Id=?", bound with the values and then the id.
     */
    String updateSql() {
        StringBuilder sql = new StringBuilder("UPDATE ").append(mName).append(" SET ");
        for (int i = 0; i < mColumns.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(mColumns.get(i).name()).append("=?");
        }
        return sql.append(" WHERE ").append(ID).append("=?").toString();
    }

    /**
     * The column values of a model, in column order, ready for binding.
     */
    Object[] values(Model model) {
        Object[] values = new Object[mFields.size()];
        try {
            for (int i = 0; i < values.length; i++) {
                values[i] = toSql(mFields.get(i).get(model));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /**
     * Builds a model from the cursor's current row. A NULL leaves a primitive field at its default.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends Model> T load(Cursor cursor) {
        try {
            Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
            constructor.setAccessible(true);
            Model model = constructor.newInstance();
            model.mId = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
            for (int i = 0; i < mFields.size(); i++) {
                Field field = mFields.get(i);
                Class<?> type = field.getType();
                int index = cursor.getColumnIndexOrThrow(mColumns.get(i).name());
                Object value;
                if (cursor.isNull(index)) {
                    if (type.isPrimitive()) {
                        continue;
                    }
                    value = null;
                } else if (type == String.class) {
                    value = cursor.getString(index);
                } else if (type == int.class || type == Integer.class) {
                    value = cursor.getInt(index);
                } else if (type == long.class || type == Long.class) {
                    value = cursor.getLong(index);
                } else if (type == short.class || type == Short.class) {
                    value = cursor.getShort(index);
                } else if (type == byte.class || type == Byte.class) {
                    value = (byte) cursor.getInt(index);
                } else if (type == boolean.class || type == Boolean.class) {
                    value = cursor.getInt(index) != 0;
                } else if (type == float.class || type == Float.class) {
                    value = cursor.getFloat(index);
                } else if (type == double.class || type == Double.class) {
                    value = cursor.getDouble(index);
                } else if (type == Date.class) {
                    value = new Date(cursor.getLong(index));
                } else if (type.isEnum()) {
                    value = Enum.valueOf((Class) type, cursor.getString(index));
                } else {
                    // Fields typed as another Model reach this throw in this stub, while
                    // ActiveAndroid stores them as that row's id.
                    throw new IllegalArgumentException("Unsupported column type " + type);
                }
                field.set(model, value);
            }
            return (T) model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The SQLite form of a value: Long (integers, booleans as 1/0, dates as milliseconds),
     * Double, String (text, enum names) or null.
     */
    static Object toSql(Object value) {
        if (value == null || value instanceof String || value instanceof Long || value instanceof Double) {
            return value;
        } else if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        } else if (value instanceof Date) {
            return ((Date) value).getTime();
        } else if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        } else if (value instanceof Float) {
            return ((Float) value).doubleValue();
        } else if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value.toString();
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type.isEnum()) {
            return "TEXT";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return "INTEGER";
    }
}
