/*
 * Holds the signed-in user's session as one process-wide object: the token, profile, cached
 * dictionaries, gift lists, prices and many flags. Several of these are saved through
 * PreferenceStore and reloaded lazily when the in-memory copy is null; the profile can also come
 * back from a local database. setUserInfo is the main write path: it persists the profile, derives
 * userType, the first-charge and free-call flags, and starts an avatar download, and clearSession
 * reverses it on logout. Purchase flows request a pay URL over HTTP, rewrite it and pass a
 * parameter map to openCommonWeb, which opens either an external viewer or the in-app web
 * activity. The object also drives UI on the top activity: a sliding push banner, a sliding gift
 * banner, a keyboard hider and a one-second chat timer, plus copying emoji assets to external
 * storage.
 */
package com.qw.commonutilslib;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.bean.AppVersionResultBean;
import com.qw.commonutilslib.bean.BannerItemBean;
import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.bean.GetPayUrlBean;
import com.qw.commonutilslib.bean.GiftComboItemBean;
import com.qw.commonutilslib.bean.JPushVo;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.RandomAnchorListBean;
import com.qw.commonutilslib.bean.RowsBean;
import com.qw.commonutilslib.bean.SerializableMap;
import com.qw.commonutilslib.bean.TopPiaoChuangBean;
import com.qw.commonutilslib.bean.UnreadMsgBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.VideoPriceBean;
import com.qw.commonutilslib.c.ActionCallback;
import com.qw.commonutilslib.c.TextCancelListener;
import com.qw.commonutilslib.database.UserDetailInfoManager;
import com.qw.commonutilslib.utils.AppVersionUtils;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.EmojiManager;
import com.qw.commonutilslib.utils.ImageLoader;
import com.qw.commonutilslib.utils.ScreenUtils;
import com.qw.commonutilslib.utils.StringUtils;
import com.qw.commonutilslib.widget.JPushTopView;
import com.qw.commonutilslib.widget.TopPiaoChuangView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSessionManager {

    /**
     * Public static mutable settings and timestamps shared across the app without locking; the
     * volatile ones are read and written from more than one thread. clearSession resets only
     * lastOnlineTime, lastPollTime, lastSyncTime and unreadMsg, so the other statics keep their
     * values across logout.
     */
    public static boolean autoPlayEnabled;
    public static boolean chatRecording;
    public static int splashStyle;
    public static int countdownSeconds;
    public static boolean videoCallEnabled;
    public static boolean voiceCallEnabled;
    public static boolean muteEnabled;
    public static boolean soundEnabled;
    public static boolean vibrateEnabled;
    public static int maxRetryCount;
    public static boolean realNameVerified;
    public static String appChannel;
    public static boolean bannerEnabled;
    public static boolean fullScreenChat;
    public static volatile boolean autoRefresh;
    public static volatile int shortcutType;
    public static boolean firstChargeEnabled;
    public static volatile UnreadMsgBean unreadMsg;
    public static volatile long lastUpdateTime;
    public static volatile long lastSyncTime;
    public static volatile long lastCallTime;
    public static volatile long lastOnlineTime;
    public static volatile long lastPollTime;

    static {
        // Defaults applied when the class is first loaded: auto refresh on, a 60-second countdown,
        // up to 10 retries, video, voice and recording off, and shortcut type 1. Any later
        // assignment elsewhere overrides them for the rest of the process.
        autoRefresh = true;
        countdownSeconds = 60;
        maxRetryCount = 10;
        videoCallEnabled = false;
        voiceCallEnabled = false;
        chatRecording = false;
        shortcutType = 1;
    }

    public static boolean giftEffectEnabled;

    public static boolean notificationEnabled;
    public static boolean offlineMode;

    public static String serverUrl;
    public static boolean giftShowing;
    /**
     * showGiftAnimation reads this flag and drops new requests while it is set; slideView clears
     * it when a sliding gift banner finishes.
     */
    public static volatile boolean giftAnimating;

    static {
        // Base address for backend requests, set at class load; it is a plain public static, so
        // other code can replace it at run time.
        serverUrl = "http://xy.backend.example:8011/";
    }

    /**
     * When true, the pay flows keep the URL returned by the pay-URL service and tag it with
     * status=1. When false, they build the URL from a host chosen by package name and send
     * status=0.
     */
    public static boolean payTestMode = true;
    public static int wxRequestType;
    public static boolean testMode;
    public static boolean forbiddenReceived;
    public static boolean rechargeTipShown;
    public static boolean featureSwitch = true;
    public static String defaultSexCode = "0";

    /**
     * Caches a dictionary response in the fixed slot chosen by indexOfNetKey; the SparseArray is
     * created on first use. append is a fast path for ascending keys and otherwise behaves like
     * put, so a second save for the same key replaces the first.
     */
    public void saveNetResponse(String netKey, NetBaseResponseBean response) {
        if (netResponses == null) {
            netResponses = new SparseArray<>();
        }
        netResponses.append(indexOfNetKey(netKey), response);
    }

    /**
     * Maps the ten known dictionary keys to slots 0 through 9 in the order listed, e.g.
     * "sys_user_height" gives 4. Every unknown key, null included, gives -1, so all unknown keys
     * share one slot and overwrite each other.
     */
    private int indexOfNetKey(String netKey) {
        return TextUtils.equals("sys_user_sex", netKey) ? 0 : TextUtils.equals("sys_user_career", netKey) ? 1 : TextUtils.equals("sys_user_emotion", netKey) ? 2 : TextUtils.equals("sys_user_tag", netKey) ? 3 : TextUtils.equals("sys_user_height", netKey) ? 4 : TextUtils.equals("sys_user_age", netKey) ? 5 : TextUtils.equals("sys_user_city", netKey) ? 6 : TextUtils.equals("business_report", netKey) ? 7 : TextUtils.equals("business_shout_boy", netKey) ? 8 : TextUtils.equals("business_shout_girl", netKey) ? 9 : -1;
    }

    /**
     * Returns null both before any save and when nothing was stored in the key's slot.
     */
    public NetBaseResponseBean getNetResponse(String netKey) {
        if (netResponses != null) {
            return netResponses.get(indexOfNetKey(netKey));
        } else {
            return null;
        }
    }

    /**
     * The JSON copy goes to preferences first even when userInfo is null, so logout also
     * overwrites the stored profile. For a non-null profile it saves to the database, refreshes
     * the notices and currency display, starts the avatar download and updates the first-charge
     * flag. The field is assigned before computeUserType because that method reads it through
     * isVipLevel and getUserInfo.
     */
    public void setUserInfo(UserDetailInfoBean userInfo) {
        PreferenceStore.getDefault().putString("userInfo", new Gson().toJson(userInfo));
        // 本地数据存表
        if (userInfo != null) {
            UserDetailInfoManager.getInstance().saveUserDetail(userInfo, 1);
            String userHead = userInfo.getAvatar();
            String auditUserHead = userInfo.getAuditAvatar();
            setIntimateNotices(userInfo.getIntimateNotice());
            setShowCurrencyNumber(userInfo.getShowCurrencyNumber());
            // Example: audit avatar "" and avatar "a.png" loads "a.png"; a non-empty audit avatar
            // always takes priority.
            loadAvatarBitmap(!TextUtils.isEmpty(auditUserHead) ? auditUserHead : userHead);
            String firstChargeLb = userInfo.getFirstChargeLb();
            // An empty or null first-charge value leaves the static firstChargeEnabled and the
            // per-user free-call flag as they were. "0" turns both on, and any other value turns
            // both off.
            if (!StringUtils.isEmptyOrNull(firstChargeLb)) {
                firstChargeEnabled = StringUtils.contentEquals("0", firstChargeLb);
                setFreeCallAllowed(userInfo.getUserId(), firstChargeEnabled);
            }
        }
        this.userInfo = userInfo;
        userType = computeUserType();
    }

    /**
     * Derives the cached userType. No profile, or a level other than "2", gives 1. For level "2",
     * vipType 0 gives 2, vipType 1 gives 3 and any other vipType falls back to 1. getGiftCombos
     * treats only 2 as its VIP list.
     */
    private int computeUserType() {
        if (userInfo == null)
            return 1;
        if (!isVipLevel())
            return 1;
        else {// vip用户
            int vipType = userInfo.getVipType();
            if (vipType == 0) {
                return 2;
            } else if (vipType == 1) {
                return 3;
            } else {
                return 1;
            }
        }
    }

    /**
     * Downloads and crops the avatar on a new thread, so getAvatarBitmap returns the previous
     * bitmap or null until the thread finishes. If loadBitmap or toCircle throws, the error is
     * printed and avatarBitmap is not reassigned.
     */
    private void loadAvatarBitmap(String userHead) {
        if (TextUtils.isEmpty(userHead)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = ImageLoader.getInstance().loadBitmap(userHead);
                    avatarBitmap = ImageUtils.toCircle(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Looks in three places in turn: memory, then the JSON kept in preferences, then the local
     * database. A successful fallback is cached in the field, but userType is not recomputed here,
     * so it keeps its last value until setUserInfo runs.
     */
    public UserDetailInfoBean getUserInfo() {
        if (userInfo == null) {
            String userInfoStr = PreferenceStore.getDefault().getString("userInfo");
            userInfo = new Gson().fromJson(userInfoStr, UserDetailInfoBean.class);
        }
        if (userInfo == null) {// fallback到数据库读取
            userInfo = UserDetailInfoManager.getInstance().queryUserDetail();
        }
        return userInfo;
    }

    public String getUserIdString() {
        UserDetailInfoBean userInfo = getUserInfo();
        // Returns an empty string when no profile can be found anywhere; callers append this value
        // to URLs as the userId.
        return userInfo == null ? "" : String.valueOf(userInfo.getUserId());
    }

    /**
     * Chooses the preference key for a list: userType 2 uses the VIP key, and every other value
     * shares the class key.
     */
    private String getGiftComboKey(int userType) {
        if (userType == 2)
            return "key_vip_gift_combo_list";
        else
            return "key_class_gift_combo_list";
    }

    /**
     * Updates the in-memory list and persists it as JSON under the matching key, so getGiftCombos
     * can restore it after a restart.
     */
    public void setGiftCombos(int userType, List<GiftComboItemBean> giftList) {
        if (userType == 2)
            vipGiftCombos = giftList;
        else
            normalGiftCombos = giftList;
        PreferenceStore.getDefault().putString(getGiftComboKey(userType), new Gson().toJson(giftList));
    }

    /**
     * Restores the list from preferences on first read. If nothing was stored, Gson returns null,
     * the field stays null and the next call tries preferences again.
     */
    public List<GiftComboItemBean> getGiftCombos(int userType) {
        if (userType == 2) {
            if (vipGiftCombos == null) {
                String giftListStr = PreferenceStore.getDefault().getString(getGiftComboKey(userType));
                vipGiftCombos =
                        new Gson().fromJson(giftListStr, new TypeToken<List<GiftComboItemBean>>() {}.getType());
            }
            return vipGiftCombos;
        } else {
            if (normalGiftCombos == null) {
                String giftListStr = PreferenceStore.getDefault().getString(getGiftComboKey(userType));
                normalGiftCombos =
                        new Gson().fromJson(giftListStr, new TypeToken<List<GiftComboItemBean>>() {}.getType());
            }
            return normalGiftCombos;
        }
    }

    public void setAnchorList(List<AnchorDetailBean> anchorList) {
        this.anchorList = anchorList;
    }

    public List<AnchorDetailBean> getAnchorList() {
        return anchorList;
    }

    public void setIncomingCallExt(String incomingCallExt) {
        this.incomingCallExt = incomingCallExt;
    }

    public String getIncomingCallExt() {
        return incomingCallExt;
    }

    /**
     * Resets the session on logout. The empty token also switches auto_login off, and
     * setUserInfo(null) overwrites the stored profile and sets userType back to 1. Gift lists,
     * prices, rows and call record ids held in memory are left untouched.
     */
    public void clearSession() {
        setUserToken("");
        setUserInfo((UserDetailInfoBean) null);
        if (avatarBitmap != null) {
            avatarBitmap = null;
        }
        if (randomAnchors != null)
            randomAnchors = null;
        lastOnlineTime = 0;
        lastPollTime = 0;
        unreadMsg = null;
        lastSyncTime = 0;
    }

    public boolean isVersionCheckAllowed() {
        return versionCheckAllowed;
    }

    public void setVersionCheckAllowed(boolean versionCheckAllowed) {
        this.versionCheckAllowed = versionCheckAllowed;
    }

    public void setNotifyEnabled(boolean enabled) {
        notifyEnabled = enabled;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    // 解析支付链接
    private void parsePayUrl(int viptype, String response, TextCancelListener listener) {
        // Takes only the first entry of the pay list and sets h5Pay when that entry's type is
        // "h5". It splits the entry's string form on "|", treating part 0 as the VIP URL and part
        // 1 as the chat-coin URL, and appends the current userId to each. viptype 0 picks the VIP
        // URL and any other value picks the chat-coin one. When the list is empty or missing, the
        // listener is never called.
        GetPayUrlBean getPayUrlAzBean = com.blankj.utilcode.util.GsonUtils.fromJson(response, GetPayUrlBean.class);
        List<GetPayUrlBean.PayListAzBean> list = getPayUrlAzBean.getPayListTc();
        if (list != null && list.size() > 0) {
            GetPayUrlBean.PayListAzBean payListAzBean = list.get(0);
            h5Pay = TextUtils.equals("h5", payListAzBean.getType());
            String[] registerUrl = payListAzBean.toString().split("\\|");
            String vipUrl = registerUrl[0] + "&userId=" + getUserIdString();
            String chatUrl = registerUrl[1] + "&userId=" + getUserIdString();
            if (listener != null) {
                listener.onPayUrl(viptype == 0 ? vipUrl : chatUrl);
            }
        }
    }

    /**
     * Reflects the type of the last parsed pay entry; false until parsePayUrl has run.
     */
    public boolean isH5Pay() {
        return h5Pay;
    }

    /**
     * Banners whose delFlag is "1" go through the external-viewer branch of openCommonWeb, and the
     * rest open in the in-app web page. Both are subject to the two-second debounce in
     * openWebPageChecked.
     */
    public void openBanner(BannerItemBean item) {
        String url = item.getBannerHref();
        openWebPageChecked("", url, "HomeActivity", TextUtils.equals("1", item.getDelFlag()), false);
    }

    /**
     * Works from version info already cached in preferences, not from a network call. It returns
     * early, leaving versionCheckAllowed unchanged, when a newer version is found but the activity
     * is finishing or destroyed, or right after the upgrade dialog is shown. Otherwise it
     * downloads the cached splash picture if one is set, and it ends by marking version checks as
     * allowed.
     */
    public void checkAppVersion(Activity activity) {
        if (AppVersionUtils.canCheckUpdate()) {
            String appVersionInfo = PreferenceStore.getDefault().getString("app_version_info");
            AppVersionResultBean resultBean = com.blankj.utilcode.util.GsonUtils.fromJson(appVersionInfo, AppVersionResultBean.class);
            if (resultBean != null) {
                if (AppVersionUtils.isNewerVersion(resultBean.getAppVersion())) {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    String activity2Name = activity.getClass().getSimpleName();
                    versionDialog =DialogUtils.createUpgradeDialog(activity, resultBean);
                    // Records which screen the dialog was created for; versionDialog is replaced
                    // on every check that finds a newer version.
                    currentActivityName = activity2Name;
                    if (!versionDialog.isShowing()) {
                        try {
                            if (!activity.isFinishing() || !activity.isDestroyed()) {
                                versionDialog.show();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (!TextUtils.isEmpty(resultBean.getStartPic())) {
                    getInstance().downloadSplashImage(resultBean.getStartPic());
                }
            }
        }
        getInstance().setVersionCheckAllowed(true);
    }

    /**
     * Keeps the last upgrade dialog and the screen that created it reachable after checkAppVersion
     * returns.
     */
    private com.qw.commonutilslib.dialog.UpgradeDialog versionDialog;
    private String currentActivityName;

    public void setLastCallType(String callType) {
        lastCallType = callType;
    }

    public String getLastCallType() {
        return lastCallType;
    }

    /**
     * Per-user price cache, created on first put.
     */
    public void putUserPrice(long userId, double userPrice) {
        if (userPriceMap == null) {
            userPriceMap = new HashMap<>();
        }
        userPriceMap.put(userId, userPrice);
    }

    /**
     * Scans the keys linearly and unboxes the stored value on a match; 0 means the user has no
     * entry.
     */
    public double getUserPrice(long userId) {
        Set<Long> keySet = userPriceMap.keySet();
        for (Long key : keySet) {
            if (userId == key)
                return userPriceMap.get(userId);
        }
        return 0;
    }

    /**
     * Keeps the ids as one comma-separated string: adding "a7" and then "b9" gives "a7,b9", and
     * the first id gets no leading comma.
     */
    public void addCallRecordId(String recordId) {
        if (callRecordIds == null)
            callRecordIds = new StringBuilder();
        if (callRecordIds.length() == 0) {
            callRecordIds.append(recordId);
        } else {
            callRecordIds.append(",").append(recordId);
        }
    }

    /**
     * Matches by substring over the joined string rather than by whole id.
     */
    public boolean hasCallRecordId(String recordId) {
        if (callRecordIds != null) {
            return callRecordIds.toString().contains(recordId);
        }
        return false;
    }

    /**
     * Deletes each occurrence of recordId's text in place, resuming the search one character past
     * each deletion point; the commas around removed text stay in the string. This method is
     * synchronized, while addCallRecordId and hasCallRecordId are not.
     */
    public synchronized void removeCallRecordId(String recordId) {
        if (callRecordIds != null) {
            int len = recordId.length();
            int index = callRecordIds.indexOf(recordId);
            while (index != -1) {
                callRecordIds.replace(index, index + len, "");
                index = callRecordIds.indexOf(recordId, index + 1);
            }
        }
    }

    /**
     * The nested holder class is initialised on first access, and the JVM's class-initialisation
     * rules create exactly one instance lazily without locking here. The static field only mirrors
     * that instance.
     */
    public static UserSessionManager getInstance() {
        instance = SingletonHolder.instance;
        return instance;
    }

    /**
     * Private, so the only instance comes from SingletonHolder; the log line fires once, when the
     * holder is initialised.
     */
    private UserSessionManager() {
        LogUtils.info("you can't use this method again");
    }

    private static volatile UserSessionManager instance;

    private static class SingletonHolder {
        public static final UserSessionManager instance = new UserSessionManager();
    }

    /**
     * Persists the token and derives auto_login from it: any non-empty token enables automatic
     * login, and an empty one, as clearSession passes, disables it.
     */
    public void setUserToken(String token) {
        PreferenceStore.getDefault().putString("user_token", token);
        PreferenceStore.getDefault().putBoolean("auto_login", !TextUtils.isEmpty(token));
        this.userToken = token;
    }

    /**
     * Loads from preferences only when the field is null. An empty string set by clearSession
     * counts as loaded and is returned as is.
     */
    public String getUserToken() {
        if (userToken == null)
            userToken = PreferenceStore.getDefault().getString("user_token");
        return userToken;
    }

    /**
     * Keeps the object in memory and stores a Gson-serialised copy under key_wx_login_info for
     * later sessions.
     */
    public void setWxLoginInfo(JSONObject infoObj) {
        wxLoginInfo = infoObj;
		String infoJson = new Gson().toJson(infoObj);
        PreferenceStore.getDefault().putString("key_wx_login_info", infoJson);
    }

    /**
     * The in-memory object takes priority. Otherwise the stored string is parsed into a new
     * JSONObject on every call, without caching the result. An empty or missing value, or
     * unparseable text, returns null.
     */
    public JSONObject getWxLoginInfo() {
        if (wxLoginInfo != null)
            return wxLoginInfo;
        String infoJson = PreferenceStore.getDefault().getString("key_wx_login_info");
        try {
            return TextUtils.isEmpty(infoJson) ? null : new JSONObject(infoJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keeps rows in insertion order and allows duplicates.
     */
    public void addRow(RowsBean row) {
        if (rowsList == null) {
            rowsList = new ArrayList<>();
        }
        rowsList.add(row);
    }

    /**
     * Removes each row whose uri equals the given row's uri, using the iterator so the list can
     * change during the loop. TextUtils.equals treats two null uris as equal.
     */
    public void removeRow(RowsBean row) {
        if (rowsList != null) {
            Iterator<RowsBean> iterator = rowsList.iterator();
            while (iterator.hasNext()) {
                RowsBean rowItem = iterator.next();
                if (TextUtils.equals(rowItem.getUri(), row.getUri())) {
                    iterator.remove();
                }
            }
        }
    }

    public List<RowsBean> getRows() {
        if (rowsList == null) {
            rowsList = new ArrayList<>();
        }
        return rowsList;
    }

    /**
     * Creates the map before delegating, because putPendingUri ignores a null map. add=true
     * records row.uri mapped to uri; add=false removes the entry for the row's uri.
     */
    public void updateRowUri(boolean add, RowsBean row, String uri) {
        if (pendingUriMap == null) {
            pendingUriMap = new HashMap<>();
        }
        if (add)
            putPendingUri(row, uri);
        else
            removePendingUri(row);
    }

    /**
     * Never returns null; after clearRows the map is recreated empty.
     */
    public Map<String, String> getPendingUriMap() {
        if (pendingUriMap == null) {
            pendingUriMap = new HashMap<>();
        }
        return pendingUriMap;
    }

    /**
     * Drops both structures; getRows and getPendingUriMap recreate them empty on next access.
     */
    public void clearRows() {
        if (pendingUriMap != null) {
            pendingUriMap = null;
        }
        if (rowsList != null) {
            rowsList = null;
        }
    }

    /**
     * Skips a null row or an empty uri, so no entry ever maps to an empty value. Keys are read
     * directly from the row's uri field.
     */
    private void putPendingUri(RowsBean row, String uri) {
        if (row != null && pendingUriMap != null && !TextUtils.isEmpty(uri)) {
            pendingUriMap.put(row.uri, uri);
        }
    }

    /**
     * Removes each entry whose key equals the row's uri; a null row or an empty map leaves
     * everything unchanged.
     */
    private void removePendingUri(RowsBean row) {
        if (row != null) {
            if (pendingUriMap != null && pendingUriMap.size() > 0) {
                Iterator<Map.Entry<String, String>> iterator = pendingUriMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> item = iterator.next();
                    if (TextUtils.equals(item.getKey(), row.getUri())) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Treats sex "0" as the female value. When no profile is available it logs an error and
     * returns false.
     */
    public boolean isFemaleUser() {
        UserDetailInfoBean detailInfoBean = getInstance().getUserInfo();
        if (detailInfoBean == null) {
            LogUtils.error("数据异常，检查代码");
            return false;
        } else
            return TextUtils.equals("0", detailInfoBean.getSex());
    }

    /**
     * Applies the same "0" rule to any given sex string; null gives false.
     */
    public boolean isFemaleSex(String sex) {
        return TextUtils.equals("0", sex);
    }

    /**
     * Level "2" is the VIP level, and computeUserType relies on this check.
     */
    public boolean isVipLevel() {
        UserDetailInfoBean detailInfoBean = getInstance().getUserInfo();
        if (detailInfoBean == null) {
            LogUtils.error("数据异常，检查代码");
            return false;
        } else
            return TextUtils.equals("2", detailInfoBean.getLevel());
    }

    /**
     * Reads the anchor flag from the profile; returns false when no profile is loaded.
     */
    public boolean isAnchor() {
        UserDetailInfoBean detailInfoBean = getInstance().getUserInfo();
        if (detailInfoBean == null) {
            LogUtils.error("数据异常，检查代码");
            return false;
        } else
            return detailInfoBean.isIsAnchor();
    }

    /**
     * Besides storing the list reference, writes each anchor as ChatUserInfoBean JSON to
     * preferences under its bare user id. For example, user 1024 is stored under "1024", so later
     * lookups by id can rebuild the name, avatar and IM account.
     */
    public void setRandomAnchors(List<RandomAnchorListBean> randomAnchorList) {
        randomAnchors = randomAnchorList;
        for (int i = 0; i < randomAnchorList.size(); i++) {
            RandomAnchorListBean anchorListBean = randomAnchors.get(i);
            ChatUserInfoBean userInfoBean = new ChatUserInfoBean();
            userInfoBean.setUserId(anchorListBean.getUserId());
            userInfoBean.setNickName(anchorListBean.getNickName());
            userInfoBean.setAvatar(anchorListBean.getAvatar());
            userInfoBean.setImAccount(String.valueOf(anchorListBean.getImAccount()));
            PreferenceStore.getDefault().putString(
                String.valueOf(userInfoBean.getUserId()),
                    new Gson().toJson(userInfoBean));
        }
    }

    public List<RandomAnchorListBean> getRandomAnchors() {
        return randomAnchors;
    }

    public void setDoNotDisturb(boolean doNotDisturb) {
        this.doNotDisturb = doNotDisturb;
    }

    public boolean isDoNotDisturb() {
        return doNotDisturb;
    }

    /**
     * Always posts, even when already on the main thread, so the callback runs later on the main
     * looper rather than inline. The Handler is created on first use.
     */
    public void runOnMain(final ActionCallback callback) {
        if (mainHandler == null)
            mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.doSomething();
            }
        });
    }

    public VideoPriceBean getVideoPrice() {
        return myVideoPrice;
    }

    /**
     * Requires a loaded profile. The result is cached in memory and saved under key_user_price;
     * errors are ignored, leaving the previous price in place.
     */
    public void fetchVideoPrice() {
        UserDetailInfoBean userInfoBean = getUserInfo();
        if (userInfoBean == null)
            return;
        RetrofitApiClient.getInstance().getVideoPrice(userInfoBean.getUserId(),
                new RetrofitApiClient.ResultCallback<NetBaseResponseBean<VideoPriceBean>>() {
                    public void onNext(NetBaseResponseBean<VideoPriceBean> response) {
                        myVideoPrice = response.getData();
                        PreferenceStore.getDefault().putString("key_user_price",
                                new Gson().toJson(myVideoPrice));
                    }

                    public void onError(String message) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Memory-only cache of the last requested anchor's price. With overlapping calls, whichever
     * response arrives last wins, whatever its userId.
     */
    public void fetchAnchorVideoPrice(long userId) {
        RetrofitApiClient.getInstance().getVideoPrice(userId,
                new RetrofitApiClient.ResultCallback<NetBaseResponseBean<VideoPriceBean>>() {
                    public void onNext(NetBaseResponseBean<VideoPriceBean> response) {
                        anchorVideoPrice = response.getData();
                    }

                    public void onError(String message) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public VideoPriceBean getAnchorVideoPrice() {
        return anchorVideoPrice;
    }

    public void setJpushTopView(JPushTopView view) {
        jpushTopView = view;
    }

    public JPushTopView getJpushTopView() {
        return jpushTopView;
    }

    /**
     * Creates the view and attaches it to the decor view only once; later calls reuse it. It is
     * 94% of the screen width with 3% margins on each side: a 1080 px screen gives a 1015 px
     * banner with 32 px margins. Each call slides it in. After 3000 ms it slides out unless
     * already out, and after 3400 ms it becomes GONE; both steps run only if the same activity is
     * still on top and alive.
     */
    public void showJpushTop(final JPushVo pushVo) {
        final Activity activity = ActivityUtils.getInstance().getTopActivity();
        if (jpushTopView == null && activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            jpushTopView = new JPushTopView(activity);
            ViewGroup rootLayout = (ViewGroup) activity.getWindow().getDecorView();
            int viewWidth = (int) (ScreenUtils.getRealWidth() * 0.94f);
            int viewHorizontalPadding = (int) (ScreenUtils.getRealWidth() * 0.03f);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(viewWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(viewHorizontalPadding, 0, viewHorizontalPadding, 0);
            rootLayout.addView(jpushTopView, lp);
            setJpushTopView(jpushTopView);
            // A tap on the view, the banner's own top click and a swipe up all slide it back out.
            jpushTopView.setOnClickListener(v -> onJpushTopClick(v));
            jpushTopView.setInnerListener(new JPushTopView.OnJPushActionListener() {
                @Override
                public void onTopClick() {
                    animateJpushTop(jpushTopView, false);
                }

                @Override
                public void onSwipeUp() {
                    animateJpushTop(jpushTopView, false);
                }
            });
        }
        if (jpushTopView != null) {
            jpushTopView.setVisibility(View.VISIBLE);
            jpushTopView.setConfig(pushVo);
            animateJpushTop(jpushTopView, true);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // topViewShown is false here when the banner was already slid out, e.g. by a
                    // tap, so it is not animated a second time; resetting the flag to true
                    // prepares for the next banner.
                    if (ActivityUtils.isTopActivity(activity)
                            && (!activity.isFinishing() && !activity.isDestroyed())) {
                        if (topViewShown)
                            animateJpushTop(jpushTopView, false);
                        topViewShown = true;
                    }
                }
            }, 3000);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The extra 400 ms matches the slide-out duration, so the view is hidden only
                    // after it has moved off screen.
                    if (ActivityUtils.isTopActivity(activity)
                            && (!activity.isFinishing() && !activity.isDestroyed())) {
                        if (jpushTopView != null)
                            jpushTopView.setVisibility(View.GONE);
                    }
                }
            }, 3400);
        }
    }

    private void onJpushTopClick(View v) {
        animateJpushTop(jpushTopView, false);
    }

    /**
     * Records the new state in topViewShown, then moves the view vertically in pixels: showing
     * goes from -200 to 50 and hiding from 50 to -200, each over 400 ms.
     */
    private void animateJpushTop(View view, boolean show) {
        topViewShown = show;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", show ? -200 : 50, show ? 50 : -200).setDuration(400));
        animatorSet.start();
    }

    /**
     * Styles the tag from the signed-in user's own sex via isFemaleUser, not from any value passed
     * in; ageValue only supplies the text.
     */
    public void bindSexTag(TextView tvSexTag, String ageValue) {
        boolean displayGirl = getInstance().isFemaleUser();
        if (tvSexTag != null) {
            tvSexTag.setBackgroundResource(displayGirl ? R.drawable.call_record_sex_female_bg
                    : R.drawable.call_record_sex_male_bg);
            tvSexTag.setPadding(DensityUtils.dp2px(Utils.getApp(), 6), DensityUtils.dp2px(Utils.getApp(), 2),
                    DensityUtils.dp2px(Utils.getApp(), 6), DensityUtils.dp2px(Utils.getApp(), 2));
            tvSexTag.setText(StringUtils.stringOrDefault(ageValue));
            Drawable drawSexTag = Utils.getApp().getResources()
                .getDrawable(displayGirl ? R.drawable.icon_tag_woman : R.drawable.icon_tag_man);
            // setCompoundDrawables draws nothing without bounds, so the icon is given a fixed 6 dp
            // square first.
            drawSexTag.setBounds(0, 0, DensityUtils.dp2px(Utils.getApp(), 6), DensityUtils.dp2px(Utils.getApp(), 6));
            tvSexTag.setCompoundDrawables(drawSexTag, null, null, null);
            tvSexTag.setCompoundDrawablePadding(5);
            tvSexTag.setTextColor(Utils.getApp().getResources()
                .getColor(displayGirl ? R.color.call_record_history_sex_female : R.color.call_record_history_sex_male));
        }
    }

    /**
     * Empty string when no profile is loaded; otherwise the profile's value is returned unchanged.
     */
    public String getSuperiorId() {
        UserDetailInfoBean userInfoBean = getUserInfo();
        return userInfoBean == null ? "" : userInfoBean.getSuperiorId();
    }

    public String getGroupId() {
        UserDetailInfoBean userInfoBean = getUserInfo();
        return userInfoBean == null ? "" : userInfoBean.getGroupId();
    }

    /**
     * Raw install parameters as a JSON string; the getInstall* methods fall back to parsing it.
     */
    public void setInstallParams(String installParams2) {
        installParams = installParams2;
    }

    /**
     * A stored value takes priority; otherwise the top-level "channel" field of installParams is
     * used. A missing field or invalid JSON is printed and leaves the empty default.
     */
    public String getInstallSuperiorId() {
        String parentId = PreferenceStore.getDefault().getString("key_install_superior_id", "");
        if (TextUtils.isEmpty(parentId) && !TextUtils.isEmpty(installParams)) {
            try {
                parentId = new JSONObject(installParams).getString("channel");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return parentId;
    }

    /**
     * Uses the same fallback as getInstallSuperiorId, with its own preference key but the same
     * "channel" field.
     */
    public String getInstallSuperiorIdWx() {
        String parentId = PreferenceStore.getDefault().getString("key_install_superior_id_wx", "");
        if (TextUtils.isEmpty(parentId) && !TextUtils.isEmpty(installParams)) {
            try {
                parentId = new JSONObject(installParams).getString("channel");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return parentId;
    }

    /**
     * Falls back to data.groupId inside installParams when no group id was stored.
     */
    public String getInstallGroupId() {
        String groupId = PreferenceStore.getDefault().getString("key_install_group_id", "");
        if (TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(installParams)) {
            groupId = getInstallParam("groupId");
        }
        return groupId;
    }

    /**
     * Normalises installParams before parsing by removing all backslashes and unquoting a quoted
     * object. Example: {"data":"{\"groupId\":\"7\"}"} becomes {"data":"{"groupId":"7"}"} and then
     * {"data":{"groupId":"7"}}, so getInstallParam("groupId") returns "7". Any failure yields "".
     */
    public String getInstallParam(String parmName) {
        String parm = "";
        if (!TextUtils.isEmpty(installParams)) {
            try {
                String replaceInstallParams =
                    installParams.replaceAll("\\\\", "").replaceAll("\\\"\\{", "{").replaceAll("\\}\\\"", "}");
                parm = new JSONObject(replaceInstallParams).getJSONObject("data").getString(parmName);
            } catch (Exception e) {
                parm = "";
                e.printStackTrace();
            }
        }
        return parm;
    }

    /**
     * Read only from preferences, with no fallback to installParams; empty when unset.
     */
    public String getInstallShareUserId() {
        String shareUserId = PreferenceStore.getDefault().getString("key_install_share_user_id", "");
        return shareUserId;
    }

    public String getInstallShareUserIdWx() {
        String shareUserId = PreferenceStore.getDefault().getString("key_install_share_user_id_wx", "");
        return shareUserId;
    }

    /**
     * Status "4" is handed to toggleOnlineStatus instead of being sent. On success, the cached
     * profile's status is updated and do-not-disturb becomes true exactly when the status is "5";
     * a failure changes nothing locally.
     */
    public void setOnlineStatus(final String status) {
        if (TextUtils.equals(status, "4")) {
            toggleOnlineStatus();
            return;
        }
        RetrofitApiClient.getInstance().updateOnlineStatus(status,
                new RetrofitApiClient.ResultCallback<NetBaseResponseBean>() {
                    public void onNext(NetBaseResponseBean response) {
                        if (getInstance().getUserInfo() != null)
                            getInstance().getUserInfo().setUserOnlineStatus(status);
                        getInstance().setDoNotDisturb(TextUtils.equals("5", status));
                    }

                    public void onError(String message) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Chooses the value from the status stored under "<userId>_user_online_status", defaulting to
     * "4". It sends "5" when that value is "5" or do-not-disturb is on, and "4" otherwise. It does
     * not write that preference; on success it updates the profile and the do-not-disturb flag
     * just as setOnlineStatus does.
     */
    public void toggleOnlineStatus() {
        final String status = PreferenceStore.getDefault().getString(getUserIdString() + "_user_online_status", "4");
        boolean lastIsOnDuty = TextUtils.equals("5", status) || isDoNotDisturb();
        final String value = lastIsOnDuty ? "5" : "4";
        RetrofitApiClient.getInstance().updateOnlineStatus(value,
                new RetrofitApiClient.ResultCallback<NetBaseResponseBean>() {
                    public void onNext(NetBaseResponseBean response) {
                        if (getInstance().getUserInfo() != null)
                            getInstance().getUserInfo().setUserOnlineStatus(value);
                        getInstance().setDoNotDisturb(TextUtils.equals("5", value));
                    }

                    public void onError(String message) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shortcut for the VIP page with viptype 0.
     */
    public void openVipPurchase(String fromActivity) {
        loadVipPayUrl(fromActivity, 0);
    }

    /**
     * Always requests the pay URL with type 0, so parsePayUrl hands back the VIP URL; viptype only
     * ends up as a URL parameter. If a pay-URL request is already in flight, nothing happens.
     */
    public void loadVipPayUrl(String fromActivity, int viptype) {
        requestPayUrlForType(0, new TextCancelListener() {
            @Override
            public void onPayUrlFailed() {
            }

            @Override
            public void onPayUrl(String h5BuyUrl) {
                String webUrl = h5BuyUrl;
                boolean h5PayType = getInstance().isH5Pay();
                // Outside test mode, the server URL is discarded and rebuilt: MessageFormat puts
                // the host chosen by package name into {0}, and the user id is already in the
                // pattern.
                if (!payTestMode) {
                    String packageName = Utils.getApp().getPackageName();
                    String targetUrl = "{0}/yujian-web/payDynamic/vipbuy?zfway=2&key_zfb=pay_type_zfb_1&type=app&key_wx=pay_type_wx_2&userId="
                        + getInstance().getUserIdString();
                    if (StringUtils.contentEquals("com.qw.yjlive", packageName)) {
                        webUrl = MessageFormat.format(targetUrl, "http://sh.backend.example");
                    } else if (StringUtils.contentEquals("com.qw.yclive", packageName)) {
                        webUrl = MessageFormat.format(targetUrl, "http://ycsh.backend.example");
                    } else {
                        webUrl = MessageFormat.format(targetUrl, "http://shnew.backend.example");
                    }
                }
                // In test mode status=1 is appended. With h5Pay set, "type=app" is replaced by
                // "type=h5", but only if the URL contains it.
                webUrl += "&platform=android&status=" + (payTestMode ? 1 : 0) + "&viptype=" + viptype;
                String finalWebUrl = webUrl;
                if (h5PayType && !StringUtils.isEmptyOrNull(webUrl) && finalWebUrl.contains("type=app")) {
                    finalWebUrl = finalWebUrl.replace("type=app", "type=h5");
                }
                Map<String, Object> eventMap = new HashMap<String, Object>();
                // false here means openCommonWeb always opens the in-app web activity for a VIP
                // purchase; web_recharge 2 sets it apart from the value 1 used by the other pages.
                eventMap.put("is_h5_pay_type", false);
                eventMap.put("web_title", "购买VIP");
                eventMap.put("web_url", finalWebUrl);
                eventMap.put("web_recharge", 2);
                eventMap.put("extra_from", fromActivity);
                openCommonWeb(eventMap);
            }
        });
    }

    /**
     * Follows the same flow as loadVipPayUrl but with type 1, so the chat-coin URL is used and no
     * viptype is added. In test mode the URL ends with "&platform=android&status=1" before any
     * anchorid.
     */
    public void openChatCoinPurchase(String fromActivity) {
        requestPayUrlForType(1, new TextCancelListener() {
            @Override
            public void onPayUrlFailed() {
            }

            @Override
            public void onPayUrl(String h5BuyUrl) {
                String webUrl = h5BuyUrl;
                boolean h5PayType = getInstance().isH5Pay();
                if (!payTestMode) {
                    String packageName = Utils.getApp().getPackageName();
                    String targetUrl = "{0}/yujian-web/payDynamic/chatcoin?zfway=2&key_zfb=pay_type_zfb_1&type=app&key_wx=pay_type_wx_2&userId="
                        + getInstance().getUserIdString();
                    if (StringUtils.contentEquals("com.qw.yjlive", packageName)) {
                        webUrl = MessageFormat.format(targetUrl, "http://sh.backend.example");
                    } else if (StringUtils.contentEquals("com.qw.yclive", packageName)) {
                        webUrl = MessageFormat.format(targetUrl, "http://ycsh.backend.example");
                    } else {
                        webUrl = MessageFormat.format(targetUrl, "http://shnew.backend.example");
                    }
                }
                webUrl += "&platform=android&status=" + (payTestMode ? 1 : 0);
                String finalWebUrl = webUrl;
                if (h5PayType && !StringUtils.isEmptyOrNull(webUrl) && finalWebUrl.contains("type=app")) {
                    finalWebUrl = finalWebUrl.replace("type=app", "type=h5");
                }
                // When called from the video, voice or chat screen by a user whose sex is "0", the
                // current chat partner's id, if there is one, is appended as anchorid.
                if ((StringUtils.contentEquals("VideoCallActivity", fromActivity)
                    || StringUtils.contentEquals("VoiceCallActivity", fromActivity)
                    || StringUtils.contentEquals("ChatActivity", fromActivity))
                    && getInstance().isFemaleUser()) {
                    ChatUserInfoBean chatUserInfoBean = ChatCallManager.getInstance().getCurrentUser();
                    if (chatUserInfoBean != null)
                        finalWebUrl += "&anchorid=" + chatUserInfoBean.getUserId();
                }
                Map<String, Object> eventMap = new HashMap<String, Object>();
                eventMap.put("is_h5_pay_type", false);
                eventMap.put("web_title", "聊币");
                eventMap.put("web_url", finalWebUrl);
                eventMap.put("web_recharge", 1);
                eventMap.put("extra_from", fromActivity);
                openCommonWeb(eventMap);
            }
        });
    }

    /**
     * Convenience overloads that default to no immersion bar and to the in-app web page rather
     * than an external viewer.
     */
    public void openWebPage(String title, String webUrl, String fromActivity) {
        openWebPageWithImmersionBar(title, webUrl, fromActivity, false);
    }

    public void openWebPageWithImmersionBar(String title, String webUrl, String fromActivity, boolean immersionBar) {
        openWebPageChecked(title, webUrl, fromActivity, false, immersionBar);
    }

    /**
     * Calls through this method go through the two-second debounce, and a call within that window
     * is dropped with nothing opened. The purchase pages call openCommonWeb directly and skip it.
     */
    public void openWebPageChecked(String title, String webUrl, String fromActivity, boolean isH5Pay, boolean immersionBar) {
        if (!isRequestAllowed()) {
            return;
        }
        Map<String, Object> eventMap = new HashMap<String, Object>();
        eventMap.put("is_h5_pay_type", isH5Pay);
        eventMap.put("web_title", title);
        eventMap.put("web_url", webUrl);
        eventMap.put("web_recharge", 1);
        eventMap.put("extra_from", fromActivity);
        eventMap.put("extra_is_immersion_bar", immersionBar);
        openCommonWeb(eventMap);
    }

    /**
     * True only when a current chat user exists and its id equals targetUserId, which is 0 until
     * set.
     */
    public boolean isTargetUser() {
        long userId = getTargetUserId();
        ChatUserInfoBean currentUserInfoBean = ChatCallManager.getInstance().getCurrentUser();
        return currentUserInfoBean != null && currentUserInfoBean.getUserId() == userId;
    }

    public void setTargetUserId(long userId) {
        targetUserId = userId;
    }

    public long getTargetUserId() {
        return targetUserId;
    }

    /**
     * Uses the decor view's window token. If the decor view does not exist yet, peekDecorView
     * returns null and nothing is hidden.
     */
    public void hideKeyboard() {
        Activity activity = ActivityUtils.getInstance().getTopActivity();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = activity.getWindow().peekDecorView();
        if (focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    /**
     * Ignored while a sliding gift banner is running; otherwise the keyboard is closed before the
     * gift is queued.
     */
    public void showGiftAnimation(long giftId, boolean currentIsMe) {
        if (giftAnimating)
            return;
        hideKeyboard();
        ShowGiftAnimationActivity.enqueueGift(giftId, false, null);
    }

    /**
     * Callback for the one-second chat timer: onChat receives the tick count, and onOver fires
     * when a tick finds the timer stopped.
     */
    public interface ChatTimerListener {
        void onChat(int cnt);

        void onOver();
    }

    /**
     * Starts a new Timer that ticks every second from now, cancelling any previous task first. The
     * first tick reports 0, then 1, 2 and so on, and lastChatIndex keeps the same index from being
     * reported twice. A tick that finds chatRunning false cancels the timer, calls onOver and
     * resets the counters for the next start. Callbacks run on the Timer's background thread, not
     * on the main thread.
     */
    public synchronized void startChatTimer(ChatTimerListener timerListener) {
        chatIndex = 0;
        chatRunning = true;
        chatTimer = new Timer();
        if (chatTimerTask != null) {
            chatTimerTask.cancel();
            chatTimerTask = null;
        }
        chatTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (lastChatIndex == chatIndex)
                    return;
                if (chatRunning) {
                    timerListener.onChat(chatIndex);
                    lastChatIndex = chatIndex;
                    chatIndex++;
                } else {
                    chatTimer.cancel();
                    chatTimer = null;
                    timerListener.onOver();
                    chatRunning = true;
                    chatIndex = 0;
                    lastChatIndex = -1;
                }
            }
        };
        chatTimer.schedule(chatTimerTask, 0, 1000);
    }

    /**
     * Cancels the task and timer at once and resets the counters, so later ticks do not run and
     * onOver is not reached through this path.
     */
    public void stopChatTimer() {
        chatRunning = false;
        chatIndex = 0;
        lastChatIndex = -1;
        if (chatTimerTask != null) {
            chatTimerTask.cancel();
            chatTimerTask = null;
        }
        if (chatTimer != null) {
            chatTimer.cancel();
            chatTimer = null;
        }
    }

    /**
     * Stores the absolute path under the key; only the head-image key also keeps the File in
     * memory. A null file is ignored.
     */
    public void saveFilePath(String key, File file) {
        if (file != null) {
            if (TextUtils.equals(key, "key_head_file_path"))
                headFile = file;
            String filePath = file.getAbsolutePath();
            PreferenceStore.getDefault().putString(key, filePath);
        }
    }

    /**
     * Rebuilds a File from the stored path without checking that it exists; returns null when no
     * path was saved.
     */
    public File loadFile(String key) {
        String filePath = PreferenceStore.getDefault().getString(key);
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            return file;
        }
        return null;
    }

    public void setHeadFile(File file) {
        saveFilePath("key_head_file_path", file);
    }

    /**
     * Checks memory first, then the stored path.
     */
    public File getHeadFile() {
        return headFile == null ? loadFile("key_head_file_path") : headFile;
    }

    public void setCachedDrawable(Drawable cachedDrawable2) {
        this.cachedDrawable = cachedDrawable2;
    }

    public Drawable getCachedDrawable() {
        return cachedDrawable;
    }

    /**
     * Ignores empty URLs; the download itself is delegated to ImageUtils.
     */
    public void downloadSplashImage(final String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        ImageUtils.downloadSplashBackground(imgUrl);
    }

    /**
     * The map must hold is_h5_pay_type as a Boolean, because the cast unboxes it. true opens
     * web_url with ACTION_VIEW from the top activity, handing it to whatever app handles the link.
     * false loads the web activity class by name and passes the whole map inside a SerializableMap
     * under "map". If that class is absent, the error is printed and nothing opens.
     */
    public void openCommonWeb(Map<String, Object> eventMap) {
        boolean isH5PayType = (boolean) eventMap.get("is_h5_pay_type");
        if (isH5PayType) {
            String webUrl = (String) eventMap.get("web_url");
            Intent intentWebUrl = new Intent();
            intentWebUrl.setAction("android.intent.action.VIEW");
            intentWebUrl.setData(Uri.parse(webUrl));
            Activity topActivity = ActivityUtils.getInstance().getTopActivity();
            topActivity.startActivity(intentWebUrl);
        } else {
            try {
                SerializableMap serializableMap = new SerializableMap();
                serializableMap.setMap(eventMap);
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", serializableMap);
                Class<?> webClass = Class.forName("com.qw.yjlive.web.CommonWebViewActivity");
                Activity topActivity = ActivityUtils.getInstance().getTopActivity();
                Intent intent = new Intent(topActivity, webClass);
                intent.putExtras(bundle);
                topActivity.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * payUrlReady allows one request at a time: a call made while another is in flight returns
     * without any callback. The error and response paths both reset the flag before notifying. The
     * listener gets onPayUrlFailed on a network error and parsePayUrl's result on success.
     */
    private void requestPayUrlForType(final int viptype, final TextCancelListener listener) {
        if (payUrlReady) {
            payUrlReady = false;
            String url = "http://charge.backend.example/yujian-web/api/getPayUrl";
            url += "?userId=" + getInstance().getUserIdString();
            OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    payUrlReady = true;
                    if (listener != null)
                        listener.onPayUrlFailed();
                }

                @Override
                public void onResponse(String response, int id) {
                    payUrlReady = true;
                    if (listener != null)
                        UserSessionManager.getInstance().parsePayUrl(viptype, response, listener);
                }
            });
        }
    }

    /**
     * Value derived by the last setUserInfo; 1 before that.
     */
    public int getUserType() {
        return userType;
    }

    /**
     * Two-second debounce shared by all callers. Example: after a call accepted at 10000 ms, a
     * call at 11500 ms is refused and the timestamp stays at 10000; a call at 12100 ms is accepted
     * and becomes the new reference.
     */
    public boolean isRequestAllowed() {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime < 2000) {
            return false;
        }
        lastClickTime = time;
        return true;
    }

    public Bitmap getAvatarBitmap() {
        return avatarBitmap;
    }

    public void setIntimateNotices(String[] intimateNotices) {
        this.intimateNotices = intimateNotices;
    }

    /**
     * Falls back to the profile's notices when none were set, which needs getUserInfo to find a
     * profile.
     */
    public String[] getIntimateNotices() {
        if (intimateNotices == null) {
            intimateNotices = getUserInfo().getIntimateNotice();
        }
        return intimateNotices;
    }

    /**
     * Picks one notice uniformly at random; returns null when there are none or the array is
     * empty.
     */
    public String randomIntimateNotice() {
        if (getIntimateNotices() == null || intimateNotices.length == 0)
            return null;
        Random ran = new Random();
        int i = ran.nextInt(intimateNotices.length);
        return intimateNotices[i];
    }

    /**
     * Currency display value taken from the profile in setUserInfo; it is only stored here.
     */
    public void setShowCurrencyNumber(String showCurrencyNumber) {
        this.showCurrencyNumber = showCurrencyNumber;
    }

    /**
     * Shows the sliding gift banner only for gifts found in the VIP gift combo list, and replaces
     * a null bean with fixed sample content. The view is built on the main thread, added to the
     * top activity's decor view 70 dp below the top, and slid in from the right edge.
     */
    public void showTopPiaoChuang(TopPiaoChuangBean bean) {
        if (!containsGiftCombo(bean))
            return;
        if (bean == null) {
            bean = new TopPiaoChuangBean();
            bean.setAvatar("");
            bean.setName("\u9b43\u9738");
            bean.setContent("\u624e\u7d2b\u5ae3\u7ea2");
            bean.setNum(10);
        }
        final TopPiaoChuangBean config = bean;
        runOnMain(new ActionCallback() {
            @Override
            public void doSomething() {
                Activity activity = ActivityUtils.getInstance().getTopActivity();
                ViewGroup giftContainer = (ViewGroup) activity.getWindow().getDecorView();
                TopPiaoChuangView giftTopView = new TopPiaoChuangView(activity);
                FrameLayout.LayoutParams lp =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = DensityUtils.dp2px(Utils.getApp(), 70);
                giftTopView.setLayoutParams(lp);
                giftContainer.addView(giftTopView);
                giftTopView.setViewConfig(config);
                slideOutView(giftContainer, giftTopView);
            }
        });
    }

    /**
     * Compares the bean's id with each entry of the type-2 list; returns false when no entry
     * matches.
     */
    private boolean containsGiftCombo(TopPiaoChuangBean bean) {
        List<GiftComboItemBean> itemBeans = getGiftCombos(2);
        long giftId = bean.getId();
        for (GiftComboItemBean giftComboItemBean : itemBeans) {
            if (giftId == giftComboItemBean.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the two-stage slide at the screen's full width.
     */
    private void slideOutView(ViewGroup giftContainer, View giftTopView) {
        slideView(giftContainer, giftTopView, ScreenUtils.getRealWidth(), 0);
    }

    /**
     * Runs a two-stage animation chained through onAnimationEnd. Stage one moves from fromX to toX
     * over 3500 ms. Because fromX is non-zero, its end starts stage two, from 0 to minus the first
     * value of getViewSize taken before animating, over 1000 ms. When that stage, which starts at
     * 0, ends, the view is hidden and removed, and giftAnimating is cleared. On a 1080 px screen:
     * 1080 to 0 in 3.5 s, then 0 to -location[0] in 1 s, then removal.
     */
    private void slideView(final ViewGroup giftContainer, final View giftTopView, final int fromX, final int toX) {
        if (giftTopView != null && giftTopView.getVisibility() == View.GONE)
            giftTopView.setVisibility(View.VISIBLE);
        final int[] location = DensityUtils.getViewSize(giftTopView);

        final ObjectAnimator transX = ObjectAnimator.ofFloat(giftTopView, "translationX", fromX, toX);
        transX.setDuration(fromX == 0 ? 1000 : 3500);
        transX.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (fromX == 0) {
                    giftTopView.setVisibility(View.GONE);
                    giftContainer.removeView(giftTopView);
                    giftAnimating = false;
                } else {
                    slideView(giftContainer, giftTopView, 0, -location[0]);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        transX.start();
    }

    /**
     * Copies the emoji asset into EmojiDownload under the app's external downloads directory;
     * requireNonNull throws when that directory is unavailable.
     */
    public void unpackEmojiAssets() {
        copyAssetDir(ActivityUtils.getInstance().getTopActivity(), "emoji.zip",
            Objects.requireNonNull(Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)).getAbsolutePath()
            + "/EmojiDownload/");
    }

    /**
     * Strips one trailing separator from both paths and treats an empty or root source as the
     * asset root. AssetManager.list returns the children of a directory and an empty array for a
     * file, which decides between recursing per child and copying one file. An IOException is
     * printed and skips the rest of that level. EmojiManager's list is refreshed at the end of
     * every call, recursive ones included.
     */
    private void copyAssetDir(Context context, String srcDir, String destDir) {
        if (TextUtils.isEmpty(destDir)) {
            return;
        }
        if (destDir.endsWith(fileSeparator)) {
            destDir = destDir.substring(0, destDir.length() - 1);
        }
        String sDir = "";
        if (TextUtils.isEmpty(srcDir) || srcDir.equals(fileSeparator)) {
            sDir = "";
        } else if (srcDir.endsWith(fileSeparator)) {
            sDir = srcDir.substring(0, srcDir.length() - 1);
        } else {
            sDir = srcDir;
        }
        AssetManager assetManager = context.getAssets(); // assets文件夹下的目录
        try {
            File file = new File(destDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            String[] files = assetManager.list(sDir);
            if (files.length > 0) {// 如果是目录
                for (String f : files) {
                    String temp = "";
                    if (!TextUtils.isEmpty(sDir)) {
                        temp = sDir + fileSeparator + f;
                    }
                    String[] childFiles = assetManager.list(temp);
                    InputStream inputStream = null;
                    if (!TextUtils.isEmpty(temp) && childFiles.length > 0) {// 如果是目录
                        copyAssetDir(context, temp, destDir + fileSeparator + f);
                    } else {// 如果是文件
                        inputStream = assetManager.open(temp);
                        writeStreamToFile(destDir + fileSeparator + f, inputStream);
                    }
                }
            } else { // 如果是文件
                InputStream inputStream = assetManager.open(sDir);
                String fileName = sDir;
                if (fileName.contains(fileSeparator)) {
                    fileName = fileName.substring(fileName.lastIndexOf(fileSeparator), fileName.length());
                }
                writeStreamToFile(destDir + fileSeparator + fileName, inputStream);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        EmojiManager.getInstance().updateEmojiList();
    }

    /**
     * Copies only when the target file does not exist yet, so an existing file is kept as it is.
     * Both streams are closed in finally, whether or not the copy ran.
     */
    private void writeStreamToFile(String destFile, InputStream inputStream) {
        // 如果目标文件不存在
        File file = new File(destFile);
        FileOutputStream fos = null;
        try {
            if (!file.exists()) {
                fos = new FileOutputStream(file);
                int len = -1;
                byte[] buffer = new byte[inputStream.available()];
                while ((len = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                fos.close();
                inputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
            closeQuietly(inputStream);
        }
    }

    /**
     * Closes a stream that may be null, printing an IOException instead of throwing it.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-user flag, set from the first-charge field in setUserInfo.
     */
    public void setFreeCallAllowed(long userId, boolean allowed) {
        if (freeCallAllowedByUser == null) {
            freeCallAllowedByUser = new HashMap<>();
        }
        freeCallAllowedByUser.put(userId, allowed);
    }

    /**
     * Returns false for users with no recorded flag.
     */
    public boolean isFreeCallAllowed(Long userId) {
        if (freeCallAllowedByUser != null && freeCallAllowedByUser.keySet().contains(userId)) {
            return freeCallAllowedByUser.get(userId);
        }
        return false;
    }

    /**
     * Returns the class name of one of the two login screens, chosen by the flag.
     */
    public String getLoginActivityName(boolean chooseLogin) {
        return chooseLogin ? "com.qw.yjlive.login.LoginChooseActivity" : "com.qw.yjlive.login.LoginChooseMobActivity";
    }

    private final int idleState = 0;
    private final int busyState = 1;

    public double ratioX = 0;
    public double ratioY = 0;

    /**
     * Starts at 1, the value computeUserType gives without a VIP profile.
     */
    private int userType = 1;

    private SparseArray<NetBaseResponseBean> netResponses;
    private UserDetailInfoBean userInfo;
    private JSONObject wxLoginInfo;
    private boolean versionCheckAllowed = true;
    private boolean notifyEnabled = true;
    private String incomingCallExt;
    public String installParams;
    private String lastCallType;
    private List<AnchorDetailBean> anchorList;
    private VideoPriceBean myVideoPrice;
    private VideoPriceBean anchorVideoPrice;
    private JPushTopView jpushTopView;
    /**
     * Set by animateJpushTop; false means the push banner has already been slid out.
     */
    private boolean topViewShown = true;
    private List<GiftComboItemBean> vipGiftCombos;
    private List<GiftComboItemBean> normalGiftCombos;

    private boolean h5Pay = false;
    private volatile String showCurrencyNumber;

    private boolean doNotDisturb = false;
    private Drawable cachedDrawable;
    private File headFile;

    private Handler mainHandler;
    private List<RandomAnchorListBean> randomAnchors;
    private Bitmap avatarBitmap;
    private long targetUserId;

    private String[] intimateNotices;

    private List<RowsBean> rowsList;
    private Map<String, String> pendingUriMap;

    /**
     * Joined call record ids; see addCallRecordId.
     */
    private StringBuilder callRecordIds;
    private Map<Long, Double> userPriceMap;
    private Map<Long, Boolean> freeCallAllowedByUser;
    private Timer chatTimer;
    /**
     * State shared by the background ticks of startChatTimer and by stopChatTimer.
     */
    private boolean chatRunning = true;
    private TimerTask chatTimerTask;
    private int chatIndex = 0;
    private int lastChatIndex = -1;
    /**
     * Guard for requestPayUrlForType; true when no pay-URL request is in flight.
     */
    private boolean payUrlReady = true;
    /**
     * Time of the last accepted isRequestAllowed call, from elapsedRealtime.
     */
    private long lastClickTime;
    /**
     * Platform path separator used by copyAssetDir to normalise and join asset and target paths.
     */
    private final String fileSeparator = File.separator;

    /**
     * Loaded lazily by getUserToken; because the field is public, a direct read bypasses that
     * preference fallback.
     */
    public String userToken;
}
