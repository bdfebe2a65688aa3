// Stand-in for ActiveAndroid's Delete: starts a delete of rows from a model's table.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public <T extends Model> From<T> from(Class<T> type) {
        return new From<>(type, true);
    }
}
