/*
 * Receives WeChat SDK callbacks for a login request and turns a successful one into a screen
 * change. onCreate and onNewIntent pass the incoming intent to the SDK, which calls onResp. An OK
 * auth response's code is exchanged through an async HTTP request whose reply arrives in
 * MyHandler. MyHandler saves the token JSON in UserSessionManager, requests the user profile, and
 * calls userInfo, which picks the next screen from UserSessionManager.splashStyle.
 */
package com.qw.yjlive.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.payutils.NetUtil;
import com.qw.commonutilslib.utils.LoadingUtils;
import com.qw.commonutilslib.utils.RxBus;
import com.qw.yjlive.login.LoginActivity;
import com.qw.yjlive.login.LoginChooseActivity;
import com.qw.yjlive.mine_setting.MineSettingActivity;
import com.qw.yjlive.mine_setting.ModifyPersonalInfoActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static String TAG = "MicroMsg.WXEntryActivity";

    /**
     * Set in onCreate; onNewIntent calls it without a null check, so it depends on onCreate having
     * run.
     */
    private IWXAPI api;
    /**
     * Given to NetUtil.requestAsync as the reply target; what = 1 marks the token reply and what =
     * 4 the profile reply.
     */
    private MyHandler handler;

    /**
     * Parses the JSON under the "result" key. It returns without navigating when nickname is
     * empty, and keeps only the first 6 characters of a longer one (an 8-character nickname loses
     * its last 2). Styles 1 and 2 pass the profile's openid; style 3 and the default pass the
     * openid and tokens saved earlier in UserSessionManager. A JSONException is only printed.
     */
    private void userInfo(Bundle bundle) {
        try {
            JSONObject json = new JSONObject(bundle.getString("result"));
            String openId = json.optString("openid");
            String nickname = json.optString("nickname");
            if (TextUtils.isEmpty(nickname)) {
                return;
            }
            if (nickname.length() > 6) {
                nickname = nickname.substring(0, 6);
            }
            String headimgurl = json.optString("headimgurl");
            // onResp calls finish() before the async reply comes back, so navigation starts from
            // whichever activity ActivityUtils reports on top.
            Activity topActivity = ActivityUtils.getInstance().getTopActivity();
            Intent intent;
            if (UserSessionManager.splashStyle == 1) {
                // 个人中心账号绑定
                intent = new Intent(topActivity, MineSettingActivity.class);
                intent.putExtra("openId", openId);
                intent.putExtra("nickname", nickname);
                intent.putExtra("headimgurl", headimgurl);
            } else if (UserSessionManager.splashStyle == 2) {
                //个人信息填写页面  微信确认绑定
                intent = new Intent(topActivity, ModifyPersonalInfoActivity.class);
                intent.putExtra("openId", openId);
                intent.putExtra("nickname", nickname);
                intent.putExtra("headimgurl", headimgurl);
            } else if (UserSessionManager.splashStyle == 3) {
                //选择注册还是登录绑定微信
                JSONObject wxLoginInfo = UserSessionManager.getInstance().getWxLoginInfo();
                String wxOpenId = wxLoginInfo.optString("openid");
                String accessToken = wxLoginInfo.optString("access_token");
                String refreshToken = wxLoginInfo.optString("refresh_token");
                String scope = wxLoginInfo.optString("scope");
                intent = new Intent(topActivity, LoginChooseActivity.class);
                intent.putExtra("openId", wxOpenId);
                intent.putExtra("accessToken", accessToken);
                intent.putExtra("refreshToken", refreshToken);
                intent.putExtra("nickname", nickname);
                intent.putExtra("headimgurl", headimgurl);
                intent.putExtra("scope", scope);
                // Style 3 starts no activity here; the intent goes out on RxBus for a subscriber
                // to act on, which is why this branch returns before startActivity.
                RxBus.getInstance().post(intent);
                return;
            } else {
                //直接登录
                JSONObject wxLoginInfo = UserSessionManager.getInstance().getWxLoginInfo();
                String wxOpenId = wxLoginInfo.optString("openid");
                String accessToken = wxLoginInfo.optString("access_token");
                String refreshToken = wxLoginInfo.optString("refresh_token");
                String scope = wxLoginInfo.optString("scope");

                intent = new Intent(topActivity, LoginActivity.class);
                intent.putExtra("openId", wxOpenId);
                intent.putExtra("accessToken", accessToken);
                intent.putExtra("refreshToken", refreshToken);
                intent.putExtra("nickname", nickname);
                intent.putExtra("headimgurl", headimgurl);
                intent.putExtra("scope", scope);
            }
            topActivity.startActivity(intent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The false argument turns off the SDK's app signature check.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

        handler = new MyHandler(this);

        try {
            Intent intent = getIntent();
            // handleIntent dispatches to onReq or onResp; an exception from a malformed intent is
            // printed instead of ending onCreate.
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest intent before the SDK handles it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not acted on; the type is read and discarded.
        req.getType();
    }

    @Override
    public void onResp(BaseResp resp) {

        int type = resp.getType();
        // 1: SendAuth (login) response
        if (type == 1 && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp sendAuthResp = ((SendAuth.Resp) resp);
            String code = sendAuthResp.code;
            LoadingUtils.showLoading();
            // The reply is delivered to handler with what = 1, which starts the token step in
            // MyHandler.
            NetUtil.requestAsync(handler, String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", code), 1);
        }
        // finish() runs for every response type and error code, so the activity closes whether or
        // not login succeeded.
        finish();
    }


    /**
     * As an inner class it reads the outer handler field and calls userInfo directly.
     */
    private class MyHandler extends Handler {

        private final WeakReference<WXEntryActivity> wxEntryActivityWeakReference;

        public MyHandler(WXEntryActivity activity) {
            wxEntryActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data;
            // Values other than 1 and 4 return before userInfo is reached.
            switch (msg.what) {
                case 1:
                    data = msg.getData();
                    try {
                        JSONObject jsonObject = new JSONObject(data.getString("result"));
                        // getString throws on a missing key, so a reply lacking any of these four
                        // fields skips both saving and the profile request and lands in the catch.
                        String opengId = jsonObject.getString("openid");
                        String accessToken = jsonObject.getString("access_token");
                        String refreshToken = jsonObject.getString("refresh_token");
                        String scope = jsonObject.getString("scope");
                        // The whole token JSON is saved so userInfo can read openid and tokens for
                        // style 3 and the default route.
                        UserSessionManager.getInstance().setWxLoginInfo(jsonObject);

                        // Uses the same handler with what = 4, so the profile reply comes back
                        // through this switch.
                        NetUtil.requestAsync(handler, "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + opengId, 4);

                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage());
                    }
                    break;
                case 4:
                    break;
                default:
                    return;
            }
            // Reached for both 1 and 4 after the break; userInfo returns early when the bundle's
            // result has no nickname.
            userInfo(msg.getData());
        }
    }
}
