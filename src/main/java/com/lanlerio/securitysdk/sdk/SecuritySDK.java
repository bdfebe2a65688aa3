/*
 * Static facade over the device and account HTTP API. Most public methods read the clock once,
 * compute a signature over chosen fields with SignUtils, and pass those fields with the session id
 * and language code to a SecurityGuardAPI proxy from a shared Retrofit. Three Retrofit kinds
 * exist: a cached Gson one for JSON, a cached one with no converter for raw download bodies, and a
 * weakly held one that returns bodies as plain text. All of them use OkHttp clients derived from
 * one lazily built base client that carries the cookie interceptor. State shared across calls is
 * the session id from setSid, a cookie map mirrored to SharedPreferences, and the Context from
 * init, which must run before any cookie method.
 */
package com.lanlerio.securitysdk.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.lanlerio.aqsh.data.entity.Clock;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.securitysdk.api.SecurityGuardAPI;
import com.lanlerio.securitysdk.config.SignUtils;
import com.lanlerio.securitysdk.interceptor.CookieInterceptor;
import com.lanlerio.securitysdk.response.AddDeviceResponse;
import com.lanlerio.securitysdk.response.AudioRecordResponse;
import com.lanlerio.securitysdk.response.BaseCmdResponse;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.response.EducationInfoResponse;
import com.lanlerio.securitysdk.response.EducationOpenResponse;
import com.lanlerio.securitysdk.response.FindAlarmInfoResponse;
import com.lanlerio.securitysdk.response.FindBabyInfoResponse;
import com.lanlerio.securitysdk.response.FindBmpInfoResponse;
import com.lanlerio.securitysdk.response.FindClockResponse;
import com.lanlerio.securitysdk.response.FindDevicePhoneByMoreResponse;
import com.lanlerio.securitysdk.response.FindFriendsResponse;
import com.lanlerio.securitysdk.response.FindHealthBySevenDayResponse;
import com.lanlerio.securitysdk.response.FindHealthSetResponse;
import com.lanlerio.securitysdk.response.FindLastPositionResponse;
import com.lanlerio.securitysdk.response.FindRailResponse;
import com.lanlerio.securitysdk.response.FindScheduleInfoResponse;
import com.lanlerio.securitysdk.response.FindTelResponse;
import com.lanlerio.securitysdk.response.FindWhiteInfoResponse;
import com.lanlerio.securitysdk.response.PhotoWallResponse;
import com.lanlerio.securitysdk.response.PositionRecordResponse;
import com.lanlerio.securitysdk.response.RecordCountResponse;
import com.lanlerio.securitysdk.response.SendCommandUpdateDevicePositionResponse;
import com.lanlerio.securitysdk.response.SettingResponse;
import com.lanlerio.securitysdk.response.StartAdvResponse;
import com.lanlerio.securitysdk.response.TeachInfoDetailResponse;
import com.lanlerio.securitysdk.response.UserLoginResponse;
import com.lanlerio.securitysdk.util.AZUtils;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class SecuritySDK {


    /**
     * Session id passed to most API calls. It stays null until setSid runs, and getSid turns null
     * into an empty string so requests never carry null for it.
     */
    private static String sid;

    /**
     * Base OkHttp client, built by the first createClient call with that call's timeouts. Clients
     * with other timeouts are derived from it and do not replace it.
     */
    private static OkHttpClient _client;

    /**
     * Default JSON Retrofit for a 5 s connect and 30 s read timeout, created lazily under the
     * class lock. Calls that ask for other timeouts never read or set it.
     */
    private static Retrofit _retrofit;
    /**
     * Retrofit for file bodies, built once with a 50 s read timeout and no Gson converter.
     */
    private static Retrofit _download_retrofit;
    /**
     * Held weakly, so once no caller keeps the string-converting Retrofit, the collector may clear
     * it and the next bindUser builds a new one.
     */
    private static WeakReference<Retrofit> _bind_user_reference;

    /**
     * Read only by the cookie methods to reach SharedPreferences. It is null until init runs.
     */
    private static Context sContext;

    /**
     * In-memory cookie jar. addCookie writes it through to SharedPreferences, and getCookies
     * reloads from there only while this map is empty.
     */
    private static final Map<String, String> COOKIES = new HashMap<>();

    /**
     * Maps the default locale to the language code sent with requests. Any locale missing here
     * falls back to enUS in getLanguage.
     */
    private static final Map<Locale, String> sLanguageCollection = new HashMap<>();

    static {
        // Only an exact match with Locale.CHINA (zh, CN) finds this entry, because Locale equality
        // is exact. Locales such as zh_TW or a bare zh therefore get enUS.
        sLanguageCollection.put(Locale.CHINA, "zhCN");
    }

    /**
     * Must run before addCookie or getCookies, which dereference the stored context. The request
     * methods do not read it.
     */
    public static void init(Context context) {
        sContext = context;
    }

    /**
     * Shortcut to the cached default instance, since 5 and 30 are exactly the pair that
     * getRetrofit(int, int) treats as the default.
     */
    private static Retrofit getRetrofit() {
        return getRetrofit(5, 30);
    }

    /**
     * Returns the cached instance only for the pair (5, 30). Any other pair gets a brand-new
     * Retrofit on each call. Example: signUp asks for (5, 20); 20 differs from 30, so a fresh
     * Retrofit is built around a client with a 20 s read timeout, and _retrofit is neither read
     * nor set.
     */
    private static Retrofit getRetrofit(int connectTimeout, int readTimeout) {
        if (connectTimeout != 5 || readTimeout != 30) {
            return new Retrofit.Builder()
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(getDefaultUrl())
                    .client(createClient(connectTimeout, readTimeout))
                    .build();
        }
        // Double-checked creation. The outer test skips the lock once the instance exists, and the
        // inner test stops a thread that waited on the lock from building a second one.
        if (null == _retrofit) {
            synchronized (SecuritySDK.class) {
                if (null == _retrofit) {
                    _retrofit = new Retrofit.Builder()
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .baseUrl(getDefaultUrl())
                            .client(createClient(connectTimeout, readTimeout))
                            .build();
                }
            }
        }

        return _retrofit;
    }


    /**
     * Base URL for the main API. It comes from the aqsh.server system property when that is set,
     * otherwise a built-in default. getTeachImg also uses it as its prefix.
     */
    public static String getDefaultUrl() {
        return System.getProperty("aqsh.server", "http://203.0.113.1:8090");
    }

    //for unique retrofit and download file
    private static Retrofit getDownloadRetrofit() {
        // Built lazily like _retrofit. With no converter factory added, only Retrofit's built-in
        // converters apply, so API methods used through this instance must return raw types such
        // as ResponseBody.
        if (null == _download_retrofit) {
            synchronized (SecuritySDK.class) {
                if (null == _download_retrofit) {
                    // Connect timeout stays 5 s but read timeout is 50 s, so createClient derives
                    // a separate client unless the base client already has exactly those values.
                    _download_retrofit = new Retrofit.Builder()
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .baseUrl(getDefaultUrl())
                            .client(createClient(5, 50))
                            .build();
                }
            }


        }
        return _download_retrofit;
    }


    // Response bodies are returned as raw strings
    private static Retrofit getBindUserRetrofit() {
        // The reference may be unset or already cleared. Either case yields null here and leads to
        // a rebuild below.
        Retrofit retrofit = null == _bind_user_reference ? null : _bind_user_reference.get();
        if (null == retrofit) {
            synchronized (SecuritySDK.class) {
                // The base URL uses the same aqsh.server property, but the fallback used when the
                // property is unset differs from the one in getDefaultUrl.
                retrofit = new Retrofit.Builder()
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .addConverterFactory(new Converter.Factory() {
                            @Override
                            public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                                // This converter ignores the requested type and annotations, so
                                // every response on this instance arrives as the complete body
                                // text.
                                return new Converter<ResponseBody, String>() {

                                    @Override
                                    public String convert(ResponseBody value) throws IOException {
                                        // string() reads the whole body into memory and closes it.
                                        // A null body yields null instead of text.
                                        return null == value ? null : value.string();
                                    }
                                };
                            }
                        })
                        .baseUrl(System.getProperty("aqsh.server", "http://203.0.113.2:8088"))
                        .client(createClient())
                        .build();
                // Only a weak reference is stored, so the returned value is what keeps this
                // instance alive between calls.
                _bind_user_reference = new WeakReference<>(retrofit);
            }
        }

        return retrofit;
    }


    /**
     * Client with the default 5 s connect and 30 s read timeouts.
     */
    private static OkHttpClient createClient() {
        return createClient(5, 30);
    }


    /**
     * Timeouts are in seconds. The first call fixes _client with its own timeouts; each later call
     * compares them in milliseconds and, on a mismatch, returns an uncached client from newBuilder
     * that keeps the same interceptors. Example: a base built as (5, 30) holds 5000 and 30000 ms;
     * a call with (5, 50) gives 50000, which is not 30000, so a 50 s client is returned while
     * _client stays at 30 s.
     */
    private static OkHttpClient createClient(int connectTimeout, int readTimeout) {
        if (null == _client) {
            // The cookie interceptor is added first, so it runs before the logging one. Logging
            // level NONE makes the logging interceptor write nothing.
            _client = new OkHttpClient.Builder()
                    .addInterceptor(new CookieInterceptor())
                    .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .build();
        }
        // Seconds are multiplied by 1000 to match the millisecond getters. If the first caller
        // used non-default timeouts, even a default (5, 30) request lands here and derives a new
        // client each time.
        if (_client.connectTimeoutMillis() != connectTimeout * 1000 || _client.readTimeoutMillis() != readTimeout * 1000) {
            return _client.newBuilder()
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .build();
        }
        return _client;
    }


    /**
     * 保存服务器返回的sid
     *
     * @param sid
     */
    public static void setSid(String sid) {
        // Stored as given, including null.
        SecuritySDK.sid = sid;
    }

    /**
     * 获取sid
     * 注意：sid是为null的 需要判断是否为null 若未空 复制为""
     */
    public static String getSid() {
        return sid != null ? sid : "";
    }

    /**
     * Adds or replaces one cookie in memory, then rewrites the whole stored string from the full
     * map as key=value; pairs in HashMap order. For example, {a=1, b=2} may be saved as a=1;b=2;.
     * commit blocks the calling thread until the write finishes. sContext must already be set by
     * init.
     */
    public static void addCookie(String key, String value) {
        COOKIES.put(key, value);

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : COOKIES.entrySet())
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append(";");

        sContext.getSharedPreferences("sdk_cookie_manager", Context.MODE_PRIVATE).edit().putString("cookie", sb.toString()).commit();

    }

    /**
     * Returns the live shared map, not a copy, so changes made by callers affect later addCookie
     * writes. It reloads from SharedPreferences only when the map is empty, which restores the
     * saved cookies once after process start.
     */
    public static Map<String, String> getCookies() {
        if (COOKIES.isEmpty()) {
            String cookieStr = sContext.getSharedPreferences("sdk_cookie_manager", Context.MODE_PRIVATE).getString("cookie", "");
            if (!TextUtils.isEmpty(cookieStr)) {
                // String.split drops trailing empty strings, so the trailing separator that
                // addCookie writes adds no empty piece: a=1;b=2; yields exactly two entries.
                String[] cookieTmp = cookieStr.split(";");
                if (cookieTmp.length > 0) {
                    for (String s : cookieTmp) {
                        // Limit 2 splits only at the first '=', so any '=' inside the value is
                        // kept: t=a=b becomes key t and value a=b. A piece with no '=' gives one
                        // element and fails the length test, so it is skipped.
                        String[] split = s.split("=", 2);
                        if (split.length >= 2)
                            COOKIES.put(split[0], split[1]);
                    }
                }
            }
        }
        return COOKIES;
    }


    /**
     * The code is worked out on every call from the current default locale, so a locale change
     * takes effect on the next request. The locale is also logged each time.
     */
    public static String getLanguage() {
        LogUtils.log("----------" + Locale.getDefault());

        return sLanguageCollection.containsKey(Locale.getDefault()) ? sLanguageCollection.get(Locale.getDefault()) : "enUS";
    }

    /**
     * 登录接口
     */
    public static Observable<UserLoginResponse> userLogin(String loginname, String password, byte compatibleFlag, byte flag, String version, byte isIPHONE) {
        // The timestamp is captured once so the same value goes into both the request and the
        // signature. Login sends no sid and signs loginname and password under a fixed prefix
        // string.
        long timestamp = System.currentTimeMillis();
        // Each wrapper makes a new SecurityGuardAPI proxy from the shared Retrofit. The returned
        // Observable is cold: nothing is sent until it is subscribed, yet the timestamp was
        // already fixed here when the call was built.
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .userLogin(getLanguage(), compatibleFlag, password, loginname, flag, version, isIPHONE, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcloginnamepassword", loginname, password));
    }

    /**
     * Sync variants build the same request as their Observable counterparts, but the caller runs
     * it with execute or enqueue. A Retrofit Call can run only once, so a retry needs clone or a
     * fresh call from this method.
     */
    public static Call<FindLastPositionResponse> findLastPositionSync(String did_id, String did, String... id) {
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .findLastPositionSync(getSid(), getLanguage(), did_id, did, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id), id);
    }

    /**
     * Only did_id is signed; did and the optional ids travel unsigned. The id varargs may be empty
     * and are passed on as an array.
     */
    public static Observable<FindLastPositionResponse> findLastPosition(String did_id, String did, String... id) {
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .findLastPosition(getSid(), getLanguage(), did_id, did, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id), id);
    }

    /**
     * Unlike findLastPosition, this signature covers did rather than did_id, while loginname and
     * dids are sent unsigned.
     */
    public static Observable<FindLastPositionResponse> findLastPositionByMore(String loginname, String dids, String did, String... id) {
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .findLastPositionByMore(getSid(), getLanguage(), loginname, dids, did, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid", did), id);
    }

    /**
     * Goes through the string-converting Retrofit, so the Observable emits the raw response text.
     * It sends no sid, language, timestamp or signature.
     */
    public static Observable<String> bindUser(String userId, String userNick, String appId, String pushType, byte platform, String softToken, String deviceToken) {
        return getBindUserRetrofit()
                .create(SecurityGuardAPI.class)
                .bindUser(userId, userNick, appId, pushType, platform, softToken, deviceToken);
    }

    /**
     * Signs did, like findLastPositionByMore, and sends loginname and dids unsigned.
     */
    public static Observable<FindDevicePhoneByMoreResponse> findDevicePhoneByMore(String loginname, String dids, String did) {
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .findDevicePhoneByMore(getSid(), getLanguage(), loginname, dids, did, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid", did));
    }

    /**
     * Builds a relative command URL and signs that whole string, so the signature depends on
     * dev_id. Example: dev_id 42 gives test?dev_id=42&com=D3, and that exact text is passed to
     * SignUtils. dev_id is concatenated as it is.
     */
    public static Observable<SendCommandUpdateDevicePositionResponse> sendCommandUpdateDevicePosition(String dev_id) {
        long timestamp = System.currentTimeMillis();
        String url = "test?dev_id=" + dev_id + "&com=D3";
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .sendCommandUpdateDevicePosition(getSid(), getLanguage(), url, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcsendurl", url));
    }

    /**
     * The caller supplies the full command text. It is both sent and signed, under the same prefix
     * that sendCommandUpdateDevicePosition uses.
     */
    public static Observable<BaseCmdResponse> sendCommand(String cmd) {
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .sendCommand(getSid(), getLanguage(), cmd, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcsendurl", cmd));
    }

    public static Call<BaseCmdResponse> sendCommandSync(String cmd) {
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .sendCommandSync(getSid(), getLanguage(), cmd, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcsendurl", cmd));
    }

    /**
     * Same signing as sendCommand, but routed to a different API method.
     */
    public static Observable<BaseCmdResponse> sendTeachInfoCommand(String cmd) {
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .sendTeachInfoCommand(getSid(), getLanguage(), cmd, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcsendurl", cmd));
    }

    /**
     * Signs did_id. Most device calls below follow this pattern: sid and language go first, and
     * only did_id is signed.
     */
    public static Observable<SettingResponse> findSetInfo(String did_id, String did) {
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .findSetInfo(getSid(), getLanguage(), did_id, did, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id));
    }

    public static Call<SettingResponse> findSetInfoSync(String did_id, String did) {
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .findSetInfoSync(getSid(), getLanguage(), did_id, did, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id));
    }

    /**
     * The id and the three SOS numbers are sent unsigned; only did_id enters the signature.
     */
    public static Observable<BaseResponse> upSosSetInfo(String did_id, String did, long id, String sosnumber1, String sosnumber2, String sosnumber3) {
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .upSosSetInfo(getSid(), getLanguage(), did_id, did, id, sosnumber1, sosnumber2, sosnumber3, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id));
    }

    /**
     * lbsopen is passed through unchanged as a byte to the API method updateBaseStation.
     */
    public static Observable<BaseResponse> upBaseStation(String did_id, String did, long id, byte lbsopen) {
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .updateBaseStation(getSid(), getLanguage(), did_id, did, id, lbsopen, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id));
    }

    /**
     * 找到对应号码的运行轨迹
     *
     * @param did_id
     * @param kstime
     * @param jstime
     */
    public static Observable<PositionRecordResponse> findPositionRecordByOneday(String did_id, String did, String kstime, String jstime) {
        // kstime and jstime are forwarded as given; no format or order between them is checked
        // here.
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .findPositionRecordByOneday(getSid(), getLanguage(), did_id, did, kstime, jstime, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id));
    }

    /**
     * 返回分类数量
     *
     * @param max_id
     * @param photo_max_id
     * @param did_id
     * @param did
     * @param user_id
     * @param imei
     * @param id
     */
    public static Observable<RecordCountResponse> getRecordCount(String max_id, String photo_max_id, String did_id, String did, long user_id, String imei, String id) {
        // Here max_id and photo_max_id are strings, whereas getRecordCountSync takes them as
        // longs. Both forward them unchanged.
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .getRecordCount(getSid(), getLanguage(), max_id, photo_max_id, did_id, did, user_id, imei, id, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id));
    }

    public static Call<RecordCountResponse> getRecordCountSync(long max_id, long photo_max_id, String did_id, String did, long user_id, String imei, String id) {
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .getRecordCountSync(getSid(), getLanguage(), max_id, photo_max_id, did_id, did, user_id, imei, id, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id));
    }


    public static Observable<AudioRecordResponse> getAudioRecord(long max_id, long photo_max_id, String did_id, String did, long user_id, String imei, String id) {
        // Same parameters and did_id signing as getRecordCountSync, but the response is the audio
        // record list.
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .getAudioRecord(getSid(), getLanguage(), max_id, photo_max_id, did_id, did, user_id, imei, id, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id));
    }

    public static Call<AudioRecordResponse> getAudioRecordSync(long max_id, long photo_max_id, String did_id, String did, long user_id, String imei, String id) {
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .getAudioRecordSync(getSid(), getLanguage(), max_id, photo_max_id, did_id, did, user_id, imei, id, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id));
    }

    /**
     * 上传电话本信息
     *
     * @param did_id
     * @param did
     * @param name1
     * @param tel1
     * @param name2
     * @param tel2
     * @param name3
     * @param tel3
     * @param name4
     * @param tel4
     * @param name5
     * @param tel5
     * @param name6
     * @param tel6
     * @param name7
     * @param tel7
     * @param name8
     * @param tel8
     * @param name9
     * @param tel9
     * @param name10
     * @param tel10
     * @param name11
     * @param tel11
     * @param name12
     * @param tel12
     * @param name13
     * @param tel13
     * @param name14
     * @param tel14
     * @param name15
     * @param tel15
     * @param id
     */
    public static Observable<BaseResponse> upPhoneBookInFifteen(String did_id, String did, String name1, String tel1, String name2, String tel2
            , String name3, String tel3, String name4, String tel4, String name5, String tel5
            , String name6, String tel6, String name7, String tel7, String name8, String tel8
            , String name9, String tel9, String name10, String tel10, String name11, String tel11
            , String name12, String tel12, String name13, String tel13, String name14, String tel14
            , String name15, String tel15, long id) {
        // Names and numbers arrive interleaved but are regrouped into all fifteen names followed
        // by all fifteen numbers. An id of zero or less is sent as null instead of a number: 0
        // gives null, while 7 gives "7".
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .upPhoneBook(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id)
                        , did_id, did, name1, name2, name3, name4, name5, name6, name7, name8, name9, name10, name11
                        , name12, name13, name14, name15, tel1, tel2, tel3, tel4, tel5, tel6, tel7, tel8, tel9, tel10
                        , tel11, tel12, tel13, tel14, tel15, id <= 0 ? null : String.valueOf(id));
    }

    public static Observable<BaseResponse> upPhoneBookInTen(String did_id, String did, String name1, String tel1, String name2, String tel2
            , String name3, String tel3, String name4, String tel4, String name5, String tel5
            , String name6, String tel6, String name7, String tel7, String name8, String tel8
            , String name9, String tel9, String name10, String tel10, long id) {
        // Ten-entry form using another upPhoneBook overload, with the same regrouping and the same
        // id rule.
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .upPhoneBook(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id)
                        , did_id, did
                        , name1, name2, name3, name4, name5, name6, name7, name8, name9, name10
                        , tel1, tel2, tel3, tel4, tel5, tel6, tel7, tel8, tel9, tel10
                        , id <= 0 ? null : String.valueOf(id));
    }

    /**
     * 查看该号码的所有图片
     *
     * @param did
     * @param max_id
     */
    public static Observable<PhotoWallResponse> findPictrueDoorInfo(String did, long max_id) {
        // Signs did rather than did_id; max_id is forwarded as given.
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .findPictrueDoorInfo(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid", did), did, max_id);
    }

    public static Call<PhotoWallResponse> findPictrueDoorInfoSync(String did, long max_id) {
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .findPictrueDoorInfoSync(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid", did), did, max_id);
    }


    /**
     * Uses the download Retrofit with its 50 s read timeout and sends no language. The returned
     * ResponseBody has to be read and closed by the caller.
     */
    public static Call<ResponseBody> downloadPictrueDoorSync(String did, String filename) {
        long timestamp = System.currentTimeMillis();
        return getDownloadRetrofit()
                .create(SecurityGuardAPI.class)
                .downloadPictrueDoorSync(getSid(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid", did), did, filename);
    }

    public static Observable<ResponseBody> downloadPictrueDoor(String did, String filename) {
        // Observable form of the picture download, with the same did signing and no language.
        long timestamp = System.currentTimeMillis();
        return getDownloadRetrofit()
                .create(SecurityGuardAPI.class)
                .downloadPictrueDoor(getSid(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid", did), did, filename);
    }

    public static Observable<FindBmpInfoResponse> findBmpInfoByLastTime(String did_id, String did, String selDate, String id) {
        // selDate and a single id are forwarded unsigned. The Sync form below takes the ids as
        // varargs and sends no date.
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .findBpmInfoByLastTime(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id), did_id, did, selDate, id);
    }

    public static Call<FindBmpInfoResponse> findBmpInfoByLastTimeSync(String did_id, String did, String... id) {
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .findBpmInfoByLastTimeSync(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id), did_id, did, id);
    }

    public static Observable<FindHealthSetResponse> findHealthSet(String did_id, String did) {
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .findHealthSet(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id), did_id, did);
    }

    public static Observable<BaseResponse> upHealthSetInfo(String did_id, String did, long id, String timeSlot1, String timeSlot2, String timeSlot3) {
        // The text of id is signed even when id is zero or less, while the id field itself is then
        // sent as null. Example: id 0 signs "0" and sends null.
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .upHealthSet(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcid", String.valueOf(id)), did_id, did, id > 0 ? String.valueOf(id) : null, timeSlot1, timeSlot2, timeSlot3);
    }

    public static Observable<BaseResponse> upHealthSetInfo(String did_id, String did, long id, byte open) {
        // Overload that sends an on/off byte instead of time slots, with the same id signing and
        // the same null mapping.
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .upHealthSet(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcid", String.valueOf(id)), did_id, did, id > 0 ? String.valueOf(id) : null, open);
    }

    public static Observable<BaseResponse> upHealthStepWeight(String did_id, String did, long id, int weight) {
        // weight is forwarded as an int, with the same id signing and null mapping as
        // upHealthSetInfo.
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .upHealthStepWeight(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcid", String.valueOf(id)), did_id, did, id > 0 ? String.valueOf(id) : null, weight);
    }

    public static Observable<BaseResponse> upHealthStepOver(String did_id, String did, long id, int stepOver) {
        // stepOver is forwarded as an int, with the same id handling as upHealthStepWeight.
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .upHealthStepOver(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcid", String.valueOf(id)), did_id, did, id > 0 ? String.valueOf(id) : null, stepOver);
    }

    public static Observable<BaseResponse> upHealthSleepInfo(String did_id, String did, long id, String timeSlot, byte open) {
        // timeSlot and open are forwarded with the same id signing and null mapping as
        // upHealthSetInfo. An empty timeSlot is passed through unchanged.
        long timestamp = System.currentTimeMillis();
        return TextUtils.isEmpty(timeSlot) ?  getRetrofit()
                .create(SecurityGuardAPI.class)
                .upHealthSleepInfo(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcid", String.valueOf(id)), did_id, did, id > 0 ? String.valueOf(id) : null, timeSlot, open)
                : getRetrofit()
                .create(SecurityGuardAPI.class)
                .upHealthSleepInfo(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcid", String.valueOf(id)), did_id, did, id > 0 ? String.valueOf(id) : null, timeSlot, open);
    }

    public static Call<BaseResponse> upHealthSetInfoSync(String did_id, String did, long id, int bpmRate) {
        // Unlike the other health setters, id is sent as a raw long even when it is zero or less.
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .upHealthSetSync(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcid", String.valueOf(id)), did_id, did, id, bpmRate);
    }

    public static Observable<FindBmpInfoResponse> findBpmInfo(String did_id, String did, byte count, byte flat, long... id) {
        long timestamp = System.currentTimeMillis();

        // The API receives flat before count, the reverse of this method's parameter order. The id
        // varargs may be empty.
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .findBpmInfo(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", String.valueOf(did_id)), did_id, did, flat, count, id);
    }

    /**
     * 上传录音
     */

    public static Observable<BaseResponse> postAudioRecord(long user_id, String did_id, String did, String imei, File file) {
        // OkHttp's file body streams the file when the request is written, so the file must still
        // exist and be readable at send time; otherwise the failure shows up as a request error.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream;charset=UTF-8"), file);
        long timestamp = System.currentTimeMillis();

        Map<String, RequestBody> map = new HashMap<>();
        // The key carries the file name. Retrofit writes a part-map key into the
        // Content-Disposition name, so a file a.amr yields name="data";filename="a.amr", and the
        // server sees a file part named data.
        map.put("data\";filename=\"" + file.getName(), requestBody);
        map.put("language", AZUtils.toCommonRequestBody(getLanguage()));
        // In these uploads the timestamp travels under the key timestamppp, and the signature
        // covers did_id.
        map.put("timestamppp", AZUtils.toCommonRequestBody(String.valueOf(timestamp)));
        map.put("sign", AZUtils.toCommonRequestBody(SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", String.valueOf(did_id))));
        map.put("did_id", AZUtils.toCommonRequestBody(did_id));
        // The id part carries did, the same value as the did part.
        map.put("id", AZUtils.toCommonRequestBody(did));
        map.put("did", AZUtils.toCommonRequestBody(did));
        map.put("user_id", AZUtils.toCommonRequestBody(String.valueOf(user_id)));
        map.put("imei", AZUtils.toCommonRequestBody(imei));
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .postAudioRecord(getSid(), map);
    }

    public static Call<BaseResponse> postAudioRecordSync(long user_id, String did_id, String did, String imei, File file) {
        // Builds the same part map as postAudioRecord but returns it as a Call.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream;charset=UTF-8"), file);
        long timestamp = System.currentTimeMillis();

        Map<String, RequestBody> map = new HashMap<>();
        map.put("data\";filename=\"" + file.getName(), requestBody);
        map.put("language", AZUtils.toCommonRequestBody(getLanguage()));
        map.put("timestamppp", AZUtils.toCommonRequestBody(String.valueOf(timestamp)));
        map.put("sign", AZUtils.toCommonRequestBody(SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", String.valueOf(did_id))));
        map.put("did_id", AZUtils.toCommonRequestBody(did_id));
        map.put("id", AZUtils.toCommonRequestBody(did));
        map.put("did", AZUtils.toCommonRequestBody(did));
        map.put("user_id", AZUtils.toCommonRequestBody(String.valueOf(user_id)));
        map.put("imei", AZUtils.toCommonRequestBody(imei));
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .postAudioRecordSync(getSid(), map);
    }

    public static Call<BaseResponse> postPicutureSync(long user_id, String did_id, String did, String imei, File file) {
        // Builds the same part map as the audio upload but posts it through postPictureSync.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream;charset=UTF-8"), file);
        long timestamp = System.currentTimeMillis();

        Map<String, RequestBody> map = new HashMap<>();
        map.put("data\";filename=\"" + file.getName(), requestBody);
        map.put("language", AZUtils.toCommonRequestBody(getLanguage()));
        map.put("timestamppp", AZUtils.toCommonRequestBody(String.valueOf(timestamp)));
        map.put("sign", AZUtils.toCommonRequestBody(SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", String.valueOf(did_id))));
        map.put("did_id", AZUtils.toCommonRequestBody(did_id));
        map.put("id", AZUtils.toCommonRequestBody(did));
        map.put("did", AZUtils.toCommonRequestBody(did));
        map.put("user_id", AZUtils.toCommonRequestBody(String.valueOf(user_id)));
        map.put("imei", AZUtils.toCommonRequestBody(imei));
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .postPictureSync(getSid(), map);
    }

    public static Observable<FindScheduleInfoResponse> findScheduleInfo(String did_id, String did) {
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .findScheduleInfo(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id), did_id, did);
    }

    public static Observable<BaseResponse> upScheduleInfo(String did_id, String did, String classTime, String schedule, String... id) {
        // classTime and schedule are sent unsigned; id is optional varargs.
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .upScheduleInfo(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id), did_id, did, classTime, schedule, id);
    }

    public static Observable<EducationOpenResponse> findEducationOpen(String did_id, String did) {
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .findTeachOpen(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id), did_id, did);
    }

    public static Observable<BaseResponse> upEducationOpen(String did_id, String did, int open) {
        // open is forwarded as an int with no mapping, unlike upPushSetting, which turns a boolean
        // into 2 or 1.
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .upEducationOpen(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id), did_id, did, open);
    }

    public static Observable<EducationInfoResponse> findTeachInfo(String did_id, String did) {
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .findTeachInfo(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id), did_id, did);
    }

    public static Observable<TeachInfoDetailResponse> findTeachInfoById(String did_id, String did, long teach_id) {
        // teach_id is sent unsigned; only did_id is signed.
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .findTeachInfoById(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id), did_id, did, teach_id);
    }

    public static Observable<BaseResponse> upTeachDidInfo(String did_id, String did, long teach_id, String status) {
        // status is forwarded as text exactly as given.
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .upTeachDidInfo(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id), did_id, did, teach_id, status);
    }

    public static Call<BaseResponse> upTeachDidInfoSync(String did_id, String did, long teach_id, String status) {
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .upTeachDidInfoSync(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id), did_id, did, teach_id, status);
    }

    public static Observable<FindRailResponse> findRailInfo(String did_id, String did) {
        // The API takes did before did_id, the reverse of this method's parameter order.
        // delRailInfo and upRailInfo use the same order.
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .findRailInfo(getSid(), getLanguage(), did, did_id, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id));
    }

    public static Observable<BaseResponse> delRailInfo(String did_id, String did, String id) {
        // The fence id is sent unsigned after the signature.
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .delRailInfo(getSid(), getLanguage(), did, did_id, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id), id);
    }

    public static Observable<BaseResponse> upRailInfo(String did_id, String did, String id, int radii, double lat, double lng, int number) {
        // Hemisphere letters depend only on sign: lng above 0 gives E, otherwise W; lat above 0
        // gives N, otherwise S. So lat 0 is labelled S and lng 0 is labelled W. number is passed
        // before lat and lng, and the signed coordinates are sent alongside the letters.
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .upRailInfo(getSid(), getLanguage(), did, did_id, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id)
                        , id, radii, number, lat, lng, lng > 0 ? "E" : "W", lat > 0 ? "N" : "S");
    }

    public static Observable<ResponseBody> downloadFile(String did_id, String did, String filename, String type) {
        // did is passed twice, filling two consecutive parameters of downloadFile. The response
        // comes back through the 50 s download Retrofit.
        long timestamp = System.currentTimeMillis();
        return getDownloadRetrofit()

                .create(SecurityGuardAPI.class)
                .downloadFile(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id), did_id, did, did, filename, type);
    }

    public static Call<ResponseBody> downloadFileSync(String did_id, String did, String filename, String type) {
        long timestamp = System.currentTimeMillis();
        return getDownloadRetrofit()
                .create(SecurityGuardAPI.class)
                .downloadFileSync(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id), did_id, did, did, filename, type);
    }


    public static Observable<BaseResponse> loginOut(String did) {
        // Logout sends sid, language and did, with no timestamp or signature.
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .loginOut(getSid(), getLanguage(), did);
    }

    public static Observable<BaseResponse> upDevicePhone(String phone, String did) {
        // The API receives did before phone, and did is signed.
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .upDevicePhone(getSid(), getLanguage(), did, phone, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid", did));
    }

    public static Observable<BaseResponse> upMessageMind(String id, String did_id, String did, String centerNumber, byte lower_battery, byte sos_mind, byte watch_remove) {
        // Signs did_id; the three reminder switches are passed through unchanged as bytes.
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .upMessageMind(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id), did_id, did, id, centerNumber, lower_battery, sos_mind, watch_remove);
    }


    public static Observable<BaseResponse> upWorkModeInfo(String id, String did_id, String did, int upinterval) {
        // upinterval is forwarded as an int without any range check here.
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .upWorkModeInfo(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id), did_id, did, id, upinterval);
    }

    public static Observable<BaseResponse> addOrderInfo(String devid, String com1, String paramStr) {
        // Signs devid under the did prefix; com1 and paramStr go unsigned.
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .addOrderInfo(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid", devid), devid, com1, paramStr);
    }



/*************************************广告接口******************************************************************/

    public static Observable<StartAdvResponse> findStartAD(Byte flag) {
        // No sid or signature is sent. flag is a boxed Byte, so a null value is handed to the API
        // unchanged.
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .findStartAD(getLanguage(), flag);
    }

    public static Observable<ResponseBody> downloadAdv(String filename) {
        // Uses the download Retrofit with no sid, language or signature; filename is handed over
        // as it is.
        return getDownloadRetrofit()
                .create(SecurityGuardAPI.class)
                .downloadAdv(filename);
    }

    public static Call<ResponseBody> downloadAdvSync(String filename) {
        return TextUtils.isEmpty(filename) || !filename.startsWith("http://") && !filename.startsWith("https://") ? getDownloadRetrofit()
                .create(SecurityGuardAPI.class)
                .downloadAdvSync(filename)
                : getDownloadRetrofit()
                .create(SecurityGuardAPI.class)
                .downloadAdv2Sync(filename);
    }

    public static Observable<FindAlarmInfoResponse> findAlarmInfo(String did, String did_id, byte flag, byte count, long id) {
        // flag, count and id are sent unsigned, and did comes before did_id in the API call.
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .findAlarmInfo(getSid(), getLanguage(), did, did_id, flag, count, id, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id));
    }

    public static String getTeachInstallUrl() {
        // Returns a relative path with no base URL and no sid. getTeachImg builds the absolute
        // form of the same path.
        return "public/S10APP/toDevice_teach?filename=/data/teach/";
    }

    public static Observable<BaseResponse> signUp(String did, String loginname, String nickname, String password
            , String sex, String guardian, String guardianphone, String email) {
        long timestamp = System.currentTimeMillis();
        // getRetrofit(5, 20) builds a new Retrofit and client with a 20 s read timeout for each
        // sign-up. No sid is sent, fixed constants fill the trailing version, byte and string
        // fields, and the signature covers did, loginname and password in that order.
        return getRetrofit(5, 20)
                .create(SecurityGuardAPI.class)
                .registerUserInfo(getLanguage(), did, loginname, nickname, password, sex, guardian, guardianphone
                        , email, "V1.0.9.50", (byte) 88, "", "aaagg11000"
                        , timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdidloginnamepassword", did, loginname, password));
    }

    public static void updateLanguage() {

    }

    public static Observable<FindBabyInfoResponse> findBabyInfo(String did_id, String did) {
        long timestamp = System.currentTimeMillis();
        // The API receives did before did_id, and only did_id is signed.
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .findBadyInfo(getSid(), getLanguage(), did, did_id, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id));
    }

    public static Observable<BaseResponse> upBabyInfo(String did_id, String did, String name, byte sex, byte xingzuo, int height, String birthday, String school, String address, String interest, String mark, String... id) {
        long timestamp = System.currentTimeMillis();
        // The descriptive fields go unsigned; the optional id varargs come after the signature.
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .upBadyInfo(getSid(), getLanguage(), did_id, did, name, sex, xingzuo, height, birthday, school, address, interest, mark
                        , timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id), id);
    }

    public static Observable<BaseResponse> addOpinionInfo(long userId, String did, String loginname, String opinion, String email, String tel) {
        long timestamp = System.currentTimeMillis();
        // userId is converted to text and signed under the userid prefix.
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .addOpinionInfo(getSid(), getLanguage(), userId, did, loginname, opinion, email, tel, timestamp
                        , SignUtils.getSign(timestamp, "3gtc3gtc3gtcuserid", String.valueOf(userId)));
    }

    public static Observable<BaseResponse> resetPwd(String did, String account, String phone) {
        long timestamp = System.currentTimeMillis();
        // No sid is sent. The signature covers did, account and phone in that order.
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .resetUserPassword(getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdidloginnamephone", did, account, phone), did, account, phone);
    }

    public static Observable<BaseResponse> upUserInfo(long userid, String did, int redheart) {
        long timestamp = System.currentTimeMillis();
        // Overload that updates only redheart, signing the text of userid.
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .upUserInfo(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcid", String.valueOf(userid)), userid, did, redheart);
    }

    public static Observable<BaseResponse> upUserInfo(long userid, String did, String loginname, String guardian, byte gender, String guardianphone, String email) {
        long timestamp = System.currentTimeMillis();
        // Overload for the profile fields; only the text of userid is signed.
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .upUserInfo(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcid", String.valueOf(userid)), userid, did, loginname, guardian, gender, guardianphone, email);
    }

    public static Observable<BaseResponse> upClassModeInfo(long id, String did, String did_id, String timeSlot1, String timeSlot2, String timeSlot3) {
        long timestamp = System.currentTimeMillis();
        // id is sent as a raw long, with no null mapping for zero.
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .upClassModeInfo(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id), did_id, did, id, timeSlot1, timeSlot2, timeSlot3);
    }

    public static Observable<BaseResponse> upPushSetting(long id, String did, String did_id, boolean open) {
        long timestamp = System.currentTimeMillis();
        // open true is sent as 2 and false as 1.
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .upPushSetting(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id), did_id, did, id, open ? 2 : 1);
    }

    public static Observable<FindClockResponse> findClockInfo(String did_id, String did) {
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .findClockInfo(getSid(), getLanguage(), did, did_id, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", did_id));
    }

    public static Observable<BaseResponse> upOneClockInfo1(long id, String did_id, String did, String clockTime, int clockType, boolean clockOpen, String clockWeek) {
        long timestamp = System.currentTimeMillis();
        // The week string is sent only for Clock.TYPE_DIY; any other type sends seven zeros
        // instead of clockWeek. Open becomes 2 and closed becomes 1, and an id of zero or less
        // goes as null while its text is still signed. Example: a non-DIY type with open false and
        // id 0 sends week 0000000, switch 1 and id null, and signs "0".
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .upOneClockInfo1(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcid", String.valueOf(id)), did_id, did, id > 0 ? String.valueOf(id) : null, clockTime, clockType == Clock.TYPE_DIY ? clockWeek : "0000000", clockType, clockOpen ? 2 : 1);
    }

    public static Observable<BaseResponse> upOneClockInfo2(long id, String did_id, String did, String clockTime, int clockType, boolean clockOpen, String clockWeek) {
        long timestamp = System.currentTimeMillis();
        // Same mappings as upOneClockInfo1, sent to upOneClockInfo2.
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .upOneClockInfo2(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcid", String.valueOf(id)), did_id, did, id > 0 ? String.valueOf(id) : null, clockTime, clockType == Clock.TYPE_DIY ? clockWeek : "0000000", clockType, clockOpen ? 2 : 1);
    }

    public static Observable<BaseResponse> upOneClockInfo3(long id, String did_id, String did, String clockTime, int clockType, boolean clockOpen, String clockWeek) {
        long timestamp = System.currentTimeMillis();
        // Same mappings as upOneClockInfo1, sent to upOneClockInfo3.
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .upOneClockInfo3(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcid", String.valueOf(id)), did_id, did, id > 0 ? String.valueOf(id) : null, clockTime, clockType == Clock.TYPE_DIY ? clockWeek : "0000000", clockType, clockOpen ? 2 : 1);
    }

    public static Observable<BaseResponse> upUserPwd(long userId, String did, String newPassword) {
        long timestamp = System.currentTimeMillis();
        // newPassword is sent as given; only the user id is signed.
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .upUserPwd(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcid", String.valueOf(userId)), userId, did, newPassword);
    }

    public static Observable<FindHealthBySevenDayResponse> findHealthBySevenDay(String didId, String did) {
        long timestamp = System.currentTimeMillis();
        // The API takes did before didId, and didId is signed.
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .findHealthInfoBySevenday(getSid(), getLanguage(), did, didId, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", didId));
    }

    public static Observable<FindHealthBySevenDayResponse> findHealthByOneDay(String didId, String did, String selDate) {
        long timestamp = System.currentTimeMillis();
        // selDate is forwarded unsigned.
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .findHealthInfoByOneday(getSid(), getLanguage(), did, didId, selDate, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", didId));
    }

    public static Observable<FindFriendsResponse> findFriendsInfo(String did) {
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .findFriendsInfo(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid", did), did);
    }

    public static Observable<BaseResponse> delFriendsInfo(String relation_id, String did) {
        long timestamp = System.currentTimeMillis();
        // relation_id goes unsigned; did is signed.
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .delFriendInfo(getSid(), getLanguage(), relation_id, did, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid", did));
    }

    public static Observable<BaseResponse> delDevice(long userId, String did, String totalDidId, String loginname) {
        long timestamp = System.currentTimeMillis();
        // Signs userId; totalDidId and loginname travel unsigned.
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .delDidStr(getSid(), getLanguage(), userId, did, totalDidId, loginname, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcid", String.valueOf(userId)));
    }

    public static Observable<BaseResponse> upDevice(long id, String did, String nickname, String didstr) {
        long timestamp = System.currentTimeMillis();
        // Calls upDeviceNickname, signing the text of id.
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .upDeviceNickname(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcid", String.valueOf(id)), id, did, nickname, didstr);
    }

    public static Observable<AddDeviceResponse> addDevice(long id, String did, String didStr, String total_did_id, String loginname) {
        long timestamp = System.currentTimeMillis();
        // Calls addDidStr and signs id the same way delDevice signs userId.
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .addDidStr(getSid(), getLanguage(), id, did, didStr, total_did_id, loginname, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcid", String.valueOf(id)));
    }

    public static Observable<FindTelResponse> findPhoneBookInfo(String did, String did_id) {
        long timestamp = System.currentTimeMillis();
        // For a String argument String.valueOf returns the value unchanged, except that null
        // becomes the text "null" before signing.
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .findTelbookInfo(getSid(), getLanguage(), did, did_id, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", String.valueOf(did_id)));
    }

    public static Observable<FindWhiteInfoResponse> findWhiteListInfo(String did, String did_id) {
        long timestamp = System.currentTimeMillis();
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .findWhiteInfo(getSid(), getLanguage(), did, did_id, timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", String.valueOf(did_id)));
    }

    public static Observable<BaseResponse> upWhiteInfo(String did_id, String did, long id, String white1, String white2, String white3, String white4, String white5, String white6, String white7, String white8, String white9, String white10) {
        long timestamp = System.currentTimeMillis();
        // Covers ten whitelist slots. An id of zero or less is sent as null, and did is passed
        // before did_id.
        return getRetrofit()
                .create(SecurityGuardAPI.class)
                .upWhiteInfo(getSid(), getLanguage(), timestamp, SignUtils.getSign(timestamp, "3gtc3gtc3gtcdid_id", String.valueOf(did_id))
                        , did, did_id, id > 0 ? String.valueOf(id) : null, white1, white2, white3, white4, white5, white6, white7, white8, white9, white10);
    }

    public static Observable<BaseResponse> collectionLogin(long user_id, byte app_flag, double lat, double lng, String appid, String imei, String oems, String mon, String os, String model, String resolution) {
        // Builds a new Retrofit on every call, against a separate default server taken from
        // aqsh.server when set, and shares the default client. No sid, language, timestamp or
        // signature is sent.
        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(System.getProperty("aqsh.server", "http://203.0.113.1:8878"))
                .client(createClient())
                .build()
                .create(SecurityGuardAPI.class)
                .collectionLogin(user_id, app_flag, lat, lng, appid, imei, oems, mon, os, model, resolution);
    }

    public static Observable<BaseResponse> collectionAdv(byte number, String imei, String adurl) {
        // Same per-call construction as collectionLogin. The two factories are listed in the other
        // order, which has no effect with only one of each.
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(System.getProperty("aqsh.server", "http://203.0.113.1:8878"))
                .client(createClient())
                .build()
                .create(SecurityGuardAPI.class)
                .collectionAdv(number, imei, adurl);
    }

    public static String getTeachImg(String url, String did) {
        // Builds an absolute image address from the base URL, the session id as a path segment and
        // the url argument. Example with sid s, url u1 and did d9: base +
        // /app/s/S10APP/toDevice_teach?filename=/data/teach/u1/00.gif&did=d9. With no sid the path
        // holds an empty segment, /app//S10APP.
        return new StringBuilder(getDefaultUrl())
                .append("/app/")
                .append(getSid())
                .append("/S10APP/toDevice_teach?filename=/data/teach/")
                .append(url)
                .append("/00.gif")
                .append("&did=")
                .append(did)
                .toString();
    }
}
