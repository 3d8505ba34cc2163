/*
 * Customises the base chat fragment in three ways. Once the view exists, the title becomes the
 * current chat user's nickname if that user is this chat's peer. Picture buttons go to
 * ChatActivity's picker there, and anywhere else they post to RxBus. Each text message is checked
 * against the app's message attributes in a fixed order to choose a row presenter, and returning
 * null leaves the message to the default row.
 */
package com.hyphenate.easeui.hx;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowRecharge;
import com.hyphenate.easeui.widget.presenter.EaseChatGiftDemandExpressionPresenter;
import com.hyphenate.easeui.widget.presenter.EaseChatGiftExpressionPresenter;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.easeui.widget.presenter.EaseChatTextPresenter;
import com.hyphenate.easeui.widget.presenter.EaseChatWxCardExpressionPresenter;
import com.hyphenate.easeui.widget.presenter.EaseChatWxCardReadExpressionPresenter;
import com.hyphenate.exceptions.HyphenateException;
import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.bean.ComplaintCenterBean;
import com.qw.commonutilslib.utils.RxBus;

/**
 * The app's chat: gift, gift demand, card and recharge messages get their own rows, the title is
 * the peer's nickname, and the picture buttons go to the chat screen's picker (in the complaint
 * center, which has its own picker, they post a ComplaintCenterBean).
 */
public class ChatFragment extends EaseChatFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ChatUserInfoBean user = ChatCallManager.getInstance().getCurrentUser();
        // The stored user only counts when its id, as text, equals this chat's peer id and it has
        // a nickname; otherwise the title set by the base fragment stays.
        if (user != null && String.valueOf(user.getUserId()).equals(toChatUsername) && !TextUtils.isEmpty(user.getNickName())) {
            titleView.setText(user.getNickName());
        }
    }

    @Override
    protected void selectPicture(boolean openCamera) {
        if (getActivity() instanceof ChatActivity) {
            ((ChatActivity) getActivity()).selectPic(openCamera);
        } else {
            // The bean's status carries the camera flag, so the subscriber knows whether to open
            // the camera or the gallery.
            ComplaintCenterBean bean = new ComplaintCenterBean();
            bean.setStatus(openCamera);
            RxBus.getInstance().post(bean);
        }
    }

    @Override
    protected EaseChatRowPresenter getCustomChatRow(EMMessage message) {
        // Only text messages carry these attributes; every other type keeps its default row.
        if (message.getType() != EMMessage.Type.TXT) {
            return null;
        }
        // Checked first, so a recharge message never shows as a gift or card even if it also
        // carries their keys.
        if (message.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_RECHARGE, false)) {
            return new EaseChatTextPresenter() {
                @Override
                protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
                    return new EaseChatRowRecharge(cxt, message, position, adapter);
                }
            };
        }
        // Checked before the gift keys, so a message with both a demand and a gift shows the
        // demand row.
        if (hasAttribute(message, EaseConstant.MESSAGE_ATTR_GIFT_DEMAND)) {
            return new EaseChatGiftDemandExpressionPresenter();
        }
        if (message.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_GIFT_EXPRESSION, false)
                || hasAttribute(message, EaseConstant.MESSAGE_ATTR_GIFT)) {
            return new EaseChatGiftExpressionPresenter();
        }
        // The unlocked-card notice is checked before the card itself, so a message with both shows
        // as unlocked.
        if (message.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_WX_CARD_READ, false)) {
            return new EaseChatWxCardReadExpressionPresenter();
        }
        if (hasAttribute(message, EaseConstant.MESSAGE_ATTR_WX_CARD)) {
            return new EaseChatWxCardExpressionPresenter();
        }
        return null;
    }

    /**
     * Both a missing attribute, which the client reports by throwing, and an empty value count as
     * absent.
     */
    private static boolean hasAttribute(EMMessage message, String key) {
        try {
            return !TextUtils.isEmpty(message.getStringAttribute(key));
        } catch (HyphenateException e) {
            return false;
        }
    }
}
