/*
 * Fragment form of the visitors, fans and following tabs, with the back and search actions hidden.
 * The page and title lists are kept in its own fields fragments2 and titles2 and returned to the
 * base class. The base fields fragments and titles are not set here.
 */
package com.qw.yjlive.home.fragment;

import androidx.fragment.app.Fragment;

import com.qw.yjlive.home.fragment.mine_head_fragment.MinePageAttentionFragment;
import com.qw.yjlive.home.fragment.mine_head_fragment.MinePageFansFragment;
import com.qw.yjlive.home.fragment.mine_head_fragment.MinePageVisitorFragment;

import java.util.ArrayList;
import java.util.List;

public class MineHeadTabVpFragment extends BaseTabVpFragment {
  private List<Fragment> fragments2;
  private List<String> titles2;

  @Override void initData() {
    setBackVisible(false);
    setSearchVisible(false);
    setTabMode(0);
  }

  @Override List<Fragment> createFragments() {
    MinePageVisitorFragment visitorFragment = new MinePageVisitorFragment();
    MinePageFansFragment fansFragment = new MinePageFansFragment();
    MinePageAttentionFragment followingFragment = new MinePageAttentionFragment();
    // The order must match createTitles: visitors, fans, following.
    fragments2 = new ArrayList<>();
    fragments2.add(visitorFragment);
    fragments2.add(fansFragment);
    fragments2.add(followingFragment);

    return fragments2;
  }

  @Override List<String> createTitles() {
    titles2 = new ArrayList<>();
    titles2.add("访客");
    titles2.add("粉丝");
    titles2.add("关注");
    return titles2;
  }
}
