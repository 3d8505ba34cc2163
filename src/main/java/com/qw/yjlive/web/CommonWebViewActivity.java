/*
 * Shows a web page in a WebView created in code and lets the page start native payments,
 * navigation and dialogs. Launch options come from a SerializableMap stored under the "map" extra.
 * onCreate reads them before the base class sets up the screen, and findView reads them again,
 * sets the title bar and loads the URL. Payment links caught in shouldOverrideUrlLoading, and
 * calls that page script makes on the JsBridge object, both end in the shared WxPayHelper or
 * AliPayManager singletons. rechargeType, filled from the extras or from the title, is carried
 * into every WeChat payment started from a link.
 */
package com.qw.yjlive.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.hyphenate.easeui.hx.VideoCallActivity;
import com.hyphenate.easeui.hx.VoiceCallActivity;
import com.qw.commonutilslib.bean.SerializableMap;
import com.qw.commonutilslib.bean.WxPayparamsBean;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.MediaUrlUtils;
import com.qw.commonutilslib.StringUtils;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.payutils.AliPayManager;
import com.qw.commonutilslib.payutils.WxPayHelper;
import com.qw.commonutilslib.utils.ActivityUtils;
import com.qw.commonutilslib.widget.HeadView;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.R;
import com.qw.yjlive.WithdrawalActivity;
import com.qw.yjlive.dynamic.PublishDynamicActivity;
import com.qw.yjlive.mine_setting.MineAlbumActivity;
import com.qw.yjlive.mine_setting.ModifyPersonalInfoActivity;
import com.qw.yjlive.mine_setting.MyInviteActivity;

import java.util.Map;

/**
 * Each instance serves one page. The title string also chooses the right-hand header button and
 * the default recharge type.
 */
public class CommonWebViewActivity extends BaseActivity {
    private WebView webView;
    private String webUrl;
    private String webTitle;
    private String extraFrom;
    private HeadView titleBar;
    /**
     * When true, a layout with a transparent header drawn under the status bar is used, and the
     * activity stops fitting system windows.
     */
    private boolean isImmersionBar = false;
    /**
     * 0 means unset. The page titles "聊币" and "购买VIP" turn an unset value into 1 or 2, and the
     * final value is copied into WeChat payment parameters.
     */
    private int rechargeType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so getLayoutResId and isFitsSystemWindows
        // already see isImmersionBar if the base class calls them there.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getSerializable("map") != null) {
                Map<String, Object> map = ((SerializableMap) bundle.getSerializable("map")).getMap();
                if (map.containsKey("web_title")) {
                    webTitle = (String) map.get("web_title");
                }
                if (map.containsKey("web_url")) {
                    webUrl = (String) map.get("web_url");
                }
                if (map.containsKey("extra_from")) {
                    extraFrom = (String) map.get("extra_from");
                }
                if (map.containsKey("web_recharge")) {
                    // These casts assume the caller stored an Integer and a Boolean. Any other
                    // type throws ClassCastException.
                    rechargeType = (int) map.get("web_recharge");
                }
                if (map.containsKey("extra_is_immersion_bar")) {
                    isImmersionBar = (boolean) map.get("extra_is_immersion_bar");
                }
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {

    }

