/*
 * Shows one blocked user with a circular avatar, nickname and age tag. Taps on the release button
 * go to an OnItemClickListener with the item and its position. Avatars load through the shared
 * Picasso instance. With no URL, or when loading the URL fails, a default man or woman picture is
 * chosen from the item's sex field.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.BlackMenuBean;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.commonutilslib.utils.CircleTransform;
import com.qw.commonutilslib.utils.ImageLoader;
import com.squareup.picasso.Picasso;

public class BlackMenuHolder extends BaseHolder<BlackMenuBean> {
    private ImageView avatarView;
    private TextView nickNameView;
    private TextView ageView;
    private Button releaseButton;
    /**
     * The shared Picasso instance from ImageLoader.
     */
    private Picasso imageLoader;
    private OnItemClickListener itemClickListener;

    public BlackMenuHolder(int layoutId, Context context) {
        super(layoutId, context);
        {
            avatarView = itemView.findViewById(R.id.iv_u_head_icon);
            nickNameView = itemView.findViewById(R.id.tv_u_name);
            ageView = itemView.findViewById(R.id.tv_age);
            releaseButton = itemView.findViewById(R.id.btn_release);
            imageLoader = ImageLoader.getInstance().getPicasso();
        }
    }

    @Override
    public void bind(final BlackMenuBean item, final int position) {
        nickNameView.setText(item.getNickName());
        String age = String.valueOf(item.getAge());
        // The age is turned into a string, and bindSexTag in the session manager puts it into the
        // age view.
        UserSessionManager.getInstance().bindSexTag(ageView, age);
        //点击事件
        releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at tap time, so it can be set after bind.
                if(itemClickListener != null) {
                    itemClickListener.onItemClick(v, item, position);
                }
            }
        });

        String avatar = item.getAvatar();
        if(TextUtils.isEmpty(avatar)) {
            // Sex "0" picks the man default. Any other value, null included, picks the woman
            // default.
            imageLoader.load(TextUtils.equals("0", item.getSex()) ?
                    R.drawable.icon_default_man : R.drawable.icon_default_woman)
                    .transform(new CircleTransform()).into(avatarView);
        } else {
            // A failed load falls back to the same sex-based default, with the circle transform
            // applied.
            imageLoader.load(avatar)
                    .error(TextUtils.equals("0", item.getSex()) ?
                    R.drawable.icon_default_man : R.drawable.icon_default_woman)
                    .transform(new CircleTransform()).into(avatarView);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
