/*
 * Binds one anchor record into a grid cell that shows a cover image, avatar, age and sex badge,
 * status icon, per-minute price, a voice-intro button and a looping, muted video preview. The
 * constructor sizes the video and cover views once and reads the session user's sex. Each bind
 * stores the record in anchor, configures the shared video builder, then gives the video view its
 * own callback that switches speakerphone around preparation and hides the cover 200 ms after the
 * video is prepared. Tapping the voice background plays the stored record's voice clip and drives
 * a frame animation from the player's prepared and completion events.
 */
package com.qw.commonutilslib.holders;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.ImageUtils;
import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.MediaUrlUtils;
import com.qw.commonutilslib.R;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.c.TwoButtonListener;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.ScreenUtils;
import com.qw.commonutilslib.utils.StringUtils;
import com.qw.commonutilslib.utils.voice.VoiceInfo;
import com.qw.commonutilslib.utils.voice.VoiceMediaPlayerManager;
import com.qw.commonutilslib.widget.CircleImageView;
import com.qw.commonutilslib.widget.MultiSampleVideo;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.HashMap;
import java.util.Map;

public class MatchChatGridViewHolder extends BaseHolder<AnchorDetailBean> implements View.OnClickListener {

    /**
     * Passed to the video builder as the play tag, so entering and leaving full screen keep player
     * state under this name.
     */
    public final String tag = "MatchChatGridViewHolder";
    private CircleImageView avatarView;
    private MultiSampleVideo videoView;
    private ImageView statusView;
    private TextView nameView;
    private TextView ageView;
    private TextView levelView;
    private TextView priceView;
    // 图片
    public ImageView picView;
    // voice
    private ImageView voiceBgView;
    private ImageView voiceView;
    /**
     * Set by startVoiceAnim; stopVoiceAnim only stops it and resets the icon once it is non-null,
     * so nothing happens before the first clip has been prepared.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Fetched lazily on the first setSpeakerOn call and reused after that.
     */
    private AudioManager audioManager;
    /**
     * One builder per holder, reused across binds; each bind sets every option again before build.
     */
    private GSYVideoOptionBuilder videoPlayer;
    /**
     * Set once in the constructor: true only when the session user's sex is "0", and false when
     * there is no session user info.
     */
    private boolean isMale = false;
    /**
     * Last record passed to bind; playVoice reads its voice tag when the voice background is
     * tapped.
     */
    AnchorDetailBean anchor;

    public MatchChatGridViewHolder(int layoutType, ViewGroup container, Context context) {
        super(layoutType, container, context);
        avatarView = (CircleImageView) itemView.findViewById(R.id.civ_avatar);
        videoView = (MultiSampleVideo) itemView.findViewById(R.id.ecv_video);
        picView = (ImageView) itemView.findViewById(R.id.niv_anchor_pic);
        statusView = (ImageView) itemView.findViewById(R.id.iv_anchor_status);
        nameView = (TextView) itemView.findViewById(R.id.tv_anchor_name);
        ageView = (TextView) itemView.findViewById(R.id.tv_age);
        levelView = (TextView) itemView.findViewById(R.id.tv_level);
        priceView = (TextView) itemView.findViewById(R.id.tv_price);
        voiceBgView = (ImageView) itemView.findViewById(R.id.iv_voice_bg);// 声音背景
        voiceView = (ImageView) itemView.findViewById(R.id.iv_voice);// voice
        voiceBgView.setOnClickListener(this);
        // 修改视频， 图片控件大小
        int width = (ScreenUtils.getRealWidth() - DensityUtils.dp2px(Utils.getApp(), 15.0F)) / 2;// 获取屏幕一半大小
        float scaleY = 1.4f;
        // The same LayoutParams object is modified in place and given to both views, so the video
        // and the cover always have the same size.
        ViewGroup.LayoutParams layoutParams = picView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (width * scaleY);
        videoView.setLayoutParams(layoutParams);
        picView.setLayoutParams(layoutParams);
        // 判断是否男用户， 0 男生， 1 女生
        UserDetailInfoBean userInfo = UserSessionManager.getInstance().getUserInfo();
        if (userInfo != null) {
            isMale = TextUtils.equals("0", userInfo.getSex());
        }
        videoPlayer = new GSYVideoOptionBuilder();
    }

