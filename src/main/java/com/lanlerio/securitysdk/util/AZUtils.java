/*
 * Wraps a string as an OkHttp request body with the text/plain media type.
 */
package com.lanlerio.securitysdk.util;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AZUtils {
    public static RequestBody toCommonRequestBody(String param) {
        return RequestBody.create(MediaType.parse("text/plain"), param);
    }
}
