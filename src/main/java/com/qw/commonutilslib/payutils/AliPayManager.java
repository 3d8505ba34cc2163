/*
 * Starts an Alipay app payment on a background thread and turns the SDK's result map into a UI
 * action on the main thread. pay() runs PayTask.payV2 against the current top activity, then posts
 * the result to resultHandler as message 1. The handler opens AliPayEntryActivity, which it finds
 * by class name at runtime, and passes a boolean extra that says whether the payment succeeded.
 * Message 2 shows a dialog for an authorization result. Access goes through a lazily created
 * singleton.
 */
package com.qw.commonutilslib.payutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.R;

import java.util.Map;

/**
 * @dec 支付宝支付
 */
public class AliPayManager {
    
    private static String appId = "";
    
    private static String pid = "";
    
    private static String targetId = "";
    
    private static String privateKey = "";
    
    private static String publicKey = "";
    
    private AliPayManager() {
    }
 
    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each building one.
     */
    public static AliPayManager getInstance() {
        if (instance == null) {
            synchronized (AliPayManager.class) {
                if (instance == null) {
                    instance = new AliPayManager();
                }
            }
        }
        return instance;
    }
    
    private static AliPayManager instance;

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of whichever
     * thread first calls getInstance. Results reach the UI thread only if that first call happens
     * there.
     */
    private Handler  resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The activity is looked up when the result arrives, not when pay started, so it is
            // whatever screen is on top at that moment.
            Activity activity = ActivityUtils.getInstance().getTopActivity();
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only resultStatus "9000" counts as success. Every other status opens the
                    // same screen with the extra set to false.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付宝支付成功！
                        try {
                            // The target activity is loaded by name, so this library compiles
                            // without it. If the class is absent, the exception is only printed
                            // and no screen opens.
                            Class<?> aClass = Class.forName("com.qw.yjlive.AliPayEntryActivity");
                            Intent intent = new Intent(activity, aClass);
                            intent.putExtra("a_li_play_result", true);
                            activity.startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        //支付宝支付失败！
                        try {
                            Class<?> aClass = Class.forName("com.qw.yjlive.AliPayEntryActivity");
                            Intent intent = new Intent(activity, aClass);
                            intent.putExtra("a_li_play_result", false);
                            activity.startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case 2: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    String resultCode = authResult.getResultCode();
                    // Success needs both resultStatus "9000" and resultCode "200". The dialog text
                    // appends the AuthResult's string form to the localized label.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(resultCode, "200")) {
                        showMessageDialog(activity, activity.getResources().getString(R.string.auth_success) + authResult);
                    } else {
                        showMessageDialog(activity, activity.getResources().getString(R.string.auth_failed) + authResult);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 原生显示对话框
     */
    private static void showMessageDialog(Context context, String message){
        showDialog(context, message, null);
    }
    /**
     * The confirm button has a null listener, so it only closes the dialog, and the optional
     * dismiss listener runs afterwards.
     */
    private static void showDialog(Context context ,String message, DialogInterface.OnDismissListener onDismissListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismissListener)
                .show();
    }
    
    /**
     * @dec 支付宝支付
     *
     */
    public void pay(final String orderInfo) {
        try {
            // payV2 blocks until the payment UI returns, so it runs on a new thread. The result
            // map then travels to resultHandler in a Message with what = 1.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    Activity activity = ActivityUtils.getInstance().getTopActivity();
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Log.i("msp", result.toString());
                    
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    resultHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
