/*
 * Declares the server's HTTP endpoints as a Retrofit service interface; Retrofit builds the
 * implementation at runtime, and each method maps its arguments onto a request path, query string,
 * form fields or multipart parts. Many endpoints come in pairs: the Observable form (RxJava 1)
 * starts the request when subscribed, and the Call form with the Sync suffix is run by the caller
 * through execute() or enqueue(). Endpoints under /app/{sid}/S10APP/ put the session id into the
 * path as {sid}, while the login, password-reset and registration calls use /app/public/ and take
 * no session id. Most requests carry a timestamppp value and a sign string that the caller
 * supplies; this interface only passes them through. Several methods share one path, such as
 * upSetInfo, upHealthSet and upClockInfo, and differ only in which query fields they send, so each
 * call updates only those fields.
 */
package com.lanlerio.securitysdk.api;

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

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/*
 * 服务器端webservice接口
 */
public interface SecurityGuardAPI {

    /**
     * 用户登录
     */
    @GET("/app/public/S10APP/userLogin")
    Observable<UserLoginResponse> userLogin(@Query("language") String language,
                                            @Query("compatibleFlag") byte compatibleFlag,
                                            @Query("password") String password,
                                            @Query("loginname") String loginName,
                                            @Query("flag") byte flag,
                                            @Query("version") String version,
                                            @Query("isIPHONE") byte isIPHONE,
                                            @Query("timestamppp") long timestamppp,
                                            @Query("sign") String sign);

    /**
     * 找回密码
     */
    @GET("/app/public/S10APP/resetUserPassword")
    Observable<BaseResponse> resetUserPassword(@Query("language") String language,
                                               @Query("timestamppp") long timestamppp,
                                               @Query("sign") String sign,
                                               @Query("did") String did,
                                               @Query("loginname") String userName,
                                               @Query("phone") String phone);

    /**
     * Sends the registration form on a GET to the public path, so it needs no session id and every
     * field travels as a query parameter. The byte flag is written out as its decimal text, so 1
     * becomes flag=1. Because flag is a primitive here, it is always sent. Nothing is signed
     * inside this method; the caller must compute sign to match timestamppp.
     */
    @GET("/app/public/S10APP/registerUserInfo")
    Observable<BaseResponse> registerUserInfo(@Query("language") String language,
                                              @Query("did") String did,
                                              @Query("loginname") String loginName,
                                              @Query("nickname") String nickName,
                                              @Query("password") String password,
                                              @Query("sex") String sex,
                                              @Query("guardian") String guardian,
                                              @Query("guardianphone") String guardianPhone,
                                              @Query("email") String email,
                                              @Query("version") String version,
                                              @Query("flag") byte flag,
                                              @Query("validday") String validDay,
                                              @Query("appid") String appId,
                                              @Query("timestamppp") long timestamppp,
                                              @Query("sign") String sign);

    /**
     * Blocking twin of registerUserInfo on the same path and with the same fields, but flag is a
     * String. Retrofit leaves out a query parameter whose value is null, so passing a null flag
     * drops flag from the URL, which the byte form above cannot do. A returned Call runs once; to
     * retry the same request, clone it first.
     */
    @GET("/app/public/S10APP/registerUserInfo")
    Call<BaseResponse> registerUserInfoSync(@Query("language") String language,
                                            @Query("did") String did,
                                            @Query("loginname") String loginName,
                                            @Query("nickname") String nickName,
                                            @Query("password") String password,
                                            @Query("sex") String sex,
                                            @Query("guardian") String guardian,
                                            @Query("guardianphone") String guardianPhone,
                                            @Query("email") String email,
                                            @Query("version") String version,
                                            @Query("flag") String flag,
                                            @Query("validday") String validDay,
                                            @Query("appid") String appId,
                                            @Query("timestamppp") long timestamppp,
                                            @Query("sign") String sign);

    /**
     * 统计广告
     */
    @FormUrlEncoded
    @POST("/app/public/S10PHONEINFO/addGuanggaoInfoByApp")
    Observable<BaseResponse> collectionAdv(@Field("number") byte number,
                                           @Field("imei") String imei,
                                           @Field("adurl") String adUrl);

    /**
     * 统计每次打开
     */
    @FormUrlEncoded
    @POST("/app/public/S10PHONEINFO/addPhoneInfoByApp")
    Observable<BaseResponse> collectionLogin(@Field("user_id") long userId,
                                             @Field("app_flag") byte appFlag,
                                             @Field("lat") double lat,
                                             @Field("lng") double lng,
                                             @Field("appid") String appId,
                                             @Field("imei") String imei,
                                             @Field("oems") String oems,
                                             @Field("mon") String mon,
                                             @Field("os") String os,
                                             @Field("model") String model,
                                             @Field("resolution") String resolution);

    /**
     * 下载广告相关
     */
    @GET("/app/public/S10APP/get_ad")
    Observable<ResponseBody> downloadAdv(@Query("filename") String filename);

    /**
     * （同步）下载广告相关
     */
    @GET("/app/public/S10APP/get_ad")
    Call<ResponseBody> downloadAdvSync(@Query("filename") String filename);

    /**
     * （同步）下载广告相关
     */
    @GET
    Call<ResponseBody> downloadAdv2Sync(@Url String filename);

    /**
     * 检测广告更新
     */
    @GET("/app/public/S10APP/findStartAD")
    Observable<StartAdvResponse> findStartAD(@Query("language") String language,
                                             @Query("flag") Byte flag);

    /**
     * 添加用户反馈信息
     */
    @GET("/app/{sid}/S10APP/addOpinionInfo")
    Observable<BaseResponse> addOpinionInfo(@Path("sid") String sid,
                                            @Query("language") String language,
                                            @Query("userid") long userId,
                                            @Query("did") String did,
                                            @Query("loginname") String loginName,
                                            @Query("opinion") String opinion,
                                            @Query("email") String email,
                                            @Query("tel") String tel,
                                            @Query("timestamppp") long timestamppp,
                                            @Query("sign") String sign);

    /**
     * 推送绑定
     */
    @FormUrlEncoded
    @POST("/push/msg/bindUser")
    Observable<String> bindUser(@Field("userId") String userId,
                                @Field("userNick") String userNick,
                                @Field("appId") String appId,
                                @Field("pushType") String pushType,
                                @Field("platform") byte platform,
                                @Field("softToken") String softToken,
                                @Field("deviceToken") String deviceToken);

    /**
     * 添加用户信息下单信息
     *
     * @param sid
     * @param language
     * @param devId    产品ID
     * @param paramstr
     * @param com      快递ID
     * @param timestamp 时间戳
     * @param sign     签名
     * @return
     */
    @GET("/app/{sid}/S10APP/addOrderInfo")
    Observable<BaseResponse> addOrderInfo(@Path("sid") String sid,
                                          @Query("language") String language,
                                          @Query("timestamppp") long timestamp,
                                          @Query("sign") String sign,
                                          @Query("devid") String devId,
                                          @Query("com") String com,
                                          @Query("paramstr") String paramstr);

    /**
     * （同步）添加用户信息下单信息
     *
     * @param sid
     * @param language
     * @param devId    产品ID
     * @param paramstr
     * @param com      快递ID
     * @param timestamp 时间戳
     * @param sign     签名
     * @return
     */
    @GET("/app/{sid}/S10APP/addOrderInfo")
    Call<BaseResponse> addOrderInfoSync(@Path("sid") String sid,
                                        @Query("language") String language,
                                        @Query("devid") String devId,
                                        @Query("paramstr") String paramstr,
                                        @Query("com") String com,
                                        @Query("timestamppp") long timestamp,
                                        @Query("sign") String sign);

    /**
     * （同步）添加用户反馈信息
     *
     * @param sid
     * @param language
     * @param timestamp 时间戳
     * @param sign     签名
     * @return
     */
    @GET("/app/{sid}/S10APP/addOpinionInfo")
    Call<BaseResponse> addOpinionInfoSync(@Path("sid") String sid,
                                          @Query("language") String language,
                                          @Query("userid") String userid,
                                          @Query("did") String did,
                                          @Query("loginname") String loginname,
                                          @Query("opinion") String opinion,
                                          @Query("email") String email,
                                          @Query("tel") String tel,
                                          @Query("timestamppp") long timestamp,
                                          @Query("sign") String sign);

