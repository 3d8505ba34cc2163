/*
 * Starts login from a chooser screen. initData registers install attribution and starts a
 * quick-login environment check, then immediately opens LoginActivity and finishes this activity.
 * Results reach LoginPresenter by three routes: the quick-login token callback sends a type "4"
 * request, while a WeChat result sends a type "0" request whether it comes as an Intent posted on
 * RxBus or through onNewIntent. The RxBus subscription is held in intentDisposable until onDestroy
 * disposes it.
 */
package com.qw.yjlive.login;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.model.AppData;
import com.hyphenate.easeui.hx.HxManager;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.LoginRequestBean;
import com.qw.commonutilslib.utils.ClipboardUtils;
import com.qw.commonutilslib.utils.RxBus;
import com.qw.commonutilslib.utils.StringUtils;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.R;
import com.sdk.keepbackground.work.DaemonEnv;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Implements the quick-login callbacks; a failed token or failed verification falls back to
 * LoginActivity.
 */
public class LoginChooseActivity extends BaseActivity
        implements QuickLoginPresenter.QuickLoginListener {
    private LoginPresenter loginRequester;
    private ImageView ivLoginBg;
    private Disposable intentDisposable;

    @Override
    public void findView(View view) {
        ivLoginBg = view.findViewById(R.id.iv_login_bg);
        if (getIntent().getBooleanExtra("isSplash", false)) {
            ivLoginBg.setBackgroundResource(R.drawable.splash_bg);
        } else {
            ivLoginBg.setBackgroundResource(R.drawable.splash_bg);
        }
    }

    @Override
    public void initData() {
        OpenInstall.getInstall(new com.fm.openinstall.listener.AppInstallAdapter() {
            @Override
            public void onInstall(AppData installData) {
                Log.d("OpenInstall", "getInstall : installData = " + installData.toString());
                UserSessionManager.getInstance().setInstallParams(JSONObject.toJSONString(installData));
            }
        });
        quickLoginHelper = new QuickLoginPresenter(this);
        quickLoginHelper.setListener(this);
        loginRequester = new LoginPresenter(this);
        // Results of quickLoginHelper reach this activity through the QuickLoginListener methods
        // below.
        quickLoginHelper.isEnvAvailable();
        String msg = "当前网络不支持，请检测蜂窝网络后重试";
        Log.d("test", msg);
        // LoginActivity is opened and finish() is called right away. finish only schedules
        // destruction, so the subscription below still runs and stays live until onDestroy
        // disposes it.
        startActivity(new Intent(LoginChooseActivity.this, LoginActivity.class));
        finish();
        subscribeWxLoginResult();
    }

    com.qw.yjlive.login.QuickLoginPresenter quickLoginHelper;

    /**
     * Listens for Intents posted on RxBus, the WeChat result path. An event without an openId is
     * dropped. Any exception while reading an event is printed rather than escaping accept, where
     * it would end the subscription with an error.
     */
    private void subscribeWxLoginResult() {
        intentDisposable = RxBus.getInstance().observeEvent(Intent.class)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Intent intent = (Intent) o;
                        handleIntent(intent);
                    }

                    public void handleIntent(Intent intent) {
                        try {
                            String openId = intent.getStringExtra("openId");
                            if (TextUtils.isEmpty(openId)) {
                                return;
                            }
                            String accessToken = intent.getStringExtra("accessToken");
                            String refreshToken = intent.getStringExtra("refreshToken");
                            String scope = intent.getStringExtra("scope");
                            String nickName = intent.getStringExtra("nickname");
                            String avatar = intent.getStringExtra("headimgurl");
                            LoginRequestBean requestBean = new LoginRequestBean();
                            requestBean.setOpenId(openId);
                            requestBean.setNickname(nickName);
                            requestBean.setType("0");
                            requestBean.setAvatar(avatar);
                            requestLogin(requestBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onTokenResult(boolean isSuccess, String msg, String token) {
        dismissLoadingDialog();
        if (isSuccess) {
            Log.d(tag, "onQuickLoginResult: token received");
            LoginRequestBean requestBean = new LoginRequestBean();
            requestBean.setUmengToken(token);
            requestBean.setType("4");
            requestLogin(requestBean);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /**
     * Creates the presenter on demand, so a result that arrives before initData still has one.
     */
    private void requestLogin(LoginRequestBean requestBean) {
        if (loginRequester == null) {
            loginRequester = new LoginPresenter(this);
        }
        loginRequester.login(requestBean);
    }

    @Override
    public void onVerifyResult(boolean result) {
        dismissLoadingDialog();
        if (!result) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    public void onFallback() {
        dismissLoadingDialog();
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login_choose;
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(tag, "onNewIntent: ");
        setIntent(intent);
        String openId = intent.getStringExtra("openId");
        String accessToken = intent.getStringExtra("accessToken");
        String refreshToken = intent.getStringExtra("refreshToken");
        String scope = intent.getStringExtra("scope");
        String nickName = intent.getStringExtra("nickname");
        String avatar = intent.getStringExtra("headimgurl");
        if (StringUtils.isEmptyOrNull(openId)) {
            return;
        }
        LoginRequestBean requestBean = new LoginRequestBean();
        requestBean.setOpenId(openId);
        requestBean.setNickname(nickName);
        requestBean.setType("0");
        requestBean.setAvatar(avatar);
        requestLogin(requestBean);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HxManager.getInstance().logOut();
        UserSessionManager.getInstance().clearSession();
        UserSessionManager.getInstance().setAnchorList(null);
        DaemonEnv.sendStopWorkBroadcast(Utils.getApp());
        JPushInterface.deleteAlias(this, 0);
        ClipboardUtils.checkClipboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops RxBus from delivering to this destroyed activity.
        if (intentDisposable != null && !intentDisposable.isDisposed()) {
            intentDisposable.dispose();
        }
        Log.d(tag, "onDestroy: ");
    }

    @Override
    public void finish() {
        super.finish();
        Log.d(tag, "finish: ");
    }
}
