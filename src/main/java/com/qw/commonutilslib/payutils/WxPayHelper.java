/*
 * Wraps the WeChat Open SDK for login, payment and web-page sharing, and runs the paid flow that
 * reveals a chat partner's WeChat ID. A lazily created singleton registers the SDK client. Login
 * and payment send a request only when the client exists and WeChat is installed.
 * checkWxCardAccess shows the ID, asks the user to pay in chat coins, offers a top-up or VIP
 * screen, or warns about low intimacy. On confirmation, loadWxCardInfo charges the fee, updates
 * the cached balance and marks the target user as visible. WxCardCallback reports payment and
 * viewing back to the caller.
 */
package com.qw.commonutilslib.payutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.blankj.utilcode.util.GsonUtils;
import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.ImageUtils;
import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.NumberUtils;
import com.qw.commonutilslib.R;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.WxPayparamsBean;
import com.qw.commonutilslib.c.ResultCallback;
import com.qw.commonutilslib.c.TwoButtonListener;
import com.qw.commonutilslib.utils.ClipboardUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @dec 微信支付
 */
public class WxPayHelper {

    /**
     * Holder idiom: the JVM initialises SingletonHolder on the first getInstance call, and class
     * initialisation runs once, so exactly one instance is created without explicit locking.
     */
    private static class SingletonHolder {
        private static final WxPayHelper INSTANCE = new WxPayHelper();
    }

    private WxPayHelper() {
        // Registration runs in the constructor, so the first getInstance call needs
        // Utils.getContext() ready and may show the not-installed toast.
        initApi();
    }

    public static WxPayHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private IWXAPI wxApi;
    /**
     * Holds the last bean passed to payWithParams or setPayParams, so other code can read it back
     * through getPayParams.
     */
    WxPayparamsBean payParams;
    private int flag = 0;

