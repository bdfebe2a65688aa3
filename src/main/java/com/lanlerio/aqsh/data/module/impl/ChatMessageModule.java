/*
 * Stores chat messages between a user and a device, where chat_from and chat_to hold either the
 * user id or the did. queryOldChatMessageList pages backwards through one conversation and skips
 * deleted messages. The max-id queries give the highest message_id stored for a device. The count
 * and oldest-message queries cover every row for that did, whatever its status.
 */
package com.lanlerio.aqsh.data.module.impl;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.lanlerio.aqsh.data.entity.ChatMessage;

import java.util.Date;
import java.util.List;

public class ChatMessageModule extends BaseModule {

    /**
     * 获取以前的消息列表
     *
     * @param pageSize 分页大小
     * @param minDate  以此时间作为基准
     * @param userId   用户id
     */
    public List<ChatMessage> queryOldChatMessageList(int pageSize, Date minDate, long userId, String did) {
        List<ChatMessage> messageList;

        if (minDate != null) {
            // Turns on ActiveAndroid SQL logging for the whole process, and it stays on after this
            // call returns.
            ActiveAndroid.setLoggingEnabled(true);
            // Matches only rows dated strictly before minDate in milliseconds, in either direction
            // of the conversation.
            messageList = new Select().from(ChatMessage.class)
                    .where("chat_date<?", minDate.getTime())
                    .and("((chat_from=? and chat_to=?) or (chat_from=? and chat_to=?))", userId, did, did, userId)
                    .and("chat_status<>?", ChatMessage.STATUS_DELETED)               // 过滤已经删除的消息
                    .limit(pageSize)
                    .orderBy("chat_id DESC")
                    .execute();
        } else {
            // With no minDate, the page starts from the newest message.
            messageList = new Select().from(ChatMessage.class)
                    .where("((chat_from=? and chat_to=?) or (chat_from=? and chat_to=?))", userId, did, did, userId)
                    .and("chat_status<>?", ChatMessage.STATUS_DELETED)               // 过滤已经删除的消息
                    .limit(pageSize)
                    .orderBy("chat_id DESC")
                    .execute();
        }

        return messageList;
    }

    /**
     * 插入消息
     *
     */
    public void insert(ChatMessage chatMessage) {
        // insert and update both call save, which inserts or updates depending on whether the
        // object already has an id.
        chatMessage.save();
    }

    /**
     * 更新消息
     *
     */
    public void update(ChatMessage chatMessage){
        chatMessage.save();
    }

    /**
     * 更新所有的消息状态
     *
     * @param oldStatus 原状态
     * @param newStatus 状态
     */
    public void updateStatus(int oldStatus, int newStatus){
        // Changes every row that has oldStatus, across all conversations, not only one did.
        new Update(ChatMessage.class)
                .set("chat_status=?", newStatus)
                .where("chat_status=?", oldStatus)
                .execute();
    }

    /**
     * 通过设备id查询聊天记录最大message_id
     *
     * @param did did
     */
    public long queryMaxIdByDid(String did) {
        ChatMessage message = new Select().from(ChatMessage.class).where("chat_from=? or chat_to=?", did, did).orderBy("message_id DESC").limit(1).executeSingle();
        // Returns 0 when the device has no messages.
        return message == null ? 0 : message.message_id;
    }

    /**
     * 通过设备id查询聊天图片的最大message_id
     *
     * @param did did
     */
    public long queryMaxPictureIdByDid(String did) {
        // Same as queryMaxIdByDid, but only for messages whose flag is PICTURE.
        ChatMessage message = new Select().from(ChatMessage.class).where("(chat_from=? or chat_to=?)", did, did).and("chat_flag=?", ChatMessage.FLAG.PICTURE).orderBy("message_id DESC").limit(1).executeSingle();
        return message == null ? 0 : message.message_id;
    }

    /**
     * 通过设备id获取聊天记录数量
     *
     * @param did did
     */
    public int queryMessageCount(String did) {
        // Counts all rows for the did, including those with deleted status, since no status filter
        // applies.
        return new Select().from(ChatMessage.class).where("(chat_from=? or chat_to=?)", did, did).count();
    }

    /**
     * 通过设备id获取最早的若干条聊天记录
     *
     * @param did did
     */
    public List<ChatMessage> queryOldestMessage(String did, int count) {
        // Lowest message_id first, at most count rows.
        return new Select().from(ChatMessage.class).where("(chat_from=? or chat_to=?)", did, did).orderBy("message_id ASC").limit(count).execute();
    }

}