    @Override
    public void findView(View view) {
        titleBar = view.findViewById(R.id.head_title);
        //兼容沉浸式状态栏
        fitTitleBarUnderStatusBar();

        FrameLayout flWeb = view.findViewById(R.id.fl_web);
        // The WebView is built with the application context rather than the activity, then added
        // to the fl_web container of the chosen layout.
        webView = new WebView(getAppContext());
        initWebView(webView);
        flWeb.addView(webView);

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Unlike onCreate, this path has no null check on the "map" entry. The launching code
            // must always supply it whenever extras exist.
            Map<String, Object> map = ((SerializableMap) bundle.getSerializable("map")).getMap();
            if (map.containsKey("web_title")) {
                webTitle = (String) map.get("web_title");
            }
            if (map.containsKey("web_url")) {
                webUrl = (String) map.get("web_url");
            }
            if (map.containsKey("extra_from")) {
                extraFrom = (String) map.get("extra_from");
            }
            if (map.containsKey("web_recharge")) {
                rechargeType = (int) map.get("web_recharge");
            }
            if (map.containsKey("extra_is_immersion_bar")) {
                isImmersionBar = (boolean) map.get("extra_is_immersion_bar");
            }

            titleBar.setTitle(webTitle);
            // For example, title "聊币" with no "web_recharge" extra shows the "充值记录" button and
            // sets rechargeType to 1. Title "购买VIP" sets it to 2. An explicit non-zero extra is
            // never overwritten.
            if (TextUtils.equals("聊币", webTitle)) {
                titleBar.setTitleRightStr("充值记录");
                if (rechargeType == 0) {
                    rechargeType = 1;
                }
            } else if (TextUtils.equals("邀请赚钱", webTitle)) {
                titleBar.setTitleRightStr("我的收益");
                titleBar.setTitleRightColor(R.color.base_color_white);
            }

            if (TextUtils.equals("购买VIP", webTitle)) {
                if (rechargeType == 0) {
                    rechargeType = 2;
                }
            }

            // Nothing is loaded when the intent has no extras, because webUrl stays null and this
            // call sits inside the bundle branch.
            loadUrl(webUrl);
        }
        // The left button goes through finish(), so the call-screen return logic applies here too.
        titleBar.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                if (TextUtils.equals("邀请赚钱", webTitle)) {
                    jumpTo(MyInviteActivity.class);
                } else {
                    Intent intent = new Intent(CommonWebViewActivity.this, WithdrawalActivity.class);
                    // History type 0 is used for the "聊币" page. Every other title, including
                    // "购买VIP", uses 1.
                    intent.putExtra("draw_history_type", TextUtils.equals("聊币", webTitle) ? 0 : 1);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 兼容沉浸式状态栏
     */
    private void fitTitleBarUnderStatusBar() {
        // Because this runs from findView, isImmersionBar must already be set, which onCreate
        // ensures.
        if (isImmersionBar) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                int statusBarHeight = StringUtils.getStatusBarHeight(getAppContext());
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
                // The status bar height is added to the header height and used again as top
                // padding, so the header's content stays below the bar. For example, a 48px header
                // under a 24px bar becomes 72px tall with 24px top padding. The cast assumes the
                // header's parent is a FrameLayout.
                layoutParams.height = layoutParams.height + statusBarHeight;
                titleBar.setLayoutParams(layoutParams);
                titleBar.setPadding(0, statusBarHeight, 0, 0);
            }
            // The fully transparent ARGB colour lets the web content show through behind the
            // header.
            titleBar.setRlHeadBg(Color.parseColor("#00000000"));
        }
    }

    @Override
    public boolean isFitsSystemWindows() {
        // Fitting system windows and immersion are opposites: an immersive page extends under the
        // status bar.
        return !isImmersionBar;
    }

    public void loadUrl(String url) {
        // A call made before findView has created the WebView is ignored.
        if (webView == null) {
            return;
        }
        webView.loadUrl(url);
    }

    //WebView配置
    private void initWebView(WebView webView) {
        // Cache, history and session cookies are cleared each time, so a new page starts without
        // the previous visit's session.
        webView.clearCache(true);
        webView.clearHistory();
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();

        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //不支持 WebView 缩放
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);//加载网络图片
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Page script reaches the JsBridge methods through a global object named "NativeFunction".
        webView.addJavascriptInterface(new JsBridge(), "NativeFunction");

        webSettings.setAppCacheEnabled(true);

        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB cap for the application cache.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCacheDir = getApplication().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCacheDir);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.log("Url：" + url);
                // The checks run in order. A URL holding both markers goes to WeChat. Every branch
                // returns true, so the WebView never navigates on its own. Plain links are
                // reloaded in this same view, and payment links are never loaded at all.
                if (url.contains("prepayid")) {
                    payByWechat(url);
                    return true;
                } else if (url.contains("alipay_sdk")) {
                    payByAlipay(url);
                } else {
                    view.loadUrl(url);
                    return true;
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    private void payByAlipay(String payResult) {
        if (TextUtils.isEmpty(payResult)) {
            return;
        }
        String[] split = payResult.split("\\?");
        if (split.length <= 1) {
            return;
        }
        String payInfo = split[1];
        AliPayManager.getInstance().pay(payInfo);
    }

    /**
     * 微信支付
     */
    private void payByWechat(String payResult) {
        if (TextUtils.isEmpty(payResult)) {
            return;
        }

        Log.d(TAG, "payForGoods: " + payResult);
        // WXPay
        Uri uri = Uri.parse(payResult);
        WxPayparamsBean wxPayparamsBean = new WxPayparamsBean();

        String appid = uri.getQueryParameter("appid");
        String noncestr = uri.getQueryParameter("noncestr");
        String packageValue = uri.getQueryParameter("package");
        String partnerid = uri.getQueryParameter("partnerid");
        String prepayid = uri.getQueryParameter("prepayid");
        String timestamp = uri.getQueryParameter("timestamp");
        String firstCharge = uri.getQueryParameter("firstCharge");
        String price = uri.getQueryParameter("price");
        // The six fields are joined in this fixed order, and a "key" entry is appended last,
        // giving "appid=..&noncestr=..&...&timestamp=..&key=...". The uppercased digest of that
        // string becomes the sign. A query parameter that is absent joins as the text "null".
        String[] strs = {"appid=" + appid,
                "noncestr=" + noncestr,
                "package=" + packageValue,
                "partnerid=" + partnerid,
                "prepayid=" + prepayid,
                "timestamp=" + timestamp};
        String str = "";
        for (String s : strs) {
            str += s;
            str += "&";
        }
        str = str + "key=YOUR_WECHAT_PAY_API_KEY";
        String sign = MediaUrlUtils.digest(str);
        String sign_upper = sign.toUpperCase();
        wxPayparamsBean.setAppId(appid);
        wxPayparamsBean.setNonceStr(noncestr);
        wxPayparamsBean.setPackageValue(packageValue);
        wxPayparamsBean.setPartnerId(partnerid);
        wxPayparamsBean.setPrepayId(prepayid);
        wxPayparamsBean.setSign(sign_upper);
        wxPayparamsBean.setTimeStamp(timestamp);
        wxPayparamsBean.setRechargeType(rechargeType);
        // firstCharge and price are optional. A value that is present but not numeric throws
        // NumberFormatException before any payment starts.
        if (!TextUtils.isEmpty(firstCharge)) {
            wxPayparamsBean.setFirstCharge(Integer.parseInt(firstCharge));
        }
        if (!TextUtils.isEmpty(price)) {
            wxPayparamsBean.setPrice(Float.parseFloat(price));
        }
        WxPayHelper.getInstance().payWithParams(wxPayparamsBean);
    }

    @Override
    public int getLayoutResId() {
        return isImmersionBar ? R.layout.activity_webview_immersion_bar : R.layout.activity_webview;
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // An empty page is loaded and JavaScript is turned off before destroy, so the page
            // cannot keep running or call the bridge while the view is torn down.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.stopLoading();

            webView.getSettings().setJavaScriptEnabled(false);

            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Page script calls these methods on a WebView background thread, not the UI thread.
     */
    private class JsBridge {
        @JavascriptInterface
        public void payGoods(String payResult) {
            if (TextUtils.isEmpty(payResult)) {
                return;
            }
            // Field names in the page's JSON must match what Gson maps onto WxPayparamsBean.
            // Unlike payByWechat, no signature is computed here and rechargeType is not set.
            WxPayparamsBean wxPayparamsBean = new Gson().fromJson(payResult, WxPayparamsBean.class);
            WxPayHelper.getInstance().payWithParams(wxPayparamsBean);
        }

        @JavascriptInterface
        public void alipayForGoods(String payResult) {
            // The page passes the complete order string. Unlike payGoods, there is no empty check.
            AliPayManager.getInstance().pay(payResult);
        }

        /**
         * 跳转系统设置-个人信息
         */
        @JavascriptInterface
        public void go2PersonalDetail() {
            jumpTo(ModifyPersonalInfoActivity.class);
        }

        /**
         * 购买VIP
         */
        @JavascriptInterface
        public void go2Vip() {
            UserSessionManager.getInstance().openVipPurchase(TAG);
        }

        /**
         * 聊币充值
         */
        @JavascriptInterface
        public void go2Recharge() {
            UserSessionManager.getInstance().openChatCoinPurchase(TAG);
        }

        /**
         * 跳转相册
         */
        @JavascriptInterface
        public void go2UploadAlbum() {
            jumpTo(MineAlbumActivity.class);
        }

        /**
         * 跳转动态发布页
         */
        @JavascriptInterface
        public void go2PublishDynamic() {
            jumpTo(PublishDynamicActivity.class);
        }

        /**
         * 分享页
         */
        @JavascriptInterface
        public void showShareTypeDialog(final String shareType) {
            // The dialog is shown through postTask instead of directly on the bridge thread that
            // made this call.
            postTask(new DelayedTask() {
                @Override
                public void run() {
                    DialogUtils.showNoticeDialog(shareType);
                }
            });
            Log.d(TAG, "showShareTypeDialog: 请选择分享方式 " + shareType);
        }

        @JavascriptInterface
        public void showToast(String showToast) {
            ToastUtils.show(showToast);
            Log.d(TAG, "showToast: " + showToast);
        }

        @JavascriptInterface
        public void go2Browser(String url) {
            Log.d(TAG, "go2Browser: " + url);
            // An ACTION_VIEW intent with the page-supplied URI lets the system choose an app, such
            // as a browser.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the screen and never steps back through the page's web history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // When isNotifyEnabled reports false and this page was opened from a video or voice call
        // screen (extraFrom holds that class's simple name), the call screen is started again
        // before this activity closes.
        if (!UserSessionManager.getInstance().isNotifyEnabled()) {
            if (TextUtils.equals(extraFrom, VideoCallActivity.class.getSimpleName())) {
                ActivityUtils.startActivity(getApplicationContext(), VideoCallActivity.class);
            } else if (TextUtils.equals(extraFrom, VoiceCallActivity.class.getSimpleName())) {
                ActivityUtils.startActivity(getApplicationContext(), VoiceCallActivity.class);
            }
        }
        super.finish();
    }
}
