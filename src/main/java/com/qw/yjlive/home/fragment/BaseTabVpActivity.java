/*
 * Base activity that builds a tab strip over a ViewPager from titles and fragments supplied by a
 * subclass, plus a shared pull-to-refresh layout. onCreate first registers with ActivityUtils,
 * sets the layout and optionally applies ImmersionBar. It then wires the back and search icons and
 * calls initTabs before the subclass's initData. The adapter takes pages from fragments and tab
 * text from titles, so both lists must line up by index. Selecting a tab enlarges its label,
 * shrinks the previous one and records currentIndex. Refresh and load-more gestures are passed to
 * the abstract onRefresh and onLoadMore.
 */
package com.qw.yjlive.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.qw.commonutilslib.ActivityUtils;
import com.qw.yjlive.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 类说明:自定义 TabLayout、ViewPager的基类
 */
public abstract class BaseTabVpActivity extends FragmentActivity {

    /**
     * Set once in onCreate, after which the selection listener and selectTab use it.
     */
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView backButton, searchButton;

    public RefreshLayout refreshLayout;

    public List<Fragment> fragments;
    public List<String> titles;

    /**
     * Updated by tab taps, by selectTab and by swipes, because setupWithViewPager turns page
     * changes into tab selections that reach the listener.
     */
    public int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绑定activity
        ActivityUtils.getInstance().pushActivity(this);
        setContentView(R.layout.fragment_base_tab_vp);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        tabLayout = findViewById(R.id.base_tabs);
        viewPager = findViewById(R.id.base_vp);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        searchButton = findViewById(R.id.iv_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSearchClick();
            }
        });

        // initTabs runs first, so fragments, titles and refreshLayout are already set when the
        // subclass's initData runs.
        initTabs();
        initData();
    }

    public void initImmersionBar() {
        // When isFitsSystemWindows is true, content is laid out below the status bar, which is
        // painted home_bg_color; otherwise the bar is transparent. Dark status-bar icons are
        // requested in both cases.
        ImmersionBar.with(this)
                .fitsSystemWindows(isFitsSystemWindows())
                .statusBarColor(isFitsSystemWindows() ? R.color.home_bg_color : android.R.color.transparent)
                .flymeOSStatusBarFontColor(android.R.color.black)
                .statusBarDarkFont(true, 0.4f)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .keyboardEnable(isKeyboardEnabled())
                .init();
    }

    /**
     * The tab count comes from the size of fragments, and each title is read at the same index, so
     * titles needs at least as many entries.
     */
    abstract List<String> createTitles();

    abstract List<Fragment> createFragments();

    abstract void initData();

    private void initTabs() {
        // Titles come first, then fragments, and both must be set before setupViewPager, because
        // the adapter reads them.
        titles = createTitles();
        fragments = createFragments();
        setupViewPager();
        setupRefresh();
    }

    private void setupViewPager() {
        final TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabPagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so custom tab views can only be
        // applied after this call.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabPagerAdapter.getCount(); i++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            // A missing tab ends the whole method, skipping the remaining tabs, the selection
            // listener and the indicator drawable.
            if (tab == null) return;
            tab.setCustomView(R.layout.view_tab_item);
            final TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_item_name);
            // Labels start at 16 and the first tab, which is selected by default, at 21; the
            // listener below swaps these sizes as the selection moves.
            textView.setTextSize(16);
            if (i == 0) {
                textView.setSelected(true);
                textView.setTextSize(21);
            }
            textView.setText(titles.get(i));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                currentIndex = position;
                // A tap moves the pager to the chosen page; a swipe reaches this listener through
                // the pager link set up above.
                viewPager.setCurrentItem(position);

                TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_item_name);
                textView.setTextSize(21);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_item_name);

                textView.setTextSize(16);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.setSelectedTabIndicator(R.drawable.tab_indicator);
    }

    private void setupRefresh() {
        // A pull-down or pull-up here is forwarded to the abstract callbacks, with no check of
        // which page is showing.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                BaseTabVpActivity.this.onRefresh(refreshlayout);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                BaseTabVpActivity.this.onLoadMore(refreshLayout);
            }
        });

    }

    /**
     * currentIndex is stored before selecting. getTabAt returns null for an index outside the tab
     * count, so such a call throws.
     */
    public void selectTab(int type) {
        if (tabLayout != null) {
            currentIndex = type;
            tabLayout.getTabAt(type).select();
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setSearchVisible(boolean show) {
        if (searchButton != null) {
            searchButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Subclasses override these three flags to skip ImmersionBar, change keyboard handling or draw
     * under the status bar; all default to true.
     */
    public boolean isImmersionBarEnabled() {
        return true;
    }

    public boolean isKeyboardEnabled() {
        return true;
    }

    public boolean isFitsSystemWindows() {
        return true;
    }

    // 下拉刷新回调
    abstract void onRefresh(@NonNull RefreshLayout refreshLayout);

    // 上拉加载更多回调
    abstract void onLoadMore(@NonNull RefreshLayout refreshLayout);

    //回调搜索事件
    public void onSearchClick() {

    }

    /**
     * Serves pages straight from the fragments list and titles from titles; getCount is 0 while
     * fragments is null.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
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
         * Leaving destroyItem empty keeps the superclass from detaching pages that fall outside
         * the offscreen range, so every page stays attached once created.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        }
    }

}
