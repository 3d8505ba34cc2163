/*
 * Activity with three tabs for visitors, fans and following, whose pages and titles are built in
 * the same order. The starting tab comes from the intent extra type, defaulting to 0. Refresh and
 * load-more gestures are forwarded to whichever page is showing.
 */
package com.qw.yjlive.home.fragment;

import androidx.fragment.app.Fragment;

import com.qw.yjlive.home.fragment.mine_head_fragment.MinePageAttentionFragment;
import com.qw.yjlive.home.fragment.mine_head_fragment.MinePageFansFragment;
import com.qw.yjlive.home.fragment.mine_head_fragment.MinePageVisitorFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MineHeadFragmentActivity extends BaseTabVpActivity {

  @Override void initData() {

    int type=getIntent().getIntExtra("type",0);
    selectTab(type);
  }

  @Override List<Fragment> createFragments() {
    setSearchVisible(false);
    MinePageVisitorFragment visitorFragment = new MinePageVisitorFragment();
    MinePageFansFragment fansFragment = new MinePageFansFragment();
    MinePageAttentionFragment followingFragment = new MinePageAttentionFragment();
    fragments = new ArrayList<>();
    fragments.add(visitorFragment);
    fragments.add(fansFragment);
    fragments.add(followingFragment);

    return fragments;
  }

  @Override List<String> createTitles() {
    titles = new ArrayList<>();
    titles.add("访客");
    titles.add("粉丝");
    titles.add("关注");
    return titles;
  }

  /**
   * Delegates to the current page's own onRefresh; onLoadMore does the same for paging.
   */
  @Override void onRefresh(RefreshLayout refreshlayout) {
    BaseFragment fragment = null;
    fragment = getCurrentPageFragment();
    fragment.onRefresh(refreshlayout);
  }

  @Override void onLoadMore(RefreshLayout refreshlayout) {
    BaseFragment fragment = null;
    fragment = getCurrentPageFragment();
    fragment.onLoadMore(refreshlayout);
  }
  /**
   * Picks the page at the current index: 0 is visitors, 1 is fans, and any other index is the
   * following page. The casts rely on createFragments adding the pages in that order, and an index
   * past 2 makes fragments.get throw.
   */
  public BaseFragment getCurrentPageFragment() {
    Fragment fragment2 = null;
    int index = getCurrentIndex();
    if (index == 0) {
      fragment2 = fragments.get(index);
      return (MinePageVisitorFragment) fragment2;
    } else if (index == 1) {
      fragment2 = fragments.get(index);
      return (MinePageFansFragment) fragment2;
    } else {
      fragment2 = fragments.get(index);
      return (MinePageAttentionFragment) fragment2;
    }
  }
}
