/*
 * Login reply carrying the session id, a reporting flag, the device config, id and model totals as
 * strings, app version text, up to six advert slots and the User list.
 */
package com.lanlerio.securitysdk.response;

import com.lanlerio.securitysdk.bean.User;

import java.util.List;

public class UserLoginResponse extends BaseResponse {

    public String sid;

    public boolean umengReport;

    public String total_did_config;

    public String total_did_id;

    public String total_did_model;

    public String version;

    public String versionMessage;

    public GuangGaoUrl guangGaoUrl;

    public List<User> data;

    /**
     * Six numbered advert and picture string pairs, read as separate fields rather than a list.
     */
    public class GuangGaoUrl {
        public String guanggao1;

        public String pic1;

        public String guanggao2;

        public String pic2;

        public String guanggao3;

        public String pic3;

        public String guanggao4;

        public String pic4;

        public String guanggao5;

        public String pic5;

        public String guanggao6;

        public String pic6;
    }

    public class Version {
        public String version;

        public String versionMessage;
    }

}
