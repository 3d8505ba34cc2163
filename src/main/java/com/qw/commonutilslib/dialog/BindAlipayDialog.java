/*
 * Modal dialog that collects an Alipay name, account, phone number and SMS code and submits them
 * to bind the account. The constructor keeps the prefill data and callback; onCreate sizes the
 * window, inflates the layout, and then initViews binds the inputs and fills them in. The
 * verify-code button starts a countdown and requests an SMS. The confirm button checks the four
 * fields and calls bindAlipay, and a 200 response passes the request to the callback and dismisses
 * the dialog. Both requests share one loading dialog that is created on first use, and dismissing
 * clears the callback and the countdown button.
 */
package com.qw.commonutilslib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.blankj.utilcode.util.ActivityUtils;
import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.PhoneValidator;
import com.qw.commonutilslib.R;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.BindAlipayRequestBean;
import com.qw.commonutilslib.bean.GetSMSRequestBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.QueryAlipayResultBean;
import com.qw.commonutilslib.bean.SMSResultBean;
import com.qw.commonutilslib.net.NetworkChecker;
import com.qw.commonutilslib.utils.ScreenUtils;
import com.qw.commonutilslib.widget.CountDownTextView;

import java.util.concurrent.TimeUnit;

public class BindAlipayDialog extends Dialog implements View.OnClickListener {

    private EditText nameInput;
    private EditText accountInput;
    private EditText phoneInput;
    private EditText verifyCodeInput;

    private CountDownTextView verifyCodeButton;
    /**
     * Prefill source. When it is non-null, its id is also sent with the bind request; otherwise
     * the request carries no id.
     */
    private QueryAlipayResultBean alipayInfo;

    public interface BindAlipayCallback {
        void onBindSuccess(BindAlipayRequestBean bindInfo);
    }
    /**
     * Cleared on dismiss, so a bind response that arrives later finds it null and is not
     * forwarded.
     */
    private BindAlipayCallback callback;

    private String verifyCode;

    public BindAlipayDialog(Context context, QueryAlipayResultBean info, BindAlipayCallback callback) {
        super(context, R.style.BottomSheetEdit);
        this.alipayInfo = info;
        this.callback = callback;
        // Kept in a field because inflateContentView uses it to inflate the layout and
        // setupCountDown uses it to look up colors.
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // ADJUST_RESIZE lets the window shrink above the soft keyboard, and STATE_HIDDEN keeps the
        // keyboard closed when the dialog opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // A fully transparent window background, so only the inflated layout itself is visible.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // requestFeature must run before setContentView, because the framework throws if a feature
        // is requested after content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 72% of the real screen width, truncated to an int: a 1080-pixel screen
        // gives 777 pixels.
        lp.width = (int) (0.72f * ScreenUtils.getRealWidth());
        window.setAttributes(lp);
        // The order matters: initViews reads contentView, and only inflateContentView assigns it.
        setContentView(inflateContentView());
        initViews();
    }

