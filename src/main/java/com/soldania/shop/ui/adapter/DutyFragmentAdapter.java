/*
 * Feeds a ViewPager from a list fixed at construction: page i is fragments.get(i), and a null list
 * yields zero pages.
 */
package com.soldania.shop.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a tab screen, one fragment a page, in list order.
 */
public class DutyFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public DutyFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Only the page on screen is resumed; the pager keeps the neighbouring pages at most
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
