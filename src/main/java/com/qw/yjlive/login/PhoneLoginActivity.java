/*
 * Handles sign-in with a phone number and an SMS code, and also binds a phone number when the
 * screen is opened from the settings screen. findView binds the views, configures the countdown
 * button and attaches the listeners. The code button checks the number, starts a 120-second
 * countdown and requests an SMS; a successful reply is kept in smsResult, which holds the uuid.
 * The login button needs both fields and a stored smsResult, then either sends a bind request
 * through apiClient and returns the number to the caller, or passes a login request to
 * LoginPresenter. While a request runs the login button is not clickable; dismissLoadingDialog and
 * the request callbacks make it clickable again.
 */
package com.qw.yjlive.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.PhoneValidator;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.bean.GetSMSRequestBean;
import com.qw.commonutilslib.bean.LoginRequestBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.SMSResultBean;
import com.qw.commonutilslib.c.DebouncedClickListener;
import com.qw.commonutilslib.widget.CountDownTextView;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.R;
import com.qw.yjlive.mine_setting.MineSettingActivity;

import java.util.concurrent.TimeUnit;

public class PhoneLoginActivity extends BaseActivity {

    private Button loginButton;
    private CountDownTextView verifyCodeButton;
    private EditText phoneEdit;
    private EditText verifyEdit;
    /**
     * Code copied from the last successful SMS reply; the shown code reads it only to build the
     * toast for the one fixed number checked in requestSms.
     */
    private String verifyCode;
    private LinearLayout backLayout;
    private TextView titleView;

    /**
     * Null until an SMS request returns code 200. verifyCodeAndSubmit refuses to submit while it
     * is null, and both submit paths send its uuid with the typed code.
     */
    private SMSResultBean smsResult;

    /**
     * Holds the "extra_from" intent extra read in initData. When it equals MineSettingActivity's
     * simple name the screen binds a phone instead of logging in; a missing extra leaves it null,
     * which selects the login path.
     */
    private String fromSource;


    @Override
    public void findView(View view) {
        loginButton = (Button) view.findViewById(R.id.btn_phone_login);
        verifyCodeButton = (CountDownTextView) view.findViewById(R.id.tv_get_verify);
        phoneEdit = (EditText) view.findViewById(R.id.et_phone_num);
        verifyEdit = (EditText) view.findViewById(R.id.et_verify_num);
        backLayout = (LinearLayout) view.findViewById(R.id.ll_back);
        titleView = (TextView) view.findViewById(R.id.tv_head_title);
        // The countdown view is configured before setupListeners attaches the click handler that
        // starts it.
        setupCountDown();
        setupListeners();
    }

