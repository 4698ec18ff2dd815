/*
 * Stand-in for MagicIndicator's CommonNavigatorAdapter (not served by any registry): the caller's
 * source of the titles (and indicator) that a CommonNavigator shows.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
