/*
 * An invite summary screen with a back arrow, the invite count, the earnings and five tappable
 * entries that onClick routes by view id. initData fetches the totals and writes them into the two
 * text views. Errors are ignored, so the views keep their text. Withdrawal is opened for a result
 * with request code 1001. onActivityResult uses that code to show the returned balance and then
 * fetch the totals again.
 */
package com.qw.yjlive.mine_setting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.StringUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.InviteTotalAwardBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.R;

public class MyInviteActivity extends BaseActivity {

    private FrameLayout titleLayout;

    private TextView inviteNumberView;
    private TextView earningsView;

    @Override
    public void findView(View contentView) {
        titleLayout = (FrameLayout) contentView.findViewById(R.id.fl_top_title);
        contentView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // isFitsSystemWindows returns false here, so on KITKAT and later the title bar is made
        // taller by the status-bar height and padded down by the same amount. Example: a 48 px bar
        // under a 24 px status bar becomes 72 px with 24 px top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StringUtils.getStatusBarHeight(getAppContext());
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleLayout.getLayoutParams();
            params.height += statusBarHeight;
            titleLayout.setLayoutParams(params);
            titleLayout.setPadding(0, statusBarHeight, 0, 0);
        }

        inviteNumberView = (TextView) contentView.findViewById(R.id.tv_invite_number);
        earningsView = (TextView) contentView.findViewById(R.id.tv_invite_earnings);

        // The activity itself is the click listener for all five views; onClick dispatches on the
        // view id.
        contentView.findViewById(R.id.item_earnings_withdraw).setOnClickListener(this);
        contentView.findViewById(R.id.item_award_detail).setOnClickListener(this);
        contentView.findViewById(R.id.item_invite_user).setOnClickListener(this);
        contentView.findViewById(R.id.item_invite_anchor).setOnClickListener(this);
        contentView.findViewById(R.id.btn_invite).setOnClickListener(this);
    }

    @Override
    public void initData() {
        RetrofitApiClient.getInstance().getInviteTotalAward(new RetrofitApiClient.ResultCallback<NetBaseResponseBean<InviteTotalAwardBean>>() {
            @Override
            public void onNext(NetBaseResponseBean<InviteTotalAwardBean> dataBean) {
                // The views are written only when the payload is non-null; otherwise they keep
                // their current text.
                if (dataBean.getData() != null) {
                    InviteTotalAwardBean awardBean = dataBean.getData();
                    inviteNumberView.setText(awardBean.getShareCount());
                    earningsView.setText(awardBean.getBalance());
                }
            }

            @Override
            public void onComplete() {
            }

            // Failures are silent, so the counts keep whatever was shown before.
            @Override
            public void onError(String e) {
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_invite;
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_invite:
                // open the invite page with the current user's id as share id
                String url = "http://share.example/xytg/share/redPacket?shareId="
                        + UserSessionManager.getInstance().getUserInfo().getUserId();
                // Opens the page with a visible title and passes the activity's class name as the
                // third argument.
                UserSessionManager.getInstance().openWebPageWithImmersionBar("邀请赚钱", url, "MyInviteActivity", true);
                break;
            case R.id.item_earnings_withdraw:
                // 1001 must match the request code checked in onActivityResult, or the returned
                // balance is never shown.
                jumpForResult(WithdrawActivity.class, 1001);
                break;
            case R.id.item_award_detail:
                jumpTo(AwardDetailActivity.class);
                break;
            case R.id.item_invite_user:
                jumpTo(InviteUserListActivity.class);
                break;
            case R.id.item_invite_anchor:
                // Uses the same list screen as the user entry; the two are told apart only by the
                // isInviteAnchor extra, set to true here.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isInviteAnchor", true);
                jumpToWithBundle(InviteUserListActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result other than RESULT_OK changes nothing on screen.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1001:
                if (intent == null) {
                    return;
                }

                // A non-empty returned balance is shown at once; initData then fetches again and
                // overwrites both counts if the request succeeds.
                String balance = intent.getStringExtra("balance");
                if (!TextUtils.isEmpty(balance)) {
                    earningsView.setText(balance);
                }
                initData();
                break;
        }
    }

}
