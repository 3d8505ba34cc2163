/*
 * Builds the user's own profile screen and sends taps on it to other screens. initView inflates a
 * head view, a middle banner-and-recharge view, an optional notification-setting view and a bottom
 * grid into frame containers, then wires each one. onResume and onHiddenChanged scroll to the top
 * and, when the network is up, request the user detail. The response callback, showUserInfo, fills
 * the views, hands the filtered grid items to the adapter and starts the banner. Notification and
 * do-not-disturb state are kept in PreferenceStore keys that include the user id, and in the
 * session manager.
 */
package com.qw.yjlive.home.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.hyphenate.easeui.hx.DemoHelper;
import com.hyphenate.easeui.hx.DemoModel;
import com.hyphenate.easeui.widget.floatwindow.PermissionUtil;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.ImageUtils;
import com.qw.commonutilslib.NumberUtils;
import com.qw.commonutilslib.PermissionConstants;
import com.qw.commonutilslib.PreferenceStore;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.adapter.MineBottomAdapter;
import com.qw.commonutilslib.adapter.holder.HolderAdapterFactory;
import com.qw.commonutilslib.banner.BannerImageAdapter;
import com.qw.commonutilslib.banner.BannerView;
import com.qw.commonutilslib.bean.BannerItemBean;
import com.qw.commonutilslib.bean.MineBottomConfigsBean;
import com.qw.commonutilslib.bean.MineBottomItemBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.c.DoneCallback;
import com.qw.commonutilslib.c.NetCallback;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.commonutilslib.net.NetworkChecker;
import com.qw.commonutilslib.RetrofitApiClient.ResultCallback;
import com.qw.commonutilslib.utils.AppResourceHelper;
import com.qw.commonutilslib.utils.CircleTransform;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.ImageLoader;
import com.qw.commonutilslib.utils.StringUtils;
import com.qw.commonutilslib.widget.NiceImageView;
import com.qw.yjlive.AnchorAuthenticationActivity;
import com.qw.yjlive.GreetingsTemplateActivity;
import com.qw.yjlive.IngotExchangeActivity;
import com.qw.yjlive.R;
import com.qw.yjlive.UploadShortVideoActivity;
import com.qw.yjlive.dynamic.DynamicListActivity;
import com.qw.yjlive.mine_setting.FaceunitySettingActivity;
import com.qw.yjlive.mine_setting.FeedBackActivity;
import com.qw.yjlive.mine_setting.MineAlbumActivity;
import com.qw.yjlive.mine_setting.MineSettingActivity;
import com.qw.yjlive.mine_setting.ModifyPersonalInfoActivity;
import com.qw.yjlive.mine_setting.MyGiftActivity;
import com.qw.yjlive.mine_setting.RealNameAuthenticationActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One onClick handles the header counters, avatar, edit icon, recharge views, VIP entry and
 * do-not-disturb icon by switching on view id. The notification switches use the separate
 * notifyClickListener instead.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private ImageView voiceNotifySwitch, videoNotifySwitch, chatNotifySwitch;
    private TextView voiceNotifyContent, videoNotifyContent, chatNotifyContent;
    /**
     * These defaults of true apply until initNotifySettings reads the stored values. It also uses
     * true as the default when nothing has been saved.
     */
    private boolean voiceNotifyOn = true;
    private boolean videoNotifyOn = true;
    private boolean chatNotifyOn = true;
    /**
     * Fetched only on the first chat-switch tap and then reused, so nothing touches the model when
     * the switches are never used.
     */
    private DemoModel demoModel;

    /**
     * One listener serves all three switches and tells them apart by view identity. It flips the
     * matching flag and stores it under its key with the current user id appended, so each account
     * keeps its own setting. It then redraws the switches.
     */
    private View.OnClickListener notifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == voiceNotifySwitch) {
                voiceNotifyOn = !voiceNotifyOn;
                PreferenceStore.getDefault().putBoolean("key_voice_notify_status" + UserSessionManager.getInstance().getUserIdString(), voiceNotifyOn);
            } else if (view == videoNotifySwitch) {
                videoNotifyOn = !videoNotifyOn;
                PreferenceStore.getDefault().putBoolean("key_video_notify_status" + UserSessionManager.getInstance().getUserIdString(), videoNotifyOn);
            } else if (view == chatNotifySwitch) {
                chatNotifyOn = !chatNotifyOn;
                PreferenceStore.getDefault().putBoolean("key_chat_notify_status" + UserSessionManager.getInstance().getUserIdString(), chatNotifyOn);
                // The second null check below skips the sound update when the model still cannot
                // be obtained. The stored flag is saved either way.
                if (demoModel == null) {
                    demoModel = DemoHelper.getInstance().getModel();
                }
                if (demoModel != null) {
                    demoModel.setSettingMsgSound(chatNotifyOn);
                }
            }
            // Redraws all three switches rather than only the tapped one, so icons and captions
            // always match the three flags.
            refreshNotifySwitches();
        }
    };
    private ImageView vipEnterIcon;
    private ImageView noDisturbIcon;
    /**
     * Set from the server status in showUserInfo for anchors and flipped by toggleDisturb. When
     * true it selects the "on" icon and the status string "5"; when false, "4".
     */
    private boolean disturbEnabled = false;

    /**
     * The order of steps matters. picasso must be assigned before initHeadViews, which loads the
     * default avatar through it. Each frame must be inflated before its views are looked up.
     * initBottomRecycler runs last because it creates bottomAdapter and immediately calls
     * refreshBottomItems, which uses that adapter.
     */
    @Override
    protected void initView() {
        this.picasso = ImageLoader.getInstance().getPicasso();
        this.scrollView = (NestedScrollView) findViewById(R.id.nsv);
        View headView = inflateIntoFrame(R.id.fl_mine_head, R.layout.view_mine_head);
        View midView = inflateIntoFrame(R.id.fl_mine_mid, R.layout.view_mine_mid);
        View bottomView = inflateIntoFrame(R.id.fl_mine_bottom, R.layout.view_mine_bottom);

        initHeadViews(headView);
        initBannerAndButtons(midView);

        // The middle view is still fully initialized above even when it ends up hidden here, so
        // its fields are never null for showUserInfo.
        boolean showButtons = UserSessionManager.getInstance().isAnchor() || UserSessionManager.getInstance().isFemaleUser();
        midView.setVisibility(showButtons ? View.VISIBLE : View.GONE);

        // When this condition is false, the notification views are never inflated and their fields
        // stay null. The only calls to refreshNotifySwitches are in initNotifySettings and
        // notifyClickListener, and both exist only in this branch.
        if (UserSessionManager.payTestMode && UserSessionManager.getInstance().isFemaleUser()) {
            View notifySettingView = inflateIntoFrame(R.id.fl_mine_notify_setting, R.layout.view_mine_notify_setting);
            initNotifySettings(notifySettingView);
        }
        initBottomRecycler(bottomView);
    }

    /**
     * Each return to the screen resets the scroll position, reloads the user detail when online
     * and re-applies the current grid items. For female users it also re-evaluates the VIP
     * recharge banner, since VIP level may have changed on another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.scrollView != null) {
            this.scrollView.scrollTo(0, 0);
        }
        refreshIfNetworkAvailable();

        // Both fields are assigned in initBottomRecycler. The guard skips the re-bind if this runs
        // before that has happened.
        if (this.bottomAdapter != null && this.bottomItems != null) {
            this.bottomAdapter.setItems(this.bottomItems);
        }

        if (this.vipRechargeView != null && UserSessionManager.getInstance().isFemaleUser()) {
            boolean isVip = UserSessionManager.getInstance().isVipLevel();
            this.vipRechargeView.setVisibility(isVip ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * requestHelper is inherited from the base fragment. onResult passes the payload to
     * showUserInfo. onComplete always dismisses the loading indicator and shows a toast only when
     * an error text is present.
     */
    private void loadUserDetail(){
        requestHelper.refreshUserDetail(new NetCallback<UserDetailInfoBean>() {
            @Override
            public void onResult(NetBaseResponseBean<UserDetailInfoBean> response) {
                UserDetailInfoBean userInfoData = response.getData();
                showUserInfo(userInfoData);
            }

            @Override
            public void onComplete(String error) {
                dismissLoading();
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.show(error);
                }
            }
        });

    }

    /**
     * Kept as a single entry point so refreshIfNetworkAvailable does not depend on how the detail
     * is fetched.
     */
    private void loadUserInfo() {
        loadUserDetail();
    }

    /**
     * Fills every header, coin and grid view from one response bean. Sex "1" selects the female
     * branch and level "2" counts as VIP. Rows that only apply to one branch are hidden in the
     * other.
     */
    private void showUserInfo(UserDetailInfoBean bean) {
        // 昵称和统计数据
        String nickName = bean.getNickName();
        this.nickNameText.setText(nullToEmpty(nickName));
        this.visitorsText.setText(String.valueOf(bean.getVisitorsNumber()));
        this.fansText.setText(String.valueOf(bean.getFanNumber()));
        this.attentionText.setText(String.valueOf(bean.getAttentionNumber()));

        // 用户ID、财富值
        String userNumber = bean.getUserNumber();
        this.userIdText.setText(String.format("", nullToEmpty(userNumber)));

        // A negative wealth value is clamped, so -5 shows as "0" while 120 shows as "120".
        long wealthValue = bean.getWealthValue();
        this.wealthText.setText(formatNonNegative(wealthValue));

        // 等级/VIP 标记
        String level = bean.getLevel();
        boolean female = isFemale(bean.getSex());
        // Non-female branch: the VIP tip line is visible only when level is "2". The coin count
        // comes from the currency number, where 0 shows "0" and 1234 shows "1234" after the int
        // cast.
        if (!female) {
            boolean isVip = isVip(level);
            this.vipTipsText.setVisibility(isVip ? View.VISIBLE : View.GONE);
            this.vipTipsText.setText(TextUtils.isEmpty(bean.getTheTermDesc()) ? "" : bean.getTheTermDesc());

            this.chatCoinText.setText("");
            long currency = bean.getCurrencyNumber();
            this.coinText.setText(currency == 0 ? "0" : String.valueOf((int) currency));

            this.rechargeButton.setText("");
        } else {
            this.vipEnterIcon.setVisibility(View.GONE);
            this.vipRechargeView.setVisibility(View.GONE);

            this.chatCoinText.setText("");
            float ingot = bean.getIngotNumber();
            this.coinText.setText(ingot == 0 ? "0.00" : NumberUtils.formatTwoDecimals(ingot));

            this.rechargeButton.setText("");
            boolean isAgent = TextUtils.equals("2", bean.getPaymentType());
            this.rechargeButton.setText("");

            // For anchors, a server status of "1" means the locally saved status is used instead.
            // It is read from the key userId + "_user_online_status", defaulting to "4". For
            // example, server "5" gives disturbEnabled true; server "1" with nothing saved gives
            // "4", so it is false.
            if (bean.isIsAnchor()) {
                String onlineStatus = bean.getUserOnlineStatus();
                if (TextUtils.equals("1", onlineStatus)) {
                    String saved = PreferenceStore.getDefault().getString(bean.getUserId() + "_user_online_status", "4");
                    UserSessionManager.getInstance().setOnlineStatus(saved);
                    disturbEnabled = TextUtils.equals("5", saved);
                    UserSessionManager.getInstance().setDoNotDisturb(disturbEnabled);
                } else {
                    disturbEnabled = TextUtils.equals("5", onlineStatus);
                    UserSessionManager.getInstance().setDoNotDisturb(disturbEnabled);
                }
                // The do-not-disturb icon is made visible only here, so it appears only for female
                // anchors.
                this.noDisturbIcon.setVisibility(View.VISIBLE);

                noDisturbIcon.setImageResource(disturbEnabled ? R.drawable.icon_disturb_on : R.drawable.icon_disturb_off);
            }
        }

        // 性别与年龄显示
        this.ageText.setBackgroundResource(isFemale(bean.getSex()) ? R.drawable.icon_mine_female_bg : R.drawable.icon_mine_male_bg);
        String ageText = StringUtils.formatIntOrDefault(bean.getAge());
        this.ageText.setText(ageText);

        // setCompoundDrawables uses the drawable's existing bounds, so they must be set first.
        // Here they are a 6dp square, converted to pixels.
        Drawable genderDrawable = Utils.getContext().getResources().getDrawable(isFemale(bean.getSex()) ? R.drawable.icon_sex_woman : R.drawable.icon_sex_man);
        genderDrawable.setBounds(0, 0, DensityUtils.dpToPx(Utils.getContext(), 6), DensityUtils.dpToPx(Utils.getContext(), 6));
        this.ageText.setCompoundDrawables(genderDrawable, null, null, null);
        this.ageText.setCompoundDrawablePadding(DensityUtils.dpToPx(Utils.getContext(), 2));

        // VIP 头像标记显示控制
        if (isFemale(bean.getSex())) {
            vipHeadLevel.setVisibility(View.INVISIBLE);
            vipHeadFrame.setVisibility(View.INVISIBLE);
        } else {
            vipHeadLevel.setVisibility(isVip(level) ? View.VISIBLE : View.INVISIBLE);
            vipHeadFrame.setVisibility(isVip(level) ? View.VISIBLE : View.INVISIBLE);
        }

        // VIP 头像和等级图标
        if (isVip(level)) {
            int levelCode = UserSessionManager.getInstance().getUserType();
            picasso.load(levelCode == 3 ? R.drawable.icon_person_svip_avatar : R.drawable.icon_person_vip_avatar).into(this.vipHeadFrame);

            picasso.load(levelCode == 3 ? R.drawable.icon_avatar_svip_tag : R.drawable.icon_avatar_vip_tag).into(this.vipHeadLevel);
        }

        // Only a purely numeric level is parsed. This keeps Integer.parseInt from receiving text,
        // and ImageUtils maps the number to a background icon.
        if (levelText != null && NumberUtils.isDigits(level)) {
            int bgRes = ImageUtils.getLevelIcon(Integer.parseInt(level));
            levelText.setBackgroundResource(bgRes);
            levelText.setText(MessageFormat.format("", level));
        }

        updateAvatar(bean);

        // The user info is set before the items so that, when rows bind after setItems, they see
        // the fresh values.
        this.bottomAdapter.setUserInfo(bean);
        this.bottomAdapter.setItems(this.bottomItems);

        // The banner list comes from the session manager's stored user info, not from the bean
        // passed in. When it is empty or null, the banner's visibility is left unchanged.
        this.bannerItems = UserSessionManager.getInstance().getUserInfo().getMineBanner();
        if (this.bannerItems != null && this.bannerItems.size() > 0) {
            this.bannerView.setVisibility(View.VISIBLE);
            this.bannerView.setViewFactory(new BannerImageAdapter(this.bannerItems));
            this.bannerView.setDataList(this.bannerItems);
            this.bannerView.setItemClickListener(new BannerView.OnBannerItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    // The click reads the field at tap time, so it always indexes the list from
                    // the latest call.
                    BannerItemBean item = MineFragment.this.bannerItems.get(index);
                    UserSessionManager.getInstance().openBanner(item);
                }
            });
            this.bannerView.start();
        }
    }

    /**
     * Starts from a copy of the parsed config and loops over the original list. Removing entries
     * from the copy therefore never shifts the loop index. The parameter is true for non-female
     * users, and the filtered copy replaces the adapter's items. A tag may match several rules;
     * repeated removal is harmless because an absent title removes nothing.
     */
    private void refreshBottomItems(boolean isMale) {
        this.bottomItems = new ArrayList<>(this.bottomConfigItems);

        for (int i = 0; i < this.bottomConfigItems.size(); i++) {
            MineBottomItemBean item = this.bottomConfigItems.get(i);

            // Non-male users lose the "wodeshipin", "zhuborenzheng", "chongzhizhongxin" and
            // "shimingrenzheng" entries, along with any others this condition names.
            if (!isMale) {
                if (TextUtils.equals("", item.getTag()) || TextUtils.equals("wodeshipin", item.getTag()) || TextUtils.equals("", item.getTag()) || TextUtils.equals("zhuborenzheng", item.getTag())
                        || TextUtils.equals("chongzhizhongxin", item.getTag())|| TextUtils.equals("shimingrenzheng", item.getTag())) {
                    removeItemByTitle(this.bottomItems, item);
                }
            } else {
                // For male users outside pay test mode, the "zhuborenzheng", "wodeshipin" and
                // "shimingrenzheng" entries are removed.
                if (!UserSessionManager.payTestMode && (TextUtils.equals("zhuborenzheng", item.getTag()) || TextUtils.equals("wodeshipin", item.getTag()) || TextUtils.equals("shimingrenzheng", item.getTag()))) {
                    removeItemByTitle(this.bottomItems, item);
                }
                // "huiyuanzhongxin" and "mianfeilingbi" are dropped for every male user, whatever
                // the mode.
                if (TextUtils.equals("huiyuanzhongxin", item.getTag()) || TextUtils.equals("mianfeilingbi", item.getTag())) {
                    removeItemByTitle(this.bottomItems, item);
                }
                // The anchor flag is read from the session manager's stored user info, not from a
                // fresh response.
                if (!UserSessionManager.getInstance().getUserInfo().isIsAnchor() && (TextUtils.equals("wodeshipin", item.getTag()) || TextUtils.equals("", item.getTag()))) {
                    removeItemByTitle(this.bottomItems, item);
                }
            }
            // For any sex outside pay test mode, "fenxiang" is removed along with the other tags
            // listed here.
            if (!UserSessionManager.payTestMode && (TextUtils.equals("", item.getTag()) || TextUtils.equals("", item.getTag()) || TextUtils.equals("fenxiang", item.getTag()))) {
                removeItemByTitle(this.bottomItems, item);
            }

            // This rule has no condition, so the tags it names are removed for every user in every
            // mode. That includes "simishipin", "wodedongtai", "wentifankui", "zhuborenzheng",
            // "wodeshipin" and "shimingrenzheng".
            if (TextUtils.equals("simishipin", item.getTag()) || TextUtils.equals("", item.getTag()) || TextUtils.equals("wodedongtai", item.getTag()) || TextUtils.equals("", item.getTag()) ||
                    TextUtils.equals("zhuborenzheng", item.getTag()) || TextUtils.equals("wodeshipin", item.getTag()) || TextUtils.equals("", item.getTag()) || TextUtils.equals("wentifankui", item.getTag())
                    || TextUtils.equals("shimingrenzheng", item.getTag())) {
                removeItemByTitle(this.bottomItems, item);
            }
        }

        this.bottomAdapter.setItems(this.bottomItems);
    }

    /**
     * Matches by title, not by tag, and removes every entry with that title, so two config items
     * sharing a title both disappear. Removing through the iterator avoids a
     * ConcurrentModificationException. TextUtils.equals treats two null titles as equal.
     */
    private void removeItemByTitle(List<MineBottomItemBean> list, MineBottomItemBean target) {
        if (list.size() == 0) {
            return;
        }
        Iterator<MineBottomItemBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            MineBottomItemBean current = iterator.next();
            if (TextUtils.equals(current.getTitle(), target.getTitle())) {
                iterator.remove();
            }
        }
    }

    /**
     * If no avatar is awaiting audit, the approved avatar URL is loaded and the check badge is
     * hidden. An empty URL leaves the current image in place. If an audit is pending, the locally
     * saved head file is shown with the badge.
     */
    private void updateAvatar(UserDetailInfoBean bean) {
        if (TextUtils.isEmpty(bean.getAuditAvatar())) {
            String avatarUrl = bean.getAvatar();
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageLoader.getInstance().getPicasso().load(avatarUrl).noPlaceholder().transform(new CircleTransform()).fit().centerCrop().into(avatarView);
            }
            avatarCheckIcon.setVisibility(View.GONE);
        } else {
            File cachedFile = UserSessionManager.getInstance().getHeadFile();
            Drawable placeholder = UserSessionManager.getInstance().getCachedDrawable();
            // The placeholder is the drawable cached by onClick before editing or, failing that,
            // the image already shown. This keeps the old picture visible while the file loads.
            ImageLoader.getInstance().getPicasso()
                    .load(cachedFile)
                    .placeholder(placeholder == null ? avatarView.getDrawable() : placeholder)
                    .transform(new CircleTransform())
                    .fit().centerCrop()
                    .into(avatarView);
            avatarCheckIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the exact string "1" counts as female. null or any other value takes the male path
     * throughout the screen.
     */
    private boolean isFemale(String sex) {
        return TextUtils.equals(sex, "1");
    }

    /**
     * Only the exact level string "2" counts as VIP. A numeric level such as "5" still gets a
     * level icon further down, but no VIP badge.
     */
    private boolean isVip(String level) {
        return TextUtils.equals("2", level);
    }

    private String formatNonNegative(long value) {
        if (value < 0) {
            value = 0;
        }
        return String.valueOf(value);
    }

    /**
     * Turns null into an empty string, so setText never receives null.
     */
    private String nullToEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Sets up a four-column grid whose adapter is created by the holder factory under the key
     * "MineBottomHolder". Clicks are dispatched by item tag. The items come from the asset
     * "mine_configs", parsed with Gson and then filtered by refreshBottomItems, which needs the
     * adapter assigned first.
     */
    private void initBottomRecycler(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_setting);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        this.bottomAdapter = (MineBottomAdapter) HolderAdapterFactory.getInstance().createAdapter("MineBottomHolder");
        recyclerView.setAdapter(this.bottomAdapter);
        this.bottomAdapter.setClickCallback(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object item, int position) {
                handleItemClick(itemView, (MineBottomItemBean) item, position);
            }

            public void handleItemClick(View itemView, MineBottomItemBean item, int position) {
                // The first branch whose tag matches wins. A tag that matches no branch does
                // nothing on click.
                if (TextUtils.equals("shezhi", item.getTag())) {
                    openActivity(MineSettingActivity.class);
                } else if (TextUtils.equals("wentifankui", item.getTag())) {
                    openActivity(FeedBackActivity.class);
                } else if (TextUtils.equals("wodexiangce", item.getTag())) {
                    openActivity(MineAlbumActivity.class);
                } else if (TextUtils.equals("", item.getTag())) {
                    // The gift screen receives false for "is_gift_send_or_get" and the user id
                    // from the session manager's stored info.
                    UserDetailInfoBean userInfo = UserSessionManager.getInstance().getUserInfo();
                    Intent intent = new Intent(MineFragment.this.getActivity(), MyGiftActivity.class);
                    intent.putExtra("is_gift_send_or_get", false);
                    intent.putExtra("extra_id", userInfo.getUserId());
                    startActivity(intent);
                } else if (TextUtils.equals("shimingrenzheng", item.getTag())) {
                    openActivity(RealNameAuthenticationActivity.class);
                } else if (TextUtils.equals("zhuborenzheng", item.getTag())) {
                    openActivity(AnchorAuthenticationActivity.class);
                } else if (TextUtils.equals("fenxiang", item.getTag())) {
                    DialogUtils.showShareDialog();
                } else if (TextUtils.equals("huiyuanzhongxin", item.getTag())) {
                    // Despite its name, openHomeActivity opens the VIP purchase flow.
                    openHomeActivity();
                } else if (TextUtils.equals("chongzhizhongxin", item.getTag())) {
                    UserSessionManager.getInstance().openChatCoinPurchase("HomeActivity");
                } else if (TextUtils.equals("", item.getTag())) {
                    ImageView arrowView = ((ConstraintLayout) itemView).findViewById(R.id.iv_right);
                } else if (TextUtils.equals("", item.getTag())) {
                    // The camera permission is checked before opening FaceunitySettingActivity.
                    checkCameraPermission();
                } else if (TextUtils.equals("wodedongtai", item.getTag())) {
                    Intent intent = new Intent(MineFragment.this.getActivity(), DynamicListActivity.class);
                    intent.putExtra("userId", UserSessionManager.getInstance().getUserIdString());
                    startActivity(intent);
                } else if (TextUtils.equals("wodeshipin", item.getTag())) {
                    openActivity(UploadShortVideoActivity.class);
                } else if (TextUtils.equals("", item.getTag())) {
                    openActivity(GreetingsTemplateActivity.class);
                } else if (TextUtils.equals("", item.getTag())) {
                    String userId = "" + UserSessionManager.getInstance().getUserInfo().getUserId();
                    UserSessionManager.getInstance().openWebPageWithImmersionBar("", userId, "MyInviteActivity", true);
                }
            }
        });

        String configJson = new AppResourceHelper().readAssetFile("mine_configs");
        Gson gson = new Gson();
        this.bottomConfigItems = gson.fromJson(configJson, MineBottomConfigsBean.class).getItems();
        refreshBottomItems(!UserSessionManager.getInstance().isFemaleUser());
    }

    /**
     * Opens FaceunitySettingActivity straight away when the camera permission is already granted.
     * Otherwise it asks through PermissionUtil and opens the screen from the DoneCallback.
     */
    private void checkCameraPermission() {
        int granted = ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.CAMERA);
        if (granted != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.getPermission(new DoneCallback() {
                @Override
                public void onDone() {
                    openActivity(FaceunitySettingActivity.class);
                }
            }, "修改头像需要您授予相机相关权限", PermissionConstants.CAMERA);
        } else {
            openActivity(FaceunitySettingActivity.class);
        }
    }

    /**
     * Both recharge views send their clicks to this fragment's onClick. The VIP recharge image is
     * an animated GIF loaded by Glide with a cross-fade.
     */
    private void initBannerAndButtons(View view) {
        this.bannerView = view.findViewById(R.id.bv_adv);
        this.coinText = view.findViewById(R.id.tv_coin_num);
        this.chatCoinText = view.findViewById(R.id.tv_chat_coin);

        this.rechargeButton = view.findViewById(R.id.btn_recharge);
        this.rechargeButton.setOnClickListener(this);
        this.vipRechargeView = view.findViewById(R.id.iv_vip_recharge);
        Glide.with(getContext()).asGif().load(R.drawable.icon_recharge_vip).transition(DrawableTransitionOptions.withCrossFade()).into(this.vipRechargeView);

        this.vipRechargeView.setOnClickListener(this);

        boolean female = UserSessionManager.getInstance().isFemaleUser();
        if (!female) {
            // The recharge button stays usable for a non-female user only when pay test mode is on
            // and the user is an anchor. INVISIBLE keeps its space in the layout.
            if (!UserSessionManager.payTestMode || !UserSessionManager.getInstance().isAnchor()) {
                this.rechargeButton.setVisibility(View.INVISIBLE);
                this.rechargeButton.setClickable(false);
            }
            boolean isAgent = TextUtils.equals("2", UserSessionManager.getInstance().getUserInfo().getPaymentType());
            this.rechargeButton.setText("");

            this.vipRechargeView.setVisibility(View.GONE);
        } else {
            // Female users see the VIP recharge banner only while not VIP. onResume repeats this
            // check.
            boolean isVip = UserSessionManager.getInstance().isVipLevel();
            this.vipRechargeView.setVisibility(isVip ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The three stored flags must be loaded, and all six views found, before refreshNotifySwitches
     * runs, since it reads the flags and dereferences every view.
     */
    private void initNotifySettings(View view) {
        this.voiceNotifyOn = PreferenceStore.getDefault().getBoolean("key_voice_notify_status" + UserSessionManager.getInstance().getUserIdString(), true);
        this.videoNotifyOn = PreferenceStore.getDefault().getBoolean("key_video_notify_status" + UserSessionManager.getInstance().getUserIdString(), true);
        this.chatNotifyOn = PreferenceStore.getDefault().getBoolean("key_chat_notify_status" + UserSessionManager.getInstance().getUserIdString(), true);

        this.voiceNotifySwitch = view.findViewById(R.id.iv_voice_notify_switch);
        this.videoNotifySwitch = view.findViewById(R.id.iv_video_notify_switch);
        this.chatNotifySwitch = view.findViewById(R.id.iv_chat_notify_switch);

        this.voiceNotifyContent = view.findViewById(R.id.tv_voice_notify_setting_content);
        this.videoNotifyContent = view.findViewById(R.id.tv_video_notify_setting_content);
        this.chatNotifyContent = view.findViewById(R.id.tv_chat_notify_setting_content);

        refreshNotifySwitches();

        this.voiceNotifySwitch.setOnClickListener(this.notifyClickListener);
        this.videoNotifySwitch.setOnClickListener(this.notifyClickListener);
        this.chatNotifySwitch.setOnClickListener(this.notifyClickListener);
    }

    /**
     * Sets each switch icon from its flag, with the "on" artwork for true. The captions are chosen
     * the same way.
     */
    private void refreshNotifySwitches() {
        this.voiceNotifySwitch.setImageResource(this.voiceNotifyOn ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
        this.videoNotifySwitch.setImageResource(this.videoNotifyOn ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
        this.chatNotifySwitch.setImageResource(this.chatNotifyOn ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);

        this.voiceNotifyContent.setText(this.voiceNotifyOn ? "" : "");
        this.videoNotifyContent.setText(this.videoNotifyOn ? "" : "");
        this.chatNotifyContent.setText(this.chatNotifyOn ? "" : "");
    }

    /**
     * vipEnterIcon and noDisturbIcon are looked up through the fragment's findViewById rather than
     * inside headView. Each counter has a label and a number view, and both route to the same
     * onClick case.
     */
    private void initHeadViews(View headView) {
        this.nickNameText = headView.findViewById(R.id.tv_user_nick_name);
        this.userIdText = headView.findViewById(R.id.tv_user_id);
        this.wealthText = headView.findViewById(R.id.tv_user_yb);

        this.vipEnterIcon = (ImageView) findViewById(R.id.iv_vip_enter);
        this.noDisturbIcon = (ImageView) findViewById(R.id.iv_no_disturb);

        this.avatarView = headView.findViewById(R.id.iv_head);
        this.avatarCheckIcon = headView.findViewById(R.id.iv_head_check);
        this.editIcon = headView.findViewById(R.id.iv_edit);

        this.vipTipsText = headView.findViewById(R.id.tv_vip_tips);
        this.ageText = headView.findViewById(R.id.tv_age);
        this.levelText = headView.findViewById(R.id.tv_level);
        this.vipHeadFrame = headView.findViewById(R.id.iv_vip_head_frame);
        this.vipHeadLevel = headView.findViewById(R.id.iv_vip_head_level);

        this.visitorsText = headView.findViewById(R.id.tv_fk);
        TextView visitorsNumText = headView.findViewById(R.id.tv_fk_num);
        this.fansText = headView.findViewById(R.id.tv_fs);
        TextView fansNumText = headView.findViewById(R.id.tv_fs_num);
        this.attentionText = headView.findViewById(R.id.tv_gz);
        TextView attentionNumText = headView.findViewById(R.id.tv_gz_num);

        this.visitorsText.setOnClickListener(this);
        visitorsNumText.setOnClickListener(this);
        this.fansText.setOnClickListener(this);
        fansNumText.setOnClickListener(this);
        this.attentionText.setOnClickListener(this);
        attentionNumText.setOnClickListener(this);

        this.avatarView.setOnClickListener(this);
        this.editIcon.setOnClickListener(this);

        this.vipEnterIcon.setOnClickListener(this);
        this.noDisturbIcon.setOnClickListener(this);

        // A cached bitmap from the session manager is shown at once. Otherwise a default drawable
        // chosen by sex is loaded until showUserInfo supplies the real avatar.
        Bitmap avatarBitmap = UserSessionManager.getInstance().getAvatarBitmap();
        if (avatarBitmap == null) {
            int defaultRes = UserSessionManager.getInstance().isFemaleUser() ? R.drawable.icon_default_man : R.drawable.icon_default_woman;
            this.picasso.load(defaultRes).transform(new CircleTransform()).fit().centerCrop().into(this.avatarView);
        } else {
            this.avatarView.setImageBitmap(avatarBitmap);
        }
    }

    /**
     * Inflates with a null parent, so the layout's root params are not applied. The frame's
     * default layout params are used when it is added.
     */
    private View inflateIntoFrame(int frameId, int layoutId) {
        FrameLayout frameLayout = (FrameLayout) findViewById(frameId);
        View inflated = LayoutInflater.from(getContext()).inflate(layoutId, null);
        frameLayout.addView(inflated);
        return inflated;
    }

    /**
     * The edit icon and the avatar share one branch. Counter label and number views are grouped
     * the same way. Visitors, fans and attention map to indexes 0, 1 and 2.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_recharge:
                onRechargeClick();
                break;
            case R.id.iv_edit:
            case R.id.iv_head:
                // Caches the current avatar drawable so updateAvatar can later use it as the
                // placeholder while the newly chosen file loads.
                UserSessionManager.getInstance().setCachedDrawable(this.avatarView.getDrawable());
                openActivity(ModifyPersonalInfoActivity.class);
                break;
            case R.id.iv_no_disturb:
                toggleDisturb(this.noDisturbIcon, this.disturbEnabled);
                break;
            case R.id.iv_vip_enter:
                // The second argument separates the two VIP entry points: 1 for the header icon
                // and 0 for the recharge banner.
                UserSessionManager.getInstance().loadVipPayUrl("HomeActivity", 1);
                break;
            case R.id.iv_vip_recharge:
                UserSessionManager.getInstance().loadVipPayUrl("HomeActivity", 0);
                break;
            case R.id.tv_fk:
            case R.id.tv_fk_num:
                startHeadFragmentActivity(0);
                break;
            case R.id.tv_fs:
            case R.id.tv_fs_num:
                startHeadFragmentActivity(1);
                break;
            case R.id.tv_gz:
            case R.id.tv_gz_num:
                startHeadFragmentActivity(2);
                break;
        }
    }

    /**
     * The field and icon are flipped before the request is sent. The session manager's
     * do-not-disturb flag and the confirmation toast are updated only when onNext delivers a
     * response. Status "5" is sent when turning do-not-disturb on and "4" when turning it off.
     */
    private void toggleDisturb(ImageView view, boolean current) {
        disturbEnabled = !disturbEnabled;
        view.setImageResource(disturbEnabled ? R.drawable.icon_disturb_on : R.drawable.icon_disturb_off);
        // "5" = do not disturb, "4" = online
        String status = disturbEnabled ? "5" : "4";
        requestHelper.updateOnlineStatus(status,new ResultCallback(){
            @Override
            public void onNext(Object o) {
                 handleResult((NetBaseResponseBean) o);
            }

            public void handleResult(NetBaseResponseBean responseBean) {
                // Reads the field at callback time, which holds the value set at the start of this
                // method unless another toggle has happened since.
                UserSessionManager.getInstance().setDoNotDisturb(disturbEnabled);
                String msgDesc = disturbEnabled ? "您已切换为勿扰状态" : "您已切换为在线状态";
                ToastUtils.show(msgDesc);
            }
            @Override
            public void onError(String message) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Both this and the "huiyuanzhongxin" grid item pass "HomeActivity" as the source screen name.
     */
    private void openHomeActivity() {
        UserSessionManager.getInstance().openVipPurchase("HomeActivity");
    }

    /**
     * The recharge button leads non-female users to chat-coin purchase and female users to ingot
     * exchange.
     */
    private void onRechargeClick() {
        String sex = UserSessionManager.getInstance().getUserInfo().getSex();
        if (!isFemale(sex)) {
            UserSessionManager.getInstance().openChatCoinPurchase("HomeActivity");
        } else {
            openActivity(IngotExchangeActivity.class);
        }
    }

    /**
     * When offline no request is made, so the views keep whatever the last successful load put
     * there.
     */
    private void refreshIfNetworkAvailable() {
        boolean available = NetworkChecker.isNetworkAvailable(getContext());
        if (available) {
            loadUserInfo();
        }
    }

    /**
     * The index goes into the "type" extra: 0 from the visitors views, 1 from fans, 2 from
     * attention.
     */
    private void startHeadFragmentActivity(int index) {
        Intent intent = new Intent(getActivity(), MineHeadFragmentActivity.class);
        intent.putExtra("type", index);
        startActivity(intent);
    }

    /**
     * Showing a hidden fragment through a transaction does not call onResume, so the reload and
     * scroll reset are repeated here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshIfNetworkAvailable();
        }
        if (!hidden) {
            // Posted so the scroll runs after pending layout. The instant scrollTo also cancels
            // any fling before smoothScrollTo settles at the top.
            this.scrollView.post(new Runnable() {
                @Override
                public void run() {
                    MineFragment.this.scrollView.scrollTo(0, 0);
                    MineFragment.this.scrollView.smoothScrollTo(0, 0);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * These view fields are assigned in initHeadViews and initBannerAndButtons during initView.
     * They are null until then.
     */
    private TextView nickNameText, userIdText, wealthText;
    private ImageView vipRechargeView;
    private Button rechargeButton;
    private TextView coinText, chatCoinText;
    private BannerView<BannerItemBean> bannerView;

    private NestedScrollView scrollView;
    private NiceImageView avatarView;
    private TextView fansText, attentionText, visitorsText;
    private ImageView avatarCheckIcon, editIcon;
    private ImageView vipHeadFrame, vipHeadLevel;
    private TextView levelText, ageText, vipTipsText;

    /**
     * bottomConfigItems holds the full parsed asset list. bottomItems is the filtered copy given
     * to the adapter and rebuilt by refreshBottomItems. bannerItems is replaced on each
     * showUserInfo call.
     */
    List<MineBottomItemBean> bottomConfigItems;
    List<MineBottomItemBean> bottomItems;
    List<BannerItemBean> bannerItems;
    private MineBottomAdapter bottomAdapter;
    private Picasso picasso;
}
