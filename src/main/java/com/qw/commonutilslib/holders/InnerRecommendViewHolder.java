/*
 * Fills one cell of a two-column recommendation grid from an AnchorDetailBean. The constructor
 * finds the child views, sizes the avatar from the screen width and reads the signed-in user's sex
 * once. bind() then writes the level badge, name, signature, online state, price, sex, age and
 * stars into those views. Avatars load through the shared Picasso instance, with a sex-dependent
 * default image when the bean has no avatar. When the bean asks for video, bind() reconfigures the
 * holder's reused GSY option builder on the embedded player and lays a Glide-loaded thumbnail over
 * it until the player is prepared. The online status and price views also depend on the session's
 * user type and the pay test mode flag from UserSessionManager.
 */
package com.qw.commonutilslib.holders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.ImageUtils;
import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.R;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.ImageLoader;
import com.qw.commonutilslib.utils.RoundedTransform;
import com.qw.commonutilslib.utils.ScreenUtils;
import com.qw.commonutilslib.utils.StringUtils;
import com.qw.commonutilslib.widget.MultiSampleVideo;
import com.qw.commonutilslib.widget.NiceImageView;
import com.qw.commonutilslib.widget.RecommendOnlineStatusView;
import com.qw.commonutilslib.widget.StarsView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.squareup.picasso.Picasso;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class InnerRecommendViewHolder extends BaseHolder<AnchorDetailBean> {

    /**
     * Handed to the video builder as the play tag in bind(), together with the bound position.
     */
    public final String tag = "MatchChatGridViewHolder";

    public NiceImageView avatarView;

    private MultiSampleVideo videoView;

    private ImageView videoIcon;

    private TextView nameView;

    private TextView stateView;

    private TextView levelView;

    private View levelBgView;

    private RecommendOnlineStatusView onlineStatusView;

    private TextView priceView;

    private View sexBgView;

    private ImageView sexIcon;

    private TextView ageView;

    private StarsView starsView;

    /**
     * True when the signed-in user's sex is "0", read once in the constructor. It only chooses
     * which bundled drawable stands in for a missing avatar, and it stays false when no user info
     * is available.
     */
    private boolean female = false;

    private int cornerRadius;

    /**
     * Avatar size in pixels, computed once in the constructor. Both the layout params and every
     * Picasso resize use it, so the decoded bitmap matches the view it lands in.
     */
    private int imageWidth;

    private int imageHeight;

    /**
     * Cover image over the video. It is shown when the bean has a thumbnail URL and hidden shortly
     * after the player reports that it is prepared.
     */
    private ImageView thumbView;

    /**
     * One builder per holder. It is configured again on every bind that shows video and then
     * applied to videoView with build().
     */
    private GSYVideoOptionBuilder videoBuilder;

    public InnerRecommendViewHolder(int position, Context context) {
        super(position, context);
        avatarView = itemView.findViewById(R.id.niv_anchor_pic);
        onlineStatusView = itemView.findViewById(R.id.iv_anchor_status);
        videoIcon = itemView.findViewById(R.id.iv_video);
        nameView = itemView.findViewById(R.id.tv_anchor_name);
        stateView = itemView.findViewById(R.id.tv_anchor_state);
        levelView = itemView.findViewById(R.id.tv_level);
        levelBgView = itemView.findViewById(R.id.iv_anchor_level_bg);
        priceView = itemView.findViewById(R.id.tv_price);

        sexBgView = itemView.findViewById(R.id.view_sex_bg);
        sexIcon = itemView.findViewById(R.id.iv_sex);
        ageView = itemView.findViewById(R.id.tv_age);
        starsView = itemView.findViewById(R.id.sv_recommend_stars);

        cornerRadius = 1000;
        // Half the screen width after taking off a 9dp gap, using integer division. On a 1080px
        // screen where 9dp converts to 27px, (1080 - 27) / 2 gives 526px wide, and the next line
        // gives (int)(526 * 1.4) = 736px high.
        imageWidth = (ScreenUtils.getRealWidth() - DensityUtils.dp2px(Utils.getContext(), 9f)) / 2;
        imageHeight = (int) (imageWidth * 1.4f);
        // Writing the computed size into the layout params gives the cell its final size before
        // any image arrives.
        ViewGroup.LayoutParams lp = avatarView.getLayoutParams();
        lp.width = imageWidth;
        lp.height = imageHeight;
        avatarView.setLayoutParams(lp);

        UserDetailInfoBean user = UserSessionManager.getInstance().getUserInfo();
        if (user != null) {
            // TextUtils.equals returns false for a null sex, so a missing value leaves female
            // false.
            female = TextUtils.equals("0", user.getSex());
        }

        thumbView = (ImageView) itemView.findViewById(R.id.img_thumb);
        videoView = (MultiSampleVideo) itemView.findViewById(R.id.ecv_video);
        videoView.setVisibility(View.INVISIBLE);
        videoView.setRoundCorner(8f);
        videoBuilder = new GSYVideoOptionBuilder();
    }

    @Override
    public void bind(AnchorDetailBean anchor, int position) {
        // The grade is converted to a String first, so MessageFormat inserts the text unchanged. A
        // number argument would instead get MessageFormat's number formatting, which turns 1000
        // into a grouped form.
        String level = MessageFormat.format("LV{0}", String.valueOf(anchor.getWealthValueGrade()));
        levelView.setText(level);

        int levelDrawable = ImageUtils.getLevelIcon((int) anchor.getWealthValueGrade());
        levelBgView.setBackgroundResource(levelDrawable);

        nameView.setText(anchor.getNickName());

        stateView.setText(anchor.getSignature());

        if (UserSessionManager.getInstance().isFemaleUser()) {
            // parseInt throws NumberFormatException when the status is null or not numeric, so
            // bind() needs a numeric status string. For female users the view is hidden only for
            // status 1; for other users its visibility is left as it was.
            int userOnlineStatus = Integer.parseInt(anchor.getUserOnlineStatus());
            onlineStatusView.setVisibility(userOnlineStatus == 1 ? View.GONE : View.VISIBLE);
        }
        // The status code is reduced by spanForGrade before it reaches the view; for example,
        // status 5 becomes 2.
        onlineStatusView.setOnlineStatus(spanForGrade(Integer.parseInt(anchor.getUserOnlineStatus())));

        videoIcon.setVisibility(View.GONE);
        // The listener captures this bind's anchor, so a click calls the anchor currently shown,
        // starting from the activity on top of the stack.
        videoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = ActivityUtils.getInstance().getTopActivity();
                ChatCallManager.getInstance().startCall(activity, anchor.getUserId(), anchor.getImAccount(), false, 0);
            }
        });
        Picasso picasso = ImageLoader.getInstance().getPicasso();
        // An empty or null avatar URL loads the bundled default directly; otherwise the same
        // default is the placeholder while the URL loads. Both paths resize to the constructor's
        // size, then center-crop and round with the same radius.
        if (TextUtils.isEmpty(anchor.getAvatar())) {
            picasso.load(female ? R.drawable.icon_recommend_woman : R.drawable.icon_recommend_man)
                    .resize(imageWidth, imageHeight)
                    .centerCrop()
                    .transform(new RoundedTransform(cornerRadius))
                    .into(avatarView);
        } else {
            picasso.load(anchor.getAvatar())
                    .placeholder(female ? R.drawable.icon_recommend_woman : R.drawable.icon_recommend_man)
                    .resize(imageWidth, imageHeight)
                    .centerCrop()
                    .transform(new RoundedTransform(cornerRadius))
                    .into(avatarView);
        }

        if (UserSessionManager.getInstance().isFemaleUser()) {
            // Only for female users is price visibility tied to pay test mode. For everyone else
            // it keeps its layout value, while the text below is set for every user.
            priceView.setVisibility(UserSessionManager.payTestMode ? View.VISIBLE : View.GONE);
        }
        // For example, a price of "30" becomes "30币/分" with the unit part drawn smaller; see
        // buildPriceText.
        SpannableStringBuilder formattedPrice = buildPriceText(anchor.getVideoUnitPriceNumber());
        priceView.setText(formattedPrice);

        sexBgView.setBackgroundResource(isFemale(anchor.getSex()) ? R.drawable.sex_bg_man : R.drawable.sex_bg_woman);
        String sex = anchor.getSex();
        sexIcon.setImageResource(isFemale(sex) ? R.drawable.icon_sex_man : R.drawable.icon_sex_woman);
        String ageStr = StringUtils.stringOrDefault(anchor.getAge());
        ageView.setText(ageStr);


        // Everything in this block runs only for anchors whose bean asks for video; the stars line
        // at the end runs for every item.
        if (anchor.showVideo()) {
            Map<String, String> header = new HashMap<String, String>();
            // This map is sent with the video request through setMapHeadData below.
            header.put("ee", "33");

            // Turns off touch gestures, auto rotation, the full-screen animation and the landscape
            // and full-screen locks, enables caching while playing, and passes this holder's tag
            // and the adapter position to the player.
            videoBuilder.setIsTouchWiget(false)
                    .setUrl(anchor.getVideoUrl())
                    .setVideoTitle("")
                    .setCacheWithPlay(true)
                    .setRotateViewAuto(false)
                    .setLockLand(false)
                    .setPlayTag(tag)
                    .setAutoFullWithSize(false)
                    .setMapHeadData(header)
                    .setShowFullAnimation(false)
                    .setNeedLockFull(false)
                    .setPlayPosition(position)
                    .setVideoAllCallBack(new GSYSampleCallBack() {
                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                        }

                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                            super.onEnterFullscreen(url, objects);
                        }
                    }).build(videoView);

            // This callback carries the behaviour: it mutes on prepare, hides the thumbnail and
            // opens the detail screen on a blank tap. Every other event is only logged.
            videoView.setVideoAllCallBack(new VideoAllCallBack() {

                @Override
                public void onStartPrepared(String s, Object... objects) {
                    GSYVideoType.setShowType(4);
                    LogUtils.log("onStartPrepared");
                }

                @Override
                public void onPrepared(String url, Object... objects) {
                    LogUtils.log("onPrepared");
                    // Muting happens once the player reports prepared, when its underlying player
                    // exists, so previews in the grid play without sound.
                    videoView.getGSYVideoManager().getPlayer().setNeedMute(true);
                    // The thumbnail stays over the player for 200 ms after prepare before it is
                    // hidden. Posting through thumbView runs the hide on the view's UI thread.
                    thumbView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            thumbView.setVisibility(View.GONE);
                        }
                    }, 200);
                }

                @Override
                public void onClickStartIcon(String url, Object... objects) {
                    LogUtils.log("onClickStartIcon");
                }

                @Override
                public void onClickStartError(String url, Object... objects) {
                    LogUtils.log("onClickStartError");
                }

                @Override
                public void onClickStop(String s, Object... objects) {
                    LogUtils.log("onClickStop");
                }

                @Override
                public void onClickStopFullscreen(String s, Object... objects) {
                    LogUtils.log("onClickStopFullscreen");
                }

                @Override
                public void onClickResume(String s, Object... objects) {
                    LogUtils.log("onClickResume");
                }

                @Override
                public void onClickResumeFullscreen(String s, Object... objects) {
                    LogUtils.log("onClickResumeFullscreen");
                }

                @Override
                public void onClickSeekbar(String s, Object... objects) {
                    LogUtils.log("onClickSeekbar");
                }

                @Override
                public void onClickSeekbarFullscreen(String s, Object... objects) {
                    LogUtils.log("onClickSeekbarFullscreen");
                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    LogUtils.log("onAutoComplete");
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                    LogUtils.log("onEnterFullscreen");
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    LogUtils.log("onQuitFullscreen");
                }

                @Override
                public void onQuitSmallWidget(String s, Object... objects) {
                    LogUtils.log("onQuitSmallWidget");
                }

                @Override
                public void onEnterSmallWidget(String s, Object... objects) {
                    LogUtils.log("onEnterSmallWidget");
                }

                @Override
                public void onTouchScreenSeekVolume(String s, Object... objects) {
                    LogUtils.log("onTouchScreenSeekVolume");
                }

                @Override
                public void onTouchScreenSeekPosition(String s, Object... objects) {
                    LogUtils.log("onTouchScreenSeekPosition");
                }

                @Override
                public void onTouchScreenSeekLight(String s, Object... objects) {
                    LogUtils.log("onTouchScreenSeekLight");
                }

                @Override
                public void onPlayError(String s, Object... objects) {
                    LogUtils.log("onPlayError");
                }

                @Override
                public void onClickStartThumb(String s, Object... objects) {
                    LogUtils.log("onClickStartThumb");
                }

                @Override
                public void onClickBlank(String s, Object... objects) {
                    // the detail screen lives in the app module, so it is looked up by name
                    try {
                        // The anchor is the one captured by this bind, so the detail screen
                        // receives the id and avatar of the item now shown. If the class cannot be
                        // found, the stack trace is printed and nothing opens.
                        Activity activity = ActivityUtils.getInstance().getTopActivity();
                        Class<?> cls = Class.forName("com.qw.yjlive.AnchorDetailActivity");
                        Intent intent = new Intent(activity, cls);
                        intent.putExtra("anchor_id", anchor.getUserId());
                        intent.putExtra("anchor_avatar", anchor.getAvatar());
                        activity.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClickBlankFullscreen(String s, Object... objects) {
                    LogUtils.log("onClickBlankFullscreen");
                }
            });
            // Looping restarts the preview automatically when it reaches its end.
            videoView.setLooping(true);
            String url = anchor.getVideoUrl();
            if (!TextUtils.isEmpty(url)) {
                // The URL is also stored as the view's tag. The true argument to setUp enables
                // caching while playing, matching the builder setting.
                videoView.setTag(url);
                videoView.setUp(url, true, "");
                // The thumbnail is shown only when an image URL exists; otherwise thumbView keeps
                // whatever visibility it had from earlier binds.
                if (!TextUtils.isEmpty(anchor.getImgUrl()) && thumbView != null) {
                    thumbView.setVisibility(View.VISIBLE);
                    Glide.with(thumbView)
                            .load(anchor.getImgUrl())
                            .into(new CustomTarget() {
                                @Override
                                public void onResourceReady(Object resource, Transition transition) {
                                    setResource((Drawable) resource, transition);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {

                                }

                                public void setResource(Drawable resource, Transition<? super Drawable> transitions) {
                                    thumbView.setImageDrawable(resource);
                                }
                            });
                }
            } else {
                // Without a video URL the player is kept hidden and the thumbnail is not touched.
                videoView.setVisibility(View.INVISIBLE);
            }

        }

        starsView.setRecommendStars(anchor.getStarLevel());

    }

    /**
     * True only for the exact string "0"; null or any other value returns false.
     */
    private boolean isFemale(String sex) {
        return TextUtils.equals("0", sex);
    }

    /**
     * The whole string is built first, and then everything from the unit character to the end is
     * sized 11dp while the digits keep the view's size. For "30", "30币/分" has the unit at index 2,
     * so indices 2 to 5 are resized. EXCLUSIVE_INCLUSIVE also extends the span over text appended
     * later.
     */
    private SpannableStringBuilder buildPriceText(String digits) {
        SpannableStringBuilder spanPrice = new SpannableStringBuilder();
        spanPrice.append(MessageFormat.format("{0}币/分", digits));
        int pos = spanPrice.toString().indexOf("币");
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(11, true);
        spanPrice.setSpan(sizeSpan, pos, spanPrice.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanPrice;
    }

    // maps the anchor's online status code to the state shown by the status view
    private int spanForGrade(int status) {
        int span;
        // Codes 1 and 2 map to 3, codes 3 and 5 to 2, and codes 4 and 6 to 1. Any other code falls
        // back to 3, the same as 1 and 2.
        switch (status) {
            case 1:
            case 2:
                span = 3;
                break;
            case 3:
            case 5:
                span = 2;
                break;
            case 4:
            case 6:
                span = 1;
                break;
            default:
                span = 3;
                break;
        }
        return span;
    }

}
