/*
 * Shows each coupon dialog over a bare Activity with null arguments. showThenEmpty gives the
 * dialog one coupon parsed by Gson, checks that its name appears, then passes an empty list and
 * checks that the name is gone. The test therefore fails if an emptied list leaves the old row on
 * screen.
 */
package com.soldania.shop.ui.widget.dialog;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.Gson;
import com.soldania.shop.models.entity.Coupon;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/** The pending-coupon and pending-discount-coupon lists of the check screen. */
@RunWith(RobolectricTestRunner.class)
public class UsedCouponsDialogTest {

    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @After
    public void closeScreens() {
        closeAll();
    }

    @Test
    public void emptiedCouponListShowsNoCoupon() {
        // Robolectric builds and sets up a plain Activity only to host the dialog's window.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        UsedCouponsDialog dialog = new UsedCouponsDialog(screen, null, null);
        showThenEmpty(dialog, dialog::setCoupons, "饮品兑换券");
    }

    @Test
    public void emptiedDiscountCouponListShowsNoCoupon() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        UsedDisCountCouponsDialog dialog = new UsedDisCountCouponsDialog(screen, null, null);
        showThenEmpty(dialog, dialog::setCoupons, "满百减十券");
    }

    private static void showThenEmpty(Dialog dialog, Consumer<List<Coupon>> setCoupons, String name) {
        dialog.show();
        // The coupon is built from JSON so that only id, name and usedType are set.
        Coupon coupon = new Gson().fromJson("{\"id\":\"c1\",\"name\":\"" + name + "\",\"usedType\":\"待核销\"}", Coupon.class);
        setCoupons.accept(Collections.singletonList(coupon));
        // settle lets the dialog redraw before its window text is read.
        settle();
        assertTrue(screen(dialog.getWindow().getDecorView()).contains(name));

        setCoupons.accept(new ArrayList<Coupon>());
        settle();
        assertFalse(screen(dialog.getWindow().getDecorView()).contains(name));
    }
}
