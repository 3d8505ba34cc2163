/*
 * Base fragment that inflates its layout once and reuses the same root view whenever its view is
 * recreated. It also gives subclasses view lookup, activity launching, a loading dialog and a
 * visibility flag. onCreateView calls getLayoutId and initView only on the first creation, and
 * onDestroyView detaches the cached root from its parent so that onCreateView can return it again.
 * showLoading posts a 20-second auto-dismiss on a main-looper handler created in onCreateView.
 * isPageVisible combines onHiddenChanged with setUserVisibleHint, and onRefresh and onLoadMore are
 * empty hooks that a parent can forward pull gestures to.
 */
package com.qw.yjlive.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.dialog.LoadingDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public abstract class BaseFragment extends Fragment {

    /**
     * Kept after onDestroyView, so initView runs once per fragment instance rather than once per
     * view creation.
     */
    protected View rootView;
    public RetrofitApiClient requestHelper;
    private LoadingDialog loadingDialog;
    /**
     * showLoading needs this handler; called before the first onCreateView it throws, the catch
     * swallows it, and no dialog appears.
     */
    public volatile Handler handler;
    public boolean isPageVisible = false;
    /**
     * Both start in the shown state, so isPageVisible turns true on the first update unless a
     * callback reports otherwise.
     */
    private boolean hidden = false, userVisible = true;
    private final Runnable dismissLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            dismissLoading();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        requestHelper = RetrofitApiClient.getInstance();
        if (rootView == null) {
            this.rootView = inflater.inflate(getLayoutId(), container, false);
            initView();
        }
        // A new handler is made on every view creation, including when the cached rootView is
        // reused.
        handler = new Handler(Looper.getMainLooper());
        return rootView;
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        // Setting requestHelper here as well means it is available even when a pager calls this
        // before the view exists.
        requestHelper = RetrofitApiClient.getInstance();
        super.setMenuVisibility(isVisibleToUser);
    }

    /**
     * rootView:Root view of contentView
     *
     * @param resId ID for which to search
     * @param <T>   View
     * @return The view that has the given id in the hierarchy or null
     */
    protected <T extends View> T findViewById(int resId) {
        // Returns null before the first onCreateView.
        if (rootView == null)
            return null;
        return rootView.findViewById(resId);
    }

    protected <T extends View> T findView(int resId) {
        return findViewById(resId);
    }

    public void openActivity(Class clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        startActivity(intent);
    }

    /**
     * 显示加载条
     */
    public void showLoading() {
        try {
            if (loadingDialog == null) {
                // Java asserts are normally disabled on Android, so a null activity reaches the
                // LoadingDialog constructor; any exception there ends in the empty catch.
                assert getActivity() != null;
                loadingDialog = new LoadingDialog(getActivity());
            }
            // A dialog that is already showing is left alone, so repeated calls neither restart
            // the timeout nor show it twice.
            if(!loadingDialog.isShowing()){
                // The 20000 ms (20 s) auto-dismiss is scheduled each time the dialog is shown;
                // any earlier pending timeout is replaced.
                handler.removeCallbacks(dismissLoadingRunnable);
                handler.postDelayed(dismissLoadingRunnable, 20000);
                loadingDialog.show();
            }

        } catch (Exception e) {

        }
    }

    /**
     * 关闭加载条
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // The dialog's context wraps the activity it was built with. Unwrapping it skips
            // dismiss when that activity is finishing or destroyed; if the base context is not an
            // Activity, nothing is dismissed.
            Context context = ((ContextWrapper) loadingDialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                    loadingDialog.dismiss();
                }
            }
        }
    }

    /**
     * 更新页面可见状态
     */
    private void updateVisibility() {
        // Example: hidden=false and userVisible=true give true; hidden=true or userVisible=false
        // gives false.
        if (hidden || !userVisible) {
            this.isPageVisible = false;
        } else {
            this.isPageVisible = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        updateVisibility();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            // A view with a parent cannot be added to another container, and onCreateView hands
            // back this same rootView, so it is detached here.
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            viewGroup.removeView(rootView);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * These do nothing by default; BaseTabVpFragment calls them on its current page when its
     * shared refresh layout fires.
     */
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

}
