/*
 * Declares the client's HTTP contract as a Retrofit service interface. A Retrofit instance turns
 * each abstract method into a request, and the request is sent when the returned RxJava 2
 * Observable is subscribed. Each subscription issues its own call, and the interface itself holds
 * no state. Every result is wrapped as Response of NetBaseResponseBean, so the HTTP status and
 * headers stay next to the parsed envelope. A non-2xx reply therefore arrives as a normal
 * emission, while I/O failures go to onError. Most calls pass the caller's token verbatim in an
 * Authorization header; sendSmsCode, login, checkTextContent, fetchMeme, the price and version
 * lookups and the multipart uploads send none.
 */
package com.qw.commonutilslib;

import com.qw.commonutilslib.bean.AddAnchorRemarkRequestBean;
import com.qw.commonutilslib.bean.AddUserRealInfoRequestBean;
import com.qw.commonutilslib.bean.AnchorAuthenticationAddRequestBean;
import com.qw.commonutilslib.bean.AnchorAuthenticationResultBean;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.bean.AnchorDetailInfoResultBean;
import com.qw.commonutilslib.bean.AnchorDrawListBean;
import com.qw.commonutilslib.bean.AnchorDrawMoneyRequestBean;
import com.qw.commonutilslib.bean.AnchorDrawmoneyInfoBean;
import com.qw.commonutilslib.bean.AnchorOnlineStatusBean;
import com.qw.commonutilslib.bean.AppVersionResultBean;
import com.qw.commonutilslib.bean.AttentionRequestIdBean;
import com.qw.commonutilslib.bean.AttentionUserListBean;
import com.qw.commonutilslib.bean.AwardDetailBean;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.BindAlipayRequestBean;
import com.qw.commonutilslib.bean.BlackListAddRequestBean;
import com.qw.commonutilslib.bean.BlackMenuBean;
import com.qw.commonutilslib.bean.CallRecordLogResultBean;
import com.qw.commonutilslib.bean.CallRecordRequestBean;
import com.qw.commonutilslib.bean.CallRecordResultBean;
import com.qw.commonutilslib.bean.ChatEvaluationRequestBean;
import com.qw.commonutilslib.bean.ChatEvaluationResultBean;
import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.bean.CurrencyLogBean;
import com.qw.commonutilslib.bean.DeductExpensesBean;
import com.qw.commonutilslib.bean.DictionaryDataBean;
import com.qw.commonutilslib.bean.GetSMSRequestBean;
import com.qw.commonutilslib.bean.GiftBean;
import com.qw.commonutilslib.bean.GiftComboItemBean;
import com.qw.commonutilslib.bean.GreetingTemplateBean;
import com.qw.commonutilslib.bean.GreetingsTemplateEditBean;
import com.qw.commonutilslib.bean.IngotExchangeResultBean;
import com.qw.commonutilslib.bean.InviteTotalAwardBean;
import com.qw.commonutilslib.bean.InviteUserBean;
import com.qw.commonutilslib.bean.LittleHelperBean;
import com.qw.commonutilslib.bean.LoginRequestBean;
import com.qw.commonutilslib.bean.LoginResultBean;
import com.qw.commonutilslib.bean.ModifyTodayStarRequestBean;
import com.qw.commonutilslib.bean.MyAttentionItemBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.QueryAlipayResultBean;
import com.qw.commonutilslib.bean.RandomAnchorListBean;
import com.qw.commonutilslib.bean.RankListItemBean;
import com.qw.commonutilslib.bean.RemoveBlackListItemRequestBean;
import com.qw.commonutilslib.bean.ReportAddRequestBean;
import com.qw.commonutilslib.bean.RowsBean;
import com.qw.commonutilslib.bean.SMSResultBean;
import com.qw.commonutilslib.bean.SecretPhotoAndVideoPriceBean;
import com.qw.commonutilslib.bean.SeeGiftRequestBean;
import com.qw.commonutilslib.bean.SuggestionsAddRequestBean;
import com.qw.commonutilslib.bean.SysUserRecordBean;
import com.qw.commonutilslib.bean.TextMsgRequestBean;
import com.qw.commonutilslib.bean.UnreadMsgBean;
import com.qw.commonutilslib.bean.UploadResultBean;
import com.qw.commonutilslib.bean.UploadShortVideoBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.UserInfoRequestBean;
import com.qw.commonutilslib.bean.UserMediaInfo;
import com.qw.commonutilslib.bean.UserRealNameResultBean;
import com.qw.commonutilslib.bean.VideoAuthRequestBean;
import com.qw.commonutilslib.bean.VideoAuthResultBean;
import com.qw.commonutilslib.bean.VideoPriceBean;
import com.qw.commonutilslib.bean.VisitorResultBean;
import com.qw.commonutilslib.bean.WithdrawRecordBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit implements this interface at runtime through a proxy. Paths here have no leading slash,
 * so they resolve under the base URL's path: a base ending in /api/ plus login gives /api/login.
 * Changing a path string changes the endpoint for every caller.
 */
