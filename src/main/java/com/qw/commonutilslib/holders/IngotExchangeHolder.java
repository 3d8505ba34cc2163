/*
 * Binds one exchange option row: the money amount, name, ingot count, an exchange button and a
 * selected highlight. The button is disabled when the session user's payment type is "2".
 * Otherwise a tap goes to the OnItemClickListener with the row's data and position. Selection
 * comes from a position-to-Boolean map that the caller passes through setSelectionMap. Without a
 * map, the highlight is left as the view already had it.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.IngotExchangeResultBean;
import com.qw.commonutilslib.c.OnItemClickListener;

import java.text.MessageFormat;
import java.util.Map;

public class IngotExchangeHolder extends BaseHolder<IngotExchangeResultBean.ListBean> {
    private ImageView ivSelected;
    private TextView tvExchangeNum;
    private TextView tvTitle;
    private TextView tvIngotNumber;
    private Button btnExchange;
    private ConstraintLayout llContainer;

    /**
     * This map is owned by the caller and keyed by adapter position, so changes made there show on
     * the next bind.
     */
    private Map<Integer, Boolean> selectionMap;
    private OnItemClickListener listener;


    public IngotExchangeHolder(int position, Context context) {
        super(position, context);
        ivSelected = itemView.findViewById(R.id.iv_right_selected);
        tvExchangeNum = itemView.findViewById(R.id.tv_exchange_num);
        tvTitle = itemView.findViewById(R.id.tv_item_exchange_title);
        tvIngotNumber = itemView.findViewById(R.id.tv_exchange_ingot_number);
        btnExchange = itemView.findViewById(R.id.btn_exchange);
        llContainer = itemView.findViewById(R.id.ll_ingot_exchange_container);
    }

    @Override
    public void bind(IngotExchangeResultBean.ListBean data, int position) {
        // The amount is cast to int before formatting, which drops any fraction, so 9.9 shows as
        // "9元".
        tvExchangeNum.setText(MessageFormat.format("{0}元", formatText((int) data.getExchangeMoney())));
        tvTitle.setText(formatText(data.getExchangeName()));
        tvIngotNumber.setText(MessageFormat.format("{0}元宝", formatText(data.getExchangeIngotNumber())));
        // User info is read on every bind, so a change of payment type shows once the row is
        // rebound. Type "2" disables the button, blocks clicks and uses the btn_enable_bg
        // background.
        boolean nonePayment = TextUtils.equals("2", UserSessionManager.getInstance().getUserInfo().getPaymentType());
        btnExchange.setEnabled(!nonePayment);
        btnExchange.setClickable(!nonePayment);
        btnExchange.setBackgroundResource(nonePayment? R.drawable.btn_enable_bg: R.drawable.btn_pink_3_bg);
        btnExchange.setOnClickListener(v-> onExchangeClick(data, position, v));
        // The background and ivSelected both follow the same map entry for this position. True
        // gives the selected shape with the marker visible, and false gives the normal shape with
        // the marker invisible.
        if (selectionMap != null) {
            llContainer.setBackgroundResource(selectionMap.get(position)?R.drawable.shape_ingot_exchange_selected:R.drawable.shape_ingot_exchange_normal);
            ivSelected.setVisibility(selectionMap.get(position)?View.VISIBLE: View.INVISIBLE);
        }
    }

    private void onExchangeClick(IngotExchangeResultBean.ListBean data, int position, View v) {
        if (listener != null) {
            listener.onItemClick(v, data, position);
        }
    }

    /**
     * Turns strings, and Integer, Float or Long values, into display text. Null, empty strings and
     * every other type give "". For example, 500 gives "500" and 2.5f gives "2.5".
     */
    private String formatText(Object data) {
        if (data instanceof String) {
            return TextUtils.isEmpty((String) data)? "": (String) data;
        } else if (data instanceof Integer || data instanceof Float || data instanceof Long) {
            return String.valueOf(data);
        }
        return "";
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectionMap(Map<Integer, Boolean> selectionMap) {
        this.selectionMap = selectionMap;
    }
}
