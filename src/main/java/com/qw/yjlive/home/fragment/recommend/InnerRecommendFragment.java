/*
 * Shows a two-column grid of anchors for one recommendation type, fetched page by page through
 * requestHelper.getAnchorList. Each response is merged into the anchors list, with repeats dropped
 * by user id. The merged list is handed to the adapter and to UserSessionManager, and saved as
 * JSON in PreferenceStore under "key_recommend_list_" plus the type. initView wires the grid,
 * scroll listener, search box and click handler, paints any saved JSON, then calls onRefresh for
 * page 1. onResume repaints from the saved JSON, and item taps decode it again to choose whom to
 * call. Each repaint schedules an exposure pass that works out which positions are visible.
 */
package com.qw.yjlive.home.fragment.recommend;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.PreferenceStore;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.adapter.InnerRecommendAdapter;
import com.qw.commonutilslib.adapter.holder.HolderAdapterFactory;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.bean.BannerItemBean;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.net.NetworkChecker;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.StringUtils;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.R;
import com.qw.yjlive.home.fragment.BaseFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 内部的推荐页面
 */
public class InnerRecommendFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private InnerRecommendAdapter adapter;
    private EditText searchEdit;
    private ImageView clearButton; // 删除按钮
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyTips;
    /**
     * It is cleared on the first onScrolled and nothing sets it back, so later passes come only
     * from idle scroll state, new responses and resume.
     */
    private boolean needsExposureCheck = true; //首次滚动时是否需要检查曝光


    /**
     * Holds the user id of every entry in anchors, and addAnchors uses it to skip repeats across
     * pages; onRefresh replaces it with an empty set.
     */
    private Set<Long> userIds;
    /**
     * The whole merged list since the last refresh, not just the latest page, is what reaches the
     * adapter, UserSessionManager and the saved JSON.
     */
    List<AnchorDetailBean> anchors;
    /**
     * The set recorded by the previous exposure pass; it is only assigned when a pass reaches its
     * end.
     */
    private Set<Integer> exposedPositions;
    /**
     * Rebuilt from scratch on every exposure pass and then stored as exposedPositions.
     */
    private Set<Integer> currentPositions;
    /**
     * Read from the arguments; it picks the storage key and the request parameter, and only type 0
     * gets the full-width first row and adapter.setItems.
     */
    private int recommendType = 0; // 推荐类型
    private int pageNum = 1; // this tab's next page; each tab pages its own list
    

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_inner_recommend;
    }

    /**
     * 创建Fragment实例
     * @param type 推荐类型
     * @return InnerRecommendFragment实例
     */
    public static InnerRecommendFragment newInstance(int type) {
        InnerRecommendFragment fragment = new InnerRecommendFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate; a fragment built without arguments keeps
        // type 0.
        args.putInt("recommend_type", type);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            recommendType = getArguments().getInt("recommend_type", 0);
        }
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findView(R.id.inner_recommend_rv);
        //根据用户类型修改外边距
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        // Female users get no side margin, everyone else gets 5 dp converted to pixels.
        int margin;
        if (UserSessionManager.getInstance().isFemaleUser()) {
            margin = 0;
            params.setMargins(margin, 0, margin, 0);
        } else {
            margin = DensityUtils.dp2px(Utils.getContext(), 5.0F);
            params.setMargins(margin, 0, margin, 0);
        }
        recyclerView.setLayoutParams(params);
        initEmptyView();
        // The cast holds only if the factory returns an InnerRecommendAdapter for this key;
        // otherwise it throws ClassCastException.
        adapter = (InnerRecommendAdapter) HolderAdapterFactory.getInstance().createAdapter("InnerRecommendViewHolder");
        // Item spacing in dp, 2 or 5, converted to pixels when the decoration is built.
        int space;
        if (UserSessionManager.getInstance().isFemaleUser()) {
            space = 2;
        } else {
            space = 5;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // 仅推荐类型为0且有首页banner时，首项占满一行
        boolean hasBanner = false;
        List<BannerItemBean> bannerList = UserSessionManager.getInstance().getUserInfo().getHomeBanner();
        if (bannerList != null && bannerList.size() > 0) {
            hasBanner = true;
        }
        if(recommendType!=0){
            hasBanner = false;
        }

        // Copied into a final local so the anonymous SpanSizeLookup can read it.
        final boolean firstSpanFull = hasBanner;

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a banner, position 0 fills both columns and items 1 and 2 share the next
                // row; without one, every item takes one of the two spans.
                if (position == 0 && firstSpanFull) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        // The decoration gets the same span count of 2 and the same banner flag that the span
        // lookup uses.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dp2px(Utils.getContext(), space), false,hasBanner));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // 添加滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Running the check only once scrolling settles avoids a pass on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkExposure(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 首次滚动强制检查一次曝光
                if (needsExposureCheck) {
                    checkExposure(recyclerView);
                    needsExposureCheck = false;
                }
            }
        });
        adapter.setVideoListener(new InnerRecommendAdapter.OnVideoClickListener() {
            @Override
            public void onVideoClick(int position) {
                // The tapped item is looked up in the saved JSON rather than in the adapter, so
                // position must index that saved list; if nothing is saved, a tap does nothing.
                String data = PreferenceStore.getDefault().getString("key_recommend_list_" + recommendType);
                if (!StringUtils.isEmptyOrNull(data)) {
                    List<AnchorDetailBean> beans = GsonUtils.fromJson(data, new TypeToken<ArrayList<AnchorDetailBean>>() {
                    }.getType());
                    AnchorDetailBean bean = beans.get(position);
                    openAnchor(bean);
                }
            }
        });
        anchors = new ArrayList<>();
        // Saved items are painted at once; only with nothing saved is the loading indicator shown,
        // and requestData dismisses it on every path.
        String data = PreferenceStore.getDefault().getString("key_recommend_list_" + recommendType);
        if (!StringUtils.isEmptyOrNull(data)) {
            List<AnchorDetailBean> beans = GsonUtils.fromJson(data, new TypeToken<ArrayList<AnchorDetailBean>>() {
            }.getType());
            if (recommendType == 0) {
                adapter.setItems(beans);
            } else {
                adapter.replaceItems(beans);
            }
        } else {

            showLoading();
        }
        // pageNum is reset to 1 on refresh and incremented after each completed request, and it is
        // passed to getAnchorList, so load-more asks for the next page.
        pageNum = 1;


        searchEdit = (EditText) findView(R.id.et_search_id);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((BaseActivity) getActivity()).hideKeyboard();
                    searchById();
                    // Returning true consumes the search action; other actions fall through to the
                    // default handling.
                    return true;
                }
                return false;
            }
        });
        // 初始化删除按钮
        clearButton = (ImageView) findView(R.id.iv_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchEdit != null) {
                    // Only empties the box; no search is run.
                    searchEdit.setText("");
                }

            }
        });
        // A null RefreshLayout makes requestData skip its finishRefresh and finishLoadMore calls.
        onRefresh(null);

    }

    /**
     * 检查可见项的曝光
     */
    private void checkExposure(RecyclerView rv) {
        // No pass is made while the list is hidden, detached from a shown window or fully clipped.
        if (rv == null || rv.getVisibility() != View.VISIBLE || !rv.isShown()) {
            return;
        }
        Rect rect = new Rect();
        // 检查是否可见
        boolean isVisible = rv.getGlobalVisibleRect(rect);
        if (!isVisible) {
            return;
        }
        try {
            // If the layout manager matches none of the types below, this stays [0, 0], so count
            // is 0.
            int[] positions = new int[2];
            RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();

            // 获取可见位置
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                positions = getLinearPositions(llm);
            } else if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager glm = (GridLayoutManager) layoutManager;
                positions = getGridPositions(glm);
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) layoutManager;
                positions = getStaggeredPositions(sglm);
            }

            if (positions == null || positions.length < 2) {
                return;
            }
            if (exposedPositions != null) {
                // The previous pass's set is passed with true before the new set is built and
                // passed with false.
                setExposed(rv, exposedPositions, true);
            }
            currentPositions = new HashSet<>();
            // The difference between the last and first visible positions picks the branch; for
            // example, first 3 and last 5 give 2.
            int count = positions[1] - positions[0];
            if (count == 1) {
                // A position is added if any previously recorded position differs from it; with a
                // previous set of {3} and positions 3 and 4, only 4 is added, and an empty
                // previous set adds nothing.
                for (int i : exposedPositions) {
                    if (i != positions[0]) {
                        currentPositions.add(positions[0]);
                    }
                    if (i != positions[1]) {
                        currentPositions.add(positions[1]);
                    }
                }
                setExposed(rv, currentPositions, false);
            } else if (count == 2) {
                int firstPosition = positions[0];
                // With first 3 and last 5, only the middle position 4 is recorded.
                currentPositions.add(firstPosition + 1);
                setExposed(rv, currentPositions, false);
            }
            // For any other difference, including 0 when first and last are equal, the set stays
            // empty and still replaces the previous one.
            exposedPositions = currentPositions;
        } catch (Exception e) {
            // Any exception ends the pass before exposedPositions is reassigned, so the previous
            // set is kept.
            e.printStackTrace();
        }
    }

    private void setExposed(RecyclerView rv, Set<Integer> positions, boolean exposed) {
    }

    /**
     * 获取线性布局管理器的可见位置
     */
    private int[] getLinearPositions(LinearLayoutManager layoutManager) {
        int[] positions = new int[2];
        // Partly visible items count; with no items RecyclerView returns NO_POSITION (-1) for
        // both.
        positions[0] = layoutManager.findFirstVisibleItemPosition();
        positions[1] = layoutManager.findLastVisibleItemPosition();
        return positions;
    }

    /**
     * 获取网格布局管理器的可见位置
     */
    private int[] getGridPositions(GridLayoutManager layoutManager) {
        int[] positions = new int[2];
        positions[0] = layoutManager.findFirstVisibleItemPosition();
        positions[1] = layoutManager.findLastVisibleItemPosition();
        return positions;
    }

    /**
     * 获取瀑布流布局管理器的可见位置
     */
    private int[] getStaggeredPositions(StaggeredGridLayoutManager layoutManager) {
        // Each array gets one slot per span because the find methods fill in one position per
        // span.
        int[] firstVisiblePos = new int[layoutManager.getSpanCount()];
        int[] lastVisiblePos = new int[layoutManager.getSpanCount()];
        layoutManager.findFirstVisibleItemPositions(firstVisiblePos);
        layoutManager.findLastVisibleItemPositions(lastVisiblePos);
        return mergePositions(firstVisiblePos, lastVisiblePos);
    }

    /**
     * 合并最小和最大可见项
     */
    private int[] mergePositions(int[] firstPos, int[] lastPos) {
        int[] positions = new int[2];
        // Starts from the first span and scans the rest; for example, firsts [4, 3] and lasts [9,
        // 10] merge to [3, 10]; both arrays must be non-empty.
        int minFirst = firstPos[0];
        int maxLast = lastPos[0];

        // 找出最小的firstVisibleItem
        for (int i = 1; i < firstPos.length; i++) {
            if (minFirst > firstPos[i]) {
                minFirst = firstPos[i];
            }
        }

        // 找出最大的lastVisibleItem
        for (int i = 1; i < lastPos.length; i++) {
            if (maxLast < lastPos[i]) {
                maxLast = lastPos[i];
            }
        }

        positions[0] = minFirst;
        positions[1] = maxLast;
        return positions;
    }


    /**
     * 初始化无网络提示视图
     */
    private void initEmptyView() {
        emptyView = findView(R.id.view_empty);
        emptyImage = (ImageView) findView(R.id.iv_empty);
        emptyTips = (TextView) findView(R.id.tv_empty_tips);
        emptyImage.setImageResource(R.drawable.icon_network_empty);
        String sure = "网络不好";
        String refresh = "  请重试";
        String content = sure + refresh;
        emptyTips.setText(content);
    }


    private void searchById() {
        // Only shows the trimmed text in a toast; no request is made, and a missing EditText gives
        // an empty id.
        String idText = (searchEdit != null) ? searchEdit.getText().toString().trim() : "";
        ToastUtils.show("搜索id=" + idText);

    }


    private void requestData(final int type, final RefreshLayout refreshLayout) {
        //判断网络状态
        boolean networkConnected = NetworkChecker.isConnected(Utils.getContext());
        // When offline, pageNum and the merged list are left untouched; the empty view and a toast
        // are shown, and the refresh widget is released.
        if (!networkConnected) {
            dismissLoading();
            //显示无网络视图
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            ToastUtils.show("网络请求失败");
            //结束刷新或加载
            if (refreshLayout != null) {
                // Type 1 means load-more, anything else a refresh, and the matching finish call is
                // made.
                if (type == 1) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
            return;
        }

        //隐藏无网络视图
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        // Sends the current pageNum and recommendType; the results come back through the callback
        // below.
        requestHelper.getAnchorList(pageNum, recommendType,new RetrofitApiClient.ResultCallback() {

            @Override
            public void onNext(Object object) {
                NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>> responseBean = (NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>) object;
                // Hands the data to handleResponse before onComplete runs, so the page is merged
                // before pageNum advances.
                onResponse(responseBean);

            }

            public void onResponse(NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>> response) {
                handleResponse(response);
            }

            @Override
            public void onComplete() {
                dismissLoading();
                // This is incremented only in onComplete, so a request that reports onError does
                // not advance pageNum.
                pageNum++;
                if (refreshLayout != null) {
                    if (type == 1) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                }
            }

            @Override
            public void onError(String error) {
                // Unlike onComplete, this leaves pageNum as is, so the next load-more asks for the
                // same page again.
                dismissLoading();
                ToastUtils.show(error);
                if (refreshLayout != null) {
                    if (type == 1) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                }
            }

        });
    }

    /**
     * 处理接口返回的数据
     */
    private void handleResponse(NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>> response) {
        BaseInnerBean<AnchorDetailBean> anchorBean = response.getData();
        // A response with no data body changes nothing.
        if (anchorBean == null) {
            return;
        }
        List<AnchorDetailBean> anchorDetailBeans = anchorBean.getRows();
        // An empty page also changes nothing; right after a refresh that means anchors is empty
        // while the adapter and saved JSON still hold the earlier list.
        if (anchorDetailBeans != null && anchorDetailBeans.size() > 0) {
            addAnchors(anchorDetailBeans);
            UserSessionManager.getInstance().setAnchorList(anchors);
            // The saved JSON is what the click handler and onResume read back, so it must hold the
            // same order as the list shown.
            PreferenceStore.getDefault().putString("key_recommend_list_" + recommendType, GsonUtils.toJson(anchors));
            
            // 根据推荐类型处理数据展示
            if (recommendType == 0) {
                adapter.setItems(anchors);
            } else {
                adapter.replaceItems(anchors);
            }

            // The 200 ms delay lets the new items lay out before visible positions are read.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkExposure(recyclerView);
                }
            }, 200);

        }
    }

    /**
     * For example, with anchors holding users 1 and 2, a page of 2, 3, 3 adds only the first 3,
     * because each id is recorded as it is accepted.
     */
    private void addAnchors(List<AnchorDetailBean> beans) {
        if (beans != null && beans.size() > 0) {
            if (userIds == null) {
                userIds = new HashSet<>();
            }
            // Because onRefresh empties anchors and userIds, the first page after a refresh
            // takes this branch and is added whole.
            if (anchors != null && anchors.size() > 0) {
                for (AnchorDetailBean anchorDetailBean : beans) {
                    if (userIds.contains(anchorDetailBean.getUserId())) {
                        continue;
                    }
                    userIds.add(anchorDetailBean.getUserId());
                    anchors.add(anchorDetailBean);
                }
            } else {
                // When the list is empty, the whole page is added and its ids are only recorded,
                // so repeats inside that one page are kept.
                for (AnchorDetailBean anchorDetailBean : beans) {
                    userIds.add(anchorDetailBean.getUserId());
                }
                if (anchors == null) {
                    anchors = new ArrayList<>();
                }
                anchors.addAll(beans);

            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Together with onResume, this keeps the flag true only while this fragment is resumed.
        UserSessionManager.testMode = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        UserSessionManager.testMode = true;
        // Each resume repaints from the saved JSON, so the list reflects what the last non-empty
        // response stored, followed by a delayed exposure pass.
        String data = PreferenceStore.getDefault().getString("key_recommend_list_" + recommendType);
        if (!StringUtils.isEmptyOrNull(data)) {
            if (adapter != null) {
                List<AnchorDetailBean> beans = GsonUtils.fromJson(data, new TypeToken<ArrayList<AnchorDetailBean>>() {
                }.getType());
                if (beans != null && beans.size() > 0) {
                    // 根据推荐类型处理数据展示
                    if (recommendType == 0) {
                        adapter.setItems(beans);
                    } else {
                        adapter.replaceItems(beans);
                    }
                    // 检查曝光
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkExposure(recyclerView);
                        }
                    }, 200);
                }
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clears paging and merge state before the request; the adapter keeps its items until a
        // non-empty page replaces them.
        pageNum = 1;
        anchors = new ArrayList<>();
        userIds = new HashSet<>();
        requestData(0, refreshLayout);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Uses pageNum as advanced by the last completed request; for example, after the first
        // refresh completes it asks for page 2.
        requestData(1, refreshLayout);
    }

    private void openAnchor(AnchorDetailBean bean) {
        // Starts a call to the tapped anchor using its user id and IM account.
        ChatCallManager.getInstance().startCall(getActivity(), bean.getUserId(), bean.getImAccount(), false, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