public interface ApiService {

    /**
     * 获取短信验证码
     */
    @Headers({"Content_Type:application/json", "charset:UTF-8"})
    @POST("common/getSendSMSCode")
    io.reactivex.Observable<Response<NetBaseResponseBean<SMSResultBean>>> sendSmsCode(@Body GetSMSRequestBean params);

    /**
     * Takes no token, so it can be called before one is held. The credentials bean becomes the
     * body through the Retrofit instance's converter, and the login result comes back inside the
     * envelope's typed data.
     */
    @Headers({"Content_Type:application/json", "charset:UTF-8"})
    @POST("login")
    io.reactivex.Observable<Response<NetBaseResponseBean<LoginResultBean>>> login(@Body LoginRequestBean params);

    /**
     * Needs no token. The envelope is raw-typed here, so any data the server returns arrives
     * untyped and callers must read the outcome from the envelope itself.
     */
    @Headers("Content-Type:application/json")
    @POST("common/lexiconCheckContent")
    io.reactivex.Observable<Response<NetBaseResponseBean>> checkTextContent(@Body TextMsgRequestBean bean);

    @Headers("Content-Type:application/json")
    @POST("system/expansion/logout")
    io.reactivex.Observable<Response<NetBaseResponseBean>> logout(@Header("Authorization") String token);

    /**
     * Returns a plain List instead of the BaseInnerBean paging wrapper. Only pageSize is sent,
     * with no pageNum, unlike the paged list calls below.
     */
    @GET("system/user/randomTodayStarList")
    io.reactivex.Observable<Response<NetBaseResponseBean<List<RandomAnchorListBean>>>> getRandomTodayStars(@Header("Authorization") String token, @Query("pageSize") int pageSize);

