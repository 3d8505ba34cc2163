/*
 * Voice row: the shared layout's text view shows the voice body's length followed by a double
 * quote, so a length of 7 shows as 7". Updates need nothing extra here.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.R;

/**
 * A voice message, shown with its length; a tap on the bubble plays it.
 */
public class EaseChatRowVoice extends EaseChatRow {

    private TextView lengthView;

    public EaseChatRowVoice(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.em_row_recall_message, this);
    }

    @Override
    protected void onFindViewById() {
        lengthView = findViewById(R.id.text_content);
    }

    @Override
    protected void onSetUpView() {
        // Assumes the body is a voice body; any other body fails this cast.
        lengthView.setText(((EMVoiceMessageBody) message.getBody()).getLength() + "\"");
    }

    /**
     * Nothing to redraw: the base updateView already refreshes progress and error marks.
     */
    @Override
    protected void onViewUpdate(EMMessage msg) {
    }
}
