package com.soldania.shop.service;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;

import com.soldania.shop.R;
import com.soldania.shop.dao.PayCardFailRecordsDao;
import com.soldania.shop.models.sql_entity.PayCardRecord;
import com.soldania.shop.ui.act.check.TableCheckActivityV7Test;
import com.soldania.shop.ui.act.fastpay.FastPayActivity;
import com.soldania.shop.ui.act.fastpay.FastPayActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.Store;

/**
 * A card payment the terminal made but the server never heard of is
 * sent again by CardPayService. The terminal is a Sunmi P2 taking cards in mode 1209 (see
 * jpush/SettledPushTest for why it runs in a process of its own).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.soldania.shop.app", "terminal.standin"})
public class CardPayServiceTest {
    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void setUp() {
        backend().reset();
        sunmiP2();
        useCardTerminalOnce();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void aCardPaymentLeftInTheDatabaseIsSettledOnTheNextTick() {
        loginToMain(MANAGER, MANAGER_PASSWORD);
        String orderId = backend().requestCheck("t2", null);
        String waiting = backend().requestCheck("t5", null);
        // the terminal took the cards; the answers to the settle requests never came
        PayCardFailRecordsDao failed = new PayCardFailRecordsDao(app());
        failed.insertRecord(swipe("T1", orderId, "T1-trace", "230512345678"));
        failed.insertRecord(swipe("T2", "an-order-the-server-never-had", "T2-trace", "230512345679"));
        failed.insertRecord(swipe("T3", waiting, "T3-trace", null)); // no reference number yet: not sent

        runService(CardPayService.class);
        Store.Order order = backend().store().order(orderId);
        assertTrue(waitUntil(() -> "909".equals(order.state), 15000));
        assertEquals("T1-trace", order.traceNo);
        assertEquals("230512345678", order.referenceNo);
        assertTrue(waitUntil(() -> failed.queryByTradeNo("T1") == null && failed.queryByTradeNo("T2") == null, 3000));
        assertNotNull(failed.queryByTradeNo("T3"));
        assertEquals("902", backend().store().order(waiting).state);
    }

    /** Fast pay on the Sunmi P2: the card app took the card while the server was unreachable. */
    @Test
    public void aFastPayCardPaymentTheServerMissedIsSentAgain() {
        FastPayActivity pay = FastPayActivityTest.openFastPay();
        FastPayActivityTest.tapCardPay(pay, R.id.number_key_7);
        backend().down = true;
        String referenceNo = TableCheckActivityV7Test.swipe(pay).getStringExtra("referenceNo");
        backend().down = false;

        runService(CardPayService.class);
        List<Store.Order> orders = backend().store().orders;
        Store.Order order = orders.get(orders.size() - 1);
        assertTrue(waitUntil(() -> "909".equals(order.state), 15000));
        assertEquals(referenceNo, order.referenceNo);
    }

    /** A card payment of 128.00 the terminal took (mode 1209) whose result the server never got. */
    public static PayCardRecord swipe(String tradeNo, String orderId, String traceNo, String referenceNo) {
        return new PayCardRecord(tradeNo, orderId, "6222****1234", "898310048990001", "10000001", traceNo,
                referenceNo, "000001", "20240512103000", "消费", null, null, "128.00", "1209", "已支付", "王店长",
                "刷卡支付结果未提交", 1, null, null, "2", null, System.currentTimeMillis());
    }
}
