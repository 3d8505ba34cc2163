/*
 * Binds one row of the "mine" menu: an icon and title from the item, plus a value column or switch
 * chosen by the item's tag. bind passes no user info to bindItem, so the video and
 * greeting-template status rows stay unchanged unless a caller uses bindItem directly. The value
 * column is written only when the tag differs from the one stored on itemView at the last bind.
 * Clicks report the record and position to the listener.
 */
package com.qw.commonutilslib.holders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qw.commonutilslib.bean.MineBottomItemBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.utils.AppResourceHelper;
import com.qw.commonutilslib.R;

import java.text.MessageFormat;

public class MineBottomHolder extends BaseHolder<MineBottomItemBean> {
    private ImageView iconView;
    private TextView titleView;
    private TextView valueView;
    private ImageView switchView;
    private OnItemClickListener<MineBottomItemBean> listener;

    @Override
    public void bind(MineBottomItemBean record, int position) {
        // With a null userInfo, the "wodeshipin" and "zhaohumuban" branches write no status text.
        bindItem(record, null, position);
    }

    public void bindItem(final MineBottomItemBean record, UserDetailInfoBean userInfo, final int position) {
        if (record == null) {
            return;
        }
        int iconId = new AppResourceHelper().getIconResId(record.getTag());
        iconView.setImageResource(iconId);
        titleView.setText(record.getTitle());
        String tag = record.getTag();
        String saveTag = (String) itemView.getTag();
        // Rebinding with the same tag leaves the value text, color and switch as they were; they
        // change only when the row's tag changes.
        if (!TextUtils.equals(tag, saveTag)) {
            if (TextUtils.equals("chongzhizhongxin", tag)) {
                // The recharge row reads the currency count from the session user, not from the
                // userInfo argument.
                UserDetailInfoBean userInfo1 = UserSessionManager.getInstance().getUserInfo();
                // 聊币
                valueView.setText(MessageFormat.format("{0}聊币", userInfo1.getCurrencyNumber()));
            } else if (TextUtils.equals("wurao", tag)) {
                // 开关
                switchView.setVisibility(View.VISIBLE);// 开关显示
                // The switch image reflects isDoNotDisturb from the session at the time of binding.
                boolean open = UserSessionManager.getInstance().isDoNotDisturb();// 是否开启免打扰
                switchView.setImageResource(open ? R.drawable.icon_switch_on
                        : R.drawable.icon_switch_off);
                valueView.setVisibility(View.GONE);
            } else if (TextUtils.equals("wodeshipin", tag)) {
                if (userInfo != null) {
                    setStatusText(userInfo.getVideoStatus());
                }
            } else if (TextUtils.equals("zhaohumuban", tag)) {
                if (userInfo != null) {
                    setStatusText(userInfo.getHelloStatus());
                }
            } else {
                valueView.setText("");
            }
        }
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

    /**
     * Maps a status string to text and color: "-1" and "0" use the red color, "1" uses the list's
     * right-hand color, and anything else clears the text but keeps the previous color.
     */
    private void setStatusText(String status) {
        if (TextUtils.equals("-1", status)) {
            valueView.setText("未完成");
            valueView.setTextColor(context.getResources().getColor(R.color.base_color_F42710));
        } else if (TextUtils.equals("0", status)) {
            valueView.setText("待审核");
            valueView.setTextColor(context.getResources().getColor(R.color.base_color_F42710));
        } else if (TextUtils.equals("1", status)) {
            valueView.setText("已完成");
            valueView.setTextColor(context.getResources().getColor(R.color.list_item_view_right_color));
        } else {
            valueView.setText("");
        }
    }

    protected MineBottomHolder() {
        // The base constructor gets layout 0 and a null context.
        super(0, null);
    }
}
