/*
 * Shows one anchor's profile page and lets the viewer message, call, greet, tip or manage that
 * anchor. initData reads the anchor id from the intent and loadAnchorData runs two requests.
 * applyAnchorDetail stores the detail result in anchorInfo, which most actions check before they
 * act, and fills AnchorDetailView and the title. Scrolling past the photo pager switches the title
 * bar style, and the nsv smooth-scrolling flag records whether the lazily built gift store is
 * open. While first charge is enabled, uiHandler message 1 and the animator's end listener replay
 * a swing animation on the promo icon every two seconds until onDestroy clears them.
 */
package com.qw.yjlive;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.ChatCostManager;
import com.hyphenate.easeui.utils.GiftDemandManager;
import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.NumberUtils;
import com.qw.commonutilslib.PreferenceStore;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.StatusBarUtils;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.AnchorDetailInfoResultBean;
import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.VChatGiftBean;
import com.qw.commonutilslib.c.DebouncedClickListener;
import com.qw.commonutilslib.c.NetCallback;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.commonutilslib.c.ResultCallback;
import com.qw.commonutilslib.c.TwoButtonListener;
import com.qw.commonutilslib.utils.StringUtils;
import com.qw.commonutilslib.widget.GiftStoreView;
import com.qw.yjlive.widget.AnchorDetailView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播详情
 */
public class AnchorDetailActivity extends BaseActivity {

    /**
     * Swing animator for ivPromo. startFreeVideoAnimation creates it on first use, and
     * toggleFreeVideoAnimation or onDestroy cancels it and sets it back to null.
     */
    ObjectAnimator promoAnimator;
    /**
     * Title text shown in updateTitleStyle when the page is not scrolled past the pager and
     * hasIntimacy is true.
     */
    private String titleName;
    private ImageView ivBack;
    private ImageView ivMore;
    private ImageView ivChat;
    private ImageView ivVideo;
    private FrameLayout flTitle;
    private TextView tvUserName;
    private ImageView ivGift;
    private FrameLayout flGift;
    private ImageView ivGreets;
    private AnchorDetailView anchorDetailView;
    /**
     * Taken from the "anchor_id" extra, and 0 when that extra is absent. It keys every request,
     * the free-call check, the report screen and the wechat preference entry.
     */
    private long anchorId;
    private String anchorAvatar;
    /**
     * Stays null until applyAnchorDetail runs. startChat, updateTitleStyle, the gift callbacks and
     * the greeting blacklist check all skip their anchor-dependent work while it is null.
     */
    private AnchorDetailInfoResultBean anchorInfo;
    private NestedScrollView nsv;
    private GiftStoreView giftStoreView;
    /**
     * Comes from anchorInfo.isAlreadyCall and becomes true once markAlreadyCalled succeeds.
     * updateGreetButton uses it to pick the greet icon and set clickability.
     */
    private boolean alreadyCalled;
    // 是否已经有亲密值了
    private boolean hasIntimacy = false;
    /**
     * onRechargeClick sets this flag and the next onResume clears it, so the balance is reloaded
     * once after returning from the purchase screen.
     */
    private boolean pendingRechargeReload = false;
    /**
     * Result of getChatUserInfo. onResume and a successful remark edit change fields on it and
     * cache it again in ChatCallManager.
     */
    private ChatUserInfoBean chatUser;
    private ImageView ivPromo;
    /**
     * Runs on the main looper, so message 1 can touch views even when it is sent from a callback
     * thread. Each message 1 runs one swing, and the animator's end listener sends message 1 again
     * after 2000 ms.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The icon's visibility is changed only for female users while first charge is
                // enabled. It is shown only if this anchor allows a free call and payTestMode is
                // on, and is GONE otherwise.
                if (ivPromo != null && UserSessionManager.getInstance().isFemaleUser() && UserSessionManager.firstChargeEnabled) {
                    ivPromo.setVisibility(UserSessionManager.getInstance().isFreeCallAllowed(anchorId)
                            && UserSessionManager.payTestMode ? View.VISIBLE : View.GONE);
                }
                // The swing starts even when the line above left the icon hidden or unchanged.
                startFreeVideoAnimation();
            }

        }
    };
    /**
     * Both the chat-user callback and applyAnchorDetail check this flag. Whichever first sees
     * first charge enabled clears it, so the one-second delayed start of the animation loop is
     * scheduled once per page.
     */
    private boolean firstFreeCheck = true;
    private double intimacy; // 亲密值
    private final int initialValue = 1;


