/*
 * ActiveAndroid table row for one chat message between the app and a device. The int constants
 * give the values stored in type and status, and FLAG marks whether the content is text, voice or
 * a picture.
 */
package com.lanlerio.aqsh.data.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table(name = "t_chat_message")
public class ChatMessage extends Model {

    /**
     * Direction codes for type: device to app is 1, app to device is 2.
     */
    public static final int TYPE_DEVICE_APP = 1;
    public static final int TYPE_APP_DEVICE = 2;

    /**
     * Delivery state codes for status; the class sets no default, so an unset status stays 0,
     * which matches none of them.
     */
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_UPLOADING = 3;
    public static final int STATUS_DELETED = 4;


    @Column(name = "chat_id")
    public long chatId;

    @Column(name = "message_id")
    public long message_id;

    @Column(name = "chat_date")
    public Date date;

    @Column(name = "chat_content")
    public String content;

    @Column(name = "content_url")
    public String content_url;

    @Column(name = "chat_from")
    public String from;

    @Column(name = "chat_to")
    public String to;

    /**
     * Content kind; content holds text, and content_url with length go with the voice and picture
     * kinds.
     */
    @Column(name = "chat_flag")
    public FLAG flag;

    @Column(name = "chat_type")
    public int type;

    @Column(name = "chat_length")
    public long length;

    @Column(name = "chat_status")
    public int status;

    public enum FLAG {
        TEXT, VOICE, PICTURE
    }
}
