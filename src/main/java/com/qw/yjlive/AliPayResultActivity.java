/*
 * Shows the exchange amount and ingot cost passed in the intent, and on confirm sends a withdrawal
 * request built from the intent's "exchange_id" and "type" extras. The confirm button is disabled
 * while the request runs, so one tap sends one submission. On success the screen returns RESULT_OK
 * and finishes. On error it turns the button back on and shows the server message.
 */
package com.qw.yjlive;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.bean.AnchorDrawMoneyRequestBean;

/**
 * 元宝兑换提现确认：提交成功后返回 RESULT_OK，兑换页据此刷新
 */
public class AliPayResultActivity extends BaseActivity {

    private TextView exchangeNameText;
    private TextView exchangeIngotText;
    private Button confirmButton;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_ali_pay_result;
    }

    @Override
    public void findView(View rootView) {
        exchangeNameText = rootView.findViewById(R.id.tv_exchange_name);
        exchangeIngotText = rootView.findViewById(R.id.tv_exchange_ingot);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        setClickListeners(confirmButton);
    }

    @Override
    public void initData() {
        // A missing "exchangeName" shows as the text null through string concatenation, and a
        // missing ingot count shows as 0.
        exchangeNameText.setText("兑换金额：" + getIntent().getStringExtra("exchangeName"));
        exchangeIngotText.setText("消耗元宝：" + getIntent().getIntExtra("exchangeIngotNumber", 0));
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            AnchorDrawMoneyRequestBean requestBean = new AnchorDrawMoneyRequestBean();
            // An absent id is sent as 0; the caller must put the extra as a long, because
            // getLongExtra returns the default for a value stored as an int.
            requestBean.setExchangeId(getIntent().getLongExtra("exchange_id", 0));
            requestBean.setType(getIntent().getStringExtra("type"));
            // Disabled before the call so repeated taps cannot start a second request while this
            // one is in flight; only onError turns it back on.
            confirmButton.setEnabled(false);
            showLoadingDialog();
            apiClient.withdrawMoney(requestBean, new RetrofitApiClient.ResultCallback() {
                @Override
                public void onNext(Object data) {
                    ToastUtils.show("已成功提交  2个工作日内完成审核！");
                    // The button stays disabled on success because the activity finishes right
                    // after returning RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onError(String msg) {
                    dismissLoadingDialog();
                    confirmButton.setEnabled(true);
                    ToastUtils.show(msg);
                }

                @Override
                public void onComplete() {
                    dismissLoadingDialog();
                }
            });
        }
    }
}