    /**
     * 添加设备
     *
     * @param sid
     * @param language
     * @param id
     * @param did
     * @param didstr
     * @param total_did_id
     * @param loginname
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/addDidStr")
    Observable<AddDeviceResponse> addDidStr(@Path("sid") String sid,
                                            @Query("language") String language,
                                            @Query("id") long id,
                                            @Query("did") String did,
                                            @Query("didstr") String didstr,
                                            @Query("total_did_id") String total_did_id,
                                            @Query("loginname") String loginname,
                                            @Query("timestamppp") long timestamppp,
                                            @Query("sign") String sign);

    /**
     * 删除电子栅栏
     * @param sid
     * @param language
     * @param did
     * @param did_id
     * @param timestamppp
     * @param sign
     * @param id
     * @return
     */
    @GET("/app/{sid}/S10APP/delRailInfo")
    Observable<BaseResponse> delRailInfo(@Path("sid") String sid,
                                         @Query("language") String language,
                                         @Query("did") String did,
                                         @Query("did_id") String did_id,
                                         @Query("timestamppp") long timestamppp,
                                         @Query("sign") String sign,
                                         @Query("id") String id);

    /**
     * 发送命令给闹钟
     *
     * @param sid         服务器端会话ID
     * @param language    语言
     * @param sendUrl     cmd参数
     * @param timestamppp 参数1
     * @param sign        md5值
     * @return
     */
    @FormUrlEncoded
    @POST("/app/{sid}/S10APP/sendOrder")
    Observable<BaseCmdResponse> sendCommand(@Path("sid") String sid,
                                            @Query("language") String language,
                                            @Field("sendurl") String sendUrl,
                                            @Field("timestamppp") long timestamppp,
                                            @Field("sign") String sign);

    /**
     * （同步）发送命令给闹钟
     *
     * @param sid         服务器端会话ID
     * @param language    语言
     * @param sendUrl     cmd参数
     * @param timestamppp 参数1
     * @param sign        md5值
     * @return
     */
    @FormUrlEncoded
    @POST("/app/{sid}/S10APP/sendOrder")
    Call<BaseCmdResponse> sendCommandSync(@Path("sid") String sid,
                                          @Query("language") String language,
                                          @Field("sendurl") String sendUrl,
                                          @Field("timestamppp") long timestamppp,
                                          @Field("sign") String sign);

    /**
     * 发送命令给闹钟并更新定位的数据
     *
     * @param sid         服务器端会话ID
     * @param language    语言
     * @param sendUrl     cmd参数
     * @param timestamppp 参数1
     * @param sign        md5值
     * @return
     */
    @FormUrlEncoded
    @POST("/app/{sid}/S10APP/sendOrder")
    Observable<SendCommandUpdateDevicePositionResponse> sendCommandUpdateDevicePosition(@Path("sid") String sid,
                                                                                       @Query("language") String language,
                                                                                       @Field("sendurl") String sendUrl,
                                                                                       @Field("timestamppp") long timestamppp,
                                                                                       @Field("sign") String sign);

    /**
     * 发送命令给闹钟
     *
     * @param sid         服务器端会话ID
     * @param language    语言
     * @param sendUrl     cmd参数
     * @param timestamppp 参数1
     * @param sign        md5值
     * @return
     */
    @FormUrlEncoded
    @POST("/app/{sid}/S10APP/sendOrder")
    Observable<BaseCmdResponse> sendTeachInfoCommand(@Path("sid") String sid,
                                                     @Query("language") String language,
                                                     @Field("sendurl") String sendUrl,
                                                     @Field("timestamppp") long timestamppp,
                                                     @Field("sign") String sign);

    /**
     * 获取最后位置
     *
     * @param sid
     * @param language
     * @param did_id
     * @param did
     * @param timestamppp
     * @param sign
     * @param ids
     * @return
     */
    @GET("/app/{sid}/S10APP/findLastPosition")
    Observable<FindLastPositionResponse> findLastPosition(@Path("sid") String sid,
                                                          @Query("language") String language,
                                                          @Query("did_id") String did_id,
                                                          @Query("did") String did,
                                                          @Query("timestamppp") long timestamppp,
                                                          @Query("sign") String sign,
                                                          @Query("id") String... ids);

    /**
     * （同步）获取最后位置
     *
     * @param sid
     * @param language
     * @param did_id
     * @param did
     * @param timestamppp
     * @param sign
     * @param ids
     * @return
     */
    @GET("/app/{sid}/S10APP/findLastPosition")
    Call<FindLastPositionResponse> findLastPositionSync(@Path("sid") String sid,
                                                        @Query("language") String language,
                                                        @Query("did_id") String did_id,
                                                        @Query("did") String did,
                                                        @Query("timestamppp") long timestamppp,
                                                        @Query("sign") String sign,
                                                        @Query("id") String... ids);

    /**
     * 获取多个手表的最后位置
     * @param sid
     * @param language
     * @param loginname
     * @param dids
     * @param did
     * @param timestamppp
     * @param sign
     * @param ids
     * @return
     */
    @GET("/app/{sid}/S10APP/findLastPositionByMore")
    Observable<FindLastPositionResponse> findLastPositionByMore(@Path("sid") String sid,
                                                                @Query("language") String language,
                                                                @Query("loginname") String loginname,
                                                                @Query("dids") String dids,
                                                                @Query("did") String did,
                                                                @Query("timestamppp") long timestamppp,
                                                                @Query("sign") String sign,
                                                                @Query("id") String... ids);

    /**
     * 课程表查询
     * @param sid
     * @param language
     * @param timestamppp
     * @param sign
     * @param did_id
     * @param did
     * @return
     */
    @GET("/app/{sid}/S10APP/findScheduleInfo")
    Observable<FindScheduleInfoResponse> findScheduleInfo(@Path("sid") String sid,
                                                          @Query("language") String language,
                                                          @Query("timestamppp") long timestamppp,
                                                          @Query("sign") String sign,
                                                          @Query("did_id") String did_id,
                                                          @Query("did") String did);

    /**
     * 更新课程表
     *
     * @param sid
     * @param language
     * @param timestamppp
     * @param sign
     * @param did_id
     * @param did
     * @param classtime
     * @param schedule
     * @param ids
     * @return
     */
    @GET("/app/{sid}/S10APP/upScheduleInfo")
    Observable<BaseResponse> upScheduleInfo(@Path("sid") String sid,
                                            @Query("language") String language,
                                            @Query("timestamppp") long timestamppp,
                                            @Query("sign") String sign,
                                            @Query("did_id") String did_id,
                                            @Query("did") String did,
                                            @Query("classtime") String classtime,
                                            @Query("schedule") String schedule,
                                            @Query("id") String... ids);

    /**
     * （同步）更新课程表
     *
     * @param sid
     * @param language
     * @param timestamppp
     * @param sign
     * @param did_id
     * @param did
     * @param classtime
     * @param schedule
     * @param ids
     * @return
     */
    @GET("/app/{sid}/S10APP/upScheduleInfo")
    Call<BaseResponse> upScheduleInfoSync(@Path("sid") String sid,
                                          @Query("language") String language,
                                          @Query("timestamppp") long timestamppp,
                                          @Query("sign") String sign,
                                          @Query("did_id") String did_id,
                                          @Query("did") String did,
                                          @Query("classtime") String classtime,
                                          @Query("schedule") String schedule,
                                          @Query("id") String... ids);

    /**
     * 摄像头数据拉取
     */
    @GET("/app/{sid}/S10APP/get_file")
    Observable<ResponseBody> downloadFile(@Path("sid") String sid,
                                          @Query("language") String language,
                                          @Query("timestamppp") long timestamppp,
                                          @Query("sign") String sign,
                                          @Query("did_id") String did_id,
                                          @Query("did") String did,
                                          @Query("dev_id") String dev_id,
                                          @Query("filename") String filename,
                                          @Query("type") String type);

