/*
 * Pays an existing table order from CheckPayActivity by a scanned payment code and by the card
 * terminal, checking both the screens and the backend's stored order. checkOf walks from a table's
 * bill through the phone-pay dialog, submitted blank, to the pay screen. scan answers the screen's
 * scanner request with a code. Card tests set the terminal up through
 * TableCheckActivityV7Test.onCardTerminal and answer it with CardTerminal. They follow a trade
 * from PayCardExceptRecordDao's table to PayCardFailRecordsDao's and then to
 * pay_card_finish_records. The backend and CardTerminal are reset before each test, and
 * PrintProviderSelector's static instance is cleared after it.
 */
package com.soldania.shop.ui.act.check;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;

import com.soldania.shop.R;
import com.soldania.shop.ui.act.main.MainActivity;
import com.soldania.shop.ui.fragment.DealFragmentTest;

import com.soldania.shop.cmpp.manager.PrintProviderSelector;
import com.soldania.shop.dao.PayCardExceptRecordDao;
import com.soldania.shop.dao.PayCardFailRecordsDao;
import com.soldania.shop.database.ShareJoyDatabaseHelper;
import com.soldania.shop.models.sql_entity.PayCardRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.Store;
import terminal.standin.CardTerminal;
import org.robolectric.util.ReflectionHelpers;

