/*
 * Binds one followed user into a ListItemView2 and sends taps out through a TargetListener. An
 * avatar tap passes the followed user's id and avatar. A tap anywhere else on the row passes just
 * the id.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.bean.MyAttentionItemBean;
import com.qw.commonutilslib.c.TargetListener;
import com.qw.commonutilslib.widget.ListItemView2;

public class AttentionHolder extends BaseHolder<MyAttentionItemBean> {

    private ListItemView2 attentionItemView;
    private TargetListener clickListener;

    public AttentionHolder(int layoutId, Context context) {
        super(layoutId, context);
        attentionItemView = itemView.findViewById(R.id.liv_msg_attention_item);
        // Forces full width and content height on the row view.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        attentionItemView.setLayoutParams(params);
    }

    @Override
    public void bind(MyAttentionItemBean item, int position) {
        attentionItemView.setViewData(item);
        attentionItemView.setOnAvatarClickListener(new ListItemView2.OnAvatarClickListener() {
            @Override
            public void onAvatarClick(MyAttentionItemBean item) {//使用自定义的点击事件监听
                // The listener is read when the tap happens, so setClickListener may be called
                // before or after bind.
                if (clickListener != null) {
                    clickListener.onTargetNamed(item.getAttentionUserId(),item.getAvatar());
                }
            }
        });
        attentionItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onTargetSelected(item.getAttentionUserId());
                }
            }
        });
    }

    public void setClickListener(TargetListener clickListener) {
        this.clickListener = clickListener;
    }
}
