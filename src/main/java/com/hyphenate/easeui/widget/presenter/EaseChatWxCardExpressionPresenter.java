/*
 * Presents WeChat-card messages. Tapping a received card asks WxPayHelper to check access. Both
 * callbacks mark the message read, persist it through the chat manager and refresh the last item
 * in an open ChatActivity. The pay callback also sends a read notice back to the sender. The UI
 * steps run only when the top activity is a ChatActivity, and are skipped otherwise.
 */
package com.hyphenate.easeui.widget.presenter;

import android.app.Activity;
import android.content.Context;
import android.widget.BaseAdapter;

import com.blankj.utilcode.util.ActivityUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.hx.ChatActivity;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowWxCard;
import com.qw.commonutilslib.payutils.WxPayHelper;

public class EaseChatWxCardExpressionPresenter extends EaseChatTextPresenter {

    private static final String TAG = "EaseChatGiftWxCardExpressionPresenter";

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowWxCard(cxt, message, position, adapter);
    }

    @Override
    protected void handleReceiveMessage(EMMessage message) {

    }

    @Override
    public void onBubbleClick(EMMessage message) {
        // Only received cards react, so tapping a card you sent does nothing.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            WxPayHelper.checkWxCardAccess(new WxPayHelper.WxCardCallback() {
                @Override
                public void onWxCardPayCallback() {
                    // The message is updated before the read notice is sent, so the local row
                    // already shows it as unlocked.
                    checkWxCard(message);
                    // 拿到解锁权限之后，给对方回传一个已解锁的消息
                    sendWxCardReadMsg();
                }

                @Override
                public void onWxCardReadCallback() {
                    checkWxCard(message);
                }
            });
        }
    }

    private void checkWxCard(EMMessage message) {
        // 显示微信
        message.setAttribute("em_wx_card_is_read", true);
        EMClient.getInstance().chatManager().updateMessage(message);
        final Activity activity = ActivityUtils.getTopActivity();
        if (activity instanceof ChatActivity) {
            ((ChatActivity) activity).refreshSelectLast();
        }
    }

    /**
     * Does nothing when the top activity is not a ChatActivity, so no read notice goes out in that
     * case.
     */
    private void sendWxCardReadMsg() {
        final Activity activity = ActivityUtils.getTopActivity();
        if (activity instanceof ChatActivity) {
            ((ChatActivity) activity).sendWxCardReadMessgae();
        }
    }

}
