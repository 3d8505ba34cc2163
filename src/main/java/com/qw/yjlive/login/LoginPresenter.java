/*
 * Runs the account login. It sends the request through RetrofitApiClient while a loading dialog is
 * shown. On success it stores the returned profile, secretary settings and token in
 * UserSessionManager and preferences, signs the user into the IM service, reports new-user
 * analytics, and opens either sex selection or the home screen. The dialog stays up until
 * navigateAfterLogin, the missing-profile branch or onError dismisses it, so the activity passed
 * in must still be usable when the response arrives.
 */
package com.qw.yjlive.login;

import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.fm.openinstall.OpenInstall;
import com.hyphenate.easeui.hx.HxManager;
import com.qw.commonutilslib.BuglyReporter;
import com.qw.commonutilslib.PreferenceStore;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.LoginRequestBean;
import com.qw.commonutilslib.bean.LoginResultBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.c.SimpleResultListener;
import com.qw.commonutilslib.database.UserDetailInfoManager;
import com.qw.commonutilslib.utils.StringUtils;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.home.HomeActivity;
import com.umeng.analytics.MobclickAgent;

public class LoginPresenter {
    private BaseActivity activity;

    public LoginPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    public void login(LoginRequestBean requestBean) {
        // The request is changed by bindRelationship before the loading dialog appears and the
        // call is sent.
        requestBean.bindRelationship();
        activity.showLoadingDialog();
        RetrofitApiClient.getInstance().login(requestBean, new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object data) {
                // The response is cast unchecked to a LoginResultBean wrapper. onComplete does
                // nothing, so the dialog closes only if handleLoginResult reaches one of its
                // dismiss calls.
                handleLoginResult((NetBaseResponseBean<LoginResultBean>) data);
            }

            @Override
            public void onError(String msg) {
                // On a failed request the dialog is dismissed and the message is shown as a toast;
                // no session state is touched.
                activity.dismissLoadingDialog();
                ToastUtils.show(msg);
            }

            @Override
            public void onComplete() {
            }

            public void handleLoginResult(NetBaseResponseBean<LoginResultBean> result) {
                // The three install-attribution preferences are reset on every successful
                // response, before the body is examined, even when the profile later turns out to
                // be missing.
                PreferenceStore.getDefault().putString("key_install_superior_id_wx", "");
                PreferenceStore.getDefault().putString("key_install_group_id_wx", "");
                PreferenceStore.getDefault().putString("key_install_share_user_id_wx", "");
                LoginResultBean loginResult = result.getData();
                UserDetailInfoBean responseUserDetail = loginResult.getUserVo();
                // The profile is saved and given the notice and reply flags from the outer result
                // only when it is present; the secretary state below is stored either way.
                if (responseUserDetail != null) {
                    UserDetailInfoManager.getInstance().saveUserDetail(responseUserDetail, 1);
                    responseUserDetail.setIntimateNotice(loginResult.getIntimateNotice());
                    responseUserDetail.setShowCurrencyNumber(loginResult.getShowCurrencyNumber());
                    responseUserDetail.setComplainNotice(loginResult.getComplainNotice());
                    responseUserDetail.setVipReplyPriority(loginResult.getVipPriorityReply());
                    UserSessionManager.maxRetryCount = responseUserDetail.getRefreshTime();
                    UserSessionManager.realNameVerified = responseUserDetail.isVipReplyPriority();
                }
                UserSessionManager.muteEnabled = loginResult.isSecretary();
                UserSessionManager.getInstance().setTargetUserId(loginResult.getSecretaryId());
                PreferenceStore.getDefault().putBoolean("key_is_secretary", loginResult.isSecretary());
                PreferenceStore.getDefault().putLong("key_secretary_id", loginResult.getSecretaryId());

                final UserDetailInfoBean detail = loginResult.getUserVo();
                // This is a second check on the same getUserVo value. Without a profile the method
                // reports, dismisses the dialog and stops, so no IM sign-in, token storage or
                // navigation happens.
                if (detail == null) {
                    BuglyReporter.reportException("login result userInfo is null !!!");
                    activity.dismissLoadingDialog();
                    ToastUtils.show("获取信息失败，请重新登录");
                    return;
                }
                if (StringUtils.isEmptyOrNull(detail.getImAccount())) {
                    BuglyReporter.reportException("login result imAccount is null !!!");
                }

                // Navigation does not depend on this listener. The JPush alias is set to the IM
                // account only on success, and failure is ignored.
                HxManager.getInstance().signIn(activity, detail.getImAccount(),
                        detail.getImPassword(), new SimpleResultListener() {
                            @Override
                            public void onSuccess() {
                                JPushInterface.setAlias(Utils.getContext(), 0, detail.getImAccount());
                            }

                            @Override
                            public void onFail() {
                            }
                        });
                UserSessionManager.getInstance().setUserInfo(detail);
                UserSessionManager.getInstance().setUserToken(loginResult.getToken());

                // OpenInstall registration is reported only for a new account that also has a
                // superior id.
                if (loginResult.isHasSuperiorId() && loginResult.isIsNew()) {
                    OpenInstall.reportRegister();
                }

                if (loginResult.isIsNew()) {
                    MobclickAgent.onProfileSignIn(UserSessionManager.getInstance().getUserIdString());
                }

                // New accounts always go to sex selection. An existing account goes there only
                // when its sex field is "2"; for example, isNew false with sex "1" gives false and
                // opens HomeActivity.
                boolean sexSelect = loginResult.isIsNew()
                        || TextUtils.equals("2", loginResult.getSex());
                navigateAfterLogin(sexSelect);
            }
        });
    }

    private void navigateAfterLogin(boolean sexSelect) {
        activity.dismissLoadingDialog();
        if (sexSelect) {
            activity.jumpTo(SexSelectActivity.class);
        } else {
            Intent intent = new Intent(activity, HomeActivity.class);
            // NEW_TASK together with CLEAR_TASK starts home as the root of a fresh task, which
            // drops the login screens from the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }
}
