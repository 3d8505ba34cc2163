/*
 * Draws one step of a daily sign-in timeline: connector lines above and below the status icon, a
 * highlight color for the current unclaimed step, and a received tag on claimed steps. The adapter
 * must call setItemCount before bind so the last row can hide its lower line.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.bean.DailySignItemBean;

public class DailyTaskSignHolder extends BaseHolder<DailySignItemBean> {
    private View topLine;
    private ImageView statusIcon;
    private View bottomLine;
    private TextView timeView;
    private ImageView signTagIcon;
    private TextView rewardCoinView;
    /**
     * The total row count. With the default 0, position == -1 never matches and every bottom line
     * shows.
     */
    private int itemCount;

    public DailyTaskSignHolder(int layoutId, ViewGroup parent, Context context) {
        super(layoutId, parent, context);
        topLine = itemView.findViewById(R.id.left_view_top);
        statusIcon = itemView.findViewById(R.id.iv_status_icon);
        bottomLine = itemView.findViewById(R.id.left_view_bottom);
        timeView = itemView.findViewById(R.id.tv_daily_time);
        signTagIcon = itemView.findViewById(R.id.iv_sign_tag);
        rewardCoinView = itemView.findViewById(R.id.tv_right_reward_coin);
    }

    @Override
    public void bind(DailySignItemBean bean, int position) {
        // The first row hides the upper line and the last row hides the lower one. Example: with
        // itemCount 7, position 6 hides the bottom line.
        topLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        bottomLine.setVisibility(position == itemCount - 1 ? View.INVISIBLE : View.VISIBLE);

        // The highlight goes only to the row at the bean's current index, and only if that step is
        // not yet received.
        setHighlighted(position == bean.getCurrentIndex() && !bean.isReceived());
        signTagIcon.setVisibility(bean.isReceived() ? View.VISIBLE : View.GONE);
    }

    private void setHighlighted(boolean highlight) {
        timeView.setTextColor(context.getResources()
                .getColor(highlight ? R.color.base_color_ff5c38 :
                        R.color.base_color_bbbbbb));
        rewardCoinView.setTextColor(context.getResources()
                .getColor(highlight ? R.color.base_color_ff5c38 :
                        R.color.base_color_bbbbbb));
    }

    public void setItemCount(int count) {
        itemCount = count;
    }
}
