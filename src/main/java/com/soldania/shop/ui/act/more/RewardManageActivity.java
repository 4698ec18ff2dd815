/*
 * Hosts a two-page ViewPager with a TodayFragment and a TomorrowFragment, supplied by
 * DutyFragmentAdapter and linked to a TabLayout. All the setup happens in initListeners, while
 * initViews and onAfterCreate do nothing.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.ui.adapter.DutyFragmentAdapter;
import com.soldania.shop.ui.fragment.TodayFragment;
import com.soldania.shop.ui.fragment.TomorrowFragment;

import java.util.ArrayList;
import java.util.List;

public class RewardManageActivity extends BaseOrderTipActivity {
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * The order matches the fragments list: index 0 is the first page, index 1 the second.
     */
    private String[] tabTitles = {"今天", "明天"};
    private List<Fragment> fragments = new ArrayList<>();
    private DutyFragmentAdapter adapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, RewardManageActivity.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_manage_reward;
    }

    @Override
    public String getTitleText() {
        return "排班管理";
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onAfterCreate() {

    }

    @Override
    protected void initListeners() {
        fragments.add(new TodayFragment());
        fragments.add(new TomorrowFragment());
        adapter = new DutyFragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // setupWithViewPager below removes these tabs and rebuilds them from the adapter.
        mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles[0]));
        mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles[1]));
        mTabLayout.setupWithViewPager(mViewPager);
        // Labels are set again after setupWithViewPager, because the rebuilt tabs take their text
        // from the adapter instead of these titles.
        mTabLayout.getTabAt(0).setText(tabTitles[0]);
        mTabLayout.getTabAt(1).setText(tabTitles[1]);
        // Makes the indicator span the tab's text rather than the whole tab width.
        mTabLayout.setTabIndicatorFullWidth(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
