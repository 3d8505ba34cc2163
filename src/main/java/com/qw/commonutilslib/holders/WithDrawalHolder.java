/*
 * One holder class serves two unrelated record types, picking its branch from the runtime class of
 * the value handed to bind(). Anchor rows show the price string, an ingot amount formatted to two
 * decimals inside a string resource, and a status icon keyed on a string code. Currency log rows
 * build the amount and payment-method lines with MessageFormat and key the icon on an integer
 * status. A value of any other type changes no view.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qw.commonutilslib.NumberUtils;
import com.qw.commonutilslib.R;
import com.qw.commonutilslib.bean.AnchorDrawListBean;
import com.qw.commonutilslib.bean.CurrencyLogBean;

import java.text.MessageFormat;

public class WithDrawalHolder<T> extends BaseHolder<T> {

    private TextView moneyView;
    private TextView yuanBaoView;
    private TextView timeView;
    private TextView statusView;

    private ImageView statusIcon;

    public WithDrawalHolder(int layoutRes, ViewGroup parent, Context context) {
        super(layoutRes, parent, context);
        moneyView = itemView.findViewById(R.id.tv_money);
        yuanBaoView = itemView.findViewById(R.id.tv_xh_yuan_bao);
        timeView = itemView.findViewById(R.id.tv_time);
        statusView = itemView.findViewById(R.id.tv_status);
        statusIcon = itemView.findViewById(R.id.iv_status_icon);
    }

    // Binds either an anchor withdrawal row or a currency log row
    @Override
    public void bind(T value, int i) {
        if (value instanceof AnchorDrawListBean.ListBean.RowsBean) {
            AnchorDrawListBean.ListBean.RowsBean rowsBean = (AnchorDrawListBean.ListBean.RowsBean) value;
            String money = rowsBean.getPrice();
            moneyView.setText(money);

            float xiaoHuangCoin = rowsBean.getIngotNumber();
            String yuanBaoText = context.getResources().getString(R.string.anchor_draw_list_item_tips
                    , NumberUtils.formatTwoDecimals(xiaoHuangCoin));
            yuanBaoView.setText(yuanBaoText);

            String createTime = rowsBean.getCreateTime();
            timeView.setText(createTime);

            String statusDesc = rowsBean.getStatusDesc();
            statusView.setText(statusDesc);

            String status = rowsBean.getStatus();
            // The in-progress icon is the default: status "1" switches to success, "3" to failure,
            // and any other code, null included, keeps in-progress.
            int statusRes = R.drawable.icon_recharge_ing;
            if (TextUtils.equals("1", status)) {
                statusRes = R.drawable.icon_recharge_success;
            } else if (TextUtils.equals("3", status)) {
                statusRes = R.drawable.icon_recharge_fail;
            }

            statusIcon.setImageResource(statusRes);

        } else if (value instanceof CurrencyLogBean.RowsBean) {
            CurrencyLogBean.RowsBean rowsBean = (CurrencyLogBean.RowsBean) value;

            String name = rowsBean.getCurrencyName();
            double price = rowsBean.getPrice();

            // MessageFormat formats the double with the default locale's number format, so name
            // "VIP" and price 30.0 give "VIP  -30￥", and 1234.5 may gain a grouping separator.
            moneyView.setText(MessageFormat.format("{0}  -{1}￥", name, price));

            String yuanBaoText = rowsBean.getRechargeTypeDesc();
            yuanBaoView.setText(MessageFormat.format("支付方式：{0}", yuanBaoText));

            String createTime = rowsBean.getCreateTime();
            timeView.setText(createTime);

            // Status 0 alone maps to the failure icon; every other value shows success.
            int statusRes = R.drawable.icon_recharge_success;
            if (rowsBean.getStatus() == 0) {
                statusRes = R.drawable.icon_recharge_fail;
            }

            statusIcon.setImageResource(statusRes);

            String statusDesc = rowsBean.getStatusDesc();
            statusView.setText(statusDesc);
        }
    }
}
