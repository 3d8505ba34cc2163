/*
 * Lays out a gift row split into 13 width units: each gift slot takes 3 units and a trailing
 * "more" arrow takes 1. Four gifts plus the arrow fill the row exactly. More than four gifts shows
 * the first four and then the arrow. One to four gifts pads with blank spacers up to four slots,
 * so the slot widths match across rows. An empty list clears the container and shows placeholder
 * text. A null list does the same with pixel padding. Taps on the whole row go to the item
 * listener.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.bean.AnchorGiftBean;
import com.qw.commonutilslib.bean.GiftBean;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.ScreenUtils;
import com.qw.commonutilslib.widget.GiftView;

import java.util.List;

public class AnchorDetailItemGiftHolder extends BaseHolder<AnchorGiftBean> {

    private LinearLayout giftContainer;
    private LinearLayout moreView;
    private LinearLayout.LayoutParams giftItemParams;
    private LinearLayout.LayoutParams moreItemParams;

    private OnItemClickListener itemClickListener;

    public AnchorDetailItemGiftHolder(int layoutRes, Context context) {
        super(layoutRes, context);
        float sw = ScreenUtils.getDisplayWidth();
        float tw = 13;
        float gw = 3;
        float mw = 1;
        // Widths are screen width × units / 13, and the weights match the units. On a 1080px
        // screen a gift slot is 1080 × 3 / 13 = 249px and the arrow is 83px.
        giftItemParams = new LinearLayout.LayoutParams((int) (sw * gw / tw), ViewGroup.LayoutParams.MATCH_PARENT, gw);
        moreItemParams = new LinearLayout.LayoutParams((int) (sw * mw / tw), ViewGroup.LayoutParams.MATCH_PARENT, mw);
        giftContainer = itemView.findViewById(R.id.ll_gift_container);

        // Built once here, right-aligned and vertically centered, and reused by each bind that has
        // more than four gifts.
        moreView = new LinearLayout(context);
        moreView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.icon_for_more);
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(ivParams);
        moreView.addView(imageView);
    }

    @Override
    public void bind(final AnchorGiftBean anchorGiftBean, final int position) {
        if (anchorGiftBean != null) {
            List<GiftBean> list = anchorGiftBean.getComboGiftLogList();
            if (null != list) {
                if (list.size() > 4) {
                    for (int i = 0; i < 4; i++) {
                        GiftBean bean = list.get(i);
                        GiftView giftView = new GiftView(context, false);
                        giftView.setGiftViewByType(bean, 1);
                        giftContainer.addView(giftView, giftItemParams);
                    }
                    giftContainer.addView(moreView, moreItemParams);
                } else {
                    if (list.size() == 0) {
                        // Only the empty and null branches clear old children. The other branches
                        // add to what is already there.
                        giftContainer.removeAllViews();
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 10, 0);
                        TextView textView = new TextView(context);
                        textView.setIncludeFontPadding(false);
                        textView.setPadding(DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 6), DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 6));
                        textView.setTextColor(context.getResources().getColor(R.color.anchor_detail_text_color_light));
                        textView.setText("\u6682\u65e0\u793c\u7269");
                        textView.setLayoutParams(params);
                        giftContainer.addView(textView);
                        // Returns before the click listener is set, so an empty list leaves the
                        // row without a new handler. The null branch still falls through and sets
                        // one.
                        return;
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            GiftBean bean = list.get(i);
                            GiftView giftView = new GiftView(context, false);
                            giftView.setGiftViewByType(bean, 1);
                            giftContainer.addView(giftView, giftItemParams);
                        }
                        // Adds blank spacers up to four slots: two gifts get two spacers.
                        for (int i = 0; i < (4 - list.size()); i++) {
                            View view = new View(context);
                            giftContainer.addView(view, giftItemParams);
                        }
                    }
                }
            } else {
                giftContainer.removeAllViews();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 10, 0);
                TextView textView = new TextView(context);
                textView.setIncludeFontPadding(false);
                // Raw pixel padding here, unlike the dp padding in the empty-list branch.
                textView.setPadding(14, 7, 14, 7);
                textView.setTextColor(context.getResources().getColor(R.color.anchor_detail_text_color_light));
                textView.setText("\u6682\u65e0\u793c\u7269");
                textView.setLayoutParams(params);
                giftContainer.addView(textView);
            }
        }
        // Rebinding replaces the handler, so it reports the current bean and position.
        itemView.setOnClickListener(v -> {
            onItemClick(anchorGiftBean, position, v);
        });
    }

    private void onItemClick(AnchorGiftBean anchorGiftBean, int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, anchorGiftBean, position);
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
