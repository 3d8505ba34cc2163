/*
 * Supplies the shared base for the app's screens: onCreate builds the content view through
 * inflateLayout, which calls the subclass's getLayoutResId and findView, wires the common header,
 * and then calls initData. While resumed, the activity listens for chat SDK messages. Each
 * received batch is posted to a main-thread handler, checked first for a gift attribute, and
 * otherwise shown as a slide-down banner attached to the window's decor view. Alongside this it
 * wraps navigation through ActivityUtils, a permission flow that keeps one callback, a version
 * check that can switch the server host, a loading dialog with a timeout, and an overlay gift
 * store panel.
 */
package com.qw.yjlive;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMGroupReadAck;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.hx.ChatActivity;
import com.hyphenate.easeui.hx.HxManager;
import com.hyphenate.easeui.utils.GiftDemandManager;
import com.hyphenate.exceptions.HyphenateException;
import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.EasyPermissions;
import com.qw.commonutilslib.PermissionRequester;
import com.qw.commonutilslib.PreferenceStore;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.AppInfoBean;
import com.qw.commonutilslib.bean.AppVersionResultBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.VChatGiftBean;
import com.qw.commonutilslib.c.GiftSendListener;
import com.qw.commonutilslib.dialog.LoadingDialog;
import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.net.NetworkChecker;
import com.qw.commonutilslib.utils.AppInfoUtils;
import com.qw.commonutilslib.utils.ImageLoader;
import com.qw.commonutilslib.utils.ScreenUtils;
import com.qw.commonutilslib.utils.StringUtils;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.widget.GiftStoreView;
import com.qw.commonutilslib.widget.HeadView;
import com.qw.commonutilslib.widget.HxTopView;
import com.qw.commonutilslib.widget.JPushTopView;
import com.qw.yjlive.home.HomeActivity;
import com.qw.yjlive.login.LoginActivity;
import com.qw.yjlive.login.LoginChooseActivity;
import com.qw.yjlive.login.LoginChooseMobActivity;
import com.qw.yjlive.login.PhoneLoginActivity;
import com.qw.yjlive.login.SexSelectActivity;
import com.qw.yjlive.login.SplashActivity;
import com.qw.yjlive.mine_setting.AboutActivity;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @desc 基类
 */
