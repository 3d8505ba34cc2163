/*
 * Lists blocked users and unblocks one when its row is tapped. initData stores the loaded rows in
 * blackList in onNext and hands them to the adapter in onComplete. unblockUser sends setBlacklist
 * with false, shows a toast in onNext, and in onComplete removes the row from blackList and resets
 * the adapter. Both requests go through apiClient and share blackList, so an unblock edits the
 * same list the load filled.
 */
package com.qw.yjlive.mine_setting;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.adapter.BlackMenuAdapter;
import com.qw.commonutilslib.adapter.holder.HolderAdapterFactory;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.BlackMenuBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.R;

import java.util.List;

public class BlackMenuActivity extends BaseActivity {

    private BlackMenuAdapter adapter;
    /**
     * Filled by initData's onNext; it stays null until then, and unblockUser edits it in place.
     */
    List<BlackMenuBean> blackList;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_black_menu;
    }

    @Override
    public void findView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.black_menu_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = (BlackMenuAdapter) HolderAdapterFactory.getInstance().createAdapter("BlackMenuHolder");
        adapter.setClickListener(new OnItemClickListener<BlackMenuBean>() {
            @Override
            public void onItemClick(View view, BlackMenuBean blackMenuBean, int position) {
                // Any tap on a row unblocks that user at once, with no confirmation step.
                unblockUser(blackMenuBean);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void unblockUser(BlackMenuBean blackMenuBean) {
        if (blackMenuBean == null)
            return;
        // The dialog is closed in onError, or in onComplete only when blackList is non-null.
        showLoadingDialog();
        apiClient.setBlacklist(blackMenuBean.getId(), false, new RetrofitApiClient.ResultCallback<NetBaseResponseBean>() {

            @Override
            public void onComplete() {
                if (blackList != null) {
                    // Removes the tapped bean with List.remove(Object), then re-sets the list so
                    // the row disappears.
                    blackList.remove(blackMenuBean);
                    adapter.setItems(blackList);
                    dismissLoadingDialog();
                }

            }

            @Override
            public void onError(String e) {
                ToastUtils.show(e);
                dismissLoadingDialog();
            }

            @Override
            public void onNext(NetBaseResponseBean netBaseResponseBean) {
                // Only the toast happens here; the list changes in onComplete.
                ToastUtils.show("解除拉黑成功");
            }
        });
    }

    @Override
    public void initData() {
        apiClient.getBlackMenu(new RetrofitApiClient.ResultCallback<NetBaseResponseBean<BaseInnerBean<BlackMenuBean>>>() {

            @Override
            public void onComplete() {
                if (adapter != null) {
                    // The adapter receives the list only once the whole response has completed.
                    adapter.setItems(blackList);
                }

            }

            @Override
            public void onError(String e) {

            }

            @Override
            public void onNext(NetBaseResponseBean<BaseInnerBean<BlackMenuBean>> data) {
                BaseInnerBean<BlackMenuBean> blackMenuBaseInnerBean = data.getData();
                blackList = blackMenuBaseInnerBean.getRows();
            }
        });
    }
}
