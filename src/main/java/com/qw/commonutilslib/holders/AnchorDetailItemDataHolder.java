/*
 * Fills an anchor-detail row with age, height, emotional status and career, plus a wechatId row
 * that only female users see. The constructor reads wechatId once from PreferenceStore under
 * "<targetUserId>_wechat_id", using ChatCallManager's current target, and styles the row from it.
 * That row's state therefore does not change on rebind. bind fills the text fields and forwards
 * taps on the wechatId value to the item listener.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.PreferenceStore;
import com.qw.commonutilslib.R;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.AnchorDataBean;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.commonutilslib.utils.StringUtils;

public class AnchorDetailItemDataHolder extends BaseHolder<AnchorDataBean> {

    private TextView ageView;
    private TextView heightView;
    private TextView emotionView;
    private TextView careerView;
    private TextView wechatView;
    private TextView wechatTitleView;

    private String wechatId;

    private OnItemClickListener itemClickListener;

    public AnchorDetailItemDataHolder(int layoutRes, Context context) {
        super(layoutRes, context);

        ageView = itemView.findViewById(R.id.tv_age);
        heightView = itemView.findViewById(R.id.tv_height);
        emotionView = itemView.findViewById(R.id.tv_emotion);
        careerView = itemView.findViewById(R.id.tv_career);
        wechatView = itemView.findViewById(R.id.tv_wx);
        wechatTitleView = itemView.findViewById(R.id.tv_wx_title);

        long userId = ChatCallManager.getInstance().getTargetUserId();
        // The default passed in is the field itself, which is still null here, so a missing key
        // yields null.
        wechatId = PreferenceStore.getDefault().getString(userId + "_wechat_id", wechatId);

        // Non-female users lose both the title and the value as GONE, taking no space.
        if (!UserSessionManager.getInstance().isFemaleUser()){
            wechatTitleView.setVisibility(View.GONE);
            wechatView.setVisibility(View.GONE);
        }else {
            wechatTitleView.setText("\u5fae\u4fe1\u53f7");
            wechatTitleView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // With no id, the title and value are INVISIBLE and keep their space. Otherwise they
            // are shown, and the value is styled as a pink pill below.
            wechatTitleView.setVisibility(StringUtils.isEmptyOrNull(wechatId) ? View.INVISIBLE : View.VISIBLE);
            wechatView.setVisibility(StringUtils.isEmptyOrNull(wechatId) ? View.INVISIBLE : View.VISIBLE);

            if (StringUtils.isEmptyOrNull(wechatId)) {
                wechatView.setBackground(null);
                wechatView.setTextColor(context.getResources().getColor(R.color.anchor_detail_text_color_light));
                wechatView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                wechatView.setTextSize(11);
                wechatView.setPadding(0, 0, 0, 0);
                wechatView.setText("\u672a\u586b");
            } else {
                wechatView.setBackground(context.getResources().getDrawable(R.drawable.pink_10_round_bg));
                wechatView.setTextColor(context.getResources().getColor(R.color.base_color_white));
                wechatView.setTextSize(10);
                wechatView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                wechatView.setText("\u67e5\u770b");
            }
            // Clickable only when an id exists.
            wechatView.setClickable(!StringUtils.isEmptyOrNull(wechatId));
        }

        ConstraintLayout constraintLayout = itemView.findViewById(R.id.cl_container);
        // Replaces the container's params so it spans the row width and wraps its height.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        constraintLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void bind(final AnchorDataBean anchorDataBean, final int position) {
        String age = StringUtils.stringOrDefault(anchorDataBean.getAge());
        ageView.setText(age);

        String height = anchorDataBean.getHeight();
        // An empty height or "0" gets the unfilled label. Otherwise, when age is "-1", the hidden
        // label is used. All three fields take that -1 check from age, not from their own value.
        if (TextUtils.equals("0", height) || TextUtils.isEmpty(height)) {
            height = "\u672a\u586b";
        } else if (TextUtils.equals("-1", age)) {
            height = "\u4fdd\u5bc6";
        }

        String emotion = anchorDataBean.getEmotion();
        if (TextUtils.isEmpty(emotion)) {
            emotion = "\u672a\u586b";
        } else if (TextUtils.equals("-1", age)) {
            emotion = "\u4fdd\u5bc6";
        }

        String career = anchorDataBean.getCareer();
        if (TextUtils.isEmpty(career)) {
            career = "\u672a\u586b";
        } else if (TextUtils.equals("-1", age)) {
            career = "\u4fdd\u5bc6";
        }
        heightView.setText(height);
        emotionView.setText(emotion);
        careerView.setText(career);

        // The listener is set on the wechatId value view only, not on the whole row.
        wechatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, anchorDataBean, position);
                }
            }
        });
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
