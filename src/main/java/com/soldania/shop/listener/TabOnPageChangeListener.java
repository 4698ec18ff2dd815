/*
 * Drives a sliding indicator and the tab colors from ViewPager page events. onPageScrolled moves
 * the indicator by rewriting its left margin from the recorded page and the scroll offset. It also
 * suppresses the pager's overscroll glow, using edge effects read by reflection at construction.
 * onPageSelected records the new page, recolors titles and icons, then notifies an optional
 * OnFragmentSelectedListener; later margin calculations use that recorded page.
 */
package com.soldania.shop.listener;

import android.content.Context;
import android.widget.EdgeEffect;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.soldania.shop.R;

import java.lang.reflect.Field;
import java.util.List;

public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * The indicator view. Its layout params must be LinearLayout.LayoutParams, and its own width
     * is used as the width of one tab slot.
     */
    private RelativeLayout tabLayout;
    private ViewPager viewPager;

    private List<TextView> titleViews;
    private List<ImageView> iconViews;

    private List<Integer> iconResourcesNormal;
    private List<Integer> iconResourcesSelected;

    /**
     * The page the indicator is anchored to; it changes only in onPageSelected.
     */
    private int currentPosition;

    private Context context;

    private EdgeEffect leftEdge;
    private EdgeEffect rightEdge;

    private OnFragmentSelectedListener onFragmentSelectedListener;

    public TabOnPageChangeListener(RelativeLayout tabLayout,
                                   ViewPager viewPager, List<TextView> titleViews, List<ImageView> iconViews,
                                   List<Integer> iconResourcesNormal, List<Integer> iconResourcesSelected,
                                   int currentPosition, Context context) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.titleViews = titleViews;
        this.iconViews = iconViews;
        this.iconResourcesNormal = iconResourcesNormal;
        this.iconResourcesSelected = iconResourcesSelected;
        this.currentPosition = currentPosition;
        this.context = context;

        captureEdgeEffects();
    }

    private void captureEdgeEffects() {
        try {
            // getDeclaredField looks only at the exact runtime class, so a ViewPager subclass
            // throws NoSuchFieldException here. The exception is printed and both edges stay null,
            // which turns off the glow suppression.
            Field f = viewPager.getClass().getDeclaredField("mLeftEdge");
            Field f2 = viewPager.getClass().getDeclaredField("mRightEdge");
            if (f != null && f2 != null) {
                f.setAccessible(true);
                f2.setAccessible(true);
                leftEdge = (EdgeEffect) f.get(viewPager);
                rightEdge = (EdgeEffect) f2.get(viewPager);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
        if (currentPosition == position) {
            // Dragging toward the next page: with a width of 200, page 1 and offset 0.25,
            // leftMargin = 200 + 50 = 250.
            params.leftMargin = (int) (currentPosition * tabLayout.getWidth() + positionOffset * tabLayout.getWidth());
        } else if (currentPosition > position) {
            // When dragging back, ViewPager reports the page on the left: current 2, position 1
            // and offset 0.75 give 400 − 50 = 350. This branch also keeps the indicator continuous
            // after onPageSelected moves currentPosition mid-swipe. Going from 0 to 1 at offset
            // 0.8, the first branch gives 0 + 160 and this one gives 200 − 40, both 160.
            params.leftMargin = (int) (currentPosition * tabLayout.getWidth() - (1 - positionOffset) * tabLayout.getWidth());
        }
        // The params are reapplied even when neither branch changed them.
        tabLayout.setLayoutParams(params);
        // 去掉左右边缘的滑动阴影
        if (leftEdge != null && rightEdge != null) {
            // Runs on every scroll callback; finishing and zero-sizing both edges keeps the glow
            // from drawing.
            leftEdge.finish();
            rightEdge.finish();
            leftEdge.setSize(0, 0);
            rightEdge.setSize(0, 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        this.currentPosition = position;
        // The loop runs to the size of titleViews; icon views and both resource lists are indexed
        // in step with it.
        for (int j = 0; j < titleViews.size(); j++) {
            if (j == currentPosition) {
                titleViews.get(j).setTextColor(context.getResources().getColor(R.color.color_298edb));
                iconViews.get(j).setImageResource(iconResourcesSelected.get(j));
            } else {
                titleViews.get(j).setTextColor(context.getResources().getColor(R.color.color_999999));
                iconViews.get(j).setImageResource(iconResourcesNormal.get(j));
            }
        }
        // Called after the recoloring, with the newly recorded page index.
        if (onFragmentSelectedListener != null) {
            onFragmentSelectedListener.onSelected(currentPosition);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setOnSelectedFragmentListener(OnFragmentSelectedListener onFragmentSelectedListener) {
        this.onFragmentSelectedListener = onFragmentSelectedListener;
    }

}
