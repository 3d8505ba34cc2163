/*
 * Runs a withdrawal screen. initData fires three independent requests, for the earnings summary,
 * the withdrawal records and the bound payout account, and each answer fills its own field or
 * view. Submitting parses the entered amount, checks it against the loaded balance and sends it
 * with the stored account name and code. A missing account or a server code "2" opens the binding
 * dialog instead, and binding in that mode clears the missing flag and resubmits. On success the
 * balance is reduced locally, the summary and records are fetched again, and the new balance is
 * returned to the caller through setResult.
 */
package com.qw.yjlive.mine_setting;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.StatusBarUtils;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.adapter.WithdrawLogAdapter;
import com.qw.commonutilslib.adapter.holder.HolderAdapterFactory;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.BindAlipayRequestBean;
import com.qw.commonutilslib.bean.InviteTotalAwardBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.QueryAlipayResultBean;
import com.qw.commonutilslib.bean.WithdrawRecordBean;
import com.qw.commonutilslib.dialog.BindAlipayDialog;
import com.qw.commonutilslib.utils.StringUtils;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.R;

public class WithdrawActivity extends BaseActivity {

    private WithdrawLogAdapter logAdapter;

    private FrameLayout topTitleLayout;
    private TextView inviteNumberView;
    private TextView inviteEarningsView;
    private EditText withdrawMoneyInput;
    private RecyclerView recordList;
    private TextView modifyAccountView;
    /**
     * Account whose name and code submitWithdrawal sends; null until loadAlipayAccount returns
     * data or the binding dialog succeeds.
     */
    private QueryAlipayResultBean alipayAccount;
    /**
     * Holds the balance that submitWithdrawal checks against; while it is null, every submission
     * is refused.
     */
    private InviteTotalAwardBean inviteAward;
    /**
     * True only after loadAlipayAccount got a response without data. It starts false, so a
     * submission made before that response proceeds with a null name and code.
     */
    private boolean accountMissing = false;

