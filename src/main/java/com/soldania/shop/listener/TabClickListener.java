/*
 * Click handler for one bottom tab. It switches the ViewPager to its own position and recolors
 * every tab title and icon, using the selected or normal color and image. Clicks are ignored until
 * ActivateHelper reports that shop info is loaded.
 */
package com.soldania.shop.listener;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.soldania.shop.R;
import com.soldania.shop.cache2.ActivateHelper;

import java.util.List;

public class TabClickListener implements View.OnClickListener {

    private ViewPager viewPager;

    private List<TextView> titles;
    private List<ImageView> icons;

    private List<Integer> normalIcons;
    private List<Integer> selectedIcons;

    private int position;

    private Context context;

    private boolean ready;

    public TabClickListener(ViewPager viewPager, List<TextView> titles,
                            List<ImageView> icons, List<Integer> normalIcons,
                            List<Integer> selectedIcons, int position, Context context) {
        this.viewPager = viewPager;
        this.titles = titles;
        this.icons = icons;
        this.normalIcons = normalIcons;
        this.selectedIcons = selectedIcons;
        this.position = position;
        this.context = context;
        // Read once at construction; if false, it is re-read only when a click arrives.
        this.ready = ActivateHelper.isShopInfoLoaded();
    }

    @Override
    public void onClick(View v) {
        // The click that first sees the info as loaded only updates the flag and returns, so the
        // switch happens on the next click. If loading finishes between construction and the first
        // click, it takes two clicks to switch.
        if (!ready) {
            ready = ActivateHelper.isShopInfoLoaded();
            return;
        }
        if (ready) {
            viewPager.setCurrentItem(position);
            // The loop runs to the size of titles, so icons and both resource lists need at least
            // as many entries; index i pairs them.
            for (int i = 0; i < titles.size(); i++) {
                if (i == position) {
                    titles.get(i).setTextColor(context.getResources().getColor(R.color.color_298edb));
                    icons.get(i).setImageResource(selectedIcons.get(i));
                } else {
                    titles.get(i).setTextColor(context.getResources().getColor(R.color.color_999999));
                    icons.get(i).setImageResource(normalIcons.get(i));
                }
            }
        }

    }
}
