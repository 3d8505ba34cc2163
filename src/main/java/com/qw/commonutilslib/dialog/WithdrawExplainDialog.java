/*
 * Gives BaseDialog the withdrawal explanation layout, with no views to bind and no click handling.
 */
package com.qw.commonutilslib.dialog;

import android.content.Context;
import android.view.View;

import com.qw.commonutilslib.R;

public class WithdrawExplainDialog extends BaseDialog {

    public WithdrawExplainDialog(Context context) {
        super(context);
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_withdraw_explain;
    }

    @Override
    void initView() {
    }

    @Override
    public void onClick(View v) {
    }

}
