/*
 * Binds one menu item into a grid cell: an icon looked up from the item's tag, its title, and a
 * click that reports the item and its adapter position to the listener set with
 * setOnItemClickListener. A null record returns early, so the cell keeps whatever it showed
 * before.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qw.commonutilslib.bean.MineBottomItemBean;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.commonutilslib.utils.AppResourceHelper;
import com.qw.commonutilslib.R;

public class MineBottomGridHolder extends BaseHolder<MineBottomItemBean> {
    private ImageView iconView;
    private TextView titleView;
    private OnItemClickListener<MineBottomItemBean> listener;

    public MineBottomGridHolder(int layoutId, Context context) {
        super(layoutId, context);
        iconView = (ImageView) itemView.findViewById(R.id.iv_item_icon);
        titleView = (TextView) itemView.findViewById(R.id.tv_item_name);
    }

    @Override
    public void bind(final MineBottomItemBean record, final int position) {
        if (record == null) {
            return;
        }
        // The icon resource id comes from AppResourceHelper and is chosen by the item's tag
        // string.
        int iconId = new AppResourceHelper().getIconResId(record.getTag());
        iconView.setImageResource(iconId);
        titleView.setText(record.getTitle());
        String tag = record.getTag();
        String saveTag = (String) itemView.getTag();
        // The current tag is stored on itemView on every bind.
        itemView.setTag(tag);
        // 设置点击事件
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, record, position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener<MineBottomItemBean> listener) {
        this.listener = listener;
    }
}
