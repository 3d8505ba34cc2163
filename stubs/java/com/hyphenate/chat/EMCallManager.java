// Stand-in for the Hyphenate IM SDK (not served here; needs native code and its chat server): the
// voice/video call host. No media flows and no chat server carries a call to or from a peer, so the
// far side acts through the stand-in's own calls: an outgoing call connects and lasts until this side
// ends it, and peerAnswers() is the far side answering it; peerCalls() is a caller ringing this user
// (a session for the incoming call and the incoming-call broadcast CallReceiver takes), which
// answerCall() accepts and rejectCall()/endCall() end. The call's states reach every registered
// EMCallStateChangeListener.
package com.hyphenate.chat;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.EMCallStateChangeListener.CallError;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;
import com.hyphenate.exceptions.EMNoActiveCallException;
import com.hyphenate.exceptions.EMServiceNotReadyException;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMCallSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMCallManager {
    private final List<EMCallStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile EMCallSession currentSession;

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.remove(listener);
    }

    public EMCallSession getCurrentCallSession() {
        return currentSession;
    }

    /** The action of the broadcast the SDK sends this app for an incoming call (extras from, to, type). */
    public String getIncomingCallBroadcastAction() {
        return "com.hyphenate.action.incomingcall";
    }

    /** The views the call's local and remote video would be drawn into; no video is drawn here. */
    public void setSurfaceView(EMCallSurfaceView local, EMCallSurfaceView opposite) {
    }

    public void makeVoiceCall(String username, String ext) throws EMServiceNotReadyException {
        makeCall(ext);
    }

    public void makeVideoCall(String username, String ext) throws EMServiceNotReadyException {
        makeCall(ext);
    }

    private void makeCall(String ext) throws EMServiceNotReadyException {
        newSession(ext, false);
        notifyState(CallState.CONNECTING);
        notifyState(CallState.CONNECTED);
    }

    private synchronized void newSession(String ext, boolean incoming) throws EMServiceNotReadyException {
        if (!EMClient.getInstance().isConnected()) {
            throw new EMServiceNotReadyException("You are not logged in");
        }
        if (currentSession != null) {
            throw new EMServiceNotReadyException("A call is already in progress");
        }
        currentSession = new EMCallSession(ext, incoming);
    }

    /** The stand-in's own call: the far side answers the current outgoing call. */
    public void peerAnswers() throws EMNoActiveCallException {
        synchronized (this) {
            activeSession();
        }
        notifyState(CallState.ACCEPTED);
    }

    /**
     * The stand-in's own call: the user from calls the signed-in user (type "voice" or "video", ext
     * the caller's attached text); the incoming-call broadcast goes to this app.
     */
    public void peerCalls(String from, String type, String ext) throws EMServiceNotReadyException {
        newSession(ext, true);
        Context context = EMClient.getInstance().getContext();
        context.sendBroadcast(new Intent(getIncomingCallBroadcastAction()).setPackage(context.getPackageName())
                .putExtra("from", from).putExtra("to", EMClient.getInstance().getCurrentUser()).putExtra("type", type));
    }

    /** Accepts the incoming call that rings. */
    public void answerCall() throws EMNoActiveCallException {
        synchronized (this) {
            activeSession();
            if (!currentSession.incoming) {
                throw new EMNoActiveCallException("No incoming call to answer");
            }
        }
        notifyState(CallState.ACCEPTED);
    }

    public void rejectCall() throws EMNoActiveCallException {
        endCall();
    }

    public void endCall() throws EMNoActiveCallException {
        synchronized (this) {
            activeSession();
            currentSession = null;
        }
        notifyState(CallState.DISCONNECTED);
    }

    /** No voice flows here; pausing and resuming need a call to act on. */
    public void pauseVoiceTransfer() throws HyphenateException {
        synchronized (this) {
            activeSession();
        }
    }

    public void resumeVoiceTransfer() throws HyphenateException {
        synchronized (this) {
            activeSession();
        }
    }

    private void activeSession() throws EMNoActiveCallException {
        if (currentSession == null) {
            throw new EMNoActiveCallException("No active call");
        }
    }

    private void notifyState(CallState state) {
        for (EMCallStateChangeListener listener : listeners) {
            listener.onCallStateChanged(state, CallError.ERROR_NONE);
        }
    }
}
