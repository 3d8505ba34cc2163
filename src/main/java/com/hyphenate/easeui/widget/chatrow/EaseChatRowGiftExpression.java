/*
 * Renders a sent gift as a chat row with a picture, a count and a two-line caption, reading the
 * gift from the em_gift attribute. The layout is chosen by message direction. onSetUpView sizes
 * the caption by name length and draws its fixed prefix smaller, above the gift name.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.exceptions.HyphenateException;
import com.qw.commonutilslib.bean.VChatGiftBean;
import com.qw.commonutilslib.utils.AppResourceHelper;

import java.text.MessageFormat;

/**
 * 礼物表情固定消息体
 */
public class EaseChatRowGiftExpression extends EaseChatRowText {

    private ImageView ivGiftPic;
    private TextView tvGiftTips, tvGiftNum;

    public EaseChatRowGiftExpression(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_gift : R.layout.ease_row_sent_gift, this);
    }

    @Override
    protected void onFindViewById() {
        tvGiftTips = findViewById(R.id.tv_gift_tips);
        ivGiftPic = findViewById(R.id.iv_gift_pic);
        tvGiftNum = findViewById(R.id.tv_gift_num);

    }

    @Override
    public void onSetUpView() {
        String emGiftString = getEmGiftString();
        if (TextUtils.isEmpty(emGiftString)) {
            return;
        }

        VChatGiftBean vChatGiftBean = AppResourceHelper.parseGiftBean(emGiftString);
        String giftTips = vChatGiftBean.getCurrencyName();
        String giftPic = vChatGiftBean.getCurrencyUrl();
        String giftCount = vChatGiftBean.getGiftCount();

        // Names of five or more characters use 11dip and shorter ones 13dip; a three-character
        // name, for example, gets 13.
        tvGiftTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, giftTips.length() >= 5 ? 11 : 13);

        // An empty count shows an error text instead of a bare "x".
        tvGiftNum.setText(TextUtils.isEmpty(giftCount) ? "异常数据,请检查" : "x" + giftCount);

        String content = MessageFormat.format("赠送礼物" + "\n{0}", giftTips);
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(content);
        // The content is "赠送礼物", a newline, then the name. indexOf('物') finds index 3, so the span
        // runs from 0 to 4 and covers the four prefix characters at 10dp (the true flag means dip
        // units). The name keeps the size set above.
        int integer = content.indexOf('物');
        spannable.setSpan(
                new AbsoluteSizeSpan(10, true),
                0,
                integer + 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );
        tvGiftTips.setText(spannable);

        // Falls back to the launcher icon when there is no picture URL.
        if (TextUtils.isEmpty(giftPic)) {
            ivGiftPic.setImageResource(R.drawable.ic_launcher);
        } else {
            Glide.with(activity)
                    .load(giftPic).into(ivGiftPic);
        }


    }

    /**
     * Reads em_gift as JSON, then as a plain string. Each HyphenateException is printed, and an
     * empty result makes onSetUpView return early.
     */
    private String getEmGiftString() {
        String emGiftString = "";
        try {
            emGiftString = message.getJSONObjectAttribute("em_gift").toString();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(emGiftString)) {
            try {
                emGiftString = message.getStringAttribute("em_gift");
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
        return emGiftString;
    }
}
