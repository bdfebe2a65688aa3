/*
 * Reply telling, per course id, whether group-sent courseware is enabled, as a single open byte.
 */
package com.lanlerio.securitysdk.response;

import java.util.List;

/**
 * 获取群发课程开启情况接口
 */
public class EducationOpenResponse extends BaseResponse {

    public List<EducationOpen> data;

    public class EducationOpen {
        public long id;

        public byte open;//0未开启 1 已开启
    }
}
