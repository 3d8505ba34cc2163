/*
 * Fills one call-history row: peer nickname, call date, a call-duration label, a remark, circular
 * avatar, direction icon (in or out), media icon (voice or video) and an age/sex tag. Text setters
 * replace null or empty strings with "". Avatars load through the shared Picasso instance.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.CallRecordResultBean;
import com.qw.commonutilslib.utils.CircleTransform;
import com.qw.commonutilslib.utils.ImageLoader;
import com.qw.commonutilslib.widget.NiceImageView;
import com.squareup.picasso.Picasso;

import java.text.MessageFormat;

public class CallRecordHolder extends BaseHolder<CallRecordResultBean> {

    private TextView sexView;
    private ImageView callTypeView;
    private NiceImageView headIcon;
    private ImageView callTypeIcon;
    private TextView userNameView;
    private TextView recordTimeView;
    private TextView timeView;
    private TextView payedView;
    private Picasso imageLoader;

    public CallRecordHolder(int layoutId, ViewGroup parent,  Context context) {
        super(layoutId, parent, context);
        sexView = itemView.findViewById(R.id.tv_sex);
        callTypeView = itemView.findViewById(R.id.iv_call_type);
        headIcon = itemView.findViewById(R.id.iv_user_head_icon);
        callTypeIcon = itemView.findViewById(R.id.iv_call_type_icon);
        userNameView = itemView.findViewById(R.id.tv_user_name);
        recordTimeView = itemView.findViewById(R.id.tv_record_time);
        timeView = itemView.findViewById(R.id.tv_time);
        payedView = itemView.findViewById(R.id.tv_payed);
        imageLoader = ImageLoader.getInstance().getPicasso();
    }

    @Override
    public void bind(CallRecordResultBean item, int position) {

        setTextOrEmpty(userNameView, item.getNickName());
        setTextOrEmpty(timeView, item.getCallDate());
        // The label reads "call duration" followed by the duration value in place of {0}.
        setTextOrEmpty(recordTimeView, MessageFormat.format("通话时长{0}", item.getCallDuration()));
        setTextOrEmpty(payedView, item.getRemark());
        loadAvatar(headIcon, item.getAvatar());

        setCallDirectionIcon(item);
        // Call type "1" means voice. Any other value, null included, shows the video icon.
        callTypeIcon.setImageResource(TextUtils.equals("1", item.getCallType()) ?
                R.drawable.icon_call_record_voice_type : R.drawable.icon_call_record_video);

        // Passes the record's age value to bindSexTag, which fills sexView.
        setSexText(item.getAge());
    }

    private void loadAvatar(ImageView headView, String avatar) {
        if (null != imageLoader) {
            // The default avatar follows the current user's sex, not the peer's: a female user
            // sees the woman default.
            if (TextUtils.isEmpty(avatar)) {//如果用户没有头像，则根据当前用户性别加载默认男女头像
                imageLoader.load(UserSessionManager.getInstance().isFemaleUser() ? R.drawable.icon_default_woman : R.drawable.icon_default_man)
                        .transform(new CircleTransform()).into(headView);
            } else {
                imageLoader.load(avatar)
                        .transform(new CircleTransform())
                        .into(headView);
            }
        }
    }
    private void setTextOrEmpty(TextView textView, String text) {
        // Null and "" both become "", so every field is rewritten on each bind.
        textView.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    private void setCallDirectionIcon(CallRecordResultBean item) {
        // The null check skips the icon when the layout has no such view.
        if (null != callTypeView) {
            callTypeView.setImageResource(
                    item.isCallIn() ? R.drawable.icon_call_in : R.drawable.icon_call_out);
        }
    }

    private void setSexText(String sex) {
        UserSessionManager.getInstance().bindSexTag(sexView, sex);
    }

}
