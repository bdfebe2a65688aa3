/*
 * Saves one baby record per call inside a transaction, and reads the record for a device by did.
 */
package com.lanlerio.aqsh.data.module.impl;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.lanlerio.aqsh.data.entity.BabyInfo;

/**
 * Baby Info
 */

public class BabyInfoModule extends BaseModule {

    public void save(BabyInfo babyInfo) {
        ActiveAndroid.beginTransaction();
        try {
            babyInfo.save();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public BabyInfo queryByDid(String did) {
        // executeSingle returns the first matching row, or null when the did has none.
        return new Select()
                .from(BabyInfo.class)
                .where("did=?", did)
                .executeSingle();
    }

}