    void initViews() {

        nameInput = contentView.findViewById(R.id.et_zfb_name);
        accountInput = contentView.findViewById(R.id.et_zfb_account);
        phoneInput = contentView.findViewById(R.id.et_bind_phone_num);
        verifyCodeInput = contentView.findViewById(R.id.et_phone_verify_code);
        verifyCodeButton = contentView.findViewById(R.id.tv_get_verify_num);

        // Without prefill data the inputs start empty, and the verify-code input is never
        // prefilled.
        if (alipayInfo != null) {
            String name = alipayInfo.getAlipayName();
            String phoneNum = alipayInfo.getAlipayPhone();
            String account = alipayInfo.getAlipayCode();
            nameInput.setText(name);
            accountInput.setText(account);
            phoneInput.setText(phoneNum);
        }

        setupCountDown();

        // Neither the back key nor a tap outside closes the dialog, so only the cancel button or a
        // successful bind dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        verifyCodeButton.setOnClickListener(this);

        // Runs on every dismiss, whether it comes from cancel or from a successful bind.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (verifyCodeButton != null) {
                    verifyCodeButton = null;
                }
                if (callback != null) {
                    callback = null;
                }
            }
        });

    }

    View contentView;
    public Context context;
    View inflateContentView() {
        // Inflated with a null parent, so the layout's root layout attributes are not applied, and
        // the window width set in onCreate decides the size.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_withdraw, null);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {//取消
            dismiss();

        } else if (v.getId() == R.id.btn_confirm) {//确定
            submitBinding();

        } else if (v.getId() == R.id.tv_get_verify_num) {//获取验证码
            requestVerifyCode();

        }
    }

    /**
     * The fields are checked in the order name, account, phone, code. The first empty one shows a
     * toast and nothing is sent, and input made only of spaces counts as empty because readText
     * trims it.
     */
    private void submitBinding() {
        String name = readText(nameInput);
        String account = readText(accountInput);
        String phone = readText(phoneInput);
        String verifyCode = readText(verifyCodeInput);
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("");
            return;
        }
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show("");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.show("请输入手机验证码");
            return;
        }

        // The loading dialog is hidden in handleResponse or onError, because onComplete does
        // nothing here.
        showLoading();

        BindAlipayRequestBean request = new BindAlipayRequestBean();
        if (alipayInfo != null) {
            request.setId(String.valueOf(alipayInfo.getId()));
        }
        request.setAlipayName(name);
        request.setAlipayPhone(phone);
        request.setAlipayCode(account);
        request.setCode(verifyCode);
        RetrofitApiClient.getInstance().bindAlipay(request, new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object result) {
                handleResponse((NetBaseResponseBean) result);
            }

            public void handleResponse(NetBaseResponseBean response) {
                hideLoading();
                // The code is compared as a string with 200. Any other code keeps the dialog open
                // and shows the server message.
                if (!TextUtils.equals(response.getCode(), String.valueOf(200))) {
                    ToastUtils.show(response.getMsg());
                    return;
                }
                if (callback != null) {
                    // The callback receives the same request object that was sent, so it sees the
                    // trimmed values the user entered.
                    callback.onBindSuccess(request);
                }
                dismiss();
            }

            @Override
            public void onError(String error) {
                hideLoading();
                ToastUtils.show(error);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * The countdown starts before the SMS request is made and keeps running whatever the request
     * returns.
     */
    private void requestVerifyCode() {
        String phoneNum = readText(phoneInput);
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.show("号码不能为空");
        } else if (PhoneValidator.isValidPhone(phoneNum)) {
            // 120 units, read as seconds because setupCountDown sets TimeUnit.SECONDS, which gives
            // two minutes.
            verifyCodeButton.startCountDown(60*2L);
            sendSmsCode(phoneNum);
        } else {
            ToastUtils.show("手机号码错误");
        }
    }

    private void sendSmsCode(String phone) {
        GetSMSRequestBean requestBean = new GetSMSRequestBean();
        requestBean.setPhone(phone);
        showLoading();
        RetrofitApiClient.getInstance().sendEarningsSmsCode(requestBean, new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object result) {
                handleResponse((NetBaseResponseBean<SMSResultBean>) result);
            }

            public void handleResponse(NetBaseResponseBean<SMSResultBean> response) {
                // On a 200 response the code from the response data is kept in the verifyCode
                // field; any other code shows the server message.
                if (TextUtils.equals(response.getCode(), String.valueOf(200))) {
                    SMSResultBean verifyCodeData = response.getData();
                    verifyCode = verifyCodeData.getVerifyCode();
                    String phoneNumber = readText(phoneInput);
                    ToastUtils.show("".equals(phoneNumber) ? "" + verifyCode : "");
                } else {
                    ToastUtils.show(response.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                // onError and onComplete both hide the loading dialog, so handleResponse does not
                // need to.
                hideLoading();
                ToastUtils.show(msg);
            }

            @Override
            public void onComplete() {
                hideLoading();
            }

        });
    }


    private void setupCountDown() {
        // The button cannot be clicked while it counts down, so no second SMS request can start
        // until the countdown ends.
        verifyCodeButton.setNormalText("").setCountDownText("", "")
                .setEndingColor(context.getResources().getColor(R.color.base_color_pink_10))
                .setCountdownColor(context.getResources().getColor(R.color.base_color_gray_31))
                .setClickableDuringCountDown(false)
                .setShowFormattedTime(false)
                .setKeepCountDownOnClose(false)
                .setTimeUnit(TimeUnit.SECONDS)
                .setOnCountDownStartListener(new CountDownTextView.OnCountDownStartListener() {
                    @Override
                    public void onCountDownStart() {
                    }
                }).setOnCountDownTickListener(new CountDownTextView.OnCountDownTickListener() {
                    @Override
                    public void onCountDownTick(long millisUntilFinished) {
                        LogUtils.log("------", "onTick: " + millisUntilFinished);
                    }
                }).setOnCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
                    @Override
                    public void onCountDownFinish() {
                    }
                });
    }

    /**
     * Handles a null view and trims the text, so a missing view and blank input both give an empty
     * string.
     */
    private String readText(EditText tv) {
        return tv == null ? "" : tv.getText().toString().trim();
    }

    /**
     * Created once, bound to the activity on top at the first showLoading, and reused after that.
     */
    public LoadingDialog loadingDialog;

    public void showLoading() {
        // With no network the loading dialog is not shown at all. The request still goes out, and
        // hideLoading then finds nothing showing.
        if (!NetworkChecker.isConnected(Utils.getApp())) {
            return;
        }

        if (loadingDialog == null) {
            Activity currentActivity = ActivityUtils.getTopActivity();
            loadingDialog = new LoadingDialog(currentActivity);

        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Unwraps the dialog's context one level. It dismisses only when that base context is
            // an activity that is neither finishing nor destroyed; otherwise the loading dialog
            // stays as it is.
            Context context = ((ContextWrapper)loadingDialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed())
                    loadingDialog.dismiss();
            }
        }
    }

}