    private void setupListeners() {
        loginButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onViewClick() {
                // Blocks a second submit while one is pending. Every early return in
                // verifyCodeAndSubmit and every request outcome makes the button clickable again.
                setLoginClickable(false);
                verifyCodeAndSubmit();
            }
        });
        verifyCodeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onViewClick() {
                String phoneNum = readText(phoneEdit);
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.show("号码不能为空");
                    return;
                }
                if (PhoneValidator.isValidPhone(phoneNum)) {
                    // 2 * 60 = 120, read as seconds because setupCountDown sets TimeUnit.SECONDS.
                    // The countdown starts before the request is sent, so it runs even when the
                    // request fails.
                    verifyCodeButton.startCountDown(2 * 60);
                    setVerifyButtonEnabled(false);
                    requestSms(phoneNum);
                } else {
                    ToastUtils.show("手机号码错误");
                }
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // One watcher serves both fields because the button state depends on the two values
        // together.
        PhoneLoginActivity.LoginTextWatcher loginTextWatcher = new PhoneLoginActivity.LoginTextWatcher();
        phoneEdit.addTextChangedListener(loginTextWatcher);
        verifyEdit.addTextChangedListener(loginTextWatcher);
    }

    private void setLoginClickable(boolean clickable) {
        // The null check lets callbacks call this before findView has bound the button.
        if (loginButton != null) {
            loginButton.setClickable(clickable);
        }
    }

    /**
     * A failed login or binding ends by closing the loading dialog, so the button works again.
     */
    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        setLoginClickable(true);
    }

    private LoginPresenter presenter;

    private void verifyCodeAndSubmit() {
        // Values are trimmed here, so a field holding only spaces passes the text watcher, which
        // does not trim, but is rejected at this point with a toast.
        String username = readText(phoneEdit);
        String password = readText(verifyEdit);
        if (TextUtils.isEmpty(username)) {
            setLoginClickable(true);
            ToastUtils.show("手机号码不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            setLoginClickable(true);
            ToastUtils.show("请输入验证码");
            return;
        }
        // Without a successful SMS request there is no uuid to send, so the typed code is rejected
        // locally and no request is made.
        if(smsResult!=null){
            bindOrLogin();
        }else{
            setLoginClickable(true);
            ToastUtils.show("验证码错误,请重新输入");
            return;
        }

    }

    /**
     * 1.快速登录 2.从设置进来绑定手机号
     */
    private void bindOrLogin() {

        if (TextUtils.equals(MineSettingActivity.class.getSimpleName(), fromSource)) {
            bindPhoneWithSetting();
        } else {
            loginWithSmsCode();
        }


    }

    private void bindPhoneWithSetting() {
        // The dialog shown here is closed by onError or by handleResponse; onComplete makes the
        // login button clickable again.
        showLoadingDialog();
        LoginRequestBean requestBean = new LoginRequestBean();
        requestBean.setCode(readText(verifyEdit));
        requestBean.setUuid(smsResult.getUuid());
        requestBean.setUsername(readText(phoneEdit));
        apiClient.authenticateUser(requestBean, new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object o) {
                NetBaseResponseBean body = (NetBaseResponseBean) o;
                handleResponse(body);
            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
                ToastUtils.show(msg);
            }

            @Override
            public void onComplete() {
                setLoginClickable(true);
            }


            private void handleResponse(NetBaseResponseBean body) {
                // The body is not inspected. Any delivered response closes the dialog, returns the
                // trimmed number under "bind_phone_num" with RESULT_OK, and finishes the screen.
                dismissLoadingDialog();
                Intent intent = new Intent();
                intent.putExtra("bind_phone_num", readText(phoneEdit));
                setResult(RESULT_OK, intent);
                finish();
            }

        });

    }

    private void loginWithSmsCode() {
        LoginRequestBean requestBean = new LoginRequestBean();
        requestBean.setCode(readText(verifyEdit));
        requestBean.setUuid(smsResult.getUuid());
        requestBean.setUsername(readText(phoneEdit));
        // The fixed type "2" is set only on this path; the bind request leaves the type unset.
        requestBean.setType("2");

        // initData normally creates the presenter already; this creates it if the click arrives
        // first.
        if (presenter == null) {
            presenter = new LoginPresenter(this);
        }
        presenter.login(requestBean);
    }


    private void requestSms(String phoneNum) {
        GetSMSRequestBean requestBean = new GetSMSRequestBean();
        requestBean.setPhone(phoneNum);
        showLoadingDialog();
        apiClient.requestSmsCode(requestBean, new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object o) {
                NetBaseResponseBean<SMSResultBean> body = (NetBaseResponseBean<SMSResultBean>) o;
                handleResponse(body);
            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
                ToastUtils.show(msg);
            }

            @Override
            public void onComplete() {
                // onComplete closes the dialog after a success, because handleResponse does not
                // close it itself.
                setVerifyButtonEnabled(true);
                dismissLoadingDialog();
            }

            private void handleResponse(NetBaseResponseBean<SMSResultBean> body) {
                // The code is compared as the string "200". Any other code shows the server
                // message and leaves smsResult unchanged, so an earlier uuid can still be used.
                if (TextUtils.equals(body.getCode(), String.valueOf(200))) {
                    smsResult = body.getData();
                    verifyCode = smsResult.getVerifyCode();
                    String msg = "";
                    // The received code appears in the toast only for this one fixed number; every
                    // other number gets a plain success toast.
                    if ("19900000000".equals(readText(phoneEdit))) {
                        msg = "验证码是：" + verifyCode;
                    } else {
                        msg = "发送成功";
                    }

                    ToastUtils.show(msg);
                } else {
                    ToastUtils.show(body.getMsg());
                }
            }
        });
    }


    /**
     * Returns an empty string for an unbound field, so callers can test for emptiness without a
     * null check.
     */
    private String readText(EditText editText) {
        if (editText != null) {
            return editText.getText().toString().trim();
        }
        return "";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_phone_login;
    }

    @Override
    public void initData() {
        presenter = new LoginPresenter(this);

        // Runs after findView, because retitling the screen needs titleView to be bound already.
        Intent intent = getIntent();
        if (intent != null) {
            fromSource = intent.getStringExtra("extra_from");
            if (TextUtils.equals(MineSettingActivity.class.getSimpleName(), fromSource)) {
                titleView.setText("绑定手机号");
            }
        }
    }


    private class LoginTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text is not trimmed here, so "  " counts as filled for the button state even
            // though readText later treats it as empty.
            String strPhone = phoneEdit.getText().toString();
            String strCode = verifyEdit.getText().toString();
            boolean disabled = TextUtils.isEmpty(strPhone) || TextUtils.isEmpty(strCode);
            updateLoginButton(disabled);
        }
    }

    private void updateLoginButton(boolean disabled) {
        loginButton.setClickable(!disabled);
        // The background follows the same flag that sets clickability, so the look changes
        // whenever either field becomes empty or filled.
        loginButton.setBackgroundResource(disabled ? R.drawable.phone_login_enable_bg : R.drawable.phone_login_abled_bg);
    }

    private void setVerifyButtonEnabled(boolean enabled) {
        // Intentionally left empty.
    }

    private void setupCountDown() {
        // The button cannot be clicked during the countdown and does not keep counting after the
        // screen closes. The remaining time shows as plain seconds after the resend text.
        verifyCodeButton.setNormalText("发送验证码")
                .setCountDownText("重新发送", "s")
                .setKeepCountDownOnClose(false)
                .setClickableDuringCountDown(false)
                .setShowFormattedTime(false)
                .setTimeUnit(TimeUnit.SECONDS)
                .setOnCountDownStartListener(new CountDownTextView.OnCountDownStartListener() {
                    @Override
                    public void onCountDownStart() {
                    }
                })
                .setOnCountDownTickListener(new CountDownTextView.OnCountDownTickListener() {
                    @Override
                    public void onCountDownTick(long millisUntilFinished) {
                        // The tick callback only logs the remaining milliseconds; the view updates
                        // its own text.
                        LogUtils.debug("------", "onTick: " + millisUntilFinished);
                    }
                })
                .setOnCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
                    @Override
                    public void onCountDownFinish() {
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard when leaving so it does not stay open over the next screen.
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy so the activity no longer holds the countdown view.
        verifyCodeButton = null;
    }


}
