/*
 * Tests refunds reached through the Record tab's order query. openRefund walks from the query to
 * the order's detail and on to RefundActivity. refundScreenOf also presses the void button and
 * confirms, leaving the refund-password dialog open. The password tests check the order's state in
 * the backend store: "1000" after a refund, "909" while nothing was refunded. The card tests first
 * make o3 a payment on a Lakala card terminal. Each then answers the card app's request through
 * CardTerminal.answer and feeds the result back with receiveResult.
 */
package com.soldania.shop.ui.act.record;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.cmpp.manager.LakalaRequestFactory;
import com.soldania.shop.dao.RefundCardFailedRecordsService;
import com.soldania.shop.print3.Lakala;
import com.soldania.shop.service.CardPayService;
import com.soldania.shop.service.LakalaPrintService;
import com.soldania.shop.ui.act.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.Store;
import terminal.standin.CardTerminal;

/**
 * An order found by its number is refunded with the shop's refund password; a card
 * payment is refunded through the terminal's card app.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundActivityTest {
    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void setUp() {
        // Every test changes o1 or o3 in the store, so the reset keeps one test's refund out of
        // the next.
        backend().reset();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /** From Main: Record tab, order query, the order's detail, its refund screen, up to the password. */
    private RefundActivity refundScreenOf(String orderNo) {
        // This overload logs in by itself; the card test that must run services after login calls
        // the overload taking MainActivity.
        return refundScreenOf(loginToMain(MANAGER, MANAGER_PASSWORD), orderNo);
    }

    private RefundActivity refundScreenOf(MainActivity main, String orderNo) {
        RefundActivity refund = openRefund(main, orderNo);
        click(refund, R.id.btn_repeal);
        // The latest dialog here is the confirmation opened by btn_repeal, so the two clicks must
        // come in this order.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认退款");
        return refund;
    }

    private static RefundActivity openRefund(MainActivity main, String orderNo) {
        click(main, R.id.ll_tab_record);
        clickRow(main.findViewById(R.id.rv_record), "订单查询");
        OrderQueryActivity query = nextUntil(OrderQueryActivity.class);
        type(query, R.id.et_order_no, orderNo);
        click(query, R.id.btn_query);
        OrderDetailActivity detail = nextUntil(OrderDetailActivity.class);
        // The detail must belong to the queried number, so a wrong lookup fails here rather than
        // at the refund.
        assertTrue(screen(detail), screen(detail).contains("订单号：" + orderNo));
        click(detail, R.id.btn_refund);
        return nextUntil(RefundActivity.class);
    }

    private static View passwordDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog returns the last dialog shown, so the assertion also proves the password
        // dialog has not been dismissed.
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    private static void enterPassword(View dialog, String password) {
        ((EditText) dialog.findViewById(R.id.et_refund_pwd)).setText(password);
        dialog.findViewById(R.id.btn_refund_pwd).performClick();
        // settle lets the app check the password and make its request before the caller asserts.
        settle();
    }

    @Test
    public void anOrderFoundByItsNumberIsRefundedWithTheRefundPassword() {
        RefundActivity refund = refundScreenOf("NO20240600003");
        assertTrue(screen(refund), screen(refund).contains("消费类型：快速收款"));
        enterPassword(passwordDialog(), REFUND_PASSWORD);
        assertTrue(waitUntil(() -> screen(refund).contains("退款成功"), 5000));
        // NO20240600003 is o3 in the seeded store, so the refund shows as o3's state "1000".
        assertEquals("1000", backend().store().order("o3").state);
        clickText(refund.getWindow().getDecorView(), "我知道了");
        assertTrue(refund.isFinishing());
    }

    @Test
    public void aWrongOrShortRefundPasswordRefundsNothing() {
        RefundActivity refund = refundScreenOf("NO20240600001");
        View dialog = passwordDialog();
        enterPassword(dialog, "1234567"); // refused before it is sent
        assertEquals("密码长度为8-20个字符", toast());
        // Eight characters pass the length check and reach the server, which answers 退款密码错误; o1
        // stays "909" and the screen stays open.
        enterPassword(dialog, "12345678");
        assertTrue(waitUntil(() -> screen(refund).contains("退款密码错误"), 5000));
        assertEquals("909", backend().store().order("o1").state);
        assertFalse(refund.isFinishing());
    }

    /** A Lakala terminal (Centerm, card mode 1203) where o3 was paid by card on the terminal with this id. */
    private static Store.Order lakalaCardOrder(String terminalId) {
        // The terminal is switched to Lakala and CardTerminal is cleared, then a 35.00 payment is
        // run on the card app so o3 can carry that payment's own reference number.
        Lakala.terminal();
        CardTerminal.reset();
        CardTerminal.Answer paid = CardTerminal.answer(new LakalaRequestFactory().buildPayIntent("35.00", "NO20240600003"));
        Store.Order o3 = backend().store().order("o3");
        o3.paymentMode = "1203";
        o3.tradeNo = "NO20240600003";
        o3.referenceNo = paid.data.getStringExtra("refernumber");
        // Whether this device may refund depends on this id matching the terminal's; the last test
        // passes a different one.
        o3.terminalId = terminalId;
        return o3;
    }

    /**
     * On a Lakala terminal the refund of a card payment made here voids it at the card app first;
     * when the server then cannot be reached, the refund is kept in SQLite and CardPayService
     * sends it once the server is back.
     */
    @Test
    @Config(instrumentedPackages = {"com.soldania.shop.app", "com.soldania.shop.print3"})
    public void aCardRefundVoidsOnTheTerminalAndOneTheServerMissedIsSentAgain() {
        Store.Order o3 = lakalaCardOrder(CardTerminal.TERMINAL_ID);
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        // CardPayService must be running because it is what later sends the refund the server
        // missed.
        runService(LakalaPrintService.class);
        runService(CardPayService.class);
        RefundActivity refund = refundScreenOf(main, "NO20240600003");
        assertTrue(screen(refund), screen(refund).contains("终端号：" + CardTerminal.TERMINAL_ID));
        enterPassword(passwordDialog(), REFUND_PASSWORD);
        // nextForResult returns the intent the refund screen started for a result;
        // CardTerminal.answer plays the card app's side of it.
        Intent request = nextForResult(refund);
        CardTerminal.Answer voided = CardTerminal.answer(request);
        assertEquals(Activity.RESULT_OK, voided.resultCode);

        // The server goes down after the void succeeded on the terminal but before its result
        // reaches the app.
        backend().down = true;
        shadowOf(refund).receiveResult(request, voided.resultCode, voided.data);
        assertTrue(waitUntil(() -> screen(refund).contains("该订单已退款！"), 8000));
        RefundCardFailedRecordsService kept = new RefundCardFailedRecordsService(app());
        // The refund is kept in SQLite under the order id while the server still shows o3 as
        // "909".
        assertNotNull(kept.queryByOrderId("o3"));
        assertEquals("909", o3.state);

        backend().down = false;
        // Once the server is back, o3 turns "1000" within 15 s, and only then is the kept record
        // expected to be gone.
        assertTrue(waitUntil(() -> "1000".equals(o3.state), 15000));
        assertTrue(waitUntil(() -> kept.queryByOrderId("o3") == null, 3000));
    }

    /**
     * The refund button (shown with card refunds switched on) asks the card app for a refund, not
     * a void, also after the refund password; on a Lakala terminal its result reaches the server.
     */
    @Test
    @Config(instrumentedPackages = {"com.soldania.shop.app", "com.soldania.shop.print3"})
    public void theRefundButtonRefundsACardPaymentOnTheTerminal() {
        Store.Order o3 = lakalaCardOrder(CardTerminal.TERMINAL_ID);
        // This overwrites the payment mode that lakalaCardOrder set, so this order takes the path
        // of the refund button instead of the void.
        o3.paymentMode = "1000";
        CmppApp.getInstance().setCardRefund(true);
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        runService(LakalaPrintService.class);
        RefundActivity refund = openRefund(main, "NO20240600003");
        click(refund, R.id.btn_refund);
        // Advancing the main looper 11 seconds lets the countdown run out before 顾客同意 is clicked.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS); // the customer's consent countdown
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "顾客同意");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认退款");
        enterPassword(passwordDialog(), REFUND_PASSWORD);
        Intent request = nextForResult(refund);
        // The test tells this request apart by its proc_cd, which must be "050000".
        assertEquals("050000", request.getStringExtra("proc_cd"));
        CardTerminal.Answer refunded = CardTerminal.answer(request);
        assertEquals(Activity.RESULT_OK, refunded.resultCode);
        shadowOf(refund).receiveResult(request, refunded.resultCode, refunded.data);
        assertTrue(waitUntil(() -> "1000".equals(o3.state), 5000));
    }

    @Test
    @Config(instrumentedPackages = {"com.soldania.shop.app", "com.soldania.shop.print3"})
    public void aCardPaymentTakenOnAnotherTerminalIsNotRefundedHere() {
        // The terminal id differs from CardTerminal.TERMINAL_ID, so the order counts as paid on
        // another device.
        Store.Order o3 = lakalaCardOrder("20000002");
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        runService(LakalaPrintService.class);
        RefundActivity refund = openRefund(main, "NO20240600003");
        click(refund, R.id.btn_repeal);
        assertTrue(screen(refund), screen(refund).contains("该笔订单不是本机收款，请用原收款设备操作退款。"));
        // getNextStartedActivity is null because no card app was started, and o3 keeps "909".
        assertNull(shadowOf(app()).getNextStartedActivity()); // no card app asked
        assertEquals("909", o3.state);
    }
}
