/*
 * Startup screen that runs full-screen, restores any saved server host and starts the app version
 * check. It then routes the user through the callbacks it overrides, to login, first-run guidance,
 * sex selection or home. Routing in onHostChanged is wrapped in DelayedTask posts, and a failed
 * check loops through a retry dialog. Alongside this, initData records OpenInstall install
 * parameters, and each onResume preloads emoji assets and the ring sound on a background thread.
 * The back key is swallowed, so the screen cannot be left while this runs.
 */
package com.qw.yjlive.login;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.model.AppData;
import com.hyphenate.easeui.hx.DemoHelper;
import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.PhoneValidator;
import com.qw.commonutilslib.PreferenceStore;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.StringUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.c.NetCallback;
import com.qw.commonutilslib.c.TwoButtonListener;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.GuidanceActivity;
import com.qw.yjlive.R;
import com.qw.yjlive.home.HomeActivity;

public class SplashActivity extends BaseActivity {
    private final int delayMillis = 2000;

    @Override
    public void setupImmersionBar() {
        // Full-screen is set on the window first, then StringUtils.setupWindow applies further
        // window setup for this activity.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                .LayoutParams.FLAG_FULLSCREEN);
        StringUtils.setupWindow(this);
    }

    @Override
    public void findView(View rootView) {
        // The main-looper handler is set up before restoreHostAndCheckVersion starts the version
        // check, so the check runs after it exists.
        DemoHelper.getInstance().initHandler(getMainLooper());
        restoreHostAndCheckVersion();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new thread is started on every resume, so this preload can run more than once during
        // the activity's life. It keeps asset unpacking and audio loading off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserSessionManager.getInstance()
                        .unpackEmojiAssets();
                PhoneValidator.preloadAudio("raw/call_ring.mp3");
            }
        }).start();
    }

    // Restores the saved host configuration before checking the app version
    private void restoreHostAndCheckVersion() {
        String serverUrl = PreferenceStore.getDefault().getString("host_url", "");
        // With no saved host, the existing serverUrl, payTestMode and client setup are kept. A
        // saved host also restores payTestMode, falling back to its current value, and re-inits
        // the API client before checkAppVersion runs.
        if (!TextUtils.isEmpty(serverUrl)) {
            UserSessionManager.serverUrl = serverUrl;
            UserSessionManager.payTestMode = PreferenceStore.getDefault().getBoolean("is_channel_pas", UserSessionManager.payTestMode);
            RetrofitApiClient.getInstance().init();
        }
        checkAppVersion();
    }

    private void openLoginAndFinishOthers() {
        postTask(new DelayedTask() {
            @Override
            public void run() {
                // The login screen is started by class name before finishAllActivities is called,
                // so the launch is issued while the current stack still exists.
                ActivityUtils.getInstance().startActivityByName("com.qw.yjlive.login.LoginActivity", null, -1);
                ActivityUtils.getInstance().finishAllActivities();
            }
        });
    }

    @Override
    public void onHostChanged(boolean success) {
        // A true result always leads to login. A false result routes by stored preferences:
        // guidance until show_guidance is true, after that an auto-login attempt or login.
        if (success) {
            openLoginAndFinishOthers();
        } else {
            if (!PreferenceStore.getDefault().getBoolean(
                    "show_guidance", false)) {
                postTask(new DelayedTask() {
                    @Override
                    public void run() {
                        jumpToAndFinish(GuidanceActivity.class);
                    }
                });
            } else {
                boolean aut = PreferenceStore.getDefault().getBoolean("auto_login", false);
                if (aut) {
                    // With auto_login on, the profile is refreshed. Sex "2" leads to sex selection
                    // and any other value to home with a cleared task; for example, sex "1" opens
                    // HomeActivity.
                    apiClient.refreshUserDetail(new NetCallback<UserDetailInfoBean>() {
                        @Override
                        public void onResult(NetBaseResponseBean<UserDetailInfoBean> data) {
                            final String sex = data.getData().getSex();
                            postTask(new DelayedTask() {
                                @Override
                                public void run() {
                                    if (TextUtils.equals("2", sex)) {
                                        jumpTo(SexSelectActivity.class);
                                        finish();
                                    } else {
                                        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onComplete(String msg) {
                            // Only a non-empty message sends the user to login; with an empty
                            // message this callback does nothing.
                            if (!TextUtils.isEmpty(msg)) {
                                postTask(new DelayedTask() {
                                    @Override
                                    public void run() {
                                        jumpTo(LoginActivity.class);
                                        finish();
                                    }
                                });
                            }
                        }
                    });
                } else {
                    openLoginAndFinishOthers();
                }
            }
        }
    }

    @Override
    public void onVersionCheckFailed() {
        // The loading dialog is closed before the retry dialog appears. Choosing retry shows it
        // again and repeats checkAppVersion, so each new failure brings the retry dialog back.
        dismissLoadingDialog();
        showRetryDialog();
    }

    private void showRetryDialog() {
        DialogUtils.showSimpleConfirmDialog("网络连接失败，请检查网络设置", "", "重试", new TwoButtonListener() {
            @Override
            public void leftClick() {
            }

            @Override
            public void rightClick() {
                showLoadingDialog();
                checkAppVersion();
            }
        });
    }


    @Override
    public void initData() {
        // The install data arrives through this callback and is stored in UserSessionManager as a
        // JSON string of the whole AppData object.
        OpenInstall.getInstall(new com.fm.openinstall.listener.AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                Log.d("OpenInstall", "getInstall : installData = " + appData.toString());
                UserSessionManager.getInstance()
                        .setInstallParams(JSONObject.toJSONString(appData));
            }
        });
    }

    @Override
    public boolean isMessageListenerEnabled() {
        // Returns false to the BaseActivity hook, so this screen opts out of the message listener.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the user cannot leave the splash while routing
        // is pending. All other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

}
