package com.hyphenate.easeui.hx;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.util.EMLog;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.c.SimpleResultListener;

/**
 * Signs the app's user in and out of the chat server with the IM account of the login result, and
 * hands the chat UI the app's settings.
 */
public class HxManager {
    private static final String TAG = "HxManager";
    private static HxManager instance;

    public static synchronized HxManager getInstance() {
        if (instance == null) {
            instance = new HxManager();
        }
        return instance;
    }

    /**
     * Signs the saved user in again when the chat client is not connected; without a saved IM
     * account nothing happens.
     */
    public void connectHx(Context context) {
        if (EMClient.getInstance().isConnected()) {
            return;
        }
        UserDetailInfoBean userInfo = UserSessionManager.getInstance().getUserInfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.getImAccount())) {
            return;
        }
        EMClient.getInstance().login(userInfo.getImAccount(), userInfo.getImPassword(), new EMCallBack() {
            @Override
            public void onSuccess() {
                EMLog.d(TAG, "connectHx: signed in");
            }

            @Override
            public void onError(int code, String error) {
                EMLog.e(TAG, "connectHx: " + code + " " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * The listener is called on the activity's UI thread.
     */
    public void signIn(final Activity activity, String imAccount, String imPwd, final SimpleResultListener listener) {
        EMClient.getInstance().login(imAccount, imPwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                activity.runOnUiThread(listener::onSuccess);
            }

            @Override
            public void onError(int code, String error) {
                EMLog.e(TAG, "signIn: " + code + " " + error);
                activity.runOnUiThread(listener::onFail);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    public void logOut() {
        logOut(true);
    }

    /**
     * unbindToken: the device's push token is unbound from the account too.
     */
    public void logOut(boolean unbindToken) {
        EMClient.getInstance().logout(unbindToken);
    }

    public void setEaseUIProviders() {
        EaseUI.getInstance().setSettingsProvider(new EaseUI.EaseSettingsProvider() {
            @Override
            public boolean isMsgSoundAllowed() {
                DemoModel model = DemoHelper.getInstance().getModel();
                return model == null || model.getSettingMsgSound();
            }
        });
    }
}
