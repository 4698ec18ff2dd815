/*
 * Checks that ActivityStack.finishAllExceptClass finishes the activities on the shared stack that
 * are not of the given class: two plain activities are created and added, and both must be
 * finishing afterwards.
 */
package com.soldania.shop.app;

import static org.junit.Assert.*;

import android.app.Activity;

import com.soldania.shop.ui.act.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {
    @Test
    public void finishAllExceptClassFinishesEveryOtherActivity() {
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        ActivityStack.getInstance().addActivity(first);
        ActivityStack.getInstance().addActivity(second);

        // Neither activity is a MainActivity, so the class passed here matches neither of them.
        ActivityStack.getInstance().finishAllExceptClass(MainActivity.class);

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
