/*
 * Builds the home recommendation tab as a pager whose pages and titles depend on whether the user
 * is female: six pages (nearby, newcomer, recommend, five/four/three star) for female users and
 * two (recommend, nearby) for others. Female users also get a left-aligned tab row and start on
 * the recommend page. Selecting a nearby page asks it for a location, and updateLocation pushes a
 * location fix into that page. The search button opens the user search screen.
 */
package com.qw.yjlive.home.fragment;

import android.os.Build;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.baidu.location.BDLocation;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.StringUtils;
import com.qw.yjlive.home.SearchUserActivity;
import com.qw.yjlive.home.fragment.recommend.InnerNearbyFragment;
import com.qw.yjlive.home.fragment.recommend.InnerRecommendFragment;
import com.qw.yjlive.home.fragment.recommend.RankListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐页面
 */
public class RecommendFragment extends BaseTabVpFragment {

    public RecommendFragment() {
    }

    @Override
    void initData() {
        setBackVisible(false);

        if (UserSessionManager.getInstance().isFemaleUser()) {
            setTabLayoutRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            setTabLayoutRule(RelativeLayout.CENTER_IN_PARENT);
        }

        setSearchVisible(true);

        // hx-沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int topPadding = StringUtils.getStatusBarHeight(getContext());
            rootView.setPadding(0, topPadding, 0, 0);
        }

        // 女性用户默认选中推荐栏目
        if (UserSessionManager.getInstance().isFemaleUser()) {
            // Index 2 is the recommend page in the female page order built by createFragments.
            selectTab(2);
        }
    }

    @Override
    public List<Fragment> createFragments() {
        if (UserSessionManager.getInstance().isFemaleUser()) {
            // 女性有附近/新人/推荐/五星/四星/三星六个栏目
            InnerNearbyFragment nearbyFragment = new InnerNearbyFragment();
            // The argument differs per page: 2 for newcomer, 0 for recommend, and 5, 4, 3 for the
            // star pages, matching their titles.
            InnerRecommendFragment newcomerFragment = InnerRecommendFragment.newInstance(2);
            InnerRecommendFragment recommendFragment = InnerRecommendFragment.newInstance(0);
            InnerRecommendFragment fiveStarFragment = InnerRecommendFragment.newInstance(5);
            InnerRecommendFragment fourStarFragment = InnerRecommendFragment.newInstance(4);
            InnerRecommendFragment threeStarFragment = InnerRecommendFragment.newInstance(3);

            fragments = new ArrayList<>();
            fragments.add(nearbyFragment);
            fragments.add(newcomerFragment);
            fragments.add(recommendFragment);

            fragments.add(fiveStarFragment);
            fragments.add(fourStarFragment);
            fragments.add(threeStarFragment);
        } else {
            // 依次从左到右添加Fragment
            InnerRecommendFragment recommendFragment = new InnerRecommendFragment();
            // 同城坐标页面
            InnerNearbyFragment nearbyFragment = new InnerNearbyFragment();

            fragments = new ArrayList<>();
            fragments.add(recommendFragment);
            fragments.add(nearbyFragment);
        }

        return fragments;
    }

    @Override
    protected void onPageSelected(int position) {
        // A nearby page requests a location only when it is selected, not when it is created.
        if (fragments.get(position) instanceof InnerNearbyFragment) {
            ((InnerNearbyFragment) fragments.get(position)).requestLocationIfNeeded();
        }

        // 排行页面没有刷新
        if (refreshLayout != null) {
            // The null check skips the toggle when no refresh layout is set.
            refreshLayout.setEnableRefresh(!(fragments.get(position) instanceof RankListFragment));
        }
    }

    /**
     * 更新当前位置信息
     */
    public void updateLocation(BDLocation location) {
        // Before createFragments runs, fragments is null and the fix is dropped.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof InnerNearbyFragment) {
                    ((InnerNearbyFragment) fragment).setLocation(location);
                    // Each page set holds exactly one nearby page, so stopping at the first match
                    // reaches it.
                    break;
                }
            }
        }
    }

    @Override
    public List<String> createTitles() {
        // Titles must stay in the same order as the pages in createFragments; the padding spaces
        // are part of the tab text.
        titles = new ArrayList<>();

        // 女性有附近/新人/推荐/五星/四星/三星六个栏目
        if (UserSessionManager.getInstance().isFemaleUser()) {
            titles.add(" 附近 ");
            titles.add(" 新人 ");
            titles.add(" 推荐 ");

            titles.add(" 五星 ");
            titles.add(" 四星 ");
            titles.add(" 三星 ");
        } else {
            titles.add(" 推荐 ");
            titles.add(" 附近 ");
        }

        return titles;
    }

    @Override
    public void onSearchClick() {
        // Uses the utilcode library's ActivityUtils by its full name, so this launch does not need
        // an activity reference.
        com.blankj.utilcode.util.ActivityUtils.startActivity(SearchUserActivity.class);
    }
}
