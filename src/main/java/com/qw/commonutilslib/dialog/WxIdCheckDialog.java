/*
 * A two-button confirmation dialog built on BaseDialog: it supplies its layout id and puts text
 * formatted with the given user id into the title.
 */
package com.qw.commonutilslib.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.c.TwoButtonListener;

import java.text.MessageFormat;

public class WxIdCheckDialog extends BaseDialog {
    long userId;
    TwoButtonListener clickListener;

    private TextView titleView;

    public WxIdCheckDialog(Context context, long userId, TwoButtonListener l) {
        super(context);
        this.userId = userId;
        this.clickListener = l;
    }

    @Override
    void initView() {
        titleView = findViewById(R.id.tv_title);
        // Both button ids go to setClickListeners, and the taps reach onClick below.
        setClickListeners(new int[]{R.id.tv_dialog_cancel, R.id.tv_dialog_confirm});
        titleView.setText(MessageFormat.format("", userId));
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_wx_id_check;
    }

    @Override
    public void onClick(View v) {
        // Each branch dismisses first and only then notifies the listener. The listener is not
        // null-checked, so the constructor must be given one.
        if (v.getId() == R.id.tv_dialog_cancel) {
            dismiss();
            clickListener.leftClick();
        } else if (v.getId() == R.id.tv_dialog_confirm) {
            dismiss();
            clickListener.rightClick();
        }
    }

}
