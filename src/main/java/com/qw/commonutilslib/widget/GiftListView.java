/*
 * Splits a gift list into pages of grid views inside a ViewPager, with a row of dot indicators
 * below. The constructors call init, which inflates the layout and finds the pager and the dot
 * row. setData then stores the type and the list, sets a MyGiftAdapter on the pager, and calls
 * setupPages, which replaces that adapter with a ViewPagerAdapter over newly built grids and
 * redraws the dots. Turning a page refreshes all grid adapters, moves the selected dot and calls
 * onCancel on the SpinnerListener; a grid click marks its position and calls onItemSelected. Call
 * setPageSize and setGiftViewType before setData, or they won't apply to the pages.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.adapter.GiftGridAdapter;
import com.qw.commonutilslib.adapter.MyGiftAdapter;
import com.qw.commonutilslib.adapter.ViewPagerAdapter;
import com.qw.commonutilslib.bean.BaseGiftBean;
import com.qw.commonutilslib.c.SpinnerListener;
import com.qw.commonutilslib.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftListView extends FrameLayout {
    // type 1 remembers its selected page in currentIndex1, any other type in currentIndex2
    private int type = 1;
    /**
     * Items per grid page. It sets the page count, and each GiftGridAdapter gets it along with its
     * page index.
     */
    private int pageSize = 20;

    private int pageCount;
    private int currentIndex1 = 0;
    private int currentIndex2 = 0;

    private LayoutInflater inflater;



    private List<View> views;
    private LinearLayout dotLayout;
    private ViewPager viewPager;


    private List<? extends BaseGiftBean> gifts;

    private FragmentManager fragmentManager;
    private MyGiftAdapter giftPagerAdapter;

    private GiftGridAdapter[] gridAdapters;

    /**
     * Given to each grid adapter through setSelectedType when the pages are built. Changing it
     * later leaves existing pages as they are.
     */
    int giftViewType=1;


    public GiftListView(Context context) {
        this(context, null);
    }

    public GiftListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setData(int type, List<? extends BaseGiftBean> gifts, FragmentManager fragment) {
        this.type = type;
        this.gifts = gifts;
        setSupportFragmentManager(fragment);
        setupPages(gifts);
    }

    private void init(Context context) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        // Passing this as the root attaches the layout to this view, so the returned view can find
        // the pager and the dot row.
        View view = inflater.inflate(R.layout.view_gift_list, this);
        setVp(view);
        setBottomView(view);
    }

    private void setVp(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.vp_gift);
    }

    private void setSupportFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        giftPagerAdapter = new MyGiftAdapter(fragmentManager);
        viewPager.setAdapter(giftPagerAdapter);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    private SpinnerListener itemClickListener;

    private void setupPages(List<? extends BaseGiftBean> items) {
        if (items == null) {
            items = new ArrayList<>();
        }

        // number of grid pages needed to show all items
        pageCount = (int) Math.ceil(items.size() * 1.0 / pageSize);

        views = new ArrayList<>();
        gridAdapters = new GiftGridAdapter[pageCount];
        for (int i = 0; i < pageCount; i++) {
            // The pager is passed only so layout params resolve; attachToRoot is false because the
            // ViewPagerAdapter adds the pages.
            GridView bottomGridView = (GridView) inflater.inflate(R.layout.bottom_vp_gridview, viewPager, false);
            final GiftGridAdapter gridAdapter = new GiftGridAdapter(getContext(), items, i, pageSize);
            bottomGridView.setAdapter(gridAdapter);
            bottomGridView.setHorizontalSpacing(DensityUtils.dp2px(Utils.getContext(), 3.0F));
            bottomGridView.setVerticalSpacing(DensityUtils.dp2px(Utils.getContext(), 3.0F));
            gridAdapter.setSelectedType(giftViewType);
            gridAdapters[i] = gridAdapter;
            bottomGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // With no listener set, a click neither marks a selection nor reports
                    // anything.
                    if (itemClickListener != null) {
                        gridAdapter.setSelectedPosition(position);
                        itemClickListener.onItemSelected(parent, view, position, id);
                    }
                }
            });

            views.add(bottomGridView);
        }
        // Replaces the MyGiftAdapter set in setSupportFragmentManager, so the grid pages are what
        // the pager shows.
        viewPager.setAdapter(new ViewPagerAdapter(views,getContext()));



        setOvalLayout();
    }

    public void setGiftViewType(int giftViewType){
        this.giftViewType=giftViewType;
    }


    public void setOvalLayout() {
        if (dotLayout != null) {
            dotLayout.removeAllViews();
        }
        // With zero or one page no dots are drawn, and this call sets no page change listener.
        if (pageCount <= 1) {
            return;
        }

        for (int i = 0; i < pageCount; i++) {
            View item = inflater.inflate(R.layout.view_dot, null);
            View radioButton = item.findViewById(R.id.v_dot);
            radioButton.setBackgroundResource(R.drawable.black_round_unselect_view);
            dotLayout.addView(item);
        }
        // Marks the first dot to match setCurrentItem(0) on the next line.
        dotLayout.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.black_round_select_view);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (GiftGridAdapter adapter: gridAdapters) {
                    adapter.notifyDataSetChanged();
                }

                // Dot 0 is cleared separately because setOvalLayout marked it without touching the
                // stored index.
                if (position != 0) {
                    View viewFirst = dotLayout.getChildAt(0).findViewById(R.id.v_dot);
                    viewFirst.setBackgroundResource(R.drawable.black_round_unselect_view);
                }
                // The index check skips a stored page beyond the current dot count. For example,
                // with type 1 and currentIndex1 = 0, moving to page 2 clears dot 0, selects dot 2
                // and stores 2.
                int index = type == 1 ? currentIndex1 : currentIndex2;
                if (index < dotLayout.getChildCount()) {
                    View view1 = dotLayout.getChildAt(index).findViewById(R.id.v_dot);
                    view1.setBackgroundResource(R.drawable.black_round_unselect_view);
                }
                View view = dotLayout.getChildAt(position).findViewById(R.id.v_dot);
                view.setBackgroundResource(R.drawable.black_round_select_view);
                if (type == 1) {
                    currentIndex1 = position;
                } else {
                    currentIndex2 = position;
                }

                // A page change is reported as a cancel, not as a selection.
                if (itemClickListener != null) {
                    itemClickListener.onCancel();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void setBottomView(View view) {
        dotLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_select_view);
    }

    public void setItemClickListener(SpinnerListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void scrollToFirst() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }
}
