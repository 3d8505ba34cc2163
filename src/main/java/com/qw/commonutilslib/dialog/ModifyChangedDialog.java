/*
 * Fills a centred dialog's content with a tip text and an optional notice line that has a small
 * icon. setUseSpanned selects between the plain tipsText and spannedTips. setNoticeText stores its
 * text only for users that UserSessionManager reports as female. Values must be set before
 * bindContent runs, since it copies them into the views once.
 */
package com.qw.commonutilslib.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.StringUtils;

public class ModifyChangedDialog extends CenterDialog {

    private TextView tipsView;
    private TextView noticeView;
    private String tipsText;
    private SpannableStringBuilder spannedTips;
    private boolean useSpanned = false;
    private String noticeText;

    public ModifyChangedDialog(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_modify_changed;
    }

    @Override
    public void bindContent(View contentView) {
        tipsView = (TextView) contentView.findViewById(R.id.tv_tips);
        noticeView = (TextView) contentView.findViewById(R.id.tv_notice);
        // useSpanned defaults to false, so the plain tipsText is shown unless setUseSpanned(true)
        // was called.
        if (!useSpanned) {
            tipsView.setText(tipsText);
        } else {
            tipsView.setText(spannedTips);
        }

        // The notice view is made visible only when notice text exists; otherwise it keeps the
        // visibility it was inflated with.
        if (!StringUtils.isEmptyOrNull((CharSequence) noticeText)) {
            noticeView.setText(noticeText);
            noticeView.setVisibility(View.VISIBLE);

            Drawable drawable = Utils.getApp().getResources().getDrawable(R.drawable.icon_notice);
            // setCompoundDrawables draws only with explicit bounds, so the icon is sized to 13 dp
            // square here and placed to the left of the text with 5 dp of padding.
            drawable.setBounds(0, 0, DensityUtils.dpToPx(Utils.getApp(), 13F), DensityUtils.dpToPx(Utils.getApp(), 13F));
            noticeView.setCompoundDrawables(drawable, null, null, null);
            noticeView.setCompoundDrawablePadding(DensityUtils.dpToPx(Utils.getApp(), 5F));
        }
    }

    public void setTipsText(String tipsText) {
        this.tipsText = tipsText;
    }

    public void setNoticeText(String noticeText) {
        // For other users the call is ignored and noticeText stays null, so no notice line
        // appears.
        if (UserSessionManager.getInstance().isFemaleUser()) {
            this.noticeText = noticeText;
        }
    }

    public void setUseSpanned(boolean useSpanned) {
        this.useSpanned = useSpanned;
    }

    public void setSpannedTips(SpannableStringBuilder spannedTips) {
        this.spannedTips = spannedTips;
    }
}