    /**
     * The client is created and registered only once. The install check runs on every call, so
     * each call toasts again while WeChat is missing.
     */
    private void initApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(Utils.getContext(), "YOUR_WX_APP_ID", true);
            wxApi.registerApp("YOUR_WX_APP_ID");
        }
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.show("微信未安装或者版本太低，请检查");
        }
    }

    /**
     * 微信登录
     */
    public void sendLoginRequest() {
        if (wxApi != null && wxApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The fixed state value travels with the auth request and comes back in the SDK's
            // response.
            req.state = "123";
            // The boolean only says whether the request was handed off; the login result itself
            // arrives later through the SDK's response callback.
            boolean sendReq = wxApi.sendReq(req);
        }
    }

    public WxPayparamsBean getPayParams() {
        return payParams;
    }

    public void setPayParams(WxPayparamsBean payParams) {
        this.payParams = payParams;
    }

    /**
     * 微信支付
     *
     * @param params
     */
    public void payWithParams(WxPayparamsBean params) {
        // initApi runs again here so that a missing install is reported before paying.
        initApi();
        payParams = params;
        // Nothing is sent when the params are null or WeChat is absent; otherwise all seven PayReq
        // fields are copied straight from the bean.
        if (payParams != null && wxApi != null && wxApi.isWXAppInstalled()) {
            PayReq request = new PayReq();
            request.appId = payParams.getAppId();
            request.partnerId = payParams.getPartnerId();
            request.prepayId = payParams.getPrepayId();
            request.packageValue = payParams.getPackageValue();
            request.nonceStr = payParams.getNonceStr();
            request.timeStamp = payParams.getTimeStamp();
            request.sign = payParams.getSign();
            //发送请求
            boolean sendReq = wxApi.sendReq(request);
        }
    }

    /**
     * 分享网页到微信
     *
     * @param linkUrl     跳转链接
     * @param title       标题
     * @param description 内容描述
     * @param shareScene  分享场景
     */
    public void shareWebpage(String linkUrl, String title, String description, int shareScene) {

        //初始化一个 WXWebpageObject 对象，填写网页链接
        WXWebpageObject textObj = new WXWebpageObject();
        // Sharing does no install check and relies on the client that the constructor created.
        textObj.webpageUrl = linkUrl;

        //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(textObj);
        msg.title = title;
        msg.description = description;

        // The launcher icon is scaled to 150x150. The full-size bitmap is recycled once the scaled
        // copy exists. The copy then goes through ImageUtils before becoming thumbData.
        Bitmap bmp = BitmapFactory.decodeResource(Utils.getContext().getResources(), R.drawable.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        thumbBmp = ImageUtils.fadeToWhite(thumbBmp);

        msg.thumbData = ImageUtils.compressBitmapToBytes(thumbBmp, 500);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = shareScene;

        //调用api接口发送数据到微信
        wxApi.sendReq(req);
    }

    /**
     * Example: type "webpage" at 1234 ms gives "webpage1234". A null type yields just the
     * millisecond count.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 显示全部微信号，并复制
     */
    private static void showWeChatNumber(String wechatNumber) {
        // A null or empty ID leaves just the "微信号\n" prefix, and the dialog still opens.
        String content = MessageFormat.format("微信号\n{0}", TextUtils.isEmpty(wechatNumber) ? "" : wechatNumber);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor("#FF3D7D"));
        // Index 3 is the newline after the three-character label, so the colour covers the newline
        // and the ID. For ID "abc", the content length is 7 and the span is [3,7).
        builder.setSpan(greenSpan, 3, content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        DialogUtils.showRichConfirmDialog(builder, "取消","复制微信号", true,
                new TwoButtonListener() {
                    @Override
                    public void rightClick() {
                        ClipboardUtils.copyText(wechatNumber);
                    }

                    @Override
                    public void leftClick() {
                    }
                });
    }

    /**
     * Returns silently when there is no current chat user; otherwise it picks one dialog path and
     * ends.
     */
    public static void checkWxCardAccess(WxCardCallback callback) {
        ChatUserInfoBean userBean = ChatCallManager.getInstance().getCurrentUser();
        if (userBean == null) return;
        // Already unlocked: the ID is shown and only onWxCardReadCallback fires, with no charge.
        if (userBean.isWxVisible()) {
            //已经可以看微信号，直接显示全部
            showWeChatNumber(userBean.getWechat());
            if (callback != null) callback.onWxCardReadCallback();
            return;
        }
        UserDetailInfoBean mUserInfo = UserSessionManager.getInstance().getUserInfo();
        // Users without VIP get only the VIP dialog and never reach the price logic.
        if (mUserInfo.isVip()) {
            //查看微信需要的聊币
            final long currencyNumber;
            String wechatPriceNumber = userBean.getWechatPriceNumber();
            if (!TextUtils.isEmpty(wechatPriceNumber)) {
                // The price string is parsed as a double and truncated, so "2999.9" becomes 2999.
                // An empty or null price falls back to 3000.
                currencyNumber = (long) Double.parseDouble(wechatPriceNumber);
            } else {
                currencyNumber = 3000L; //默认价格为3000
            }
            // 当前用户拥有的聊币是否要足够付费
            final boolean currencyNumberEnough = mUserInfo.getCurrencyNumber() >= currencyNumber;
            //当前亲密度是否可查看微信
            final String intimateValue = userBean.getIntimateValue();
            // A non-numeric intimacy value stops the flow with a toast before any price dialog.
            if (!NumberUtils.isNumeric(intimateValue)) {
                ToastUtils.show("亲密度数值异常！");
                return;
            }
            double v = Double.parseDouble(intimateValue);
            // Any value above -1, 0 included, goes through the threshold check. A value of -1 or
            // below skips straight to the call-confirm dialog.
            if (v > -1) {
                final int intimateThreshold = userBean.getIntimateThreshold();
                // The comparison uses UserSessionManager.getUserPrice for this user, not the
                // parsed intimateValue. With threshold 50, a stored 30 shows the warning and a
                // stored 50 shows the price dialog.
                double mIntimateValueInThreshold = UserSessionManager.getInstance().getUserPrice(userBean.getUserId());
                if (mIntimateValueInThreshold < intimateThreshold) {
                    DialogUtils.showDangerConfirmDialog(
                            MessageFormat.format("亲密度低于{0}不能查看微信多互动可以提升亲密度哦！", userBean.getIntimateThreshold()),
                            "我知道了", "我知道了",
                            UserSessionManager.getInstance().randomIntimateNotice(),
                            new TwoButtonListener() {
                                @Override
                                public void leftClick() {
                                }

                                @Override
                                public void rightClick() {
                                }
                            });
                } else {
                    // With enough coins, the right button charges through loadWxCardInfo.
                    // Otherwise it opens coin purchase, tagged with the current activity's simple
                    // class name.
                    DialogUtils.showConfirmDialog(
                            currencyNumberEnough ? MessageFormat.format("查看微信需消费{0}聊币", currencyNumber) : MessageFormat.format("查看微信需消费{0}聊币 您的聊币余额不足 请充值", currencyNumber),
                            "取消",
                            currencyNumberEnough ? "确定" : "去充值",
                            new TwoButtonListener() {
                                @Override
                                public void leftClick() {
                                }

                                @Override
                                public void rightClick() {
                                    if (!currencyNumberEnough) {
                                        UserSessionManager.getInstance().openChatCoinPurchase(Utils.getCurrentActivity().getClass().getSimpleName());
                                    } else {
                                        loadWxCardInfo(callback);
                                    }
                                }
                            }
                    );
                }
            } else {
                // This path does not compare the balance with the price; confirming goes straight
                // to loadWxCardInfo.
                DialogUtils.showCallConfirmDialog(currencyNumber, new TwoButtonListener() {
                    @Override
                    public void leftClick() {

                    }

                    @Override
                    public void rightClick() {
                        loadWxCardInfo(callback);
                    }
                });
            }
        } else {
            DialogUtils.showVipNoRightDialog(9);
        }
    }

    /**
     * Charges the fee for ChatCallManager's target user id and, once the charge is confirmed,
     * reveals the ID to the user.
     */
    private static void loadWxCardInfo(WxCardCallback callback) {
        long userId = ChatCallManager.getInstance().getTargetUserId();
        RetrofitApiClient.getInstance().deductCallFee(userId, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((NetBaseResponseBean) result);
            }

            public void handleResponse(NetBaseResponseBean result) {
                LogUtils.log("返回数据:" + GsonUtils.toJson(result));
                try {
                    // The data is parsed as JSON text. A JSONException skips only the balance
                    // update, and the ID is still revealed below.
                    String data = result.getData().toString();
                    JSONObject jsonObject = new JSONObject(data);
                    UserDetailInfoBean mUserInfo = UserSessionManager.getInstance().getUserInfo();
                    if (!jsonObject.isNull("currencyNumber") && mUserInfo != null) {
                        // The returned balance is truncated to a long and saved back through
                        // UserSessionManager.
                        mUserInfo.setCurrencyNumber((long) jsonObject.getDouble("currencyNumber"));
                        UserSessionManager.getInstance().setUserInfo(mUserInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //回调成功
                ChatUserInfoBean mTargetUser = ChatCallManager.getInstance().getCurrentUser();
                // Marking the user visible and caching them lets the next checkWxCardAccess show
                // the ID directly, without charging again.
                mTargetUser.setWechatVisible("1");
                ChatCallManager.getInstance().cacheUserInfo(mTargetUser);
                showWeChatNumber(mTargetUser.getWechat());
                if (callback != null) {
                    // Both callbacks fire, with payment reported before viewing.
                    callback.onWxCardPayCallback();
                    callback.onWxCardReadCallback();
                }
            }

            @Override
            public void onFail(String message) {
                // An empty failure message is handled like success: the ID is shown and both
                // callbacks fire, but the user is not marked visible or cached. A null or
                // non-empty message does nothing.
                if (TextUtils.equals("", message)) {
                    //回调成功
                    ChatUserInfoBean mTargetUser = ChatCallManager.getInstance().getCurrentUser();
                    showWeChatNumber(mTargetUser.getWechat());
                    if (callback != null) {
                        callback.onWxCardPayCallback();
                        callback.onWxCardReadCallback();
                    }
                }
            }
        });
    }

    public interface WxCardCallback {
        /**
         * 付费查看微信完成时回调
         */
        void onWxCardPayCallback();
        /**
         * 查看微信完成时回调
         */
        void onWxCardReadCallback();
    }
}
