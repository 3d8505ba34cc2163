/*
 * Adapts an RxJava observer to the app's ResultCallback for Retrofit responses. Each emitted
 * Response first has its serialized headers scanned for a forbidden marker, which can end the
 * session and skip the callback altogether. Otherwise the body's code string chooses between
 * onNext, onError, a VIP tip dialog, or an error followed by a forced logout. Both logout paths
 * clear the stored token and relaunch the activity named by UserSessionManager.appChannel as a
 * fresh task. Shared flags in UserSessionManager, forbiddenReceived and the call flags, decide
 * which path a forbidden response takes.
 */
package com.qw.commonutilslib;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qw.commonutilslib.bean.AccountSqueezeOutBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.c.ActionCallback;
import com.qw.commonutilslib.utils.RxBus;
import com.qw.commonutilslib.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.Response;

public class NetObserver<T> implements Observer {

    /**
     * May be null; every use is guarded, so a null callback still lets toasts, dialogs and logout
     * run.
     */
    private RetrofitApiClient.ResultCallback<? super NetBaseResponseBean<T>> callback;

    public NetObserver(RetrofitApiClient.ResultCallback<? super NetBaseResponseBean<T>> callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object objs) {
        // The raw Observer type forces this unchecked cast; an emission of any other type throws a
        // ClassCastException here.
        handleResponse((Response<NetBaseResponseBean<T>>) objs);
    }

