/*
 * Hosts an Alipay H5 payment page in a full-screen WebView that is built in code, and takes the
 * page address from the "url" intent extra. onCreate closes the activity when the extras cannot be
 * read. It then turns on JavaScript, cookies and DOM storage before loading the page.
 * H5WebViewClient sends each http(s) navigation through the Alipay SDK's PayTask interceptor,
 * which may take over the payment and later hand back a return address to load. The back key walks
 * the WebView history before closing, and onDestroy tears the WebView down and drops the
 * reference.
 */
package com.qw.commonutilslib.payutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.qw.commonutilslib.R;

/**
 * 支付宝 H5 支付
 */
public class AliH5PayActivity extends Activity {
    /**
     * Created in onCreate and released in onDestroy, so other callbacks can use it only between
     * those two.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras;
        // Any exception while reading the intent or its "url" extra ends the activity before any
        // view is built.
        try {
            extras = getIntent().getExtras();
        } catch (Exception e) {
            finish();
            return;
        }
        String url;
        if (extras == null) {
            finish();
            return;
        } 
        try {
            url = extras.getString("url");
        } catch (Exception e) {
            finish();
            return;
        } 
        // An empty address shows an error dialog whose confirm button finishes the activity.
        if (TextUtils.isEmpty(url)) {
            new AlertDialog.Builder(this).setTitle(R.string.error).setMessage(R.string.error_missing_h5_pay_url)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        }

        // Window features must be requested before setContentView runs below, so this call has to
        // stay ahead of it.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A vertical LinearLayout that fills the window becomes the content view.
        LinearLayout root = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        root.setOrientation(LinearLayout.VERTICAL);
        setContentView(root, lps);

        webView = new WebView(getApplicationContext());
        // The same params object is reused with weight 1, so the WebView takes all of the root's
        // remaining height.
        lps.weight = 1.0F;
        webView.setVisibility(View.VISIBLE);
        root.addView(webView, lps);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        /**
         * 设置是否允许 JavaScript 打开新窗口
         */
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        /**
         * 设置cookies
         */
        CookieManager.getInstance().setAcceptCookie(true);
        // setAcceptThirdPartyCookies exists only from API 21, so older devices get just the global
        // cookie switch above.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        /**
         * 启用DOM Storage
         */
        webSettings.setDomStorageEnabled(true);
        /**
         * 滚动条覆盖在内容上
         */
        webView.setVerticalScrollbarOverlay(true);
        
        // Every navigation goes through H5WebViewClient so that Alipay payment links can be
        // intercepted before the WebView loads them.
        webView.setWebViewClient(new H5WebViewClient());
        webView.loadUrl(url);
        // Remote WebView debugging is turned on only when the app is built with the debuggable
        // flag.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * Handles every link the page follows and returns true in each case, so the WebView never
     * loads a URL on its own; this client loads each one itself or drops it.
     */
    private class H5WebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any scheme other than http or https is consumed without being loaded.
            if (!url.startsWith("http") && !url.startsWith("https")) {
                return true;
            }
            
            PayTask task = new PayTask(AliH5PayActivity.this);
            // The interceptor returns true when the SDK takes the URL over as a payment, and the
            // outcome then arrives through the callback.
            boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                @Override
                public void onPayResult(final com.alipay.sdk.util.H5PayResultModel result) {
                    // 支付结果返回
                    final String url = result.getReturnUrl();
                    // With no return address there is nothing to navigate to, and the page stays
                    // as it is.
                    if (!TextUtils.isEmpty(url)) {
                        // WebView must be driven from the UI thread, and the callback may arrive
                        // on another thread, so the load is posted with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.loadUrl(url);
                            }
                        });
                    }
                }
            });
            
            // URLs the SDK declines are loaded explicitly in the same WebView.
            if (!isIntercepted) {
                view.loadUrl(url);
            }
            return true;            
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history and closes the activity only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
    
    @Override
    public void finish() {
        super.finish();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    } 
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy. Any Throwable from destroy is swallowed so the
        // field is still cleared afterwards.
        if (webView != null) {
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable localThrowable) {
            }
            webView = null;
        }
    }
}
