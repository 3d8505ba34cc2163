/*
 * Forwards the phone's call-state changes to every registered callback through one shared
 * listener. The listener is attached to the telephony service when the first callback is added and
 * detached when the last one is removed.
 */
package com.hyphenate.easeui.hx;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the phone's own call state (ringing, off hook, idle) to the registered callbacks. The
 * phone is listened to only while a callback is registered.
 */
public class PhoneStateManager {

    public interface PhoneStateCallback {
        void onCallStateChanged(int state, String incomingNumber);
    }

    private static PhoneStateManager instance;

    private final TelephonyManager telephonyManager;
    /**
     * Copy-on-write, so a callback may add or remove callbacks while the listener is iterating.
     */
    private final List<PhoneStateCallback> callbacks = new CopyOnWriteArrayList<>();
    private final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            for (PhoneStateCallback callback : callbacks) {
                callback.onCallStateChanged(state, incomingNumber);
            }
        }
    };

    private PhoneStateManager(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static synchronized PhoneStateManager get(Context context) {
        if (instance == null) {
            // Built from the application context, so the singleton does not hold the caller's
            // activity.
            instance = new PhoneStateManager(context.getApplicationContext());
        }
        return instance;
    }

    public void addStateCallback(PhoneStateCallback callback) {
        if (callbacks.isEmpty()) {
            // Checked before the add, so the service is listened to only on the change from no
            // callbacks to one.
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        // Adding the same callback twice keeps one entry, so it is not called twice.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeStateCallback(PhoneStateCallback callback) {
        // Removing a callback that was never added changes nothing and leaves the listener
        // attached.
        if (callbacks.remove(callback) && callbacks.isEmpty()) {
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
        }
    }
}