    /**
     * 摄像头数据拉取
     * @param sid
     * @param language
     * @param timestamppp
     * @param sign
     * @param did_id
     * @param did
     * @param dev_id
     * @param filename
     * @param type
     * @return
     */
    @GET("/app/{sid}/S10APP/get_file")
    Call<ResponseBody> downloadFileSync(@Path("sid") String sid,
                                          @Query("language") String language,
                                          @Query("timestamppp") long timestamppp,
                                          @Query("sign") String sign,
                                          @Query("did_id") String did_id,
                                          @Query("did") String did,
                                          @Query("dev_id") String dev_id,
                                          @Query("filename") String filename,
                                          @Query("type") String type);
    /**
     * 获取照片墙列表
     * @param sid
     * @param language
     * @param timestamppp
     * @param sign
     * @param did
     * @param max_id
     * @return
     */
    @GET("/app/{sid}/S10APP/findPictrueDoorInfo")
    Observable<PhotoWallResponse> findPictrueDoorInfo(@Path("sid") String sid,
                                                      @Query("language") String language,
                                                      @Query("timestamppp") long timestamppp,
                                                      @Query("sign") String sign,
                                                      @Query("did") String did,
                                                      @Query("max_id") long max_id);

    /**
     * 获取照片墙列表
     * @param sid
     * @param language
     * @param timestamppp
     * @param sign
     * @param did
     * @param max_id
     * @return
     */
    @GET("/app/{sid}/S10APP/findPictrueDoorInfo")
    Call<PhotoWallResponse> findPictrueDoorInfoSync(@Path("sid") String sid,
                                                      @Query("language") String language,
                                                      @Query("timestamppp") long timestamppp,
                                                      @Query("sign") String sign,
                                                      @Query("did") String did,
                                                      @Query("max_id") long max_id);

    /**
     * 获取录音列表
     *
     * @param sid
     * @param language
     * @param max_id
     * @param photo_max_id
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/get_audiorecord")
    Observable<AudioRecordResponse> getAudioRecord(@Path("sid") String sid,
                                                   @Query("language") String language,
                                                   @Query("max_id") long max_id,
                                                   @Query("photo_max_id") long photo_max_id,
                                                   @Query("did_id") String did_id,
                                                   @Query("did") String did,
                                                   @Query("user_id") long user_id,
                                                   @Query("imei") String imei,
                                                   @Query("id") String id,
                                                   @Query("timestamppp") long timestamppp,
                                                   @Query("sign") String sign);

    /**
     * 上传录音
     */
    @Multipart
    @POST("/app/{sid}/S10APP/post_audiorecord")
    Observable<BaseResponse> postAudioRecord(@Path("sid") String sid,
                                             @PartMap Map<String, RequestBody> params);

    /**
     * (同步)上传录音
     */
    @Multipart
    @POST("/app/{sid}/S10APP/post_audiorecord")
    Call<BaseResponse> postAudioRecordSync(@Path("sid") String sid,
                                           @PartMap Map<String, RequestBody> params);

    /**
     * 上传图片
     */
    @Multipart
    @POST("/app/{sid}/S10APP/post_photoInfo")
    Call<BaseResponse> postPictureSync(@Path("sid") String sid,
                                     @PartMap Map<String, RequestBody> params);

    /**
     * 下载照片墙图片
     */
    @GET("/app/{sid}/S10APP/downloadPictrueDoor")
    @Headers("Content-Type: image/jpeg")
    Observable<ResponseBody> downloadPictrueDoor(@Path("sid") String sid,
                                                 @Query("timestamppp") long timestamppp,
                                                 @Query("sign") String sign,
                                                 @Query("did") String did,
                                                 @Query("filename") String filename);

    /**
     * 下载照片墙图片
     */
    @GET("/app/{sid}/S10APP/downloadPictrueDoor")
    @Headers("Content-Type: image/jpeg")
    Call<ResponseBody> downloadPictrueDoorSync(@Path("sid") String sid,
                                                 @Query("timestamppp") long timestamppp,
                                                 @Query("sign") String sign,
                                                 @Query("did") String did,
                                                 @Query("filename") String filename);
    /**
     * 获取报警信息
     * @param sid
     * @param language
     * @param did
     * @param did_id
     * @param flag
     * @param count
     * @param id
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/findAlarmInfo")
    Observable<FindAlarmInfoResponse> findAlarmInfo(@Path("sid") String sid,
                                                    @Query("language") String language,
                                                    @Query("did") String did,
                                                    @Query("did_id") String did_id,
                                                    @Query("flag") byte flag,
                                                    @Query("count") byte count,
                                                    @Query("id") long id,
                                                    @Query("timestamppp") long timestamppp,
                                                    @Query("sign") String sign);

    /**
     * 获取报警信息
     * @param sid
     * @param language
     * @param did
     * @param did_id
     * @param flag
     * @param count
     * @param id
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/findAlarmInfo")
    Call<FindAlarmInfoResponse> findAlarmInfoSync(@Path("sid") String sid,
                                                    @Query("language") String language,
                                                    @Query("did") String did,
                                                    @Query("did_id") String did_id,
                                                    @Query("flag") byte flag,
                                                    @Query("count") byte count,
                                                    @Query("id") long id,
                                                    @Query("timestamppp") long timestamppp,
                                                    @Query("sign") String sign);
    /**
     * 获取课程状态
     * @param sid
     * @param language
     * @param timestamppp
     * @param sign
     * @param did_id
     * @param did
     * @return
     */
    @GET("/app/{sid}/S10APP/findScheduleInfo")
    Call<BaseCmdResponse> findScheduleInfoSync(@Path("sid") String sid,
                                           @Query("language") String language,
                                           @Query("timestamppp") long timestamppp,
                                           @Query("sign") String sign,
                                           @Query("did_id") String did_id,
                                           @Query("did") String did);

    /**
     * 推送设置
     * @param sid
     * @param language
     * @param timestamppp
     * @param sign
     * @param did_id
     * @param did
     * @return
     */
    @GET("/app/{sid}/S10APP/upSetInfo")
    Observable<BaseResponse> upPushSetting(@Path("sid") String sid,
                                           @Query("language") String language,
                                           @Query("timestamppp") long timestamppp,
                                           @Query("sign") String sign,
                                           @Query("did_id") String did_id,
                                           @Query("did") String did,
                                           @Query("id") long id,
                                           @Query("pushopen") int pushopen);

    /**
     * 更新消息提醒设置
     * @param sid
     * @param language
     * @param timestamppp
     * @param sign
     * @param did_id
     * @param did
     * @param centernumber
     * @param batteryopen
     * @param sosopen
     * @param removeopen
     * @return
     */
    @GET("/app/{sid}/S10APP/upSetInfo")
    Observable<BaseResponse> upMessageMind(@Path("sid") String sid,
                                           @Query("language") String language,
                                           @Query("timestamppp") long timestamppp,
                                           @Query("sign") String sign,
                                           @Query("did_id") String did_id,
                                           @Query("did") String did,
                                           @Query("id") String id,
                                           @Query("centernumber") String centernumber,
                                           @Query("batteryopen") byte batteryopen,
                                           @Query("sosopen") byte sosopen,
                                           @Query("removeopen") byte removeopen);

    /**
     * 更新闹钟工作设置
     * @param sid
     * @param language
     * @param timestamppp
     * @param sign
     * @param did_id
     * @param did
     * @param id
     * @param upinterval
     * @return
     */
    @GET("/app/{sid}/S10APP/upSetInfo")
    Observable<BaseResponse> upWorkModeInfo(@Path("sid") String sid,
                                            @Query("language") String language,
                                            @Query("timestamppp") long timestamppp,
                                            @Query("sign") String sign,
                                            @Query("did_id") String did_id,
                                            @Query("did") String did,
                                            @Query("id") String id,
                                            @Query("upinterval") int upinterval);

    /**
     * 更新基站
     * @param sid
     * @param language
     * @param did_id
     * @param did
     * @param timestamppp
     * @param sign
     * @param lbsopen
     * @return
     */
    @GET("/app/{sid}/S10APP/upSetInfo")
    Observable<BaseResponse> updateBaseStation(@Path("sid") String sid,
                                               @Query("language") String language,
                                               @Query("did_id") String did_id,
                                               @Query("did") String did,
                                               @Query("id") long id,
                                               @Query("lbsopen") byte lbsopen,
                                               @Query("timestamppp") long timestamppp,
                                               @Query("sign") String sign);

