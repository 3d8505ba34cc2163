/*
 * Binds one cell of a two-column grid of nearby anchors: avatar, age badge coloured by sex, name,
 * status icon and distance. The constructor sizes the avatar from the screen width once. It also
 * records whether the session user's sex is "0", and bind uses that flag to pick the placeholder
 * and error images. An item's sex of "1" counts as female. Null or any other value gets the male
 * styling.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qw.commonutilslib.ImageUtils;
import com.qw.commonutilslib.R;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.ScreenUtils;
import com.qw.commonutilslib.utils.StringUtils;
import com.qw.commonutilslib.widget.NiceImageView;

/**
 * 附近主播的view holder - 双列
 */
public class InnerNearbyGridViewHolder extends BaseHolder<AnchorDetailBean> {
    /**
     * Set once in the constructor, and stays false when there is no user info.
     */
    private boolean isCurrentUserMale = false;
    public NiceImageView ivAvatar;
    private ImageView ivStatus;
    private TextView tvName;
    private TextView tvAge;
    private TextView tvLevel;
    private TextView tvDistance;

    public InnerNearbyGridViewHolder(int position, ViewGroup parent, Context mContext) {
        super(position, parent, mContext);
        ivAvatar = itemView.findViewById(R.id.niv_anchor_pic);
        ivStatus = itemView.findViewById(R.id.iv_anchor_status);
        tvName = itemView.findViewById(R.id.tv_anchor_name);
        tvAge = itemView.findViewById(R.id.tv_age);
        tvLevel = itemView.findViewById(R.id.tv_level);
        tvDistance = itemView.findViewById(R.id.tv_distance);
        // The cell is half of the screen width less 9 dp, and its height is 1.4 times that width.
        // On a 1080 px screen at 3x density, (1080 - 27) / 2 gives 526 px wide and 736 px tall.
        int width = (ScreenUtils.getRealWidth() - DensityUtils.dp2px(Utils.getApp(), 9))/2;
        ViewGroup.LayoutParams params = ivAvatar.getLayoutParams();
        params.width = width;
        params.height = (int) (width * 1.4f);
        ivAvatar.setLayoutParams(params);
        UserDetailInfoBean userDetailInfoBean = UserSessionManager.getInstance().getUserInfo();
        if (userDetailInfoBean != null) {
            isCurrentUserMale = TextUtils.equals("0", userDetailInfoBean.getSex());
        }
    }

    @Override
    public void bind(AnchorDetailBean item, int position) {
        tvAge.setBackgroundResource(isFemale(item.getSex())? R.drawable.icon_mine_female_bg: R.drawable.icon_mine_male_bg);
        String strAge = StringUtils.stringOrDefault(item.getAge());
        tvAge.setText(strAge);
        // setCompoundDrawables uses the bounds already on the drawable, so they are set here to 8
        // dp square, with a 2 dp gap to the text.
        Drawable drawable = Utils.getApp().getResources().getDrawable(isFemale(item.getSex())?R.drawable.icon_sex_woman: R.drawable.icon_sex_man);
        drawable.setBounds(0, 0, DensityUtils.dp2px(Utils.getApp(), 8), DensityUtils.dp2px(Utils.getApp(), 8));
        tvAge.setCompoundDrawablePadding(DensityUtils.dp2px(Utils.getApp(), 2));
        tvAge.setCompoundDrawables(drawable, null, null, null);
        tvName.setText(item.getNickName());
        // Status starts at 1. An empty online-status string falls back to the item's numeric
        // status, a numeric string is parsed, and a non-numeric string keeps 1. For example, "3"
        // gives 3 and "abc" gives 1.
        int status = 1;
        if (TextUtils.isEmpty(item.getUserOnlineStatus())) {
            status = item.getStatus();
        } else if (StringUtils.isNumeric(item.getUserOnlineStatus())){
            status = Integer.parseInt(item.getUserOnlineStatus());
        }
        // Only for female session users is ivStatus hidden when status is 1 and shown otherwise.
        // For other users, its visibility is left as the layout or an earlier bind set it.
        if (UserSessionManager.getInstance().isFemaleUser()) {
            ivStatus.setVisibility(status == 1 ? View.GONE : View.VISIBLE);
        }
        ivStatus.setImageResource(ImageUtils.getStatusIcon(item.getStatus()));
        tvDistance.setText(item.getDistanceKM());
        // When the male flag is set, the woman icon is the placeholder and error image; otherwise
        // it is the man icon. The same drawable covers both loading and a failed load.
        Glide.with(ivAvatar).load(item.getAvatar()).apply(new RequestOptions().placeholder(isCurrentUserMale? R.drawable.icon_recommend_woman: R.drawable.icon_recommend_man).error(isCurrentUserMale? R.drawable.icon_recommend_woman: R.drawable.icon_recommend_man)).into(ivAvatar);
    }

    private boolean isFemale(String sex) {
        return TextUtils.equals(sex, "1");
    }
}
