/*
 * Startup advert reply with one Advertise holding a guanggao0 and pic0 string pair.
 */
package com.lanlerio.securitysdk.response;

public class StartAdvResponse extends BaseResponse {

    public Advertise guangGaoUrl;

    public class Advertise{
        public String guanggao0;

        public String pic0;
    }
}