    /**
     * SOS设置
     * @param sid
     * @param language
     * @param did_id
     * @param did
     * @param id
     * @param sosnumber1
     * @param sosnumber2
     * @param sosnumber3
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/upSetInfo")
    Observable<BaseResponse> upSosSetInfo(@Path("sid") String sid,
                                          @Query("language") String language,
                                          @Query("did_id") String did_id,
                                          @Query("did") String did,
                                          @Query("id") long id,
                                          @Query("sosnumber1") String sosnumber1,
                                          @Query("sosnumber2") String sosnumber2,
                                          @Query("sosnumber3") String sosnumber3,
                                          @Query("timestamppp") long timestamppp,
                                          @Query("sign") String sign);

    /**
     * 更新昵称等信息
     * @param sid
     * @param language
     * @param timestamppp
     * @param sign
     * @param id
     * @param did
     * @param nickname
     * @param didstr
     * @return
     */
    @GET("/app/{sid}/S10APP/upDidStr")
    Observable<BaseResponse> upDeviceNickname(@Path("sid") String sid,
                                                          @Query("language") String language,
                                                          @Query("timestamppp") long timestamppp,
                                                          @Query("sign") String sign,
                                                          @Query("id") long id,
                                                          @Query("did") String did,
                                                          @Query("nickname") String nickname,
                                                          @Query("didstr") String didstr);

    /**
     * 更新手表号码
     *
     * @param sid
     * @param language
     * @param did
     * @param phone
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/upDevicePhone")
    Observable<BaseResponse> upDevicePhone(@Path("sid") String sid,
                                           @Query("language") String language,
                                           @Query("did") String did,
                                           @Query("phone") String phone,
                                           @Query("timestamppp") long timestamppp,
                                           @Query("sign") String sign);

    /**
     * 修改宝贝信息
     *
     * @param sid
     * @param language
     * @param did_id
     * @param did
     * @param name
     * @param sex
     * @param xingzuo
     * @param height
     * @param birthday
     * @param school
     * @param address
     * @param interests
     * @param mark
     * @param timestamppp
     * @param sign
     * @param ids
     * @return
     */
    @GET("/app/{sid}/S10APP/upBadyInfo")
    Observable<BaseResponse> upBadyInfo(@Path("sid") String sid,
                                        @Query("language") String language,
                                        @Query("did_id") String did_id,
                                        @Query("did") String did,
                                        @Query("name") String name,
                                        @Query("sex") byte sex,
                                        @Query("xingzuo") byte xingzuo,
                                        @Query("height") int height,
                                        @Query("birthday") String birthday,
                                        @Query("school") String school,
                                        @Query("address") String address,
                                        @Query("interests") String interests,
                                        @Query("mark") String mark,
                                        @Query("timestamppp") long timestamppp,
                                        @Query("sign") String sign,
                                        @Query("id") String... ids);

    /**
     * 修改宝贝信息
     * @param sid
     * @param language
     * @param did_id
     * @param did
     * @param name
     * @param sex
     * @param xingzuo
     * @param height
     * @param birthday
     * @param school
     * @param address
     * @param interests
     * @param mark
     * @param timestamppp
     * @param sign
     * @param ids
     * @return
     */
    @GET("/app/{sid}/S10APP/upBadyInfo")
    Call<BaseResponse> upBadyInfoSync(@Path("sid") String sid,
                                        @Query("language") String language,
                                        @Query("did_id") String did_id,
                                        @Query("did") String did,
                                        @Query("name") String name,
                                        @Query("sex") byte sex,
                                        @Query("xingzuo") byte xingzuo,
                                        @Query("height") int height,
                                        @Query("birthday") String birthday,
                                        @Query("school") String school,
                                        @Query("address") String address,
                                        @Query("interests") String interests,
                                        @Query("mark") String mark,
                                        @Query("timestamppp") long timestamppp,
                                        @Query("sign") String sign,
                                        @Query("id") String... ids);

    /**
     * 删除好友
     * @param sid
     * @param language
     * @param relationid
     * @param did
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/delFriendInfo")
    Observable<BaseResponse> delFriendInfo(@Path("sid") String sid,
                                           @Query("language") String language,
                                           @Query("relationid") String relationid,
                                           @Query("did") String did,
                                           @Query("timestamppp") long timestamppp,
                                           @Query("sign") String sign);

    /**
     * 删除好友
     * @param sid
     * @param language
     * @param relationid
     * @param did
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/delFriendInfo")
    Call<BaseResponse> delFriendInfoSync(@Path("sid") String sid,
                                       @Query("language") String language,
                                       @Query("relationid") String relationid,
                                       @Query("did") String did,
                                       @Query("timestamppp") long timestamppp,
                                       @Query("sign") String sign);

    /**
     * 获取设置信息
     * @param sid
     * @param language
     * @param did_id
     * @param did
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/findSetInfo")
    Observable<SettingResponse> findSetInfo(@Path("sid") String sid,
                                            @Query("language") String language,
                                            @Query("did_id") String did_id,
                                            @Query("did") String did,
                                            @Query("timestamppp") long timestamppp,
                                            @Query("sign") String sign);

    /**
     * 获取设置信息
     * @param sid
     * @param language
     * @param did_id
     * @param did
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/findSetInfo")
    Call<SettingResponse> findSetInfoSync(@Path("sid") String sid,
                                            @Query("language") String language,
                                            @Query("did_id") String did_id,
                                            @Query("did") String did,
                                            @Query("timestamppp") long timestamppp,
                                            @Query("sign") String sign);

    /**
     * 获取好友信息
     * @param sid
     * @param language
     * @param timestamppp
     * @param sign
     * @param did
     * @return
     */
    @GET("/app/{sid}/S10APP/findFriendInfo")
    Observable<FindFriendsResponse> findFriendsInfo(@Path("sid") String sid,
                                                    @Query("language") String language,
                                                    @Query("timestamppp") long timestamppp,
                                                    @Query("sign") String sign,
                                                    @Query("did") String did);

    /**
     * 获取多个手表的号码
     * @param sid
     * @param language
     * @param loginname
     * @param dids
     * @param did
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/findDevicePhoneByMore")
    Observable<FindDevicePhoneByMoreResponse> findDevicePhoneByMore(@Path("sid") String sid,
                                                                    @Query("language") String language,
                                                                    @Query("loginname") String loginname,
                                                                    @Query("dids") String dids,
                                                                    @Query("did") String did,
                                                                    @Query("timestamppp") long timestamppp,
                                                                    @Query("sign") String sign);

    /**
     * 退出登录
     *
     * @param sid
     * @param language
     * @param did
     * @return
     */
    @GET("/app/{sid}/S10APP/userLoginOut")
    Observable<BaseResponse> loginOut(@Path("sid") String sid,
                                      @Query("language") String language,
                                      @Query("did") String did);

    /**
     * 宝贝详细信息
     */
    @GET("/app/{sid}/S10APP/findBadyInfo")
    Observable<FindBabyInfoResponse> findBadyInfo(@Path("sid") String sid,
                                                    @Query("language") String language,
                                                    @Query("did") String did,
                                                    @Query("did_id") String did_id,
                                                    @Query("timestamppp") long timestamppp,
                                                    @Query("sign") String sign);

    /**
     * 宝贝详细信息
     */
    @GET("/app/{sid}/S10APP/findBadyInfo")
    Call<BaseResponse> findBadyInfoSync(@Path("sid") String sid,
                                                    @Query("language") String language,
                                                    @Query("did") String did,
                                                    @Query("did_id") String did_id,
                                                    @Query("timestamppp") long timestamppp,
                                                    @Query("sign") String sign);
    /**
     * get_audiorecord_count
     */
    @GET("/app/{sid}/S10APP/get_audiorecord_count")
    Observable<RecordCountResponse> getRecordCount(@Path("sid") String sid,
                                              @Query("language") String language,
                                              @Query("max_id") String max_id,
                                              @Query("photo_max_id") String photo_max_id,
                                              @Query("did_id") String did_id,
                                              @Query("did") String did,
                                              @Query("user_id") long user_id,
                                              @Query("imei") String imei,
                                              @Query("id") String id,
                                              @Query("timestamppp") long timestamppp,
                                              @Query("sign") String sign);

