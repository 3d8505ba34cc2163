/*
 * Shows an untitled, transparent, undimmed loading dialog that neither back press nor an outside
 * touch can close. configureWindow runs before setContentView because window features must be
 * requested before content is set. onDismiss stops loadingAnimation when it exists and is running.
 */
package com.qw.commonutilslib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.qw.commonutilslib.R;

public class LoadingDialog extends Dialog implements DialogInterface.OnDismissListener {

    private AnimationDrawable loadingAnimation;

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureWindow();
        setContentView(getLayoutInflater().inflate(R.layout.dialog_loading, null));
    }

    private void configureWindow() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setDimAmount(0f);
        // Because cancelling is disabled, only an explicit dismiss call closes this dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
    }
}
