/*
 * Shows the current user's follow list, loaded from the server, with an empty-state view when
 * there are no rows. A tap on an item's named target opens that user's detail page from the
 * topmost activity, and a selection starts a call through ChatCallManager. The list is reloaded on
 * first build, on every setMenuVisibility call and on pull-to-refresh. Load-more has no paging and
 * only ends its spinner after a short delay.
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
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.adapter.MsgAttentionAdapter;
import com.qw.commonutilslib.adapter.holder.HolderAdapterFactory;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.MyAttentionItemBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.c.TargetListener;
import com.qw.yjlive.AnchorDetailActivity;
import com.qw.yjlive.R;
import com.qw.yjlive.home.fragment.BaseFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

public class MinePageAttentionFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private View emptyView;

    private MsgAttentionAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_page_attention;
    }

    @Override
    protected void initView() {
        recyclerView = rootView.findViewById(R.id.rv_list);
        emptyView = rootView.findViewById(R.id.view_empty);

        ImageView ivEmpty = rootView.findViewById(R.id.iv_empty);
        TextView tvEmptyTips = rootView.findViewById(R.id.tv_empty_tips);

        ivEmpty.setImageResource(R.drawable.icon_empty_no_attention);
        tvEmptyTips.setText("暂无关注，快去关注心仪的TA吧！");

        // The factory returns the adapter by the key "AttentionHolder"; the cast assumes it is a
        // MsgAttentionAdapter.
        adapter = (MsgAttentionAdapter) HolderAdapterFactory.getInstance().createAdapter("AttentionHolder");

        adapter.setClickCallback(new TargetListener() {
            @Override
            public void onTargetNamed(long targetId, String avatar) {
                // Starting from the topmost activity lets the tap work without this fragment's own
                // activity.
                Activity activity = ActivityUtils.getInstance().getTopActivity();
                Intent intent = new Intent(activity, AnchorDetailActivity.class);
                intent.putExtra("anchor_id", targetId);
                intent.putExtra("anchor_avatar", avatar);
                activity.startActivity(intent);
            }

            // The target id is passed both as a number and as its decimal string.
            @Override
            public void onTargetSelected(long targetId) {
                // 列表项点击事件
                ChatCallManager.getInstance().startCall(getActivity(), targetId, String.valueOf(targetId), false, 0);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);

        // Initial load; there is no refresh layout to stop yet.
        loadData(null);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Runs on every visibility change, shown or hidden, so each change sends a new request.
        loadData(null);
    }


    public void loadData(RefreshLayout refreshLayout) {
        // Without a request helper nothing is loaded and the list and empty view stay as they are.
        if (requestHelper == null) {
            return;
        }

        requestHelper.getMyAttentionList(new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object result) {
                bindAttentionList((NetBaseResponseBean) result);
            }

            @Override
            public void onError(String msg) {
                // A failed request always shows the empty view, even if earlier rows are still in
                // the adapter.
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }


            @Override
            public void onComplete() {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // The view shown follows the adapter's item count after binding. Example: zero
                // rows returned gives an empty adapter, so the list is hidden and the empty view
                // shown.
                if (adapter != null && adapter.getItemCount() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else if (adapter != null && adapter.getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            // Called from onNext with an unchecked cast; it replaces the adapter's items with the
            // response rows.
            public void bindAttentionList(NetBaseResponseBean<BaseInnerBean<MyAttentionItemBean>> response) {
                if (adapter != null) {
                    List<MyAttentionItemBean> items = response.getData().getRows();
                    adapter.setItems(items);
                }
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
