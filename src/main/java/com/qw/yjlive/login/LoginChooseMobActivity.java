/*
 * A background login screen that waits for a WeChat result. initData registers install
 * attribution, creates the presenter and subscribes to Intents on RxBus; an Intent carrying an
 * openId becomes a type "0" login request. requestLogin sets loginRequested, and from then on
 * onResume stops tearing down the session. An onNewIntent without an openId reruns initData, and
 * the resubscribe disposes the previous subscription first, so only one stays live.
 */
package com.qw.yjlive.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.model.AppData;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.hx.HxManager;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.LoginRequestBean;
import com.qw.commonutilslib.dialog.LoadingDialog;
import com.qw.commonutilslib.utils.ClipboardUtils;
import com.qw.commonutilslib.utils.RxBus;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.R;
import com.sdk.keepbackground.work.DaemonEnv;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.io.InputStream;

public class LoginChooseMobActivity extends BaseActivity {
    private LoginPresenter loginRequester;
    private ImageView ivLoginBg;

    @Override
    public void findView(View view) {
        ivLoginBg = view.findViewById(R.id.iv_login_bg);
        // From a splash launch the image is shown cropped to fill; otherwise it is decoded by hand
        // and set as the view background.
        if (getIntent().getBooleanExtra("isSplash", false)) {
            ivLoginBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ivLoginBg.setImageResource(R.drawable.splash_bg);
        } else {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel instead of four, halving the bitmap's memory at the
            // cost of the alpha channel. The purgeable flags are deprecated and have no effect on
            // newer Android releases.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inPurgeable = true;
            opts.inInputShareable = true;

            // 获取资源图片
            InputStream is = getResources().openRawResource(R.drawable.splash_bg);

            Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
            // The stream is closed as soon as decoding is done, and a failure to close it is
            // ignored.
            try {
                is.close();
            } catch (IOException ignored) {
            }

            BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);

            ivLoginBg.setBackground(bd);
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
        activityHolder = new ActivityHolder(this);
        loginRequester = new LoginPresenter(this);

        subscribeWxLoginResult();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Without an openId, initData runs again, re-registering attribution and rebuilding the
        // presenter and the subscription. An intent with an openId is left to the RxBus path.
        // setIntent is not called, so getIntent keeps the launching intent.
        super.onNewIntent(intent);
        String openId = intent.getStringExtra("openId");
        if (TextUtils.isEmpty(openId)) {
            initData();
        }
    }

    ActivityHolder activityHolder;

    private Disposable wxLoginDisposable;

    /**
     * Disposes any earlier subscription first, so repeated initData calls keep exactly one
     * listener.
     */
    private void subscribeWxLoginResult() {
        if (wxLoginDisposable != null) {
            wxLoginDisposable.dispose();
        }
        wxLoginDisposable = RxBus.getInstance().observeEvent(Intent.class)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Intent intent = (Intent) o;
                        handleIntent(intent);
                    }

                    public void handleIntent(Intent intent) {
                        // Exceptions are printed rather than thrown from accept, where they would
                        // end the subscription.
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

    private void requestLogin(LoginRequestBean requestBean) {
        // Set before the request and never reset in this class, so from then on onResume keeps the
        // session intact.
        loginRequested = true;
        if (loginRequester == null) {
            loginRequester = new LoginPresenter(this);
        }
        loginRequester.login(requestBean);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login_choose;
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    /**
     * Replaces any open dialog with a new cancelable one attached to the current top activity,
     * which need not be this one; failures while showing it are swallowed.
     */
    @Override
    public void showLoadingDialog() {
        try {
            dismissLoadingDialog();
            loadingDialog = new LoadingDialog(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    private boolean loginRequested = false;

    @Override
    protected void onResume() {
        super.onResume();
        UserSessionManager.giftEffectEnabled = false;
        // Until a login has been requested, each resume logs out of chat if it is connected,
        // clears the session and anchor list, stops the background work service, deletes the push
        // alias and checks the clipboard.
        if (!loginRequested) {
            if (EMClient.getInstance().isConnected()) {
                HxManager.getInstance().logOut();
            }
            UserSessionManager.getInstance().clearSession();
            UserSessionManager.getInstance().setAnchorList(null);
            DaemonEnv.sendStopWorkBroadcast(Utils.getApp());
            JPushInterface.deleteAlias(this, 0);
            ClipboardUtils.checkClipboard();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing ends RxBus delivery to this activity.
        if (wxLoginDisposable != null) {
            wxLoginDisposable.dispose();
        }
        Log.d(tag, "onDestroy: ");
    }

    @Override
    public void finish() {
        super.finish();
        Log.d(tag, "finish: ");
    }
}
