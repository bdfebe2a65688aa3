package com.lanlerio.aqsh.data.module.impl;

import com.activeandroid.Model;
import com.activeandroid.query.Delete;

/**
 * Base of the local data modules.
 */
public class BaseModule {

    /**
     * Deletes every row of the table. Runs inside the caller's transaction when one is open.
     */
    public void truncate(Class<? extends Model> table) {
        new Delete().from(table).execute();
    }
}
