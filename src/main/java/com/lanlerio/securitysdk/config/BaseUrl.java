/*
 * Server origins as compile-time constants. COLLECTION_LOGIN_URL and COLLECTION_URL are equal, and
 * SZ_URL uses their host on another port.
 */
package com.lanlerio.securitysdk.config;

public class BaseUrl {
    
    public static final String BIND_USER_URL = "http://203.0.113.10:8088";
    public static final String COLLECTION_LOGIN_URL = "http://203.0.113.20:8878";
    public static final String COLLECTION_URL = "http://203.0.113.20:8878";
    public static final String SZ_URL = "http://203.0.113.20:8090";
}
