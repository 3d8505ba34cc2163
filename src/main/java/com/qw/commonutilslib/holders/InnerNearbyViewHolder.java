/*
 * Binds one row of a single-column list of nearby anchors: circular avatar, bold sans-serif name,
 * signature, age badge, wealth level badge, status icon, distance and a chat button. The
 * constructor caches the views and records whether the session user's sex is "0", which picks the
 * avatar placeholder in bind. The chat button starts a call through ChatCallManager from the
 * activity currently on top, using the item's user id and IM account. In pay test mode, the button
 * is made invisible for users who are not female.
 */
package com.qw.commonutilslib.holders;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.ImageUtils;
import com.qw.commonutilslib.R;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.StringUtils;

import java.text.MessageFormat;

/**
 * 附近主播的view holder - 单列
 */
public class InnerNearbyViewHolder extends BaseHolder<AnchorDetailBean> {
    /**
     * Read once at construction, and stays false when there is no user info.
     */
    private boolean isCurrentUserMale = false;
    public ImageView ivAvatar;
    private TextView tvSignature;
    private ImageView ivStatus;
    private TextView tvName;
    private TextView tvAge;
    private TextView tvLevel;
    private TextView tvDistance;
    private ImageView ivChat;

    public InnerNearbyViewHolder(int position, ViewGroup parent, Context mContext) {
        super(position, parent, mContext);
        ivAvatar = itemView.findViewById(R.id.niv_anchor_pic);
        tvSignature = itemView.findViewById(R.id.tv_anchor_signature);
        ivStatus = itemView.findViewById(R.id.iv_anchor_status);
        tvName = itemView.findViewById(R.id.tv_anchor_name);
        tvName.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        tvAge = itemView.findViewById(R.id.tv_age);
        tvLevel = itemView.findViewById(R.id.tv_level);
        tvDistance = itemView.findViewById(R.id.tv_distance);
        ivChat = itemView.findViewById(R.id.iv_chat);
        UserDetailInfoBean userDetailInfoBean = UserSessionManager.getInstance().getUserInfo();
        if (userDetailInfoBean != null) {
            isCurrentUserMale = TextUtils.equals("0", userDetailInfoBean.getSex());
        }
    }

    @Override
    public void bind(AnchorDetailBean item, int position) {
        // Sex "1" gets the female badge background and icon. Any other value, null included, gets
        // the male ones.
        tvAge.setBackgroundResource(isFemale(item.getSex())? R.drawable.icon_mine_female_bg: R.drawable.icon_mine_male_bg);
        String strAge = StringUtils.stringOrDefault(item.getAge());
        tvAge.setText(strAge);
        // The drawable's bounds must be set before setCompoundDrawables, which does not size it
        // itself. Here it is 8 dp square with a 2 dp gap to the age text.
        Drawable drawable = Utils.getApp().getResources().getDrawable(isFemale(item.getSex())?R.drawable.icon_sex_woman: R.drawable.icon_sex_man);
        drawable.setBounds(0, 0, DensityUtils.dp2px(Utils.getApp(), 8), DensityUtils.dp2px(Utils.getApp(), 8));
        tvAge.setCompoundDrawablePadding(DensityUtils.dp2px(Utils.getApp(), 2));
        tvAge.setCompoundDrawables(drawable, null, null, null);
        // The grade is turned into a string before formatting, so MessageFormat inserts it as text
        // without locale number grouping. The same grade, cast to int, picks the badge background
        // through getLevelIcon.
        tvLevel.setText(MessageFormat.format("LV{0}", String.valueOf(item.getWealthValueGrade())));
        int res = ImageUtils.getLevelIcon((int) item.getWealthValueGrade());
        tvLevel.setBackgroundResource(res);
        tvName.setText(item.getNickName());
        tvSignature.setText(item.getSignature());
        ivStatus.setImageResource(ImageUtils.getStatusIcon(item.getStatus()));
        tvDistance.setText(item.getDistanceKM());
        // circleCrop makes the avatar round. The placeholder and error image follow the
        // session-user flag, with the woman icon when the flag is set.
        Glide.with(ivAvatar).load(item.getAvatar()).apply(new RequestOptions().circleCrop().placeholder(isCurrentUserMale? R.drawable.icon_recommend_woman: R.drawable.icon_recommend_man).error(isCurrentUserMale? R.drawable.icon_recommend_woman: R.drawable.icon_recommend_man)).into(ivAvatar);

        // The top activity is looked up at tap time, not at bind time, so the call starts from
        // whatever screen is in front when the button is pressed.
        ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity topActivity = ActivityUtils.getInstance().getTopActivity();
                ChatCallManager.getInstance().startCall(topActivity, item.getUserId(), item.getImAccount(), false, 0);
            }
        });
        // This condition depends only on the static mode flag and the session user, not on the
        // item, so it has the same result for every row.
        if (UserSessionManager.payTestMode && !UserSessionManager.getInstance().isFemaleUser()) {
            ivChat.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Only the exact string "1" counts as female, and null returns false without throwing.
     */
    private boolean isFemale(String sex) {
        return TextUtils.equals(sex, "1");
    }
}
