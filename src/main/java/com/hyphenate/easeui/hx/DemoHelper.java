package com.hyphenate.easeui.hx;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.chat.EMClient;
import com.qw.commonutilslib.c.PositiveNegativeListener;

/**
 * Chat-client helper: keeps the chat settings model, the call flags and the incoming-call
 * receiver.
 */
public class DemoHelper {
    private static DemoHelper instance;

    public boolean isVoiceCalling;
    public boolean isVideoCalling;

    private DemoModel demoModel;
    private Handler handler;
    private PositiveNegativeListener logoutListener;

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * logoutListener.onNegative is the full logout, run when the chat server signs this user out.
     */
    public void init(Context context, PositiveNegativeListener logoutListener) {
        this.logoutListener = logoutListener;
        demoModel = new DemoModel();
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
