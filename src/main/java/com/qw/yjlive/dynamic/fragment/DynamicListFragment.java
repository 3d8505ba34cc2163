/*
 * Pages a feed of UserMediaInfo posts into a DynamicListAdapter and keeps inline video playback in
 * step with scrolling and the fragment lifecycle. A refresh or a resume resets pageIndex to 1
 * before loadData requests the page. handleResponse replaces the list for page 1, appends later
 * pages and advances the page only when rows arrived. One empty view serves both the offline and
 * no-content states. A scroll listener releases the inline video once its row leaves the screen,
 * and a back-key listener leaves full-screen playback first.
 */
package com.qw.yjlive.dynamic.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserMediaInfo;
import com.qw.commonutilslib.net.NetworkChecker;
import com.qw.commonutilslib.widget.RecycleViewDivider;
import com.qw.yjlive.R;
import com.qw.yjlive.dynamic.adapter.DynamicListAdapter;
import com.qw.yjlive.home.fragment.BaseFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.List;

public class DynamicListFragment extends BaseFragment {
    private RecyclerView recyclerView;

    private DynamicListAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Next page to request, starting at 1. It advances in handleResponse only after a non-empty
     * page.
     */
    private int pageIndex = 1;
    private int type;
    /**
     * Query status sent with every request. Both factories store 3, and 3 is also the default
     * here.
     */
    private int status = 3;
    /**
     * Owner of the listed posts. It stays null when the single-argument factory was used and is
     * then sent to the request as null.
     */
    private String dynamicUserId;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyTips;
    /**
     * One-shot flag: when it is set before a resume, that resume skips its reload, and the flag is
     * cleared afterwards.
     */
    public boolean skipResumeRefresh = false;

    public static DynamicListFragment newInstance(int type) {
        DynamicListFragment fragment = new DynamicListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("status", 3);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static DynamicListFragment newInstance(String dynamicUserId, int type) {
        DynamicListFragment fragment = new DynamicListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dynamicUserId", dynamicUserId);
        bundle.putInt("type", type);
        bundle.putInt("status", 3);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        // Arguments must be present; a missing type falls back to 1.
        type = getArguments().getInt("type", 1);
        status = getArguments().getInt("status", 3);
        // The field's current value, still null, is the fallback when no user id was given.
        dynamicUserId = getArguments().getString("dynamicUserId", dynamicUserId);
        recyclerView = findView(R.id.rv_dynamic);
        adapter = new DynamicListAdapter(recyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.divider_color_1)));
        recyclerView.setAdapter(adapter);

        initScrollListener();
        initEmptyView();
    }

    private void initEmptyView() {
        emptyView = findView(R.id.view_empty);
        emptyImage = findView(R.id.iv_empty);
        emptyTips = findView(R.id.tv_empty_tips);
        // Starts with the network-failure look; handleResponse switches to the no-content look
        // when the list ends up empty.
        emptyImage.setImageResource(R.drawable.icon_network_empty);
        emptyTips.setText("网络不好  请重试");
    }

    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int lastVisibleItem;
            int firstVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // These adapter positions are compared with the player's stored play position.
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    //对应的播放列表TAG
                    if (GSYVideoManager.instance().getPlayTag().equals("DynamicListHolder")
                            && (position < firstVisibleItem || position > lastVisibleItem)) {

                        //如果划出屏幕范围，则需要试屏和边小屏
                        if (!GSYVideoManager.backFromWindowFull(getActivity())) {
                            // After release, the whole list is rebound.
                            GSYVideoManager.releaseAllVideos();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * loadMode 1 means load-more and any other value means refresh. The mode only picks which
     * RefreshLayout indicator to finish. refreshLayout is null for the automatic load from
     * onResume.
     */
    private void loadData(int loadMode, RefreshLayout refreshLayout) {
        // With no connection, no request is sent. The empty view is shown and the indicator is
        // finished so it stops spinning.
        if (!NetworkChecker.isConnected(Utils.getContext())) {
            dismissLoading();
            emptyView.setVisibility(View.VISIBLE);
            ToastUtils.show("网络请求失败");
            if (refreshLayout != null) {
                if (loadMode == 1) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
            return;
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // Id of the logged-in user, sent alongside dynamicUserId.
        String userId = String.valueOf(UserSessionManager.getInstance().getUserInfo().getUserId());
        requestHelper.getDynamicList(pageIndex, status, dynamicUserId, userId, type, new RetrofitApiClient.ResultCallback<NetBaseResponseBean<BaseInnerBean<UserMediaInfo>>>() {
            @Override
            public void onNext(NetBaseResponseBean<BaseInnerBean<UserMediaInfo>> baseInnerBeanNetResponse) {
                handleResponse(baseInnerBeanNetResponse);
            }

            @Override
            public void onComplete() {
                // The loading state and the indicator are finished on both the completion path and
                // the error path.
                dismissLoading();
                if (refreshLayout != null) {
                    if (loadMode == 1) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
                ToastUtils.show(msg);
                if (refreshLayout != null) {
                    if (loadMode == 1) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                }
            }
        });
    }

    private void handleResponse(NetBaseResponseBean<BaseInnerBean<UserMediaInfo>> responseBean) {
        BaseInnerBean<UserMediaInfo> contentBean = responseBean.getData();
        // A response with no data body leaves the list and the empty view unchanged.
        if (null == contentBean) {
            return;
        }

        List<UserMediaInfo> data = contentBean.getRows();
        if (data != null) {
            if (pageIndex == 1) {
                adapter.replaceData(data);
            } else {
                adapter.appendData(data);
            }
            // An empty page keeps pageIndex, so the next load-more requests the same page again.
            // Example: after pages 1 and 2 pageIndex is 3; if page 3 is empty it stays 3.
            if (data.size() > 0) {
                pageIndex++;
            }
        }
        // Checked after merging, so an empty later page does not hide rows already shown.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.icon_empty);
            emptyTips.setText("没有相关动态");
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dynamic_list;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reset before loading so handleResponse treats the result as page 1 and replaces the
        // list.
        pageIndex = 1;
        loadData(0, refreshLayout);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData(1, refreshLayout);
    }


    /**
     * Returns true when full-screen video was open and has been left, meaning the back press is
     * consumed.
     */
    public boolean backFromFullscreenVideo() {
        if (GSYVideoManager.backFromWindowFull(getActivity())) {
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every ordinary resume reloads from page 1.
        if (!skipResumeRefresh) {
            pageIndex = 1;
            loadData(0, null);
        }
        skipResumeRefresh = false;
        if (getView() != null) {
            // The root view takes focus so it receives the key events the back listener needs.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down event of the back key is handled; other keys pass through.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        return backFromFullscreenVideo();
                    }
                    return false;
                }
            });
        }

        GSYVideoManager.onResume(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All videos are released when the fragment is destroyed.
        GSYVideoManager.releaseAllVideos();
    }
}
