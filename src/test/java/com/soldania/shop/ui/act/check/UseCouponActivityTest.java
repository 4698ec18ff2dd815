/*
 * Scans the drink coupon from the Deal tab, binds it to table 2, and follows it to that table's
 * bill. Paid in cash, the bill comes to 120.00 and the coupon is marked used, and a later scan of
 * the same code at table 5 is refused. A second test opens the bound coupons from the same icon
 * and unbinds the coupon from its detail screen. scanCoupon answers the scanner's request through
 * CheckPayActivityTest.scan. bindToTable2 is the setup both tests share, and it leaves the coupon
 * bound to t2 and the coupon screen finishing.
 */
package com.soldania.shop.ui.act.check;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.soldania.shop.R;
import com.soldania.shop.ui.act.main.MainActivity;
import com.soldania.shop.ui.fragment.DealFragmentTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.math.BigDecimal;

import backend.Store;

/** A coupon scanned on the Deal tab, bound to a table, used with its bill once. */
@RunWith(RobolectricTestRunner.class)
public class UseCouponActivityTest {

    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void resetBackend() {
        backend().reset();
        // the prompts of the scan screens play from res/raw
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** The Deal tab's coupon icon opens the scanner, which reads the code. */
    static void scanCoupon(MainActivity main, String code) {
        touch(main.findViewById(R.id.ic_deal_coupon));
        CheckPayActivityTest.scan(main, code);
    }

    /** Scans the drink coupon and binds it to table 2. */
    static MainActivity bindToTable2() {
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        connectHeartbeat(); // the shop hears the table's check change
        scanCoupon(main, DRINK_COUPON);
        UseCouponActivity coupon = nextUntil(UseCouponActivity.class);
        assertTrue(screen(coupon), screen(coupon).contains("饮品兑换券"));

        click(coupon, R.id.tv_bind_table);
        Dialog tables = ShadowDialog.getLatestDialog();
        // The table picker is a list inside the dialog. Tapping the cell showing 2 must leave the
        // backend holding the coupon bound to t2.
        DealFragmentTest.cell(tables.findViewById(R.id.rv_table), "2").performClick();
        settle();
        assertEquals("t2", backend().store().coupon(DRINK_COUPON).bindTableId);
        assertTrue(coupon.isFinishing());
        return main;
    }

    @Test
    public void couponBoundToATableIsUsedWithItsBillOnce() {
        MainActivity main = bindToTable2();
        // The coupon record is fetched before payment and read again after it, when it must be in
        // state 1 with a usedOrderId.
        Store.Coupon bound = backend().store().coupon(DRINK_COUPON);
        TableCheckActivityV7 bill = DealFragmentTest.openTable(main, "2");
        // The bound coupon may show on the bill only after loading, so the test waits up to 3000
        // ms.
        assertTrue(screen(bill), waitUntil(() -> screen(bill).contains("饮品兑换券"), 3000));
        // The bill screen is closed so that checkOf can open table 2 again from the main screen.
        bill.finish();

        CheckPayActivity pay = CheckPayActivityTest.checkOf(main, "2");
        // With the coupon applied, table 2's 128.00 comes to 120.00 to collect.
        assertTrue(screen(pay), screen(pay).contains("请向顾客收款：¥120.00"));
        click(pay, R.id.btn_cash);
        clickText(pay.getWindow().getDecorView(), "确认");
        waitUntil(pay::isFinishing, 3000);
        assertEquals("1", bound.state);
        // compareTo ignores scale, so an amount of 120.00 still compares equal to 120.
        assertEquals(0, backend().store().order(bound.usedOrderId).finalAmount.compareTo(new BigDecimal("120")));

        // the same code scanned at another table's bill is refused
        TableCheckActivityV7 other = DealFragmentTest.openTable(main, "5");
        click(other, R.id.tv_scan_coupon);
        CheckPayActivityTest.scan(other, DRINK_COUPON);
        // The backend's error 405076 says the coupon is already used. No activity is started and
        // table 5 keeps its bill.
        assertEquals("错误码：405076\n错误消息：优惠券已经使用", toast());
        assertNull(shadowOf(app()).peekNextStartedActivity());
        assertNotNull(backend().store().table("t5").bill);
    }

    @Test
    public void couponBoundToATableIsTakenOffIt() {
        MainActivity main = bindToTable2();
        // With a coupon now bound, the same icon opens CheckUseCouponsActivity rather than a
        // scanner request.
        touch(main.findViewById(R.id.ic_deal_coupon));
        CheckUseCouponsActivity bound = nextUntil(CheckUseCouponsActivity.class);
        // The coupon's row must read 已绑定：2号桌, marking it bound to table 2.
        assertTrue(list(bound, R.id.rv_coupon), list(bound, R.id.rv_coupon).contains("已绑定：2号桌"));

        clickRow(bound.findViewById(R.id.rv_coupon), "详情");
        CheckCouponInfoActivity info = nextUntil(CheckCouponInfoActivity.class);
        // Tapping the bind control on the detail screen clears the binding, and both the detail
        // and list screens then finish.
        click(info, R.id.tv_coupon_bind);
        assertNull(backend().store().coupon(DRINK_COUPON).bindTableId);
        assertTrue(info.isFinishing());
        assertTrue(bound.isFinishing());
    }
}
