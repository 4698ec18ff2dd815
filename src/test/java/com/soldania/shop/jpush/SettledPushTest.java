package com.soldania.shop.jpush;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.soldania.shop.service.HeartbeatService;
import com.soldania.shop.service.SunmiPrintService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import terminal.standin.Paper;

/**
 * Job 23 with job 21: a check the customer paid elsewhere is printed on this terminal when its
 * settled message (500056) comes. The terminal is a Sunmi P2 of a shop taking cards in mode 1209,
 * which the app recognizes by Build's maker and model; it picks its printer once per process, so
 * these tests run in a process (sandbox) of their own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.soldania.shop.app", "terminal.standin"})
public class SettledPushTest {
    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void setUp() {
        closeAll();
        backend().reset();
        backend().store().shop.cardMode = "1209";
        ShadowBuild.setManufacturer("SUNMI");
        ShadowBuild.setModel("P2-CH");
        Paper.clear();
        // the terminal's printer service, which the app binds by its action
        Intent printer = new Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5");
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(printer,
                new ComponentName("woyou.aidlservice.jiuiv5", "IWoyouService"), new vendor.sunmi.printer.SunmiPrinter.Stub());
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void aCheckPaidOnlinePrintsItsReceiptHereOnceThoughItsMessageComesTwice() {
        loginToMain(MANAGER, MANAGER_PASSWORD);
        runService(SunmiPrintService.class);
        runService(HeartbeatService.class);
        assertTrue(waitUntil(() -> backend().socketCount() > 0, 8000));
        String orderId = backend().requestCheck("t2", null);
        settle();

        backend().payOnline(orderId);
        String receipt = "订单号：" + backend().store().order(orderId).no;
        assertTrue(waitUntil(() -> Paper.lines().contains(receipt), 8000));
        assertTrue(Paper.lines().contains("2号桌"));
        assertTrue(Paper.lines().contains("实际收银：￥128.00        微信"));

        // the same message by JPush too
        JPushInterface.deliverMessage(app(), "{\"type\":\"500056\",\"timestamp\":\"" + System.currentTimeMillis()
                + "\",\"content\":{\"orderId\":\"" + orderId + "\",\"diningTableId\":\"t2\"}}");
        waitUntil(() -> false, 2000);
        assertEquals(1, Collections.frequency(Paper.lines(), receipt));
    }
}
