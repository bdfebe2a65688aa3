/*
 * OkHttp interceptor that sends the SDK's stored cookies with each request and stores the cookies
 * the server sets. It joins SecuritySDK.getCookies() into one Cookie header and proceeds. It then
 * saves each Set-Cookie name and value through SecuritySDK.addCookie so that later requests carry
 * them.
 */
package com.lanlerio.securitysdk.interceptor;

import com.lanlerio.securitysdk.sdk.SecuritySDK;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * SDK 设置 Cookie 的拦截器
 */

public class CookieInterceptor implements Interceptor {

    public CookieInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Map<String,String> cookieMap = SecuritySDK.getCookies();
        Request.Builder builder = request.newBuilder();
        /*从本地获取Cookie*/
        StringBuilder sb = new StringBuilder();
        // Each entry becomes name=value plus a semicolon, so {sid=abc} gives "sid=abc;", and an
        // empty map yields an empty Cookie header.
        for(Map.Entry<String,String> entry : cookieMap.entrySet())
        {
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            sb.append(";");
        }

        /*将cookie 添加到请求的头部，往Header中添加Cookie，下次传给服务器可以用于维护session*/
        builder.header("Cookie", sb.toString());

        Response response = chain.proceed(builder.build());

        //请求后返回数据

        /*从response中获取服务器设置的Cookie，通常为Session*/
        List<String> cookieResponse = response.headers("Set-Cookie");

        if(cookieResponse!=null && cookieResponse.size()>0)
        {
            for (String tmp : cookieResponse) {
                // Only the text before the first semicolon is kept, so "sid=abc; Path=/" stores
                // sid as abc and cookie attributes are dropped.
                String[] cookieTmp = tmp.split(";");
                cookieTmp = cookieTmp[0].split("=", 2);
                // "a=b=c" stores a with value b=c, and "a=" stores a with an empty value.
                if(cookieTmp.length>=2) {
                    SecuritySDK.addCookie(cookieTmp[0], cookieTmp[1]);
                }
            }
        }

        return response;
    }
}
