/*
 * Watch courseware reply in which each TeachInfoDetail describes one item by id, type, status,
 * title, url and size, with counts, a version string and a description.
 */
package com.lanlerio.securitysdk.response;

import java.util.List;

/**
 * 获取手表课件
 */

public class TeachInfoDetailResponse extends BaseResponse{

    public List<TeachInfoDetail> data;

    public class TeachInfoDetail{

        public long id;

        public String type;

        public String status;

        public String title;

        public String url;

        public long size;

        public long count;

        public long num;

        public String version;

        public String describe;//课件说明
    }
}
