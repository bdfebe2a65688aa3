/*
 * Saves, lists and deletes reminders for a device, with each single save or delete in its own
 * transaction.
 */
package com.lanlerio.aqsh.data.module.impl;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.lanlerio.aqsh.data.entity.Reminder;

import java.util.List;

/**
 * Reminder Module
 */

public class ReminderModule extends BaseModule {

    /**
     * 插入提醒
     */
    public void insertOrUpdate(Reminder reminder) {
        ActiveAndroid.beginTransaction();
        try {
            reminder.save();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * 根据did获取提醒事件列表
     */
    public List<Reminder> queryReminderByDid(String dId) {
        // Returns every reminder for the did, in the database's default order.
        return new Select().from(Reminder.class).where("did=?", dId).execute();
    }

    /**
     * 删除提醒
     */
    public void delete(Reminder reminder) {
        try {
            ActiveAndroid.beginTransaction();
            // The model's delete removes the row that matches the object's id; finally ends the
            // transaction even if this throws.
            reminder.delete();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

    }
}
