/*
 * Shows a one-line notice that a contact card was viewed, reusing the recall-message layout. The
 * text depends only on direction: sent messages say the user viewed the other side's ID, and all
 * others say the other side viewed the user's.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;

/**
 * 微信卡 已读展示
 */
public class EaseChatRowWxCardRead extends EaseChatRowText {

    private TextView contentView;

    public EaseChatRowWxCardRead(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.em_row_recall_message,
                this);
    }

    @Override
    protected void onFindViewById() {
        contentView = ((TextView) findViewById(R.id.text_content));
    }

    @Override
    public void onSetUpView() {
        String txt = message.direct() == EMMessage.Direct.SEND ? "你已查看对方的微信号" : "对方已查看你的微信号";

        contentView.setText(txt);
    }

    @Override
    public void onViewUpdate(EMMessage msg) {
    }

}
