/*
 * Shows one user's dynamic list. findView puts a DynamicListFragment for the "userId" extra into
 * fl_container and passes the activity's pull-to-refresh and load-more events to it. The header's
 * right button opens PublishDynamicActivity for request 1001. Users who fail the check get a
 * confirm dialog that leads to anchor authentication instead. A successful publish returns through
 * onActivityResult and reloads the fragment.
 */
package com.qw.yjlive.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.c.TwoButtonListener;
import com.qw.commonutilslib.widget.HeadView;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.R;
import com.qw.yjlive.dynamic.fragment.DynamicListFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class DynamicListActivity extends BaseActivity implements HeadView.OnHeadClickListener {

    /**
     * Owned by the activity and passed to the fragment on every refresh and load-more call,
     * including the reload after publishing.
     */
    private SmartRefreshLayout refreshLayout;
    private DynamicListFragment listFragment;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_dynamic_list;
    }


    @Override
    public void findView(View view) {
        // A missing userId extra is passed as null; the second argument 5 is passed through
        // unchanged.
        listFragment = DynamicListFragment.newInstance(getIntent().getStringExtra("userId"), 5);;
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace swaps out any fragment already in fl_container; commit is queued, so the
        // fragment may not be attached yet when findView returns.
        transaction.replace(R.id.fl_container, listFragment);
        transaction.commit();

        HeadView headView = view.findViewById(R.id.headView);
        headView.setHeadListener(this);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Called only after listFragment and refreshLayout are both set, because the callbacks use
        // both.
        forwardRefreshToList();

    }


    @Override
    public boolean isImmersionBarEnabled() {
        // requestFeature throws once the content view is set, so this works only if
        // isImmersionBarEnabled is first called before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        return super.isImmersionBarEnabled();
    }

    @Override
    public void initData() {

    }


    private void forwardRefreshToList() {
        // onLoadMore and onRefresh are forwarded to listFragment.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                listFragment.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                listFragment.onRefresh(refreshLayout);
            }
        });


    }


    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        UserDetailInfoBean userInfo = UserSessionManager.getInstance().getUserInfo();
        // Publishing is allowed for men, anchors, or users the session marks as female; everyone
        // else gets the authentication dialog.
        if (userInfo.isMan() || userInfo.isIsAnchor() || UserSessionManager.getInstance().isFemaleUser() || UserSessionManager.getInstance().getUserInfo().isIsAnchor()) {
            jumpForResult(PublishDynamicActivity.class, 1001);
        } else {
            DialogUtils.showConfirmDialog("您还没有完成主播认证\n通过认证后才能聊天哦~", "取消", "去认证", new TwoButtonListener() {
                @Override
                public void leftClick() {

                }

                @Override
                public void rightClick() {
                    Class<?> clz = null;
                    try {
                        // The authentication screen is loaded by class name and started from the
                        // top activity in ActivityUtils; if the class is absent, the stack trace
                        // is printed and nothing opens.
                        clz = Class.forName("com.qw.yjlive.AnchorAuthenticationActivity");
                        Activity topActivity = ActivityUtils.getInstance().getTopActivity();
                        Intent intent = new Intent(topActivity, clz);
                        topActivity.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, so backing out of the publish screen does not reload the
        // list.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Only request 1001, the publish screen, triggers a reload here.
        if (requestCode == 1001) {
            listFragment.skipResumeRefresh = true;
            listFragment.onRefresh(refreshLayout);
        }


    }
}
