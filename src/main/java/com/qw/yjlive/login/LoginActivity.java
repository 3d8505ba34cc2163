/*
 * Shows the main login screen, with a phone button and a WeChat button that only proceed once the
 * agreement line has been ticked, plus a tip image scaled to cover the screen. findView wires the
 * clicks, sizes the image, builds the two links inside the agreement text and paints the ticked or
 * unticked state. initData records install attribution and creates the presenter. Each resume
 * tears down the previous session, and a WeChat result arriving through onNewIntent becomes a type
 * "0" request for LoginPresenter. agreementChecked is the one piece of state that both login paths
 * read.
 */
package com.qw.yjlive.login;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.model.AppData;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.hx.HxManager;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.bean.LoginRequestBean;
import com.qw.commonutilslib.c.DebouncedClickListener;
import com.qw.commonutilslib.payutils.WxPayHelper;
import com.qw.commonutilslib.utils.ClipboardUtils;
import com.qw.commonutilslib.utils.ScreenUtils;
import com.qw.commonutilslib.utils.StringUtils;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.R;
import com.sdk.keepbackground.work.DaemonEnv;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Taken from the session manager's pay test flag; when it is true the agreement starts out
     * ticked, so the login buttons work without tapping it first.
     */
    public static final boolean debugMode = UserSessionManager.payTestMode;
    /**
     * Gate for both login paths; it is flipped by taps on the agreement text and rendered by
     * updateAgreementState.
     */
    private boolean agreementChecked = debugMode;
    private View wxLoginView, phoneLoginView;
    private View viewTopChange;
    private TextView tvAgreement, tvWx, tvPhone;
    private ImageView ivTips;
    /**
     * Created in initData; onNewIntent creates it if a result arrives before that has run.
     */
    private LoginPresenter loginRequester;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    // Counts taps on the top view, wrapping back to zero after six
    private int tapCount = 0;

    @Override
    public void findView(View view) {
        viewTopChange = view.findViewById(R.id.view_top_change);
        viewTopChange.setOnClickListener(this::onTopAreaTapped);
        ivTips = view.findViewById(R.id.iv_tips);
        phoneLoginView = view.findViewById(R.id.phone_login_view);
        wxLoginView = view.findViewById(R.id.wx_login_view);
        tvPhone = view.findViewById(R.id.tv_phone);
        tvWx = view.findViewById(R.id.tv_wx);

        tvAgreement = view.findViewById(R.id.tv_ss);

        // The phone and WeChat actions each have two tap targets, the button view and its label.
        // Both are routed through DebouncedClickListener to the same method.
        phoneLoginView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onViewClick() {
                loginWithPhone();
            }
        });
        tvPhone.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onViewClick() {
                loginWithPhone();
            }
        });
        wxLoginView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onViewClick() {
                loginWithWechat();
            }
        });
        tvWx.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onViewClick() {
                loginWithWechat();
            }
        });

        // A plain listener, not debounced: each tap flips the flag and at once repaints the
        // buttons and the checkbox icon.
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreementChecked = !agreementChecked;
                updateAgreementState();
            }
        });
        // These run after every view is found, since updateAgreementState touches both login views
        // and the agreement text.
        fitTipsImageToScreen();
        setupAgreementLinks();
        updateAgreementState();
    }

    private void onTopAreaTapped(View view) {
        tapCount++;
        if (tapCount == 6) {
            tapCount = 0;
        }
    }

    /**
     * Turns the agreement text from the layout into two clickable links. Characters 2 to 7 open
     * the user agreement page, characters 9 to the end open the privacy policy page, and indexes
     * 0, 1 and 8 stay plain. For a 20 character text the second link covers indexes 9 to 19. The
     * trimmed text must have at least nine characters, or setting the second span throws because
     * its start would pass its end.
     */
    private void setupAgreementLinks() {
        if (tvAgreement == null) {
            return;
        }
        String agreementText = tvAgreement.getText().toString().trim();
        if (TextUtils.isEmpty(agreementText)) {
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(agreementText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FEE900"));
        spannableStringBuilder.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Clears the tap highlight so the link does not flash a colored background
                        // when pressed.
                        if (widget instanceof TextView) {
                            ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
                        }
                        UserSessionManager.getInstance().openWebPage(
                                "用户协议",
                                "http://h5.example/user-agreement.html",
                                tag);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Replaces the default link look: the color comes from the app palette,
                        // and because super is not called, ClickableSpan's underline is not
                        // switched on here.
                        ds.setColor(getResources().getColor(R.color.base_color_pink_10));
                        ds.clearShadowLayer();
                    }
                },
                2,
                8,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (widget instanceof TextView) {
                            ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
                        }
                        UserSessionManager.getInstance().openWebPage(
                                "隐私政策",
                                "http://h5.example/privacy-policy.html",
                                tag);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.base_color_pink_10));
                        ds.clearShadowLayer();
                    }
                },
                9,
                spannableStringBuilder.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Extra spans over the same two ranges repaint the link color and explicitly switch
        // underlining off.
        spannableStringBuilder.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.base_color_pink_10));
                ds.setUnderlineText(false);
            }
        }, 2, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.base_color_pink_10));
                ds.setUnderlineText(false);
            }
        }, 9, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        tvAgreement.setText(spannableStringBuilder);
        // Without LinkMovementMethod the ClickableSpans would still draw but would never receive
        // taps.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Sizes ivTips so the background image keeps its aspect ratio and covers the whole screen,
     * overflowing on one side; the larger of the two scale factors wins. For a 1080 by 2340 screen
     * and a 750 by 1334 image, heightScale is about 1.75 and widthScale 1.44. The height therefore
     * stays 2340 and the width becomes 750 * 2340 / 1334 = 1315 in integer math.
     */
    private void fitTipsImageToScreen() {
        int realWidth = ScreenUtils.getRealWidth();// 根据设备的分辨率算出了View该有的宽度
        int realHeight = ScreenUtils.getRealHeight();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Decoding fills opts with the resource's pixel size; the returned bitmap is not kept.
        BitmapFactory.decodeResource(getResources(), R.drawable.icon_login_bg_light, opts);
        int outWidth = opts.outWidth;
        int outHeight = opts.outHeight;

        float heightScale = realHeight * 1f / outHeight;
        float widthScale = realWidth * 1f / outWidth;

        if (widthScale > heightScale) {
            realHeight = outHeight * realWidth / outWidth;
        } else {
            realWidth = outWidth * realHeight / outHeight;
        }
        ViewGroup.LayoutParams layoutParams = ivTips.getLayoutParams();

        layoutParams.width = realWidth;
        layoutParams.height = realHeight;
        ivTips.setLayoutParams(layoutParams);
    }

    @Override
    public void initData() {
        // When OpenInstall delivers install attribution data, it is serialized to JSON and stored
        // in the session manager, possibly after this method has returned.
        OpenInstall.getInstall(new com.fm.openinstall.listener.AppInstallAdapter() {
            @Override
            public void onInstall(AppData installData) {
                Log.d("OpenInstall", "getInstall : installData = " + installData.toString());
                UserSessionManager.getInstance().setInstallParams(JSONObject.toJSONString(installData));
            }
        });
        loginRequester = new LoginPresenter(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        UserSessionManager.giftEffectEnabled = false;
        UserSessionManager.getInstance().setNotifyEnabled(true);
        if (EMClient.getInstance().isConnected()) {
            HxManager.getInstance().logOut();
        }
        UserSessionManager.getInstance().clearSession();
        UserSessionManager.getInstance().setAnchorList(null);
        DaemonEnv.sendStopWorkBroadcast(Utils.getApp());
        JPushInterface.deleteAlias(this, 0);

        // The clipboard check is posted on the decor view with a 500 ms delay instead of running
        // inline, so it runs after onResume has finished.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                ClipboardUtils.checkClipboard();
            }
        }, 500);
    }

    /**
     * Swaps the button backgrounds between gray and their active images, and sets the check or
     * uncheck icon on the left of the agreement text.
     */
    private void updateAgreementState() {
        if (!agreementChecked) {
            phoneLoginView.setBackgroundResource(R.drawable.button_gray_3_7_bg);
            wxLoginView.setBackgroundResource(R.drawable.button_gray_3_7_bg);
        } else {
            phoneLoginView.setBackgroundResource(R.drawable.icon_login_phone_bg);
            wxLoginView.setBackgroundResource(R.drawable.icon_login_wx_bg);
        }
        Drawable drawable = this.getResources().getDrawable(
                agreementChecked ? R.drawable.icon_login_check : R.drawable.icon_login_uncheck);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first; without them the icon would have zero size.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
        }
        tvAgreement.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Both login methods refuse with a toast until the agreement is ticked.
     */
    private void loginWithWechat() {
        if (!agreementChecked) {
            ToastUtils.show("请阅读并勾选隐私协议");
            return;
        }
        // The static request type is set before the WeChat SDK request goes out, so whatever
        // handles the response reads it as 0.
        UserSessionManager.wxRequestType = 0;
        WxPayHelper.getInstance().sendLoginRequest();
    }

    private void loginWithPhone() {
        if (!agreementChecked) {
            ToastUtils.show("请阅读并勾选隐私协议");
            return;
        }
        jumpTo(PhoneLoginActivity.class);
    }

    /**
     * Receives the WeChat authorization result as a new intent, and setIntent keeps getIntent in
     * step with it. An intent without an openId is ignored. Only openId, nickname and avatar go
     * into the request, with type "0".
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String openId = intent.getStringExtra("openId");
        String accessToken = intent.getStringExtra("accessToken");
        String refreshToken = intent.getStringExtra("refreshToken");
        String scope = intent.getStringExtra("scope");
        String nickName = intent.getStringExtra("nickname");
        String avatar = intent.getStringExtra("headimgurl");
        if (StringUtils.isEmptyOrNull(openId)) {
            return;
        }
        LoginRequestBean requestBean = new LoginRequestBean();
        requestBean.setOpenId(openId);
        requestBean.setNickname(nickName);
        requestBean.setType("0");
        requestBean.setAvatar(avatar);
        if (loginRequester == null) {
            loginRequester = new LoginPresenter(this);
        }
        loginRequester.login(requestBean);
    }
}
