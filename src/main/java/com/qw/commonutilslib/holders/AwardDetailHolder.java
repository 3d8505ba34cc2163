/*
 * Shows one award record as five text fields: nickname, user number prefixed with "ID:", earnings
 * type label, money and earnings.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.bean.AwardDetailBean;

public class AwardDetailHolder extends BaseHolder<AwardDetailBean> {
    private TextView titleView;
    private TextView userIdView;
    private TextView awardTypeView;
    private TextView moneyView;
    private TextView awardView;

    /**
     * Inflates against the parent without attaching it, so the layout params in the row's XML root
     * apply.
     */
    public AwardDetailHolder(int layoutId, ViewGroup parent, Context context) {
        super(layoutId, parent, context);
        titleView = itemView.findViewById(R.id.tv_title);
        userIdView = itemView.findViewById(R.id.tv_user_id);
        awardTypeView = itemView.findViewById(R.id.tv_award_type);
        moneyView = itemView.findViewById(R.id.tv_money);
        awardView = itemView.findViewById(R.id.tv_award);
    }

    @Override
    public void bind(AwardDetailBean bean, int position) {
        titleView.setText(bean.getNickName());
        // Example: a user number of 1024 shows as "ID:1024".
        userIdView.setText("ID:" + bean.getUserNumber());
        awardTypeView.setText(bean.getEarningsTypeStr());
        moneyView.setText(bean.getMoney());
        awardView.setText(bean.getEarnings());
    }
}
