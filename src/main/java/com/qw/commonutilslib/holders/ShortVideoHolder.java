/*
 * Binds one full-screen short-video page of an anchor feed. bind first gets the video size, either
 * from the bean's width and height strings or by reading the remote file's metadata. It then picks
 * the thumbnail scale type, fills the profile views and tags, and wires taps to call, chat, gift
 * and detail actions. Next it configures the GSY player on the shared builder and starts playback
 * at once when the adapter has marked this position through setPendingPlayPosition. videoWidth and
 * videoHeight outlive each bind and are read again later by the player's prepare callback. A tap
 * or double tap on the gesture layer toggles pause and resume.
 */
package com.qw.commonutilslib.holders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.R;
import com.qw.commonutilslib.StatusBarUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.ImageLoader;
import com.qw.commonutilslib.ImageUtils;
import com.qw.commonutilslib.utils.StringUtils;
import com.qw.commonutilslib.widget.CircleImageView;
import com.qw.commonutilslib.widget.EmptyControlVideo;
import com.qw.commonutilslib.widget.GestureView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortVideoHolder extends BaseHolder<AnchorDetailBean>{

    //gsy video view
    private EmptyControlVideo videoView;
    private ImageView thumbView;
    private CircleImageView avatarView;
    private TextView nameView;
    private ImageView statusView;
    private View sexBgView;
    private ImageView sexView;
    private TextView ageView;
    private ImageView msgView;
    private ImageView playStatusView;
    private TextView descView;
    private LinearLayout tagsLayout;
    private ImageView invitationView;
    private ImageView giftNoticeView;
    private View bottomBgView;
    private ImageView giftView;
    private GestureView gestureView;
    private View detailBgView;
    /**
     * One option builder is kept per holder; each bind rewrites its options and builds them into
     * the same video view.
     */
    private GSYVideoOptionBuilder player;
    public final String tag = "ShortVideoHolder";

    private OnItemClickListener itemClickListener;
    private Picasso picasso;
    private LinearLayout.LayoutParams tagLayoutParams;

    /**
     * These hold the last size found and are read again when playback prepares, so they must be
     * set before the player is configured.
     */
    private float videoWidth = 0;
    private float videoHeight = 0;
    /**
     * The field starts at 0, so if no pending position is ever set, the first bind at position 0
     * starts playing.
     */
    private int pendingPlayPosition;

    public ShortVideoHolder(int itemType, ViewGroup parent, Context context) {
        super(itemType, parent, context);
        videoView = (EmptyControlVideo) itemView.findViewById(R.id.video_view);
        thumbView = (ImageView) itemView.findViewById(R.id.img_thumb);
        avatarView = (CircleImageView) itemView.findViewById(R.id.civ_avatar);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        statusView = (ImageView) itemView.findViewById(R.id.iv_anchor_status);
        sexBgView = itemView.findViewById(R.id.view_sex_bg);
        sexView = (ImageView) itemView.findViewById(R.id.iv_sex);
        ageView = (TextView) itemView.findViewById(R.id.tv_age);
        msgView = (ImageView) itemView.findViewById(R.id.iv_msg);
        playStatusView = (ImageView) itemView.findViewById(R.id.iv_play_status);
        descView = (TextView) itemView.findViewById(R.id.tv_desc);
        tagsLayout = (LinearLayout) itemView.findViewById(R.id.ll_tabs);
        invitationView = (ImageView) itemView.findViewById(R.id.iv_invitation);
        giftNoticeView = (ImageView) itemView.findViewById(R.id.iv_gift_notice);
        bottomBgView = itemView.findViewById(R.id.short_video_bottom_bg);
        giftView = (ImageView) itemView.findViewById(R.id.iv_gift);
        gestureView = (GestureView) itemView.findViewById(R.id.gesture_control_view);
        detailBgView = itemView.findViewById(R.id.anchor_detail_bg);
        picasso = ImageLoader.getInstance().getPicasso();
        //tags
        tagLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tagLayoutParams.setMargins(0, 0, DensityUtils.dp2px(context,10), 0);
        // On API 19 and later, the status bar height is added to the avatar's top margin; the cast
        // needs the avatar's parent to be a ConstraintLayout.
        if (Build.VERSION.SDK_INT >= 19) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) avatarView.getLayoutParams();
            layoutParams.topMargin += StatusBarUtils.getStatusBarHeight(context);
            avatarView.setLayoutParams(layoutParams);
        }
        player = new GSYVideoOptionBuilder();
        // The static payTestMode flag is read only here, so a later change does not affect holders
        // that already exist.
        bottomBgView.setVisibility(UserSessionManager.payTestMode ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void bind(final AnchorDetailBean data, final int position) {
        // Both strings must be non-empty; non-numeric text makes Float.parseFloat throw
        // NumberFormatException out of bind.
        if (!TextUtils.isEmpty(data.getWidth()) &&
                !TextUtils.isEmpty(data.getHeight())) {
            videoWidth = Float.parseFloat(data.getWidth());
            videoHeight = Float.parseFloat(data.getHeight());
        }else {
            // Without stored sizes, the metadata is read from the video URL synchronously on the
            // calling thread before anything else is bound.
            int[] videoSizes = extractVideoSize(data.getVideoUrl());
            if (videoSizes.length != 2) {
                return;
            }
            videoWidth = videoSizes[0];
            videoHeight = videoSizes[1];
        }

        // For example, 1280x720 counts as landscape and uses FIT_CENTER. A portrait video, a
        // square video, or 0x0 from a failed metadata read uses CENTER_CROP.
        if (videoWidth > videoHeight) {
            applyScaleType(false);
        } else {
            applyScaleType(true);
        }
        // The show type is a global GSY setting; it is set to 4 here, and onStartPrepared switches
        // it to 0 for landscape videos.
        GSYVideoType.setShowType(4);
        picasso.load(data.getAvatar()).into(avatarView);
        nameView.setText(data.getNickName());
        // A null or non-numeric online status makes Integer.valueOf throw.
        statusView.setImageResource(ImageUtils.getStatusIcon(Integer.valueOf(data.getUserOnlineStatus())));
        // Only the exact sex string "0" is treated as a man; null or any other value gets the
        // woman styling.
        boolean isMan = TextUtils.equals("0",data.getSex());
        sexBgView.setBackgroundResource(isMan ? R.drawable.sex_bg_man :
                R.drawable.sex_bg_woman);
        sexView.setImageResource(isMan ? R.drawable.icon_sex_man :
                R.drawable.icon_sex_woman);
        String age = StringUtils.stringOrDefault(data.getAge());
        ageView.setText(age);
        String img = data.getImgUrl();
        // Loading into the view itself drops a load still pending from an earlier bind. With no
        // imgUrl the thumbnail is cleared and keeps the visibility left by an earlier bind.
        if (!TextUtils.isEmpty(img)) {
            thumbView.setVisibility(View.VISIBLE);
            Glide.with(thumbView).load(img).into(thumbView);
        } else {
            Glide.with(thumbView).clear(thumbView);
        }
        msgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat(data, v);
            }
        });
        bottomBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImChat(data, v);
            }
        });
        // A null or empty tag description becomes null, and fillTags then clears the tag row.
        List<String> tags = splitTags(data.getTagDesc());
        fillTags(tagsLayout, tags);
        final String videoUrl = data.getVideoUrl();
        
        giftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchItemClick(data, position, v);
            }
        });
        descView.setText(data.getSignature());
        detailBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAnchorDetail(data, v);
            }
        });

        // Each bind schedules another flash of the invitation icon 5 s later; earlier posts are
        // not cancelled, so a recycled holder can flash for an old bind too.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                flashInvitation();
            }
        }, 5000);

        // This map is sent with the video request as header data through setMapHeadData.
        Map<String, String> header = new HashMap<>();
        header.put("ee", "33");
        // The play tag and position identify this view to GSY's video manager for the given
        // adapter position.
        player.setIsTouchWiget(false)
                .setUrl(data.getVideoUrl())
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
                        // autoRefresh is a static session flag; when set, the video is paused and
                        // every GSY video is released as soon as it is prepared.
                        if (UserSessionManager.autoRefresh) {
                            videoView.onVideoPause();
                            com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                        }
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                    }
                })
                .build(videoView);

        // Because this is set after build, it is the callback that runs; it mostly logs the
        // events.
        videoView.setVideoAllCallBack(new VideoAllCallBack(){

            @Override
            public void onStartPrepared(String url, Object... objects) {
                LogUtils.d("onStartPrepared");
                // The size is read at prepare time, so it reflects the last completed bind of this
                // holder.
                if (videoWidth > videoHeight) {
                    GSYVideoType.setShowType(0);
                } else {
                    GSYVideoType.setShowType(4);
                }
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                LogUtils.d("onPrepared");
                // This callback replaces the builder's, so the autoRefresh pause is made here too.
                if (UserSessionManager.autoRefresh) {
                    videoView.onVideoPause();
                    com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                }
                // The thumbnail is hidden 200 ms after the video is prepared; bind shows it again
                // only when the next item has an imgUrl.
                thumbView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        thumbView.setVisibility(View.GONE);
                    }
                }, 200);
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                LogUtils.d("onClickStartIcon");
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                LogUtils.d("onClickStartError");
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                LogUtils.d("onClickStop");
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                LogUtils.d("onClickStopFullscreen");
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                LogUtils.d("onClickResume");
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                LogUtils.d("onClickResumeFullscreen");
            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {
                LogUtils.d("onClickSeekbar");
            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {
                LogUtils.d("onClickSeekbarFullscreen");
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                LogUtils.d("onAutoComplete");
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                LogUtils.d("onEnterFullscreen");
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                LogUtils.d("onQuitFullscreen");
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
                LogUtils.d("onQuitSmallWidget");
            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {
                LogUtils.d("onEnterSmallWidget");
            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
                LogUtils.d("onTouchScreenSeekVolume");
            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {
                LogUtils.d("onTouchScreenSeekPosition");
            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {
                LogUtils.d("onTouchScreenSeekLight");
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                LogUtils.d("onPlayError");
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {
                LogUtils.d("onClickStartThumb");
            }

            @Override
            public void onClickBlank(String url, Object... objects) {
                LogUtils.d("onClickBlank===" + videoView.getCurrentState());
            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {
                LogUtils.d("onClickBlankFullscreen");
            }
        });

        // The video loops, and the true flag in setUp caches the video while it plays.
        videoView.setLooping(true);
        videoView.setUp(videoUrl, true, "");
        // When the bound position is the one the adapter marked, playback starts at once. The mark
        // is then cleared to -1, so a rebind of the same position does not start again on its own.
        if (pendingPlayPosition == position) {
            videoView.startPlayLogic();
            pendingPlayPosition = -1;
        }

        // Each bind installs a new listener whose playing flag starts true, even when the video
        // was not auto-started.
        gestureView.setOnGestureListener(new GestureView.GestureCallback() {

            boolean playing = true;
            int count = 0;

            @Override
            public void onLongPress() {
            }

            @Override
            public void onSingleTap() {
                playStatusView.setVisibility(playing ? View.VISIBLE : View.GONE);
                if (playing) {
                    playStatusView.setVisibility(View.VISIBLE);
                    videoView.onVideoPause();
                    playing = false;
                } else {
                    playStatusView.setVisibility(View.GONE);
                    // Resume goes through the player's video manager directly, while pause goes
                    // through the view.
                    videoView.getGSYVideoManager().start();
                    playing = true;
                }
            }

            @Override
            public void onDoubleTap() {
                // A double tap has the same pause and resume effect as a single tap.
                playStatusView.setVisibility(playing ? View.VISIBLE : View.GONE);
                if (playing) {
                    playStatusView.setVisibility(View.VISIBLE);
                    videoView.onVideoPause();
                    playing = false;
                } else {
                    playStatusView.setVisibility(View.GONE);
                    videoView.getGSYVideoManager().start();
                    playing = true;
                }
            }

            @Override
            public void onFling(float velocityX, float velocityY) {
            }
        });
    }

    /**
     * Crop mode fills the view and cuts off the edges; otherwise the whole frame is fitted inside
     * the view.
     */
    private void applyScaleType(boolean crop) {
        if (thumbView != null) {
            thumbView.setScaleType(crop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        }
    }

    private static void openChat(AnchorDetailBean anchor, View view) {
        Activity top = ActivityUtils.getInstance().getTopActivity();
        // A video call passes the anchor's user id in string form as the second id and mode 0.
        ChatCallManager.getInstance().startCall(top, anchor.getUserId(),String.valueOf(anchor.getUserId()),false,0);
    }


    private  static void openImChat(AnchorDetailBean anchor, View view) {
        Activity top = ActivityUtils.getInstance().getTopActivity();
        // The IM entry passes the anchor's IM account instead of the id and mode 1.
        ChatCallManager.getInstance().startCall(top, anchor.getUserId(),anchor.getImAccount(),false,1);
    }

    private void dispatchItemClick(final AnchorDetailBean data, final int position, View v) {
        // Gift taps do nothing until setItemClickListener has been called.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, data, position);
        }
    }


    private static void openAnchorDetail(AnchorDetailBean anchor, View view) {
        try {
            Activity top = ActivityUtils.getInstance().getTopActivity();
            // The detail activity is resolved by name at run time; a missing class is printed, and
            // no screen opens.
            Class<?> clz = Class.forName("com.qw.yjlive.AnchorDetailActivity");
            Intent intent = new Intent(top, clz);
            intent.putExtra("anchor_id", anchor.getUserId());
            intent.putExtra("anchor_avatar", anchor.getAvatar());
            top.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }


    private void flashInvitation() {
        invitationView.setVisibility(View.VISIBLE);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
               invitationView.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * Rebuilds the tag row from scratch on each bind, so tags from an earlier bind never stay
     * behind.
     */
    private void fillTags(LinearLayout tagsLayout, List<String> tags) {
        if (tags == null || tags.size() == 0) {
            tagsLayout.removeAllViews();
            return;
        }
        tagsLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams tagLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixels, so this gap is 8 px on every screen density, while the
        // padding below is converted from dp.
        tagLayoutParams.setMargins(8, 0, 0, 0);
        tagsLayout.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            // Only the first four tags are shown; for example, "a,b,c,d,e" shows a, b, c and d.
            if (i < 4) {
                String tag = tags.get(i);
                TextView textView = new TextView(context);
                textView.setPadding(DensityUtils.dp2px(context,8), DensityUtils.dp2px(context,3), DensityUtils.dp2px(context,8), DensityUtils.dp2px(context,3));
                textView.setIncludeFontPadding(false);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                textView.setTextColor(context.getResources().getColor(R.color.base_color_white));
                textView.setBackgroundResource(R.drawable.tag_bg_gray);
                textView.setText(tag);
                textView.setLayoutParams(tagLayoutParams);
                tagsLayout.addView(textView);
            }
        }
    }

    /**
     * The string is split on commas into a fixed-size list. Empty middle entries stay, so "a,,b"
     * gives three tags, while trailing empty entries are dropped by String.split.
     */
    public List<String> splitTags(String tags) {
        if (!TextUtils.isEmpty(tags)) {
            return Arrays.asList(tags.split(","));
        }
        return null;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setPendingPlayPosition(int position) {
        this.pendingPlayPosition = position;
    }

    /**
     * Returns {width, height} from the remote file's metadata. If anything fails, including a null
     * URL or a missing size field, the exception is logged and the array stays {0, 0}.
     */
    private int[] extractVideoSize(String url) {
        int[] sizes = new int[2];
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            if (url != null) {
                Map<String, String> headers = new HashMap<>();
                String ua = "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) " +
                        "AppleWebKit/533.1 (KHTML, like Gecko) " +
                        "Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1";
                // A fixed browser User-Agent header is sent with the metadata request.
                headers.put("User-Agent", ua);
                retr.setDataSource(url, headers);
            }
            retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            LogUtils.d("HZL", "width === " + width);
            LogUtils.d("HZL", "height === " + height);
            sizes[0] = Integer.parseInt(width);
            sizes[1] = Integer.parseInt(height);
        } catch (Exception e) {
            LogUtils.d("TAG", "MediaMetadataRetriever exception " + e);
        } finally {
            // The retriever is released in every case, whether or not reading succeeded.
            try { retr.release(); } catch (java.io.IOException ignored) { }
        }
        return sizes;
    }

}
