/*
 * Top notification banner for an incoming chat message. It shows the sender's avatar, nickname,
 * age, level and a content label, and reacts to touches. setConfigData stores nine strings and
 * calls bindData to fill the views. The container's touch listener and the reply button both start
 * a call through ChatCallManager with the top activity and userIdText, except that an upward swipe
 * reports onSlideUp instead. bindData and the call paths parse userIdText, level and
 * currencyNumber as numbers, so setConfigData must supply numeric strings (level may also be 未填)
 * before any touch.
 */
package com.qw.commonutilslib.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.ImageUtils;
import com.qw.commonutilslib.R;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.utils.CircleTransform;
import com.qw.commonutilslib.utils.ImageLoader;
import com.qw.commonutilslib.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.text.MessageFormat;

public class HxTopView extends ConstraintLayout implements View.OnClickListener{

    private ImageView avatar; //头像
    private Picasso picasso;
    private TextView nickNameView; //昵称
    private TextView contentView; //消息内容
    private View sexBgView; //性别背景
    private ImageView sexIcon; //性别图标
    private TextView ageView; //年龄
    private View levelBgView; //等级背景
    private TextView levelView; //等级
    private TextView replayView; //回复按钮
    private String nickName;
    private ChatUserInfoBean userInfo;
    private String avatarUrl;
    private String level;
    private String sex;
    private String age;
    private String currencyNumber;
    private String userIdText;
    private String contentType;
    private String voiceUrl;
    private OnTopViewActionListener listener;
    /**
     * Set by any MOVE event, however small. It is reset on each DOWN.
     */
    private boolean slideMoved = false;
    /**
     * Y of the DOWN event in the container's own coordinates, compared against the release point.
     */
    private float startY;

    public HxTopView(Context context) {
        super(context);
        initView(context);
    }

