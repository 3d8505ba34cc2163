/*
 * Shows one leaderboard row: its place number, nickname, circular avatar and a score with an icon
 * chosen by the rank type. setRankType should be called before bind, because the rank type picks
 * the icon, the text colour, the default avatar and who may open the row. The charm and money
 * icons are built once per holder and reused on later binds. Tapping the row opens the anchor
 * detail screen, but only for viewers whose sex matches the list type.
 */
package com.qw.commonutilslib.holders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.R;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.RankListItemBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.utils.CircleTransform;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.ImageLoader;
import com.squareup.picasso.Picasso;

public class RankListItemHolder extends BaseHolder<RankListItemBean>{

    private TextView rankPositionView;
    private ImageView headPicView;
    private TextView nameView;
    private TextView rightView;
    private Drawable charmIcon;
    private Drawable moneyIcon;
    /**
     * Starts true to match the default rankType of 0, so a holder bound without setRankType acts
     * as a charm row.
     */
    private boolean isCharmRank = true;
    private int rankType;

    public RankListItemHolder(int itemType, ViewGroup parent, Context context) {
        super(itemType, parent, context);
        rankPositionView = (TextView) itemView.findViewById(R.id.tv_rank_position);
        headPicView = (ImageView) itemView.findViewById(R.id.iv_head_pic);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        rightView = (TextView) itemView.findViewById(R.id.tv_right);
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
        // Only 0 counts as the charm list; 1 and any other value are handled as the rich list by
        // the click rule.
        isCharmRank = rankType == 0;
    }

    @Override
    public void bind(RankListItemBean data, final int position) {
        // The shown place is offset by four, so adapter position 0 shows "4" and position 5 shows
        // "9".
        rankPositionView.setText(String.valueOf(position + 4));
        nameView.setText(data.getNickName());
        bindRankIcon(data);
        loadAvatar(data);
        // The listener captures this row's data; each bind installs a new listener, so a recycled
        // holder never opens the previous row's anchor.
        final RankListItemBean finalData = data;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailInfoBean userInfo = UserSessionManager.getInstance().getUserInfo();
                // men open entries of the charm list, women those of the rich list
                if ((!userInfo.isMan() || isCharmRank) && (userInfo.isMan() || !isCharmRank)){
                    // The detail activity is looked up by class name at run time; if the class is
                    // absent, the exception is printed and nothing opens.
                    try {
                        Activity top = ActivityUtils.getInstance().getTopActivity();
                        Class<?> clz = Class.forName("com.qw.yjlive.AnchorDetailActivity");
                        Intent intent = new Intent(top, clz);
                        // The detail screen gets the id and avatar URL under these extra keys.
                        intent.putExtra("anchor_id", finalData.getUserId());
                        intent.putExtra("anchor_avatar", finalData.getAvatar());
                        top.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void loadAvatar(RankListItemBean data) {
        Picasso picasso = ImageLoader.getInstance().getPicasso();
        // Rank type 0 falls back to the woman default image, and every other type falls back to
        // the man default image.
        int resId = rankType == 0 ? R.drawable.icon_default_woman: R.drawable.icon_default_man;
        // A null or empty avatar URL loads the default drawable itself, with the same 48dp circle
        // crop as a real avatar.
        if (TextUtils.isEmpty(data.getAvatar())) {
            picasso.load(resId)
                    .placeholder(resId)
                    .transform(new CircleTransform())
                    .centerCrop()
                    .resize(DensityUtils.dp2px(48), DensityUtils.dp2px(48))
                    .into(headPicView);
        } else {
            picasso.load(data.getAvatar())
                    .placeholder(resId)
                    .transform(new CircleTransform())
                    .centerCrop()
                    .resize(DensityUtils.dp2px(48), DensityUtils.dp2px(48))
                    .into(headPicView);
        }
    }

    private void bindRankIcon(RankListItemBean data) {
        rightView.setText("");
        if (rankType == 0) {
            // The drawable is created on first use and given explicit 12dp bounds, because
            // setCompoundDrawables draws nothing for a drawable without bounds.
            if (charmIcon == null){
                charmIcon = context.getResources().getDrawable(R.drawable.icon_rank_charm);
                charmIcon.setBounds(0,0, DensityUtils.dp2px(Utils.getContext(), 12),
                        DensityUtils.dp2px(Utils.getContext(), 12));
            }
            rightView.setCompoundDrawables(charmIcon,null,null,null);
            rightView.setTextColor(context.getResources().getColor(R.color.rank_list_charm_tips_color));
        } else if (rankType == 1) {
            if (moneyIcon == null){
                moneyIcon = context.getResources().getDrawable(R.drawable.icon_rank_money);
                moneyIcon.setBounds(0,0, DensityUtils.dp2px(Utils.getContext(), 12),
                        DensityUtils.dp2px(Utils.getContext(), 12));
            }
            rightView.setCompoundDrawables(moneyIcon,null,null,null);
            rightView.setTextColor(context.getResources().getColor(R.color.rank_list_rich_tips_color));
        }
        rightView.setCompoundDrawablePadding(DensityUtils.dp2px(Utils.getContext(), 4));
        // The same score field (getMeili) is shown as the text for both rank types.
        rightView.setText(data.getMeili());
    }

}