    /**
     * Paged list calls such as this one send pageNum and pageSize as query parameters, and the
     * rows come back inside BaseInnerBean.
     */
    @GET("business/blacklist/list")
    io.reactivex.Observable<Response<NetBaseResponseBean<BaseInnerBean<BlackMenuBean>>>> getBlacklist(@Header("Authorization") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Each of the seven non-header inputs maps to one query key. Int values are written in
     * decimal, so a status of 1 gives status=1. If userId, thisUserId or osType is null, Retrofit
     * leaves that key out of the URL entirely.
     */
    @GET("user/dynamic/list")
    io.reactivex.Observable<Response<NetBaseResponseBean<BaseInnerBean<UserMediaInfo>>>> getDynamicList(@Header("Authorization") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("status") int status, @Query("userId") String userId, @Query("thisUserId") String thisUserId, @Query("type") int type, @Query("osType") String osType);
    /**
     * The boolean is written into the query string as first=true or first=false.
     */
    @GET("system/delay/ping")
    io.reactivex.Observable<Response<NetBaseResponseBean>> pingDelay(@Header("Authorization") String token,@Query("first") boolean first);

    /**
     * newsType is a free string filter; if it is null, Retrofit omits the key and only the paging
     * keys are sent.
     */
    @GET("business/news/list")
    io.reactivex.Observable<Response<NetBaseResponseBean<BaseInnerBean<LittleHelperBean>>>> getNewsList(@Header("Authorization") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("newsType") String newsType);

    /**
     * The long id is written in decimal, so an id of 1024 gives userId=1024.
     */
    @GET("system/user/getOtherInfo")
    io.reactivex.Observable<Response<NetBaseResponseBean<ChatUserInfoBean>>> getOtherUserInfo(@Header("Authorization") String token, @Query("userId") long userId);

    /**
     * Uses the same path and result type as getAnchorGiftLogList. The two calls differ only in the
     * filter key, which is userId here and anchorUserId there.
     */
    @GET("combo/giftLog/list")
    io.reactivex.Observable<Response<NetBaseResponseBean<BaseInnerBean<GiftBean>>>> getGiftLogList(@Header("Authorization") String token, @Query("userId") long userId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * For body-bearing POSTs like this one, the Retrofit instance's converter turns the bean into
     * the request body. Only the envelope comes back, with untyped data.
     */
    @Headers("Content-Type:application/json")
    @POST("user/remark/addAnchorRemark")
    io.reactivex.Observable<Response<NetBaseResponseBean>> addAnchorRemark(@Header("Authorization") String token, @Body AddAnchorRemarkRequestBean bean);

    @Headers("Content-Type:application/json")
    @POST("system/verified/addSave")
    io.reactivex.Observable<Response<NetBaseResponseBean>> saveUserRealInfo(@Header("Authorization") String token, @Body AddUserRealInfoRequestBean bean);

    /**
     * Returns no typed result, so success can only be judged from the envelope, not from any data
     * bean.
     */
    @Headers("Content-Type:application/json")
    @POST("system/anchorAuth/add")
    io.reactivex.Observable<Response<NetBaseResponseBean>> addAnchorAuthentication(@Header("Authorization") String token, @Body AnchorAuthenticationAddRequestBean bean);

    /**
     * Carries the request bean to the draw endpoint. The typed details and list of draws are
     * fetched separately, through getAnchorDrawMoneyInfo and getAnchorDrawList.
     */
    @Headers("Content-Type:application/json")
    @POST("system/anchorAuth/anchorDrawMoney")
    io.reactivex.Observable<Response<NetBaseResponseBean>> requestAnchorDrawMoney(@Header("Authorization") String token, @Body AnchorDrawMoneyRequestBean bean);

    @Headers("Content-Type:application/json")
    @POST("system/expansion/editOnlineStatus")
    io.reactivex.Observable<Response<NetBaseResponseBean>> editOnlineStatus(@Header("Authorization") String token, @Body AnchorOnlineStatusBean bean);

    /**
     * Sends the same AttentionRequestIdBean type that removeAttention sends; only the path differs
     * between adding and removing.
     */
    @Headers("Content-Type:application/json")
    @POST("user/attention/add")
    io.reactivex.Observable<Response<NetBaseResponseBean>> addAttention(@Header("Authorization") String token, @Body AttentionRequestIdBean bean);

    @Headers("Content-Type:application/json")
    @POST("system/earnings/bindAlipay")
    io.reactivex.Observable<Response<NetBaseResponseBean>> bindAlipay(@Header("Authorization") String token, @Body BindAlipayRequestBean bean);

    /**
     * Adding and removing blacklist entries use different bean types: BlackListAddRequestBean here
     * and RemoveBlackListItemRequestBean for removal.
     */
    @Headers("Content-Type:application/json")
    @POST("business/blacklist/add")
    io.reactivex.Observable<Response<NetBaseResponseBean>> addToBlacklist(@Header("Authorization") String token, @Body BlackListAddRequestBean bean);

    /**
     * Returns a typed CallRecordLogResultBean, the same result type that deductFreeCall returns
     * from its Map body.
     */
    @Headers("Content-Type:application/json")
    @POST("business/callLog/add")
    io.reactivex.Observable<Response<NetBaseResponseBean<CallRecordLogResultBean>>> addCallRecord(@Header("Authorization") String token, @Body CallRecordRequestBean bean);

    @Headers("Content-Type:application/json")
    @POST("business/evaluation/add")
    io.reactivex.Observable<Response<NetBaseResponseBean<ChatEvaluationResultBean>>> addChatEvaluation(@Header("Authorization") String token, @Body ChatEvaluationRequestBean bean);

    /**
     * The envelope is raw-typed, so whatever the server reports about the deduction arrives as
     * untyped data.
     */
    @Headers("Content-Type:application/json")
    @POST("system/expansion/deductExpenses")
    io.reactivex.Observable<Response<NetBaseResponseBean>> deductExpenses(@Header("Authorization") String token, @Body DeductExpensesBean bean);

    /**
     * Reuses the request and result beans of sendSmsCode but adds the token and uses a different
     * path, so the two SMS calls are not interchangeable.
     */
    @Headers("Content-Type:application/json")
    @POST("system/earnings/getSendSMSCode")
    io.reactivex.Observable<Response<NetBaseResponseBean<SMSResultBean>>> sendEarningsSmsCode(@Header("Authorization") String token, @Body GetSMSRequestBean params);

    /**
     * Reuses LoginRequestBean, as login and authWechat do, but sends it together with the current
     * token.
     */
    @Headers("Content-Type:application/json")
    @POST("system/user/authPhone")
    io.reactivex.Observable<Response<NetBaseResponseBean>> authPhone(@Header("Authorization") String token, @Body LoginRequestBean params);

    /**
     * The body type is ModifyTodayStarRequestBean even though the path sets the popup status; the
     * body's shape is fixed by that bean.
     */
    @Headers("Content-Type:application/json")
    @POST("system/user/setPopupStatus")
    io.reactivex.Observable<Response<NetBaseResponseBean>> setPopupStatus(@Header("Authorization") String token, @Body ModifyTodayStarRequestBean bean);

    @Headers("Content-Type:application/json")
    @POST("business/blacklist/remove")
    io.reactivex.Observable<Response<NetBaseResponseBean>> removeFromBlacklist(@Header("Authorization") String token, @Body RemoveBlackListItemRequestBean bean);

    @Headers("Content-Type:application/json")
    @POST("business/report/add")
    io.reactivex.Observable<Response<NetBaseResponseBean>> addReport(@Header("Authorization") String token, @Body ReportAddRequestBean bean);

    @Headers("Content-Type:application/json")
    @POST("combo/giftLog/setSeeGift")
    io.reactivex.Observable<Response<NetBaseResponseBean>> setSeeGift(@Header("Authorization") String token, @Body SeeGiftRequestBean bean);

    @Headers("Content-Type:application/json")
    @POST("business/suggest/add")
    io.reactivex.Observable<Response<NetBaseResponseBean>> addSuggestion(@Header("Authorization") String token, @Body SuggestionsAddRequestBean bean);

    /**
     * Posts a SysUserRecordBean and returns only the untyped envelope.
     */
    @Headers("Content-Type:application/json")
    @POST("system/record/addRecord")
    io.reactivex.Observable<Response<NetBaseResponseBean>> addUserRecord(@Header("Authorization") String token, @Body SysUserRecordBean bean);

    /**
     * Carries the full UserInfoRequestBean as the body. The interface marks no fields as optional,
     * so what the bean holds is exactly what the converter sends.
     */
    @Headers({"Content_Type:application/json", "charset:UTF-8"})
    @POST("system/user/edit")
    io.reactivex.Observable<Response<NetBaseResponseBean>> editUserInfo(@Header("Authorization") String token, @Body UserInfoRequestBean bean);

    /**
     * A single VideoAuthRequestBean carries the whole batch; its items are read back through
     * getVideoAuthList.
     */
    @Headers("Content-Type:application/json")
    @POST("system/videoAuth/batchAdd")
    io.reactivex.Observable<Response<NetBaseResponseBean>> addVideoAuths(@Header("Authorization") String token, @Body VideoAuthRequestBean bean);

    /**
     * Returns a bare List inside the envelope rather than a paged wrapper. dictType selects the
     * list, and a null value drops the key.
     */
    @GET("system/dict/data/dictType")
    io.reactivex.Observable<Response<NetBaseResponseBean<List<DictionaryDataBean>>>> getDictionaryData(@Header("Authorization") String token, @Query("dictType") String dictType);

    /**
     * userId is a String here and is omitted when null. getAttentionUserListById instead takes a
     * long attentionUserId on a different path.
     */
    @GET("user/attention/userList")
    io.reactivex.Observable<Response<NetBaseResponseBean<BaseInnerBean<MyAttentionItemBean>>>> getAttentionUserList(@Header("Authorization") String token, @Query("userId") String userId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * The query key comes from the annotation, so the key sent is appVersion whatever the Java
     * parameter is called. Both values are omitted when null.
     */
    @Headers({"Content_Type:application/json", "charset:UTF-8"})
    @GET("system/user/getInfo")
    io.reactivex.Observable<Response<NetBaseResponseBean<UserDetailInfoBean>>> getUserDetailInfo(@Header("Authorization") String token,@Query("packageName") String packageName,@Query("appVersion") String appVerison);

    /**
     * All inputs travel in the query string of a GET. userIds is sent as one string, so multiple
     * ids must already be joined by the caller. sendType is written as a decimal int.
     */
    @Headers("Content-Type:application/json")
    @GET("user/template/sayHello")
    io.reactivex.Observable<Response<NetBaseResponseBean>> sendGreetingTemplate(@Header("Authorization") String token, @Query("userIds") String userIds, @Query("templateId") String templateId,@Query("sendType") int sendType);

    /**
     * The converter serializes the List as the whole body, not wrapped in an object. The result is
     * an UploadResultBean.
     */
    @Headers("Content-Type:application/json")
    @POST("user/album/add")
    io.reactivex.Observable<Response<NetBaseResponseBean<UploadResultBean>>> addAlbumPhotos(@Header("Authorization") String token, @Body List<String> list);

    @POST("system/user/myVideoUpload")
    io.reactivex.Observable<Response<NetBaseResponseBean>> uploadMyVideo(@Header("Authorization") String token, @Body RequestBody requestBody);
    
    /**
     * With a raw Map body, the interface fixes neither keys nor value types, so the shape of the
     * request is set entirely by the caller.
     */
    @Headers("Content-Type:application/json")
    @POST("system/position/add")
    io.reactivex.Observable<Response<NetBaseResponseBean>> addPosition(@Header("Authorization") String token, @Body Map params);

    /**
     * Takes no token and no parameters, and returns an untyped envelope.
     */
    @GET("business/app/meme")
    io.reactivex.Observable<Response<NetBaseResponseBean>> fetchMeme();

    @Multipart
    @POST("common/upload")
    io.reactivex.Observable<Response<NetBaseResponseBean<UploadResultBean>>> uploadFile(@Part MultipartBody.Part file);

    /**
     * Needs no token and no parameters; the prices come back as a typed bean.
     */
    @GET("system/config/secretPhotoAndVideoPrice")
    io.reactivex.Observable<Response<NetBaseResponseBean<SecretPhotoAndVideoPriceBean>>> getSecretPhotoAndVideoPrice();

    /**
     * Paged like the other list calls: both paging values are written as decimal query parameters.
     */
    @GET("business/callLog/list")
    io.reactivex.Observable<Response<NetBaseResponseBean<BaseInnerBean<CallRecordResultBean>>>> getCallRecordList(@Header("Authorization") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * giftType is sent before the paging keys. All three are ints, so none can be omitted.
     */
    @GET("combo/gift/list")
    io.reactivex.Observable<Response<NetBaseResponseBean<BaseInnerBean<GiftComboItemBean>>>> getGiftList(@Header("Authorization") String token, @Query("giftType") int giftType, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * The annotation holds an absolute URL, so Retrofit ignores the base URL for this call. The
     * fixed appType query in that string is kept, and packageName is appended after it with &.
     */
    @GET("http://api.example:8011/business/app/version?appType=11")
    io.reactivex.Observable<Response<NetBaseResponseBean<AppVersionResultBean>>> getAppVersion(@Query("packageName") String packageName);

    /**
     * templateId is an int here, while sendGreetingTemplate takes it as a String. Callers convert
     * accordingly, though both end up as decimal text in the query.
     */
    @Headers("Content-Type:application/json")
    @GET("user/template/details")
    io.reactivex.Observable<Response<NetBaseResponseBean<BaseInnerBean<GreetingsTemplateEditBean>>>> getGreetingTemplateDetails(@Header("Authorization") String token, @Query("templateId") int templateId);

    /**
     * The anchor id is a long here, while getAnchorAuthDetail takes anchorUserId as a String.
     */
    @GET("system/anchorAuth/videoPrice")
    io.reactivex.Observable<Response<NetBaseResponseBean<VideoPriceBean>>> getVideoPrice(@Header("Authorization") String token, @Query("anchorUserId") long anchorUserId);

    /**
     * Uses the same path as getGiftLogList but filters by anchorUserId instead of userId.
     */
    @GET("combo/giftLog/list")
    io.reactivex.Observable<Response<NetBaseResponseBean<BaseInnerBean<GiftBean>>>> getAnchorGiftLogList(@Header("Authorization") String token, @Query("anchorUserId") long anchorUserId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Mirrors addAttention with the same bean type; only the path differs.
     */
    @Headers("Content-Type:application/json")
    @POST("user/attention/remove")
    io.reactivex.Observable<Response<NetBaseResponseBean>> removeAttention(@Header("Authorization") String token, @Body AttentionRequestIdBean bean);

    /**
     * Reuses LoginRequestBean with the token, in the same way authPhone does.
     */
    @Headers("Content-Type:application/json")
    @POST("system/user/authWx")
    io.reactivex.Observable<Response<NetBaseResponseBean>> authWechat(@Header("Authorization") String token, @Body LoginRequestBean param);

    /**
     * Returns rows in BaseInnerBean but sends no paging keys; only userId is sent, and it is
     * omitted when null.
     */
    @Headers("Content-Type:application/json")
    @GET("user/album/list")
    io.reactivex.Observable<Response<NetBaseResponseBean<BaseInnerBean<RowsBean>>>> getAlbumList(@Header("Authorization") String token, @Query("userId") String userId);

    /**
     * Removes photos by Long ids, whereas addAlbumPhotos posts a list of strings. The list is the
     * whole body.
     */
    @Headers("Content-Type:application/json")
    @POST("user/album/remove")
    io.reactivex.Observable<Response<NetBaseResponseBean>> removeAlbumPhotos(@Header("Authorization") String token, @Body List<Long> list);

    /**
     * With a raw Map body, the caller decides every key of the new entry.
     */
    @Headers("Content-Type:application/json")
    @POST("user/dynamic/add")
    io.reactivex.Observable<Response<NetBaseResponseBean>> addDynamic(@Header("Authorization") String token, @Body Map params);

    /**
     * Multipart like uploadFile and sent without a token; the caller builds the part and names it.
     */
    @Multipart
    @POST("common/uploadAmrToMp3")
    io.reactivex.Observable<Response<NetBaseResponseBean<UploadResultBean>>> uploadAmrAsMp3(@Part MultipartBody.Part file);

    @GET("system/verified/getUserVerified")
    io.reactivex.Observable<Response<NetBaseResponseBean<UserRealNameResultBean>>> getUserVerified(@Header("Authorization") String token);

    /**
     * Paged by query, but the result is AnchorDrawListBean directly rather than the BaseInnerBean
     * wrapper.
     */
    @GET("combo/order/anchorList")
    io.reactivex.Observable<Response<NetBaseResponseBean<AnchorDrawListBean>>> getAnchorDrawList(@Header("Authorization") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * The status comes back only as untyped envelope data.
     */
    @GET("system/expansion/queryOnlineStatus")
    io.reactivex.Observable<Response<NetBaseResponseBean>> queryOnlineStatus(@Header("Authorization") String token, @Query("userId") long userId);

    /**
     * Filters by a long attentionUserId, unlike getAttentionUserList, which takes a String userId
     * on another path.
     */
    @GET("user/attention/attentionUserList")
    io.reactivex.Observable<Response<NetBaseResponseBean<BaseInnerBean<AttentionUserListBean>>>> getAttentionUserListById(@Header("Authorization") String token, @Query("attentionUserId") long attentionUserId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * anchorUserId is a String, so a null value drops the key, unlike the long parameter of
     * getVideoPrice.
     */
    @GET("system/anchorAuth/detail")
    io.reactivex.Observable<Response<NetBaseResponseBean<AnchorDetailInfoResultBean>>> getAnchorAuthDetail(@Header("Authorization") String token, @Query("anchorUserId") String anchorUserId);

    /**
     * With a raw List body, element types are unchecked, and the converter sends the list itself
     * as the body.
     */
    @Headers("Content-Type:application/json")
    @POST("user/dynamic/remove")
    io.reactivex.Observable<Response<NetBaseResponseBean>> removeDynamics(@Header("Authorization") String token, @Body List ids);

    /**
     * Paired with removeDynamicLike: both post a caller-built Map and differ only in path.
     */
    @Headers("Content-Type:application/json")
    @POST("user/dynamic/addLike")
    io.reactivex.Observable<Response<NetBaseResponseBean>> addDynamicLike(@Header("Authorization") String token, @Body Map params);

    /**
     * The image part is supplied whole by the caller; the call sends no token.
     */
    @Multipart
    @POST("common/alyImageCheckUpload")
    io.reactivex.Observable<Response<NetBaseResponseBean<UploadResultBean>>> uploadImage(@Part MultipartBody.Part imageFile);

    /**
     * The coordinates are doubles written with Double.toString, so 116.4 gives longitude=116.4. A
     * null city is omitted.
     */
    @GET("system/user/nearbylist")
    io.reactivex.Observable<Response<NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>>> getNearbyUsers(@Header("Authorization") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("longitude") double longitude, @Query("latitude") double latitude, @Query("city") String city);

    /**
     * type is sent next to the paging keys, and all three are ints.
     */
    @GET("system/user/list")
    io.reactivex.Observable<Response<NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>>> getUserList(@Header("Authorization") String token,@Query("pageNum") int pageNum,@Query("pageSize") int pageSize,@Query("type") int type);

    /**
     * Sends only the coordinates, with no paging keys.
     */
    @GET("system/anchorAuth/flashChatlist")
    io.reactivex.Observable<Response<NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>>> getFlashChatList(@Header("Authorization") String token,@Query("longitude") double longitude,@Query("latitude") double latitude);

    /**
     * Takes only the token and returns a typed AnchorAuthenticationResultBean.
     */
    @GET("system/anchorAuth/getInfo")
    io.reactivex.Observable<Response<NetBaseResponseBean<AnchorAuthenticationResultBean>>> getAnchorAuthInfo(@Header("Authorization") String token);

    /**
     * Paged by query, but the result is CurrencyLogBean itself, not BaseInnerBean.
     */
    @GET("combo/currencyLog/list")
    io.reactivex.Observable<Response<NetBaseResponseBean<CurrencyLogBean>>> getCurrencyLogList(@Header("Authorization") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * The search string travels as one query value and is omitted when null. The result is
     * untyped.
     */
    @GET("system/user/searchOtherInfo")
    io.reactivex.Observable<Response<NetBaseResponseBean>> searchOtherUser(@Header("Authorization") String token, @Query("searchStr") String searchStr);

    /**
     * Same Map-body shape as addDynamicLike; only the path differs.
     */
    @Headers("Content-Type:application/json")
    @POST("user/dynamic/removeLike")
    io.reactivex.Observable<Response<NetBaseResponseBean>> removeDynamicLike(@Header("Authorization") String token, @Body Map params);

    /**
     * The caller-built video part is sent to a check-and-upload path without a token.
     */
    @Multipart
    @POST("common/alyVideoCheckUpload")
    io.reactivex.Observable<Response<NetBaseResponseBean<UploadResultBean>>> uploadVideoForCheck(@Part MultipartBody.Part videoFile);

    /**
     * Takes only the token and returns a single VideoAuthResultBean.
     */
    @GET("system/videoAuth/getList")
    io.reactivex.Observable<Response<NetBaseResponseBean<VideoAuthResultBean>>> getVideoAuthList(@Header("Authorization") String token);

    /**
     * Paged in the same way as getCallRecordList.
     */
    @GET("business/visitors/list")
    io.reactivex.Observable<Response<NetBaseResponseBean<BaseInnerBean<VisitorResultBean>>>> getVisitorList(@Header("Authorization") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Same shape as getCurrencyRankList; the two differ only in path. dateCondition is a free
     * string and is omitted when null.
     */
    @GET("combo/charismaLog/PhbList")
    io.reactivex.Observable<Response<NetBaseResponseBean<List<RankListItemBean>>>> getCharismaRankList(@Header("Authorization") String token, @Query("dateCondition") String dateCondition);

    @Headers("Content-Type:application/json")
    @POST("user/template/edit")
    io.reactivex.Observable<Response<NetBaseResponseBean>> editGreetingTemplate(@Header("Authorization") String token, @Body Map params);

    /**
     * Plain video upload, in the same multipart form as uploadVideoForCheck but on another path.
     */
    @Multipart
    @POST("common/uploadVideo")
    io.reactivex.Observable<Response<NetBaseResponseBean<UploadResultBean>>> uploadVideo(@Part MultipartBody.Part videoFile);

    /**
     * Takes only the token and returns the exchange data as a typed bean.
     */
    @GET("combo/exchange/list")
    io.reactivex.Observable<Response<NetBaseResponseBean<IngotExchangeResultBean>>> getIngotExchangeList(@Header("Authorization") String token);

    /**
     * Paged in the same way as the other BaseInnerBean lists.
     */
    @GET("system/earnings/tixianRecord")
    io.reactivex.Observable<Response<NetBaseResponseBean<BaseInnerBean<WithdrawRecordBean>>>> getWithdrawRecords(@Header("Authorization") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("combo/currencyLog/PhbList")
    io.reactivex.Observable<Response<NetBaseResponseBean<List<RankListItemBean>>>> getCurrencyRankList(@Header("Authorization") String token, @Query("dateCondition") String dateCondition);

    /**
     * The template to remove is identified by whatever keys the caller puts in the Map.
     */
    @Headers("Content-Type:application/json")
    @POST("user/template/remove")
    io.reactivex.Observable<Response<NetBaseResponseBean>> removeGreetingTemplate(@Header("Authorization") String token, @Body Map params);

    /**
     * The multipart part is built by the caller, and no token is sent.
     */
    @Multipart
    @POST("common/alyImageCheckVideo")
    io.reactivex.Observable<Response<NetBaseResponseBean<UploadResultBean>>> checkVideoImage(@Part MultipartBody.Part videoImage);

    /**
     * Takes only the token and returns typed unread counts in UnreadMsgBean.
     */
    @GET("business/news/unreadMessage")
    io.reactivex.Observable<Response<NetBaseResponseBean<UnreadMsgBean>>> getUnreadMessage(@Header("Authorization") String token);

    /**
     * Paged award rows wrapped in BaseInnerBean.
     */
    @GET("system/earnings/awardDetail")
    io.reactivex.Observable<Response<NetBaseResponseBean<BaseInnerBean<AwardDetailBean>>>> getAwardDetails(@Header("Authorization") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * The order of the annotations does not matter to Retrofit. userIds is sent as one string, as
     * in sendGreetingTemplate.
     */
    @GET("system/expansion/queryUserForbidden")
    @Headers("Content-Type:application/json")
    io.reactivex.Observable<Response<NetBaseResponseBean>> queryUserForbidden(@Header("Authorization") String token, @Query("userIds") String userIds);

    /**
     * The Map body's contents are left to the caller; only the envelope comes back.
     */
    @Headers("Content-Type:application/json")
    @POST("user/template/auto")
    io.reactivex.Observable<Response<NetBaseResponseBean>> setAutoGreeting(@Header("Authorization") String token, @Body Map params);

    /**
     * Multipart check call without a token, in the same pattern as checkVideoImage.
     */
    @Multipart
    @POST("common/alyImageCheckMsg")
    io.reactivex.Observable<Response<NetBaseResponseBean<UploadResultBean>>> checkImageMessage(@Part MultipartBody.Part imageMsg);

    /**
     * Takes only the token and returns a typed AnchorDrawmoneyInfoBean.
     */
    @GET("system/anchorAuth/anchorDrawMoneyInfo")
    io.reactivex.Observable<Response<NetBaseResponseBean<AnchorDrawmoneyInfoBean>>> getAnchorDrawMoneyInfo(@Header("Authorization") String token);

    /**
     * Paged list of InviteUserBean rows; the totals come from getMyShare.
     */
    @GET("system/earnings/shareUserList")
    io.reactivex.Observable<Response<NetBaseResponseBean<BaseInnerBean<InviteUserBean>>>> getShareUserList(@Header("Authorization") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Posts a caller-built Map; the related list of strings is read through getDetailCallData.
     */
    @Headers("Content-Type:application/json")
    @POST("system/anchorAuth/detailCall")
    io.reactivex.Observable<Response<NetBaseResponseBean>> submitAnchorDetailCall(@Header("Authorization") String token, @Body Map params);

    /**
     * Returns a bare List of UploadShortVideoBean, which pairs with uploadMyVideo.
     */
    @Headers("Content-Type:application/json")
    @GET("system/user/myVideoQuery")
    io.reactivex.Observable<Response<NetBaseResponseBean<List<UploadShortVideoBean>>>> getMyVideos(@Header("Authorization") String token);

    /**
     * The withdrawal's fields are whatever the caller puts in the Map. Records of past withdrawals
     * come from getWithdrawRecords.
     */
    @Headers("Content-Type:application/json")
    @POST("system/earnings/tixian")
    io.reactivex.Observable<Response<NetBaseResponseBean>> requestWithdraw(@Header("Authorization") String token, @Body Map params);

    /**
     * Takes only the token and returns the templates in BaseInnerBean without paging keys.
     */
    @Headers("Content-Type:application/json")
    @GET("user/template/list")
    io.reactivex.Observable<Response<NetBaseResponseBean<BaseInnerBean<GreetingTemplateBean>>>> getGreetingTemplates(@Header("Authorization") String token);

    /**
     * Returns the same CallRecordLogResultBean type as addCallRecord, but the body is an untyped
     * Map.
     */
    @Headers("Content-Type:application/json")
    @POST("business/callLog/deductFreeCall")
    io.reactivex.Observable<Response<NetBaseResponseBean<CallRecordLogResultBean>>> deductFreeCall(@Header("Authorization") String token, @Body Map params);

    /**
     * Takes only the token and returns matched entries in the same wrapper as getFlashChatList.
     */
    @GET("system/anchorAuth/flashChatMatch")
    io.reactivex.Observable<Response<NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>>> getFlashChatMatch(@Header("Authorization") String token);

    @Headers("Content-Type:application/json")
    @POST("system/user/writtenOff")
    io.reactivex.Observable<Response<NetBaseResponseBean>> writeOffUser(@Header("Authorization") String token);

    /**
     * Returns a bare List of strings inside the envelope.
     */
    @Headers("Content-Type:application/json")
    @GET("system/anchorAuth/detailCallData")
    io.reactivex.Observable<Response<NetBaseResponseBean<List<String>>>> getDetailCallData(@Header("Authorization") String token);

    /**
     * Takes only the token and returns a typed InviteTotalAwardBean.
     */
    @Headers("Content-Type:application/json")
    @GET("system/earnings/myShare")
    io.reactivex.Observable<Response<NetBaseResponseBean<InviteTotalAwardBean>>> getMyShare(@Header("Authorization") String token);

    /**
     * Takes only the token and returns the binding created through bindAlipay as a typed bean.
     */
    @Headers("Content-Type:application/json")
    @GET("system/earnings/queryAlipay")
    io.reactivex.Observable<Response<NetBaseResponseBean<QueryAlipayResultBean>>> queryAlipay(@Header("Authorization") String token);
}
