/*
 * Serves a pager from a caller-supplied fragment list, with no pages until setFragments runs;
 * destroyItem is empty, so the base class's detach step is skipped for pages leaving the window.
 */
package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MyGiftAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;


    public MyGiftAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> fragments) {
        // The notify makes the pager re-read getCount and pick up the new list.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are kept alive instead of being destroyed.
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Fragments must be non-null here; the zero count before setFragments keeps the pager from
        // asking.
        Fragment fragment = fragments.get(position);
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