    /**
     * get_audiorecord_count
     */
    @GET("/app/{sid}/S10APP/get_audiorecord_count")
    Call<RecordCountResponse> getRecordCountSync(@Path("sid") String sid,
                                              @Query("language") String language,
                                              @Query("max_id") long max_id,
                                              @Query("photo_max_id") long photo_max_id,
                                              @Query("did_id") String did_id,
                                              @Query("did") String did,
                                              @Query("user_id") long user_id,
                                              @Query("imei") String imei,
                                              @Query("id") String id,
                                              @Query("timestamppp") long timestamppp,
                                              @Query("sign") String sign);
    /**
     * get_audiorecord_count
     */
    @GET("/app/{sid}/S10APP/get_audiorecord_count")
    Observable<BaseResponse> getAudioRecordCount(@Path("sid") String sid,
                                              @Query("language") String language,
                                              @Query("id") String id,
                                              @Query("did_id") String did_id,
                                              @Query("max_id") String max_id,
                                              @Query("imei") String imei,
                                              @Query("userid") String userid,
                                              @Query("timestamppp") long timestamppp,
                                              @Query("sign") String sign);
    /**
     * get_audiorecord_count
     */
    @GET("/app/{sid}/S10APP/get_audiorecord_count")
    Call<BaseResponse> getAudioRecordCountSync(@Path("sid") String sid,
                                              @Query("language") String language,
                                              @Query("id") String id,
                                              @Query("did_id") String did_id,
                                              @Query("max_id") String max_id,
                                              @Query("imei") String imei,
                                              @Query("userid") String userid,
                                              @Query("timestamppp") long timestamppp,
                                              @Query("sign") String sign);
    /**
     * get_audiorecord
     */
    @GET("/app/{sid}/S10APP/get_audiorecord")
    Observable<BaseResponse> getAudiorecord(@Path("sid") String sid,
                                              @Query("language") String language,
                                              @Query("id") String id,
                                              @Query("did_id") String did_id,
                                              @Query("max_id") String max_id,
                                              @Query("imei") String imei,
                                              @Query("user_id") String user_id,
                                              @Query("timestamppp") long timestamppp,
                                              @Query("sign") String sign);

    /**
     * get_audiorecord
     */
    @GET("/app/{sid}/S10APP/get_audiorecord")
    Call<BaseResponse> getAudiorecordSync(@Path("sid") String sid,
                                            @Query("language") String language,
                                            @Query("id") String id,
                                            @Query("did_id") String did_id,
                                            @Query("max_id") String max_id,
                                            @Query("imei") String imei,
                                            @Query("userid") String userid,
                                            @Query("timestamppp") long timestamppp,
                                            @Query("sign") String sign);
    /**
     * get_audiorecord
     */
    @GET("/app/{sid}/S10APP/get_audiorecord")
    Call<AudioRecordResponse> getAudioRecordSync(@Path("sid") String sid,
                                              @Query("language") String language,
                                              @Query("max_id") long max_id,
                                              @Query("photo_max_id") long photo_max_id,
                                              @Query("did_id") String did_id,
                                              @Query("did") String did,
                                              @Query("user_id") long user_id,
                                              @Query("imei") String imei,
                                              @Query("id") String id,
                                              @Query("timestamppp") long timestamppp,
                                              @Query("sign") String sign);

    /**
     * get_file
     */
    @GET("/app/{sid}/S10APP/get_file")
    Observable<BaseResponse> getFile(@Path("sid") String sid,
                                            @Query("language") String language,
                                            @Query("did") String did,
                                            @Query("did_id") String did_id,
                                            @Query("devid") String devid,
                                            @Query("type") String type,
                                            @Query("filename") String filename,
                                            @Query("timestamppp") long timestamppp,
                                            @Query("sign") String sign);

    /**
     * getFile
     */
    @GET("/app/{sid}/S10APP/get_file")
    Call<BaseResponse> getFileSync(@Path("sid") String sid,
                                            @Query("language") String language,
                                            @Query("did") String did,
                                            @Query("did_id") String did_id,
                                            @Query("devid") String devid,
                                            @Query("type") String type,
                                            @Query("filename") String filename,
                                            @Query("timestamppp") long timestamppp,
                                            @Query("sign") String sign);

    /**
     * （同步）添加设备
     *
     * @param sid          会话Id
     * @param language     语言
     * @param id
     * @param didstr       手表头像json字符串
     * @param total_did_id
     * @param loginname
     * @param timestamppp  时间戳
     * @param sign         签名
     * @return 反回值
     */
    @GET("/app/{sid}/S10APP/addDidStr")
    Call<BaseResponse> addDidStrSync(@Path("sid") String sid,
                                       @Query("language") String language,
                                       @Query("id") long id,
                                       @Query("didstr") String didstr,
                                       @Query("total_did_id") String total_did_id,
                                       @Query("loginname") String loginname,
                                       @Query("timestamppp") long timestamppp,
                                       @Query("sign") String sign);

    /**
     * 删除设备
     *
     * @param sid          会话Id
     * @param language     语言
     * @param id
     * @param did          手表ID
     * @param total_did_id
     * @param loginname
     * @param timestamppp  时间戳
     * @param sign         签名
     * @return 反回值
     */
    @GET("/app/{sid}/S10APP/delDidStr")
    Observable<BaseResponse> delDidStr(@Path("sid") String sid,
                                       @Query("language") String language,
                                       @Query("id") long id,
                                       @Query("did") String did,
                                       @Query("total_did_id") String total_did_id,
                                       @Query("loginname") String loginname,
                                       @Query("timestamppp") long timestamppp,
                                       @Query("sign") String sign);

    /**
     * （同步）删除设备
     *
     * @param sid          会话Id
     * @param language     语言
     * @param id
     * @param did          手表ID
     * @param total_did_id
     * @param loginname
     * @param timestamppp  时间戳
     * @param sign         签名
     * @return 反回值
     */
    @GET("/app/{sid}/S10APP/delDidStr")
    Call<BaseResponse> delDidStrSync(@Path("sid") String sid,
                                       @Query("language") String language,
                                       @Query("id") long id,
                                       @Query("did") String did,
                                       @Query("total_did_id") String total_did_id,
                                       @Query("loginname") String loginname,
                                       @Query("timestamppp") long timestamppp,
                                       @Query("sign") String sign);

    /**
     * 获取教育科普信息
     *
     * @param sid
     * @param language
     * @param timestamppp
     * @param sign
     * @param did_id
     * @param did
     * @return
     */
    @GET("/app/{sid}/S10APP/findTeachInfo")
    Observable<EducationInfoResponse> findTeachInfo(@Path("sid") String sid,
                                                    @Query("language") String language,
                                                    @Query("timestamppp") long timestamppp,
                                                    @Query("sign") String sign,
                                                    @Query("did_id") String did_id,
                                                    @Query("did") String did);

    /**
     * （同步）获取教育科普信息
     *
     * @param sid
     * @param language
     * @param timestamppp
     * @param sign
     * @param did_id
     * @param did
     * @return
     */
    @GET("/app/{sid}/S10APP/findTeachInfo")
    Call<EducationInfoResponse> findTeachInfoSync(@Path("sid") String sid,
                                                  @Query("language") String language,
                                                  @Query("timestamppp") long timestamppp,
                                                  @Query("sign") String sign,
                                                  @Query("did_id") String did_id,
                                                  @Query("did") String did);

    /**
     * 获取教育科普详细信息
     */
    @GET("/app/{sid}/S10APP/findTeachInfoById")
    Observable<TeachInfoDetailResponse> findTeachInfoById(@Path("sid") String sid,
                                                          @Query("language") String language,
                                                          @Query("timestamppp") long timestamppp,
                                                          @Query("sign") String sign,
                                                          @Query("did_id") String did_id,
                                                          @Query("did") String did,
                                                          @Query("teach_id") long teach_id);

