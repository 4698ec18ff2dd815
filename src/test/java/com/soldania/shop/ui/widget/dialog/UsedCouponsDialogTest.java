package com.soldania.shop.ui.widget.dialog;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;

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

/** The pending-coupon list of the check screen. */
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
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        UsedCouponsDialog dialog = new UsedCouponsDialog(screen, null, null);
        dialog.show();
        Coupon coupon = new Gson().fromJson("{\"id\":\"c1\",\"name\":\"饮品兑换券\",\"usedType\":\"待核销\"}", Coupon.class);
        dialog.setCoupons(Collections.singletonList(coupon));
        settle();
        assertTrue(screen(dialog.getWindow().getDecorView()).contains("饮品兑换券"));

        dialog.setCoupons(new ArrayList<Coupon>());
        settle();
        assertFalse(screen(dialog.getWindow().getDecorView()).contains("饮品兑换券"));
    }
}
