/*
 * Shows a list of withdrawal records under a title bar stretched by the status-bar height, since
 * isFitsSystemWindows returns false, with a back icon that calls onBackPressed. initData makes no
 * request: it hands the adapter ten bare Object instances, so what each row shows depends on how
 * WithdrawLogAdapter binds such objects.
 */
package com.qw.yjlive.mine_setting;

import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.StatusBarUtils;
import com.qw.commonutilslib.adapter.WithdrawLogAdapter;
import com.qw.commonutilslib.adapter.holder.HolderAdapterFactory;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.R;

import java.util.ArrayList;
import java.util.List;

public class WithdrawLogActivity extends BaseActivity {
    private FrameLayout topTitleLayout;
    private RecyclerView recordList;
    private WithdrawLogAdapter logAdapter;

    @Override
    public void findView(View view) {
        topTitleLayout = view.findViewById(R.id.fl_top_title);
        view.findViewById(R.id.iv_back).setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        recordList = view.findViewById(R.id.recycler);
        recordList.setLayoutManager(new LinearLayoutManager(this));
        logAdapter = (WithdrawLogAdapter) HolderAdapterFactory.getInstance().createAdapter("WithDrawLogHolder");
        recordList.setAdapter(logAdapter);
        // Adds the status-bar height to the title bar's height and top padding so its content sits
        // below the status bar; e.g. 48 px plus 24 px gives 72 px with 24 px padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getAppContext());
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) topTitleLayout.getLayoutParams();
            lp.height += statusBarHeight;
            topTitleLayout.setLayoutParams(lp);
            topTitleLayout.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_withdraw_log;
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }


    @Override
    public void initData() {
        // The raw List accepts plain Objects, and the loop adds exactly ten, one per pass, before
        // they go to setRecords.
        List items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Object test = new Object();
            items.add(test);
        }

        logAdapter.setRecords(items);
    }
}
