/*
 * Lists card payments kept in the local SQLite table of unposted payments, resends them to the
 * backend, and pages through them. Each test inserts records straight through
 * PayCardFailRecordsDao, usually against an order opened with requestCheck, then opens the list
 * from the record tab's row. A successful resend must set the order's state and reference number
 * and delete the local record. A failed resend must keep the record and report the error in a
 * toast. Closing the screen while resends are still running must not throw on the main thread. The
 * 2000dp-tall qualifier gives the list room to lay out the rows the tests fetch by position.
 */
package com.soldania.shop.ui.act.record;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;

import androidx.recyclerview.widget.RecyclerView;

import com.soldania.shop.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.soldania.shop.dao.PayCardFailRecordsDao;
import com.soldania.shop.models.sql_entity.PayCardRecord;
import com.soldania.shop.service.CardPayServiceTest;
import com.soldania.shop.ui.act.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/**
 * A card payment the terminal took but the server never heard of is listed from SQLite
 * and sent again by a tap. The terminal is a Sunmi P2 taking cards in mode 1209 (its printer is
 * picked once per process: see jpush/SettledPushTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.soldania.shop.app", "terminal.standin"}, qualifiers = "h2000dp")
public class CardPayRecordActivityTest {
    @BeforeClass
    public static void startBackend() {
        backend();
    }

    // The backend is reset before the terminal is selected, so each test starts from the seed with
    // the card terminal in place.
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
    public void anUnpostedCardPaymentIsListedAndSentAgain() {
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        // Opens a check on table t2; the returned id is the order the inserted swipe refers to.
        String orderId = backend().requestCheck("t2", null);
        PayCardFailRecordsDao unposted = new PayCardFailRecordsDao(app());
        // The record is put into SQLite directly, as if the card had been taken but never posted;
        // its last argument, 230512345678, is the reference number checked below.
        unposted.insertRecord(CardPayServiceTest.swipe("T9001", orderId, "000017", "230512345678"));

        click(main, R.id.ll_tab_record);
        clickRow(main.findViewById(R.id.rv_record), "未入账刷卡记录\n(已完成支付)");
        CardPayRecordActivity list = nextUntil(CardPayRecordActivity.class);
        String shown = screen(list);
        assertTrue(shown, shown.contains("交易单号：T9001"));
        assertTrue(shown, shown.contains("实际收银：¥128.00"));

        RecyclerView rows = list.findViewById(R.id.rv_card_pay_record);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_submit).performClick();
        Store.Order order = backend().store().order(orderId);
        // The resend runs asynchronously, so the order's state is polled for up to 5 seconds.
        assertTrue(waitUntil(() -> "909".equals(order.state), 5000));
        assertEquals("230512345678", order.referenceNo);
        // A successful post must also delete the local record, which removes its row from the
        // list.
        assertNull(unposted.queryByTradeNo("T9001"));
        assertFalse(screen(list).contains("交易单号：T9001"));
    }

    @Test
    public void aResendThatCannotReachTheServerSaysSo() {
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        String orderId = backend().requestCheck("t2", null);
        new PayCardFailRecordsDao(app()).insertRecord(CardPayServiceTest.swipe("T9001", orderId, "000017", "230512345678"));

        click(main, R.id.ll_tab_record);
        clickRow(main.findViewById(R.id.rv_record), "未入账刷卡记录\n(已完成支付)");
        CardPayRecordActivity list = nextUntil(CardPayRecordActivity.class);
        // The backend goes down only after the list has loaded, so the listing works and only the
        // resend fails.
        backend().down = true;
        RecyclerView rows = list.findViewById(R.id.rv_card_pay_record);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_submit).performClick();
        // The null check avoids calling toast() before any toast has been shown.
        assertTrue(waitUntil(() -> ShadowToast.getLatestToast() != null && toast().contains("HttpException"), 5000));
        assertTrue(screen(list).contains("交易单号：T9001"));
    }

    @Test
    public void pullingUpListsTheUnpostedPaymentsAfterTheFirstTwenty() {
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        PayCardFailRecordsDao unposted = new PayCardFailRecordsDao(app());
        for (int i = 1; i <= 21; i++) {
            // For i = 1 to 21 this gives trade numbers T9011 to T9031, with creation times one
            // second apart; T9011 is the oldest.
            PayCardRecord record = CardPayServiceTest.swipe("T90" + (10 + i), "order-" + i, "0000" + (10 + i), "2305123456" + (10 + i));
            record.setCreateTime(1715500000000L + i * 1000L);
            unposted.insertRecord(record);
        }

        click(main, R.id.ll_tab_record);
        clickRow(main.findViewById(R.id.rv_record), "未入账刷卡记录\n(已完成支付)");
        CardPayRecordActivity list = nextUntil(CardPayRecordActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_card_pay_record);
        // The first page stops at 20 even though 21 records are stored.
        assertEquals(20, rows.getAdapter().getItemCount());

        ((RefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitUntil(() -> rows.getAdapter().getItemCount() > 20, 3000);
        // waitUntil's result is not checked, but this asserts the exact count of 21.
        assertEquals(21, rows.getAdapter().getItemCount());
        // The 21st row, at index 20, is scrolled into view so that it is laid out and its text is
        // in the dump; it is expected to be T9011, the oldest record.
        rows.scrollToPosition(20);
        String shown = list(list, R.id.rv_card_pay_record);
        assertTrue(shown, shown.contains("交易单号：T9011"));
    }

    @Test
    public void closingTheScreenWhileTwoResendsRunCallsNothingOnTheGoneScreen() {
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        PayCardFailRecordsDao unposted = new PayCardFailRecordsDao(app());
        unposted.insertRecord(CardPayServiceTest.swipe("T9001", backend().requestCheck("t2", null), "000017", "230512345678"));
        unposted.insertRecord(CardPayServiceTest.swipe("T9002", backend().requestCheck("t5", null), "000018", "230512345679"));

        click(main, R.id.ll_tab_record);
        clickRow(main.findViewById(R.id.rv_record), "未入账刷卡记录\n(已完成支付)");
        CardPayRecordActivity list = nextUntil(CardPayRecordActivity.class);
        List<Throwable> crashes = new ArrayList<>();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = thread.getUncaughtExceptionHandler();
        // Exceptions thrown on the main thread while the resends complete are collected, not
        // raised. The previous handler is put back in finally, so later tests keep the normal
        // behaviour.
        thread.setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            RecyclerView rows = list.findViewById(R.id.rv_card_pay_record);
            rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_submit).performClick();
            rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_submit).performClick();
            list.finish();
            destroyFinished();
            // The condition is never true, so this waits the full 1500 ms for both resends to
            // answer after the screen is destroyed.
            waitUntil(() -> false, 1500);
        } finally {
            thread.setUncaughtExceptionHandler(before);
        }
        // Comparing with an empty list makes a failure print every collected exception.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }
}
