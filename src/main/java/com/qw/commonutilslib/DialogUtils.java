/*
 * Builds and shows modal dialogs for the app's screens. Most methods get the host activity from
 * ActivityUtils.getInstance().getTopActivity(); createUpgradeDialog and showOneKeyPermissionDialog
 * take it from the caller instead. Some methods only configure and show a dedicated dialog class
 * such as BottomListDialog or ModifyChangedDialog. The others inflate a layout into a plain
 * Dialog, give its window a transparent background, no title and a gravity, wire the clicks and
 * show it. Results go back through the listener interfaces, through the callbacks declared at the
 * end, or straight to RetrofitApiClient and UserSessionManager. Static fields carry state between
 * calls: the msgAlert flags and dialog gate the new-register message popup, and newUserDialog lets
 * the private reward handlers dismiss the reward dialog they did not create.
 */
package com.qw.commonutilslib;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qw.commonutilslib.adapter.DailyTaskSignAdapter;
import com.qw.commonutilslib.adapter.holder.HolderAdapterFactory;
import com.qw.commonutilslib.bean.AddAnchorRemarkRequestBean;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.bean.AppVersionResultBean;
import com.qw.commonutilslib.bean.ChatEvaluationResultBean;
import com.qw.commonutilslib.bean.ChatEvaluationResultBean.OnlineAnchorBean;
import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.bean.DailySignItemBean;
import com.qw.commonutilslib.bean.EditUserInfoResultBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.QueryAlipayResultBean;
import com.qw.commonutilslib.bean.SysUserRecordBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.c.DebouncedClickListener;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.commonutilslib.c.TwoButtonListener;
import com.qw.commonutilslib.c.ValueCallback;
import com.qw.commonutilslib.dialog.BindAlipayDialog;
import com.qw.commonutilslib.dialog.BottomListDialog;
import com.qw.commonutilslib.dialog.InviteShapeDialog;
import com.qw.commonutilslib.dialog.ModifyChangedDialog;
import com.qw.commonutilslib.dialog.ShapeTypeDialog;
import com.qw.commonutilslib.dialog.UpgradeDialog;
import com.qw.commonutilslib.dialog.VipDialog;
import com.qw.commonutilslib.dialog.WithdrawExplainDialog;
import com.qw.commonutilslib.dialog.WxIdCheckDialog;
import com.qw.commonutilslib.payutils.WxPayHelper;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.ImageLoader;
import com.qw.commonutilslib.utils.ScreenUtils;
import com.qw.commonutilslib.utils.StringUtils;
import com.qw.commonutilslib.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对话框工具类
 */
public class DialogUtils {


    /**
     * True from the moment showNewRegisterMsgDialog passes its early checks. Within this class it
     * is cleared only when offline mode is off. Once it stays true, every later call to
     * showNewRegisterMsgDialog returns at the showing check, so the popup is attempted at most
     * once per process.
     */
    public static boolean msgAlertShowing = false;
    /**
     * Set when the button of the new-register message popup is pressed, even if the activity is
     * already finishing. Nothing in this class clears it, so after one press the popup never shows
     * again while the process lives.
     */
    public static boolean msgAlertClicked = false;
    /**
     * Holds the new-register message popup from creation until its button is pressed. That popup
     * cannot be cancelled, so the button handler is the only code here that dismisses it and sets
     * this back to null. While it is non-null, showNewRegisterMsgDialog refuses to build a second
     * one.
     */
    private static Dialog msgAlertDialog = null;

