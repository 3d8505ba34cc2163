/*
 * Shows the award detail list. findView stretches the title bar under the status bar and attaches
 * a vertical list whose adapter comes from HolderAdapterFactory. initData then makes one request
 * and hands the returned rows to that adapter. Errors and completion are ignored, so a failed load
 * leaves the list as it was.
 */
package com.qw.yjlive.mine_setting;

import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.StringUtils;
import com.qw.commonutilslib.adapter.AwardDetailAdapter;
import com.qw.commonutilslib.adapter.holder.HolderAdapterFactory;
import com.qw.commonutilslib.bean.AwardDetailBean;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.R;

public class AwardDetailActivity extends BaseActivity {

    private FrameLayout titleLayout;
    private RecyclerView recyclerView;
    private AwardDetailAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_award_detail;
    }

    @Override
    public void findView(View view) {
        titleLayout = view.findViewById(R.id.fl_top_title);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The window is not fitted to system windows, so the title bar grows by the status bar
        // height and is padded by the same amount; e.g. a 48 px bar with a 24 px status bar
        // becomes 72 px with 24 px top padding, leaving 48 px for its content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //标题栏高度加上状态栏高度，内容下移到状态栏下方
            int statusBarHeight = StringUtils.getStatusBarHeight(getAppContext());
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleLayout.getLayoutParams();
            layoutParams.height += statusBarHeight;
            titleLayout.setLayoutParams(layoutParams);
            titleLayout.setPadding(0, statusBarHeight, 0, 0);
        }


        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The cast needs the factory to return an AwardDetailAdapter for the "AwardDetailHolder"
        // key; any other type throws ClassCastException here.
        adapter = (AwardDetailAdapter) HolderAdapterFactory.getInstance().createAdapter("AwardDetailHolder");
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        RetrofitApiClient.getInstance().getAwardDetail(new RetrofitApiClient.ResultCallback<NetBaseResponseBean<BaseInnerBean<AwardDetailBean>>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String e) {

            }

            @Override
            public void onNext(NetBaseResponseBean<BaseInnerBean<AwardDetailBean>> responseBean) {
                // A response without data leaves the adapter's items unchanged.
                if (responseBean.getData() != null) {
                    adapter.setItems(responseBean.getData().getRows());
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
}
