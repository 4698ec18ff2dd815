/*
 * Keeps a sliding tab indicator in step with a ViewPager. While pages scroll, it shifts the
 * indicator container's left margin in steps of the container's own width; when a page is
 * selected, it recolors the tab TextViews and tells an optional listener. The scroll and select
 * callbacks share currentPosition. On construction it reads the pager's edge-glow objects by
 * reflection and then clears them on every scroll frame.
 */
package com.soldania.shop.ui.listener;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.ui.inter.OnSelectedFragmentListener;

import java.lang.reflect.Field;
import java.util.List;

public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {

    private RelativeLayout tabContainer;
    private ViewPager viewPager;
    private List<View> tabViews;
    private int currentPosition;
    private Context context;
    private OnSelectedFragmentListener selectedFragmentListener;
    private EdgeEffect leftEdge;
    private EdgeEffect rightEdge;

    /**
     * currentPosition should equal the pager's starting page, because onPageScrolled compares
     * against it before any selection happens.
     */
    public TabOnPageChangeListener(RelativeLayout tabContainer, ViewPager viewPager, List<View> tabViews, int currentPosition, Context context) {
        this.tabContainer = tabContainer;
        this.viewPager = viewPager;
        this.tabViews = tabViews;
        this.currentPosition = currentPosition;
        this.context = context;
        initEdgeEffects();
    }

    public void setOnSelectedFragmentListener(OnSelectedFragmentListener selectedFragmentListener) {
        this.selectedFragmentListener = selectedFragmentListener;
    }

    // Grabs the ViewPager's overscroll glow effects via reflection so they can be suppressed
    private void initEdgeEffects() {
        try {
            // getDeclaredField searches only the runtime class, not its superclasses. If either
            // field is missing, the exception is logged and both edges stay null.
            Field leftEF = viewPager.getClass().getDeclaredField("mLeftEdge");
            Field rightEF = viewPager.getClass().getDeclaredField("mRightEdge");
            if (leftEF != null && rightEF != null) {
                leftEF.setAccessible(true);
                rightEF.setAccessible(true);
                leftEdge = (EdgeEffect) leftEF.get(viewPager);
                rightEdge = (EdgeEffect) rightEF.get(viewPager);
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
        // The cast requires tabContainer to sit inside a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabContainer.getLayoutParams();
        if (currentPosition == position) {
            // Dragging toward the next page: with width 200, currentPosition 1 and offset 0.25,
            // the margin is 200 + 50 = 250, and it grows as the offset grows.
            lp.leftMargin = (int) (currentPosition * tabContainer.getWidth() + tabContainer.getWidth() * positionOffset);
        } else if (currentPosition > position) {
            // Dragging back, the pager reports the lower page and the offset falls from 1. With
            // width 200, current 2 and offset 0.75, the margin is 400 - 50 = 350. Any other
            // position leaves the margin unchanged.
            lp.leftMargin = (int) (currentPosition * tabContainer.getWidth() - tabContainer.getWidth() * (1 - positionOffset));
        }
        tabContainer.setLayoutParams(lp);
        // Finishing and zero-sizing both glows on every scroll frame keeps the overscroll glow
        // from showing.
        if (leftEdge != null && rightEdge != null) {
            leftEdge.finish();
            rightEdge.finish();
            leftEdge.setSize(0, 0);
            rightEdge.setSize(0, 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Later onPageScrolled calls then measure from the newly selected page.
        currentPosition = position;
        for (int i = 0; i < tabViews.size(); i++) {
            // The selected tab gets color_ffffff and the rest get color_888888. Each tab view must
            // be a TextView, or the cast throws.
            if (i == currentPosition) {
                ((TextView) tabViews.get(i)).setTextColor(context.getResources().getColor(R.color.color_ffffff));
            } else {
                ((TextView) tabViews.get(i)).setTextColor(context.getResources().getColor(R.color.color_888888));
            }
        }
        // The listener is optional, and with none set only the recoloring happens.
        if (selectedFragmentListener != null) {
            selectedFragmentListener.selectedFragment(currentPosition);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