    /**
     * 显示列表类型对话框
     */
    public static void showListDialog(List<String> items, final OnItemClickListener listener) {
        // Builds a bottom sheet from the plain item list and sends item taps to listener through
        // the builder. The window is pinned to the bottom and its decor padding is set to zero.
        // That lets the width of ScreenUtils.getDisplayWidth() reach both screen edges, while the
        // height wraps the list.
        Activity activity = ActivityUtils.getInstance().getTopActivity();
        final BottomListDialog dialog = new BottomListDialog.Builder(activity)
                .setItems(items)
                .setItemClickListener(listener)
                .build();
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getDisplayWidth();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * 显示彩色列表
     */
    public static void showListDialogWithColors(List<String> items, int colorStyle, final OnItemClickListener listener) {
        // Same bottom-sheet layout as showListDialog, with two additions: item colors from
        // getButtonColors(colorStyle), and hiding the navigation bar while the sheet is up.
        Activity activity = ActivityUtils.getInstance().getTopActivity();
        final BottomListDialog dialog = new BottomListDialog.Builder(activity)
                .setItems(items)
                .setColors(getButtonColors(colorStyle))
                .setItemClickListener(listener)
                .build();
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getDisplayWidth();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Hides the navigation bar only once. The listener below re-applies the flags whenever the
        // system UI visibility changes, for example when a swipe brings the bar back, so the sheet
        // returns to full screen.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange( int visibility ) {
                // IMMERSIVE_STICKY exists only from API 19, so older devices get LOW_PROFILE in
                // its place. The layout flags are the same on both branches, so content does not
                // jump when the bars are hidden.
                int flags = Build.VERSION.SDK_INT >= 19
                        ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                dialog.getWindow().getDecorView().setSystemUiVisibility(flags);
            }
        });
        window.setAttributes(lp);
        dialog.show();
    }


    /**
     * 设置按钮的颜色
     */
    private static int[] getButtonColors(int style) {
        // Returns three color resource ids for BottomListDialog.setColors. Style 1 gives black,
        // pink_3, gray_5. Any other value, including 0 or a negative number, gives black, black,
        // gray_5. Only the middle entry depends on the style.
        int[] firstItemColors;
        if (style == 1) {
            firstItemColors = new int[]{R.color.base_color_black, R.color.base_color_pink_3, R.color.base_color_gray_5};
        } else {
            firstItemColors = new int[]{R.color.base_color_black, R.color.base_color_black, R.color.base_color_gray_5};
        }
        return firstItemColors;
    }


    /**
     * 显示简单的确认对话框，对话框内容和两个按钮的文案均可自定义
     *
     * @param okMsg   要显示的文字
     * @param leftBtn 左侧按钮文案
     * @param rightBtn 右侧按钮文案
     * @param listener 按钮点击监听器
     */
    public static void showConfirmDialog(String okMsg, String leftBtn, String rightBtn, final TwoButtonListener listener) {
        // Shows a centered ModifyChangedDialog with plain tip text, custom labels on both buttons
        // and a pink_10 right button. Both button clicks reach the listener through
        // setClickListener. Whether a click also closes the dialog is decided inside
        // ModifyChangedDialog, not here.
        Activity activity = ActivityUtils.getInstance().getTopActivity();
        ModifyChangedDialog dialog = new ModifyChangedDialog(activity);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setTipsText(okMsg);
        dialog.setLeftText(leftBtn);
        dialog.setRightText(rightBtn);
        dialog.setRightColor(R.color.base_color_pink_10);
        dialog.setClickListener(listener);
        dialog.show();
    }

    /**
     * 显示彩色文字确认弹窗
     */
    public static void showRichConfirmDialog(SpannableStringBuilder okMsg, String leftBtn, String rightBtn, boolean useSpanned, final TwoButtonListener listener) {
        // Same as showConfirmDialog, but the tip is a SpannableStringBuilder so colored runs
        // survive. The useSpanned flag is passed straight through; which text ModifyChangedDialog
        // renders depends on it inside that class.
        Activity activity = ActivityUtils.getInstance().getTopActivity();
        ModifyChangedDialog dialog = new ModifyChangedDialog(activity);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setSpannedTips(okMsg);
        dialog.setUseSpanned(useSpanned);
        dialog.setLeftText(leftBtn);
        dialog.setRightText(rightBtn);
        dialog.setRightColor(R.color.base_color_pink_10);
        dialog.setClickListener(listener);
        dialog.show();
    }

    ///////////////////////////////////////////确认注销代码逻辑////////////////////////
    /**
     * 提示确认注销对话框
     */
    public static void showUnregisterConfirmDialog(final TwoButtonListener listener) {
        // The irreversible choice, "仍然注销", sits on the left button, and "再想想" sits on the pink
        // right button. A caller must therefore treat listener.leftClick() as the confirmed
        // unregister and rightClick() as backing out.
        DialogUtils.showConfirmDialog("注销账户后数据无法恢复！ \n确定要注销账户吗？","仍然注销", "再想想", listener);
    }

    //*****************显示危险确认对话框************************//

    /**
     * 显示危险确认对话框
     */
    public static void showSimpleConfirmDialog(String okMsg, String leftBtn, String rightBtn, final TwoButtonListener listener) {
        // Delegates with a null notice, so every danger restriction applies. The left button is
        // hidden, so its label is never seen, and the back key and outside taps are ignored. The
        // right button is the only action the user has.
        showDangerConfirmDialog(okMsg, leftBtn, rightBtn, null, listener);
    }

    /**
     * 显示危险确认对话框
     */
    public static void showDangerConfirmDialog(String okMsg, String leftBtn, String rightBtn, String noticeMsg, final TwoButtonListener listener) {
        // Builds a ModifyChangedDialog that the user cannot leave except through the right button.
        // The right text is red, the bottom divider and the left button are hidden, and the notice
        // line shows noticeMsg.
        Activity activity = ActivityUtils.getInstance().getTopActivity();
        ModifyChangedDialog dialog = new ModifyChangedDialog(activity);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setTipsText(okMsg);
        dialog.setLeftText(leftBtn);
        dialog.setRightText(rightBtn);
        dialog.setNoticeText(noticeMsg);
        dialog.setRightColor(R.color.base_color_red);
        dialog.setBottomDividerVisible(false);
        dialog.setLeftButtonVisible(false);
        // Cancelling by touching outside is turned off here. The key listener below closes the
        // back-key route, so together they leave only the right button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setClickListener(listener);
        // Returning true for KEYCODE_BACK consumes the back key on both press and release, so it
        // never reaches the default cancel handling. Every other key returns false and keeps its
        // normal behavior.
        dialog.setOnKeyListener( new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event ) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else  {
                    return false;
                }
            }
        } );
        dialog.show();

    }

    ///////////////////////////////////////////////分享弹窗///////////////////////////////////////////
    /**
     * 显示分享渠道对话框
     */
    public static void showShareDialog() {
        // Builds the share link, then shows a bottom sheet with two WeChat targets. The session
        // channel shares with scene 0 and the moments channel with scene 1, and each tap shares
        // and then dismisses.
        String superiorId = UserSessionManager.getInstance().getSuperiorId();
        // Reads the version info cached as JSON under "app_version_info" and uses it with no null
        // check. A parsable entry must therefore already be stored before the share sheet is
        // opened.
        AppVersionResultBean versionInfo = com.blankj.utilcode.util.GsonUtils.fromJson(PreferenceStore.getDefault().getString("app_version_info"), AppVersionResultBean.class);
        String besideUrl = versionInfo.getAppUrl();
        String url;
        // With no superior id, the bare app URL is shared. Otherwise a query is appended, for
        // example superiorId "88" and group id 5 give base + "?channelCode=88&groupId=5". The
        // query starts with "?", so the stored app URL is expected to carry no query string of its
        // own.
        if (TextUtils.isEmpty(superiorId)){
            url = besideUrl;
        }else{
            url =  besideUrl + "?channelCode=" + superiorId + "&groupId=" + UserSessionManager.getInstance().getGroupId();
        }
        Activity activity = ActivityUtils.getInstance().getTopActivity();
        Dialog dialog = new Dialog(activity);
        String appName = activity.getResources().getString(R.string.app_name);
        // The layout is inflated with a null parent, so its root layout attributes are dropped.
        // The size given to addContentView below is what applies.
        View shareView = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        // 场景 0 为微信会话，1 为朋友圈
        shareView.findViewById(R.id.iv_wx_session).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments are: the link built above, the app name as title, a fixed description
                // and scene 0. The text label below repeats the same call, so tapping either the
                // icon or the label of a channel has the same effect.
                WxPayHelper.getInstance().shareWebpage(url, appName, "茫茫人海中,你我能够相遇,便是一种缘分~", 0);
                dialog.dismiss();
            }
        });
        shareView.findViewById(R.id.tv_wx_session).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxPayHelper.getInstance().shareWebpage(url, appName, "茫茫人海中,你我能够相遇,便是一种缘分~", 0);
                dialog.dismiss();
            }
        });
        shareView.findViewById(R.id.iv_wx_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scene 1 is the moments target noted above. It is repeated for its text label,
                // which likewise shares and then dismisses.
                WxPayHelper.getInstance().shareWebpage(url, appName, "茫茫人海中,你我能够相遇,便是一种缘分~", 1);
                dialog.dismiss();
            }
        });
        shareView.findViewById(R.id.tv_wx_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxPayHelper.getInstance().shareWebpage(url, appName, "茫茫人海中,你我能够相遇,便是一种缘分~", 1);
                dialog.dismiss();
            }
        });
        // The content is sized to the full real screen width and 140dp high. At a density of 3.0
        // that is 140 × 3 = 420 px.
        int width = ScreenUtils.getRealWidth();
        int height = DensityUtils.dp2px(activity, 140.0F);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        Window window = dialog.getWindow();
        // requestFeature must run before any content is added to the window, otherwise Android
        // throws. That is why the window is set up before addContentView here and in the dialogs
        // below.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.BOTTOM);
        }
        dialog.addContentView(shareView, layoutParams);
        dialog.show();
    }

    /**
     * Uses the same share layout, sizing and window setup as showShareDialog. Every channel tap
     * only dismisses the sheet: no link is built and nothing is shared.
     */
    public static void showShareDialogSimple() {
        Activity activity = ActivityUtils.getInstance().getTopActivity();
        Dialog dialog = new Dialog(activity);
        View shareView = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        shareView.findViewById(R.id.iv_wx_session).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        shareView.findViewById(R.id.tv_wx_session).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        shareView.findViewById(R.id.iv_wx_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        shareView.findViewById(R.id.tv_wx_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        int width = ScreenUtils.getRealWidth();
        int height = DensityUtils.dp2px(activity, 140.0F);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.BOTTOM);
        }
        dialog.addContentView(shareView, layoutParams);
        dialog.show();
    }
    //*************************显示会员弹窗****************************//
    /**
     * 显示提示
     */
    public static void showTipDialog(String tips) {

        // Shows tips text in a VipDialog. showVipNoRightDialog funnels through here after it maps
        // a code to its text.
        Activity activity = ActivityUtils.getInstance().getTopActivity();
        VipDialog dialog = new VipDialog(activity, tips);
        dialog.show();
    }
    /**
     * 显示VIP权限不足对话框
     */
    public static void showVipNoRightDialog(int vipCode) {

        // Looks up the text for vipCode through getVipNoRightText and shows it with showTipDialog.
        String tips = getVipNoRightText(vipCode);
        showTipDialog(tips);
    }

    /**
     * Maps codes 1 to 13 to one string resource each. For example, 4 gives vip_send_video and 10
     * gives vip_video_answer_fail_tips. Any other value, including 0, negatives or 14, falls
     * through to vip_no_right, the same text as code 1. The string is resolved with the top
     * activity's resources, so that activity's locale and configuration apply.
     */
    private static String getVipNoRightText(int vipCode) {

        Activity activity = ActivityUtils.getInstance().getTopActivity();
        int tipsResId = R.string.vip_no_right;

        if (vipCode == 1) {
            tipsResId = R.string.vip_no_right;
        } else if (vipCode == 2) {
            tipsResId = R.string.vip_opposite_set;
        } else if (vipCode == 3) {
            tipsResId = R.string.vip_send_gift;
        } else if (vipCode == 4) {
            tipsResId = R.string.vip_send_video;
        } else if (vipCode == 5) {
            tipsResId = R.string.vip_speed_chat;
        } else if (vipCode == 6) {
            tipsResId = R.string.vip_send_pic;
        } else if (vipCode == 7) {
            tipsResId = R.string.vip_send_voice_msg;
        } else if (vipCode == 8) {
            tipsResId = R.string.vip_send_voice;
        } else if (vipCode == 9) {
            tipsResId = R.string.vip_send_we_chat_msg;
        } else if (vipCode == 10) {
            tipsResId = R.string.vip_video_answer_fail_tips;
        } else if (vipCode == 11) {
            tipsResId = R.string.vip_video_call_fail_tips;
        } else if (vipCode == 12) {
            tipsResId = R.string.vip_voice_answer_fail_tips;
        } else if (vipCode == 13) {
            tipsResId = R.string.vip_voice_call_fail_tips;
        }
        return activity.getResources().getString(tipsResId);

    }

    ///////////////////////////////////////////显示充值弹窗///////////////////////////////////////////

    public static void showRechargeDialog() {
        // The flag is raised before the dialog appears and whatever the user chooses, so it
        // records that the tip was offered, not that it was accepted.
        UserSessionManager.rechargeTipShown = true;
        showConfirmDialog("您的聊币余额不足，请充值", "再想想","去充值", new TwoButtonListener() {
            @Override
            public void rightClick() {
                // The right button, "去充值", opens the coin purchase flow. The simple class name of
                // the activity from Utils.getTopActivity() is passed as the origin. This is a
                // different lookup from ActivityUtils, so the two may name different activities.
                // The left button does nothing here.
                UserSessionManager.getInstance().openChatCoinPurchase(Utils.getTopActivity().getClass().getSimpleName());
            }

            @Override
            public void leftClick() {

            }
        });
    }

    ///////////////////////////////////////////显示版本升级弹窗///////////////////////////////////////////
    public static UpgradeDialog createUpgradeDialog(Activity activity, AppVersionResultBean versionInfo) {
       // Unlike most methods here, this one takes its activity from the caller and returns the
       // dialog without showing it, so the caller must call show(). The dialog_upgrade layout
       // becomes the content after the UpgradeDialog constructor has run.
       UpgradeDialog dialog = new UpgradeDialog(activity, versionInfo);
       dialog.getWindow().setGravity(Gravity.CENTER);
       View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_upgrade, null);
       dialog.setContentView(contentView);
       return dialog;
    }

    ///////////////////////////////////////////显示提现结果弹窗///////////////////////////////////////////
    public static void showWithdrawResultDialog(boolean success) {
        // One layout serves both outcomes. success picks the title, the icon and the explanation
        // text, and decides whether closing also ends the screen.
        Activity activity = ActivityUtils.getInstance().getTopActivity();

        Dialog dialog = new Dialog(activity);
        View exchangeSuccessView = LayoutInflater.from(activity).inflate(R.layout.dialog_exchange_view, null);

        ImageView ivPayResultIcon = exchangeSuccessView.findViewById(R.id.iv_pay_result_icon);
        ImageView ivClose = exchangeSuccessView.findViewById(R.id.iv_close);
        TextView tvTipsTitle = exchangeSuccessView.findViewById(R.id.tv_tips_title);
        TextView tvTips = exchangeSuccessView.findViewById(R.id.tv_tips);
        tvTipsTitle.setText(success? "提现成功" : "提现失败");
        ivPayResultIcon.setImageResource(success ? R.drawable.icon_pay_success : R.drawable.icon_pay_fail);
        tvTips.setText(success? "最快24小时内到账\n若未及时到账请联系工会长" : "账号异常，请联系工会长！");
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After a successful withdrawal the close icon also finishes the activity that was
                // on top when the dialog was built. On failure it only dismisses. Cancelable is
                // left at its default, so the back key still closes the dialog, and that path
                // never finishes the activity.
                if (success) activity.finish();
                dialog.dismiss();
            }
        });
        dialog.setContentView(exchangeSuccessView);
        dialog.show();
    }

    ///////////////////////////////////////////显示备注弹窗///////////////////////////////////////////
    /**
     * 显示备注弹窗
     */
    public static void showRemarkEditDialog(final RemarkCallback callback) {
        // Shows a name-remark editor for the current call target. The right button sends the
        // trimmed text to the server and reports the outcome through callback. The dialog cannot
        // be cancelled, so only its two buttons close it.
        Activity activity = ActivityUtils.getInstance().getTopActivity();
        Dialog dialog = new Dialog(activity);
        View remarkView = LayoutInflater.from(activity).inflate(R.layout.dialog_note_view, null);

        EditText et_name = remarkView.findViewById(R.id.et_name);
        Button tvLeft = remarkView.findViewById(R.id.tv_dialog_left);
        Button tvRight = remarkView.findViewById(R.id.tv_dialog_right);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String remark = et_name.getText().toString().trim();
                // A blank or whitespace-only remark is ignored. The dialog stays open and no
                // request is made.
                if (TextUtils.isEmpty(remark)) return;
                AddAnchorRemarkRequestBean requestBean = new AddAnchorRemarkRequestBean();
                requestBean.setAnchorRemark(remark);
                // The target id from ChatCallManager is turned into text and parsed back as a
                // long. A value whose text is not a plain integer makes Long.parseLong throw
                // NumberFormatException before any request is sent.
                requestBean.setAnchorUserId(Long.parseLong(String.valueOf(ChatCallManager.getInstance().getTargetUserId())));

                RetrofitApiClient.getInstance().addAnchorRemark(requestBean, new RetrofitApiClient.ResultCallback<NetBaseResponseBean>() {

                    @Override
                    public void onError(String errorInfo) {
                        // onError maps to onFailure, and onNext below maps to onSuccess with the
                        // same trimmed text that was sent. Either callback may be absent, because
                        // both are guarded by the null check.
                        if (callback != null) callback.onFailure();
                        LogUtils.log("errorInfo:" + errorInfo);
                    }

                    @Override
                    public void onNext(NetBaseResponseBean responseBean) {
                        LogUtils.log("点击修改备注名字:" + com.blankj.utilcode.util.GsonUtils.toJson(responseBean));

                        if (callback != null) callback.onSuccess(remark);
                    }

                    @Override
                    public void onComplete() {

                        // Hides the soft keyboard using the window token of the dialog's focused
                        // view. This runs from onComplete, after the result has been handled.
                        InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    }
                });
                // Dismissal follows as soon as addAnchorRemark returns. The outcome reaches the
                // caller only through RemarkCallback.
                dialog.dismiss();
            }
        });
        // Both cancel routes are switched off. The left button always closes the dialog, and the
        // right button closes it only when the remark is non-empty.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(remarkView);
        dialog.show();
    }

    /**
     * Shows the static rank description layout, centered and wrap-sized on a transparent window.
     * No click is wired here. Cancelable keeps its default, so the back key closes it.
     */
    public static void showRankDescDialog() {
        Activity activity = ActivityUtils.getInstance().getTopActivity();
        Dialog dialog = new Dialog(activity);
        View remarkView = LayoutInflater.from(activity).inflate(R.layout.dialog_rank_des, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.CENTER);
        }
        dialog.addContentView(remarkView, layoutParams);
        dialog.setContentView(remarkView);
        dialog.show();
    }

    /**
     * 显示头像上传须知弹窗
     * @param listener 关闭监听
     */
    public static void showUploadPortraitNotice(DialogInterface.OnDismissListener listener) {
        // Shows the portrait upload notice at a fixed width of 259dp, for example 259 × 2.0 = 518
        // px at density 2.0. Outside taps are ignored, but the back key still cancels. listener is
        // called on every dismissal, so a caller that continues the upload in onDismiss runs after
        // either the confirm button or the back key.
        Activity activity = ActivityUtils.getInstance().getTopActivity();
        Dialog dialog = new Dialog(activity);
        View remarkView = LayoutInflater.from(activity).inflate(R.layout.dialog_upload_portrait_notice, null);
        remarkView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        int width = DensityUtils.dp2px(Utils.getApp(), 259.0F);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.CENTER);
        }
        dialog.addContentView(remarkView, layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(listener);
        dialog.show();
    }

    ///////////////////////////////////////////////////显示问候语弹窗/////////////////////////////

    public static void showGreetingsDialog() {
       // Shows the greeting description with a close icon. After the content is set, the window
       // width is forced to 72% of the display. For example, a 1080 px display gives (int)(1080 ×
       // 0.72) = 777 px, with the fraction dropped by the cast.
       Activity activity = ActivityUtils.getInstance().getTopActivity();
       Dialog dialog = new Dialog(activity);
       View remarkView = LayoutInflater.from(activity).inflate(R.layout.dialog_greetings_des, null);
       Window window = dialog.getWindow();
       if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.CENTER);
       }

       remarkView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

             dialog.dismiss();
          }
       });
       ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
       dialog.addContentView(remarkView, layoutParams);
       dialog.setContentView(remarkView);
       //根据手机屏幕进行状态更改
       WindowManager.LayoutParams layoutparams = window.getAttributes();
       // Changing the window attributes after setContentView overrides the wrap-content width, so
       // the card keeps a proportional width on every screen size.
       layoutparams.width =  (int) (ScreenUtils.getDisplayWidth() * 0.72f);
       window.setAttributes(layoutparams);
       dialog.show();
    }

    /**
     * 展示问候语编辑内容
     * @param textCallback 返回字符串
     */
    public static void showGreetingEditDialog(final TextInputCallback textCallback) {
       // Shows a centered editor for greeting text, using the BottomSheetEdit style. The left
       // button hides the keyboard and dismisses. The right button checks the text first. Outside
       // taps are ignored, but the back key still cancels, and the dismiss listener hides the
       // keyboard on that path too.
       Activity activity = ActivityUtils.getInstance().getTopActivity();
       Dialog dialog = new Dialog(activity, R.style.BottomSheetEdit);
       View remarkView = LayoutInflater.from(activity).inflate(R.layout.dialog_greeting_txt_edit_view, null);
       Window window = dialog.getWindow();
       if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.CENTER);
       }
       EditText etTxt = remarkView.findViewById(R.id.et_txt);
       Button tvLeft = remarkView.findViewById(R.id.tv_dialog_left);
       Button tvRight = remarkView.findViewById(R.id.tv_dialog_right);
       tvLeft.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
             UserSessionManager.getInstance().hideKeyboard();
             dialog.dismiss();
          }
       });
       tvRight.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
             // When textCallback is null, the confirm button does nothing at all, not even
             // dismiss, so only the left button or the back key close the dialog.
             if (textCallback != null) {
                String textTxt = etTxt.getText().toString().trim();
                // The text is trimmed first, so "  " counts as empty. The toast keeps the dialog
                // open for correction. Valid text is passed to the callback before the dialog is
                // dismissed.
                if (TextUtils.isEmpty(textTxt)) {
                   ToastUtils.show("添加的内容不能为空");
                } else {
                   textCallback.onTextConfirmed(textTxt);
                   dialog.dismiss();
                }
             }
          }
       });
       // This runs on every dismissal, including right after the cancel button's hideKeyboard. It
       // hides the soft keyboard through the activity window.
       dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
             InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
             imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
          }
       });
       dialog.addContentView(remarkView, new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
       dialog.setContentView(remarkView);
       dialog.setCanceledOnTouchOutside(false);
       //根据手机屏幕进行状态更改
       WindowManager.LayoutParams layoutparams = window.getAttributes();
       // Same 72%-of-display width rule as the other centered editors, applied after the content
       // view is set.
       layoutparams.width =  (int) (ScreenUtils.getDisplayWidth() * 0.72f);
       window.setAttributes(layoutparams);
       dialog.show();
    }

    /**
     * 显示模板名称编辑
     */
    public static void showTemplateNameEditDialog(final TextInputCallback textCallback) {
       // Same flow as showGreetingEditDialog, with a different layout and a different empty-input
       // toast. Trimmed, non-empty text goes to textCallback and then the dialog closes. A null
       // callback leaves the confirm button inert.
       Activity activity = ActivityUtils.getInstance().getTopActivity();
       Dialog dialog = new Dialog(activity, R.style.BottomSheetEdit);
       View remarkView = LayoutInflater.from(activity).inflate(R.layout.dialog_greeting_edit_template_name_view, null);
       Window window = dialog.getWindow();
       if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.CENTER);
       }
       EditText etTxt = remarkView.findViewById(R.id.et_txt);
       Button tvLeft = remarkView.findViewById(R.id.tv_dialog_left);
       Button tvRight = remarkView.findViewById(R.id.tv_dialog_right);
       tvLeft.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
             UserSessionManager.getInstance().hideKeyboard();
             dialog.dismiss();
          }
       });
       tvRight.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
             if (textCallback != null) {
                String textTxt = etTxt.getText().toString().trim();
                if (TextUtils.isEmpty(textTxt)) {
                   ToastUtils.show("模板名称不能为空");
                } else {
                   textCallback.onTextConfirmed(textTxt);
                   dialog.dismiss();
                }
             }
          }
       });
       // Runs on every dismissal, from either button or the back key, and hides the keyboard using
       // the activity window's token. Because it uses the activity window, the keyboard is hidden
       // even when the dialog's own views have already left the screen.
       dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
             InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
             imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
          }
       });
       dialog.addContentView(remarkView, new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
       dialog.setContentView(remarkView);
       dialog.setCanceledOnTouchOutside(false);
       //根据手机屏幕进行状态更改
       WindowManager.LayoutParams layoutparams = window.getAttributes();
       layoutparams.width =  (int) (ScreenUtils.getDisplayWidth() * 0.72f);
       window.setAttributes(layoutparams);
       dialog.show();
    }

    /**
     * The only method here that takes its host context from the caller instead of the top-activity
     * lookup. The layout, however, is inflated from the application context, so its views take the
     * application's theme attributes, not those of the dialog context.
     */
    public static void showOneKeyPermissionDialog(Context context, final ValueCallback<String> valueCallback) {
       Dialog dialog = new Dialog(context);
       //一键授权
       View remarkView = LayoutInflater.from(Utils.getApp()).inflate(R.layout.dialog_one_key_permission, null);
       Window window = dialog.getWindow();
       if (window != null) {
          window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          window.requestFeature(Window.FEATURE_NO_TITLE);
          window.setGravity(Gravity.CENTER);
       }
       ImageView iv_delete = remarkView.findViewById(R.id.iv_delete);
       iv_delete.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
             dialog.dismiss();
          }
       });

       ImageButton ib_one_key = remarkView.findViewById(R.id.ib_one_key);
       ib_one_key.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
             // The one-key button reports the fixed text "点击" and then dismisses, but only when
             // valueCallback is present. With a null callback it does nothing, and only the delete
             // icon or the back key close the dialog.
             if (valueCallback != null) {
                valueCallback.onValue("点击");
                dialog.dismiss();
             }
          }
       });
       ib_one_key.setClickable(true);
       dialog.addContentView(remarkView, new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
       dialog.setContentView(remarkView);
       dialog.setCanceledOnTouchOutside(false);
       //根据手机屏幕进行状态更改
       WindowManager.LayoutParams layoutparams = window.getAttributes();
       layoutparams.width =  (int) (ScreenUtils.getDisplayWidth() * 0.72f);
       window.setAttributes(layoutparams);
       dialog.show();
    }

    //////////////////////////////////////////////匹配聊天弹窗///////////////////////////////////

    public static void showMatchChatDialog(AnchorDetailBean anchorDetailBean, final TwoButtonListener listener) {
        // Asks whether to start a video chat with the given anchor. It shows the anchor's avatar
        // and name, and routes the two buttons to listener.leftClick() and rightClick(),
        // dismissing first. A null anchorDetailBean leaves the avatar and text from the layout
        // unchanged.
        Activity activity = ActivityUtils.getInstance().getTopActivity();
        Dialog dialog = new Dialog(activity, R.style.AppCompat_Dialog);
        View remarkView = LayoutInflater.from(activity).inflate(R.layout.dialog_match_chat_view, null);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.CENTER);
        }

        ImageView iv_avatar = remarkView.findViewById(R.id.iv_avatar);
        TextView tv_content = remarkView.findViewById(R.id.tv_content);
        Button tvLeft = remarkView.findViewById(R.id.tv_dialog_left);
        Button tvRight = remarkView.findViewById(R.id.tv_dialog_right);
        if (anchorDetailBean != null) {
            Glide.with(iv_avatar).load(anchorDetailBean.getAvatar()).apply(new RequestOptions().placeholder(UserSessionManager.getInstance().isFemaleSex(anchorDetailBean.getSex()) ? R.drawable.icon_default_man : R.drawable.icon_default_woman)).into(iv_avatar);
            String nickName = "确定要和[" + anchorDetailBean.getNickName() +  "]视频吗?";
            // 4 is the length of the prefix "确定要和" before the "[". If that prefix text changes,
            // this offset must change with it.
            int pre = 4;
            int length = TextUtils.isEmpty(anchorDetailBean.getNickName()) ? 0 : anchorDetailBean.getNickName().length();
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            spannableString.append(nickName);
            // The span runs from the "[" to just past the "]". For example, the name "Amy" (length
            // 3) colors indices 4 to 9 exclusive, which is "[Amy]". An empty name gives 4 to 6,
            // coloring just "[]".
            spannableString.setSpan(new ForegroundColorSpan(remarkView.getResources().getColor(R.color.base_color_pink_10)), pre, pre + length + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_content.setText(spannableString);
        }

        tvLeft.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onViewClick() {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog does not stack it on top of this one.
                dialog.dismiss();
                if (listener != null) {
                    listener.leftClick();
                }
            }
        });
        tvRight.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onViewClick() {
                dialog.dismiss();
                if (listener != null) {
                    listener.rightClick();
                }
            }
        });
        dialog.addContentView(remarkView, new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        dialog.setContentView(remarkView);
        dialog.setCanceledOnTouchOutside(false);
        //根据手机屏幕进行状态更改
        WindowManager.LayoutParams layoutparams = window.getAttributes();
        layoutparams.width =  (int) (ScreenUtils.getDisplayWidth() * 0.72f);
        window.setAttributes(layoutparams);
        dialog.show();
    }

    //////////////////////////////////////////////消息弹窗///////////////////////////////////

    public static Dialog newUserDialog;

    /**
     * Shows the new-register message popup at most once. The guards run in order: test mode must
     * be on; the popup must not have been pressed before; no popup may be held already; the user
     * must be female; the popup must not be showing. It then marks itself showing. Offline mode
     * must be on, otherwise it clears that mark and leaves. The user's messageAlert record must
     * also be empty. newUserDialog, declared just above, belongs to the separate reward popup.
     */
    public static void showNewRegisterMsgDialog() {

        if (!UserSessionManager.payTestMode) return;
        if (msgAlertClicked) return;

        if (msgAlertDialog != null) return;
        if (!UserSessionManager.getInstance().isFemaleUser()) return;
        if (msgAlertShowing) return;
        msgAlertShowing = true;
        if (!UserSessionManager.offlineMode) {
            msgAlertShowing = false;
            return;
        }
        // Returning here leaves msgAlertShowing true, so once the server already holds a
        // messageAlert record, later calls stop at the showing check without reading user info
        // again.
        if (!StringUtils.isEmptyOrNull(UserSessionManager.getInstance().getUserInfo().getMessageAlert())) return;
        Activity activity = ActivityUtils.getInstance().getTopActivity();
        msgAlertDialog = new Dialog(activity, R.style.AppCompat_Dialog);
        View remarkView = LayoutInflater.from(activity).inflate(R.layout.dialog_new_register_msg_view, null);
        remarkView.findViewById(R.id.btn_new_register_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgAlertClicked = true;
                // msgAlertClicked is already set at this point. So a press on a finishing activity
                // still blocks the popup forever, but it skips the report and leaves the popup and
                // msgAlertDialog in place.
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                //写入上报
                SysUserRecordBean recordBean = new SysUserRecordBean();
                // Uses Locale.US so the digits in the report are always ASCII whatever the device
                // language. The time is local time in the device's default zone, for example
                // "2024/01/31 08:05:09".
                recordBean.setMessageAlert("消息弹窗已弹，时间：" + (new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US)).format(new Date()));
                // The report is fire-and-forget. All three callbacks are empty, so a failed upload
                // is neither retried nor shown to the user.
                RetrofitApiClient.getInstance().submitSysRecord(recordBean, new RetrofitApiClient.ResultCallback<NetBaseResponseBean>() {

                    @Override
                    public void onError(String errorInfo) {

                    }

                    @Override
                    public void onNext(NetBaseResponseBean responseBean) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
                // Clearing the field lets the holder check pass again. msgAlertClicked is now
                // true, however, so the popup is not rebuilt.
                msgAlertDialog.dismiss();
                msgAlertDialog = null;
            }
        });
        Window window = msgAlertDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.CENTER);
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        msgAlertDialog.addContentView(remarkView, layoutParams);
        msgAlertDialog.setContentView(remarkView);
        msgAlertDialog.setCancelable(false);
        msgAlertDialog.setCanceledOnTouchOutside(false);
        msgAlertDialog.show();
    }
    /**
     * 显示账号被封禁弹窗
     *
     */
    public static void showAccountDisabledDialog() {

      // Shows a permanent notice that the account is banned. It cannot be cancelled and has no
      // close action, so it stays until something else removes it. Its only button starts a call
      // to the user's secretary.
      Activity activity = ActivityUtils.getInstance().getTopActivity();
      UserDetailInfoBean userInfo = UserSessionManager.getInstance().getUserInfo();

      // The second argument, from getLastCallType(), is shown as the ban end. If getUserNumber()
      // returns a number, MessageFormat groups its digits by locale, so 1234567 appears as
      // "1,234,567". The <br> tags turn into line breaks only because the text goes through
      // Html.fromHtml below.
      String warnTxt = MessageFormat.format("您的账户（ID:{0}）已被封禁到<br>{1}<br>如有需要请联系客服",
              userInfo.getUserNumber(), UserSessionManager.getInstance().getLastCallType());

      Dialog dialog = new Dialog(activity, R.style.AppCompat_Dialog);
      View remarkView = LayoutInflater.from(activity).inflate(R.layout.dialog_user_disable_view, null);

      TextView tvWarnTips = remarkView.findViewById(R.id.tv_warn_tips);

      tvWarnTips.setText(Html.fromHtml(warnTxt));
      remarkView.findViewById(R.id.tv_go_2_s).setOnClickListener(new DebouncedClickListener() {
          @Override
          protected void onViewClick() {
              long secretaryId = userInfo.getSecretaryId();
              // The secretary id serves both as the numeric user id and, in its decimal string
              // form, as the account. The dialog is not dismissed, so it remains under the call
              // screen.
              ChatCallManager.getInstance().startCall(activity, secretaryId, String.valueOf(secretaryId), false, 0);
          }
      });
      Window window = dialog.getWindow();
      if (window != null) {
          window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          window.requestFeature(Window.FEATURE_NO_TITLE);
          window.setGravity(Gravity.CENTER);
      }
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
      dialog.addContentView(remarkView, layoutParams);
      dialog.setContentView(remarkView);
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
    }


