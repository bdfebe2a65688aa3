/*
 * Message list reply that does not extend BaseResponse, so it has only a status code. Voice and
 * photo messages arrive in two MessageItem lists, with photocount beside them.
 */
package com.lanlerio.securitysdk.response;

import java.util.List;

/**
 * 获取留言列表
 */

public class AudioRecordResponse
{
    public int status;

    public int photocount;

    public List<MessageItem> message;

    public List<MessageItem> photomessage;

    public class MessageItem
    {
        public long id;

        public String path;

        public int type; //2 手表消息 1 App录音消息

        public long size;
    }
}
