/*
 * Shows a full-screen VIP prompt with a caller-supplied tip, a fixed promotional line and two
 * buttons. initView binds the views, registers both buttons through setClickListeners, fills the
 * texts and sizes the window to the real screen. The VIP button passes the top activity's simple
 * class name to UserSessionManager.openVipPurchase and then dismisses, while cancel only
 * dismisses.
 */
package com.qw.commonutilslib.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.utils.ScreenUtils;

public class VipDialog extends BaseDialog {

    private TextView tipsView;
    private TextView bottomTipsView;
    private Button vipButton;
    private Button cancelButton;

    private String tipsText;

    public VipDialog(Context context, String tipsText) {
        super(context);
        this.tipsText = tipsText;
    }

    @Override
    void initView() {
        tipsView = (TextView) findViewById(R.id.tv_tips);
        bottomTipsView = (TextView) findViewById(R.id.tv_bottom_tips);
        vipButton = (Button) findViewById(R.id.tv_vip_dialog_vip);
        cancelButton = (Button) findViewById(R.id.tv_vip_dialog_cancel);

        setClickListeners(new View[]{vipButton, cancelButton});

        // A null or empty tip becomes an empty string, so setText never receives null.
        tipsView.setText(TextUtils.isEmpty(tipsText) ? "" : tipsText);

        buildVipSpan();

        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getRealWidth();
        lp.height = ScreenUtils.getRealHeight();
        window.setAttributes(lp);
    }

    private void buildVipSpan() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("开通VIP享9大特权，你值得拥有！");
        // AbsoluteSizeSpan(15, true) means 15 dp; the range 6 to 7 covers one character, the digit
        // "9" in the fixed text.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15, true);
        builder.setSpan(sizeSpan, 6, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        bottomTipsView.setText(builder);
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_vip;
    }

    @Override
    public void onClick(View view) {
        if (view == vipButton) {
            reportVipClick();
            dismiss();
        } else if (view == cancelButton) {
            dismiss();
        }
    }

    private void reportVipClick() {
        // The simple class name of the current top activity is passed as the source of the
        // purchase request.
        UserSessionManager.getInstance().openVipPurchase(Utils.getTopActivity().getClass().getSimpleName());
    }
}
