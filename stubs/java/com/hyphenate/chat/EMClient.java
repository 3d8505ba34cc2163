// Stand-in for the Hyphenate IM SDK (not served here; needs native code and its chat server): the
// client entry point. The chat server's sign-in is plain here: any non-empty user name signs in and
// a signed-in client counts as connected. The signed-in user is remembered in preferences, so auto
// login signs them in again at the next init. Callbacks run at once on the caller's thread. No chat
// server ends a session here, so connection listeners are never told anything.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;
import com.hyphenate.util.EMLog;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private static final String PREFS = "em_client";
    private static final String KEY_USER = "current_user";

    private Context context;
    private volatile EMChatManager chatManager = new EMChatManager();
    private volatile EMCallManager callManager = new EMCallManager();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /** Starts the client afresh, as a new process does; with auto login the last user is signed in. */
    public synchronized void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        chatManager = new EMChatManager();
        callManager = new EMCallManager();
        currentUser = options.getAutoLogin() ? prefs().getString(KEY_USER, null) : null;
    }

    public void setDebugMode(boolean debugMode) {
        EMLog.debugMode = debugMode;
    }

    public void login(String userName, String password, EMCallBack callback) {
        int error;
        synchronized (this) {
            if (TextUtils.isEmpty(userName)) {
                error = EMError.INVALID_USER_NAME;
            } else if (currentUser != null && !currentUser.equals(userName)) {
                error = EMError.USER_ALREADY_LOGIN;
            } else {
                currentUser = userName;
                if (context != null) {
                    prefs().edit().putString(KEY_USER, userName).apply();
                }
                error = EMError.EM_NO_ERROR;
            }
        }
        if (callback == null) {
            return;
        }
        if (error == EMError.EM_NO_ERROR) {
            callback.onSuccess();
        } else {
            callback.onError(error, error == EMError.INVALID_USER_NAME ? "Invalid user name" : "User is already logged in");
        }
    }

    public synchronized int logout(boolean unbindToken) {
        currentUser = null;
        if (context != null) {
            prefs().edit().remove(KEY_USER).apply();
        }
        return EMError.EM_NO_ERROR;
    }

    public void addConnectionListener(EMConnectionListener listener) {
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMCallManager callManager() {
        return callManager;
    }

    public void sendHMSPushTokenToServer(String appId, String token) {
        EMPushHelper.getInstance().onReceiveToken(EMPushType.HMSPUSH, token);
    }

    /** The application the client was started in (for the call host's broadcasts). */
    Context getContext() {
        return context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
