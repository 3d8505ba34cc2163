/*
 * Settings screen for phone and WeChat binding, a vibration preference, links to the block list
 * and about pages, logout and account deletion. The bind rows read the cached user info. Phone
 * binding returns through onActivityResult. WeChat binding sends an authorization request and
 * comes back as an intent carrying "openId", which is handled in both initData and onNewIntent.
 * Each successful binding requests the user detail again and then redraws the bind rows, and
 * logout and deletion share SessionEndCallback.
 */
package com.qw.yjlive.mine_setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.PreferenceStore;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.LoginRequestBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.c.NetCallback;
import com.qw.commonutilslib.c.TwoButtonListener;
import com.qw.commonutilslib.payutils.WxPayHelper;
import com.qw.commonutilslib.widget.ListItemView;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.R;
import com.qw.yjlive.login.PhoneLoginActivity;

/**
 * 设置：绑定手机号/微信、消息提醒、黑名单、关于、退出登录、注销账户
 */
public class MineSettingActivity extends BaseActivity {

    /**
     * Request code that matches the phone-binding result in onActivityResult.
     */
    private static final int bindPhoneRequestCode = 1001;

    private ListItemView bindPhoneItem;
    private ListItemView bindWxItem;
    private View logoutButton;
    private View deleteAccountView;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_setting;
    }

    @Override
    public void findView(View rootView) {
        bindPhoneItem = rootView.findViewById(R.id.liv_bind_phone);
        bindWxItem = rootView.findViewById(R.id.liv_bind_wx);
        logoutButton = rootView.findViewById(R.id.btn_logout);
        deleteAccountView = rootView.findViewById(R.id.tv_delete_account);
        Switch vibratorSwitch = rootView.findViewById(R.id.sw_vibrator);
        // Defaults to on when never set; each toggle is written at once, so there is no separate
        // save step.
        vibratorSwitch.setChecked(PreferenceStore.getDefault().getBoolean("key_vibrator_allowed", true));
        vibratorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.getDefault().putBoolean("key_vibrator_allowed", isChecked);
            }
        });
        // The block-list and about rows are not kept in fields, so onClick matches them by view id
        // and the other views by reference.
        setClickListeners(bindPhoneItem, bindWxItem, logoutButton, deleteAccountView,
                rootView.findViewById(R.id.liv_black_menu), rootView.findViewById(R.id.liv_about));
    }

    @Override
    public void initData() {
        updateBindViews();
        // The activity may be started with an openId already attached, so the WeChat result is
        // handled at creation as well as in onNewIntent.
        bindWechat(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bindWechat(intent);
    }

    private void updateBindViews() {
        UserDetailInfoBean userInfo = UserSessionManager.getInstance().getUserInfo();
        // Missing user info counts as unbound for both rows.
        boolean phoneBound = userInfo != null && userInfo.getIsPhone();
        boolean wxBound = userInfo != null && userInfo.getIsWx();
        // A bound phone shows its number and hides the arrow, since tapping a bound row does
        // nothing.
        bindPhoneItem.setRightTitleStr(phoneBound ? userInfo.getPhonenumber() : "未绑定");
        bindPhoneItem.setRightIconVisiable(!phoneBound);
        bindWxItem.setRightTitleStr(wxBound ? "已绑定" : "未绑定");
        bindWxItem.setRightIconVisiable(!wxBound);
    }

    @Override
    public void onClick(View v) {
        UserDetailInfoBean userInfo = UserSessionManager.getInstance().getUserInfo();
        int id = v.getId();
        if (v == bindPhoneItem) {
            // With null user info, neither binding flow starts.
            if (userInfo != null && !userInfo.getIsPhone()) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_from", MineSettingActivity.class.getSimpleName());
                jumpForResultWithBundle(PhoneLoginActivity.class, bundle, bindPhoneRequestCode);
            }
        } else if (v == bindWxItem) {
            if (userInfo != null && !userInfo.getIsWx()) {
                // 微信授权结果由 WXEntryActivity 带 openId 回到本页
                UserSessionManager.splashStyle = 1;
                WxPayHelper.getInstance().sendLoginRequest();
            }
        } else if (id == R.id.liv_black_menu) {
            jumpTo(BlackMenuActivity.class);
        } else if (id == R.id.liv_about) {
            jumpTo(AboutActivity.class);
        } else if (v == logoutButton) {
            DialogUtils.showConfirmDialog("确定要退出登录吗？", "取消", "退出", new TwoButtonListener() {
                @Override
                public void leftClick() {
                }

                @Override
                public void rightClick() {
                    apiClient.logout(new SessionEndCallback());
                }
            });
        } else if (v == deleteAccountView) {
            // Unlike the logout dialog, this one confirms with its left button, so leftClick makes
            // the delete call.
            DialogUtils.showUnregisterConfirmDialog(new TwoButtonListener() {
                @Override
                public void leftClick() {
                    apiClient.deleteAccount(new SessionEndCallback());
                }

                @Override
                public void rightClick() {
                }
            });
        }
    }

    private void bindWechat(Intent intent) {
        String openId = intent.getStringExtra("openId");
        // Intents without an openId, including ordinary launches, leave the screen unchanged.
        if (TextUtils.isEmpty(openId)) {
            return;
        }
        UserSessionManager.splashStyle = 0;
        LoginRequestBean requestBean = new LoginRequestBean();
        requestBean.setOpenId(openId);
        // The binding goes through authenticateUser with only the openId set on the request.
        apiClient.authenticateUser(requestBean, new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object data) {
                ToastUtils.show("微信绑定成功");
                refreshUserInfo();
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void refreshUserInfo() {
        apiClient.refreshUserDetail(new NetCallback() {
            @Override
            public void onResult(NetBaseResponseBean result) {
                // The rows are redrawn only after the detail request returns; onComplete does
                // nothing here.
                updateBindViews();
            }

            @Override
            public void onComplete(String message) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == bindPhoneRequestCode && resultCode == RESULT_OK) {
            // Only RESULT_OK reaches this line, and data must then carry "bind_phone_num". The
            // number shows at once, and the refreshed detail redraws the row afterwards.
            bindPhoneItem.setRightTitleStr(data.getStringExtra("bind_phone_num"));
            refreshUserInfo();
        }
    }

    /**
     * 退出登录/注销成功后清空会话回到登录页，登录页会退出环信、停止守护进程并删除推送别名
     */
    private class SessionEndCallback implements RetrofitApiClient.ResultCallback {
        @Override
        public void onNext(Object data) {
            // The session is cleared before the entry activity starts, so it opens signed out. The
            // new-task and clear-task flags drop this task's back stack, and finishAllActivities
            // closes the remaining screens.
            UserSessionManager.getInstance().clearSession();
            ActivityUtils.getInstance().startActivityByName(UserSessionManager.appChannel, null,
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ActivityUtils.getInstance().finishAllActivities();
        }

        @Override
        public void onError(String msg) {
            ToastUtils.show(msg);
        }

        @Override
        public void onComplete() {
        }
    }
}
