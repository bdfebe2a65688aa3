/*
 * Carries a chat event: a one-byte type code plus either one message or a list of messages. Static
 * factories fill the fields each type uses. Download events always carry a list, and a lone
 * message is wrapped in a new one-element list. Delete events carry one message, and recycler
 * events carry only the type. Upload and update events have no factory and are built with the
 * constructors.
 */
package com.lanlerio.aqsh.common.core;

import com.lanlerio.aqsh.data.entity.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatEvent {

    public static final byte TYPE_UPLOAD = 0;
    public static final byte TYPE_UPDATE = 1;
    public static final byte TYPE_DOWNLOAD = 2;
    public static final byte TYPE_DELETE = 3;
    public static final byte TYPE_RECYCLER = 4;

    /**
     * Public and mutable, so holders of an event can change it after creation.
     */
    public byte type;
    public ChatMessage message;
    public List<ChatMessage> messageList;

    public ChatEvent(byte type) {
        this.type = type;
    }

    public ChatEvent(byte type, ChatMessage message) {
        this.type = type;
        this.message = message;
    }

    public ChatEvent() {
    }

    public static ChatEvent getDownloadEvent(List<ChatMessage> messageList) {
        ChatEvent event = new ChatEvent();
        event.messageList = messageList;
        event.type = TYPE_DOWNLOAD;
        return event;
    }

    /**
     * Builds a fresh list so receivers of download events always read messageList, never message.
     */
    public static ChatEvent getDownloadEvent(ChatMessage message) {
        ChatEvent event =  new ChatEvent();
        event.messageList = new ArrayList<>();
        event.messageList.add(message);
        event.type = TYPE_DOWNLOAD;
        return event;
    }

    public static ChatEvent getDeleteEvent(ChatMessage message) {
        ChatEvent event = new ChatEvent();
        event.type = TYPE_DELETE;
        event.message = message;
        return event;
    }

    public static ChatEvent getRecyclerEvent() {
        return new ChatEvent(TYPE_RECYCLER);
    }
}