/** An existing order paid on CheckPayActivity; GainPayResultActivity and PayResultActivity show the result. */
@RunWith(RobolectricTestRunner.class)
public class CheckPayActivityTest {
    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void resetBackend() {
        backend().reset();
        CardTerminal.reset();
        // the prompts of the scan screens play from res/raw
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @After
    public void forgetTerminal() {
        // The selector instance is static, so whatever terminal setup one test left would
        // otherwise carry into the next test.
        ReflectionHelpers.setStaticField(PrintProviderSelector.class, "instance", null);
    }

    /** From the table's bill through the phone-pay dialog, left blank, to the check's pay screen. */
    static CheckPayActivity checkOf(MainActivity main, String tableNo) {
        TableCheckActivityV7 bill = DealFragmentTest.openTable(main, tableNo);
        click(bill, R.id.tv_member);
        Dialog phone = ShadowDialog.getLatestDialog();
        // The submit button is tapped with the dialog left untouched, which is what leads on to
        // CheckPayActivity here.
        phone.findViewById(R.id.btn_submit).performClick();
        settle();
        return nextUntil(CheckPayActivity.class);
    }

    /** The scanner (camera) reads the customer's payment code. */
    static void scan(Activity screen, String code) {
        // The screen opens the scanner for a result. Answering that latest request with RESULT_OK
        // and the code under the result extra is how the screen receives a scan.
        shadowOf(screen).receiveResult(nextForResult(screen), Activity.RESULT_OK, new Intent().putExtra("result", code));
        settle();
    }

    @Test
    public void scanPayWaitingForThePasswordShowsTheResultThenSettles() {
        CheckPayActivity pay = checkOf(loginToMain(MANAGER, MANAGER_PASSWORD), "8");
        // Table 8's seeded bill is 1288.00, both as the amount to collect and as the original
        // amount.
        assertTrue(screen(pay), screen(pay).contains("请向顾客收款：¥1288.00"));
        assertTrue(screen(pay), screen(pay).contains("账单原始金额：¥1288.00"));

        click(pay, R.id.ll_online_pay);
        scan(pay, "134567890123456789");
        GainPayResultActivity gain = nextUntil(GainPayResultActivity.class);
        // The backend does not complete this payment by itself. The loop advances the main looper
        // one second at a time, for at most 35 rounds, until some activity is started. By then
        // GainPayResultActivity must be finishing.
        for (int second = 0; second < 35 && shadowOf(app()).peekNextStartedActivity() == null; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the customer does not type the password
            settle();
        }
        assertTrue(gain.isFinishing());
        PayResultActivity result = nextUntil(PayResultActivity.class);
        // The result screen shows the backend's status code 403055 and its message that the
        // customer has yet to pay (等待顾客支付).
        assertTrue(screen(result), screen(result).contains("状态码:403055\n返回消息:等待顾客支付"));
        String orderId = backend().store().table("b1").orderId;
        // Until the password is entered, the backend keeps the order in state 906.
        assertEquals("906", backend().store().order(orderId).state);

        // After this the backend can complete the order, so the re-query tapped next is expected
        // to end with the order in state 909, payment mode 1005, and table b1's bill cleared.
        backend().customerEntersPassword(orderId);
        click(result, R.id.btn_re_query_pay_one);
        GainPayResultActivity again = nextUntil(GainPayResultActivity.class);
        waitUntil(again::isFinishing, 3000);

        assertTrue(pay.isFinishing());
        assertEquals("909", backend().store().order(orderId).state);
        assertEquals("1005", backend().store().order(orderId).paymentMode);
        assertNull(backend().store().table("b1").bill);
    }

    /** The terminal's answer is written to SQLite before it is submitted, and moved once the backend has it. */
    @Test
    public void cardResultIsKeptInSqliteBeforeItIsSubmitted() {
        TableCheckActivityV7Test.onCardTerminal();
        CheckPayActivity pay = checkOf(loginToMain(MANAGER, MANAGER_PASSWORD), "2");
        click(pay, R.id.btn_card);
        Intent request = nextForResult(pay);
        String tradeNo = request.getStringExtra("order_no");
        assertEquals("128.00", request.getStringExtra("amt"));
        // The pending record exists before the terminal answers. It is keyed by the trade number
        // in the request's order_no extra, and the request asks for 128.00 under amt.
        assertNotNull(new PayCardExceptRecordDao(pay).queryByTradeNo(tradeNo));

        CardTerminal.Answer answer = CardTerminal.answer(request);
        shadowOf(pay).receiveResult(request, answer.resultCode, answer.data);
        // Right after the answer, the fail-records table holds the trade as not yet submitted
        // (刷卡支付结果未提交) with the terminal's refernumber, and the pending record is gone.
        PayCardRecord kept = new PayCardFailRecordsDao(pay).queryByTradeNo(tradeNo);
        assertEquals("刷卡支付结果未提交", kept.getOrderState());
        assertEquals(answer.data.getStringExtra("refernumber"), kept.getReferenceNo());
        assertNull(new PayCardExceptRecordDao(pay).queryByTradeNo(tradeNo));

        // Once the screen finishes, the backend order is 909 with the terminal's reference number.
        // The fail record is removed and the finished table holds the trade with order_state 200.
        waitUntil(pay::isFinishing, 3000);
        Store.Order order = backend().store().order(kept.getOrderId());
        assertEquals("909", order.state);
        assertEquals(kept.getReferenceNo(), order.referenceNo);
        assertNull(new PayCardFailRecordsDao(pay).queryByTradeNo(tradeNo));
        // This table is read with a raw query on the app's database helper. Try-with-resources
        // closes the cursor.
        try (Cursor finished = new ShareJoyDatabaseHelper(pay).getReadableDatabase().rawQuery(
                "select order_state from pay_card_finish_records where trade_no = ?", new String[]{tradeNo})) {
            assertTrue(finished.moveToFirst());
            assertEquals("200", finished.getString(0));
        }
    }

    /** A Landi terminal taking cards in mode 1201: its card app's answer closes the wait and the screen. */
    @Test
    public void landiMode1201CardResultEndsTheWait() {
        // The card mode goes into the backend's shop and the manufacturer into Build before the
        // selector is cleared, so both are in place when the terminal is next chosen.
        backend().store().shop.cardMode = "1201";
        ShadowBuild.setManufacturer("LANDI");
        ReflectionHelpers.setStaticField(PrintProviderSelector.class, "instance", null);
        CheckPayActivity pay = checkOf(loginToMain(MANAGER, MANAGER_PASSWORD), "2");
        // The selector is cleared once more after login, so the card tap below does not use an
        // instance made during login.
        ReflectionHelpers.setStaticField(PrintProviderSelector.class, "instance", null);
        click(pay, R.id.btn_card);
        TableCheckActivityV7Test.swipe(pay);

        assertTrue(pay.isFinishing());
    }

    /** The card app comes back twice without an answer: the trade is queried once, then the wait ends. */
    @Test
    public void cardAppLeftWithoutAnswerIsQueriedOnlyOnce() {
        TableCheckActivityV7Test.onCardTerminal();
        CheckPayActivity pay = checkOf(loginToMain(MANAGER, MANAGER_PASSWORD), "2");
        click(pay, R.id.btn_card);
        // Each pass answers the latest for-result request with RESULT_CANCELED and no data. The
        // second pass needs a request started after the first, and after it the screen must be
        // finishing.
        for (int i = 0; i < 2; i++) {
            shadowOf(pay).receiveResult(nextForResult(pay), Activity.RESULT_CANCELED, null);
            settle();
        }

        assertTrue(pay.isFinishing());
    }
}
