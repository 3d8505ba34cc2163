/*
 * Builds a full-screen black pager in code, with one Glide-loaded ImageView per URL, opened at the
 * requested position and labelled "n/total" near the bottom. The URL list and start position
 * travel in the fragment arguments, while the close listener is a plain field set by the host.
 * Tapping any image calls that listener, which decides how the gallery is closed.
 */
package com.qw.yjlive.dynamic;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.qw.commonutilslib.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 全屏图片浏览，左右滑动切换，点击图片关闭
 */
public class ImageGalleryFragment extends Fragment {

    private static final String ARG_URLS = "urls";
    private static final String ARG_POSITION = "position";

    private CloseListener listener;

    /**
     * Single-image shortcut: a one-item list starting at index 0, which also hides the page label.
     */
    public static ImageGalleryFragment newInstance(String url) {
        return newInstance(Collections.singletonList(url), 0);
    }

    public static ImageGalleryFragment newInstance(List<String> urls, int position) {
        ImageGalleryFragment fragment = new ImageGalleryFragment();
        Bundle args = new Bundle();
        // Copied into an ArrayList because Bundle stores string lists only as ArrayList; later
        // changes to the caller's list do not reach the gallery.
        args.putStringArrayList(ARG_URLS, new ArrayList<>(urls));
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(CloseListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<String> urls = getArguments().getStringArrayList(ARG_URLS);
        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(getContext());
        final TextView indexText = new TextView(getContext());
        indexText.setTextColor(Color.WHITE);
        List<View> pages = new ArrayList<>();
        for (String url : urls) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; without one, taps on an image do nothing.
                    if (listener != null) {
                        listener.onClose();
                    }
                }
            });
            Glide.with(this).load(url).into(imageView);
            pages.add(imageView);
        }
        pager.setAdapter(new ViewPagerAdapter(pages, getContext()));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so page 0 of 3 reads "1/3".
                indexText.setText((position + 1) + "/" + urls.size());
            }
        });
        int position = getArguments().getInt(ARG_POSITION);
        // No page-change callback fires when the start position is already the current item (for
        // example position 0), so the label is also set directly on the next line.
        pager.setCurrentItem(position);
        indexText.setText((position + 1) + "/" + urls.size());
        // 单张图片不显示页码
        indexText.setVisibility(urls.size() > 1 ? View.VISIBLE : View.GONE);
        root.addView(pager);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Raw pixels, not dp, so the label's distance from the bottom varies with screen density.
        indexParams.bottomMargin = 60;
        root.addView(indexText, indexParams);
        return root;
    }

    public interface CloseListener {
        void onClose();
    }
}
