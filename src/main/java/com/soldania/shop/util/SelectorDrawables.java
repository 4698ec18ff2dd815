/*
 * Builds a pressed-state selector from two colors, each a solid shape whose corner radius is 6 dp
 * converted by CmppApp.dpToPx. Only the pressed state shows pressedColor; every other listed state
 * and the fallback show normalColor.
 */
package com.soldania.shop.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.soldania.shop.app.CmppApp;

public class SelectorDrawables {

    public static StateListDrawable createSelector(int normalColor, int pressedColor,
                                                   Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int radius = CmppApp.dpToPx(6.0F);
        GradientDrawable normal = createCornerDrawable(normalColor, radius, radius, radius, radius);
        // StateListDrawable uses the first entry whose state set matches, in the order added. The
        // empty set added last matches anything, so it must stay last or it would hide every entry
        // after it.
        GradientDrawable pressed = createCornerDrawable(pressedColor, radius, radius, radius, radius);
        // window not focused
        stateListDrawable.addState(new int[]{android.R.attr.enabled,
                -android.R.attr.state_window_focused, -android.R.attr.state_pressed}, normal);
        // disabled
        stateListDrawable.addState(new int[]{-android.R.attr.enabled, -android.R.attr.state_pressed}, normal);
        //pressed
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // focused
        stateListDrawable.addState(new int[]{android.R.attr.state_focused,
                -android.R.attr.state_pressed}, normal);

        // normal
        stateListDrawable.addState(new int[]{}, normal);
        return stateListDrawable;
    }

    private static GradientDrawable createCornerDrawable(int color, int... radius) {
        GradientDrawable drawable = new GradientDrawable();
        // The radii are read as four x/y pairs, with each radius used for both axes so corners are
        // circular. Fewer than four values throws ArrayIndexOutOfBoundsException.
        drawable.setColor(color);

        // 设置四个角的半径，数组中的顺序为：左上角、右上角、右下角、左下角
        drawable.setCornerRadii(new float[]{radius[0], radius[0], radius[1], radius[1],
                radius[2], radius[2], radius[3], radius[3]});
        return drawable;
    }
}