    /**
     * 推送教育科普更新
     */
    @GET("/app/{sid}/S10APP/upTeachDidInfo")
    Observable<BaseResponse> upTeachDidInfo(@Path("sid") String sid,
                                            @Query("language") String language,
                                            @Query("timestamppp") long timestamppp,
                                            @Query("sign") String sign,
                                            @Query("did_id") String did_id,
                                            @Query("did") String did,
                                            @Query("teach_id") long teach_id,
                                            @Query("status") String status);

    /**
     * 推送教育科普更新
     */
    @GET("/app/{sid}/S10APP/upTeachDidInfo")
    Call<BaseResponse> upTeachDidInfoSync(@Path("sid") String sid,
                                            @Query("language") String language,
                                            @Query("timestamppp") long timestamppp,
                                            @Query("sign") String sign,
                                            @Query("did_id") String did_id,
                                            @Query("did") String did,
                                            @Query("teach_id") long teach_id,
                                            @Query("status") String status);

    /**
     * 获取教育数据配置信息
     * @param sid
     * @param language
     * @param timestamppp
     * @param sign
     * @param did_id
     * @param did
     * @return
     */
    @GET("/app/{sid}/S10APP/findTeachOpen")
    Observable<EducationOpenResponse> findTeachOpen(@Path("sid") String sid,
                                                    @Query("language") String language,
                                                    @Query("timestamppp") long timestamppp,
                                                    @Query("sign") String sign,
                                                    @Query("did_id") String did_id,
                                                    @Query("did") String did);

    /**
     * 获取教育数据配置信息
     * @param sid
     * @param language
     * @param timestamppp
     * @param sign
     * @param did_id
     * @param did
     * @return
     */
    @GET("/app/{sid}/S10APP/findTeachOpen")
    Call<EducationOpenResponse> findTeachOpenSync(@Path("sid") String sid,
                                                    @Query("language") String language,
                                                    @Query("timestamppp") long timestamppp,
                                                    @Query("sign") String sign,
                                                    @Query("did_id") String did_id,
                                                    @Query("did") String did);

    /**
     * 更新教育开关
     * @param sid
     * @param language
     * @param timestamppp
     * @param sign
     * @param did_id
     * @param did
     * @param open
     * @return
     */
    @GET("/app/{sid}/S10APP/upTeachOpen")
    Observable<BaseResponse> upEducationOpen(@Path("sid") String sid,
                                            @Query("language") String language,
                                            @Query("timestamppp") long timestamppp,
                                            @Query("sign") String sign,
                                            @Query("did_id") String did_id,
                                            @Query("did") String did,
                                            @Query("open") int open);

    /**
     * 修改电话簿
     * @param sid
     * @param language
     * @param timestamppp
     * @param sign
     * @param did_id
     * @param did
     * @param name9
     * @param tel9
     * @param tel10
     * @param id
     * @return
     */
    @GET("/app/{sid}/S10APP/upTelbookInfo")
    Observable<BaseResponse> upPhoneBook(@Path("sid") String sid,
                                         @Query("language") String language,
                                         @Query("timestamppp") long timestamppp,
                                         @Query("sign") String sign,
                                         @Query("did_id") String did_id,
                                         @Query("did") String did,
                                         @Query("name1") String name1,
                                         @Query("name2") String name2,
                                         @Query("name3") String name3,
                                         @Query("name4") String name4,
                                         @Query("name5") String name5,
                                         @Query("name6") String name6,
                                         @Query("name7") String name7,
                                         @Query("name8") String name8,
                                         @Query("name9") String name9,
                                         @Query("name10") String name10,
                                         @Query("tel1") String tel1,
                                         @Query("tel2") String tel2,
                                         @Query("tel3") String tel3,
                                         @Query("tel4") String tel4,
                                         @Query("tel5") String tel5,
                                         @Query("tel6") String tel6,
                                         @Query("tel7") String tel7,
                                         @Query("tel8") String tel8,
                                         @Query("tel9") String tel9,
                                         @Query("tel10")String tel10,
                                         @Query("id") String id);

    /**
     * 修改电话簿
     * @param sid
     * @param language
     * @param timestamppp
     * @param sign
     * @param did_id
     * @param did
     * @param name9
     * @param tel9
     * @param tel10
     * @param id
     * @return
     */
    @GET("/app/{sid}/S10APP/upTelbookInfo")
    Observable<BaseResponse> upPhoneBook(@Path("sid") String sid,
                                         @Query("language") String language,
                                         @Query("timestamppp") long timestamppp,
                                         @Query("sign") String sign,
                                         @Query("did_id") String did_id,
                                         @Query("did") String did,
                                         @Query("name1") String name1,
                                         @Query("name2") String name2,
                                         @Query("name3") String name3,
                                         @Query("name4") String name4,
                                         @Query("name5") String name5,
                                         @Query("name6") String name6,
                                         @Query("name7") String name7,
                                         @Query("name8") String name8,
                                         @Query("name9") String name9,
                                         @Query("name10") String name10,
                                         @Query("name11") String name11,
                                         @Query("name12") String name12,
                                         @Query("name13") String name13,
                                         @Query("name14") String name14,
                                         @Query("name15") String name15,
                                         @Query("tel1") String tel1,
                                         @Query("tel2") String tel2,
                                         @Query("tel3") String tel3,
                                         @Query("tel4") String tel4,
                                         @Query("tel5") String tel5,
                                         @Query("tel6") String tel6,
                                         @Query("tel7") String tel7,
                                         @Query("tel8") String tel8,
                                         @Query("tel9") String tel9,
                                         @Query("tel10") String tel10,
                                         @Query("tel11") String tel11,
                                         @Query("tel12") String tel12,
                                         @Query("tel13") String tel13,
                                         @Query("tel14") String tel14,
                                         @Query("tel15") String tel15,
                                         @Query("id") String id);

    /**
     * 更新免打扰模式
     * @param sid
     * @param language
     * @param timestamppp
     * @param sign
     * @param did_id
     * @param did
     * @param id
     * @param dnd1
     * @param dnd2
     * @param dnd3
     * @return
     */
    @GET("/app/{sid}/S10APP/upSetInfo")
    Observable<BaseResponse> upClassModeInfo(@Path("sid") String sid,
                                             @Query("language") String language,
                                             @Query("timestamppp") long timestamppp,
                                             @Query("sign") String sign,
                                             @Query("did_id") String did_id,
                                             @Query("did") String did,
                                             @Query("id") long id,
                                             @Query("dnd1") String dnd1,
                                             @Query("dnd2") String dnd2,
                                             @Query("dnd3") String dnd3);

    /**
     * 修改密码
     *
     * @param sid
     * @param language
     * @param timestamppp
     * @param sign
     * @param id
     * @param did
     * @param password
     * @return
     */
    @GET("/app/{sid}/S10APP/upUserPassword")
    Observable<BaseResponse> upUserPwd(@Path("sid") String sid,
                                       @Query("language") String language,
                                       @Query("timestamppp") long timestamppp,
                                       @Query("sign") String sign,
                                       @Query("id") long id,
                                       @Query("did") String did,
                                       @Query("password") String password);

