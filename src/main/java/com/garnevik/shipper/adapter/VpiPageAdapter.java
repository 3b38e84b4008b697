/*
 * Serves fragments from a fixed list by position and gives each page a title from a parallel array
 * for the tab indicator.
 */
package com.garnevik.shipper.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * desc : 带标题的分页适配器，页面指示器按 getPageTitle 建标签；标题与页面按下标一一对应
 */
public class VpiPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    public VpiPageAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps the index. With 3 titles, page 4 gets titles[1], and an empty titles
        // array throws ArithmeticException.
        return titles[position % titles.length];
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