    public void handleResponse(Response<NetBaseResponseBean<T>> response) {
        // Gson serializes the whole Response, including its raw response, so the request URL and
        // header array can be read from the resulting JSON by field name.
        String responseBody = com.blankj.utilcode.util.GsonUtils.toJson(response);
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            if (!jsonObject.isNull("rawResponse")) {
                JSONObject rawResponse = jsonObject.getJSONObject("rawResponse");
                if (!rawResponse.isNull("headers") && !rawResponse.isNull("request")) {
                    // 获取请求 URL
                    JSONObject request = rawResponse.getJSONObject("request");
                    String url = null;
                    if (!request.isNull("url")) {
                        JSONObject urlObject = request.getJSONObject("url");
                        if (!urlObject.isNull("url")) {
                            url = urlObject.getString("url");
                        }
                    }
                    // 获取 headers
                    JSONObject headers = rawResponse.getJSONObject("headers");
                    if (!headers.isNull("namesAndValues")) {
                        JSONArray namesAndValues = headers.getJSONArray("namesAndValues");
                        // namesAndValues is read as alternating names and values, so the entry
                        // after a forbidden match is taken as its value. The comparison runs over
                        // every entry, names and values alike.
                        for (int i = 0; i < namesAndValues.length(); i++) {
                            if (TextUtils.equals("forbidden", namesAndValues.getString(i))) {
                                String className = ActivityUtils.getInstance().getTopActivity().getClass().getSimpleName();
                                // A null URL also passes this test, because only an exact empty
                                // string is excluded.
                                if (!TextUtils.equals(url, "")) {
                                    // On the splash screen nothing happens here, and control falls
                                    // through to set the flag and store the value.
                                    if (StringUtils.contentEquals(className, "SplashActivity")) {
                                        if (TextUtils.equals(url, "http://server.example:8011/system/user/getInfo")) {
                                            // 获取用户信息的操作不作处理
                                        }
                                    } else if (!UserSessionManager.forbiddenReceived){
                                        // The first forbidden response outside the splash screen
                                        // ends the session and returns before the body is handled,
                                        // so the callback gets neither onNext nor onError.
                                        handleAccountSqueezeOut();
                                        return;
                                    }
                                }
                                // Once this flag is set, later forbidden responses skip the
                                // squeeze-out and only update the last call type.
                                UserSessionManager.forbiddenReceived = true;
                                // 获取下一个元素的值
                                String nextValue = namesAndValues.getString(i + 1);
                                UserSessionManager.getInstance().setLastCallType(nextValue);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Header parsing failures are only printed, so body handling below still runs.
            e.printStackTrace();
        }

        // A null response ends here with a toast and no callback.
        if (response == null) {
            ToastUtils.show("返回数据为空");
            return;
        }
        NetBaseResponseBean<T> body = response.body();
        if (body == null) {
            ToastUtils.show("");
            if (callback != null) {
                callback.onError("response body is null");
            }
            return;
        }

        // Code 412 shows the server message and passes it on as the error.
        if (TextUtils.equals(body.getCode(), "412")) {
            ToastUtils.show(body.getMsg());
            if (callback != null) {
                callback.onError(body.getMsg());
            }
            return;
        }

        // Code 408 passes the literal code "408" as the error rather than the message.
        if (TextUtils.equals(body.getCode(), "408")) {
            if (callback != null) {
                callback.onError("408");
            }
            return;
        }

        if (TextUtils.equals(body.getCode(), "420")) {
            if(callback != null) {
                callback.onError(body.getMsg());
            }
            ToastUtils.show("");
            return;
        }
        if (TextUtils.equals(body.getCode(), "421")) {   // 非vip用户不能使用此功能
            if(callback != null) {
                callback.onError(body.getMsg());
            }
            // runOnMain moves the dialog onto the main thread.
            UserSessionManager.getInstance().runOnMain(new ActionCallback() {
                @Override
                public void doSomething() {
                    DialogUtils.showTipDialog("您还不是VIP，无法使用此功能");
                }
            });
            return;
        }

        if(callback != null) {  // 先回调请求结果，然后根据body的code再做处理
            // Codes 200, 2, 410 and 407 count as success. Any other code that reaches this point
            // goes through onError, including the four logout codes below.
            if (TextUtils.equals(body.getCode(), "200") || TextUtils.equals(body.getCode(), "2") || TextUtils.equals(body.getCode(), "410") || TextUtils.equals(body.getCode(), "407")) {
                callback.onNext(body);
            } else {
                callback.onError(body.getMsg());
            }
        }

        // Logout runs after the callback, so for 401, 409, 419 and 422 the caller sees onError
        // first and then the session is cleared.
        if (TextUtils.equals(body.getCode(), "401") || TextUtils.equals(body.getCode(), "409") || TextUtils.equals(body.getCode(), "419") || TextUtils.equals(body.getCode(), "422")) {
            forceLogout(body.getCode(), body.getMsg());
        }
    }

    /**
     * Clears the token first, then leaves the user where they are if the top activity's class name
     * is empty or matches the named login-auth activity. Otherwise it clears the task, starts the
     * activity named by appChannel and finishes the top activity. If that class cannot be loaded,
     * the method stops after the token has been cleared.
     */
    private void forceLogout(String code, String msg) {
        ToastUtils.show(msg);
        try {
            // 清空token
            UserSessionManager.getInstance().setUserToken("");

            Activity topActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
            if (topActivity != null && (TextUtils.equals("", topActivity.getClass().getName()) || TextUtils.equals("com.mobile.auth.gatewayauth.LoginAuthActivity", topActivity.getClass().getName()))) {
                return;
            }
            Class activity = Class.forName(UserSessionManager.appChannel);
            Intent intent = new Intent(Utils.getApp(), activity);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Utils.getApp().startActivity(intent);
            ActivityUtils.getInstance().finishTopActivity();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Transport and stream errors pass on only the throwable's message, which can be null.
        Log.e("NetGenericObseverCallba", "onError: ", e);
        if(callback != null) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void onComplete() {
        // Forwarded after a normal completion; RxJava does not call it after onError.
        if(callback != null) {
            callback.onComplete();
        }
    }

    /**
     * 处理被挤下线的账号
     * 通话中：在主线程发送被挤下线事件
     * 非通话中：清空token并跳转到指定界面
     */
    private void handleAccountSqueezeOut() {
        if(UserSessionManager.voiceCallEnabled || UserSessionManager.videoCallEnabled) {
            Handler handler = new Handler(Looper.getMainLooper());
            // Posting through a main-looper Handler with zero delay still defers the event to a
            // later main-thread turn, even when called on the main thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AccountSqueezeOutBean infoBean = new AccountSqueezeOutBean();
                    RxBus.getInstance().post(infoBean);
                }
            }, 0);
        }else {
            try {
                // 清空token
                UserSessionManager.getInstance().setUserToken("");
                // Unlike forceLogout, this path shows no toast, has no top-activity check and
                // always relaunches.
                Class activity = Class.forName(UserSessionManager.appChannel);
                Intent intent = new Intent(Utils.getApp(), activity);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Utils.getApp().startActivity(intent);
                ActivityUtils.getInstance().finishTopActivity();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
