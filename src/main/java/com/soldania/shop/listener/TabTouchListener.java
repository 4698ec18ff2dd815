/*
 * Touch-based version of TabClickListener. Once ActivateHelper reports that shop info is loaded,
 * any touch moves the ViewPager to this tab's position and recolors all tabs. It returns true for
 * every event, so the touched view gets no click or other default touch handling.
 */
package com.soldania.shop.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.soldania.shop.R;
import com.soldania.shop.cache2.ActivateHelper;

import java.util.List;

public class TabTouchListener implements View.OnTouchListener {

    private ViewPager viewPager;

    private List<TextView> titles;
    private List<ImageView> icons;

    private List<Integer> normalIcons;
    private List<Integer> selectedIcons;

    private int position;

    private Context context;

    private boolean ready;

    public TabTouchListener(ViewPager viewPager, List<TextView> titles,
                            List<ImageView> icons, List<Integer> normalIcons,
                            List<Integer> selectedIcons, int position, Context context) {
        this.viewPager = viewPager;
        this.titles = titles;
        this.icons = icons;
        this.normalIcons = normalIcons;
        this.selectedIcons = selectedIcons;
        this.position = position;
        this.context = context;
        this.ready = ActivateHelper.isShopInfoLoaded();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every motion event counts, not just a tap: down, move and up each run this again. The
        // event that first sees the info as loaded is consumed without switching.
        if (!ready) {
            ready = ActivateHelper.isShopInfoLoaded();
            return true;
        }
        if (ready) {
            viewPager.setCurrentItem(position);
            // The loop runs to the size of icons rather than titles; all four lists are indexed
            // together.
            for (int i = 0; i < icons.size(); i++) {
                if (i == position) {
                    titles.get(i).setTextColor(context.getResources().getColor(R.color.color_298edb));
                    icons.get(i).setImageResource(selectedIcons.get(i));
                } else {
                    titles.get(i).setTextColor(context.getResources().getColor(R.color.color_999999));
                    icons.get(i).setImageResource(normalIcons.get(i));
                }
            }
            return true;
        }
        return true;
    }
}
