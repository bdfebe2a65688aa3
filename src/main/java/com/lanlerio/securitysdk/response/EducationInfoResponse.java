/*
 * Courseware list reply in which each EducationInfo gives an id, a display title, a media type
 * string such as audio, and a url.
 */
package com.lanlerio.securitysdk.response;

import java.util.List;

/**
 * 获取课件信息接口
 *
 */

public class EducationInfoResponse extends BaseResponse {

    public List<EducationInfo> data;

    /**
     * id : 1
     * title : 播放:ceshi.mp3
     * type : audio
     */

    public class EducationInfo {
        public long id;

        public String title;

        public String type;

        public String url;

    }
}
