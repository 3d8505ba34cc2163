/*
 * Shows one user's posts with the same DynamicListAdapter, paging rules and video handling as the
 * main feed list, as a framework android.app.Fragment that inflates its own view. The first page
 * is requested once while the view is created, not on each resume. The scroll listener releases
 * the inline video when its row scrolls off screen. handleResponse merges pages into the adapter
 * and switches the empty view between its network-failure and no-content looks. A back-key
 * listener, set on resume, leaves full-screen playback first.
 */
package com.qw.yjlive.dynamic.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.List;

public class UserDynamicListFragment extends Fragment {
    private RecyclerView recyclerView;
    private DynamicListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private int pageIndex = 1;
    private int type;
    private int status = 3;
    private String userId;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyTips;
    /**
     * Inflated layout; every view lookup goes through it because setup runs inside onCreateView.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_dynamic_list, container, false);
        // Runs before the view is returned, so the adapter is set up and the first load starts
        // before the view is attached.
        initRecyclerView();
        return rootView;
    }

    private void initRecyclerView(){
        // Arguments must be set by the caller; type defaults to 1 and status to 3.
        type = getArguments().getInt("type", 1);
        status = getArguments().getInt("status", 3);
        // Reads the same "dynamicUserId" key that the DynamicListFragment factories write, and
        // stays null when it is absent.
        userId = getArguments().getString("dynamicUserId", userId);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_dynamic);
        adapter = new DynamicListAdapter(recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.divider_color_1)));
        recyclerView.setAdapter(adapter);
        initScrollListener();
        initEmptyView();
        // The only place a load starts here, and it passes no RefreshLayout.
        pageIndex = 1;
        loadData(0,null);
    }

    private void initEmptyView() {
        emptyView = rootView.findViewById(R.id.view_empty);
        emptyImage = (ImageView)rootView.findViewById(R.id.iv_empty);
        emptyTips = (TextView)rootView.findViewById(R.id.tv_empty_tips);
        // Offline look by default; handleResponse swaps in the no-content look when the list is
        // empty.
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
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    int position = GSYVideoManager.instance().getPlayPosition();
                    // Releases only playback tagged "DynamicListHolder" whose position lies
                    // outside the visible range, and only when backFromWindowFull did not handle
                    // it.
                    if (GSYVideoManager.instance().getPlayTag().equals("DynamicListHolder")
                            && (position < firstVisibleItem || position > lastVisibleItem)) {

                        //如果划出屏幕范围，则需要试屏和边小屏
                        if (!GSYVideoManager.backFromWindowFull(getActivity())) {
                            GSYVideoManager.releaseAllVideos();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * loadMode 1 finishes load-more and other values finish refresh. refreshLayout may be null, as
     * it is for the load from initRecyclerView.
     */
    private void loadData(int loadMode, final RefreshLayout refreshLayout) {
        if (!NetworkChecker.isConnected(Utils.getContext())) {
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
        // This local holds the logged-in user's id; this.userId is the user whose posts are
        // listed.
        String userId = String.valueOf(UserSessionManager.getInstance().getUserInfo().getUserId());
        RetrofitApiClient.getInstance().getDynamicList(pageIndex, status, this.userId, userId, type, new RetrofitApiClient.ResultCallback<NetBaseResponseBean<BaseInnerBean<UserMediaInfo>>>() {
            @Override
            public void onNext(NetBaseResponseBean<BaseInnerBean<UserMediaInfo>> baseInnerBeanNetResponse) {
                handleResponse(baseInnerBeanNetResponse);
            }

            @Override
            public void onComplete() {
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
                // Only a toast: the empty view and any refresh indicator keep their current state.
                ToastUtils.show(msg);
            }
        });
    }

    private void handleResponse(NetBaseResponseBean<BaseInnerBean<UserMediaInfo>> responseBean) {
        BaseInnerBean<UserMediaInfo> contentBean = responseBean.getData();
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
            // An empty page leaves pageIndex unchanged, so the same page is requested on the next
            // load.
            if (data.size() > 0) {
                pageIndex++;
            }
        }
        // Checked after merging, so the no-content look appears only when no rows remain at all.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.icon_empty);
            emptyTips.setText("没有相关动态");
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 用户点击返回键时，如果有播放视频，则收回
     * @return true 消费掉事件，不再执行返回上个页面， false &  没有播放视频 /;
     */

    public boolean handleBackPressed() {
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

        // The root view takes focus so it receives the back key.
        if(getView()!=null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        return handleBackPressed();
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
        // Player resources are released when the fragment is destroyed.
        GSYVideoManager.releaseAllVideos();
    }
}
