/*
 * Shows two ButterKnife-bound pages, a today fragment and a tomorrow fragment, in a ViewPager
 * linked to a TabLayout. All of the setup happens in initViews. Page order comes from the
 * fragments list, and tab titles come from tabTitles at the matching index.
 */
package com.soldania.shop.ui.act.duty;

import android.content.Context;
import android.content.Intent;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.ui.adapter.DutyFragmentAdapter;
import com.soldania.shop.ui.fragment.DutyTodayFragment;
import com.soldania.shop.ui.fragment.DutyTomorrowFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @apiNote: 排班管理 -> Duty manage
 */

public class DutyActivity extends BaseOrderTipActivity {


    @BindView(R.id.tab_duty)
    TabLayout mTabLayout;
    @BindView(R.id.vp_duty)
    ViewPager mViewPager;


    private DutyFragmentAdapter pagerAdapter;
    //tab标题
    private String[] tabTitles = new String[]{"今天", "明天"};
    //fragment数据源
    private List<Fragment> fragments = new ArrayList<>();


    public static Intent createIntent(Context context) {
        return new Intent(context, DutyActivity.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_duty;
    }

    @Override
    public String getTitleText() {
        return "排班管理";
    }

    @Override
    protected void initViews() {


        // The order in which fragments are added sets the page order that tabTitles relies on.
        DutyTodayFragment todayFragment = new DutyTodayFragment();
        DutyTomorrowFragment tomorrowFragment = new DutyTomorrowFragment();

        //向fragment数据源中添加fragment
        fragments.add(todayFragment);
        fragments.add(tomorrowFragment);


        //创建adapter适配器对象
        pagerAdapter = new DutyFragmentAdapter(getSupportFragmentManager(), fragments);


        //设置ViewPager的适配器
        mViewPager.setAdapter(pagerAdapter);


        //向TabLaout中添加TabItem
        mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles[0]));
        mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles[1]));
        //将TabLayout与ViewPager联动起来
        mTabLayout.setupWithViewPager(mViewPager);
        //设置tab标题
        mTabLayout.getTabAt(0).setText(tabTitles[0]);
        mTabLayout.getTabAt(1).setText(tabTitles[1]);


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

}
