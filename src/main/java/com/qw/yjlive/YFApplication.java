/*
 * Boots the app process. In onCreate it stores the application instance, then starts crash
 * reporting, push, analytics and the IM client in a fixed order, and gives DemoHelper a logout
 * callback. Vendor push SDKs and OpenInstall start only when isMainProcess is true, while
 * initEaseUi makes its own process-name check. Every process then gets DaemonEnv context, activity
 * tracking through ActivityUtils and database setup. The lifecycle callbacks keep the
 * ActivityUtils stack and current activity up to date, and the logout path reads them back through
 * getTopActivity.
 */
package com.qw.yjlive;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.AppUtils;
import com.fm.openinstall.OpenInstall;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.hx.DemoHelper;
import com.hyphenate.easeui.hx.HMSPushHelper;
import com.hyphenate.easeui.hx.HxManager;
import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;
import com.hyphenate.push.PushListener;
import com.hyphenate.util.EMLog;
import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.c.PositiveNegativeListener;
import com.qw.commonutilslib.database.DatabaseManager;
import com.qw.commonutilslib.utils.ChannelUtils;
import com.qw.commonutilslib.utils.DeviceInfoUtils;
import com.sdk.keepbackground.work.DaemonEnv;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.Logger;

import java.util.List;

public class YFApplication extends Application {

    /**
     * Set in onCreate before any SDK call, so anything that reads it earlier gets null.
     */
    public static YFApplication instance;
    private EaseUI easeUI;

    /**
     * Makes initEaseUi set up EaseUI and EMClient at most once per process; it becomes true only
     * when EaseUI.init succeeds, so a failed init leaves it false.
     */
    private boolean easeInitialized = false;