    @Override
    public void bind(final AnchorDetailBean record, final int position) {
        anchor = record;
        // 判断性别， 设置背景
        ageView.setBackgroundResource(isFemale(record.getSex())
                ? R.drawable.icon_mine_female_bg
                : R.drawable.icon_mine_male_bg);
        String age = StringUtils.stringOrDefault(record.getAge());
        ageView.setText(age);
        Drawable drawable = Utils.getApp().getResources().getDrawable(isFemale(record.getSex())
                ? R.drawable.icon_sex_woman
                : R.drawable.icon_sex_man);
        // setCompoundDrawables uses the bounds set here rather than the drawable's intrinsic size,
        // so the icon is drawn 8dp square.
        drawable.setBounds(0, 0, DensityUtils.dp2px(Utils.getApp(), 8.0F), DensityUtils.dp2px(Utils.getApp(), 8.0F));
        ageView.setCompoundDrawablePadding(DensityUtils.dp2px(Utils.getApp(), 2.0F));//设置图片和text之间的间距
        ageView.setCompoundDrawables(drawable, null, null, null);
        nameView.setText(record.getNickName());
        // 设置主播状态
        int statusIcon = ImageUtils.getStatusIcon(record.getStatus());
        statusView.setImageResource(statusIcon);
        // 显示视频通话价格
        if (!TextUtils.isEmpty(record.getVideoUnitPriceNumber())) {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(record.getVideoUnitPriceNumber() + "聊币/分钟");// 一分钟多少聊币
        } else {
            // INVISIBLE keeps the price view's space, so cells without a price keep the same
            // layout.
            priceView.setVisibility(View.INVISIBLE);
        }
        // 是否有语音
        if (!TextUtils.isEmpty(record.getVoiceTag())) {
            voiceBgView.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.VISIBLE);
        } else {
            voiceBgView.setVisibility(View.INVISIBLE);
            voiceView.setVisibility(View.INVISIBLE);
        }
        // 加载显示封面
        picView.setVisibility(View.VISIBLE);
        Glide.with(picView).load(record.getImg_url()).into(picView);
        // 加载显示头像
        Glide.with(avatarView)
                .load(record.getAvatar())
                .apply(new RequestOptions()
                        .placeholder(isFemale(record.getSex()) ? R.drawable.icon_recommend_woman
                                : R.drawable.icon_recommend_man)
                        .error(isFemale(record.getSex()) ? R.drawable.icon_recommend_woman
                                : R.drawable.icon_recommend_man))
                .into(avatarView);
        // Passed to the builder as request headers for the video request.
        Map<String, String> header = new HashMap<>();
        header.put("ee", "33");
        // 加载视频
        videoPlayer.setIsTouchWiget(false)
                .setUrl(record.getVideoUrl()) //设置播放的视频地址，Url
                .setVideoTitle("") //设置视频标题
                .setCacheWithPlay(true) // 边播放边缓冲 （优化播放时长显示）
                .setRotateViewAuto(false) // 设置是否启用全屏时旋转视图
                .setLockLand(false) // 设置全屏是否锁定为横屏
                .setPlayTag(tag) // 设置播放标签， 相同标签进入全屏/退出全屏时保持状态
                .setAutoFullWithSize(false) //设置退出全屏时是否与进入时一致
                .setMapHeadData(header) // 设置请求头， 可用于配置一些防盗规则
                .setShowFullAnimation(false) //设置全屏动画
                .setNeedLockFull(false) // 设置是否需要调整全屏
                .setPlayPosition(position) // 设置播放位置标识， 可用于区分播放位置， 注意保持唯一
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
                })
                .build(videoView);// 构建加载到控件

        // Set right after build and attached to the view itself; this is the callback that handles
        // preparation, blank taps and the debug logging.
        videoView.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
                // A static GSYVideoType setting, so it affects every GSY player in the app and not
                // only this cell.
                GSYVideoType.setShowType(4);
                LogUtils.debug("onStartPrepared");
                // 修改视频加载Prepare前声音
                setSpeakerOn(false);
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                LogUtils.debug("onPrepared");
                // The preview plays muted once it is prepared.
                videoView.getGSYVideoManager().getPlayer().setNeedMute(true);
                // Posted on picView, so the runnable runs on the main thread 200 ms later. It
                // turns speakerphone on and then hides the cover so the video shows through.
                picView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setSpeakerOn(true);// 开启免提， 修改视频加载Prepared后声音
                        picView.setVisibility(View.GONE);// 隐藏封面
                    }
                }, 200L);
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                LogUtils.debug("onClickStartIcon");
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                LogUtils.debug("onClickStartError");
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                LogUtils.debug("onClickStop");
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                LogUtils.debug("onClickStopFullscreen");
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                LogUtils.debug("onClickResume");
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                LogUtils.debug("onClickResumeFullscreen");
            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {
                LogUtils.debug("onClickSeekbar");
            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {
                LogUtils.debug("onClickSeekbarFullscreen");
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                LogUtils.debug("onAutoComplete");
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                LogUtils.debug("onEnterFullscreen");
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                LogUtils.debug("onQuitFullscreen");
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
                LogUtils.debug("onQuitSmallWidget");
            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {
                LogUtils.debug("onEnterSmallWidget");
            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
                LogUtils.debug("onTouchScreenSeekVolume");
            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {
                LogUtils.debug("onTouchScreenSeekPosition");
            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {
                LogUtils.debug("onTouchScreenSeekLight");
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                LogUtils.debug("onPlayError");
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {
                LogUtils.debug("onClickStartThumb");
            }

            @Override
            public void onClickBlank(String url, Object... objects) {
                // Only when UserSessionManager.payTestMode is true; otherwise a tap on the blank
                // area does nothing.
                if (UserSessionManager.payTestMode) {
                    DialogUtils.showMatchChatDialog(record, new TwoButtonListener() {
                        @Override
                        public void rightClick() {
                            Activity activity = ActivityUtils.getInstance().getTopActivity();
                            // Starts a call from the current top activity to the user id and IM
                            // account of the record captured by this bind.
                            ChatCallManager.getInstance().startCall(activity, record.getUserId(), record.getImAccount(), false, 1);
                        }

                        @Override
                        public void leftClick() {
                        }
                    });
                }
            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {
                LogUtils.debug("onClickBlankFullscreen");
            }
        });
        // Looping makes the preview restart when it ends instead of stopping.
        videoView.setLooping(true);
        String videoUrl = record.getVideo_url();
        // setUp runs only for a non-empty video_url, but startPlayLogic is called either way.
        if (!TextUtils.isEmpty(videoUrl)) {
            videoView.setUp(videoUrl, true, "");
        }
        videoView.startPlayLogic();
    }

    private boolean isFemale(String sex) {
        return TextUtils.equals(sex, "1");
    }

    @Override
    public void onClick(View view) {
        // Only voiceBgView registers this holder as its click listener, in the constructor.
        if (view == voiceBgView) {
            playVoice();
        }
    }

    private void playVoice() {
        // Returns at once when the bound record has no voice tag. Otherwise the full URL comes
        // from MediaUrlUtils and is passed together with the raw tag to the shared player manager.
        final String voiceTag = anchor.getVoiceTag();
        if (TextUtils.isEmpty(voiceTag)) {
            return;
        }
        VoiceInfo voiceInfo = new VoiceInfo(MediaUrlUtils.getFullUrl(voiceTag), voiceTag, 3);
        // On completion the animation stops and the static icon returns; the prepared listener
        // below starts the animation.
        VoiceMediaPlayerManager.getInstance(context).play(voiceInfo, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopVoiceAnim(MatchChatGridViewHolder.this.voiceView);
            }
        });
        // 准备音频
        VoiceMediaPlayerManager.getInstance(context)
                .setPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        startVoiceAnim(MatchChatGridViewHolder.this.voiceView);
                    }
                });
    }

    private void startVoiceAnim(ImageView voiceView) {
        if (voiceView != null) {
            voiceView.setImageResource(R.anim.voice_anim_left);
            // The cast works because R.anim.voice_anim_left is used as the image resource, which
            // yields an AnimationDrawable.
            animationDrawable = (AnimationDrawable) voiceView.getDrawable();
            animationDrawable.start();
        }
    }

    private void stopVoiceAnim(ImageView voiceView) {
        // Stops the frame animation and puts back the static icon, but only once startVoiceAnim
        // has run at least once.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        if (animationDrawable != null) {
            voiceView.setImageResource(R.drawable.icon_voice_left_3);
        }
    }

    /**
     * 切换扬声器
     */
    private void setSpeakerOn(boolean isOpen) {
        // Both branches set MODE_IN_CALL; only the speakerphone flag differs.
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        if (isOpen) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(false);
        }
    }
}