    /**
     * 修改个人信息
     *
     * @param sid
     * @param language
     * @param did
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/upUserInfo")
    Observable<BaseResponse> upUserInfo(@Path("sid") String sid,
                                        @Query("language") String language,
                                        @Query("timestamppp") long timestamppp,
                                        @Query("sign") String sign,
                                        @Query("id") long id,
                                        @Query("did") String did,
                                        @Query("redheart") int redheart);

    /**
     * 修改个人信息
     *
     * @param sid
     * @param language
     * @param did
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/upUserInfo")
    Observable<BaseResponse> upUserInfo(@Path("sid") String sid,
                                        @Query("language") String language,
                                        @Query("timestamppp") long timestamppp,
                                        @Query("sign") String sign,
                                        @Query("id") long id,
                                        @Query("did") String did,
                                        @Query("loginname") String loginname,
                                        @Query("guardian") String guardian,
                                        @Query("sex") byte sex,
                                        @Query("guardianphone") String guardianphone,
                                        @Query("email") String email);

    /**
     * 修改健康设置
     *
     * @param sid
     * @param language
     * @param did
     * @param did_id
     * @param id
     * @param stepopen
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/upHealthSet")
    Observable<BaseResponse> upHealthSet(@Path("sid") String sid,
                                         @Query("language") String language,
                                         @Query("timestamppp") long timestamppp,
                                         @Query("sign") String sign,
                                         @Query("did_id") String did_id,
                                         @Query("did") String did,
                                         @Query("id") String id,
                                         @Query("stepopen") byte stepopen);

    /**
     * 修改健康设置
     *
     * @param sid
     * @param language
     * @param did
     * @param did_id
     * @param id
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/upHealthSet")
    Observable<BaseResponse> upHealthSet(@Path("sid") String sid,
                                         @Query("language") String language,
                                         @Query("timestamppp") long timestamppp,
                                         @Query("sign") String sign,
                                         @Query("did_id") String did_id,
                                         @Query("did") String did,
                                         @Query("id") String id,
                                         @Query("steptime1") String steptime1,
                                         @Query("steptime2") String steptime2,
                                         @Query("steptime3") String steptime3);

    /**
     * 修改健康设置
     *
     * @param sid
     * @param language
     * @param did
     * @param did_id
     * @param id
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/upHealthSet")
    Observable<BaseResponse> upHealthStepOver(@Path("sid") String sid,
                                                   @Query("language") String language,
                                                   @Query("timestamppp") long timestamppp,
                                                   @Query("sign") String sign,
                                                   @Query("did_id") String did_id,
                                                   @Query("did") String did,
                                                   @Query("id") String id,
                                                   @Query("stepover") int stepover);

    /**
     * 修改健康设置
     *
     * @param sid
     * @param language
     * @param did
     * @param did_id
     * @param id
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/upHealthSet")
    Observable<BaseResponse> upHealthStepWeight(@Path("sid") String sid,
                                              @Query("language") String language,
                                              @Query("timestamppp") long timestamppp,
                                              @Query("sign") String sign,
                                              @Query("did_id") String did_id,
                                              @Query("did") String did,
                                              @Query("id") String id,
                                              @Query("weight") int weight);

    /**
     * 修改睡眠设置
     *
     * @param sid
     * @param language
     * @param did
     * @param did_id
     * @param id
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/upHealthSet")
    Observable<BaseResponse> upHealthSleepInfo(@Path("sid") String sid,
                                         @Query("language") String language,
                                         @Query("timestamppp") long timestamppp,
                                         @Query("sign") String sign,
                                         @Query("did_id") String did_id,
                                         @Query("did") String did,
                                         @Query("id") String id,
                                            @Query("sleeptime") String sleeptime,
                                            @Query("sleepopen") byte... sleepopen);

    /**
     * 修改健康设置
     *
     * @param sid
     * @param language
     * @param did
     * @param did_id
     * @param id
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/upHealthSet")
    Call<BaseResponse> upHealthSetSync(@Path("sid") String sid,
                                         @Query("language") String language,
                                         @Query("timestamppp") long timestamppp,
                                         @Query("sign") String sign,
                                         @Query("did_id") String did_id,
                                         @Query("did") String did,
                                         @Query("id") long id,
                                         @Query("bpmrate") int bpmrate);

    /**
     * 获取闹钟配置信息
     *
     * @param sid
     * @param language
     * @param did
     * @param did_id
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/findClockInfo")
    Observable<FindClockResponse> findClockInfo(@Path("sid") String sid,
                                                @Query("language") String language,
                                                @Query("did") String did,
                                                @Query("did_id") String did_id,
                                                @Query("timestamppp") long timestamppp,
                                                @Query("sign") String sign);

    /**
     * 获取闹钟配置信息
     *
     * @param sid
     * @param language
     * @param did
     * @param did_id
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/findClockInfo")
    Call<BaseResponse> findClockInfoSync(@Path("sid") String sid,
                                                @Query("language") String language,
                                                @Query("did") String did,
                                                @Query("did_id") String did_id,
                                                @Query("timestamppp") long timestamppp,
                                                @Query("sign") String sign);
    /**
     * 修改闹钟
     *
     * @param sid
     * @return
     */
    @GET("/app/{sid}/S10APP/upClockInfo")
    Observable<BaseResponse> upOneClockInfo1(@Path("sid") String sid,
                                             @Query("language") String language,
                                             @Query("timestamppp") long timestamppp,
                                             @Query("sign") String sign,
                                             @Query("did_id") String did_id,
                                             @Query("did") String did,
                                             @Query("id") String id,
                                             @Query("clock1") String clock1,
                                             @Query("clock1week") String clock1week,
                                             @Query("clock1type") int clock1type,
                                             @Query("clock1open") int clock1open);

    /**
     * 修改闹钟
     *
     * @param sid
     * @return
     */
    @GET("/app/{sid}/S10APP/upClockInfo")
    Observable<BaseResponse> upOneClockInfo2(@Path("sid") String sid,
                                             @Query("language") String language,
                                             @Query("timestamppp") long timestamppp,
                                             @Query("sign") String sign,
                                             @Query("did_id") String did_id,
                                             @Query("did") String did,
                                             @Query("id") String id,
                                             @Query("clock2") String clock2,
                                             @Query("clock2week") String clock2week,
                                             @Query("clock2type") int clock2type,
                                             @Query("clock2open") int clock2open);

    /**
     * 修改闹钟
     *
     * @param sid
     * @return
     */
    @GET("/app/{sid}/S10APP/upClockInfo")
    Observable<BaseResponse> upOneClockInfo3(@Path("sid") String sid,
                                             @Query("language") String language,
                                             @Query("timestamppp") long timestamppp,
                                             @Query("sign") String sign,
                                             @Query("did_id") String did_id,
                                             @Query("did") String did,
                                             @Query("id") String id,
                                             @Query("clock3") String clock3,
                                             @Query("clock3week") String clock3week,
                                             @Query("clock3type") int clock3type,
                                             @Query("clock3open") int clock3open);

    /**
     * 获取单日健康数据
     */
    @GET("/app/{sid}/S10APP/findHealthInfoByOneday")
    Observable<FindHealthBySevenDayResponse> findHealthInfoByOneday(@Path("sid") String sid,
                                                                    @Query("language") String language,
                                                                    @Query("did") String did,
                                                                    @Query("did_id") String did_id,
                                                                    @Query("seldate") String seldate,
                                                                    @Query("timestamppp") long timestamppp,
                                                                    @Query("sign") String sign);

    /**
     * 获取单日健康数据
     */
    @GET("/app/{sid}/S10APP/findHealthInfoByOneday")
    Call<BaseResponse> findHealthInfoByOnedaySync(@Path("sid") String sid,
                                            @Query("language") String language,
                                            @Query("did") String did,
                                            @Query("did_id") String did_id,
                                            @Query("seldate") String seldate,
                                            @Query("timestamppp") long timestamppp,
                                            @Query("sign") String sign);
    /**
     * 获取七日健康数据
     */
    @GET("/app/{sid}/S10APP/findHealthInfoBySevenday")
    Observable<FindHealthBySevenDayResponse> findHealthInfoBySevenday(@Path("sid") String sid,
                                                                      @Query("language") String language,
                                                                      @Query("did") String did,
                                                                      @Query("did_id") String did_id,
                                                                      @Query("timestamppp") long timestamppp,
                                                                      @Query("sign") String sign);
    /**
     * 获取七日健康数据
     */
    @GET("/app/{sid}/S10APP/findHealthInfoBySevenday")
    Call<BaseResponse> findHealthInfoBySevendaySync(@Path("sid") String sid,
                                                    @Query("language") String language,
                                                    @Query("did") String did,
                                                    @Query("did_id") String did_id,
                                                    @Query("timestamppp") long timestamppp,
                                                    @Query("sign") String sign);

