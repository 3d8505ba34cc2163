// Stand-in for the Hyphenate IM SDK (not served here; needs native code and its chat server): the
// voice/video call host. No media flows; the call's states reach every registered
// EMCallStateChangeListener. The far side is played by the stand-in's own calls receiveCall,
// remoteAnswer and remoteEnd.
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
    private EMCallSurfaceView localSurface;
    private EMCallSurfaceView oppositeSurface;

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

    /** The action of the broadcast sent to this app for an incoming call (extras from, to, type). */
    public String getIncomingCallBroadcastAction() {
        return "com.hyphenate.action.incomingcall";
    }

    /** The views the call's local and remote video would be drawn into. */
    public void setSurfaceView(EMCallSurfaceView local, EMCallSurfaceView opposite) {
        localSurface = local;
        oppositeSurface = opposite;
    }

    public void makeVoiceCall(String username, String ext) throws EMServiceNotReadyException {
        makeCall(username, ext);
    }

    public void makeVideoCall(String username, String ext) throws EMServiceNotReadyException {
        makeCall(username, ext);
    }

    private void makeCall(String username, String ext) throws EMServiceNotReadyException {
        synchronized (this) {
            if (!EMClient.getInstance().isConnected()) {
                throw new EMServiceNotReadyException("You are not logged in");
            }
            if (currentSession != null) {
                throw new EMServiceNotReadyException("A call is already in progress");
            }
            currentSession = new EMCallSession(username, ext, true);
        }
        notifyState(CallState.CONNECTING, CallError.ERROR_NONE);
        notifyState(CallState.CONNECTED, CallError.ERROR_NONE);
    }

    /** Answers the ringing incoming call. */
    public void answerCall() throws EMNoActiveCallException {
        synchronized (this) {
            EMCallSession session = activeSession();
            if (session.outgoing || session.accepted) {
                throw new EMNoActiveCallException("No incoming call to answer");
            }
            session.accepted = true;
        }
        notifyState(CallState.ACCEPTED, CallError.ERROR_NONE);
    }

    public void rejectCall() throws EMNoActiveCallException {
        endCall();
    }

    public void endCall() throws EMNoActiveCallException {
        synchronized (this) {
            activeSession();
        }
        close(CallError.ERROR_NONE);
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

    /**
     * The stand-in's own far side: user {@code from} calls the signed-in user. The session is set and
     * the incoming-call broadcast goes to this app. Returns false when nobody is signed in or a call
     * is already in progress.
     */
    public boolean receiveCall(String from, boolean video, String ext) {
        String me = EMClient.getInstance().getCurrentUser();
        Context context = EMClient.getInstance().getContext();
        synchronized (this) {
            if (me == null || context == null || currentSession != null) {
                return false;
            }
            currentSession = new EMCallSession(from, ext, false);
        }
        Intent intent = new Intent(getIncomingCallBroadcastAction());
        intent.setPackage(context.getPackageName());
        intent.putExtra("from", from);
        intent.putExtra("to", me);
        intent.putExtra("type", video ? "video" : "voice");
        context.sendBroadcast(intent);
        return true;
    }

    /** The stand-in's own far side: the called user answers the outgoing call. */
    public void remoteAnswer() throws EMNoActiveCallException {
        synchronized (this) {
            EMCallSession session = activeSession();
            if (!session.outgoing || session.accepted) {
                throw new EMNoActiveCallException("No outgoing call to answer");
            }
            session.accepted = true;
        }
        notifyState(CallState.ACCEPTED, CallError.ERROR_NONE);
    }

    /** The stand-in's own far side: the peer ends, rejects or fails the call with this error. */
    public void remoteEnd(CallError error) throws EMNoActiveCallException {
        synchronized (this) {
            activeSession();
        }
        close(error);
    }

    private EMCallSession activeSession() throws EMNoActiveCallException {
        if (currentSession == null) {
            throw new EMNoActiveCallException("No active call");
        }
        return currentSession;
    }

    private void close(CallError error) {
        synchronized (this) {
            currentSession = null;
            localSurface = null;
            oppositeSurface = null;
        }
        notifyState(CallState.DISCONNECTED, error);
    }

    private void notifyState(CallState state, CallError error) {
        for (EMCallStateChangeListener listener : listeners) {
            listener.onCallStateChanged(state, error);
        }
    }
}