    @Override
    public void onCreate() {
        // Installed first so classes in secondary dex files can be loaded by everything that
        // follows; on runtimes with native multidex this call does nothing.
        MultiDex.install(this);
        super.onCreate();
        instance = this;
        Utils.init(instance);
        // Runs in every process but returns at once unless the process name matches the package
        // name.
        initEaseUi();

        //Bugly 初始化
        CrashReport. setIsDevelopmentDevice(getApplicationContext(), false);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Each crash report carries the device id as user data.
        CrashReport.putUserData(this, "deviceId",DeviceInfoUtils.getDeviceId(this));

        //极光推送初始化
        JPushInterface.setDebugMode(true);
        JPushInterface.init(instance);
        //友盟初始化
        String channel;
        // When AppUtils.isAppDebug() returns true the analytics channel is the literal "debug";
        // otherwise it is the UMENG_CHANNEL meta-data value.
        if(AppUtils.isAppDebug()){
            channel = "debug";
        }else{
            channel = ChannelUtils.getMetaData("UMENG_CHANNEL");
        }
        // Runs only after the channel is chosen; page mode and crash capture are adjusted after
        // this init.
        UMConfigure.init(instance, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "");


        //页面统计
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        //关闭友盟自动捕获崩溃异常
        MobclickAgent.setCatchUncaughtExceptions(false);
        UMConfigure.setLogEnabled(true);

        // Read again regardless of AppUtils.isAppDebug(), so the log shows the manifest value even
        // when "debug" was passed to UMConfigure.
        String umeng_channel = ChannelUtils.getMetaData("UMENG_CHANNEL");
        Log.d("YFApplication", "onCreate: channel = "+ ChannelUtils.getChannel()+" , umeng_channel  = "+umeng_channel);

        // onPositive is empty, so only the negative outcome has an effect; that path runs the
        // logout steps below in order, and alias removal uses the activity on top of the
        // ActivityUtils stack as its Context.
        DemoHelper.getInstance().init(instance, new PositiveNegativeListener() {
            @Override
            public void onPositive() {

            }
            @Override
            public void onNegative() {
                //退出登录
                HxManager.getInstance().logOut(true);//退出环信
                UserSessionManager.getInstance().clearSession();//退出清空session 内存数据
                UserSessionManager.getInstance().setOnlineStatus("1");//下线清空在线状态
                DaemonEnv.sendStopWorkBroadcast(Utils.getApp());//停止守护进程
                //删除极光推送别名
                JPushInterface.deleteAlias(ActivityUtils.getInstance().getTopActivity(),0);
            }
        });

        // Push and install-attribution SDKs are registered only in the main process, so other
        // processes of the app skip them.
        if(isMainProcess()){
            initOptionalSdks();
            //集成唤醒SDK
            OpenInstall.init(instance);
            //华为推送
            HMSPushHelper.getInstance().initHMSAgent(instance);
            // 设置推送错误监听
            EMPushHelper.getInstance().setPushListener(new PushListener() {
                @Override
                public void onError(EMPushType pushType, long errorCode) {
                    // Push errors are only logged with their push type and code; nothing retries.
                    EMLog.e("PushClient",
                            "Push client occur a error: " + pushType + " - " + errorCode);
                }
            });
            //小米推送
            com.xiaomi.mipush.sdk.MiPushClient.registerPush(instance, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
            // SDK日志
            com.xiaomi.channel.commonutils.logger.LoggerInterface newLogger = new
                    com.xiaomi.channel.commonutils.logger.LoggerInterface() {
                        @Override
                        public void log(String content, Throwable t) {
                            Log.d("YFApplication",content,t);
                        }
                        @Override
                        public void log(String content) {
                            Log.d("YFApplication",content);
                        }
                    };
            // Routes the Xiaomi push SDK's log output to Logcat under the YFApplication tag, with
            // the throwable when one is given.
            Logger.setLogger(instance,newLogger);
            //vivo
            PushClient.getInstance(instance).initialize();
            // turnOnPush gets no callback, so whether enabling vivo push worked is not observed
            // here.
            PushClient.getInstance(instance).turnOnPush(null);

        }

        DaemonEnv.initContext(instance);

        // Registered in Application.onCreate, before any activity exists, so every activity this
        // process creates is tracked.
        registerLifecycleCallbacks();
        //初始化数据库
        DatabaseManager.getInstance().initDatabase(this);

        // Runs last, after the database is initialized, and stores in the static appChannel
        // whatever getLoginActivityName(true) returns.
        UserSessionManager.appChannel = UserSessionManager.getInstance().getLoginActivityName(true);
    }



    /**
     * Each created activity is pushed on the ActivityUtils stack and made current. A resumed one
     * becomes current again, so coming back from another screen updates it. A destroyed one is
     * passed to finishActivity. Started, paused, stopped and state-save events are ignored.
     */
    private void registerLifecycleCallbacks() {
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                ActivityUtils.getInstance().pushActivity(activity);
                ActivityUtils.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                ActivityUtils.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                ActivityUtils.getInstance().finishActivity(activity);
            }
        });
    }

    /**
     * Returns early when the process name is null, as when getProcessName finds no match, or
     * differs from the package name ignoring case. EaseUI.init must succeed before EMClient.init,
     * debug mode and the global providers run; easeUI keeps the instance.
     */
    private void initEaseUi() {

        String processAppName = getProcessName(android.os.Process.myPid());
        if (processAppName == null || !processAppName.equalsIgnoreCase(getPackageName())) {
            // 非主进程，直接返回
            return;
        }

        if (easeInitialized) {
            return;
        }
        EMOptions options = createEmOptions();

        if (EaseUI.getInstance().init(this, options)) {
            EMClient.getInstance().init(this, options);
            EMClient.getInstance().setDebugMode(true);
            //初始化easeui
            easeUI = EaseUI.getInstance();
            //设置全局监听
            HxManager.getInstance().setEaseUIProviders();
            easeInitialized = true;

        }
    }

    /**
     * Auto-login is on and read and delivery acks are off. Messages are ordered by local time.
     * Friend and group invitations are left to the user, and group messages are kept on leaving.
     * Chatroom owners may leave, and attachments and thumbnails transfer automatically.
     */
    private EMOptions createEmOptions() {
        EMOptions options = new EMOptions();
        //自动登录
        options.setAutoLogin(true);
        options.setRequireAck(false);
        options.setRequireDeliveryAck(false);
        // 不按照服务器时间排序
        options.setSortMessageByServerTime(false);
        // 不始终同意接受好友邀请
        options.setAcceptInvitationAlways(false);
        // 不自动同意加入群聊邀请
        options.setAutoAcceptGroupInvitation(false);
        options.setDeleteMessagesAsExitGroup(false);//退出群组时不删除群组消息
        //允许聊天室所有者离开
        options.allowChatroomOwnerLeave(true);
        //自动将消息附件上传到环信服务器
        options.setAutoTransferMessageAttachments(true);
        //自动下载附件类消息的缩略图
        options.setAutoDownloadThumbnail(true);
        return options;
    }


    /**
     * Scans this app's running processes for the pid and returns that process's name, or null when
     * none matches.
     */
    private String getProcessName(int pid) {
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            try {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Compares the process name with the package name exactly, unlike the case-insensitive check
     * in initEaseUi. It returns false when the pid is not listed, which skips the main-process
     * block in onCreate.
     */
    public boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return getApplicationInfo().packageName.equals(appProcess.processName);
            }
        }
        return false;
    }

    private void initOptionalSdks() {
    }
}