    /**
     * 初始化控件
     *
     * @param contentView
     */
    @Override
    public void findView(View contentView) {
        // Each button below is wired through DebouncedClickListener, and its handler is the only
        // entry point to the matching action.
        ivBack = (ImageView) contentView.findViewById(R.id.iv_back);
        ivMore = (ImageView) contentView.findViewById(R.id.iv_more);
        ivChat = (ImageView) contentView.findViewById(R.id.tv_chat);
        ivVideo = (ImageView) contentView.findViewById(R.id.tv_video);
        flTitle = (FrameLayout) contentView.findViewById(R.id.fl_top_title);
        tvUserName = (TextView) contentView.findViewById(R.id.tv_user_name);
        // 礼物
        ivGift = (ImageView) contentView.findViewById(R.id.iv_gift_enter);
        flGift = (FrameLayout) contentView.findViewById(R.id.fl_anchor_detail_view);
        ivGreets = (ImageView) contentView.findViewById(R.id.iv_greets);
        ivPromo = (ImageView) contentView.findViewById(R.id.iv_free_video);

        ivGift.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onViewClick() {
                openGiftStore();
            }
        });

        ivBack.setOnClickListener(new DebouncedClickListener() {
            protected void onViewClick() {
                finish();
            }
        });

        ivMore.setOnClickListener(new DebouncedClickListener() {
            protected void onViewClick() {
                showMoreMenu();
            }
        });

        ivChat.setOnClickListener(new DebouncedClickListener() {
            protected void onViewClick() {
                startChat();
            }
        });
        ivVideo.setOnClickListener(new DebouncedClickListener() {
            protected void onViewClick() {
                startVideoCall();
            }
        });

        // Outside payTestMode the greet button is INVISIBLE, and since updateGreetButton returns
        // early outside that mode it stays hidden.
        if (!UserSessionManager.payTestMode) {
            ivGreets.setVisibility(View.INVISIBLE);
        }
        ivGreets.setOnClickListener(new DebouncedClickListener() {
            protected void onViewClick() {
                onGreetClicked();
            }
        });

        nsv = (NestedScrollView) contentView.findViewById(R.id.nsv);
        nsv.setOnClickListener(new DebouncedClickListener() {
            protected void onViewClick() {
                // The smooth scrolling flag tells whether the gift store is open. openGiftStore
                // turns it off and closeGiftStore turns it back on, so a tap on the scroll view
                // closes the store only while it is shown.
                if (!nsv.isSmoothScrollingEnabled()) {
                    closeGiftStore();
                }
            }
        });
        nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Reaches the photo ViewPager as the first child of the ConstraintLayout at index
                // 0 of anchorDetailView, so changing that view's layout breaks this cast. The
                // lookup runs on every scroll event.
                ViewPager vp_detail = (ViewPager) ((ConstraintLayout) anchorDetailView.getChildAt(0)).getChildAt(0);
                int ivHeight = vp_detail.getHeight();
                // For example, with a pager 800 px tall, scrollY 801 gives the opaque title style
                // and scrollY 800 keeps the transparent one.
                boolean isShow = ivHeight < scrollY;
                updateTitleStyle(isShow);
            }
        });

        // The detail view is created here. The scroll listener above reads anchorDetailView only
        // when a scroll happens, by which time this assignment has run.
        FrameLayout flContainer = (FrameLayout) contentView.findViewById(R.id.fl_container);
        anchorDetailView = new AnchorDetailView(this);
        flContainer.addView(anchorDetailView);
        // Moves the title bar down by the status bar height so its buttons sit below the status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //撑开状态栏的高度
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getAppContext());
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flTitle.getLayoutParams();
            layoutParams.topMargin = statusBarHeight;
            flTitle.setLayoutParams(layoutParams);
        }
        // Outside payTestMode the video button is hidden and not clickable. The blocks below can
        // hide it further.
        ivVideo.setVisibility(UserSessionManager.payTestMode ? View.VISIBLE : View.INVISIBLE);
        ivVideo.setClickable(UserSessionManager.payTestMode ? true : false);
        if (UserSessionManager.muteEnabled) {
            ivGreets.setVisibility(View.GONE);
            ivGift.setVisibility(View.GONE);
            ivVideo.setVisibility(View.GONE);

            ivGreets.setClickable(false);
            ivGift.setClickable(false);
            ivVideo.setClickable(false);
        }
        // These visibility blocks run in order, so later ones win. Muted users lose the greet,
        // gift and video buttons, and male users in pay test mode also lose chat. GONE here keeps
        // updateGreetButton from showing the greet button again, because it only promotes INVISIBLE.
        if (UserSessionManager.payTestMode && !UserSessionManager.getInstance().isFemaleUser()) {
            ivGreets.setVisibility(View.GONE);
            ivChat.setVisibility(View.GONE);
            ivGift.setVisibility(View.GONE);
            ivVideo.setVisibility(View.GONE);
        }

    }

    /**
     * 加载数据
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        // With no extra, anchorId is 0 and all later requests are made for id 0.
        anchorId = intent.getLongExtra("anchor_id", 0);
        anchorAvatar = intent.getStringExtra("anchor_avatar");

        // Prices are requested before the detail load starts. onResume and the chat-user callback
        // request the ChatCallManager price again.
        UserSessionManager.getInstance().fetchAnchorVideoPrice(anchorId);
        ChatCallManager.getInstance().loadVideoPrice(anchorId);
        loadAnchorData();
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    /**
     * 返回页面Id
     *
     * @return
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_anchor_detail;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * 兜底
     */
    private void onGreetClicked() {
        //-------获取招呼列表
        loadGreetList();
    }

    /**
     * Does nothing outside payTestMode. Within it, alreadyCalled true shows the disabled icon and
     * blocks clicks, and false shows the enabled icon.
     */
    private void updateGreetButton() {
        if (ivGreets != null && UserSessionManager.payTestMode) {
            //刷新招呼按钮的样式（已呼叫状态）
            if (ivGreets.getVisibility() == View.INVISIBLE) {
                ivGreets.setVisibility(View.VISIBLE);
            }
            ivGreets.setImageResource(alreadyCalled ? R.drawable.icon_anchor_detail_greets_disable :
                    R.drawable.icon_anchor_detail_greets_enable);
            ivGreets.setClickable(alreadyCalled ? false : true);
        }
    }

    /**
     * 展示礼物商店
     */
    private void openGiftStore() {
        // This opens the gift store. The view is created once and pinned to the
        // bottom of flGift.
        if (giftStoreView == null) {
            giftStoreView = new GiftStoreView(AnchorDetailActivity.this);
            giftStoreView.setManager(getSupportFragmentManager());
            giftStoreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            giftStoreView.setGiftStoreListener(new GiftStoreCallback());
            // The store keeps the anchor id it was given when it was created. Later opens reuse
            // the same view and do not set it again.
            giftStoreView.setAnchorId(anchorId);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.BOTTOM;
            flGift.addView(giftStoreView, layoutParams);
        }
        // Re-enabled on every open so the visible store takes taps instead of passing them to the
        // page beneath.
        giftStoreView.setClickable(true);
        giftStoreView.setFocusable(true);
        nsv.setSmoothScrollingEnabled(false);
        giftStoreView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //女用户且首充未开启时隐藏图标
        if (UserSessionManager.firstChargeEnabled || !UserSessionManager.getInstance().isFemaleUser()) {

        } else {
            ivPromo.setVisibility(View.GONE);
        }
        // The price is reloaded on every resume, so returning from a call or purchase picks up any
        // change.
        ChatCallManager.getInstance().loadVideoPrice(anchorId);
        if (chatUser != null) {
            // Stores "0" when first charge is enabled and "1" otherwise. This is the same encoding
            // applyAnchorDetail reads from getFirstChargeLb.
            chatUser.setFirstChargeLb(UserSessionManager.firstChargeEnabled ? "0" : "1");
            ChatCallManager.getInstance().cacheUserInfo(chatUser);
        }
        if (pendingRechargeReload) {
            // 充值返回后刷新余额
            loadWealth();
            pendingRechargeReload = false;
        }
    }

    /**
     * 加载金币
     */
    private void loadWealth() {
        // The loading dialog is always closed in onComplete, and a non-empty error is shown as a
        // toast. On a result the store's balance is refreshed only if the store has already been
        // built.
        showLoadingDialog();
        apiClient.refreshUserDetail(new NetCallback<UserDetailInfoBean>() {
            @Override
            public void onResult(NetBaseResponseBean<UserDetailInfoBean> result) {
                if (giftStoreView != null) {
                    giftStoreView.setMyWealth();
                }
            }

            @Override
            public void onComplete(String errorMessage) {
                dismissLoadingDialog();
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.show(errorMessage);
                }
            }
        });
    }

    /**
     * 发送聊天消息
     *
     * @param message
     */
    protected void sendChatMessage(EMMessage message) {
        // A null message is dropped without sending anything.
        if (message == null) {
            return;
        }
        EMMessage.ChatType chatType = EMMessage.ChatType.Chat;
        message.setChatType(chatType);
        //设置消息发送回调
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the detail view's lists, then stops the swing loop. The animator is cancelled
        // and every pending handler message and runnable is removed so no message 1 arrives after
        // destruction.
        if (anchorDetailView != null) {
            anchorDetailView.releaseLists();
        }

        if (promoAnimator != null) {
            promoAnimator.cancel();
            promoAnimator = null;
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }

    /**
     * 打开购买彩点页面
     */
    private void onRechargeClick() {
        // The flag is set before the purchase screen opens, so the onResume that follows the
        // return reloads the balance.
        pendingRechargeReload = true;
        UserSessionManager.getInstance().openChatCoinPurchase(tag);
    }

    /**
     * Turns gift store events into page actions. Every outcome closes the store through
     * closeGiftStore.
     */
    private class GiftStoreCallback implements GiftStoreView.GiftStoreListener {

        @Override
        public void dismiss() {
            closeGiftStore();
        }

        @Override
        public void recharge() {
            onRechargeClick();
        }

        @Override
        public void sendGiftSuccess(long giftId, String image, String keyName, long count, double price) {
            // Closes the store first, then plays the gift animation and sends a gift text message
            // to ChatCallManager's current target user id.
            closeGiftStore();
            UserSessionManager.getInstance().showGiftAnimation(giftId, false);
            UserDetailInfoBean userInfoBean = UserSessionManager.getInstance().getUserInfo();
            EMMessage emMessage = EMMessage.createTxtSendMessage("[礼物消息]",
                    String.valueOf(ChatCallManager.getInstance().getTargetUserId()));
            ChatCostManager.getInstance().setMsgCommonAttr(emMessage, 0);
            // The gift price is taken as the new intimacy value and saved under the sender's user
            // id. The title is updated only once anchorInfo has been loaded by applyAnchorDetail.
            intimacy = price;
            if (anchorInfo != null) {
                int intimateThreshold = anchorInfo.getIntimateThreshold();
                // For example, with a threshold of 100, a price of 120 shows the close-friend
                // label and a price of 50 shows 50.
                tvUserName.setText(MessageFormat.format("亲密度:{0}", price >= intimateThreshold ? "密友" : price));
            }
            UserSessionManager.getInstance().putUserPrice(userInfoBean.getUserId(), price);
            //是否视频通话中的礼物发送
            emMessage.setAttribute("is_voice_call", false);
            emMessage.setAttribute("is_video_call", false);
            // Adds push notification fields. On a JSONException em_apns_ext is left unset and the
            // message is still sent.
            JSONObject extObj = new JSONObject();
            try {
                extObj.put("em_push_name", getResources().getString(R.string.notification_title));
                extObj.put("em_push_content", userInfoBean.getNickName() + ": [礼物消息]");//用户昵称
                extObj.put("em_huawei_push_badge_class", "com.qw.yjlive.login.SplashActivity");
                //将发送的消息设置到ext属性
                emMessage.setAttribute("em_apns_ext", extObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            VChatGiftBean gift = new VChatGiftBean();
            gift.setCurrencyName(keyName);
            gift.setCurrencyUrl(image);
            gift.setGiftCount(String.valueOf(count));
            gift.setId(giftId);
            // The gift bean's toString output is parsed as JSON. If parsing fails, em_gift is left
            // unset and the message still goes out without gift data.
            String giftJson = gift.toString();
            try {
                JSONObject jObject = new JSONObject(giftJson);
                emMessage.setAttribute("em_gift", jObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Marks the message as a gift, together with the em_gift payload.
            emMessage.setAttribute("em_is_gift_expression", true);
            sendChatMessage(emMessage);
        }

        @Override
        public void sendGiftFail() {
            closeGiftStore();
        }

        @Override
        public void demandGift(long id, String imageUrl, String keyName, int msgType, long msgCount, String msgData) {
            // The demand is handed to GiftDemandManager under the anchor id before the store
            // closes. The confirmation toast appears only once anchorInfo has loaded.
            GiftDemandManager.getInstance().demandGift(String.valueOf(anchorId),
                    id, imageUrl, keyName, msgType, msgCount, msgData);
            closeGiftStore();
            if (anchorInfo != null) {
                ToastUtils.show("您已向[" + anchorInfo.getNickName() + "]索要了 " + keyName + " x" + msgCount);
            }
        }
    }

    /**
     * 隐藏礼物商店
     */
    private void closeGiftStore() {
        // The flag is turned back on even when no store exists yet. Hiding and reset happen only
        // if the store is currently visible.
        nsv.setSmoothScrollingEnabled(true);
        if (giftStoreView != null && giftStoreView.getVisibility() == View.VISIBLE) {
            giftStoreView.setVisibility(View.GONE);
            giftStoreView.reset();
        }
    }

    /**
     * 开始视频通话
     */
    private void startVideoCall() {
        // Passes anchorId as both the numeric and the string id, with 1 as the last argument where
        // startChat passes 0.
        ChatCallManager.getInstance().startCall(this, anchorId, String.valueOf(anchorId), false, 1);
    }

    /**
     * Needs the user's own info and the loaded anchorInfo, and uses the anchor's IM account. Muted
     * users, male users outside payTestMode and female users start the call at once. A male user
     * in payTestMode must already be an anchor, or a confirmation dialog is shown instead.
     */
    private void startChat() {
        UserDetailInfoBean userInfoBean = UserSessionManager.getInstance().getUserInfo();
        if (userInfoBean == null) {
            ToastUtils.show("未获取到用户信息");
            return;
        }
        if (anchorInfo == null) {
            return;
        }
        String emUserId = anchorInfo.getImAccount();
        long userId = anchorInfo.getUserId();
        if (UserSessionManager.muteEnabled) {
            ChatCallManager.getInstance().startCall(this, userId, emUserId, false, 0);
        } else if (!UserSessionManager.getInstance().isFemaleUser() && !UserSessionManager.payTestMode) {
            ChatCallManager.getInstance().startCall(this, userId, emUserId, false, 0);
        } else {
            if (UserSessionManager.getInstance().isFemaleUser()) {
                ChatCallManager.getInstance().startCall(this, userId, emUserId, false, 0);
            } else {
                if (!userInfoBean.isIsAnchor()) {
                    DialogUtils.showConfirmDialog("您还没有完成主播认证\n通过认证后才能聊天哦~", "取消", "去认证", new TwoButtonListener() {
                        @Override
                        public void leftClick() {
                        }

                        @Override
                        public void rightClick() {
                            try {
                                Activity activity = ActivityUtils.getInstance().getTopActivity();
                                // Loads the authentication screen by class name and starts it from
                                // the top activity. If the class cannot be found, the error is
                                // printed and nothing opens.
                                Class<?> authActivityClass = Class.forName("com.qw.yjlive.AnchorAuthenticationActivity");
                                activity.startActivity(new Intent(activity, authActivityClass));
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    return;
                }
                ChatCallManager.getInstance().startCall(this, userId, emUserId, false, 0);
            }
        }
    }

    /**
     * 显示更多选项菜单
     */
    private void showMoreMenu() {
        // The list order fixes the positions checked below: 0 remark, 1 follow, 2 block, 3 report.
        // Position 4, cancel, matches no branch and does nothing.
        List<String> menuItems = new ArrayList<>();
        menuItems.add("修改备注");
        // The label reflects the current follow state. Position 1 calls setAttentionStatus
        // whichever label was shown.
        menuItems.add(anchorDetailView.isAttentioned() ? "取消关注" : "关注");
        menuItems.add("拉黑");
        menuItems.add("举报");
        menuItems.add("取消");
        DialogUtils.showListDialogWithColors(menuItems, 1, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                if (position == 0) {//备注
                    DialogUtils.showRemarkEditDialog(new DialogUtils.RemarkCallback() {
                        @Override
                        public void onSuccess(String remark) {
                            tvUserName.setText(remark);
                            anchorDetailView.setNickName(remark);
                            // The remark updates the title, the detail view and, once loaded, the
                            // cached chat user.
                            if (chatUser != null) {
                                chatUser.setAnchorRemark(remark);
                                ChatCallManager.getInstance().cacheUserInfo(chatUser);
                            }
                        }

                        @Override
                        public void onFailure() {
                            ToastUtils.show("备注名修改失败");
                        }
                    });
                } else if (position == 1) {//关注
                    anchorDetailView.setAttentionStatus();
                } else if (position == 2) {//拉黑
                    blacklistAnchor();
                } else if (position == 3) {//举报
                    openReport();
                }

            }
        });
    }

    private void openReport() {
        Bundle bundle = new Bundle();
        // The report screen receives the anchor id as a long under the "extra_bundle" key.
        bundle.putLong("extra_bundle", anchorId);
        jumpToWithBundle(ReportActivity.class, bundle);
    }

    /**
     * 拉黑
     */
    private void blacklistAnchor() {
        showLoadingDialog();
        // Blocks the anchor (true). The loading dialog is closed on both success and error, and
        // onComplete does nothing.
        apiClient.setBlacklist(anchorId, true, new RetrofitApiClient.ResultCallback() {

            @Override
            public void onNext(Object object) {
                dismissLoadingDialog();
                ToastUtils.show("拉黑成功");
            }

            @Override
            public void onError(String errorMsg) {
                dismissLoadingDialog();
                ToastUtils.show(errorMsg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 滚动超过相册高度时切换标题栏样式
     *
     * @param isShow
     */
    private void updateTitleStyle(boolean isShow) {
        // The background changes even before anchorInfo loads. The status bar, title text and
        // icons wait for it.
        flTitle.setBackgroundColor(getResources().getColor(isShow ? R.color.base_color_white : R.color.base_color_transparent));
        if (anchorInfo == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The flag must be set for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(isShow ? R.color.base_color_white : R.color.base_color_transparent));
        }
        String displayName = anchorInfo.getDisplayName();
        // Any scroll replaces the intimacy text set by applyAnchorDetail. Past the pager it shows
        // the display name; above it, titleName if hasIntimacy is true, or empty text.
        tvUserName.setText(isShow ? displayName : hasIntimacy ? titleName : "");
        tvUserName.setTextColor(getResources().getColor(isShow ? R.color.base_color_black : R.color.base_color_white));
        ivBack.setImageResource(isShow ? R.drawable.icon_detail_back : R.drawable.icon_anchor_detail_back);
        ivMore.setImageResource(isShow ? R.drawable.icon_detail_more : R.drawable.icon_anchor_detail_more);
    }

    /**
     * 加载数据
     */
    private void loadAnchorData() {
        // Starts two requests. Only the detail request's success path, through applyAnchorDetail,
        // or its onError closes the loading dialog. The chat-user request never touches the
        // dialog.
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                apiClient.getChatUserInfo(anchorId, new RetrofitApiClient.ResultCallback() {
                    @Override
                    public void onNext(Object object) {
                        NetBaseResponseBean<ChatUserInfoBean> result = (NetBaseResponseBean<ChatUserInfoBean>) object;
                        chatUser = result.getData();
                        ChatCallManager.getInstance().loadVideoPrice(anchorId);
                        ChatCallManager.getInstance().cacheUserInfo(result.getData());//这里缓存的是用户对象

                        if (UserSessionManager.firstChargeEnabled && firstFreeCheck) {
                            firstFreeCheck = false;
                            uiHandler.postDelayed(new Runnable() {
                                public void run() {
                                    toggleFreeVideoAnimation();
                                }
                            }, 1000);
                        }
                        String wechat = result.getData().getWechat();
                        // Both requests write the wechat id under anchorId plus "_wechat_id", so
                        // the value from whichever finishes last remains.
                        PreferenceStore.getDefault().putString(anchorId + "_wechat_id", wechat);
                    }

                    @Override
                    public void onError(String errorMsg) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        }).start();
        apiClient.getAnchorDetailInfo(String.valueOf(anchorId), new RetrofitApiClient.ResultCallback() {

            @Override
            public void onNext(Object object) {
                NetBaseResponseBean<AnchorDetailInfoResultBean> result = (NetBaseResponseBean<AnchorDetailInfoResultBean>) object;
                String wechat = result.getData().getWechat();
                PreferenceStore.getDefault().putString(anchorId + "_wechat_id", wechat);
                applyAnchorDetail(result);
            }

            @Override
            public void onError(String errorMsg) {
                dismissLoadingDialog();
                ToastUtils.show(errorMsg);
            }

            @Override
            public void onComplete() {

            }
        });
        // Runs straight away with null, before either response arrives. applyAnchorDetail later
        // passes the loaded info.
        anchorDetailView.setOriginal(null);
    }

    /**
     * 展示
     *
     * @param result
     */
    private void applyAnchorDetail(NetBaseResponseBean<AnchorDetailInfoResultBean> result) {
        // Parses the detail result into global session settings. An empty or null field leaves the
        // earlier global value untouched.
        dismissLoadingDialog();
        anchorInfo = result.getData();

        String freeCallAccess = anchorInfo.getCanFreeCall();
        if (!StringUtils.isEmptyOrNull(freeCallAccess)) {
            // A value of "1" allows a free call with this anchor, and any other non-empty value
            // disallows it.
            UserSessionManager.getInstance().setFreeCallAllowed(anchorInfo.getUserId(), StringUtils.contentEquals("1",
                    freeCallAccess));
        }
        String flAccess = anchorInfo.getFirstChargeLb();
        if (!StringUtils.isEmptyOrNull(flAccess)) {
            // A value of "0" turns first charge on, and any other non-empty value turns it off.
            // This is a static flag, so other screens see the change.
            UserSessionManager.firstChargeEnabled = StringUtils.contentEquals("0", flAccess);
        }
        String callTimeVal = anchorInfo.getFreeCallTime();
        if (!StringUtils.isEmptyOrNull(callTimeVal)) {
            //不是数字时默认 60
            UserSessionManager.countdownSeconds = !NumberUtils.isDigits(callTimeVal) ? 60 : Integer.parseInt(callTimeVal);
        }

        if (UserSessionManager.firstChargeEnabled && firstFreeCheck) {
            firstFreeCheck = false;
            uiHandler.postDelayed(new Runnable() {
                public void run() {
                    toggleFreeVideoAnimation();
                }
            }, 1000);
        }
        String intimacyStr = anchorInfo.getIntimateValue();
        // A non-numeric intimacy value shows a toast and returns here. The album, detail view and
        // greet button are then not updated.
        if (!NumberUtils.isNumeric(intimacyStr)) {
            ToastUtils.show("亲密度数值异常！");
            return;
        }
        double intimacyValue = Double.parseDouble(intimacyStr);
        // Any value above -1 counts as having intimacy: 0 gives true and -1 gives false.
        hasIntimacy = intimacyValue > -1.0;
        UserSessionManager.getInstance().putUserPrice(anchorInfo.getUserId(), intimacyValue);
        //设置亲密度值
        int intimateThreshold = anchorInfo.getIntimateThreshold();
        // The threshold decides the label. For example, with a threshold of 50, a value of 50
        // shows the close-friend label and 49.5 shows 49.5.
        tvUserName.setText(MessageFormat.format("亲密度:{0}", intimacyValue >= intimateThreshold ? "密友" : intimacyValue));

        List<String> pictures = anchorInfo.getAlbumList();
        // A missing or empty album is replaced by a one-item list holding the avatar, so the pager
        // always has a picture.
        if (pictures == null || pictures.size() == 0) {
            pictures = new ArrayList<>();
            pictures.add(anchorInfo.getAvatar());
            anchorInfo.setAlbumList(pictures);
        }
        anchorDetailView.setOriginal(anchorInfo);
        // alreadyCalled must be set before updateGreetButton so the icon matches the server state.
        alreadyCalled = anchorInfo.isAlreadyCall();
        updateGreetButton();

    }

    //-----------------获取招呼列表-----------------
    private void loadGreetList() {
        // Errors are ignored. Only a successful response opens the greeting dialog.
        RetrofitApiClient.getInstance().getQuickGreetings(new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object object) {
                NetBaseResponseBean<List<String>> result = (NetBaseResponseBean<List<String>>) object;
                showGreetDialog(result.getData());
            }

            @Override
            public void onError(String errorMsg) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 招呼弹窗
     *
     * @param data
     */
    private void showGreetDialog(final List<String> data) {
        // A null or empty list shows no dialog.
        if (data != null && data.size() > 0) {
            DialogUtils.showQuickGreetsDialog(new DialogUtils.QuickGreetCallback() {
                @Override
                public void onGreetSelected(Dialog dialog, String value) {

                    // If the anchor has blocked the user, the dialog closes and a toast appears
                    // without sending anything. The blocked state is read from the anchorInfo
                    // loaded at page start.
                    if (anchorInfo != null && anchorInfo.isBlack()) {
                        if (!isDestroyed() && !isFinishing()) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            ToastUtils.show("对方已将你加入黑名单！");
                        }
                        return;
                    }
                    // Failures reported through either callback close the dialog. Only
                    // ChatMsgCallBack.onSuccess marks the anchor as greeted.
                    ChatCostManager.getInstance().sendTextMsg(value, String.valueOf(anchorId), true, true,
                            new ResultCallback() {
                                @Override
                                public void onSuccess(Object object) {

                                }

                                @Override
                                public void onFail(String msg) {
                                    // The isDestroyed and isFinishing checks keep the callback
                                    // from touching the dialog after the activity is gone.
                                    if (!isDestroyed() && !isFinishing()) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    }
                                }
                            }, new ChatCostManager.ChatMsgCallBack() {
                                @Override
                                public void onSuccess(Object object) {
                                    if (!isDestroyed() && !isFinishing()) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        // Posting with zero delay shows the toast after the
                                        // current callback finishes on the handler's queue.
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                ToastUtils.show("消息发送成功");
                                            }
                                        }, 0);
                                        markAlreadyCalled();
                                    }
                                }

                                @Override
                                public void onFail() {
                                    if (!isDestroyed() && !isFinishing()) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                ToastUtils.show("消息发送失败");
                                            }
                                        }, 0);
                                    }
                                }
                            });

                }
            }, data);
        }
    }

    /**
     * 标记已经呼叫的状态
     */
    private void markAlreadyCalled() {
        // Only a successful response changes state, disabling the greet button. On error the
        // button stays enabled.
        RetrofitApiClient.getInstance().markAnchorGreeted(anchorId, new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object object) {
                alreadyCalled = true;
                updateGreetButton();
            }

            @Override
            public void onError(String errorMsg) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * With first charge enabled this sends message 1 at once, starting or continuing the swing
     * loop. Otherwise it cancels the animator so the end listener does not schedule another round.
     */
    private void toggleFreeVideoAnimation() {
        if (UserSessionManager.firstChargeEnabled) {
            uiHandler.sendEmptyMessage(1);
        } else if (promoAnimator != null) {
            promoAnimator.cancel();
            promoAnimator = null;
        }
    }

    /**
     * The animator is built once, runs one time per start, and on each end schedules message 1
     * after 2000 ms while first charge stays enabled. That message leads back here.
     */
    private void startFreeVideoAnimation() {
        if (ivPromo != null) {
            if (promoAnimator == null) {
                promoAnimator = createSwingAnimator(ivPromo);
                promoAnimator.setRepeatCount(0);
                promoAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (UserSessionManager.firstChargeEnabled) {
                            uiHandler.sendEmptyMessageDelayed(1, 2000);//免费状态2秒后再抖动
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
            if (!promoAnimator.isRunning()) {
                promoAnimator.pause();
            }
            // start plays the swing from its first keyframe each time it is called.
            promoAnimator.start();
        }
    }

    /**
     * Builds a one-second rotation through 21 keyframes that alternate from 10 to -10 degrees,
     * shrink by one degree each pair and end at 0. The 20 intervals are about 50 ms each, and the
     * view comes to rest upright.
     */
    public static ObjectAnimator createSwingAnimator(View v) {
        PropertyValuesHolder propertyValuesHolderRotation = PropertyValuesHolder.ofFloat(View.ROTATION,
                10f, -10f, 9f, -9f, 8f, -8f, 7f, -7f, 6f, -6f,
                5f, -5f, 4f, -4f, 3f, -3f, 2f, -2f, 1f, -1f, 0f);
        ObjectAnimator rotationAnimator = ObjectAnimator
                .ofPropertyValuesHolder(v, propertyValuesHolderRotation)
                .setDuration(1000);
        return rotationAnimator;
    }
}