public abstract class BaseActivity extends FragmentActivity
        implements View.OnClickListener, EMMessageListener, EasyPermissions.PermissionCallbacks, PermissionRequester {
    /**
     * 全局Activity栈管理工具
     */
    public ActivityUtils activityStack;
    /**
     * 全局Handler
     */
    public volatile Handler handler;
    /**
     * Keeps the bundle given to onCreate so subclasses can read restored state later, for example
     * from initData.
     */
    public Bundle savedInstanceState;
    /**
     * Created lazily by showLoadingDialog and reused afterwards; onDestroy dismisses it if it is
     * showing.
     */
    public LoadingDialog loadingDialog;
    /**
     * 全局Context
     */
    public Context context;

    /**
     * Taken from the shared ImageLoader in onCreate unless a value is already set.
     */
    public Picasso picasso;

    /**
     * Set by inflateLayout before findView runs, and later searched for the common header.
     */
    public View rootView;

    /**
     * Shared client taken in onCreate; checkAppVersion uses it for the version request.
     */
    public RetrofitApiClient apiClient;

    /**
     * 公共头条head部分
     */
    public HeadView headView;

    /**
     * 环信信息提示框
     */
    HxTopView hxTopView;
    /**
     * Simple class name of the concrete subclass, used in log lines and passed to the coin
     * purchase call.
     */
    public String tag = this.getClass().getSimpleName();
    public String TAG = tag;

    /**
     * 礼物面板
     */
    private GiftStoreView giftStoreView;
    /**
     * Request code handed to EasyPermissions whenever permissions are missing.
     */
    private final int permissionRequestCode = 123;

    //实时显示用户钱数
    String userMoney = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 从桌面图标再次启动时，若已有任务栈则直接关闭
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // A launcher MAIN intent reaching an activity that is not the task root means the task
            // already exists. Finishing here returns the user to it, and the early return skips
            // all setup below, so none of the fields are set for this instance.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null
                    && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // Splash, guidance, sex selection and login screens do not connect the chat client; every
        // other subclass connects it on creation.
        if (!(this instanceof SplashActivity) && !(this instanceof GuidanceActivity)
                && !(this instanceof SexSelectActivity) && !(this instanceof LoginActivity)
                && !(this instanceof PhoneLoginActivity) && !(this instanceof LoginChooseActivity)
                && !(this instanceof LoginChooseMobActivity)) {
            HxManager.getInstance().connectHx(this);
        }
        // Set before any subclass hook runs, so findView and initData can use it.
        context = this;
        activityStack = getActivityStack();
        apiClient = RetrofitApiClient.getInstance();
        if (isImmersionBarEnabled()) {
            setupImmersionBar();
        }
        this.savedInstanceState = savedInstanceState;
        if (picasso == null) {
            picasso = ImageLoader.getInstance().getPicasso();
        }
        // The handler is created before setContentView, because findView and initData run inside
        // the calls below and may already use postTask or postDelayedTask.
        initHandler();
        // inflateLayout assigns rootView and calls findView, so the header lookup below only works
        // after this call.
        setContentView(inflateLayout());
        if (rootView != null) {
            // Layouts without a view of this id leave headView null, and the listener setup below
            // is skipped.
            headView = (HeadView) rootView.findViewById(R.id.common_head_view);
        }
        // A screen that set its own header listener in findView keeps it.
        if (headView != null && !headView.hasHeadListener()) {
            headView.setHeadListener(new HeadView.OnHeadClickListener() {
                @Override
                public void onLeftClick() {
                    closeActivity();
                }

                @Override
                public void onRightClick() {
                    onHeadAction();
                }
            });
        }
        // Runs last, after the view tree, header and handler are ready.
        initData();
    }

    /**
     * 初始化一些数据
     */
    public abstract void initData();

    /**
     * The status bar takes home_bg_color when the window fits system windows and is transparent
     * otherwise, because fitsSystemWindows needs an explicit status bar color.
     */
    public void setupImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(isFitsSystemWindows())        //使用该属性,必须指定状态栏颜色
                .statusBarColor(isFitsSystemWindows() ? R.color.home_bg_color : android.R.color.transparent)
                .flymeOSStatusBarFontColor(android.R.color.black)
                .statusBarDarkFont(true, 0.4f)   //修改状态栏字体颜色
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .keyboardEnable(isKeyboardEnabled())
                .init();
    }

    /**
     * Hook checked in onCreate; returning false leaves the status bar untouched.
     */
    public boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Hook passed to keyboardEnable so subclasses can turn off the immersion bar's keyboard
     * adjustment.
     */
    public boolean isKeyboardEnabled() {
        return true;
    }

    /**
     * 返回布局文件Id
     */
    public abstract int getLayoutResId();

    /**
     * 是否设置fitsSystemWindows
     */
    public boolean isFitsSystemWindows() {
        // Drives both fitsSystemWindows and the status bar color choice in setupImmersionBar.
        return true;
    }

    /**
     * 查找view
     *
     * @param rootView 根布局对象
     */
    public abstract void findView(View rootView);

    /**
     * 关闭Activity
     */
    public void closeActivity() {
        // Default action for the header's left button; subclasses may override it to do more
        // before or instead of finishing.
        finish();
    }

    /**
     * 公共头部右侧点击，可由子类重写
     */
    public void onHeadAction() {
    }

    private ActivityUtils getActivityStack() {
        return ActivityUtils.getInstance();
    }

    /**
     * 跳转——不销毁当前Activity【start】
     *
     * @param cls
     */
    public void jumpTo(Class cls) {
        // Goes through the static helper and does not use this activity's stack reference.
        ActivityUtils.startAppActivity(cls);
    }

    /**
     * 跳转——销毁当前Activity【finish】
     *
     * @param cls
     */
    public void jumpToAndFinish(Class cls) {
        // After the new activity is started, whatever activityStack reports as the top at this
        // moment is removed from the stack and finished, not explicitly this instance.
        ActivityUtils.startAppActivity(cls);//打开现在指定的Activity
        Activity topActivity = activityStack.getTopActivity();
        activityStack.removeAndFinish(topActivity);
        topActivity.finish();
    }

    /**
     * 携带参数跳转——不销毁当前Activity【start】
     *
     * @param cls
     * @param bundle
     */
    public void jumpToWithBundle(Class cls, Bundle bundle) {
        // Passes the bundle through the stack helper, which starts the target activity.
        activityStack.startActivity(cls, bundle);
    }

    /**
     * 跳转——（带返回结果）
     *
     * @param cls
     * @param requestCode
     */
    public void jumpForResult(Class cls, int requestCode) {
        // Results come back through this activity's onActivityResult with the given request code.
        activityStack.startActivityForResult(cls, requestCode);
    }

    /**
     * 跳转——（带返回结果）
     *
     * @param cls
     */
    public void jumpForResultWithBundle(Class cls, Bundle bundle, int requestCode) {
        // Same as jumpForResult, with the bundle also delivered to the target activity.
        activityStack.startActivityForResult(cls, bundle, requestCode);
    }

    /**
     * 初始化Handler
     */
    private synchronized void initHandler() {
        // The volatile field and synchronized method ensure one handler is created. It is bound to
        // the main looper, so posted tasks run on the UI thread whatever thread posts them.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Handler延迟执行
     *
     * @param task        任务
     * @param delayMillis ms
     */
    public void postDelayedTask(final DelayedTask task, long delayMillis) {
        // A null task is allowed: the runnable is still posted but does nothing when it fires.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (task != null) {
                    task.run();
                }
            }
        }, delayMillis);
    }

    /**
     * Handler立即执行
     *
     * @param task 任务
     */
    public void postTask(final DelayedTask task) {
        // Queues the task behind messages already on the main looper instead of running it inline.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (task != null) {
                    task.run();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause, so the analytics session covers only the
        // time the screen is in front.
        MobclickAgent.onResume(this);
        try {
            EMClient emClient = EMClient.getInstance();
            // The listener is added in onResume and removed in onPause, so only the foreground
            // screen receives chat messages. Any SDK exception here is logged and does not stop
            // the resume.
            if (isMessageListenerEnabled() && emClient != null && emClient.chatManager() != null) {
                emClient.chatManager().addMessageListener(this);
            }
        } catch (Exception e) {
            LogUtils.debug(tag + "    EMClient---Exception--" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Subclasses return false to stop this screen from registering for chat messages.
     */
    public boolean isMessageListenerEnabled() {
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Holds the direction of the last animateTopView call, where true means the banner last slid
     * down into view.
     */
    private boolean topViewVisible = true;
    /**
     * Posted 3000 ms after a banner is shown. If the banner last slid down it slides it up, then
     * resets the flag to true for the next banner.
     */
    private Runnable restoreTopViewRunnable = new Runnable() {
        @Override
        public void run() {
            Activity topActivity = activityStack.getTopActivity();
            if (ActivityUtils.isTopActivity(topActivity)) {
                // Skips the work only when the top activity is both finishing and already
                // destroyed.
                if (topActivity.isFinishing() && topActivity.isDestroyed()) {
                    return;
                }
                if (topViewVisible) {
                    animateTopView(hxTopView, false);
                }
                topViewVisible = true;
            }
        }
    };

    /**
     * Posted 3400 ms after a banner is shown, 400 ms after the restore runnable, which matches the
     * 400 ms slide-up animation, so the banner is hidden only after it has moved out of view.
     */
    private Runnable hideTopViewRunnable = new Runnable() {
        @Override
        public void run() {
            Activity topActivity = activityStack.getTopActivity();
            if (ActivityUtils.isTopActivity(topActivity)) {
                if (topActivity.isFinishing() && topActivity.isDestroyed()) {
                    return;
                }
                if (hxTopView != null) {
                    hxTopView.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Returns without doing anything when the gift effect flag is set or when the vibration
     * preference is off; that preference defaults to true when unset.
     */
    public void showMessageNotification(List<EMMessage> list) {
        if (UserSessionManager.giftEffectEnabled) {
            return;
        }
        boolean isVibratorOn = PreferenceStore.getDefault().getBoolean("key_vibrator_allowed", true);
        if (!isVibratorOn) {
            return;
        }
        Activity activity = activityStack.getTopActivity();
        try {
            for (EMMessage emMessage : list) {
                // A fan attribute equal to 1 returns from the whole method, so later messages in
                // the same list are neither stored nor shown.
                int fanLevel = emMessage.getIntAttribute("fan", 0);
                if (fanLevel == 1) {
                    return;
                }

                // The message is stored in the sender's conversation before the screen checks
                // below. It is kept even when the banner is suppressed on the home screen's empty
                // message tab or inside ChatActivity.
                EMClient.getInstance().chatManager().getConversation(emMessage.getFrom() + "").insertMessage(emMessage);

                if (activity instanceof HomeActivity) {
                    HomeActivity homeActivity = (HomeActivity) activity;
                    if (homeActivity.isOnEmptyMsgTab()) {
                        return;
                    }
                }
                if (activity instanceof ChatActivity) {
                    return;
                }
                String nick = emMessage.getStringAttribute("nickName");
                String avatarUrl = emMessage.getStringAttribute("avatar");
                String level = emMessage.getStringAttribute("getGrade");
                //女性：1，男性：0
                String isAnchor = UserSessionManager.getInstance().isFemaleUser() ? "1" : "0";
                String age = emMessage.getStringAttribute("age");
                // Only non-female users update userMoney from the message. Female users pass along
                // the last stored value, which starts as "0".
                if (!UserSessionManager.getInstance().isFemaleUser()) {
                    userMoney = emMessage.getStringAttribute("userMoney");
                }

                // The banner opens the chat of the shown message's sender.
                String chatId = emMessage.getFrom();

                // Text messages show their own body, image messages show the fixed label "[图片]",
                // and voice, video and other types show no content. Each type gets the code string
                // that setConfigData receives.
                EMMessage.Type type = emMessage.getType();
                String msgType;
                String content;
                if (type == EMMessage.Type.TXT) {
                    EMTextMessageBody e = (EMTextMessageBody) emMessage.getBody();
                    content = e.getMessage();
                    msgType = "3";
                } else if (type == EMMessage.Type.VOICE) {
                    msgType = "5";
                    content = null;
                } else if (type == EMMessage.Type.VIDEO) {
                    msgType = "2";
                    content = null;
                } else if (type == EMMessage.Type.IMAGE) {
                    content = "[图片]";
                    msgType = "3";
                } else {
                    msgType = "3";
                    content = null;
                }

                // The banner is created once per activity and then reused. For example, a real
                // screen width of 1080 px gives a 1015 px wide banner with 32 px side margins, or
                // 94% and 3% truncated to int.
                if (hxTopView == null) {
                    hxTopView = new HxTopView(this);
                    ViewGroup decor = (ViewGroup) getWindow().getDecorView();
                    int pl = (int) (0.94f * ScreenUtils.getRealWidth());
                    int margin = (int) (0.03f * ScreenUtils.getRealWidth());
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            pl, ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    params.setMargins(margin, 0, margin, 0);
                    // It is attached to the decor view, so it floats above the layout set by the
                    // subclass.
                    decor.addView(hxTopView, params);

                    // A tap, a slide up or a content click each slide the banner back up.
                    hxTopView.setOnClickListener(v -> onTopViewClicked(v));
                    hxTopView.setInnerListener(new HxTopView.OnTopViewActionListener() {
                        @Override
                        public void onSlideUp() {
                            animateTopView(hxTopView, false);
                        }

                        @Override
                        public void onContentClick() {
                            animateTopView(hxTopView, false);
                        }
                    });
                }


                // The banner first slides up, then takes the new data and slides down, so each
                // message in the list replaces the previous one and the last message shown stays.
                animateTopView(hxTopView, false);

                hxTopView.setVisibility(View.VISIBLE);
                hxTopView.setConfigData(
                        nick,
                        avatarUrl,
                        level,
                        isAnchor,
                        age,
                        userMoney,
                        chatId,
                        msgType,
                        content
                );
                animateTopView(hxTopView, true);
                // Pending timers are cleared first, so a message arriving within 3 s still gets
                // its full display time instead of being hidden by an older timer.
                handler.removeCallbacks(restoreTopViewRunnable);
                handler.removeCallbacks(hideTopViewRunnable);
                handler.postDelayed(restoreTopViewRunnable, 3000);
                handler.postDelayed(hideTopViewRunnable, 3400);
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    private void onTopViewClicked(View v) {
        animateTopView(hxTopView, false);
    }

    /**
     * Sliding down moves translationY from -200 to 50, and sliding up moves it from 50 to -200,
     * each over 400 ms. The direction is recorded in topViewVisible before the animation starts.
     */
    private void animateTopView(View v, boolean down) {
        topViewVisible = down;
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator a1 = ObjectAnimator.ofFloat(v, "translationY", down ? -200 : 50, down ? 50 : -200);
        animatorSet.playTogether(
                a1.setDuration(400)
        );
        animatorSet.start();
    }

    /**
     * Only text messages are checked. The first one with an em_gift attribute is parsed, starts
     * the gift animation, is marked as a gift expression and stored in the sender's conversation.
     * It then returns true at once, so remaining messages in the list are not looked at.
     */
    public boolean handleGiftMessage(List<EMMessage> list) {
        outer:
        for (EMMessage emMessage : list) {
            EMMessage.Type type = emMessage.getType();
            if (type != EMMessage.Type.TXT) {
                continue outer;
            }
            try {
                JSONObject gift = emMessage.getJSONObjectAttribute("em_gift");
                if (gift != null) {
                    VChatGiftBean giftBean = parseGift(gift);
                    UserSessionManager.getInstance().showGiftAnimation(giftBean.getId(), false);
                    emMessage.setAttribute("em_is_gift_expression", true);
                    EMClient.getInstance().chatManager().getConversation(emMessage.getFrom() + "").insertMessage(emMessage);
                    return true;
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
                continue outer;
            }
        }
        return false;
    }

    /**
     * Copies only keys that are present and not JSON null, leaving the rest at the bean's
     * defaults. giftCount is turned into text by concatenation, so 3 becomes "3". id is read
     * through an int cast, so it must be stored as an integer in the JSON.
     */
    private VChatGiftBean parseGift(JSONObject gift) {
        VChatGiftBean rt = new VChatGiftBean();
        if (!gift.isNull("currencyName")) {
            rt.setCurrencyName((String) gift.opt("currencyName"));
        }
        if (!gift.isNull("giftCount")) {
            rt.setGiftCount(gift.opt("giftCount") + "");
        }
        if (!gift.isNull("currencyUrl")) {
            rt.setCurrencyUrl((String) gift.opt("currencyUrl"));
        }
        if (!gift.isNull("id")) {
            rt.setId((int) gift.opt("id"));
        }
        return rt;
    }

    /**
     * SDK callbacks may come on a non-UI thread. Posting with zero delay to the main-looper
     * handler moves the gift check and banner work onto the UI thread.
     */
    public void dispatchMessages(List<EMMessage> list) {
        BaseActivity.this.postDelayedTask(new BaseActivity.DelayedTask() {
            @Override
            public void run() {
                // A batch holding a gift message skips the banner for every message in it.
                boolean handled = handleGiftMessage(list);
                if (!handled) {
                    showMessageNotification(list);
                }
                // Runs after either path, always with 0 as the argument from this class.
                onMessagesDispatched(0);
            }
        }, 0);
    }

    /**
     * Hook for subclasses to refresh, for example unread counts, after a batch has been handled.
     */
    public void onMessagesDispatched(int msgTab) {

    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        // The static flag is set to true for every received batch, before the gate below is
        // checked.
        UserSessionManager.offlineMode = true;
        // The whole list is dispatched once.
        if (messageHandlingEnabled) {
            dispatchMessages(list);
        }
    }

    /**
     * Gates dispatchMessages in onMessageReceived; it starts true.
     */
    private boolean messageHandlingEnabled = true;

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
        EMMessage message;
        EMCmdMessageBody body;
        for (EMMessage emMessage : list) {
            message = emMessage;
            // The body is cast to a command body, so the list must contain command messages only;
            // each action is only logged.
            body = (EMCmdMessageBody) message.getBody();
            String action = body.action();
            boolean broadcast = body.isDeliverOnlineOnly();
            LogUtils.debug("Receive cmd message: " + action + " - " + broadcast);
        }
    }

    @Override
    public void onMessageRead(List<EMMessage> list) {
        LogUtils.debug("onMessageRead");
    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {
        LogUtils.debug("onMessageDelivered");
    }

    @Override
    public void onMessageRecalled(List<EMMessage> list) {
        LogUtils.debug("onMessageRecalled");
    }

    /**
     * Group read receipts are accepted and ignored.
     */
    @Override
    public void onGroupMessageRead(List<EMGroupReadAck> list) {

    }

    @Override
    public void onReadAckForGroupMessageUpdated() {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {
        LogUtils.debug("onMessageChanged");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Removing the listener here means a screen in the background never builds a banner.
        EMClient.getInstance().chatManager().removeMessageListener(this);
        // The chat banner and the push banner are both hidden, so neither is still showing when
        // the screen comes back.
        if (hxTopView != null && hxTopView.getVisibility() == View.VISIBLE) {
            hxTopView.setVisibility(View.GONE);
        }
        JPushTopView jPushTopView = UserSessionManager.getInstance().getJpushTopView();
        if (jPushTopView != null && jPushTopView.getVisibility() == View.VISIBLE) {
            jPushTopView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy while the window still exists.
        dismissLoadingDialog();
        super.onDestroy();
    }

    /**
     * 获取全局Context
     */
    public Context getAppContext() {
        return getApplicationContext();
    }

    /**
     * The layout is inflated with the application context and a null parent, so the layout_
     * attributes of the XML root view are not applied. rootView is assigned before findView runs
     * so subclasses can read it there.
     */
    public View inflateLayout() {
        View root = LayoutInflater.from(getAppContext()).inflate(getLayoutResId(), null);
        this.rootView = root;
        findView(this.rootView);
        return rootView;
    }

    /**
     * Every given view reports to this activity's onClick, which is empty here, so subclasses
     * override onClick to react.
     */
    public void setClickListeners(View... childs) {
        for (View child : childs) {
            child.setOnClickListener(this);
        }
    }

    /**
     * Task type for postTask and postDelayedTask; it runs on the main thread.
     */
    public static interface DelayedTask {
        public void run();
    }

    /**
     * Only the latest callback is kept. A second request before the first finishes replaces it,
     * and the first callback is never called.
     */
    private PermissionRequester.PermissionGrantListener permissionCallback;

    @Override
    public void requestPermissionsWithRationale(final PermissionRequester.PermissionGrantListener callback, String rationale, String... permissions) {
        this.permissionCallback = callback;
        // When everything is already granted the callback runs straight away, with no system
        // dialog.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            if (permissionCallback != null) {
                permissionCallback.agreeAllPermission();
            }
        } else {
            EasyPermissions.requestPermissions(this, rationale, permissionRequestCode, permissions);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {

    }

    /**
     * The stored callback hears only about full grants; the denial callbacks above are empty, so
     * it gets no call when any permission is refused.
     */
    @Override
    public void onAllPermissionsGranted() {
        if (permissionCallback != null) {
            permissionCallback.agreeAllPermission();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are passed on to EasyPermissions, which calls back into the callbacks of this
        // activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void checkAppVersion() {
        // The host saved by an earlier check is read before the request, so it can be compared
        // with the new host once the response arrives.
        String cache_host_url = PreferenceStore.getDefault()
                .getString("host_url", "");
        apiClient.getAppVersion(new RetrofitApiClient.ResultCallback() {

            @Override
            public void onNext(Object object) {
                handleVersionResponse((NetBaseResponseBean<AppVersionResultBean>) object);
            }

            // The raw version data is saved as JSON even when it is null, before the null check
            // below.
            private void handleVersionResponse(NetBaseResponseBean<AppVersionResultBean> baseBean) {
                AppVersionResultBean bean = baseBean.getData();
                PreferenceStore.getDefault().putString("app_version_info",
                        GsonUtils.toJson(bean));
                if (bean != null) {
                    boolean hostChanged = false;
                    String appInfo = bean.getAppInfo();
                    if (!StringUtils.isEmptyOrNull(appInfo)) {
                        // appInfo holds a JSON array of per-channel entries. Only entries whose
                        // channel equals this build's channel are applied, and if several match,
                        // the last one wins.
                        ArrayList<AppInfoBean> appInfos = GsonUtils.fromJson(appInfo, new TypeToken<ArrayList<AppInfoBean>>() {
                        }.getType());

                        String channel = AppInfoUtils.getChannel();
                        String curVersion = AppInfoUtils.getVersionName(Utils.getApp());
                        String serverVersion = bean.getAppVersion();
                        for (int i = 0; i < appInfos.size(); i++) {
                            AppInfoBean version = appInfos.get(i);
                            if (TextUtils.equals(version.getChannel(), channel)) {
                                // Status "1" turns on pay test mode and uses hostIP. Otherwise
                                // hostIP is used when the installed version name equals the server
                                // version. If not, an otherVersionStatus of "1" uses releaseIp and
                                // also turns on pay test mode, and any other value uses url_true.
                                UserSessionManager.payTestMode = TextUtils.equals("1", version.getStatus());
                                if (UserSessionManager.payTestMode) {
                                    UserSessionManager.serverUrl = version.getHostIP();
                                    // Each branch calls init again so the API client picks up the
                                    // new serverUrl.
                                    RetrofitApiClient.getInstance().init();
                                } else {
                                    if (TextUtils.equals(curVersion, serverVersion)) {
                                        UserSessionManager.serverUrl = version.getHostIP();
                                        RetrofitApiClient.getInstance().init();
                                    } else {
                                        if (TextUtils.equals("1", version.getOtherVersionStatus())) {
                                            UserSessionManager.serverUrl = version.getReleaseIp();
                                            UserSessionManager.payTestMode = true;
                                            RetrofitApiClient.getInstance().init();
                                        } else {
                                            UserSessionManager.serverUrl = version.getUrl_true();
                                            RetrofitApiClient.getInstance().init();
                                        }
                                    }
                                }
                                // The chosen host and the test mode flag are saved, so the next
                                // check has a host to compare against.
                                PreferenceStore.getDefault().putString("host_url",
                                        UserSessionManager.serverUrl);
                                PreferenceStore.getDefault().putBoolean("is_channel_pas",
                                        UserSessionManager.payTestMode);
                            }
                        }

                    }
                    Activity topActivity = ActivityUtils.getInstance().getTopActivity();
                    // The full update check runs only when the about screen is on top.
                    if (topActivity instanceof AboutActivity) {
                        UserSessionManager.getInstance().checkAppVersion(BaseActivity.this);
                    }
                    // A change is reported only when a host was cached before and differs from the
                    // new one. With cached "a" and new "b" the result is true; with nothing cached
                    // it is false.
                    if (!TextUtils.isEmpty(cache_host_url) && !TextUtils.equals(cache_host_url, UserSessionManager.serverUrl)) {
                        hostChanged = true;
                    }
                    onHostChanged(hostChanged);
                } else {
                    // A response without data counts as a failure, the same as a network error.
                    BaseActivity.this.onVersionCheckFailed();
                }
            }

            @Override
            public void onError(String msg) {
                // An empty error message shows no toast, but the failure hook still runs.
                if (!TextUtils.isEmpty(msg)) {
                    com.qw.commonutilslib.ToastUtils.show(msg);
                }
                onVersionCheckFailed();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Hook that receives whether the server host changed since the last saved check.
     */
    public void onHostChanged(boolean hostChanged) {

    }

    /**
     * Hook for a failed version check, called on an error or on a response without data.
     */
    public void onVersionCheckFailed() {

    }

    /**
     * Works on the window of the activity currently on top of the stack, which may not be this
     * one. peekDecorView returns null before a decor view exists, and then nothing is hidden.
     */
    public void hideKeyboard() {
        Activity topActivity = ActivityUtils.getInstance().getTopActivity();
        InputMethodManager imm = (InputMethodManager) topActivity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View focusV = topActivity.getWindow().peekDecorView();
        if (focusV != null) {
            imm.hideSoftInputFromWindow(focusV.getWindowToken(), 0);
        }
    }

    public void showLoadingDialog() {
        // Without a network connection no dialog is shown.
        if (!NetworkChecker.isConnected(Utils.getApp())) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
            // Each newly shown dialog is dismissed after 20 s at the latest (20 * 1000 ms); a call
            // while it is already showing schedules no new timeout.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                }
            }, 20 * 1000);
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Dismissed whenever it is showing, including from onDestroy, so its window is not
            // leaked.
            loadingDialog.dismiss();
        }
    }

    public void startGlobalService(Bundle bundle) {
        // The bundle's extras are copied onto the intent, so the service reads them from the
        // intent it receives.
        Intent message = new Intent(this, AppGlobalService.class);
        message.putExtras(bundle);
        startService(message);
    }

    public void stopGlobalService() {
        Intent message = new Intent(this, AppGlobalService.class);
        // Stops the same service component that startGlobalService starts.
        stopService(message);
    }

    /**
     * The panel and its listener are built only on the first call. The listener keeps the
     * anchorName, currentId and giftSendListener from that call, while later calls only update
     * anchorId and show the existing panel again.
     */
    public GiftStoreView showGiftStore(final String anchorName, final long currentId, final GiftSendListener giftSendListener) {
        FrameLayout layout = (FrameLayout) getWindow().getDecorView();
        if (giftStoreView == null) {
            giftStoreView = new GiftStoreView(this);
            giftStoreView.setManager(BaseActivity.this.getSupportFragmentManager());
            giftStoreView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ));
            giftStoreView.setGiftStoreListener(new GiftStoreView.GiftStoreListener() {
                @Override
                public void dismiss() {
                    hideGiftStore();
                }

                @Override
                public void recharge() {
                    // Opens the coin purchase flow with this screen's tag and closes the panel.
                    UserSessionManager.getInstance().openChatCoinPurchase(tag);
                    hideGiftStore();
                }

                @Override
                public void sendGiftSuccess(
                        long giftId,
                        String currencyName,
                        String currencyUrl,
                        long giftCount,
                        double currencyPrice
                ) {
                    hideGiftStore();
                    // A successful send closes the panel, plays the gift animation locally and
                    // then tells the caller.
                    UserSessionManager.getInstance().showGiftAnimation(giftId, false);
                    if (giftSendListener != null) {
                        giftSendListener.giftSendSuccess(giftId, currencyName, currencyUrl, giftCount, currencyPrice);
                    }
                }

                @Override
                public void sendGiftFail() {
                    hideGiftStore();
                    if (giftSendListener != null) {
                        giftSendListener.giftSendFail();
                    }
                }

                @Override
                public void demandGift(
                        long callUserId,
                        String receiverName,
                        String currencyName,
                        int giftNum,
                        long currencyId,
                        String biz
                ) {
                    // currentId is passed as text for the demanding side, together with the
                    // receiver and currency details the panel supplies.
                    GiftDemandManager.getInstance().demandGift(String.valueOf(currentId),
                            callUserId,
                            receiverName,
                            currencyName,
                            giftNum,
                            currencyId,
                            biz);
                    hideGiftStore();
                    com.qw.commonutilslib.ToastUtils.show("您已向[" + anchorName + "]索要了" + currencyName + " x" + currencyId);
                }
            });
            FrameLayout.LayoutParams giftStoreViewPs = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            // The panel fills the decor view and is aligned to the bottom of it.
            giftStoreViewPs.gravity = Gravity.BOTTOM;
            giftStoreView.bringToFront();
            layout.addView(giftStoreView, giftStoreViewPs);
        }
        giftStoreView.setAnchorId(currentId);
        // A clickable, visible panel takes the touches, so they do not reach the views beneath it.
        giftStoreView.setClickable(true);
        giftStoreView.setFocusable(true);
        giftStoreView.setVisibility(View.VISIBLE);
        return giftStoreView;
    }

    /**
     * The panel is only made GONE and stays attached to the decor view, so the next showGiftStore
     * reuses it.
     */
    private void hideGiftStore() {
        if (giftStoreView != null && giftStoreView.getVisibility() == View.VISIBLE) {
            giftStoreView.setVisibility(View.GONE);
        }
    }
}
