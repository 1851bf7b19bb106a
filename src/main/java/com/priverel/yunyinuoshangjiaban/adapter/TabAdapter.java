/*
 * Serves fragments to a ViewPager straight from the given list, with page i being element i; the
 * list must be non-null, and the page count is its current size.
 */
package com.priverel.yunyinuoshangjiaban.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages through the given fragments in order.
 */
public class TabAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public TabAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
