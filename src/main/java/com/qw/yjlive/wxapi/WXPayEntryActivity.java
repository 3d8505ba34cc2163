/*
 * Shows the outcome of a WeChat Pay payment and reports recharge events. onCreate inflates the
 * result layout, wires the back button and hands the launch intent to the WeChat SDK, which calls
 * onResp. A pay response sets the icon and texts through setUI and, on success, refreshes the user
 * and posts a NewUserRechargedBean on RxBus. For a successful payment with stored WxPayHelper
 * params, onResp reports an OpenInstall effect point chosen by recharge type and first-charge
 * flag. onDestroy clears the stored params and the chatRecording flag.
 */
package com.qw.yjlive.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fm.openinstall.OpenInstall;
import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.NewUserRechargedBean;
import com.qw.commonutilslib.bean.WxPayparamsBean;
import com.qw.commonutilslib.c.NetCallback;
import com.qw.commonutilslib.payutils.WxPayHelper;
import com.qw.commonutilslib.utils.RxBus;
import com.qw.yjlive.R;
import com.qw.yjlive.home.HomeActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    private ImageView ivResult;
    private TextView tvTitle;
    private TextView tvTips;
    private Button btnBack;
    private TextView tvWarn;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        ivResult = (ImageView) findViewById(R.id.iv_result_icon);
        tvTitle = (TextView) findViewById(R.id.tv_result_title);
        tvTips = (TextView) findViewById(R.id.tv_result_tips);
        btnBack = (Button) findViewById(R.id.btn_back);
        tvWarn = (TextView) findViewById(R.id.tv_bottom_warn);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With chatRecording set, the button only closes this screen; otherwise
                // HomeActivity opens with extra_bundle 5. The flag is cleared either way.
                if (!UserSessionManager.chatRecording) {
                    Intent intent;
                    intent = new Intent(WXPayEntryActivity.this, HomeActivity.class);
                    intent.putExtra("extra_bundle", 5);
                    startActivity(intent);
                }
                UserSessionManager.chatRecording = false;
                finish();
            }
        });

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String str = "提示：如遇到充值不到账等相关问题,请联系客服。";
        ssb.append(str);

        tvWarn.setText(ssb);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // The views must be bound before this call, since a pay response handled here goes
        // straight to setUI.
        api.handleIntent(getIntent(), this);
	}

    private void setUI(boolean success) {
        ivResult.setImageResource(success ? R.drawable.icon_pay_result_success : R.drawable.icon_pay_result_fail);
        tvTitle.setText(success ? "购买成功" : "购买失败");
        // Every failure shows the insufficient-balance text, whatever the errCode was.
        tvTips.setText(success ? "购买成功，快去与女神亲密互动吧~" : "抱歉，您的钱包余额不足...");
        if (success) {
            // The bean is posted once the refresh result arrives; the result's contents are not
            // checked.
            RetrofitApiClient.getInstance().refreshUserDetail(new NetCallback() {
                @Override
                public void onResult(NetBaseResponseBean result) {
                    NewUserRechargedBean tmp=new NewUserRechargedBean();
                    RxBus.getInstance().post(tmp);
                    LogUtils.log("LB","男号充值成功,发送rxbus");
                }

                @Override
                public void onComplete(String msg) {

                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		// Other response types leave the layout as inflated.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            boolean success = resp.errCode == 0;
            setUI(resp.errCode == 0);
            WxPayparamsBean params = WxPayHelper.getInstance().getPayParams();
            // Reporting needs both success and params stored before the pay request; with params
            // missing, the UI is still set but nothing is reported.
            if (!success || params == null) {
                return;
            }
            Log.d(TAG, "onResp: " + com.alibaba.fastjson.JSONObject.toJSONString(params));
            if (params.getRechargeType() == 1) {
                // The price is turned into hundredths and rounded, so 6.5 reports 650.
                reportEffectPoint("buy_currency", Math.round(params.getPrice() * 100));
            } else {
                // A first-charge value of 0 reports a count of 1 plus the amount; any other value
                // reports recharge_next only.
                if (params.getFirstCharge() == 0) {
                    reportEffectPoint("recharge_count", 1L);
                    reportEffectPoint("recharg_first", Math.round(params.getPrice() * 100));
                } else {
                    reportEffectPoint("recharge_next", Math.round(params.getPrice() * 100));
                }
            }
		}
	}

    /**
     * Reports only when the stored superior id is non-empty and equals the WeChat install superior
     * id; otherwise just the first log line is written.
     */
    private void reportEffectPoint(String pointId, long value) {
        String superiorId = UserSessionManager.getInstance().getSuperiorId();
        String channelId = UserSessionManager.getInstance().getInstallSuperiorIdWx();
        Log.d(TAG, "OpenInstall reportEffectPoint: superiorId = " + superiorId + " , channelId = " + channelId);
        if (!TextUtils.isEmpty(superiorId) && superiorId.equals(channelId)) {
            OpenInstall.reportEffectPoint(pointId, value);
            Log.d(TAG, "OpenInstall reportEffectPoint: pointId = " + pointId + " , pointValue = " + value);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserSessionManager.chatRecording = false;
        // Resets shared state so the next payment starts with no stored params and chatRecording
        // false.
        WxPayHelper.getInstance().setPayParams(null);
    }
}
