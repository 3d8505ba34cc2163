/*
 * Base pager adapter whose instantiateItem first looks up list fields named mFragments and
 * mSavedState on the superclass of the runtime class by reflection and clears them, then hands
 * page creation to FragmentStatePagerAdapter.
 */
package com.qw.yjlive.home.fragment;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A missing field or blocked access is only printed, and instantiateItem still runs with
        // whatever the lists hold.
        try {
            // 通过反射清空父类缓存的fragment和保存的状态
            Field mFragments = getClass().getSuperclass().getDeclaredField("mFragments");
            mFragments.setAccessible(true);
            ArrayList mFragmentsList = (ArrayList) mFragments.get(this);
            mFragmentsList.clear();

            Field mSavedState = getClass().getSuperclass().getDeclaredField("mSavedState");
            mSavedState.setAccessible(true);
            ArrayList mSavedStateArr = (ArrayList) mSavedState.get(this);
            mSavedStateArr.clear();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return super.instantiateItem(container, position);
    }
}
