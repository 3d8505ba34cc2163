/*
 * Shows the current user's visitors in a vertical RecyclerView, with an empty placeholder when
 * there are none. initView wires the views and the adapter click callback, then loadVisitors
 * fetches the list through requestHelper. onNext fills the adapter, and onComplete or onError then
 * decides whether the list or the empty view shows. Row clicks depend on session state: VIP or
 * anchor users get the action, users for whom isMan() is true get a tip dialog, and everyone else
 * is offered anchor verification. A load also runs on pull-to-refresh and on each menu-visibility
 * change.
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
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.VisitorResultBean;
import com.qw.commonutilslib.c.TargetListener;
import com.qw.commonutilslib.c.TwoButtonListener;
import com.qw.yjlive.AnchorDetailActivity;
import com.qw.yjlive.R;
import com.qw.yjlive.home.fragment.BaseFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * 功能描述: 访客
 */
public class MinePageVisitorFragment extends BaseFragment {

    private TextView bottomTips;
    private RecyclerView recyclerView;
    private View emptyView;
    private MinePageFansVisitorAdapter<VisitorResultBean> adapter;

    @Override
    protected void initView() {
        bottomTips = (TextView) rootView.findViewById(R.id.tv_bottom_tips);
        // The tip that opens VIP purchase shows only for a female user who is not at VIP level. A
        // female non-VIP user gets VISIBLE, a female VIP user gets GONE, and a non-female user
        // gets GONE whatever the level.
        bottomTips.setVisibility(UserSessionManager.getInstance().isFemaleUser() ?
                !UserSessionManager.getInstance().isVipLevel() ? View.VISIBLE : View.GONE : View.GONE
        );
        bottomTips.setOnClickListener(MinePageVisitorFragment::onBottomTipsClick);

        emptyView = rootView.findViewById(R.id.view_empty);
        ImageView emptyIcon = (ImageView) rootView.findViewById(R.id.iv_empty);
        TextView emptyTips = (TextView) rootView.findViewById(R.id.tv_empty_tips);
        emptyIcon.setImageResource(R.drawable.icon_empty_no_fv);
        emptyTips.setText("还没有访客？");

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MinePageFansVisitorAdapter<>();
        // Both callback methods read the session again on every click, so a change in VIP or
        // anchor status takes effect without rebuilding the view.
        adapter.setClickCallback(new TargetListener() {
            @Override
            public void onTargetNamed(long target, String fansHead) {
                UserDetailInfoBean detailInfo =
                        UserSessionManager.getInstance().getUserInfo();
                boolean isVipLevel = UserSessionManager.getInstance().isVipLevel();
                // VIP level or anchor status opens the detail screen of the tapped user, passing
                // its id and avatar as the extras "anchor_id" and "anchor_avatar".
                if (isVipLevel || detailInfo.isIsAnchor()) {
                    // The screen is started from the top activity held by ActivityUtils, not from
                    // this fragment's host.
                    Activity activity = ActivityUtils.getInstance().getTopActivity();
                    Intent intent = new Intent(activity, AnchorDetailActivity.class);
                    intent.putExtra("anchor_id", target);
                    intent.putExtra("anchor_avatar", fansHead);
                    activity.startActivity(intent);
                } else if (detailInfo.isMan()) {
                    DialogUtils.showTipDialog("成为VIP才可以查看访客资料");
                } else {
                    DialogUtils.showConfirmDialog("您还没有完成主播认证\n通过认证后才能聊天哦~",
                            "取消", "去认证", new TwoButtonListener() {
                                @Override
                                public void leftClick() {

                                }

                                @Override
                                public void rightClick() {
                                    try {
                                        Activity activity = ActivityUtils.getInstance().getTopActivity();
                                        // The verification screen is looked up by name at run
                                        // time; if the class is not found, the exception is only
                                        // printed and nothing opens.
                                        Class<?> aClass = Class.forName("com.qw.yjlive.AnchorAuthenticationActivity");
                                        activity.startActivity(new Intent(activity, aClass));
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            }

            @Override
            public void onTargetSelected(long selected) {
                UserDetailInfoBean detailInfo =
                        UserSessionManager.getInstance().getUserInfo();
                boolean isVipLevel = UserSessionManager.getInstance().isVipLevel();
                // This uses the same three-way check as onTargetNamed, but the allowed path starts
                // a call to the selected id. It passes the id again as a string, with false and 0
                // as the last arguments.
                if (isVipLevel || detailInfo.isIsAnchor()) {
                    ChatCallManager.getInstance().startCall(getActivity(), selected, String.valueOf(selected), false, 0);

                } else if (detailInfo.isMan()) {
                    DialogUtils.showTipDialog("成为VIP才可以查看访客资料");
                } else {
                    DialogUtils.showConfirmDialog("您还没有完成主播认证\n通过认证后才能聊天哦~",
                            "取消", "去认证", new TwoButtonListener() {
                                @Override
                                public void leftClick() {

                                }

                                @Override
                                public void rightClick() {
                                    try {
                                        Activity activity = ActivityUtils.getInstance().getTopActivity();
                                        Class<?> aClass = Class.forName("com.qw.yjlive.AnchorAuthenticationActivity");
                                        activity.startActivity(new Intent(activity, aClass));
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The first load passes no RefreshLayout, so its callbacks skip finishing a refresh.
        loadVisitors(null);
    }

    /**
     * The method is static because it uses no fragment state; it passes a fixed source label to
     * the purchase flow.
     */
    private static void onBottomTipsClick(View v) {
        UserSessionManager.getInstance().openVipPurchase("MineHeadFragmentActivity");
    }

    /**
     * refreshLayout is null when no gesture started the load. When it is non-null, both
     * finishRefresh and finishLoadMore are called on the error and complete paths, so the header
     * or footer stops whichever one started the load.
     */
    private void loadVisitors(RefreshLayout refreshLayout) {
        requestHelper.requestVisitorList(new RetrofitApiClient.ResultCallback() {
            @Override
            public void onError(String e) {
                // An error always shows the empty view, even if rows from an earlier load are
                // still in the adapter.
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onNext(Object o) {
                NetBaseResponseBean<BaseInnerBean<VisitorResultBean>> baseResponseBean =
                        (NetBaseResponseBean<BaseInnerBean<VisitorResultBean>>) o;
                // The code assumes the response carries data with rows, and the rows are handed to
                // the adapter through setItems.
                BaseInnerBean<VisitorResultBean> innerBean = baseResponseBean.getData();
                List<VisitorResultBean> rows = innerBean.getRows();
                adapter.setItems(rows);
            }

            @Override
            public void onComplete() {
                // onComplete picks the list or the empty view from the adapter's item count after
                // onNext. For example, 3 rows show the list, while 0 rows hide it and show the
                // empty view.
                if (adapter != null && adapter.getItemCount() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }else if (adapter != null && adapter.getItemCount() == 0){
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadVisitors(refreshLayout);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load more sends no request, because the visitor list comes in one response. It calls
        // finishLoadMore() on the layout after 500 ms on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                }
            }
        }, 500);
    }

    @Override
    public void setMenuVisibility(boolean isVisibilityToUser) {
        super.setMenuVisibility(isVisibilityToUser);
        // This runs whenever menu visibility changes in either direction, so the list is fetched
        // both when the page is shown and when it is hidden.
        loadVisitors(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_page_visitors;
    }
}
