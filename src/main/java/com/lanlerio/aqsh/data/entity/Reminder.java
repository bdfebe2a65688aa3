package com.lanlerio.aqsh.data.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lanlerio.aqsh.common.config.DBConfig;

import java.io.Serializable;
import java.util.Date;

/**
 * A reminder sent to a watch (command D88) and kept on the phone.
 */
@Table(name = DBConfig.TABLE_REMINDER.TABLE_NAME)
public class Reminder extends Model implements Serializable {

    /**
     * The reminder's own id, sent to the watch; stored as reminder_id, apart from the row Id.
     */
    @Column(name = DBConfig.TABLE_REMINDER.COLUMN_REMINDER_ID)
    public long id;

    @Column(name = DBConfig.TABLE_REMINDER.COLUMN_DID)
    public String did;

    /**
     * 3 repeats on the days in week.
     */
    @Column(name = DBConfig.TABLE_REMINDER.COLUMN_TYPE)
    public int type;

    @Column(name = DBConfig.TABLE_REMINDER.COLUMN_CONTENT)
    public String content;

    @Column(name = DBConfig.TABLE_REMINDER.COLUMN_DATE)
    public Date date;

    @Column(name = DBConfig.TABLE_REMINDER.COLUMN_OPEN)
    public int open;

    @Column(name = DBConfig.TABLE_REMINDER.COLUMN_WEEK)
    public String week;

    @Column(name = DBConfig.TABLE_REMINDER.COLUMN_STATUS)
    public int status;
}
