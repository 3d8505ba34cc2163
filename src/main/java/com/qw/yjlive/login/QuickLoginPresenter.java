/*
 * Drives one-tap number login through the UMVerifyHelper SDK and turns its callbacks into three
 * listener events. The constructor installs tokenListener and a UI click listener on the SDK and
 * creates a loading dialog. Each token callback moves onto the UI thread, hides the SDK's and the
 * local loading indicators, parses the JSON result into UMTokenRet and branches on its code.
 * Events go to whatever QuickLoginListener was last passed to setListener, and they are dropped
 * while none is set.
 */
package com.qw.yjlive.login;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qw.commonutilslib.dialog.LoadingDialog;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;

public class QuickLoginPresenter {
    private Activity activity;
    LoadingDialog loadingDialog;
    private QuickLoginListener listener;
    private UMVerifyHelper verifyHelper;
    /**
     * Starts from LoginActivity.debugMode and is overwritten by parseCheckState whenever the
     * authorization page reports a 700003 click.
     */
    private boolean agreementChecked = LoginActivity.debugMode;

    public QuickLoginPresenter(Activity activity) {
        this.activity = activity;
        // tokenListener is a field initializer, so it is already assigned when the constructor
        // body calls this, even though it is declared further down.
        initVerifyHelper();
    }

    private void initVerifyHelper() {
        verifyHelper = UMVerifyHelper.getInstance(activity, tokenListener);
        verifyHelper.setAuthSDKInfo("UMVERIFY_AUTH_SDK_INFO_PLACEHOLDER");
        verifyHelper.setAuthListener(tokenListener);
        verifyHelper.setUIClickListener(new com.umeng.umverify.listener.UMAuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {
                Log.d("LoginQuickPresenter", "onClick: " + code + " , " + jsonString);
                // Only click code 700003 is acted on; every other code is just logged.
                if ("700003".equals(code)) {
                    parseCheckState(jsonString);
                }
            }
        });
        loadingDialog = new LoadingDialog(activity);
    }

    public boolean isEnvAvailable() {
        return verifyHelper.checkEnvAvailable();
    }

    private void parseCheckState(String jsonString) {
        try {
            JSONObject obj = JSONObject.parseObject(jsonString);
            // If the JSON is malformed or has no isChecked value, the exception is swallowed and
            // the previous value stays.
            agreementChecked = obj.getBoolean("isChecked");
        } catch (Exception ignored) {
        }
    }

    private UMTokenResultListener tokenListener = new UMTokenResultListener() {
        @Override
        public void onTokenSuccess(String ret) {
            Log.d("LoginQuickPresenter", "onTokenSuccess");
            // Both loading indicators are hidden before parsing, so they close even when the
            // payload fails to parse and the exception is only printed.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    verifyHelper.hideLoginLoading();
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    try {
                        UMTokenRet tokenRet = JSON.parseObject(ret, UMTokenRet.class);
                        // Codes other than the three handled here produce no listener event.
                        if ("600000".equals(tokenRet.getCode())) {
                            // 成功获取token
                            notifyTokenResult(true, tokenRet.getCode(), tokenRet.getToken());
                            return;
                        } else if ("600001".equals(tokenRet.getCode())) {
                            //	唤起授权页成功
                            notifyQuickLogin(true);
                        } else if ("600002".equals(tokenRet.getCode())) {
                            //	唤起授权页失败
                            notifyQuickLogin(false);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onTokenFailed(final String ret) {
            Log.d("LoginQuickPresenter", "onTokenFailed: " + ret);
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    verifyHelper.hideLoginLoading();
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    try {
                        UMTokenRet tokenRet = JSON.parseObject(ret, UMTokenRet.class);
                        // Codes beginning with 70 other than 700000 are ignored. Every other
                        // failure reaches onTokenResult with false and the whole raw JSON as data
                        // instead of a token.
                        if ("700000".equals(tokenRet.getCode())) {
                            //用户点击切换到其他登录
                            notifyFallback();
                        } else if (!tokenRet.getCode().startsWith("70")) {
                            notifyTokenResult(false, tokenRet.getCode(), ret);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    private void notifyTokenResult(boolean result, String errCode, String data) {
        // The field is read into a local once, so the null check and the call use the same
        // listener even if setListener runs in between.
        QuickLoginListener cur = listener;
        if (cur != null) {
            cur.onTokenResult(result, errCode, data);
        }
    }

    private void notifyQuickLogin(boolean result) {
        QuickLoginListener cur = listener;
        if (cur != null) {
            cur.onVerifyResult(result);
        }
    }

    private void notifyFallback() {
        QuickLoginListener cur = listener;
        if (cur != null) {
            cur.onFallback();
        }
    }

    public void setListener(QuickLoginListener listener) {
        this.listener = listener;
    }

    /**
     * onTokenResult carries the token when result is true and the raw failure JSON when it is
     * false. onVerifyResult reports whether the authorization page opened, and onFallback means
     * the user chose another login method.
     */
    public interface QuickLoginListener {
        void onTokenResult(boolean result, String errCode, String data);

        void onVerifyResult(boolean result);

        void onFallback();
    }
}
