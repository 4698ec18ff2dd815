package com.soldania.shop.listener;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Hands a back press down a fragment's children: the last shown child that intercepts it wins;
 * otherwise a child back stack entry is popped.
 */
public class BackInterceptHelper {

    /**
     * True when a child took the back press or a child back stack entry was popped.
     */
    public static boolean interceptBack(Fragment fragment) {
        FragmentManager fm = fragment.getChildFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment child = fragments.get(i);
            if (child != null && child.isVisible() && child instanceof BackInterceptor
                    && ((BackInterceptor) child).intercept()) {
                return true;
            }
        }
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }
}
