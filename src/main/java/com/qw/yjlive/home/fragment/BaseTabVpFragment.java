/*
 * Base fragment for tabbed pages that builds a tab strip over a NoScrollViewPager of child
 * fragments, a shared SmartRefreshLayout and top-bar buttons. BaseFragment.onCreateView runs
 * initView once. initView finds the views, sets isMainTab for RecommendFragment, DiscoveryFragment
 * or MsgFragment, sets the top background and then calls initContent. initContent asks subclasses
 * for titles and fragments, builds the pager and tabs, wires refresh and calls initData last.
 * Refresh and load-more gestures go to the child at currentIndex and then to onRefreshAfter or
 * onLoadMoreAfter. The selection listeners resize tab labels and, for those three pages, recolour
 * the labels and the indicator.
 */
package com.qw.yjlive.home.fragment;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.BannerItemBean;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.widget.NoScrollViewPager;
import com.qw.yjlive.R;
import com.qw.yjlive.home.fragment.recommend.RankListFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.List;

/**
 * 类说明:自定义 TabLayout、ViewPager的基类
 */
public abstract class BaseTabVpFragment extends BaseFragment {
    public TabLayout tabLayout;
    /**
     * Simple name of the concrete subclass. The tab listeners compare it with the
     * RecommendFragment, DiscoveryFragment and MsgFragment names.
     */
    private String className;
    public NoScrollViewPager viewPager;
    public ImageView backButton, searchButton;
    public TextView rightButton, leftButton;

    public SmartRefreshLayout refreshLayout;
    public List<Fragment> fragments;
    public List<String> titles;
    /**
     * Top container whose background setTopBackground sets; it is looked up before any styling.
     */
    private FrameLayout container;

    /**
     * Index of the selected tab. The refresh listener uses it to pick the child that receives the
     * gesture.
     */
    public int currentIndex;
    /**
     * Chooses white labels, a white indicator and a white search icon over the default colours.
     */
    private boolean isMainTab = false;

