/*
 * Hosts the discovery screen's tabbed pager, whose pages depend on the session. Female users with
 * payTestMode on get a LightningChatFragment page before the RankListFragment page; everyone else
 * gets only the ranking page. createFragments and createTitles build parallel lists under the same
 * condition, so index i of one names index i of the other. initData and onPageSelected set the
 * toolbar action and the refresh layout for the page on screen, and onHiddenChanged passes
 * visibility down to that page.
 */
package com.qw.yjlive.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.StringUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.c.TwoButtonListener;
import com.qw.yjlive.R;
import com.qw.yjlive.dynamic.PublishDynamicActivity;
import com.qw.yjlive.dynamic.fragment.DynamicListFragment;
import com.qw.yjlive.home.fragment.recommend.RankListFragment;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends BaseTabVpFragment {
  @Override void initData() {
    setBackVisible(false);
    setTabGravityMode(1);
    setSearchVisible(false);
    // On API 19 and above the root view is padded by the status bar height so the tabs start below
    // it.
    if (Build.VERSION.SDK_INT >= 19) {
      int statusBarHeight = StringUtils.getStatusBarHeight(getContext());
      rootView.setPadding(0, statusBarHeight, 0, 0);
    }

    // Load-more is off only for the lightning chat page, and pull-to-refresh is off for both the
    // ranking and lightning chat pages. This reads fragments and currentIndex, so both must
    // already be set when initData runs.
    if (refreshLayout != null) {
      refreshLayout.setEnableLoadMore(!(fragments.get(currentIndex) instanceof LightningChatFragment));
      refreshLayout.setEnableRefresh((!(fragments.get(currentIndex) instanceof RankListFragment)
          && !(fragments.get(currentIndex) instanceof LightningChatFragment)));
    }

    if (fragments.get(currentIndex) instanceof DynamicListFragment) {
      setSearchIcon(R.drawable.icon_add_dynamic);
      setSearchVisible(true);
    } else {
      setSearchVisible(false);
    }
  }

  @Override public List<Fragment> createFragments() {
    fragments = new ArrayList<>();
    // This condition must match the one in createTitles, or pages and titles fall out of step,
    // e.g. two pages with one title.
    if (UserSessionManager.getInstance().isFemaleUser() && UserSessionManager.payTestMode) {
      LightningChatFragment chat = new LightningChatFragment();
      fragments.add(chat);
    }

    RankListFragment rank = new RankListFragment();
    fragments.add(rank);
    return fragments;
  }

  /**
   * Repeats the toolbar and refresh-layout rules of initData for the newly selected index, so the
   * two blocks must change together.
   */
  @Override protected void onPageSelected(int index) {
    if (fragments.get(index) instanceof DynamicListFragment) {
      setSearchIcon(R.drawable.icon_add_dynamic);
      setSearchVisible(true);
    } else {
      setSearchVisible(false);
    }
    if (refreshLayout != null) {
      refreshLayout.setEnableLoadMore(!(fragments.get(index) instanceof LightningChatFragment));
      refreshLayout.setEnableRefresh((!(fragments.get(index) instanceof RankListFragment)
          && !(fragments.get(index) instanceof LightningChatFragment)));
    }
  }

  @Override public List<String> createTitles() {
    titles = new ArrayList<>();
    if (UserSessionManager.getInstance().isFemaleUser() && UserSessionManager.payTestMode) {
      titles.add(" 选聊 ");
    }
    titles.add("排行榜");
    return titles;
  }

  /**
   * Opens the publish screen when UserSessionManager reports the user as male, an anchor or
   * female; otherwise it shows a confirm dialog whose right button leads to anchor certification.
   */
  @Override public void onSearchClick() {
    UserDetailInfoBean userDetailInfoBean = UserSessionManager.getInstance().getUserInfo();
    if (userDetailInfoBean.isMan() || userDetailInfoBean.isIsAnchor()
        || UserSessionManager.getInstance().isFemaleUser() || UserSessionManager.getInstance()
        .getUserInfo()
        .isIsAnchor()) {
      com.blankj.utilcode.util.ActivityUtils.startActivity(PublishDynamicActivity.class);
    } else {
      DialogUtils.showConfirmDialog("您还没有完成主播认证\n通过认证后才能聊天哦~", "取消", "去认证", new TwoButtonListener() {
        @Override public void leftClick() {
        }

        @Override public void rightClick() {
          try {
            Activity activity = com.qw.commonutilslib.ActivityUtils.getInstance().getTopActivity();
            // The certification activity is looked up by name at runtime; if that class is absent
            // the exception is only printed and nothing is started.
            Class<?> aClass = Class.forName("com.qw.yjlive.AnchorAuthenticationActivity");
            activity.startActivity(new Intent(activity, aClass));
          } catch (ClassNotFoundException e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Passes the hidden state to the page on screen so it can react; for example,
    // LightningChatFragment pauses or resumes its videos.
    if (fragments != null) {
      fragments.get(getCurrentIndex()).onHiddenChanged(hidden);
    }
  }
}
