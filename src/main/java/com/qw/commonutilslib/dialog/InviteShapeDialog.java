/*
 * Shows a full-screen invite dialog with a QR code generated from the invite URL, and on save
 * renders the invite layout to an image file and asks the media scanner to index it. initView
 * sizes the window, binds the views and registers this dialog as the click listener for close and
 * save. It then generates a single 500×500 QR bitmap that both image views display. onClick
 * dismisses on close, and on save runs saveQrCode before dismissing.
 */
package com.qw.commonutilslib.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.ImageUtils;
import com.qw.commonutilslib.utils.ScreenUtils;

import java.io.File;

public class InviteShapeDialog extends BaseDialog {

    private ImageView qrShareView;
    private String inviteUrl;
    private ImageView qrView;
    private View inviteLayout;
    private Bitmap qrBitmap;

    public InviteShapeDialog(Context context, String inviteUrl) {
        super(context);
        this.inviteUrl = inviteUrl;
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

        qrView = (ImageView) findViewById(R.id.iv_qrcode);
        qrShareView = (ImageView) findViewById(R.id.iv_qrcode_share);
        inviteLayout = findViewById(R.id.layout_invite_shape);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.btn_save_qrcode).setOnClickListener(this);

        // The same bitmap is set on both image views, so they always show identical codes.
        qrBitmap = ImageUtils.createQRCode(inviteUrl, 500, 500, true);
        qrView.setImageBitmap(qrBitmap);
        qrShareView.setImageBitmap(qrBitmap);
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_invite_shape;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismiss();
        } else if (view.getId() == R.id.btn_save_qrcode) {
            saveQrCode();
            dismiss();
        }
    }

    private void saveQrCode() {
        // The whole invite layout is captured as currently drawn; the file name carries the user
        // id, so each save for the same user uses the same name.
        Bitmap bitmap = com.blankj.utilcode.util.ImageUtils.view2Bitmap(inviteLayout);
        String filePath = ImageUtils.getExternalStoragePath() + "/sampleapp/";
        String filename = "sashare-" + UserSessionManager.getInstance().getUserIdString() + ".jpg";
        String name = ImageUtils.saveBitmap(bitmap, filePath, filename);
        // An empty result from saveBitmap is treated as nothing saved, so no scan broadcast or
        // toast follows.
        if (name.isEmpty()) return;
        // Broadcasting a scan for the saved file's Uri lets the gallery pick up the new image.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(name));
        intent.setData(uri);
        context.sendBroadcast(intent);
        ToastUtils.show("已保存专属二维码到相册");
    }
}
