/*
 * Keeps per-device alarm records and pages through them by alarm_info_id. getMaxId and getMinId
 * give the id bounds stored for a did, or -1 when it has none. Callers can pass these to
 * queryNewListPageByDid or queryOldListPageByDid to fetch newer or older pages, and insertList
 * adds fetched records in one transaction.
 */
package com.lanlerio.aqsh.data.module.impl;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.lanlerio.aqsh.data.entity.AlarmInfo;

import java.util.List;

public class AlarmInfoModule extends BaseModule {
    /**
     * 获取最大id
     */
    public long getMaxId(String did) {
        // The rows are sorted newest first with limit 1, so the single row returned holds the
        // highest id.
        AlarmInfo tgeMessage = new Select().from(AlarmInfo.class).where("did=?", did).orderBy("alarm_info_id DESC").limit(1).executeSingle();
        if (tgeMessage != null) {
            return tgeMessage.getAlarmInfoId();
        } else {
            return -1;
        }
    }

    /**
     * 获取最小id
     */
    public long getMinId(String did) {
        AlarmInfo tgeMessage = new Select().from(AlarmInfo.class).where("did=?", did).orderBy("alarm_info_id ASC").limit(1).executeSingle();
        if (tgeMessage != null) {
            return tgeMessage.getAlarmInfoId();
        } else {
            return -1;
        }
    }

    /**
     * 插入数据
     */
    public int insertList(List<AlarmInfo> list) {
        // All saves commit together; if one throws, none are kept. The return value is the size of
        // the input list, not a count of rows written.
        ActiveAndroid.beginTransaction();
        try {
            for (AlarmInfo tgeMessage : list) {
                tgeMessage.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        return list.size();
    }



    /**
     * 根据did从数据库删除和之关联的报警信息列表
     */
    public void removeMessageList(String did) {
        ActiveAndroid.beginTransaction();
        try {
            new Delete().from(AlarmInfo.class).where("did=?", did).execute();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * 通过 did查找报警message的数据
     */
    public List<AlarmInfo> queryListPageByDid(String did, int PAGE_SIZE) {
        // The newest PAGE_SIZE alarms for the did, highest id first.
        return new Select().from(AlarmInfo.class).where("did=?", did).orderBy("alarm_info_id DESC ").limit(PAGE_SIZE).execute();
    }

    /**
     * 根据did加载最后一条之后的新数据
     */
    public List<AlarmInfo> queryNewListPageByDid(String did, int PAGE_SIZE, long max_id) {
        // Returns at most PAGE_SIZE rows above max_id, highest first, so when more rows are new,
        // the ones nearest max_id are left out: max_id 10, new ids 11 to 30 and PAGE_SIZE 10 give
        // ids 30 down to 21.
        return new Select().from(AlarmInfo.class)
                .where("did=?", did)
                .and("alarm_info_id>?", max_id)
                .orderBy("alarm_info_id DESC ")
                .limit(PAGE_SIZE)
                .execute();
    }

    /**
     * 加载最早一条之前的旧数据
     */
    public List<AlarmInfo> queryOldListPageByDid(String did, int PAGE_SIZE, long min_id) {
        // Returns rows strictly below min_id, highest first: min_id 50 and PAGE_SIZE 10 give ids
        // 49 down to 40 when they all exist.
        return new Select().from(AlarmInfo.class)
                .where("did=?", did)
                .and("alarm_info_id<?", min_id)
                .orderBy("alarm_info_id DESC ")
                .limit(PAGE_SIZE)
                .execute();
    }
}
