/*
 * Stand-in for MagicIndicator's CommonNavigator (not served by any registry): a horizontally
 * scrolling row of the adapter's title views. Page events select and deselect the titles, and the
 * selected title is scrolled to the pivot (a fraction of the width) set by setScrollPivotX.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private final HorizontalScrollView scrollView;
    private final LinearLayout titleContainer;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private CommonNavigatorAdapter adapter;
    private float scrollPivotX = 0.5f;
    private int selectedIndex = -1;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(titleContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        titleContainer.removeAllViews();
        titles.clear();
        selectedIndex = -1;
        // A null adapter throws here, whereas the library accepts one and shows no titles.
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            titles.add(title);
            if (title instanceof View) {
                titleContainer.addView((View) title, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        IPagerIndicator indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            // The indicator gets no page events in this stub, unlike the library, which moves it
            // along with the pager.
            addView((View) indicator);
        }
        if (count > 0) {
            onPageSelected(0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titles.size();
        if (positionOffset <= 0f || position < 0 || position + 1 >= count) {
            return;
        }
        titles.get(position).onLeave(position, count, positionOffset, true);
        // leftToRight is fixed at true here, whereas the library works out the scroll direction,
        // so titles get the same calls whichever way the pager moves.
        titles.get(position + 1).onEnter(position + 1, count, positionOffset, true);
    }

    @Override
    public void onPageSelected(int position) {
        int count = titles.size();
        if (position < 0 || position >= count) {
            return;
        }
        for (int i = 0; i < count; i++) {
            if (i == position) {
                titles.get(i).onSelected(i, count);
            } else if (i == selectedIndex || selectedIndex < 0) {
                titles.get(i).onDeselected(i, count);
            }
        }
        selectedIndex = position;
        scrollToTitle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void scrollToTitle(final int position) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                View title = titleContainer.getChildAt(position);
                if (title != null) {
                    int center = title.getLeft() + title.getWidth() / 2;
                    scrollView.smoothScrollTo(Math.max(0, center - (int) (scrollView.getWidth() * scrollPivotX)), 0);
                }
            }
        });
    }
}
