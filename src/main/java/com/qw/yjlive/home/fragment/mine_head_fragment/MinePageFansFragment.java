/*
 * Shows the current user's fan list from the server, with an empty-state view and, for female
 * non-VIP users, a bottom banner that opens VIP purchase. Tapping a fan's name opens their detail
 * page and selecting a fan starts a call, but both pass the same gate: the user must be VIP or an
 * anchor. Otherwise a non-male user is offered anchor certification and a male user is told to
 * become VIP. The list loads on first build, on each setMenuVisibility call and on
 * pull-to-refresh; load-more only stops its spinner.
 */
package com.qw.yjlive.home.fragment.mine_head_fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.adapter.MinePageFansVisitorAdapter;
import com.qw.commonutilslib.bean.AttentionUserListBean;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.c.TargetListener;
import com.qw.commonutilslib.c.TwoButtonListener;
import com.qw.yjlive.AnchorDetailActivity;
import com.qw.yjlive.R;
import com.qw.yjlive.home.fragment.BaseFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

public class MinePageFansFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private MinePageFansVisitorAdapter<AttentionUserListBean> adapter;
    private View emptyView;
    private TextView bottomTips;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_page_fans;
    }

    @Override
    protected void initView() {
        bottomTips = rootView.findViewById(R.id.tv_bottom_tips);

        // Male users never see the banner; female users see it only when not VIP.
        if (UserSessionManager.getInstance().isFemaleUser()) {
            boolean isVipLevel = UserSessionManager.getInstance().isVipLevel();
            // 不是VIP时显示底部VIP提醒
            bottomTips.setVisibility(isVipLevel ? View.GONE : View.VISIBLE);
        } else {
            bottomTips.setVisibility(View.GONE);
        }

        // The banner sends the user to VIP purchase with "MineHeadFragmentActivity" as the
        // referrer tag.
        bottomTips.setOnClickListener(v -> onBottomTipClick(v));

        emptyView = rootView.findViewById(R.id.view_empty);
        ImageView ivEmpty = rootView.findViewById(R.id.iv_empty);
        TextView tvEmptyTips = rootView.findViewById(R.id.tv_empty_tips);

        ivEmpty.setImageResource(R.drawable.icon_empty_no_fv);
        tvEmptyTips.setText("还没有粉丝？");

        recyclerView = rootView.findViewById(R.id.rv_list);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager1);

        // The adapter is created directly here, so its items are set only by bindAttentionList.
        adapter = new MinePageFansVisitorAdapter<AttentionUserListBean>();

        // Both callbacks below run the same gate, so a change to who may open profiles or calls
        // must be made in both.
        adapter.setClickCallback(new TargetListener() {
            @Override
            public void onTargetNamed(long targetId, String avatar) {
                // 判断是否可以点击
                UserDetailInfoBean userDetailInfoBean = UserSessionManager.getInstance().getUserInfo();
                // Example: a male non-VIP user who is not an anchor fails the gate and gets the
                // VIP tip dialog; a female VIP passes.
                boolean vipLevel = UserSessionManager.getInstance().isVipLevel();

                // vip用户和签约主播可以点击
                if (vipLevel || userDetailInfoBean.isIsAnchor()) {
                    Activity activity = ActivityUtils.getInstance().getTopActivity();
                    Intent intent = new Intent(activity, AnchorDetailActivity.class);
                    intent.putExtra("anchor_id", targetId);
                    intent.putExtra("anchor_avatar", avatar);
                    activity.startActivity(intent);
                } else {
                    // A user who is not male is offered anchor certification instead of VIP.
                    if (!userDetailInfoBean.isMan()) {
                        // 强制：男性必须是VIP，女性必须是主播。才能查看对方资料
                        DialogUtils.showConfirmDialog("您还没有完成主播认证\n通过认证后才能聊天哦~", "取消", "去认证", new TwoButtonListener() {
                            @Override
                            public void leftClick() {

                            }

                            @Override
                            public void rightClick() {
                                try {
                                    Activity activity = ActivityUtils.getInstance().getTopActivity();
                                    // The certification screen is loaded by class name; if it
                                    // cannot be found the error is printed and nothing opens.
                                    Class clazz = Class.forName("com.qw.yjlive.AnchorAuthenticationActivity");
                                    activity.startActivity(new Intent(activity, clazz));
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // 提示开通VIP
                        DialogUtils.showTipDialog("成为VIP才可以查看粉丝资料");
                    }
                }
            }

            // Same gate as onTargetNamed; on success a call starts, with the target id passed both
            // as a number and as its string.
            @Override
            public void onTargetSelected(long targetId) {
                // 判断是否可以点击
                UserDetailInfoBean userDetailInfoBean = UserSessionManager.getInstance().getUserInfo();
                boolean vipLevel = UserSessionManager.getInstance().isVipLevel();

                // vip用户和签约主播可以点击
                if (vipLevel || userDetailInfoBean.isIsAnchor()) {
                    ChatCallManager.getInstance().startCall(getActivity(), targetId, String.valueOf(targetId), false, 0);
                } else {
                    if (!userDetailInfoBean.isMan()) {
                        // 强制：男性必须是VIP，女性必须是主播。才能查看对方资料
                        DialogUtils.showConfirmDialog("您还没有完成主播认证\n通过认证后才能聊天哦~", "取消", "去认证", new TwoButtonListener() {
                            @Override
                            public void leftClick() {

                            }

                            @Override
                            public void rightClick() {
                                try {
                                    Activity activity = ActivityUtils.getInstance().getTopActivity();
                                    Class clazz = Class.forName("com.qw.yjlive.AnchorAuthenticationActivity");
                                    activity.startActivity(new Intent(activity, clazz));
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // 提示开通VIP
                        DialogUtils.showTipDialog("成为VIP才可以查看粉丝资料");
                    }
                }
            }
        });

        recyclerView.setAdapter(adapter);

        loadData(null);
    }

    /**
     * Static because it needs no fragment state, only the session manager.
     */
    private static void onBottomTipClick(View v) {
        String refer = "MineHeadFragmentActivity";
        UserSessionManager.getInstance().openVipPurchase(refer);
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Runs on every visibility change, shown or hidden, so each change sends a new request.
        loadData(null);
    }

    private void loadData(final RefreshLayout refreshLayout) {
        // There is no request-helper check here, so requestHelper must be set before any load.
        requestHelper.getAttentionUsers(new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object result) {
                bindAttentionList((NetBaseResponseBean) result);
            }

            @Override
            public void onError(String msg) {
                // A failed request always shows the empty view, even if earlier rows remain in the
                // adapter.
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onComplete() {
                // The view shown follows the adapter's item count after binding. Example: zero
                // rows returned means the empty view is shown and the list hidden.
                if (adapter != null && adapter.getItemCount() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else if (adapter != null && adapter.getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            public void bindAttentionList(NetBaseResponseBean<BaseInnerBean<AttentionUserListBean>> response) {
                // The response rows replace the adapter's items outright; there is no appending.
                List<AttentionUserListBean> userListBeans = response.getData().getRows();
                adapter.setItems(userListBeans);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        loadData(refreshlayout);
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // The list has no further pages, so the load-more spinner is just stopped about 500 ms
        // later on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                }
            }
        }, 500);
    }
}