////////////////////////////////////新用户注册奖励弹窗//////////////////////////////////////////////////
    public static void showNewUserRewardDialog() {
       // Shows the new-user reward popup at most once per user id. The per-user flag is written
       // before any other check. So a missing user, an ineligible user or missing register info
       // all use up that one attempt, and the popup is never tried again for that user.
       if (PreferenceStore.getDefault().getBoolean(UserSessionManager.getInstance().getUserIdString() + "_key_is_new_user_register_show", false)) {
          return;
       }
       PreferenceStore.getDefault().putBoolean(UserSessionManager.getInstance().getUserIdString() + "_key_is_new_user_register_show", true);
       UserDetailInfoBean userInfo = UserSessionManager.getInstance().getUserInfo();
       if (userInfo == null) return;
       if (!userInfo.canReceivedReward()) return;
       // The register info is stored per user as JSON under "<userId>_key_new_user_register_info".
       // Both reward handlers overwrite it with "" once their report completes.
       String jsonString = PreferenceStore.getDefault().getString(UserSessionManager.getInstance().getUserIdString() + "_key_new_user_register_info");
       EditUserInfoResultBean registerInfo = com.blankj.utilcode.util.GsonUtils.fromJson(jsonString, EditUserInfoResultBean.class);
       if (registerInfo == null) return;
       Activity activity = ActivityUtils.getInstance().getTopActivity();
       newUserDialog = new Dialog(activity, R.style.AppCompat_Dialog);
       View remarkView = LayoutInflater.from(activity).inflate(R.layout.dialog_new_user_register_view, null);
       ImageView ivClose = remarkView.findViewById(R.id.iv_new_register_close);
       // The close icon starts hidden and not clickable. iv_register_btn is then the only visible
       // way out of the non-cancelable popup, and receiveRegisterReward runs only if the icon is
       // shown and enabled later.
       ivClose.setClickable(false);
       ivClose.setVisibility(View.GONE);
       ivClose.setOnClickListener(v -> receiveRegisterReward(activity, userInfo, v));
       ImageView ivMoney = remarkView.findViewById(R.id.iv_money);
       TextView tvMoney = remarkView.findViewById(R.id.tv_money);
       ImageView ivVideo = remarkView.findViewById(R.id.iv_video);
       TextView tvVideo = remarkView.findViewById(R.id.tv_video);
       ImageView ivVipTime = remarkView.findViewById(R.id.iv_vip_time);
       TextView tvVip = remarkView.findViewById(R.id.tv_vip);
       String vipTime = "";
       long currencyNumber = 0;
       String freeCallTime = "";
       String freeCallText = "";
       if (registerInfo != null) {
          currencyNumber = registerInfo.getCurrencyNumber();
          vipTime = registerInfo.getVipTime();
          freeCallTime = registerInfo.getFreeCallTime();
          freeCallText = registerInfo.getFreeCallText();
       }
       // Zero coins hides both the coin icon and the coin label.
       ivMoney.setVisibility(currencyNumber == 0 ? View.GONE : View.VISIBLE);
       tvMoney.setVisibility(currencyNumber == 0 ? View.GONE : View.VISIBLE);
       if (currencyNumber != 0) {
          // The count is cast to int for display. MessageFormat still groups digits by locale, so
          // 50 reads "50聊币" and 1000 reads "1,000聊币".
          tvMoney.setText(MessageFormat.format("{0}聊币", (int)currencyNumber));
       }
       //判断会员信息
       ivVipTime.setVisibility(StringUtils.isEmptyOrNull(vipTime) || TextUtils.equals("0", vipTime) ? View.GONE : View.VISIBLE);
       tvVip.setVisibility(StringUtils.isEmptyOrNull(vipTime) || TextUtils.equals("0", vipTime) ? View.GONE : View.VISIBLE);
       if (!StringUtils.isEmptyOrNull(vipTime) && !TextUtils.equals("0", vipTime)) {
          // vipTime must be plain integer text here. "7" gives "7天会员", but a value such as "7.5"
          // makes Integer.parseInt throw while the popup is being built.
          tvVip.setText(MessageFormat.format("{0}天会员", Integer.parseInt(vipTime)));
       }

       //判断视频呼叫
       ivVideo.setVisibility(StringUtils.isEmptyOrNull(freeCallTime) || TextUtils.equals("0", freeCallTime) ? View.GONE : View.VISIBLE);
       // The video row shows whenever freeCallTime is non-empty and not "0". Its label is the
       // server's freeCallText, not the number.
       tvVideo.setVisibility(StringUtils.isEmptyOrNull(freeCallTime) || TextUtils.equals("0", freeCallTime) ? View.GONE : View.VISIBLE);
       if (!StringUtils.isEmptyOrNull(freeCallTime) && !TextUtils.equals("0", freeCallTime)) {
          // Only an all-digit value is stored as the countdown, so "30" sets countdownSeconds to
          // 30. Anything else still shows the row but leaves the countdown untouched.
          if (NumberUtils.isDigits(freeCallTime)) {
             UserSessionManager.countdownSeconds = Integer.parseInt(freeCallTime);
          }
          tvVideo.setText(freeCallText);
       }
       Window window = newUserDialog.getWindow();
       if (window != null) {
          window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          window.requestFeature(Window.FEATURE_NO_TITLE);
          window.setGravity(Gravity.CENTER);
       }
       // The lambda below needs an effectively final copy of the coin count that was read from the
       // register info.
       long finalCurrencyNumber = currencyNumber;

       remarkView.findViewById(R.id.iv_register_btn).setOnClickListener(v -> {
          receiveRegisterGiftCoins(finalCurrencyNumber, userInfo, v);
       });
       ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
       newUserDialog.addContentView(remarkView, layoutParams);
       newUserDialog.setContentView(remarkView);
       // Both cancel routes are off, so pressing the register button is the visible way to close
       // the popup.
       newUserDialog.setCancelable(false);
       newUserDialog.setCanceledOnTouchOutside(false);
       newUserDialog.show();
    }

    /**
     * Reports the register award as "-1", then copies the currency and level returned by the
     * server onto the cached user info and stores it back through setUserInfo. Nothing happens if
     * the activity is finishing. The popup is dismissed right after the request is made. Unlike
     * receiveRegisterGiftCoins, this method leaves newUserDialog set.
     */
    private static void receiveRegisterReward(Activity activity, UserDetailInfoBean userInfo, View v) {
       if (activity.isDestroyed() || activity.isFinishing()) return;
       //写入上报
       SysUserRecordBean recordBean = new SysUserRecordBean();
       recordBean.setRegisterAward("-1");
       RetrofitApiClient.getInstance().submitSysRecord(recordBean, new RetrofitApiClient.ResultCallback<NetBaseResponseBean>() {

          @Override
          public void onError(String errorInfo) {

          }

          @Override
          public void onNext(NetBaseResponseBean responseBean) {
             try {
                // The response data is turned into text and parsed as a JSON object. If that text
                // is not an object, the JSONException is printed and the cached user info keeps
                // its old values.
                String s = responseBean.getData().toString();
                JSONObject jsonObject = new JSONObject(s);

                if (!jsonObject.isNull("currencyNumber")) {
                   // getDouble accepts both integer and decimal JSON numbers. The cast drops the
                   // fraction, so 12.9 becomes 12.
                   long currencyNumber = (long) jsonObject.getDouble("currencyNumber");
                   userInfo.setCurrencyNumber(currencyNumber);
                }
                if (!jsonObject.isNull("level")) {
                   // level is stored as the text form of whatever JSON type arrives, so the number
                   // 3 and the string "3" both become "3".
                   Object levelObj = jsonObject.get("level");
                   userInfo.setLevel(String.valueOf(levelObj));
                }
                UserSessionManager.getInstance().setUserInfo(userInfo);
             } catch (JSONException e) {
                e.printStackTrace();
             }
          }

          @Override
          public void onComplete() {
             // Clearing the stored register info means a later read of that key yields an empty
             // entry instead of the old reward details.
             PreferenceStore.getDefault().putString(UserSessionManager.getInstance().getUserIdString() + "_key_new_user_register_info", "");
          }
       });
       newUserDialog.dismiss();

    }

    /**
     * Records "赠送聊币：" followed by the count, for example "赠送聊币：50" for 50 coins. It applies the
     * server's currency and level to the cached user info the same way receiveRegisterReward does,
     * and clears the stored register info on completion. It does not check whether the activity is
     * alive. It dismisses the popup and clears newUserDialog.
     */
    private static void receiveRegisterGiftCoins(long count, UserDetailInfoBean userInfo, View v) {


       SysUserRecordBean recordBean = new SysUserRecordBean();
       recordBean.setRegisterAward("赠送聊币：" + count);
       RetrofitApiClient.getInstance().submitSysRecord(recordBean, new RetrofitApiClient.ResultCallback<NetBaseResponseBean>() {

          @Override
          public void onError(String errorInfo) {

          }

          @Override
          public void onNext(NetBaseResponseBean responseBean) {
             try {
                String s = responseBean.getData().toString();
                JSONObject jsonObject = new JSONObject(s);
                if (!jsonObject.isNull("currencyNumber")) {
                   long currencyNumber = (long) jsonObject.getDouble("currencyNumber");
                   userInfo.setCurrencyNumber(currencyNumber);
                }
                if (!jsonObject.isNull("level")) {
                   Object levelObj = jsonObject.get("level");
                   userInfo.setLevel(String.valueOf(levelObj));
                }
                UserSessionManager.getInstance().setUserInfo(userInfo);
             } catch (JSONException e) {
                e.printStackTrace();
             }
          }

          @Override
          public void onComplete() {
             PreferenceStore.getDefault().putString(UserSessionManager.getInstance().getUserIdString() + "_key_new_user_register_info", "");
          }
       });
       newUserDialog.dismiss();
       // Setting the field to null releases the popup, so a later dismiss through this field would
       // hit null unless a new popup has been assigned.
       newUserDialog = null;
    }

    ///////////////////////////////////////////////显示主播列表弹窗////////////////////////////////////////

    public static void showEvaluateAnchorDialog(ChatEvaluationResultBean bean) {

       // A null bean or a null anchor list shows nothing. An empty list still shows the dialog
       // with the "nobody" message.
       if (bean == null) return;
       List<OnlineAnchorBean> onlineAnchor = bean.getOnlineAnchor();
       if (onlineAnchor == null) return;
       int anchorSize = onlineAnchor.size();
       Activity activity = ActivityUtils.getInstance().getTopActivity();
       Dialog dialog = new Dialog(activity, R.style.AppCompat_Dialog);
       View remarkView = LayoutInflater.from(activity).inflate(R.layout.dialog_evaluate_anchor_view, null);

       ImageView ivClose = remarkView.findViewById(R.id.iv_close);
       TextView noAnchorTips = remarkView.findViewById(R.id.tv_no_anchor_tips);

       CircleImageView ivAnchorIcon1 = remarkView.findViewById(R.id.iv_anchor_icon_1);
       TextView tvAnchorName1 = remarkView.findViewById(R.id.tv_anchor_name_1);
       ImageView ivSendVideo1 = remarkView.findViewById(R.id.iv_send_video_1);

       CircleImageView ivAnchorIcon2= remarkView.findViewById(R.id.iv_anchor_icon_2);
       TextView tvAnchorName2 = remarkView.findViewById(R.id.tv_anchor_name_2);
       ImageView ivSendVideo2 = remarkView.findViewById(R.id.iv_send_video_2);

       CircleImageView ivAnchorIcon3= remarkView.findViewById(R.id.iv_anchor_icon_3);
       TextView tvAnchorName3 = remarkView.findViewById(R.id.tv_anchor_name_3);
       ImageView ivSendVideo3 = remarkView.findViewById(R.id.iv_send_video_3);

       //如果主播为空
       noAnchorTips.setVisibility(anchorSize == 0 ? View.VISIBLE : View.GONE);

       // The layout has three fixed anchor slots. A list of 0 hides all of them, 1 fills slot 1, 2
       // fills slots 1 and 2, and 3 or more fills all three, ignoring entries past the third.
       OnlineAnchorBean anchor1 = null, anchor2 = null, anchor3 = null;

       if (anchorSize == 0) {
          //都隐藏
          ivAnchorIcon1.setVisibility(View.GONE);
          tvAnchorName1.setVisibility(View.GONE);
          ivSendVideo1.setVisibility(View.GONE);
          ivAnchorIcon2.setVisibility(View.GONE);
          tvAnchorName2.setVisibility(View.GONE);
          ivSendVideo2.setVisibility(View.GONE);
          ivAnchorIcon3.setVisibility(View.GONE);
          tvAnchorName3.setVisibility(View.GONE);
          ivSendVideo3.setVisibility(View.GONE);
          if (bean != null) {
             noAnchorTips.setText(bean.getNobodyMsg());
          }

       } else if (anchorSize == 1) {
          anchor1 = onlineAnchor.get(0);
          ivAnchorIcon2.setVisibility(View.GONE);
          tvAnchorName2.setVisibility(View.GONE);
          ivSendVideo2.setVisibility(View.GONE);
          ivAnchorIcon3.setVisibility(View.GONE);
          tvAnchorName3.setVisibility(View.GONE);
          ivSendVideo3.setVisibility(View.GONE);
       } else if (anchorSize == 2) {
          anchor1 = onlineAnchor.get(0);
          anchor2 = onlineAnchor.get(1);
          ivAnchorIcon3.setVisibility(View.GONE);
          tvAnchorName3.setVisibility(View.GONE);
          ivSendVideo3.setVisibility(View.GONE);
       } else {
          //显示全部
          anchor1 = onlineAnchor.get(0);
          anchor2 = onlineAnchor.get(1);
          anchor3 = onlineAnchor.get(2);
       }

       Picasso picasso = ImageLoader.getInstance().getPicasso();
       // Visibility is used to tell whether a slot has an anchor. This relies on every slot being
       // VISIBLE in the layout, since only the size branches above hide slots. The woman icon
       // serves as both placeholder and error image.
       if (ivAnchorIcon1.getVisibility() == View.VISIBLE) {
          picasso.load(anchor1.getAvatar()).placeholder(R.drawable.icon_default_woman).error(R.drawable.icon_default_woman).into(ivAnchorIcon1);
       }
       if (ivAnchorIcon2.getVisibility() == View.VISIBLE) {
          picasso.load(anchor2.getAvatar()).placeholder(R.drawable.icon_default_woman).error(R.drawable.icon_default_woman).into(ivAnchorIcon2);
       }
       if (ivAnchorIcon3.getVisibility() == View.VISIBLE) {
          picasso.load(anchor3.getAvatar()).placeholder(R.drawable.icon_default_woman).error(R.drawable.icon_default_woman).into(ivAnchorIcon3);
       }

       if (tvAnchorName1.getVisibility() == View.VISIBLE && anchor1 != null) {
          // Concatenating with "" turns a null nickname into the text "null" instead of throwing.
          tvAnchorName1.setText("" + anchor1.getNickName());
       }
       if (tvAnchorName2.getVisibility() == View.VISIBLE && anchor2 != null) {
          tvAnchorName2.setText("" + anchor2.getNickName());
       }
       if (tvAnchorName3.getVisibility() == View.VISIBLE && anchor3 != null) {
          tvAnchorName3.setText("" + anchor3.getNickName());
       }

       // The close icon and every video button check first that the activity is still alive. If it
       // is finishing, the dialog is left as it is.
       ivClose.setOnClickListener(v -> closeDialogIfAlive(activity, dialog, v));
       if (ivSendVideo1.getVisibility() == View.VISIBLE) {
          OnlineAnchorBean finalAnchor = anchor1;
          // A local copy is made so the lambda captures an effectively final reference to this
          // slot's anchor.
          ivSendVideo1.setOnClickListener(v -> openChatWithAnchorOne(activity, finalAnchor, dialog, v));
       }
       if (ivSendVideo2.getVisibility() == View.VISIBLE) {
          OnlineAnchorBean finalAnchor2 = anchor2;
          ivSendVideo2.setOnClickListener(v -> openChatWithAnchorTwo(activity, finalAnchor2, dialog, v));
       }
       if (ivSendVideo3.getVisibility() == View.VISIBLE) {
          OnlineAnchorBean finalAnchor3 = anchor3;
          ivSendVideo3.setOnClickListener(v -> openChatWithAnchorThree(activity, finalAnchor3, dialog, v));
       }

       Window window = dialog.getWindow();
       if (window != null) {
          window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          window.requestFeature(Window.FEATURE_NO_TITLE);
          window.setGravity(Gravity.CENTER);
       }

       dialog.addContentView(remarkView, new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
       dialog.setContentView(remarkView);
       dialog.setCancelable(false);
       dialog.setCanceledOnTouchOutside(false);
       dialog.show();
    }

    /**
     * Dismisses only while the host activity is alive and the dialog exists. Otherwise the click
     * is ignored.
     */
    private static void closeDialogIfAlive(Activity activity, Dialog dialog, View v) {
       if (activity.isDestroyed() || activity.isFinishing()) return;
       if (dialog == null) return;
       dialog.dismiss();
    }

    /**
     * Starts a call to the first anchor with its user id and IM account, passing false and 1 as
     * the last arguments, then closes the list. If the activity is finishing, neither happens. The
     * second and third variants below are identical apart from the slot they serve.
     */
    private static void openChatWithAnchorOne(Activity activity, OnlineAnchorBean finalAnchor1, Dialog dialog, View v) {
       if (activity.isDestroyed() || activity.isFinishing()) return;
       if (finalAnchor1 != null) {
          ChatCallManager.getInstance().startCall(activity, finalAnchor1.getUserId(), finalAnchor1.getImAccount(), false, 1);
       }
       if (dialog != null) {
          dialog.dismiss();
       }
    }

    /**
     * Same steps as openChatWithAnchorOne, for the anchor in the second slot.
     */
    private static void openChatWithAnchorTwo(Activity activity, OnlineAnchorBean finalAnchor2, Dialog dialog, View v) {
       if (activity.isDestroyed() || activity.isFinishing()) return;
       if (finalAnchor2 != null) {
          ChatCallManager.getInstance().startCall(activity, finalAnchor2.getUserId(), finalAnchor2.getImAccount(), false, 1);
       }
       if (dialog != null) {
          dialog.dismiss();
       }
    }

    /**
     * Same steps as openChatWithAnchorOne, for the anchor in the third slot.
     */
    private static void openChatWithAnchorThree(Activity activity, OnlineAnchorBean finalAnchor3, Dialog dialog, View v) {
       if (activity.isDestroyed() || activity.isFinishing()) return;
       if (finalAnchor3 != null) {
          ChatCallManager.getInstance().startCall(activity, finalAnchor3.getUserId(), finalAnchor3.getImAccount(), false, 1);
       }
       if (dialog != null) {
          dialog.dismiss();
       }
    }
    ///////////////////////////////////////////////////显示招呼语对话框///////////////////////////////////


    public static void showQuickGreetsDialog(final QuickGreetCallback callback, List<String> quickGreetItems) {

       // For a verified anchor, a lastUpdateTime above lastCallTime blocks the dialog and shows a
       // toast that uses lastCallTime as the limit. For example, 21 against 20 gives "超过20条消息未回…"
       // and no dialog.
       if (UserSessionManager.getInstance().isAnchor() && UserSessionManager.realNameVerified &&
               UserSessionManager.lastUpdateTime > UserSessionManager.lastCallTime) {
          //未回消息超出上限后提示
          ToastUtils.show(MessageFormat.format("超过{0}条消息未回，请优先回复未读消息！", UserSessionManager.lastCallTime));
          return;
       }

       // quickGreetItems must not be null. Its first three entries fill up to three buttons, and
       // further entries are ignored.
       int greetSize = quickGreetItems.size();
       Activity activity = ActivityUtils.getInstance().getTopActivity();
       Dialog dialog = new Dialog(activity, R.style.AppCompat_Dialog);
       View quickGreetsView = LayoutInflater.from(activity).inflate(R.layout.dialog_quick_greets_view, null);

       ImageView ivQuickGreetsClose = quickGreetsView.findViewById(R.id.iv_quick_greets_close);
       CircleImageView ivAnchorPortrait = quickGreetsView.findViewById(R.id.iv_anchor_portrait);
       TextView tvAnchorName = quickGreetsView.findViewById(R.id.tv_anchor_name);
       Button btn1 = quickGreetsView.findViewById(R.id.btn_1);
       Button btn2 = quickGreetsView.findViewById(R.id.btn_2);
       Button btn3 = quickGreetsView.findViewById(R.id.btn_3);

       btn1.setVisibility(greetSize >= 1 ? View.VISIBLE : View.GONE);
       btn2.setVisibility(greetSize >= 2 ? View.VISIBLE : View.GONE);
       btn3.setVisibility(greetSize >= 3 ? View.VISIBLE : View.GONE);
       // The current chat user is used without a null check. The default avatar follows the sex of
       // the signed-in user, not the person shown.
       ChatUserInfoBean chatInfo = ChatCallManager.getInstance().getCurrentUser();
       Picasso picasso = ImageLoader.getInstance().getPicasso();
       int resId = UserSessionManager.getInstance().isFemaleUser() ? R.drawable.icon_default_woman : R.drawable.icon_default_man;
       String anchorIcon = chatInfo.getAvatar();
       // With no avatar URL, the default resource is loaded directly, so the portrait always ends
       // up with an image.
       if (StringUtils.isEmptyOrNull(anchorIcon)) {
          picasso.load(resId).error(resId).placeholder(resId).into(ivAnchorPortrait);
       } else {
          picasso.load(anchorIcon).error(resId).placeholder(resId).into(ivAnchorPortrait);
       }
       tvAnchorName.setText(chatInfo.getNickName());
       // The close icon is the only way out the user has, because the dialog cannot be cancelled.
       // Picking a greeting does not dismiss it.
       ivQuickGreetsClose.setOnClickListener(v -> dismissDialog(dialog, v));
       if (greetSize >= 1) {
          String quickText1 = quickGreetItems.get(0);
          btn1.setText(quickText1);
          btn1.setOnClickListener(new DebouncedClickListener() {
             @Override
             protected void onViewClick() {
                if (callback != null) {
                   // All three buttons are disabled before the callback runs, so only one greeting
                   // can be sent from this dialog. The callback gets the dialog and is responsible
                   // for dismissing it. With a null callback the click does nothing.
                   btn1.setClickable(false);
                   btn2.setClickable(false);
                   btn3.setClickable(false);
                   callback.onGreetSelected(dialog, quickText1);
                }
             }
          });
       }
       if (greetSize >= 2) {
          String quickText2 = quickGreetItems.get(1);
          btn2.setText(quickText2);
          btn2.setOnClickListener(new DebouncedClickListener() {
             @Override
             protected void onViewClick() {
                if (callback != null) {
                   btn1.setClickable(false);
                   btn2.setClickable(false);
                   btn3.setClickable(false);
                   callback.onGreetSelected(dialog, quickText2);
                }
             }
          });
       }
       if (greetSize >= 3) {
          String quickText3 = quickGreetItems.get(2);
          btn3.setText(quickText3);
          btn3.setOnClickListener(new DebouncedClickListener() {
             @Override
             protected void onViewClick() {
                if (callback != null) {
                   btn1.setClickable(false);
                   btn2.setClickable(false);
                   btn3.setClickable(false);
                   callback.onGreetSelected(dialog, quickText3);
                }
             }
          });
       }
       Window window = dialog.getWindow();
       if (window != null) {
          window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          window.requestFeature(Window.FEATURE_NO_TITLE);
          window.setGravity(Gravity.CENTER);
       }

       dialog.addContentView(quickGreetsView, new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
       dialog.setContentView(quickGreetsView);
       dialog.setCancelable(false);
       dialog.setCanceledOnTouchOutside(false);
       dialog.show();
    }

    /**
     * Dismisses with no check on the activity, unlike the other close helpers here.
     */
    private static void dismissDialog(Dialog dialog, View v) {
       dialog.dismiss();
    }

    ////////////////////////////////////////展示任务奖励弹窗/////////////////////////////////////////////

    public static void showTaskRewardDialog(String rewardCoin) {

       // Shows the reward amount exactly as passed, with no formatting. The dialog cannot be
       // cancelled. Its confirm button closes it only while the activity is alive.
       Activity activity = ActivityUtils.getInstance().getTopActivity();

       Dialog dialog = new Dialog(activity, R.style.AppCompat_Dialog);
       View remarkView = LayoutInflater.from(activity).inflate(R.layout.dialog_task_reward, null);
       TextView tvTaskRewardCoin = remarkView.findViewById(R.id.tv_task_reward_coin);
       tvTaskRewardCoin.setText(rewardCoin);
       Button btnRewardGetConfirm = remarkView.findViewById(R.id.btn_reward_get_confirm);
       btnRewardGetConfirm.setOnClickListener(v -> dismissTaskRewardDialog(activity, dialog, v));
       Window window = dialog.getWindow();
       if (window != null) {
          window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          window.requestFeature(Window.FEATURE_NO_TITLE);
          window.setGravity(Gravity.CENTER);
       }
       ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
       dialog.addContentView(remarkView, layoutParams);
       dialog.setContentView(remarkView);
       dialog.setCancelable(false);
       dialog.setCanceledOnTouchOutside(false);
       dialog.show();
    }

    /**
     * Skips the dismiss when the activity is finishing.
     */
    private static void dismissTaskRewardDialog(Activity activity, Dialog dialog, View v) {
       if (activity.isDestroyed() || activity.isFinishing()) return;
       dialog.dismiss();
    }


    /**
     * Shows the daily sign-in task with a vertical list of dailySignItems and a sign button. The
     * dialog cannot be cancelled, so the close icon is the user's exit, and it works only while
     * the activity is alive.
     */
    public static void showDailySignDialog(List<DailySignItemBean> dailySignItems) {
       Activity activity = ActivityUtils.getInstance().getTopActivity();
       Dialog dialog = new Dialog(activity, R.style.AppCompat_Dialog);
       View dailySignView = LayoutInflater.from(activity).inflate(R.layout.dialog_daily_sign_task, null);
       ImageView ivDailySignClose = dailySignView.findViewById(R.id.iv_daily_sign_close);
       ivDailySignClose.setOnClickListener(v -> closeDailySignDialog(activity, dialog, v));
       ImageView ivSign = dailySignView.findViewById(R.id.iv_sign);
       ivSign.setOnClickListener(v -> markSignedIn(activity, ivSign, v));
       RecyclerView rvDailyList = dailySignView.findViewById(R.id.rv_daily_list);
       LinearLayoutManager manager = new LinearLayoutManager(activity);
       manager.setOrientation(RecyclerView.VERTICAL);
       rvDailyList.setLayoutManager(manager);
       // The adapter comes from the factory by the key "DailyTaskSignHolder" and is cast. If the
       // factory returns any other type, this line throws ClassCastException before the dialog
       // appears.
       DailyTaskSignAdapter dailyTaskSignAdapter = (DailyTaskSignAdapter) HolderAdapterFactory.getInstance().createAdapter("DailyTaskSignHolder");
       dailyTaskSignAdapter.setItems(dailySignItems);
       rvDailyList.setAdapter(dailyTaskSignAdapter);
       Window window = dialog.getWindow();
       if (window != null) {
          window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          window.requestFeature(Window.FEATURE_NO_TITLE);
          window.setGravity(Gravity.CENTER);
       }
       ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
       dialog.addContentView(dailySignView, layoutParams);
       dialog.setContentView(dailySignView);
       dialog.setCancelable(false);
       dialog.setCanceledOnTouchOutside(false);
       dialog.show();
    }

    private static void closeDailySignDialog(Activity activity, Dialog dialog, View v) {
       if (activity.isDestroyed() || activity.isFinishing()) return;
       dialog.dismiss();
    }

    /**
     * Changes only the local state: the icon switches to the signed image and further taps are
     * disabled. No request is made here, and reopening the dialog starts from the layout's default
     * icon again.
     */
    private static void markSignedIn(Activity activity, ImageView ivSign, View v) {
       if (activity.isDestroyed() || activity.isFinishing()) return;
       ivSign.setImageResource(R.drawable.icon_daily_task_signed);
       ivSign.setClickable(false);
    }


    /**
     * 绑定,修改提现支付宝信息弹窗
     * @param response 接口提示信息
     */
    public static void showAlipayResultDialog(final QueryAlipayResultBean response, BindAlipayDialog.BindAlipayCallback callback) {

        // Hands the bind result and callback to BindAlipayDialog, which handles everything after
        // show().
        final Activity activity = ActivityUtils.getInstance().getTopActivity();
        BindAlipayDialog dialog = new BindAlipayDialog(activity, response, callback);
        dialog.show();
    }

    /**
     * 显示通知弹窗
     * @param errorMsg 错误提示
     */
    public static void showNoticeDialog(String errorMsg) {

        // Passes errorMsg to a ShapeTypeDialog and shows it.
        final Activity activity = ActivityUtils.getInstance().getTopActivity();
        ShapeTypeDialog dialog = new ShapeTypeDialog(activity, errorMsg);
        dialog.show();
    }

    /**
     * 显示警告弹窗
     * @param errorMsg 错误提示
     */
    public static void showWarnDialog(String errorMsg) {

        // Passes errorMsg to an InviteShapeDialog and shows it.
        final Activity activity = ActivityUtils.getInstance().getTopActivity();
        InviteShapeDialog dialog = new InviteShapeDialog(activity, errorMsg);
        dialog.show();
    }

    ///////////////////////////////////提现说明弹窗/////////////////////////////////
    /**
     * 显示提现说明弹窗
     */
    public static void showWithdrawExplainDialog() {
        // Shows a WithdrawExplainDialog on the top activity, configured entirely by its
        // constructor.
        Activity activity = ActivityUtils.getInstance().getTopActivity();
        WithdrawExplainDialog withdrawExplainDialog = new WithdrawExplainDialog(activity);
        withdrawExplainDialog.show();
    }

    /**
     * 展示呼叫确认弹窗
     * @param callTargetId 呼叫对象id
     * @param listener 结果监听器
     */
    public static void showCallConfirmDialog(long callTargetId, TwoButtonListener listener) {

        // Passes the target id and listener to a WxIdCheckDialog. How its buttons reach the
        // listener is decided inside that class.
        Activity activity = ActivityUtils.getInstance().getTopActivity();
        WxIdCheckDialog callConfirmDialog = new WxIdCheckDialog(activity, callTargetId, listener);
        callConfirmDialog.show();
    }

    /**
     * 文本输入回调
     */
    public interface TextInputCallback {
        /**
         * Receives the trimmed, non-empty text from the greeting and template-name editors, before
         * the dialog closes.
         */
        void onTextConfirmed(String text);
    }

    /**
     * 回调
     */
    public interface RemarkCallback {
        /**
         * Called after the server's onNext, with the same trimmed remark that was sent.
         */
        void onSuccess(String remark);

        /**
         * Called when the remark request reports an error. The dialog has already been dismissed
         * by then.
         */
        void onFailure();
    }

    /**
     * Receives the still-open greeting dialog with all its buttons disabled, plus the chosen text.
     * The implementation decides when to dismiss it.
     */
    public interface QuickGreetCallback {
        /**
         * 招呼语回调
         * @param dialog dialog
         * @param text 招呼语文本
         */
        void onGreetSelected(Dialog dialog, String text);
    }

}
