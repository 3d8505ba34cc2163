/*
 * Exposes the app's backend as a process-wide singleton: one Retrofit/OkHttp stack, plus one
 * method per endpoint that runs precondition checks before it sends anything. Most endpoint
 * methods follow the same path. If the stored user token is empty they open the login screen by
 * class name and stop. If the device is offline they show a toast and stop. Otherwise they call
 * the matching ApiService method on the RxJava io scheduler, observe on the Android main thread,
 * and hand the result to a NetObserver wrapping the caller's ResultCallback. A few helpers, such
 * as gift combos, user detail and expense deduction, adapt these callbacks and write the results
 * into UserSessionManager or PreferenceStore before forwarding them.
 */
package com.qw.commonutilslib;

import android.text.TextUtils;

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
import com.qw.commonutilslib.bean.UserMediaInfo;
import com.qw.commonutilslib.bean.UserRealNameResultBean;
import com.qw.commonutilslib.bean.VideoAuthRequestBean;
import com.qw.commonutilslib.bean.VideoAuthResultBean;
import com.qw.commonutilslib.bean.VideoPriceBean;
import com.qw.commonutilslib.bean.VisitorResultBean;
import com.qw.commonutilslib.bean.WithdrawRecordBean;
import com.qw.commonutilslib.c.NetCallback;
import com.qw.commonutilslib.net.NetworkChecker;
import com.qw.commonutilslib.utils.FileUtils;
import com.qw.commonutilslib.utils.StringUtils;
import com.tencent.bugly.crashreport.BuglyLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the networking objects in static fields and the endpoint methods as instance methods. A
 * caller reaches every request through getInstance(), and reaches the raw service through getApi()
 * once an instance exists.
 */
public class RetrofitApiClient {

    /**
     * Cache of the holder's instance, written on every getInstance() call. It is always the same
     * object, because the holder field is final.
     */
    private static RetrofitApiClient instance;

    /**
     * The Retrofit instance, OkHttp client and generated ApiService are static. They are shared by
     * every caller and replaced as a set whenever init() runs again.
     */
    private static Retrofit retrofit;
    private static OkHttpClient okHttpClient;
    private static ApiService apiService;

    /**
     * 超时时间
     */
    private final int timeoutSeconds = 30;
    /**
     * Sends requests for requestSmsCode and login instead of apiService. Both methods skip the
     * request silently while this is null; init() assigns it during construction.
     */
    private RequestSender repository;

    /**
     * The private constructor runs init(), so the first getInstance() call builds the whole HTTP
     * stack on the calling thread.
     */
    private RetrofitApiClient() {
        init();
    }

    /**
     * Reading SingletonHolder.instance triggers the holder's class initialization on first access.
     * The JVM runs that exactly once, even under concurrent callers, so the constructor and init()
     * run a single time without explicit locking.
     */
    public static RetrofitApiClient getInstance() {
        instance = RetrofitApiClient.SingletonHolder.instance;
        return instance;
    }