    public HxTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        int layoutId = R.layout.view_top_notify_msg_normal;
        View inflate = LayoutInflater.from(context).inflate(layoutId, this);
        ConstraintLayout container = inflate.findViewById(R.id.cl_container);
        // Forwards container clicks to onContentClick.
        container.setOnClickListener(v -> notifyContentClick(v));
        container.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Starts a new gesture: records where the finger went down and clears the move
                    // flag.
                    startY = event.getY();
                    slideMoved = false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    slideMoved = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (slideMoved) {
                        //向上滑
                        float endY = event.getY();
                        // This holds only when the finger is released more than 5 px above where
                        // it went down. Any other release, moved or not, starts a call.
                        if (startY - endY > 5) {
                            if (listener != null) {
                                listener.onSlideUp();
                            }
                        } else {
                            Activity topActivity = ActivityUtils.getInstance().getTopActivity();
                            // userIdText is passed both as a long id and as a string.
                            // Long.parseLong throws if it is null or not numeric.
                            ChatCallManager.getInstance().startCall(topActivity, Long.parseLong(userIdText), userIdText, false, 0);
                        }
                    } else {
                        Activity topActivity = ActivityUtils.getInstance().getTopActivity();
                        ChatCallManager.getInstance().startCall(topActivity, Long.parseLong(userIdText), userIdText, false, 0);
                    }
                }
                // Returning false leaves the event unconsumed, so the container's click handling
                // still runs. A release inside the view can therefore also fire onContentClick.
                return false;
            }
        });

        avatar = inflate.findViewById(R.id.iv_head_pic);
        nickNameView = inflate.findViewById(R.id.tv_nick_name);
        contentView = inflate.findViewById(R.id.tv_content);
        sexBgView = inflate.findViewById(R.id.view_sex_bg);
        sexIcon = inflate.findViewById(R.id.iv_sex);
        ageView = inflate.findViewById(R.id.tv_age);
        levelBgView = inflate.findViewById(R.id.view_level_bg);
        levelView = inflate.findViewById(R.id.tv_level);
        replayView = inflate.findViewById(R.id.iv_replay);
        replayView.setOnClickListener(this);
        picasso = ImageLoader.getInstance().getPicasso();
    }

    private void notifyContentClick(View v) {
        if (listener != null) {
            listener.onContentClick();
        }
    }

    /**
     * getGrade is the level. Fields are stored in the parameter order given.
     */
    public void setConfigData(String nickName, String head_pic_url, String getGrade, String sex, String age,
                              String currencyNumber, String userIdText, String contentType, String voiceUrl) {
        this.nickName = nickName;
        avatarUrl = head_pic_url;
        level = getGrade;
        this.sex = sex;
        this.age = age;
        this.currencyNumber = currencyNumber;
        this.userIdText = userIdText;
        this.contentType = contentType;
        this.voiceUrl = voiceUrl;

        // Binds immediately, so the views reflect the new data as soon as this returns.
        bindData();
    }

    public void setInnerListener(OnTopViewActionListener listener) {
        this.listener = listener;
    }



    @Override
    public void onClick(View v) {
        // Only the reply button is registered with this listener.
        if (v == replayView) {
            Activity topActivity = ActivityUtils.getInstance().getTopActivity();
            ChatCallManager.getInstance().startCall(topActivity, Long.parseLong(userIdText), userIdText, false, 0);
        }
    }

    public void bindData() {
        boolean isCurrentFemaleUser = UserSessionManager.getInstance().isFemaleUser();
        // Sex icon and background follow the session user's gender from UserSessionManager, not
        // the sex argument.
        sexIcon.setImageResource(!isCurrentFemaleUser ? R.drawable.icon_sex_man : R.drawable.icon_sex_woman);
        sexBgView.setBackgroundResource(!isCurrentFemaleUser ? R.drawable.sex_bg_man : R.drawable.sex_bg_woman);

        String leve2 = "未填";
        // 未填 is mapped to "0". For example, level 未填 gives the icon for level 0 and the text "LV
        // 0". Any other value is parsed as it is.
        level = TextUtils.equals(leve2, level) ? "0" : level;
        int levelIcon = ImageUtils.getLevelIcon(Integer.parseInt(level));
        levelBgView.setBackgroundResource(levelIcon);
        levelView.setText(MessageFormat.format("LV  {0}", level));

        String ageText = "0";
        // The age text goes through stringOrDefault for display. The numeric age in userInfo uses
        // its own substitution below.
        String temp = StringUtils.stringOrDefault(age);
        ageView.setText(temp);
        //消息内容显示
        if (TextUtils.equals("3", contentType)) {
            StringUtils.setTextWithEmoji(Utils.getAppContext(), contentView, voiceUrl);
        } else if (TextUtils.equals("5", contentType)) {
            contentView.setText("[语音]");
        } else if (TextUtils.equals("2", contentType)) {
            contentView.setText("[视频]");
        }
        //加载头像
        if (TextUtils.isEmpty(avatarUrl)) {
            // Sex "0" selects the man default avatar. Anything else, including null, selects the
            // woman default.
            boolean isEquals = TextUtils.equals("0", sex);
            int defaultRes = isEquals ? R.drawable.icon_default_man : R.drawable.icon_default_woman;
            picasso.load(defaultRes)
                    .transform(new CircleTransform())
                    .into(avatar);
        } else {
            picasso.load(avatarUrl)
                    .transform(new CircleTransform())
                    .into(avatar);
        }
        //加载昵称
        nickNameView.setText(nickName);
        // userInfo is rebuilt from the same strings on every bind.
        userInfo = new ChatUserInfoBean();
        userInfo.setUserId(Integer.parseInt(userIdText));
        userInfo.setNickName(nickName);
        userInfo.setGetGrade(Integer.parseInt(level));
        userInfo.setSex(sex);
        userInfo.setCurrencyNumber(Integer.parseInt(currencyNumber));
        // Null, empty or 未填 becomes "0". For example, "25" gives 25 and 未填 gives 0.
        userInfo.setAge(Integer.parseInt(StringUtils.isEmptyOrNull(age) || TextUtils.equals("未填", age) ? ageText : age));
        userInfo.setAvatar(avatarUrl);
    }


    /**
     * Callbacks for a tap on the banner content and for an upward swipe.
     */
    public interface OnTopViewActionListener {
        void onContentClick();

        void onSlideUp();
    }
}
