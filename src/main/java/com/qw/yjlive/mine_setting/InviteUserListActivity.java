/*
 * Lists the users or anchors invited by the current user. The "isInviteAnchor" extra only changes
 * the title and column header wording, because the same getInviteUsers request runs either way.
 * The title bar is stretched under the status bar, and refresh and load-more are switched off on
 * the refresh layout. As a result the single load in initData is the only time the list gets
 * filled.
 */
package com.qw.yjlive.mine_setting;

import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.StringUtils;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.adapter.InviteUserListAdapter;
import com.qw.commonutilslib.adapter.holder.HolderAdapterFactory;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.InviteUserBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 邀请的用户列表
 */
public class InviteUserListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private InviteUserListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private FrameLayout titleLayout;

    private boolean isInviteAnchor = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_invite_user_list;
    }

    @Override
    public void findView(View view) {
        // Read before the texts are set; without the extra it is false, giving the user wording.
        isInviteAnchor = getIntent().getBooleanExtra("isInviteAnchor", false);
        titleLayout = view.findViewById(R.id.fl_top_title);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The title bar grows by the status bar height and is padded by it; e.g. 48 px plus 24 px
        // gives 72 px with 48 px left for content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //标题栏高度加上状态栏高度，内容下移到状态栏下方
            int statusBarHeight = StringUtils.getStatusBarHeight(getAppContext());
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleLayout.getLayoutParams();
            layoutParams.height += statusBarHeight;
            titleLayout.setLayoutParams(layoutParams);
            titleLayout.setPadding(0, statusBarHeight, 0, 0);
        }


        TextView titleTv = view.findViewById(R.id.tv_title);
        TextView userIDTv = view.findViewById(R.id.tv_title_user_id);
        TextView userNickTv = view.findViewById(R.id.tv_title_user_name);

        titleTv.setText(isInviteAnchor ? "邀请的主播" : "邀请的用户");
        userIDTv.setText(isInviteAnchor ? "邀请主播ID" : "邀请用户ID");
        userNickTv.setText(isInviteAnchor ? "邀请主播昵称" : "邀请用户昵称");

        refreshLayout = view.findViewById(R.id.refreshLayout);

        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The cast needs the factory to return an InviteUserListAdapter for
        // "InviteUserListHolder", or it throws ClassCastException.
        adapter = (InviteUserListAdapter) HolderAdapterFactory.getInstance().createAdapter("InviteUserListHolder");
        recyclerView.setAdapter(adapter);
        // Must run after refreshLayout is found above, since it uses that field.
        disableRefreshAndLoadMore();
    }

    @Override
    public void initData() {
        // The same request runs whether isInviteAnchor is true or false.
        RetrofitApiClient.getInstance().getInviteUsers(new RetrofitApiClient.ResultCallback<NetBaseResponseBean<BaseInnerBean<InviteUserBean>>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String e) {
                // A failure only shows a toast; the list is left unchanged.
                ToastUtils.show("加载失败");
            }

            @Override
            public void onNext(NetBaseResponseBean<BaseInnerBean<InviteUserBean>> bean) {
                // Data without a body is skipped; otherwise its rows replace the adapter's users.
                if (bean.getData() != null) {
                    adapter.setUsers(bean.getData().getRows());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    private void disableRefreshAndLoadMore() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        // Both listener methods do nothing, and both gestures are disabled above.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
    }
}