    /**
     * 静态内部类持有单例
     */
    private static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, which happens only inside getInstance().
         */
        public static final RetrofitApiClient instance = new RetrofitApiClient();
    }

    /**
     * Builds the client, Retrofit and ApiService, then the RequestSender.
     * UserSessionManager.serverUrl is read here as the base URL, so a later change to serverUrl
     * reaches Retrofit only if init() is called again. A second call replaces the static client
     * and service for every user of getApi().
     */
    public void init() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Connect, write and read timeouts are each 30 seconds. LoggingInterceptor is added before
        // LongTimeoutInterceptor, so it wraps the timeout override and sees the final response.
        // retryOnConnectionFailure lets OkHttp retry a call after connectivity problems.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor())
                .addInterceptor(new LongTimeoutInterceptor())
                .retryOnConnectionFailure(true)
                .build();

        // The RxJava2 call adapter lets ApiService methods return Observables, and the Gson
        // converter maps JSON bodies into the NetBaseResponseBean types used throughout this
        // class.
        retrofit = new Retrofit.Builder().client(okHttpClient)
                .baseUrl(UserSessionManager.serverUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // The repository is created after the service. Both exist before the constructor returns.
        apiService = retrofit.create(ApiService.class);
        repository = new RequestSender();
    }

    /**
     * Returns the static service. Before any getInstance() call has run init(), the field is still
     * null and so is the result.
     */
    public static ApiService getApi() {
        return apiService;
    }

    /**
     * Callback contract for every endpoint method. The Rx-based methods wrap it in a NetObserver.
     * Only some offline branches call onError directly; most early returns call none of the three
     * methods.
     */
    public interface ResultCallback<T> {
        void onNext(T data);

        void onError(String msg);

        void onComplete();
    }

    /**
     * Unlike the other endpoints, this has no network or token check and goes through
     * RequestSender rather than apiService.
     */
    public void requestSmsCode(GetSMSRequestBean requestBean, ResultCallback<NetBaseResponseBean<SMSResultBean>> callback) {
        if (null != repository) {
            repository.sendRequest(requestBean, callback);
        }
    }

    /**
     * Login cannot require a token, so only connectivity is checked. When offline it both shows
     * the toast and reports an empty error message, so the caller can stop waiting.
     */
    public void login(LoginRequestBean loginBean, ResultCallback<NetBaseResponseBean<LoginResultBean>> callback) {
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            if (null != callback) {
                callback.onError("");
            }
            return;
        }
        if (null != repository) {
            repository.sendRequest(loginBean, callback);
        }
    }

    /**
     * Offline, this reports the failure text through onError instead of a toast. The app's package
     * name is sent as the version lookup key.
     */
    public void getAppVersion(ResultCallback<NetBaseResponseBean<AppVersionResultBean>> callback) {
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            if (null != callback) {
                callback.onError("网络请求失败");
            }
            return;
        }
        // Fully qualified utility classes are used here and below instead of imports. The package
        // name identifies which app the version check is for.
        String code = com.blankj.utilcode.util.AppUtils.getAppPackageName();
        apiService.getAppVersion(code).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Needs an explicit token argument rather than reading the session. Offline it calls onError
     * with the failure text; refreshUserDetail relies on this to finish its own callback. The
     * package name and version name accompany the token.
     */
    public void getUserDetail(String userToken, ResultCallback<NetBaseResponseBean<UserDetailInfoBean>> callback) {
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            if (null != callback) {
                callback.onError("网络请求失败");
            }
            return;
        }
        apiService.getUserDetailInfo(userToken,
                com.blankj.utilcode.util.AppUtils.getAppPackageName(),
                com.blankj.utilcode.util.AppUtils.getAppVersionName()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Album and real-name methods take the token as a parameter and skip the login redirect. When
     * offline they only toast, so the callback never fires.
     */
    public void addAlbumPhotos(String userToken, List<String> photoUrls, ResultCallback<NetBaseResponseBean> callback) {
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.addAlbumPhotos(userToken, photoUrls).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Removes album photos by their numeric ids rather than by URL.
     */
    public void removeAlbumPhotos(String userToken, List<Long> photoIds, ResultCallback<NetBaseResponseBean> callback) {
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.removeAlbumPhotos(userToken, photoIds).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }


    /**
     * The page is passed as a string. The page size is left to the server because none is sent.
     */
    public void getAlbumList(String userToken, String page, ResultCallback<NetBaseResponseBean<BaseInnerBean<RowsBean>>> callback) {
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getAlbumList(userToken,page).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Reads the user's verification record for the given token.
     */
    public void getRealNameInfo(String userToken, ResultCallback<NetBaseResponseBean<UserRealNameResultBean>> callback) {
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getUserVerified(userToken).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Posts the real-name data together with the supplied token.
     */
    public void addRealNameInfo(String userToken, AddUserRealInfoRequestBean requestBean, ResultCallback<NetBaseResponseBean> callback) {
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.saveUserRealInfo(userToken, requestBean).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }


    /**
     * Offline, only a toast is shown. Otherwise the observable from buildUploadRequest is
     * subscribed like any other endpoint, so the upload itself runs on the io scheduler.
     */
    public void uploadFile(int uploadType,File uploadFile, ResultCallback<NetBaseResponseBean<UploadResultBean>> callback) {
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        buildUploadRequest(uploadType, uploadFile)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Has no network check, so an offline call reaches NetObserver as a request failure instead of
     * a toast.
     */
    public void uploadVoice(File uploadFile, ResultCallback<NetBaseResponseBean<UploadResultBean>> callback) {
        // The whole file is the multipart body, declared as multipart/form-data. OkHttp reads the
        // file only when the request body is written.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), uploadFile);
        String encodedFileName = MediaUrlUtils.encode(uploadFile.getName()) + FileUtils.getFileExtension(uploadFile.getAbsolutePath());
        // Picks the multipart filename. A name without Chinese characters is sent as is; otherwise
        // the sent name is MediaUrlUtils.encode of the full name with FileUtils.getFileExtension
        // of the path appended.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", !StringUtils.containsChinese(uploadFile.getName()) ? uploadFile.getName() : encodedFileName, requestBody);
        apiService.uploadAmrAsMp3(part)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Prepares, but does not subscribe to, the upload observable for the given type code. The
     * "file" part is built first with the same filename rule as uploadVoice.
     */
    private io.reactivex.Observable<Response<NetBaseResponseBean<UploadResultBean>>> buildUploadRequest(int uploadType, File uploadFile) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), uploadFile);
        String pcmFileName = MediaUrlUtils.encode(uploadFile.getName()) + FileUtils.getFileExtension(uploadFile.getAbsolutePath());
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", !StringUtils.containsChinese(uploadFile.getName()) ? uploadFile.getName() : pcmFileName, requestBody);

        // Only the four listed type codes assign a request; each maps to a different ApiService
        // method.
        io.reactivex.Observable<Response<NetBaseResponseBean<UploadResultBean>>> request = null;
        // 10001 sends the file as is via uploadFile, and 10003 and 10004 send the same part to
        // uploadVideo and uploadVideoForCheck.
        if (uploadType == 10001) {
            request = apiService.uploadFile(part);
        } else if (uploadType == 10002) {

            // 由文件路径生成图片后以 image/png 上传
            String mPicFilePath = ImageUtils.getVideoCoverPath(uploadFile.getAbsolutePath());
            // For 10002 the file itself is not uploaded. ImageUtils derives an image path from the
            // file's path and that image is sent, so the image must exist at the returned path by
            // the time the body is written.
            File videoCoverFile = new File(mPicFilePath);

            RequestBody imgRequestBody = RequestBody.create(MediaType.parse("image/png"), videoCoverFile);
            // The image part reuses the source file's name, or its encoded form, rather than the
            // cover file's own name.
            MultipartBody.Part imgPart = MultipartBody.Part.createFormData("file", !StringUtils.containsChinese(uploadFile.getName()) ? uploadFile.getName() : pcmFileName, imgRequestBody);
            request = apiService.checkVideoImage(imgPart);
        } else if (uploadType == 10003) {
            request = apiService.uploadVideo(part);
        } else if (uploadType == 10004) {
            request = apiService.uploadVideoForCheck(part);
        }
        return request;
    }

    /**
     * From here on most methods first require a non-empty session token. Without one they start
     * the login activity by class name with no extras and request code -1, then return without
     * calling back.
     */
    public void getDictionary(String type, ResultCallback<NetBaseResponseBean<List<DictionaryDataBean>>> callback) {
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        // Only after the token check is connectivity tested. Offline means a toast and a silent
        // return, so callers waiting on the callback get nothing in either case.
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        // The token is read again from UserSessionManager at send time instead of being held in a
        // local, so each call uses whatever value the session has at that moment.
        apiService.getDictionaryData(UserSessionManager.getInstance().getUserToken(), type).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Fetches the current user's anchor authentication record.
     */
    public void getAnchorAuthentication(ResultCallback<NetBaseResponseBean<AnchorAuthenticationResultBean>> callback) {
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getAnchorAuthInfo(UserSessionManager.getInstance().getUserToken()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Sends the logout request with the current token. Clearing local session state is left to the
     * caller.
     */
    public void logout( ResultCallback<NetBaseResponseBean> callback) {
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.logout(UserSessionManager.getInstance().getUserToken()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Calls the writeOffUser endpoint with the current token; no local state changes here.
     */
    public void deleteAccount( ResultCallback<NetBaseResponseBean> callback) {
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.writeOffUser(UserSessionManager.getInstance().getUserToken()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Submits the anchor authentication form as given.
     */
    public void submitAnchorAuthentication(AnchorAuthenticationAddRequestBean requestBean, ResultCallback<NetBaseResponseBean> callback) {
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.addAnchorAuthentication(UserSessionManager.getInstance().getUserToken(), requestBean).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Returns the user's video authentication entries through VideoAuthResultBean.
     */
    public void getVideoAuthResult(ResultCallback<NetBaseResponseBean<VideoAuthResultBean>> callback) {
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getVideoAuthList(UserSessionManager.getInstance().getUserToken()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Posts the VideoAuthRequestBean unchanged.
     */
    public void submitVideoAuth(VideoAuthRequestBean requestBean, ResultCallback<NetBaseResponseBean> callback) {
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.addVideoAuths(UserSessionManager.getInstance().getUserToken(), requestBean).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Requests the given page with a fixed page size of 100. listType is forwarded unchanged to
     * getUserList.
     */
    public void getAnchorList(int pageNum, int listType, ResultCallback<NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>> callback) {
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getUserList(UserSessionManager.getInstance().getUserToken(), pageNum, 100, listType).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Coordinates, address, page size and page number go to getNearbyUsers as received; nothing is
     * validated here.
     */
    public void getNearbyAnchors(int pageSize, int pageNum, double longitude, double latitude, String address, ResultCallback<NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>> callback) {
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getNearbyUsers(UserSessionManager.getInstance().getUserToken(), pageSize, pageNum, longitude, latitude, address).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * addToBlacklist true adds userId to the blacklist. False removes an entry, using userId as the
     * blacklist item's id.
     */
    public void setBlacklist(long userId, boolean addToBlacklist, ResultCallback<NetBaseResponseBean> callback) {
        // Each branch builds a different request bean and calls a private helper. Those helpers do
        // the token and network checks, so setBlacklist adds no checks of its own.
        if (addToBlacklist) {
            BlackListAddRequestBean requestBean = new BlackListAddRequestBean();
            requestBean.setBlacklistUserId(userId);
            addBlacklist(requestBean, callback);
        } else {
            RemoveBlackListItemRequestBean itemBean = new RemoveBlackListItemRequestBean();
            itemBean.setId(userId);
            removeBlacklist(itemBean, callback);
        }
    }

    /**
     * Shared by the add branch of setBlacklist only; the bean already carries the blacklisted
     * user's id.
     */
    private void addBlacklist(BlackListAddRequestBean requestBean, ResultCallback<NetBaseResponseBean> callback) {
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.addToBlacklist(UserSessionManager.getInstance().getUserToken(), requestBean).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Shared by the remove branch of setBlacklist only; the bean's id came from setBlacklist's
     * userId argument.
     */
    private void removeBlacklist(RemoveBlackListItemRequestBean requestBean, ResultCallback<NetBaseResponseBean> callback) {
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.removeFromBlacklist(UserSessionManager.getInstance().getUserToken(), requestBean).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * The anchor id is sent as a string to getAnchorAuthDetail.
     */
    public void getAnchorDetailInfo(String anchorId, ResultCallback<NetBaseResponseBean<AnchorDetailInfoResultBean>> callback) {
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getAnchorAuthDetail(UserSessionManager.getInstance().getUserToken(), anchorId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }


    /**
     * Looks up another user's chat profile by numeric id.
     */
    public void getChatUserInfo(long otherUserId, ResultCallback<NetBaseResponseBean<ChatUserInfoBean>> callback) {
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getOtherUserInfo(UserSessionManager.getInstance().getUserToken(), otherUserId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * The same AttentionRequestIdBean goes to either endpoint. follow picks addAttention when true
     * and removeAttention when false.
     */
    public void toggleAttention(boolean follow, AttentionRequestIdBean userIdBean, ResultCallback<NetBaseResponseBean> callback) {
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        if (follow) {
            apiService.addAttention(UserSessionManager.getInstance().getUserToken(), userIdBean).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new NetObserver<>(callback));
        } else {
            apiService.removeAttention(UserSessionManager.getInstance().getUserToken(), userIdBean).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new NetObserver<>(callback));
        }
    }

    /**
     * Chooses the endpoint by openId. TextUtils.isEmpty treats null and "" alike, so a bean with
     * no openId goes to authPhone and any non-empty openId goes to authWechat.
     */
    public void authenticateUser(LoginRequestBean requestBean, ResultCallback<NetBaseResponseBean> callback) {
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }

        if (TextUtils.isEmpty(requestBean.getOpenId())) {
            apiService.authPhone(UserSessionManager.getInstance().getUserToken(), requestBean).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new NetObserver<>(callback));
        } else {
            apiService.authWechat(UserSessionManager.getInstance().getUserToken(), requestBean).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new NetObserver<>(callback));
        }

    }

    /**
     * Page 1 with 1000 rows, so the whole blacklist is expected in one response and there is no
     * paging parameter.
     */
    public void getBlackMenu(ResultCallback<NetBaseResponseBean<BaseInnerBean<BlackMenuBean>>> callback) {
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getBlacklist(UserSessionManager.getInstance().getUserToken(), 1, 1000).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * The user id comes from the cached user info, not from the token, and is sent as a string.
     * Page 1 with 1000 rows is requested. getUserInfo() must already be populated, for example by
     * refreshUserDetail.
     */
    public void getMyAttentionList(ResultCallback<NetBaseResponseBean<BaseInnerBean<MyAttentionItemBean>>> callback) {
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        long userId = UserSessionManager.getInstance().getUserInfo().getUserId();
        apiService.getAttentionUserList(UserSessionManager.getInstance().getUserToken(), String.valueOf(userId), 1, 1000).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Passes the report bean through with the current token.
     */
    public void addReport(ReportAddRequestBean requestBean, ResultCallback<NetBaseResponseBean> callback) {
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.addReport(UserSessionManager.getInstance().getUserToken(), requestBean).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Posts the feedback bean with the current token.
     */
    public void submitSuggestion(SuggestionsAddRequestBean requestBean, ResultCallback<NetBaseResponseBean> callback) {
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.addSuggestion(UserSessionManager.getInstance().getUserToken(), requestBean).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * byUser true loads the gift list and false loads the gift wall. Both request page 1 with 1000
     * rows.
     */
    public void getGiftLog(long userId, boolean byUser, ResultCallback<NetBaseResponseBean<BaseInnerBean<GiftBean>>> callback) {
        // Pure dispatch. Each target method repeats the token and network checks before sending.
        if (byUser) {
            getGiftLogByUser(userId, callback);
        } else {
            getGiftLogByAnchor(userId, callback);
        }
    }

    /**
     * Calls getGiftLogList for userId, page 1, 1000 rows.
     */
    private void getGiftLogByUser(long userId, ResultCallback<NetBaseResponseBean<BaseInnerBean<GiftBean>>> callback) {
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getGiftLogList(UserSessionManager.getInstance().getUserToken(), userId, 1, 1000).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Calls getAnchorGiftLogList with the same id and paging as the by-user variant.
     */
    private void getGiftLogByAnchor(long userId, ResultCallback<NetBaseResponseBean<BaseInnerBean<GiftBean>>> callback) {
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getAnchorGiftLogList(UserSessionManager.getInstance().getUserToken(), userId, 1, 1000).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Fetches page 1 with up to 100 items for one combo id. Only requestGiftCombos calls this, and
     * it caches the result.
     */
    private void getGiftComboList(int comboId, ResultCallback<NetBaseResponseBean<BaseInnerBean<GiftComboItemBean>>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getGiftList(UserSessionManager.getInstance().getUserToken(), comboId,1,100).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Adapts the three-method ResultCallback to NetCallback. The callback is used without a null
     * check, so it must be non-null. Completion and error both arrive as onComplete: an empty
     * string after normal completion and the error message after a failure.
     */
    public void requestGiftCombos(int comboId, NetCallback<BaseInnerBean<GiftComboItemBean>> callback){
        getGiftComboList(comboId, new ResultCallback<NetBaseResponseBean<BaseInnerBean<GiftComboItemBean>>>() {
            @Override
            public void onNext(NetBaseResponseBean<BaseInnerBean<GiftComboItemBean>> data) {
                // The combo rows are cached before the caller is notified, so a caller reading
                // UserSessionManager inside onResult already sees the new rows.
                saveGiftCombo(comboId, data);
                callback.onResult(data);

            }

            @Override
            public void onComplete() {
                callback.onComplete("");
            }

            @Override
            public void onError(String msg) {
                callback.onComplete(msg);
            }
        });
    }

    /**
     * A response with no data object leaves the cached combos for this id untouched. Otherwise the
     * rows replace whatever UserSessionManager holds under comboId, as far as setGiftCombos does.
     */
    private void saveGiftCombo(int comboId, NetBaseResponseBean<BaseInnerBean<GiftComboItemBean>> data) {
        BaseInnerBean<GiftComboItemBean> bean = data.getData();
        if (null == bean) {
            return;
        }
        UserSessionManager.getInstance().setGiftCombos(comboId, bean.getRows());
    }

    /**
     * Requires a session token. It then reuses getUserDetail, which does the network check, and
     * stores the fresh detail before forwarding it. Unlike the Rx methods, a null callback is
     * allowed here.
     */
    public void refreshUserDetail(NetCallback callback) {
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        getUserDetail(UserSessionManager.getInstance().getUserToken(), new ResultCallback<NetBaseResponseBean<UserDetailInfoBean>>() {
            @Override
            public void onNext(NetBaseResponseBean<UserDetailInfoBean> data) {
                // saveUserDetail runs before onResult, so the session already holds the new user
                // info when the caller reacts.
                saveUserDetail(data);
                if (null != callback) {
                    callback.onResult(data);
                }
            }

            @Override
            public void onError(String msg) {
                // The error message is shown as a toast and passed as the onComplete argument,
                // mirroring requestGiftCombos: an empty string means normal completion.
                ToastUtils.show(msg);
                if (null != callback) {
                    callback.onComplete(msg);
                }

            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete("");
                }
            }


        });
    }

    /**
     * Asks for page 1 with 10000 rows, which in practice fetches the whole call record list at
     * once.
     */
    public void getCallRecord(ResultCallback<NetBaseResponseBean<BaseInnerBean<CallRecordResultBean>>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getCallRecordList(UserSessionManager.getInstance().getUserToken(), 1, 10000).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * The anchor id goes in a single-entry map under the key "anchorId", sent with the token.
     */
    public void deductFreeCall(String anchorUserId, ResultCallback<NetBaseResponseBean> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        Map<String,String> params = new HashMap<>();
        params.put("anchorId", anchorUserId);
        apiService.deductFreeCall(UserSessionManager.getInstance().getUserToken(), params).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Returns a CallRecordLogResultBean for the added record.
     */
    public void addCallRecord(CallRecordRequestBean request, ResultCallback<NetBaseResponseBean<CallRecordLogResultBean>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.addCallRecord(UserSessionManager.getInstance().getUserToken(), request).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * The ModifyTodayStarRequestBean is sent through the setPopupStatus endpoint.
     */
    public void modifyTodayStar(ModifyTodayStarRequestBean requestBean, ResultCallback<NetBaseResponseBean> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.setPopupStatus(UserSessionManager.getInstance().getUserToken(), requestBean).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Token-only request for the ingot exchange list.
     */
    public void getIngotExchangeList(ResultCallback<NetBaseResponseBean<IngotExchangeResultBean>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getIngotExchangeList(UserSessionManager.getInstance().getUserToken()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * A fixed count argument of 9 is passed along with the token.
     */
    public void getRandomAnchors(ResultCallback<NetBaseResponseBean<List<RandomAnchorListBean>>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getRandomTodayStars(UserSessionManager.getInstance().getUserToken(), 9).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Both this and getCurrencyLog fetch only the first page of 20 rows; later pages cannot be
     * requested through these methods.
     */
    public void getAnchorDrawList(ResultCallback<NetBaseResponseBean<AnchorDrawListBean>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getAnchorDrawList(UserSessionManager.getInstance().getUserToken(), 1,20).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    public void getCurrencyLog(ResultCallback<NetBaseResponseBean<CurrencyLogBean>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getCurrencyLogList(UserSessionManager.getInstance().getUserToken(), 1,20).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Token-only lookup of the anchor's withdrawal info.
     */
    public void getDrawMoneyInfo(ResultCallback<NetBaseResponseBean<AnchorDrawmoneyInfoBean>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getAnchorDrawMoneyInfo(UserSessionManager.getInstance().getUserToken()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * The withdrawal bean is sent unchanged to requestAnchorDrawMoney.
     */
    public void withdrawMoney(AnchorDrawMoneyRequestBean requestBean, ResultCallback<NetBaseResponseBean> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.requestAnchorDrawMoney(UserSessionManager.getInstance().getUserToken(), requestBean).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Returns a ChatEvaluationResultBean for the submitted evaluation.
     */
    public void submitChatEvaluation(ChatEvaluationRequestBean requestBean, ResultCallback<NetBaseResponseBean<ChatEvaluationResultBean>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.addChatEvaluation(UserSessionManager.getInstance().getUserToken(), requestBean).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * The status is saved locally before the connectivity check, so the preference changes even
     * when the request never goes out.
     */
    public void updateOnlineStatus(String status, ResultCallback<NetBaseResponseBean> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        // The key is scoped per user: the user id string followed by "_user_online_status". The
        // raw argument is stored, so an empty status is saved as empty.
        PreferenceStore.getDefault().putString(UserSessionManager.getInstance().getUserIdString()+ "_user_online_status", status);
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        AnchorOnlineStatusBean requestBean = new AnchorOnlineStatusBean();
        // An empty or null status is replaced by "4" only in the request. For example, status ""
        // is stored locally as "" and sent as "4", while status "1" is stored and sent as "1".
        requestBean.setUserOnlineStatus(TextUtils.isEmpty(status) ? "4" : status);
        apiService.editOnlineStatus(UserSessionManager.getInstance().getUserToken(), requestBean).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * lastId is forwarded with page 1 and 1000 rows, so the server decides which entries after
     * that id to return.
     */
    public void getLittleHelper(String lastId, ResultCallback<NetBaseResponseBean<BaseInnerBean<LittleHelperBean>>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getNewsList(UserSessionManager.getInstance().getUserToken(), 1,1000,lastId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }


    public void getUnreadMsg(ResultCallback<NetBaseResponseBean<UnreadMsgBean>> callback) {
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        // When payTestMode is false the method returns after both checks without a request or a
        // callback.
        if(!UserSessionManager.payTestMode) {
            return;
        }
        apiService.getUnreadMessage(UserSessionManager.getInstance().getUserToken()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Fetches the VideoPriceBean for the given user id.
     */
    public void getVideoPrice(long userId, ResultCallback<NetBaseResponseBean<VideoPriceBean>> callback) {
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getVideoPrice(UserSessionManager.getInstance().getUserToken(), userId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * The generic NetBaseResponseBean is returned with no typed payload, so callers read the
     * status from it themselves.
     */
    public void queryOnlineStatus(long anchorId, ResultCallback<NetBaseResponseBean> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.queryOnlineStatus(UserSessionManager.getInstance().getUserToken(), anchorId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Needs no session: only connectivity is checked, and the bean is sent without a token.
     */
    public void checkTextContent(TextMsgRequestBean requestBean, ResultCallback<NetBaseResponseBean> callback){
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.checkTextContent(requestBean).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Page 1 with 1000 rows, so all visitors come back in one response.
     */
    public void requestVisitorList(ResultCallback<NetBaseResponseBean<BaseInnerBean<VisitorResultBean>>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getVisitorList(UserSessionManager.getInstance().getUserToken(),1,1000).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Passes the cached user id as a long, whereas getMyAttentionList sends it as a string to a
     * different endpoint.
     */
    public void getAttentionUsers(ResultCallback<NetBaseResponseBean<BaseInnerBean<AttentionUserListBean>>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getAttentionUserListById(UserSessionManager.getInstance().getUserToken(), UserSessionManager.getInstance().getUserInfo().getUserId(),1,1000)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }




    /**
     * Stores the detail only when the response code is the string "200". Any other code, or a
     * missing code, leaves the session state as it was.
     */
    private void saveUserDetail(NetBaseResponseBean<UserDetailInfoBean> data) {
        if (!TextUtils.equals(data.getCode(), String.valueOf(200))) {
            return;
        }
        UserDetailInfoBean bean = data.getData();
        // The whole bean is stored first; the static session fields below are then copied from it.
        UserSessionManager.getInstance().setUserInfo(bean);
        // maxRetryCount takes the refreshTime value and realNameVerified takes
        // isVipReplyPriority(). The field names differ from the getters, so changes must follow
        // these exact pairings.
        UserSessionManager.maxRetryCount = bean.getRefreshTime();
        UserSessionManager.realNameVerified = bean.isVipReplyPriority();
        // The secretary id is kept both in memory and under "key_secretary_id" in PreferenceStore,
        // so it is still readable after the in-memory session is rebuilt.
        UserSessionManager.getInstance().setTargetUserId(bean.getSecretaryId());
        PreferenceStore.getDefault().putLong("key_secretary_id", bean.getSecretaryId());
    }

    /**
     * Raises the connect, read and write timeouts from 30 to 120 seconds for any URL containing
     * one of the three substrings. Matching is a plain substring test on the full URL, so a query
     * parameter with that text would also match.
     */
    public class LongTimeoutInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            String url = request.url().toString();
            if (url.contains("myVideoUpload")
                    || url.contains("alyVideoCheckUpload")
                    || url.contains("common/upload")) {
                // The overrides apply only to this call's chain; the shared client keeps its
                // 30-second defaults for every other request.
                return chain.withConnectTimeout(120, TimeUnit.SECONDS)
                        .withReadTimeout(120, TimeUnit.SECONDS)
                        .withWriteTimeout(120, TimeUnit.SECONDS)
                        .proceed(request);
            }
            return chain.proceed(request);
        }
    }



    /**
     * Proceeds first and then inspects the request. Only a URL equal to serverUrl followed by
     * "login" is logged, so an added query string or a different base URL skips logging. The
     * response is returned untouched.
     */
    public class LoggingInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            okhttp3.Response response = chain.proceed(request);
            if (TextUtils.equals(UserSessionManager.serverUrl + "login", request.url().toString())) {
                logHttp(request, response);
            }
            return response;
        }
    }

    /**
     * Records only the method, URL, status code and status message; request and response bodies
     * are never read here, so the body stays available to the caller.
     */
    private void logHttp(Request request, okhttp3.Response response) {
        StringBuilder logStringBuilder = new StringBuilder();
        logStringBuilder.append(" <---> Method：").append(request.method()).append("\n").append("URL：").append(request.url());

        // 只记录状态信息，请求参数与返回结果中含账号凭据和会话令牌，不写入日志
        logStringBuilder.append("\n").append("返回状态：").append(response.code()).append(" ").append(response.message());

        LogUtils.log(logStringBuilder.toString());
        // The same URL test is repeated here, so the Bugly copy under the tag "loginData" is
        // written only for the login URL even if another caller reuses this method.
        if (TextUtils.equals(UserSessionManager.serverUrl + "login", request.url().toString())) {
            BuglyLog.d("loginData", logStringBuilder.toString());
        }
    }

    private String readRequestBody(RequestBody body) throws IOException {
        Buffer buffer = new Buffer();
        if (body != null) {
            body.writeTo(buffer);
            return buffer.readUtf8();
        }
        return "";
    }

    /**
     * Sends coordinates, the city string and the user id string in one map with Object values; the
     * doubles are boxed. All four keys are always present, even when addressStr is null.
     */
    public void updateLocation(double longitude, double latitude, String addressStr, ResultCallback<NetBaseResponseBean> callback) {
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("city", addressStr);
        params.put("userId", UserSessionManager.getInstance().getUserIdString());
        apiService.addPosition(UserSessionManager.getInstance().getUserToken(), params).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * The search text is sent unchanged; empty text is not filtered here.
     */
    public void searchUser(String searchText, ResultCallback<NetBaseResponseBean> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.searchOtherUser(UserSessionManager.getInstance().getUserToken(), searchText).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * The untyped map goes straight to addDynamic, so its keys and value types are entirely the
     * caller's responsibility.
     */
    public void publishDynamic(Map params, ResultCallback<NetBaseResponseBean> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.addDynamic(UserSessionManager.getInstance().getUserToken(), params).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Page size is fixed at 100 and the platform argument is always "Android". status, the two
     * user ids and type are forwarded as given.
     */
    public void getDynamicList(int pageNum, int status,String userId,String viewerUserId,int type,ResultCallback<NetBaseResponseBean<BaseInnerBean<UserMediaInfo>>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getDynamicList(UserSessionManager.getInstance().getUserToken(), pageNum,100,status,userId,viewerUserId,type,"Android").subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Both branches send the same single-entry map keyed "dynamicId". giveLike picks
     * addDynamicLike or removeDynamicLike.
     */
    public void setDynamicLike(boolean giveLike,String dynamicId, ResultCallback<NetBaseResponseBean> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        Map<String,String> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        if(giveLike){
            apiService.addDynamicLike(UserSessionManager.getInstance().getUserToken(), params).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new NetObserver<>(callback));
        }else{
            apiService.removeDynamicLike(UserSessionManager.getInstance().getUserToken(), params).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new NetObserver<>(callback));
        }
    }

    /**
     * The list of ids is sent as is to removeDynamics; an empty list still produces a request.
     */
    public void deleteDynamics(List<String> mediaList, ResultCallback<NetBaseResponseBean> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.removeDynamics(UserSessionManager.getInstance().getUserToken(),mediaList).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * The date string picks which charisma ranking is returned.
     */
    public void getRankList(String date,ResultCallback<NetBaseResponseBean<List<RankListItemBean>>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getCharismaRankList(UserSessionManager.getInstance().getUserToken(),date).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * The type string is forwarded to getCurrencyRankList without checking.
     */
    public void getRankListByType(String type,ResultCallback<NetBaseResponseBean<List<RankListItemBean>>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getCurrencyRankList(UserSessionManager.getInstance().getUserToken(),type).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * The checks run in the reverse order of the other methods. Offline shows a toast first. A
     * missing token then returns silently without opening the login screen, so a keep-alive timer
     * cannot push the user to the login page.
     */
    private void pingServer(ResultCallback<NetBaseResponseBean> callback,boolean first) {
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }

        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            return;
        }

        // first is passed through to pingDelay unchanged.
        apiService.pingDelay(UserSessionManager.getInstance().getUserToken(), first)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }


    /**
     * Wraps pingServer with a callback that ignores every event, so ping responses and errors are
     * dropped and callers learn nothing about the outcome.
     */
    public void sendKeepAlivePing(boolean first) {
        pingServer(new ResultCallback<NetBaseResponseBean>() {

            @Override
            public void onNext(NetBaseResponseBean data) {

            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onComplete() {

            }
        }, first);
    }

    /**
     * Posts the remark bean with the current token.
     */
    public void addAnchorRemark(AddAnchorRemarkRequestBean requestBean,ResultCallback<NetBaseResponseBean> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.addAnchorRemark(UserSessionManager.getInstance().getUserToken(),requestBean).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Returns the user's uploaded short videos as a plain list.
     */
    public void getShortVideos(ResultCallback<NetBaseResponseBean<List<UploadShortVideoBean>>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getMyVideos(UserSessionManager.getInstance().getUserToken()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Lists the user's greeting templates.
     */
    public void getGreetingTemplates(ResultCallback<NetBaseResponseBean<BaseInnerBean<GreetingTemplateBean>>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getGreetingTemplates(UserSessionManager.getInstance().getUserToken()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * The text goes under the key "templateCont" in a one-entry map.
     */
    public void saveGreetingTemplate(String content,ResultCallback<NetBaseResponseBean> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        Map<String,String> params = new HashMap<>();
        params.put("templateCont", content);
        apiService.editGreetingTemplate(UserSessionManager.getInstance().getUserToken(),params).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * The template id goes under "templateId" as an Integer.
     */
    public void deleteGreetingTemplate(int templateId,ResultCallback<NetBaseResponseBean> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        Map<String,Integer> params = new HashMap<>();
        params.put("templateId", templateId);
        apiService.removeGreetingTemplate(UserSessionManager.getInstance().getUserToken(),params).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Sends two integer entries, "templateId" and "auto". replyInt is forwarded without range
     * checks.
     */
    public void setGreetingAutoReply(int templateId,int replyInt,ResultCallback<NetBaseResponseBean> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        Map<String,Integer> params = new HashMap<>();
        params.put("templateId", templateId);
        params.put("auto", replyInt);
        apiService.setAutoGreeting(UserSessionManager.getInstance().getUserToken(),params).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Only templateId itself is passed to the service call; the map built below is not sent.
     */
    public void getGreetingTemplateDetails(int templateId, ResultCallback<NetBaseResponseBean<BaseInnerBean<GreetingsTemplateEditBean>>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        Map<String,Integer> params = new HashMap<>();
        params.put("templateId", templateId);
        apiService.getGreetingTemplateDetails(UserSessionManager.getInstance().getUserToken(),templateId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * userIds is a single string and templateId is also a string here, unlike the integer ids used
     * by the other template methods.
     */
    public void sendGreeting(String userIds, String templateId, int sendType,ResultCallback<NetBaseResponseBean> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.sendGreetingTemplate(UserSessionManager.getInstance().getUserToken(),userIds,templateId,sendType).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Coordinates are passed straight to getFlashChatList.
     */
    public void getFlashChatList(double longitude, double latitude, ResultCallback<NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getFlashChatList(UserSessionManager.getInstance().getUserToken(),longitude,latitude).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Token-only request, returning a page of anchors.
     */
    public void getFlashChatMatch(ResultCallback<NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getFlashChatMatch(UserSessionManager.getInstance().getUserToken()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Despite the method name, the data comes from getDetailCallData and arrives as a plain list
     * of strings.
     */
    public void getQuickGreetings(ResultCallback<NetBaseResponseBean<List<String>>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getDetailCallData(UserSessionManager.getInstance().getUserToken()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * The anchor id goes under "anchorUserId" as a Long to submitAnchorDetailCall.
     */
    public void markAnchorGreeted(long anchorUserId, ResultCallback<NetBaseResponseBean> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        Map<String,Long> map = new HashMap<>();
        map.put("anchorUserId", anchorUserId);
        apiService.submitAnchorDetailCall(UserSessionManager.getInstance().getUserToken(),map).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Posts the SysUserRecordBean as is.
     */
    public void submitSysRecord(SysUserRecordBean requestBean, ResultCallback<NetBaseResponseBean> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.addUserRecord(UserSessionManager.getInstance().getUserToken(),requestBean).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Reads the invite summary from getMyShare.
     */
    public void getInviteTotalAward(ResultCallback<NetBaseResponseBean<InviteTotalAwardBean>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getMyShare(UserSessionManager.getInstance().getUserToken()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Withdrawal records, award details and invited users each use page 1 with 1000 rows.
     */
    public void getWithdrawRecords(ResultCallback<NetBaseResponseBean<BaseInnerBean<WithdrawRecordBean>>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getWithdrawRecords(UserSessionManager.getInstance().getUserToken(),1,1000).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    public void getAwardDetail(ResultCallback<NetBaseResponseBean<BaseInnerBean<AwardDetailBean>>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getAwardDetails(UserSessionManager.getInstance().getUserToken(),1,1000).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    public void getInviteUsers(ResultCallback<NetBaseResponseBean<BaseInnerBean<InviteUserBean>>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.getShareUserList(UserSessionManager.getInstance().getUserToken(),1,1000).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * The request map always has bankType "0" and money set to submitMoney; account and username
     * are not placed in it.
     */
    public void submitWithdraw(String account,String username,double submitMoney,ResultCallback<NetBaseResponseBean> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        Map<String,Object> maps = new HashMap<>();
        maps.put("bankType", "0");
        maps.put("money", submitMoney);
        apiService.requestWithdraw(UserSessionManager.getInstance().getUserToken(),maps).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * No login gate: fetchMeme is called without a token, after only the connectivity check.
     */
    public void fetchMemes(ResultCallback<NetBaseResponseBean> callback){
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.fetchMeme().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Takes the c.ResultCallback variant instead of the inner interface and adapts it below:
     * onNext becomes onSuccess, onError becomes onFail, and completion is dropped.
     */
    public void deductExpenses(DeductExpensesBean requestBody, com.qw.commonutilslib.c.ResultCallback callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        // Deduct types 2 and 3 are always sent. Any other type is sent only when payTestMode is
        // true. For example, with payTestMode false, type 1 returns here silently and type 2
        // proceeds.
        if(!UserSessionManager.payTestMode && requestBody.getDeductType() != 2 && requestBody.getDeductType() != 3) {
            return;
        }
        apiService.deductExpenses(UserSessionManager.getInstance().getUserToken(),requestBody).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(new ResultCallback<NetBaseResponseBean>() {
                    @Override
                    public void onNext(NetBaseResponseBean data) {
                        // A null callback is tolerated; the request still runs and its result is
                        // discarded.
                        if(null != callback) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if(null != callback) {
                            callback.onFail(msg);
                        }
                    }

                    @Override
                    public void onComplete() { }
                }));
    }

    /**
     * Fills a DeductExpensesBean from a wide parameter list and then sends it through the
     * singleton. Empty or null strings, a giftId of -1 and a giftNum of 0 or less each leave the
     * matching field unset, so the public wrappers pass those values to mean "absent".
     */
    private void buildDeductRequest(int deductType,String callType,String callTime,long anchorId,String callTelNum,String boostCallUserId,String callContent,
                                long giftId,int giftNum,String callSource,String recordUrl,String callStartTime,int duration,com.qw.commonutilslib.c.ResultCallback callback){
        DeductExpensesBean requestBody = new DeductExpensesBean();
        requestBody.setDeductType(deductType);
        if(!StringUtils.isEmptyOrNull(callType)){
            requestBody.setCallType(callType);
        }
        // callTime and callTelNum must be non-empty and numeric to be copied. For example,
        // callTime "45" is set as the call duration, while "abc" or "" leaves it unset.
        if(!StringUtils.isEmptyOrNull(callTime) && NumberUtils.isNumeric(callTime)){
            requestBody.setCallDurationSecond(callTime);
        }
        // The anchor id is always set, with no sentinel check, unlike the gift fields.
        requestBody.setBeUserId(anchorId);
        if(!StringUtils.isEmptyOrNull(callTelNum) && NumberUtils.isNumeric(callTelNum)){
            requestBody.setNumber(callTelNum);
        }
        if(!StringUtils.isEmptyOrNull(boostCallUserId)){
            requestBody.setRandomOrder(boostCallUserId);
        }
        if(!StringUtils.isEmptyOrNull(callContent)){
            requestBody.setContent(callContent);
        }
        if(giftId != -1){
            requestBody.setGiftId(giftId);
        }
        if(giftNum > 0){
            requestBody.setGiftNumber(giftNum);
        }
        // The call block runs only for callType "1" or "2". FromBack is then always set from
        // defaultSexCode, and minuteNumber is set to duration even when duration is -1.
        if(TextUtils.equals("1",callType) || TextUtils.equals("2",callType)){
            requestBody.setFromBack(UserSessionManager.defaultSexCode);
            if(!StringUtils.isEmptyOrNull(callSource)){
                requestBody.setShoutType(callSource);
            }
            if(!StringUtils.isEmptyOrNull(recordUrl)){
                requestBody.setServerVideoId(recordUrl);
            }
            if(!StringUtils.isEmptyOrNull(callStartTime)){
                requestBody.setCallDate(callStartTime);
            }
            requestBody.setMinuteNumber(duration);
        }
        // Sending goes through deductExpenses, so the token check, network check and payTestMode
        // rule there all apply to every wrapper below.
        RetrofitApiClient.getInstance().deductExpenses(requestBody,callback);
    }

    /**
     * Fixes deductType 1 and fills the gift fields with the unset values -1 and 0; every other
     * argument passes straight to buildDeductRequest.
     */
    private void deductCall(String callType,String callTime,String callTelNum,long anchorId,String boostCallUserId,String callContent,
                            String callSource,String recordUrl,String callStartTime,int duration,com.qw.commonutilslib.c.ResultCallback callback){
        buildDeductRequest(1,callType,callTime,anchorId,callTelNum,boostCallUserId,callContent,-1,0,callSource,recordUrl,callStartTime,duration,callback);
    }

    public void deductCallByNumber(String callNum,long anchorId,String callContent,String boostCallUserId,com.qw.commonutilslib.c.ResultCallback callback){
        // callNum is used as the call type, callTime is null, callTelNum is "1" and duration is
        // -1. If callNum is "1" or "2", the call block runs and minuteNumber becomes -1; otherwise
        // only the type, number, anchor and optional content fields are set.
        deductCall(callNum,null,"1",anchorId,boostCallUserId,callContent,null,null,null,-1,callback);
    }

    public void deductCallWithVideo(boolean video,long anchorId,String callTime,String boostCallUserId,String callSource,String recordUrl,String callStartTime,int duration,com.qw.commonutilslib.c.ResultCallback callback){
        // video picks call type "2" or "1", so the call block in buildDeductRequest always runs
        // here. callTelNum is "0", which is numeric, so Number is set to "0" on every such
        // request.
        deductCall(video ? "2" : "1",callTime,"0",anchorId,boostCallUserId,null,callSource,recordUrl,callStartTime,duration,callback);
    }

    public void deductGift(String giftName,long anchorId,long giftId,int giftNum,com.qw.commonutilslib.c.ResultCallback callback){
        // Sends deductType 2, which deductExpenses forwards regardless of payTestMode. giftName
        // fills callType, so the call block runs only if the name is exactly "1" or "2".
        buildDeductRequest(2,giftName,null,anchorId,null,null,null,giftId,giftNum,null,null,null,-1,callback);
    }

    /**
     * Sends deductType 3 with only the anchor id set, since every optional argument is passed as
     * absent.
     */
    public void deductCallFee(long anchorId,com.qw.commonutilslib.c.ResultCallback callback){
        buildDeductRequest(3,null,null,anchorId,null,null,null,-1,0,null,null,null,-1,callback);
    }

    /**
     * userIds is a single string forwarded to queryUserForbidden.
     */
    public void queryUserForbidden(String userIds,ResultCallback<NetBaseResponseBean> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.queryUserForbidden(UserSessionManager.getInstance().getUserToken(),userIds).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    public void getSecretPhotoPrice(ResultCallback<NetBaseResponseBean<SecretPhotoAndVideoPriceBean>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        // Like getUnreadMsg, this sends only when payTestMode is true; otherwise it returns
        // without a request or a callback. The price endpoint itself takes no token.
        if(!UserSessionManager.payTestMode) {
            return;
        }
        apiService.getSecretPhotoAndVideoPrice().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Sends the Alipay binding bean with the current token.
     */
    public void bindAlipay(BindAlipayRequestBean requestBean, ResultCallback<NetBaseResponseBean> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.bindAlipay(UserSessionManager.getInstance().getUserToken(),requestBean).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Uses the same request and result beans as requestSmsCode, but goes through apiService with a
     * token instead of RequestSender.
     */
    public void sendEarningsSmsCode(GetSMSRequestBean requestBean, ResultCallback<NetBaseResponseBean<SMSResultBean>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.sendEarningsSmsCode(UserSessionManager.getInstance().getUserToken(),requestBean).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Token-only lookup of the Alipay binding state.
     */
    public void getAlipayQueryResult(ResultCallback<NetBaseResponseBean<QueryAlipayResultBean>> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        apiService.queryAlipay(UserSessionManager.getInstance().getUserToken()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Builds a SeeGiftRequestBean from the switch string and the user id; giftSwitch is not
     * validated here.
     */
    public void seeGift(long id, String giftSwitch, ResultCallback<NetBaseResponseBean> callback){
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserToken())) {
            ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            return;
        }
        SeeGiftRequestBean requestBean = new SeeGiftRequestBean();
        requestBean.setSeeGift(giftSwitch);
        requestBean.setUserId(id);
        apiService.setSeeGift(UserSessionManager.getInstance().getUserToken(),requestBean).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<>(callback));
    }

    /**
     * Has no token or network check. The body is always declared image/png whatever the file's
     * real format.
     */
    public void uploadPhotoByType(int type, File imgFile, ResultCallback<NetBaseResponseBean<UploadResultBean>> callback){
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), imgFile);
        String pcmFileName = MediaUrlUtils.encode(imgFile.getName()) + FileUtils.getFileExtension(imgFile.getAbsolutePath());
        // Same file-name rule as uploadVoice: names with Chinese characters are sent in their
        // encoded form.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", !StringUtils.containsChinese(imgFile.getName()) ? imgFile.getName() : pcmFileName, requestBody);
        // Type 1 goes to uploadImage and type 2 to checkVideoImage. Any other type sends nothing
        // and never calls the callback.
        if(type == 1){
            apiService.uploadImage(part).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new NetObserver<>(callback));
        }else if(type == 2){
            apiService.checkVideoImage(part).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new NetObserver<>(callback));
        }
    }
}
