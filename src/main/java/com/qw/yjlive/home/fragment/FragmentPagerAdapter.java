/*
 * Abstract PagerAdapter subclass that adds no members of its own.
 */
package com.qw.yjlive.home.fragment;

import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentPagerAdapter extends PagerAdapter {
}
