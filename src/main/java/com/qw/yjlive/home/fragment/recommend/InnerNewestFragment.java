/*
 * Shows a two-column grid of anchors loaded page by page, with a search box and a clear button
 * above it. initView builds the grid, wires a video tap to a call to that anchor, and loads the
 * first page at once. Each response appends its rows to the shared anchors list that the adapter
 * shows, and onComplete then advances the page. Refresh starts again from page 1, and load-more
 * continues from the current page.
 */
package com.qw.yjlive.home.fragment.recommend;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.adapter.InnerRecommendAdapter;
import com.qw.commonutilslib.adapter.holder.HolderAdapterFactory;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.net.NetworkChecker;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.R;
import com.qw.yjlive.home.fragment.BaseFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 内层推荐 - 新人
 */
public class InnerNewestFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private InnerRecommendAdapter adapter;
    List<AnchorDetailBean> anchors;
    private int page = 1; // 前端page从1开始

    private EditText searchEdit;
    private ImageView clearButton;

    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyTips;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_inner_recommend;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findView(R.id.inner_recommend_rv);
        initEmptyView();

        adapter = (InnerRecommendAdapter) HolderAdapterFactory.getInstance().createAdapter("InnerRecommendViewHolder");
        //设置布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // Inner gaps only: 8 between the two columns and between rows, none on the outer edges.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 8, false));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setVideoListener(new InnerRecommendAdapter.OnVideoClickListener() {
            @Override
            public void onVideoClick(int position) {
                // The adapter position indexes the anchors list directly; the adapter is given
                // this same list on each append and on refresh.
                AnchorDetailBean anchor = anchors.get(position);
                ChatCallManager.getInstance().startCall(getActivity(),
                        anchor.getUserId(), anchor.getImAccount(), false, 0);
            }
        });

        anchors= new ArrayList<>();
        // The first page loads as soon as the views exist, with no indicator to close.
        loadAnchors(0, null);

        searchEdit = (EditText) findView(R.id.et_search_id);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false leaves other
                // actions to their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((BaseActivity)getActivity()).hideKeyboard();
                    searchById();
                    return true;
                }
                return false;
            }
        });

        clearButton = (ImageView) findView(R.id.iv_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchEdit != null) {
                    searchEdit.setText("");
                }
            }
        });
    }

    private void initEmptyView() {
        emptyView = findView(R.id.view_empty);
        emptyImage = (ImageView) findView(R.id.iv_empty);
        emptyTips = (TextView) findView(R.id.tv_empty_tips);

        emptyImage.setImageResource(R.drawable.icon_network_empty);
        emptyTips.setText("网络不好  请重试");
    }

    /**
     * Reads the trimmed id and only shows it in a toast; no request is made.
     */
    private void searchById() {
        String id = "";
        if (searchEdit != null) {
            id = searchEdit.getText().toString().trim();
        }
        ToastUtils.show("搜索id=" + id);
    }

    private void loadAnchors(int loadType, RefreshLayout refreshLayout) {
        // Offline shows the empty view without hiding the list, and closes the indicator that
        // matches loadType.
        if (!NetworkChecker.isConnected(Utils.getApp())) {
            emptyView.setVisibility(View.VISIBLE);
            ToastUtils.show("网络请求失败");
            if (refreshLayout != null) {
                if (loadType == 1) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
            return;
        }

        emptyView.setVisibility(View.GONE);
        // The loading indicator is closed by either onComplete or onError.
        showLoading();
        requestHelper.getAnchorList(page, 1, new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object o) {
                appendResponse((NetBaseResponseBean) o);
            }

            public void appendResponse(NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>> responseBean) {
                appendAnchors(responseBean);
            }

            @Override
            public void onComplete() {
                dismissLoading();
                // Page advances on every completion, even when the page had no rows.
                page = (page + 1);
                if (refreshLayout != null) {
                    if (loadType == 1) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // On error the message is shown, while the page number and any refresh indicator
                // are left as they are.
                dismissLoading();
                ToastUtils.show(msg);
            }
        });
    }

    private void appendAnchors(NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>> responseBean) {
            BaseInnerBean<AnchorDetailBean> innerBean = responseBean.getData();
            // Rows are appended to the current list, and the whole list is passed to the adapter.
            anchors.addAll(innerBean.getRows());
            adapter.setItems(anchors);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh restarts from page 1 with a new, empty list that the adapter shows straight
        // away, and the next response fills it.
        this.page = 1;
        anchors = new ArrayList<>();
        adapter.setItems(anchors);
        loadAnchors(0, refreshLayout);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshView) {
        // Continues from the page left by the last completion; loadType 1 closes load-more rather
        // than refresh.
        loadAnchors(1, refreshView);
    }
}
