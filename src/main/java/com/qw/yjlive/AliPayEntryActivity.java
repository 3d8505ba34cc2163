/*
 * Shows the payment result from a boolean intent extra, which defaults to failure when the extra
 * is absent, and sets the icon and texts to match. On success it also asks RetrofitApiClient to
 * refresh the user detail and, when a result comes back, posts a NewUserRechargedBean on RxBus.
 * The shared UserSessionManager.chatRecording flag decides where the back button goes. It is
 * cleared both there and in onDestroy, so it is reset when this page goes away.
 */
package com.qw.yjlive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.NewUserRechargedBean;
import com.qw.commonutilslib.c.NetCallback;
import com.qw.commonutilslib.utils.RxBus;
import com.qw.yjlive.home.HomeActivity;

/**
 * 支付宝支付结果页，由 AliPayManager 按类名打开，"a_li_play_result" 为支付是否成功
 */
public class AliPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        boolean success = getIntent().getBooleanExtra("a_li_play_result", false);
        ((ImageView) findViewById(R.id.iv_result_icon)).setImageResource(success ? R.drawable.icon_pay_result_success : R.drawable.icon_pay_result_fail);
        ((TextView) findViewById(R.id.tv_result_title)).setText(success ? "购买成功" : "购买失败");
        ((TextView) findViewById(R.id.tv_result_tips)).setText(success ? "购买成功，快去与女神亲密互动吧~" : "抱歉，您的钱包余额不足...");
        ((TextView) findViewById(R.id.tv_bottom_warn)).setText("提示：如遇到充值不到账等相关问题,请联系客服。");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back opens HomeActivity with the extra_bundle value 5 only when the flag is not
                // set; otherwise it only finishes this page.
                if (!UserSessionManager.chatRecording) {
                    Intent intent = new Intent(AliPayEntryActivity.this, HomeActivity.class);
                    intent.putExtra("extra_bundle", 5);
                    startActivity(intent);
                }
                UserSessionManager.chatRecording = false;
                finish();
            }
        });
        if (success) {
            RetrofitApiClient.getInstance().refreshUserDetail(new NetCallback() {
                @Override
                public void onResult(NetBaseResponseBean result) {
                    // The event is posted only from onResult; onComplete does nothing.
                    RxBus.getInstance().post(new NewUserRechargedBean());
                }

                @Override
                public void onComplete(String msg) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserSessionManager.chatRecording = false;
    }
}
