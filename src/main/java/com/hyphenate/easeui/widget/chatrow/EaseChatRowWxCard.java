/*
 * Renders a contact-card chat row whose price comes from the em_wx_card string attribute, with
 * separate layouts for received and sent messages. On received rows a marker stays visible until
 * the message's em_wx_card_is_read attribute becomes true.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.exceptions.HyphenateException;

public class EaseChatRowWxCard extends EaseChatRowText {

    private ImageView ivWxCardContent;
    private TextView tvPrice;

    public EaseChatRowWxCard(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.ease_row_received_wx_card :
                R.layout.ease_row_send_wx_card, this);

    }

    @Override
    protected void onFindViewById() {
        tvPrice = findViewById(R.id.tv_wx_card_price);
        ivWxCardContent = findViewById(R.id.iv_wx_card_received_content);
    }

    @Override
    public void onSetUpView() {
        // Without card data the method returns before the price and the marker are touched.
        String wxCardString = getWxCardString();
        if (TextUtils.isEmpty(wxCardString)){
            return;
        }
        // Parsed with fastjson. A parse exception is printed, the price label keeps its previous
        // text, and the marker logic below still runs.
        try {
            JSONObject jsonObject = JSONObject.parseObject(wxCardString);
            String wxPrice = jsonObject.getString("wxJg");
            tvPrice.setText("价格:" + wxPrice + "聊币");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            // findViewById returns null when the inflated layout lacks this view, and the check
            // skips the marker in that case.
            if (ivWxCardContent != null) {
                boolean isSend = message.getBooleanAttribute("em_wx_card_is_read", false);
                if (isSend) {
                    ivWxCardContent.setVisibility(View.INVISIBLE);
                } else {
                    ivWxCardContent.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Returns "" when the attribute cannot be read (the HyphenateException is printed), which
     * makes onSetUpView stop early.
     */
    private String getWxCardString(){
        String wxCardString = "";
        try {
            wxCardString = message.getStringAttribute("em_wx_card");
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        return wxCardString;
    }
}
