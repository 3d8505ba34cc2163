/*
 * Offers two ways to share a URL from a full-screen dialog: opening the warn dialog with it, or
 * copying it to the clipboard. initView sizes the window to the real screen and registers this
 * dialog as the click listener for the close, save and copy views. onClick dispatches by view id.
 */
package com.qw.commonutilslib.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.R;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.utils.CommonUtils;
import com.qw.commonutilslib.utils.ScreenUtils;

public class ShapeTypeDialog extends BaseDialog {
    String shareUrl;

    public ShapeTypeDialog(Context context, String shareUrl) {
        super(context);
        this.shareUrl = shareUrl;
    }

    @Override
    void initView() {
        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getRealWidth();
        lp.height = ScreenUtils.getRealHeight();
        window.setAttributes(lp);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_save_invite_qrcode).setOnClickListener(this);
        findViewById(R.id.tv_copy_link).setOnClickListener(this);
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_shape_type;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismiss();
        } else if (view.getId() == R.id.tv_save_invite_qrcode) {
            // This dialog closes before the warn dialog is opened with the same URL.
            dismiss();
            DialogUtils.showWarnDialog(shareUrl);
        } else if (view.getId() == R.id.tv_copy_link) {
            final String text = shareUrl;
            // The link is copied before dismissing, and the toast confirms the copy afterwards.
            CommonUtils.copyText(text);
            dismiss();
            ToastUtils.show("已复制链接到剪贴板");
        }
    }
}
