/*
 * Photo wall reply in which each PhotoTmp gives a photo's id, device id, path, sender number, read
 * flag byte and creation time.
 */
package com.lanlerio.securitysdk.response;

import java.util.List;

/**
 * 获取照片墙
 */

public class PhotoWallResponse extends BaseResponse {

    public List<PhotoTmp> data;

    public class PhotoTmp{

        public long id;

        public String did; //设备id

        public String path; //地址

        public String snumber; //上级号码

        public byte type; //1 未读 2 已读

        public String createtime;
    }
}
