/*
 * Renders one withdrawal-record row: a title built from the amount and the payout channel, the
 * creation time as given, and a status icon with its label. bind() reads everything from the
 * WithdrawRecordBean and writes no fields of the holder.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.bean.WithdrawRecordBean;

public class WithDrawLogHolder extends BaseHolder<WithdrawRecordBean> {

    //标题
    private TextView titleView;
    //时间
    private TextView timeView;
    //状态
    private TextView statusView;
    //状态图标
    private ImageView statusIcon;

    public WithDrawLogHolder(int layoutRes, ViewGroup parent, Context context) {
        super(layoutRes, parent, context);
        titleView = itemView.findViewById(R.id.tv_title);
        timeView = itemView.findViewById(R.id.tv_time);
        statusView = itemView.findViewById(R.id.tv_status);
        statusIcon = itemView.findViewById(R.id.iv_status_icon);
    }

    @Override
    public void bind(WithdrawRecordBean record, int position) {

        StringBuilder titleBuilder = new StringBuilder();
        titleBuilder.append(record.getMoney()).append("元 - 提现到");
        // Bank types "0" and "1" each add a channel label; any other value, null included, adds
        // nothing, so money 100 with type "2" reads "100元 - 提现到".
        if (TextUtils.equals("0", record.getBankType())) {
            titleBuilder.append("支付宝");
        } else if (TextUtils.equals("1", record.getBankType())) {
            titleBuilder.append("银行卡");
        }
        titleView.setText(titleBuilder.toString());
        timeView.setText(record.getCreateTime());
        // Only states 1, 2 and 3 are handled; for any other state neither the icon nor the label
        // is set, so both keep whatever they showed before.
        if (record.getState() == 1) {
            statusIcon.setImageResource(R.drawable.icon_withdraw_ing);
            statusView.setText("待审核");
        } else if (record.getState() == 2) {
            statusIcon.setImageResource(R.drawable.icon_withdraw_ok);
            statusView.setText("已提现");
        } else if (record.getState() == 3) {
            statusIcon.setImageResource(R.drawable.icon_withdraw_failed);
            statusView.setText("已驳回");
        }
    }

}