    @Override
    public void findView(View view) {
        // Pans the window instead of resizing it when the keyboard opens, so the focused amount
        // field stays in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        topTitleLayout = view.findViewById(R.id.fl_top_title);
        // Because isFitsSystemWindows returns false, the title bar grows by the status-bar height
        // and is padded by the same amount so its content stays below the status bar; e.g. 48 px
        // plus a 24 px status bar gives 72 px with 24 px top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getAppContext());
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) topTitleLayout.getLayoutParams();
            lp.height += statusBarHeight;
            topTitleLayout.setLayoutParams(lp);
            topTitleLayout.setPadding(0, statusBarHeight, 0, 0);
        }
        inviteNumberView = view.findViewById(R.id.tv_invite_number);
        inviteEarningsView = view.findViewById(R.id.tv_invite_earnings);
        withdrawMoneyInput = view.findViewById(R.id.et_withdraw_money);
        recordList = view.findViewById(R.id.recycler);
        modifyAccountView = view.findViewById(R.id.tv_modify_account);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.btn_withdraw).setOnClickListener(this);
        view.findViewById(R.id.iv_withdraw_explain).setOnClickListener(this);
        view.findViewById(R.id.tv_modify_account).setOnClickListener(this);
        recordList.setLayoutManager(new LinearLayoutManager(this));
        // The string key selects the adapter from the factory, and the cast requires it to be a
        // WithdrawLogAdapter.
        logAdapter = (WithdrawLogAdapter) HolderAdapterFactory.getInstance().createAdapter("WithDrawLogHolder");
        recordList.setAdapter(logAdapter);
    }

    @Override
    public void initData() {
        // The three requests do not wait for each other, and their answers may arrive in any
        // order.
        loadInviteAward();
        loadWithdrawRecords();
        loadAlipayAccount();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_withdraw_new;
    }

    @Override
    public boolean isKeyboardEnabled() {
        return false;
    }

    private void loadInviteAward() {
        RetrofitApiClient.getInstance().getInviteTotalAward(new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object o) {
                handleResult((NetBaseResponseBean) o);
            }

            public void handleResult(NetBaseResponseBean<InviteTotalAwardBean> result) {
                if (result.getData() != null) {
                    inviteAward = result.getData();
                    inviteNumberView.setText(inviteAward.getShareCount());
                    inviteEarningsView.setText(inviteAward.getBalance());
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void loadWithdrawRecords() {
        RetrofitApiClient.getInstance().getWithdrawRecords(new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object o) {
                handleResult((NetBaseResponseBean) o);
            }

            public void handleResult(NetBaseResponseBean<BaseInnerBean<WithdrawRecordBean>> result) {
                if (result.getData() != null) {
                    // A response without data leaves the current list as it is.
                    logAdapter.setRecords(result.getData().getRows());
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_withdraw:
                submitWithdrawal();
                break;
            case R.id.iv_withdraw_explain:
                DialogUtils.showWithdrawExplainDialog();
                break;
            case R.id.tv_modify_account:
                bindOrModifyAlipay(false);
                break;
        }
    }

    private void submitWithdrawal() {

        if (accountMissing) {
            bindOrModifyAlipay(true);
            return;
        } else {
            String withdrawMoney = withdrawMoneyInput.getText().toString().trim();
            // parseAmount turns unparsable text into 0, so "abc", "0" and "0.00" all get the same
            // prompt as an empty field.
            if (TextUtils.isEmpty(withdrawMoney) || parseAmount(withdrawMoney) == 0) {
                ToastUtils.show("请输入提现金额");
            } else {
                double withdraw = Double.parseDouble(withdrawMoney);
                // An unloaded summary (null inviteAward) is refused with the same message as an
                // amount above the balance; e.g. 50 against a balance of "30" is refused.
                if (inviteAward == null || withdraw > Double.parseDouble(inviteAward.getBalance())) {
                    ToastUtils.show("提现金额不能大于推广收益");
                    return;
                }
                double alipayBalance = withdraw;
                String alipayName = null;
                String alipayCode = null;
                if (alipayAccount != null) {
                    alipayName = alipayAccount.getAlipayName();
                    alipayCode = alipayAccount.getAlipayCode();
                }
                // Copied into a final local so the anonymous callback can read it.
                final double finalBalance = alipayBalance;
                RetrofitApiClient.getInstance().submitWithdraw(alipayName, alipayCode, alipayBalance, new RetrofitApiClient.ResultCallback() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((NetBaseResponseBean) o);
                    }

                    public void handleResult(NetBaseResponseBean result) {
                        // Code "2" opens the binding dialog in rebinding mode; any other code is
                        // handled as a success.
                        if (StringUtils.contentEquals("2", result.getCode())) {
                            bindOrModifyAlipay(true);
                        } else {
                            ToastUtils.show("已成功提交  2个工作日内完成审核！");
                            // Deducts locally for immediate display before the refetch. "100.5"
                            // minus 30 becomes "70.5", while "100" minus 30 shows "70.0" until
                            // loadInviteAward replaces it.
                            inviteAward.setBalance(String.valueOf(Double.parseDouble(inviteAward.getBalance()) - finalBalance));
                            inviteEarningsView.setText(inviteAward.getBalance());
                            loadInviteAward();
                            loadWithdrawRecords();
                            Intent intent = new Intent();
                            intent.putExtra("balance", inviteAward.getBalance());
                            setResult(RESULT_OK, intent);
                        }
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(String msg) {
                        dismissLoadingDialog();
                        ToastUtils.show(msg);
                    }
                });
            }
        }
    }

    private static double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The dialog is seeded with the current account, which may be null. In rebinding mode a
     * success replaces the account with a new bean, clears accountMissing and calls
     * submitWithdrawal at once, before the fields below are copied in, so that call reads the new
     * bean's unset values. The copy runs in both modes whenever the dialog supplies a request
     * bean.
     */
    private void bindOrModifyAlipay(final boolean isRebinding) {
        DialogUtils.showAlipayResultDialog(alipayAccount,
                new BindAlipayDialog.BindAlipayCallback() {
                    @Override
                    public void onBindSuccess(BindAlipayRequestBean alipayRequestBean) {
                        ToastUtils.show("提现账号修改成功");
                        if (isRebinding) {
                            alipayAccount = new QueryAlipayResultBean();
                            accountMissing = false;
                            submitWithdrawal();
                        }
                        if (alipayRequestBean != null) {
                            // No account was loaded yet when the user edits it directly
                            if (alipayAccount == null) {
                                alipayAccount = new QueryAlipayResultBean();
                            }
                            alipayAccount.setAlipayCode(alipayRequestBean.getAlipayCode());
                            alipayAccount.setAlipayName(alipayRequestBean.getAlipayName());
                            alipayAccount.setAlipayPhone(alipayRequestBean.getAlipayPhone());
                        }
                    }
                });
    }

    private void loadAlipayAccount() {
        RetrofitApiClient.getInstance().getAlipayQueryResult(new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object o) {
                handleResult((NetBaseResponseBean) o);
            }

            public void handleResult(NetBaseResponseBean<QueryAlipayResultBean> result) {
                QueryAlipayResultBean alipayData = result.getData();
                // A response without data marks the account missing but keeps any earlier
                // alipayAccount; an error leaves both fields unchanged.
                accountMissing = alipayData == null;
                if (!accountMissing) {
                    alipayAccount = alipayData;
                }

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
}
