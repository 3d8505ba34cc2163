/*
 * Tabbed pager of four DynamicListFragment pages, each created with its own argument from 1 to 4
 * and titled in the same order by createTitles. The toolbar action always shows the add-dynamic
 * icon. Tapping it either opens the publish screen or asks the user to finish anchor
 * certification.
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

import java.util.ArrayList;
import java.util.List;

public class DynamicFragment extends BaseTabVpFragment {
  @Override void initData() {
    setBackVisible(false);
    setSearchVisible(true);
    setTabGravityMode(1);
    setSearchIcon(R.drawable.icon_add_dynamic);
    // Pads the root view by the status bar height on API 19 and above so the content starts below
    // it.
    if (Build.VERSION.SDK_INT >= 19) {
      int statusBarHeight = StringUtils.getStatusBarHeight(getContext());
      rootView.setPadding(0, statusBarHeight, 0, 0);
    }
  }

  @Override protected void onPageSelected(int index) {

  }

  /**
   * Uses the same gate as DiscoveryFragment.onSearchClick: male, anchor or female users go to
   * PublishDynamicActivity, and all others get the certification dialog.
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
            // Resolved by name at runtime; if the class is missing, the exception is printed and
            // nothing is started.
            Class<?> aClass = Class.forName("com.qw.yjlive.AnchorAuthenticationActivity");
            activity.startActivity(new Intent(activity, aClass));
          } catch (ClassNotFoundException e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  @Override List<Fragment> createFragments() {
    fragments = new ArrayList<>();
    // The argument passed to newInstance follows the tab position, and the titles in createTitles
    // must stay in the same order.
    fragments.add(DynamicListFragment.newInstance(1));
    fragments.add(DynamicListFragment.newInstance(2));
    fragments.add(DynamicListFragment.newInstance(3));
    fragments.add(DynamicListFragment.newInstance(4));
    return fragments;
  }

  @Override List<String> createTitles() {
    titles = new ArrayList<>();
    titles.add("推荐");
    titles.add("视频");
    titles.add("最新");
    titles.add("关注");
    return titles;
  }
}
