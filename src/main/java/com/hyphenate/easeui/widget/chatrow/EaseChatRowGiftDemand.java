/*
 * Renders a gift-demand chat row, choosing the received or sent layout by message direction. The
 * gift name, picture and count come from the em_gift_demand attribute. On received rows a marker
 * is shown or hidden according to em_gift_demand_is_send, the flag GiftDemandShowDialog sets once
 * the gift is paid.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.exceptions.HyphenateException;
import com.qw.commonutilslib.bean.VChatGiftBean;
import com.qw.commonutilslib.utils.AppResourceHelper;

/**
 * 索要礼物聊天UI
 */
public class EaseChatRowGiftDemand extends EaseChatRowText {

    private TextView tvGiftTips;
    private ImageView ivGiftPic;
    private TextView tvGiftNum;
    private ImageView ivGiftDemandContent;

    public EaseChatRowGiftDemand(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.ease_row_received_gift_demand :
                R.layout.ease_row_send_gift_demand, this);

    }

    @Override
    protected void onFindViewById() {
        tvGiftTips = findViewById(R.id.tv_gift_tips);
        ivGiftPic = findViewById(R.id.iv_gift_pic);
        tvGiftNum = findViewById(R.id.tv_gift_num);
        ivGiftDemandContent = findViewById(R.id.iv_gift_demand_received_content);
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

        // An empty count shows an error text instead of a bare "x".
        tvGiftNum.setText(TextUtils.isEmpty(giftCount) ? "异常数据,请检查" : "x" + giftCount);

        tvGiftTips.setText(giftTips);

        // Falls back to the launcher icon when there is no picture URL; otherwise Glide loads the
        // URL into the image.
        if (TextUtils.isEmpty(giftPic)) {
            ivGiftPic.setImageResource(R.drawable.ic_launcher);
        } else {
            Glide.with(activity)
                    .load(giftPic).into(ivGiftPic);
        }

        // Only received rows toggle the marker. INVISIBLE keeps the marker's space, so the row
        // keeps its size after the gift is sent.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            boolean isSend = message.getBooleanAttribute("em_gift_demand_is_send", false);
            if (isSend) {
                //礼物已送出，隐藏
                ivGiftDemandContent.setVisibility(View.INVISIBLE);
            } else {
                //礼物未送出，显示
                ivGiftDemandContent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads em_gift_demand as JSON first and as a plain string second. Each HyphenateException is
     * printed; an empty result makes onSetUpView return and leave the inflated views unfilled.
     */
    private String getEmGiftString() {
        String emGiftString = "";
        try {
            emGiftString = message.getJSONObjectAttribute("em_gift_demand").toString();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(emGiftString)) {
            try {
                emGiftString = message.getStringAttribute("em_gift_demand");
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
        return emGiftString;
    }
}
