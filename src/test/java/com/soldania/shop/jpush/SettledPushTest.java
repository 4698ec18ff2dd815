/*
 * Drives the app on a simulated Sunmi P2 against the test backend and checks what reaches the
 * printer's Paper when a check is settled online. Each test logs in as manager, starts
 * SunmiPrintService and opens checks on the backend. Payment then reaches the app through the
 * backend, in the first two tests, which also connect the heartbeat, or as JPush messages of type
 * 500056 delivered directly. A receipt is recognised on the paper by its order-number line, built
 * from the store's order after payment. Every test starts from a reset backend, cleared paper and
 * a freshly bound printer, and closes what it opened afterwards.
 */
package com.soldania.shop.jpush;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;

import com.soldania.shop.service.SunmiPrintService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import terminal.standin.Paper;

/**
 * A check the customer paid elsewhere is printed on this terminal when its
 * settled message (500056) comes. The terminal is a Sunmi P2 of a shop taking cards in mode 1209,
 * which the app recognizes by Build's maker and model; it picks its printer once per process, so
 * these tests run in a process (sandbox) of their own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.soldania.shop.app", "terminal.standin"})
public class SettledPushTest {
    @BeforeClass
    public static void startBackend() {
        // Called once per class so the backend exists before each setUp resets it.
        backend();
    }

    @Before
    public void setUp() {
        backend().reset();
        sunmiP2();
        // Cleared per test because the assertions count lines over everything printed during the
        // test.
        Paper.clear();
        bindSunmiPrinter();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void aCheckPaidOnlinePrintsItsReceiptHereOnceThoughItsMessageComesTwice() {
        loginToMain(MANAGER, MANAGER_PASSWORD);
        runService(SunmiPrintService.class);
        connectHeartbeat();
        String orderId = backend().requestCheck("t2", null);
        // Lets the pending check requests be handled before payment, so that payment alone
        // produces the receipt.
        settle();

        backend().payOnline(orderId);
        // The order number is read from the store after payment, so it is the number the backend
        // gave the paid order.
        String receipt = "订单号：" + backend().store().order(orderId).no;
        assertTrue(waitUntil(() -> Paper.lines().contains(receipt), 8000));
        assertTrue(Paper.lines().contains("2号桌"));
        assertTrue(Paper.lines().contains("实际收银：￥128.00        微信"));

        // the same message by JPush too
        JPushInterface.deliverMessage(app(), PushTest.message("500056", System.currentTimeMillis(),
                "{\"orderId\":\"" + orderId + "\",\"diningTableId\":\"t2\"}"));
        // The condition is never true, so this just waits the full 2000 ms, giving the repeated
        // message time to print if it were going to.
        waitUntil(() -> false, 2000);
        // Exactly one copy of the receipt line: the second 500056 message for the same orderId
        // must not print again.
        assertEquals(1, Collections.frequency(Paper.lines(), receipt));
    }

    @Test
    public void twoChecksPaidOnlineAtOnceEachPrintTheirReceipt() {
        loginToMain(MANAGER, MANAGER_PASSWORD);
        runService(SunmiPrintService.class);
        connectHeartbeat();
        String first = backend().requestCheck("t2", null);
        String second = backend().requestCheck("t5", null);
        settle();

        backend().payOnline(first);
        backend().payOnline(second);
        String firstReceipt = "订单号：" + backend().store().order(first).no;
        String secondReceipt = "订单号：" + backend().store().order(second).no;
        assertTrue(waitUntil(() -> Paper.lines().contains(firstReceipt) && Paper.lines().contains(secondReceipt), 8000));
    }

    @Test
    public void twoSettledMessagesByJPushAtOnceEachPrintTheirReceipt() {
        loginToMain(MANAGER, MANAGER_PASSWORD);
        runService(SunmiPrintService.class);
        String first = backend().requestCheck("t2", null);
        String second = backend().requestCheck("t5", null);
        backend().payOnline(first);
        backend().payOnline(second);

        // Both messages are delivered back to back with no wait between them. No heartbeat is
        // connected in this test, so JPush is the only way the settlement reaches the app.
        for (String[] paid : new String[][] {{first, "t2"}, {second, "t5"}}) {
            JPushInterface.deliverMessage(app(), PushTest.message("500056", System.currentTimeMillis(),
                    "{\"orderId\":\"" + paid[0] + "\",\"diningTableId\":\"" + paid[1] + "\"}"));
        }
        String firstReceipt = "订单号：" + backend().store().order(first).no;
        String secondReceipt = "订单号：" + backend().store().order(second).no;
        assertTrue(waitUntil(() -> Paper.lines().contains(firstReceipt) && Paper.lines().contains(secondReceipt), 8000));
    }
}
