package com.hyphenate.easeui.hx;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.qw.commonutilslib.c.PositiveNegativeListener;

/**
 * Chat-client helper: keeps the chat settings model, the call flags and the incoming-call
 * receiver, and logs the user out when the chat server ends the session.
 */
public class DemoHelper {
    private static DemoHelper instance;

    public boolean isVoiceCalling;
    public boolean isVideoCalling;

    private DemoModel demoModel;
    private Handler handler = new Handler(Looper.getMainLooper());
    private PositiveNegativeListener logoutListener;

    /**
     * Another device signing in with this account, or the account being removed, ends the
     * session; the logout then runs on the handler's looper.
     */
    private final EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(int errorCode) {
            if (errorCode == EMError.USER_LOGIN_ANOTHER_DEVICE || errorCode == EMError.USER_REMOVED) {
                handler.post(logoutListener::onNegative);
            }
        }
    };

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * logoutListener.onNegative is the full logout.
     */
    public void init(Context context, PositiveNegativeListener logoutListener) {
        this.logoutListener = logoutListener;
        demoModel = new DemoModel();
        EMClient.getInstance().addConnectionListener(connectionListener);
        // Incoming calls reach the app as this broadcast (extras "from" and "type").
        IntentFilter filter = new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(new CallReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(new CallReceiver(), filter);
        }
    }

    /**
     * The chat client's events are passed to the app on this looper.
     */
    public void initHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public DemoModel getModel() {
        return demoModel;
    }
}
