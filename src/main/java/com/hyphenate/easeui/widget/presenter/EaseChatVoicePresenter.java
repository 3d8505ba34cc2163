/*
 * Voice playback state is held in static fields, so every voice presenter shares one MediaPlayer
 * and one playing message id.
 */
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoice;

import java.io.IOException;

/**
 * A tap plays the voice message; a tap on the one playing stops it. One plays at a time.
 */
public class EaseChatVoicePresenter extends EaseChatRowPresenter {

    private static MediaPlayer player;
    private static String playingMsgId;

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowVoice(cxt, message, position, adapter);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        // This is read before stop(), which clears playingMsgId. A tap on the playing message only
        // stops it, and any other tap stops the current one and plays the new.
        boolean wasPlaying = message.getMsgId().equals(playingMsgId);
        stop();
        if (wasPlaying) {
            return;
        }
        player = new MediaPlayer();
        try {
            // This plays the voice body's local file. A non-voice body makes the cast throw
            // ClassCastException, which the RuntimeException catch below handles.
            player.setDataSource(((EMVoiceMessageBody) message.getBody()).getLocalUrl());
            player.setOnCompletionListener(mp -> stop());
            player.prepare();
            player.start();
            // The id is set only after start succeeds, so a failed start leaves no id behind.
            playingMsgId = message.getMsgId();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            stop();
        }
    }

    /**
     * This releases the player and clears the id, and it leaves the player alone when none exists.
     */
    private static void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        playingMsgId = null;
    }
}