    /**
     * 闹钟健康设置
     *
     * @param sid
     * @param did
     * @param did_id
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/findHealthSet")
    Observable<FindHealthSetResponse> findHealthSet(@Path("sid") String sid,
                                            @Query("language") String language,
                                            @Query("timestamppp") long timestamppp,
                                            @Query("sign") String sign,
                                            @Query("did_id") String did_id,
                                            @Query("did") String did);

    /**
     * 闹钟健康设置
     *
     * @param sid
     * @param did
     * @param did_id
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/findHealthSet")
    Observable<BaseResponse> findHealthSet(@Path("sid") String sid,
                                           @Query("language") String language,
                                           @Query("did") String did,
                                           @Query("did_id") String did_id,
                                           @Query("timestamppp") long timestamppp,
                                           @Query("sign") String sign);

    /**
     * 闹钟健康设置
     *
     * @param sid
     * @param did
     * @param did_id
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/findHealthSet")
    Call<BaseResponse> findHealthSetSync(@Path("sid") String sid,
                                           @Query("language") String language,
                                           @Query("did") String did,
                                           @Query("did_id") String did_id,
                                           @Query("timestamppp") long timestamppp,
                                           @Query("sign") String sign);

    /**
     * 获取轨迹
     * @param sid
     * @param language
     * @param did_id
     * @param did
     * @param ksdate
     * @param jsdate
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/findPositionRecordByOneday")
    Observable<PositionRecordResponse> findPositionRecordByOneday(@Path("sid") String sid,
                                                  @Query("language") String language,
                                                  @Query("did_id") String did_id,
                                                  @Query("did") String did,
                                                  @Query("ksdate") String ksdate,
                                                  @Query("jsdate") String jsdate,
                                                  @Query("timestamppp") long timestamp,
                                                  @Query("sign") String sign);

    /**
     * 获取轨迹
     * @param sid
     * @param language
     * @param did_id
     * @param did
     * @param ksdate
     * @param jsdate
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/findPositionRecordByOneday")
    Call<PositionRecordResponse> findPositionRecordByOnedaySync(@Path("sid") String sid,
                                                  @Query("language") String language,
                                                  @Query("did_id") String did_id,
                                                  @Query("did") String did,
                                                  @Query("ksdate") String ksdate,
                                                  @Query("jsdate") String jsdate,
                                                  @Query("timestamppp") long timestamp,
                                                  @Query("sign") String sign);

    /**
     * 获取昨日心跳信息
     *
     * @param sid
     * @param language
     * @param timestamppp
     * @param sign
     * @param did_id
     * @param did
     * @param seldate
     * @param id
     * @return
     */
    @GET("/app/{sid}/S10APP/findBpmInfoByLastTime")
    Observable<FindBmpInfoResponse> findBpmInfoByLastTime(@Path("sid") String sid,
                                                          @Query("language") String language,
                                                          @Query("timestamppp") long timestamppp,
                                                          @Query("sign") String sign,
                                                          @Query("did_id") String did_id,
                                                          @Query("did") String did,
                                                          @Query("seldate") String seldate,
                                                          @Query("id") String id);

    /**
     * 获取昨日心跳信息
     *
     * @param sid
     * @param language
     * @param timestamppp
     * @param sign
     * @param did_id
     * @param did
     * @param ids
     * @return
     */
    @GET("/app/{sid}/S10APP/findBpmInfoByLastTime")
    Call<FindBmpInfoResponse> findBpmInfoByLastTimeSync(@Path("sid") String sid,
                                          @Query("language") String language,
                                          @Query("timestamppp") long timestamppp,
                                          @Query("sign") String sign,
                                          @Query("did_id") String did_id,
                                          @Query("did") String did,
                                          @Query("id") String... ids);

    /**
     * 获取心跳信息
     *
     * @param sid
     * @param language
     * @param timestamppp
     * @param sign
     * @param did_id
     * @param did
     * @param flag
     * @param count
     * @param id
     * @return
     */
    @GET("/app/{sid}/S10APP/findBpmInfo")
    Observable<FindBmpInfoResponse> findBpmInfo(@Path("sid") String sid,
                                                @Query("language") String language,
                                                @Query("timestamppp") long timestamppp,
                                                @Query("sign") String sign,
                                                @Query("did_id") String did_id,
                                                @Query("did") String did,
                                                @Query("flag") byte flag,
                                                @Query("count") byte count,
                                                @Query("id") long... id);

    /**
     * 修改白名单
     * @param sid
     * @param language
     * @param timestamppp
     * @param sign
     * @param did
     * @param did_id
     * @param id
     * @return
     */
    @GET("/app/{sid}/S10APP/upWhiteInfo")
    Observable<BaseResponse> upWhiteInfo(@Path("sid") String sid,
                                         @Query("language") String language,
                                         @Query("timestamppp") long timestamppp,
                                         @Query("sign") String sign,
                                         @Query("did") String did,
                                         @Query("did_id") String did_id,
                                         @Query("id") String id,
                                         @Query("white1") String white1,
                                         @Query("white2") String white2,
                                         @Query("white3") String white3,
                                         @Query("white4") String white4,
                                         @Query("white5") String white5,
                                         @Query("white6") String white6,
                                         @Query("white7") String white7,
                                         @Query("white8") String white8,
                                         @Query("white9") String white9,
                                         @Query("white10") String white10);

    /**
     * 获取白名单
     * @param sid
     * @param language
     * @param did
     * @param did_id
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/findWhiteInfo")
    Observable<FindWhiteInfoResponse> findWhiteInfo(@Path("sid") String sid,
                                                    @Query("language") String language,
                                                    @Query("did") String did,
                                                    @Query("did_id") String did_id,
                                                    @Query("timestamppp") long timestamppp,
                                                    @Query("sign") String sign);

    /**
     * 获取白名单
     * @param sid
     * @param language
     * @param did
     * @param did_id
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/findWhiteInfo")
    Call<BaseResponse> findWhiteInfoSync(@Path("sid") String sid,
                                                    @Query("language") String language,
                                                    @Query("did") String did,
                                                    @Query("did_id") String did_id,
                                                    @Query("timestamppp") long timestamppp,
                                                    @Query("sign") String sign);

    /**
     * 获取电话簿
     * @param sid
     * @param language
     * @param did
     * @param did_id
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/findTelbookInfo")
    Observable<FindTelResponse> findTelbookInfo(@Path("sid") String sid,
                                              @Query("language") String language,
                                              @Query("did") String did,
                                              @Query("did_id") String did_id,
                                              @Query("timestamppp") long timestamppp,
                                              @Query("sign") String sign);

    /**
     * 获取电话簿
     * @param sid
     * @param language
     * @param did
     * @param did_id
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/findTelbookInfo")
    Call<BaseResponse> findTelbookInfoSync(@Path("sid") String sid,
                                                @Query("language") String language,
                                                @Query("did") String did,
                                                @Query("did_id") String did_id,
                                                @Query("timestamppp") long timestamppp,
                                                @Query("sign") String sign);

    /**
     * 获取电子栅栏
     *
     * @param sid
     * @param language
     * @param did
     * @param did_id
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/findRailInfo")
    Observable<FindRailResponse> findRailInfo(@Path("sid") String sid,
                                          @Query("language") String language,
                                          @Query("did") String did,
                                          @Query("did_id") String did_id,
                                          @Query("timestamppp") long timestamppp,
                                          @Query("sign") String sign);

    /**
     * 获取电子栅栏
     *
     * @param sid
     * @param language
     * @param did
     * @param did_id
     * @param timestamppp
     * @param sign
     * @return
     */
    @GET("/app/{sid}/S10APP/findRailInfo")
    Call<BaseResponse> findRailInfoSync(@Path("sid") String sid,
                                              @Query("language") String language,
                                              @Query("did") String did,
                                              @Query("did_id") String did_id,
                                              @Query("timestamppp") long timestamppp,
                                              @Query("sign") String sign);

    /**
     * 修改电子栅栏
     * @param sid
     * @param language
     * @param did
     * @param did_id
     * @param timestamppp
     * @param sign
     * @param id
     * @return
     */
    @GET("/app/{sid}/S10APP/upRailInfo")
    Observable<BaseResponse> upRailInfo(@Path("sid") String sid,
                                         @Query("language") String language,
                                         @Query("did") String did,
                                         @Query("did_id") String did_id,
                                         @Query("timestamppp") long timestamppp,
                                         @Query("sign") String sign,
                                         @Query("id") String id,
                                         @Query("radii") int radii,
                                         @Query("number") int number,
                                         @Query("lat") double lat,
                                         @Query("lng") double lng,
                                         @Query("eastwest") String eastwest,
                                         @Query("northsouth") String northsouth);


}