    @Override
    protected void initView() {
        // All views come from fragment_base_tab_vp. The search, left and right buttons pass their
        // clicks to hooks that do nothing by default.
        container = findViewById(R.id.fl_container);

        tabLayout = findViewById(R.id.base_tabs);
        viewPager = findViewById(R.id.base_vp);

        backButton = findViewById(R.id.iv_back);

        searchButton = findViewById(R.id.iv_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSearchClick();
            }
        });

        leftButton = findViewById(R.id.tv_left);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLeftClick();
            }
        });

        rightButton = findViewById(R.id.tv_right);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightClick();
            }
        });
        //需要覆盖的tab
        className = this.getClass().getSimpleName();
        // instanceof also matches subclasses of these three, whereas the className checks in the
        // listeners match only those exact simple names.
        isMainTab = this instanceof RecommendFragment ||
                this instanceof DiscoveryFragment ||
                this instanceof MsgFragment;

        setTopBackground(isMainTab);
        initContent();
        // Only an exact RecommendFragment gets this initial call: true when the signed-in user's
        // home banner list has at least one item, false when it is null or empty.
        if (TextUtils.equals(RecommendFragment.class.getSimpleName(), className)) {
            //检测Banner图
            List<BannerItemBean> banners = UserSessionManager.getInstance().getUserInfo().getHomeBanner();
            onBannerChanged(banners != null && banners.size() > 0);
        }

    }


    public void setBackVisible(boolean show) {
        if (backButton != null) {
            backButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 是否显示搜索按钮
     *
     * @param show
     */
    public void setSearchVisible(boolean show) {
        if (searchButton != null) {
            searchButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置搜索按钮样式图标
     *
     * @param icon
     */
    public void setSearchIcon(int icon) {
        if (searchButton != null) {
            searchButton.setImageResource(icon);
        }
    }

    /**
     * Besides setting gravity, this forces fixed mode and a full-width indicator, so a caller that
     * wants scrolling tabs must call setTabMode afterwards.
     */
    public void setTabGravityMode(int mode) {
        if (tabLayout == null) return;
        tabLayout.setTabGravity(mode);
        tabLayout.setTabIndicatorFullWidth(true);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

    }

    public void setTabMode(int mode) {
        tabLayout.setTabMode(mode);
    }

    //左侧按钮回调
    public void onLeftClick() {
    }

    //banner切换了
    public void onBannerChanged(boolean hasData) {

    }

    //右侧按钮回调(占位置)
    public void onRightClick() {
    }

    /**
     * Runs after the current child, if it is a BaseFragment, has handled the pull-down.
     */
    public void onRefreshAfter(@NonNull RefreshLayout refreshLayout) {
    }

    /**
     * Runs after the current child, if it is a BaseFragment, has handled the load-more.
     */
    public void onLoadMoreAfter(@NonNull RefreshLayout refreshLayout) {
    }

    private void initContent() {
        // Order matters: setupViewPager and setupRefresh read titles and fragments, and initData
        // comes last so subclasses see a built pager and refresh layout.
        titles = createTitles();
        fragments = createFragments();
        setupViewPager();
        setupRefresh();
        initData();
    }

    private void setupViewPager() {
        // The child fragment manager ties the pages to this fragment rather than to the host
        // activity.
        final FragmentTabPagerAdapter tabPagerAdapter = new FragmentTabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(tabPagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so custom tab views must be
        // applied after this call.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabPagerAdapter.getCount(); i++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            // A missing tab ends the whole method, skipping the listener, the indicator setup and
            // the colouring.
            if (tab == null) return;
            tab.setCustomView(R.layout.view_tab_item);
            final TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_item_name);
            // Sizes are in sp: 15 for tabs that are not selected and 19 for the selected one; tab
            // 0 starts selected.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            if (i == 0) {
                textView.setSelected(true);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            }
            textView.setText(titles.get(i));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                currentIndex = position;
                viewPager.setCurrentItem(position);
                // Subclasses see the new index through onPageSelected before the label is resized.
                onPageSelected(position);
                TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_item_name);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);

                //底部tab选中
                if (TextUtils.equals(MsgFragment.class.getSimpleName(), className) ||
                        TextUtils.equals(RecommendFragment.class.getSimpleName(), className) ||
                        TextUtils.equals(DiscoveryFragment.class.getSimpleName(), className)) {
                    // Here currentIndex already holds the new position, so the rank-list check is
                    // about the page just selected. With isMainTab, every label and the selected
                    // one turn white; otherwise all labels, and the selected one, turn white only
                    // when that page is a RankListFragment.
                    UserSessionManager.getInstance().getUserInfo().getHomeBanner();
                    //当前页是否为排行榜
                    boolean setPadding = fragments.get(currentIndex) instanceof RankListFragment;
                    // 更新指示器颜色
                    updateIndicatorColor(isMainTab);
                    if (isMainTab) {
                        // 主页面：所有 Tab 文字和当前选中 Tab 的文字都为白色
                        updateTabTextColors(true);
                        textView.setTextColor(getResources().getColor(R.color.base_color_white));
                    } else {
                        // 非主页面：按是否为排行榜更新文字颜色
                        updateTabTextColors(setPadding);
                        // 更新当前选中 Tab 的文字颜色
                        textView.setTextColor(getResources().getColor(setPadding ? R.color.base_color_white : R.color.recommend_item_tab_select_color));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_item_name);
                // The size is reset for every page; only the colours below depend on the page
                // class.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                //底部tab未选中
                if (TextUtils.equals(RecommendFragment.class.getSimpleName(), className) ||
                        TextUtils.equals(DiscoveryFragment.class.getSimpleName(), className)
                ) {
                    // Only RecommendFragment and DiscoveryFragment enter this branch; for
                    // MsgFragment, losing selection changes only the label size.
                    UserSessionManager.getInstance().getUserInfo().getHomeBanner();
                    //当前页是否为排行榜
                    boolean setPadding = fragments.get(currentIndex) instanceof RankListFragment;

                    // TabLayout sends unselect before select, so currentIndex still points at the
                    // tab being left. With isMainTab, all labels first become
                    // recommend_item_tab_select_color and the leaving one white, then the
                    // following onTabSelected turns every label white again.
                    if (isMainTab) {
                        // 如果是主页面，更新 TabLayout 文字颜色和该 Tab 的文字颜色
                        updateTabTextColors(false);
                        textView.setTextColor(getResources().getColor(R.color.base_color_white));
                    } else {
                        // 如果不是主页面，更新 TabLayout 文字颜色
                        updateTabTextColors(setPadding);
                    }
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // A single tab gets a transparent indicator. With two or more, main pages use the white
        // drawable and others the default.
        if (titles.size() > 1) {
            tabLayout.setSelectedTabIndicator(isMainTab ? R.drawable.tab_indicator_white : R.drawable.tab_indicator);
        } else {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.transparent));
        }
        // 更新 TabLayout 文字颜色
        updateTabTextColors(isMainTab);

        // 更新指示器颜色
        updateIndicatorColor(isMainTab);
    }

    /**
     * The parameter shadows the field, so each caller chooses the colour. It expects every custom
     * view to be a LinearLayout whose first child is the label from view_tab_item.
     */
    private void updateTabTextColors(boolean isMainTab) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            LinearLayout tabView = (LinearLayout) tab.getCustomView();
            TextView tabTextView = (TextView) tabView.getChildAt(0);
            tabTextView.setTextColor(getResources().getColor(isMainTab ? R.color.base_color_white : R.color.recommend_item_tab_select_color));
        }
    }

    private void updateIndicatorColor(boolean isMainTab) {
        // The same single-tab rule applies here: one title keeps the indicator transparent
        // whatever the flag is.
        if (titles.size() > 1) {
            if (isMainTab) {
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.base_color_white));
            } else {
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.recommend_item_tab_indicator_color));
            }
        } else {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.transparent));
        }
    }

    //覆盖修改选中tab
    protected void onPageSelected(int currentIndex) {

    }

    private void setupRefresh() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The gesture goes to the child at currentIndex only if it extends BaseFragment;
                // onLoadMoreAfter runs either way.
                Fragment fragment = fragments.get(currentIndex);
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onLoadMore(refreshLayout);
                }
                onLoadMoreAfter(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // This mirrors load-more: the current child if it is a BaseFragment, then
                // onRefreshAfter.
                Fragment fragment = fragments.get(currentIndex);
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onRefresh(refreshLayout);
                }
                onRefreshAfter(refreshLayout);
            }

            @Override
            public void onFooterFinish(@NonNull RefreshFooter footer, boolean success) {

            }

            @Override
            public void onFooterMoving(@NonNull RefreshFooter footer, boolean offsetChanging, float offset, int extendHeight, int loadMoreHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderFinish(@NonNull RefreshHeader header, boolean success) {

            }

            @Override
            public void onHeaderMoving(@NonNull RefreshHeader header, boolean offsetChanging, float offset, int headHeight, int extendHeight, int maxDragHeight) {

            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }

            @Override
            public void onFooterStartAnimator(@NonNull RefreshFooter footer, int height, int maxDragHeight) {

            }

            @Override
            public void onHeaderStartAnimator(@NonNull RefreshHeader header, int height, int maxDragHeight) {

            }

            @Override
            public void onFooterReleased(@NonNull RefreshFooter footer, int height, int maxDragHeight) {

            }

            @Override
            public void onHeaderReleased(@NonNull RefreshHeader header, int height, int maxDragHeight) {

            }
        });
    }

    /**
     * One switch controls both gestures; through this method, pull-down and load-more cannot be
     * toggled separately.
     */
    public void setRefreshEnabled(boolean isEnabled) {
        if (this.refreshLayout != null) {
            this.refreshLayout.setEnableLoadMore(isEnabled);
            this.refreshLayout.setEnableRefresh(isEnabled);
        }
    }

    abstract void initData();

    abstract List<Fragment> createFragments();

    abstract List<String> createTitles();

    /**
     * Pages come straight from fragments and titles from titles, and getCount is 0 while fragments
     * is null.
     */
    private class FragmentTabPagerAdapter extends MyFragmentPagerAdapter {

        public FragmentTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * This empty override does not call the superclass, so a page is never removed when it
         * leaves the pager's range.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_tab_vp;
    }

    /**
     * Both branches set the same background; only the search icon changes, to the white one on
     * main pages.
     */
    public void setTopBackground(boolean isMainTab) {
        if (container != null) {
            if (isMainTab) {
                container.setBackgroundResource(R.drawable.icon_recommend_top_bg);
                setSearchIcon(R.drawable.icon_search_white);
            } else {
                container.setBackgroundResource(R.drawable.icon_recommend_top_bg);
                setSearchIcon(R.drawable.icon_search);
            }
        }
    }

    /**
     * Unlike the activity version, this skips a null tab and leaves currentIndex to the selection
     * listener.
     */
    public void selectTab(int index) {
        if (tabLayout != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab != null) {
                tab.select();
            }
        }
    }

    /**
     * Replaces the tab strip's layout params with wrap-content size, the given RelativeLayout rule
     * and a 34dp right margin, so the parent is expected to be a RelativeLayout.
     */
    public void setTabLayoutRule(int rule) {
        if (tabLayout == null) return;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(rule);
        params.setMargins(0, 0, DensityUtils.dp2px(tabLayout.getContext(), 34), 0);
        tabLayout.setLayoutParams(params);
    }

    //搜索回调
    public void onSearchClick() {

    }
}
