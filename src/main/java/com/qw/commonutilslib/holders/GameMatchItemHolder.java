/*
 * Shows one game logo and reports taps on the whole row to an OnItemClickListener with the item
 * and its position. The logo loads as a circle from its URL through Picasso, or comes from a local
 * drawable when the URL is empty.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.bean.GameListItemBean;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.commonutilslib.utils.CircleTransform;
import com.qw.commonutilslib.utils.ImageLoader;
import com.squareup.picasso.Picasso;

public class GameMatchItemHolder extends BaseHolder<GameListItemBean> {
    private ImageView logoView;
    private Picasso imageLoader;
    private OnItemClickListener<GameListItemBean> itemClickListener;

    public GameMatchItemHolder(int layoutId, Context context) {
        super(layoutId, context);
        logoView = itemView.findViewById(R.id.iv_item_logo);
        imageLoader = ImageLoader.getInstance().getPicasso();
    }

    @Override
    public void bind(GameListItemBean item, int position) {
        if(TextUtils.isEmpty(item.getGameUrl())) {
            // The local resource is set directly, without the circle transform the remote image
            // gets.
            logoView.setImageResource(item.getGameUrlResId());
        } else {
            imageLoader.load(item.getGameUrl())
                    .transform(new CircleTransform()).into(logoView);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null) {
                    // Passes the holder's root view rather than the view argument of onClick.
                    itemClickListener.onItemClick(GameMatchItemHolder.this.itemView, item, position);
                }
            }
        });
    }

    /**
     * Takes a raw OnItemClickListener and stores it in the typed field.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
