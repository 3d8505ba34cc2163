/*
 * Shows a three-page swipeable intro of full-screen images with a dot indicator, and a button that
 * leads to the login choice screen. findView wires up the pager, adapter, page listener and
 * button, and hides the system bars. initData then inflates one page per drawable, sizes each
 * image to the screen, builds the dots and hands the pages to the adapter. While the user swipes,
 * the page listener slides the red dot by pointOffset, which is measured once from the first two
 * dots after layout, and shows the button only on the last page.
 */
package com.qw.yjlive;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.PreferenceStore;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.c.DebouncedClickListener;
import com.qw.commonutilslib.utils.AppConfigUtils;
import com.qw.commonutilslib.utils.ImageLoader;
import com.qw.commonutilslib.utils.ScreenUtils;
import com.qw.yjlive.login.LoginChooseActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GuidanceActivity extends BaseActivity {
    private ViewPager viewPager;
    private GuidancePagerAdapter pagerAdapter;
    private LinearLayout pointGroup;
    private View redPoint;
    /**
     * Pixel distance between the left edges of neighbouring dots. It stays 0 until the first
     * global layout pass measures it, so the red dot does not move before that.
     */
    private int pointOffset;
    private TextView loginButton;
    View decorView;

    @Override
    public void findView(View view) {
        pointGroup = (LinearLayout) view.findViewById(R.id.ll_point_group);
        redPoint = view.findViewById(R.id.view_red_point);
        viewPager = (ViewPager) view.findViewById(R.id.vp_guidance);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        pagerAdapter = new GuidancePagerAdapter();
        // With three pages and a limit of 2, every page stays within range of the current one, so
        // all three stay attached while the user swipes.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        loginButton = (TextView) view.findViewById(R.id.btn_go_login);
        // Only the text is blanked here; the button keeps its click listener.
        if(!AppConfigUtils.isLoginTextEnabled()){
            loginButton.setText("");
        }
        loginButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onViewClick() {
                jumpToAndFinish(LoginChooseActivity.class);
                // Stores the show_guidance flag as true when the user leaves the intro through
                // this button.
                PreferenceStore.getDefault().putBoolean("show_guidance", true);
            }
        });
        // decorView must be assigned before hideSystemBars runs, because that method sets its
        // flags on this view.
        decorView = getWindow().getDecorView();
        hideSystemBars();

    }

    @Override
    public void initData() {
        List<View> views = new ArrayList<>();

        // There are three drawables here, and addGuideDots always builds three dots, so these two
        // counts must be changed together.
        int[] resIds = {R.drawable.icon_guidance_01, R.drawable.icon_guidance_02, R.drawable.icon_guidance_03};
        Picasso picasso = ImageLoader.getInstance().getPicasso();
        for (int imageId : resIds) {
            View view = LayoutInflater.from(getAppContext()).inflate(R.layout.anchor_detail_vp, null);
            ImageView imageView = view.findViewById(R.id.iv_vp_pic);
            // Sets the image's size from the drawable's own dimensions before Picasso loads the
            // picture into it.
            fitImageToScreen(imageView, imageId);
            picasso.load(imageId)
                    .into(imageView);
            views.add(view);
        }
        // The dots are added before the pages are handed over, so the measuring listener is
        // already registered when the pager first lays out.
        addGuideDots();
        if (pagerAdapter != null) {
            pagerAdapter.setViews(views);
        }
    }

    /**
     * Scales the image to cover the screen while keeping its aspect ratio. It takes the larger of
     * the two screen-to-image ratios and fits that side exactly, so the other side may overflow.
     * For example, a 1080x2340 screen and a 540x960 image give rw 2.0 and rh 2.4375. Because rh is
     * larger, the height becomes 2340 and the width becomes 540*2340/960 = 1316.
     */
    private void fitImageToScreen(ImageView imageView, int resourceId) {
        int maxWidth = ScreenUtils.getRealWidth();
        int maxHeight = ScreenUtils.getRealHeight();
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.decodeResource(getResources(), resourceId, options);
        int imgWidth = options.outWidth;
        int imgHeight = options.outHeight;
        float rw = maxWidth * 1.0f / imgWidth;
        float rh = maxHeight * 1.0f / imgHeight;
        if (rw > rh) {
            imgWidth = maxWidth;
            // The multiplication comes before the division so the integer result keeps its
            // precision, and the divisor is the original outWidth.
            imgHeight = imgHeight * imgWidth / options.outWidth;
        } else {
            imgHeight = maxHeight;
            imgWidth = options.outWidth * imgHeight / options.outHeight;
        }
        imageView.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgHeight));
    }


    /**
     * Enters sticky immersive mode only on API 19 and above, and only when a navigation bar is
     * detected. In this mode, hidden bars reappear briefly when the user swipes from the edge.
     */
    private void hideSystemBars() {
        if (Build.VERSION.SDK_INT >= 19) {
            if (hasNavigationBar()) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        // hide status bar
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }


    /**
     * On API 17 and above, it compares the full display height with the usable height, and any
     * difference is taken as a navigation bar. On older devices it assumes an on-screen bar when
     * there is neither a permanent menu key nor a back key.
     */
    public boolean hasNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display d = getWindowManager().getDefaultDisplay();
            Point realDisplaySize = new Point();
            Point displaySize = new Point();
            d.getSize(displaySize);
            d.getRealSize(realDisplaySize);

            // Only the heights are compared, so a bar that takes width instead of height gives
            // false.
            return realDisplaySize.y != displaySize.y;
        } else {
            boolean menu = ViewConfiguration.get(Utils.getContext()).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !menu && !back;
        }
    }


    /**
     * Pages are views built in advance and kept in a list, and the pager's item object for each
     * position is that view itself.
     */
    private class GuidancePagerAdapter extends PagerAdapter {
        private List<View> views;

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in the list after it is removed, so instantiateItem can add the same
            // instance back later.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            // Returns 0 until setViews is called, so the pager shows no pages before initData
            // runs.
            return views == null ? 0 : views.size();
        }

        public void setViews(List<View> viewList) {
            views = viewList;
            // notifyDataSetChanged makes the pager read the new count and instantiate the pages.
            notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check works because instantiateItem returns the page view itself.
            return view == object;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The dot's left margin moves linearly between dot positions. For example, with
            // pointOffset 54, position 1 and offset 0.5, the margin is 54*0.5 + 54 = 81.
            float left = pointOffset * positionOffset + (position * pointOffset);
            // This cast requires the red dot's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) redPoint.getLayoutParams();
            layoutParams.leftMargin = (int) left;
            redPoint.setLayoutParams(layoutParams);
        }

        @Override
        public void onPageSelected(int position) {
            // The last index is getCount() - 1, which is 2 for three pages.
            loginButton.setVisibility(position == pagerAdapter.getCount() - 1 ? View.VISIBLE:View.GONE);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Builds three dots that are 6dp squares, each dot after the first with a 12dp left margin.
     * The step between dots is therefore 18dp, which is 54px at density 3.
     */
    private void addGuideDots() {
        for (int i = 0; i < 3; i++) {
            View view = new View(Utils.getContext());
            view.setBackgroundResource(R.drawable.guide_dot_normal);
            int length = (int) (6 * getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length, length);
            if (i > 0) {
                params.leftMargin = length * 2;
            }
            view.setLayoutParams(params);
            pointGroup.addView(view);
        }
        pointGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the offset is measured only on the first
                // layout pass.
                pointGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Needs at least two dots; with fewer, getChildAt(1) would return null.
                pointOffset = pointGroup.getChildAt(1).getLeft() - pointGroup.getChildAt(0).getLeft();
                LogUtils.debug(pointOffset + "");
            }
        });
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_guidance;
    }
}
