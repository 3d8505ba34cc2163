/*
 * Renders a recharge notice row: the text body with emoji expanded by EaseSmileUtils, plus a
 * divider, a more icon and a recharge link. When the is_anchor_additional_msg attribute is true,
 * the row shows only the text. For female users, a click on the whole container opens the
 * chat-coin purchase through UserSessionManager.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.c.DebouncedClickListener;

import java.util.List;

public class EaseChatRowRecharge extends EaseChatRow {
    TextView tvNoticeMsg;
    View dividerLine;
    ImageView ivMore;
    TextView tvGo2Recharge;
    RelativeLayout contentView;

    public EaseChatRowRecharge(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }


    /**
     * Passes the size of each updated ack-user list on to onAckUserUpdate.
     */
    private EaseDingMessageHelper.IAckUserUpdateListener userUpdateListener = new EaseDingMessageHelper.IAckUserUpdateListener() {
        @Override
        public void onUpdate(List<String> newUserList) {
            onAckUserUpdate(newUserList.size());
        }
    };

    @Override
    protected void onInflateView() {

        //fan 为 1 时按发送方向显示
        if (message.getIntAttribute("fan", 0) == 1) {
            // Changes the message's direction in place before inflating, so any later direction
            // check on this message sees SEND.
            message.setDirection(EMMessage.Direct.SEND);
        }

        inflater.inflate(R.layout.ease_row_chat_recharge_message, this);
    }

    @Override
    protected void onFindViewById() {
        tvNoticeMsg = findViewById(R.id.tv_notice_msg);
        dividerLine = findViewById(R.id.view_divider_line);
        ivMore = findViewById(R.id.iv_left_more_icon);
        tvGo2Recharge = findViewById(R.id.tv_go_2_recharge);
        contentView = findViewById(R.id.rl_container);
    }

    @Override
    public void onSetUpView() {
        EMTextMessageBody eMTextMessageBody = (EMTextMessageBody) message.getBody();
        Spannable span = EaseSmileUtils.getSmiledText(context, eMTextMessageBody.getMessage());
        // 设置内容
        tvNoticeMsg.setText(span, TextView.BufferType.SPANNABLE);

        String messageContent = eMTextMessageBody.getMessage();

        // Overrides the text set just above: an empty body shows "", and any other body keeps the
        // emoji-expanded span.
        tvNoticeMsg.setText(TextUtils.isEmpty(messageContent) ? "" : span, TextView.BufferType.SPANNABLE);

        boolean is_anchor_additional_msg = message.getBooleanAttribute("is_anchor_additional_msg", false);


        // Divider, more icon and recharge link hide or show together.
        dividerLine.setVisibility(is_anchor_additional_msg ? GONE : VISIBLE);
        ivMore.setVisibility(is_anchor_additional_msg ? GONE : VISIBLE);
        tvGo2Recharge.setVisibility(is_anchor_additional_msg ? GONE : VISIBLE);

        // The click listener is attached only for female users; it calls openChatCoinPurchase with
        // "ChatActivity" as its argument.
        if (UserSessionManager.getInstance().isFemaleUser()) {
            contentView.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onViewClick() {
                    UserSessionManager.getInstance().openChatCoinPurchase("ChatActivity");
                }
            });
        }

    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
    }

    private void onMessageCreate() {
    }

    private void onMessageSuccess() {
    }

    private void onMessageError() {
    }

    private void onMessageInProgress() {
    }

    public void onAckUserUpdate(int ackCount) {

    }


}
