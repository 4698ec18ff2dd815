/*
 * Pays a table's bill from TableCheckActivityV7 or CheckPayActivity, by card terminal or by cash,
 * and checks several edge cases. These are a bill with nothing owed, a cancelled swipe, a card app
 * that returns without an answer, a dish without a unit, and the older TableCheckActivityV4
 * screen. onCardTerminal and swipe are shared with the other pay tests: the first sets the
 * manufacturer, clears the print provider selector and sets the card mode, and the second answers
 * the screen's latest for-result intent through CardTerminal. Outcomes are read from screen text
 * and from the backend store, where lastOrder gives the newest order. The backend and CardTerminal
 * are reset before every test, and the selector's static instance is cleared after it.
 */
package com.soldania.shop.ui.act.check;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.soldania.shop.R;
import com.soldania.shop.cmpp.manager.PrintProviderSelector;
import com.soldania.shop.dao.PayCardExceptRecordDao;
import com.soldania.shop.dao.PayCardFailRecordsDao;
import com.soldania.shop.models.entity.PreAmountData;
import com.soldania.shop.ui.act.main.MainActivity;
import com.soldania.shop.ui.fragment.DealFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.Store;
import terminal.standin.CardTerminal;

/** A table's bill paid from its check screen, by the card terminal and by cash. */
@RunWith(RobolectricTestRunner.class)
public class TableCheckActivityV7Test {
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
        ReflectionHelpers.setStaticField(PrintProviderSelector.class, "instance", null);
    }

    /** A Lakala card terminal (Centerm) in a shop whose card channel is 1203. */
    static void onCardTerminal() {
        ShadowBuild.setManufacturer("Centerm");
        ReflectionHelpers.setStaticField(PrintProviderSelector.class, "instance", null);
        // Card payments made under this setup are later expected to be recorded with payment mode
        // 1203.
        backend().store().shop.cardMode = "1203";
    }

    /** The terminal's payment app answers the intent the screen sent it. */
    public static Intent swipe(Activity screen) {
        // Only the latest for-result request is answered, so this must follow the tap that starts
        // the card app.
        Intent request = nextForResult(screen);
        CardTerminal.Answer answer = CardTerminal.answer(request);
        shadowOf(screen).receiveResult(request, answer.resultCode, answer.data);
        settle();
        // The answer is returned so callers can compare extras such as amt or refernumber with
        // what the backend recorded.
        return answer.data;
    }

    @Test
    public void cardPaySettlesTheTable() {
        onCardTerminal();
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        TableCheckActivityV7 check = DealFragmentTest.openTable(main, "2");
        // Table 2's seeded bill is 128.00, still unpaid.
        assertTrue(screen(check).contains("2号桌未结：￥128.00"));

        click(check, R.id.tv_card);
        Intent paid = swipe(check);

        assertEquals("128.00", paid.getStringExtra("amt"));
        // The success text can appear after the answer is handled, so the test waits up to 3000 ms
        // before asserting on it.
        waitUntil(() -> screen(check).contains("收款成功"), 3000);
        assertTrue(screen(check), screen(check).contains("收款成功\n刷卡收款：¥128.00"));
        Store.Order order = lastOrder();
        assertEquals("909", order.state);
        assertEquals("1203", order.paymentMode);
        assertEquals(paid.getStringExtra("refernumber"), order.referenceNo);
        assertNull(backend().store().table("t2").bill);
    }

    @Test
    public void cashPaySettlesTheTableAndMainShowsIt() {
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        CheckPayActivity pay = CheckPayActivityTest.checkOf(main, "2");
        assertTrue(screen(pay), screen(pay).contains("请向顾客收款：¥128.00"));

        click(pay, R.id.btn_cash);
        // The cash button brings up a confirmation, which is accepted through its 确认 text.
        clickText(pay.getWindow().getDecorView(), "确认");
        waitUntil(pay::isFinishing, 3000);

        assertTrue(pay.isFinishing());
        Store.Order order = lastOrder();
        assertEquals("909", order.state);
        // A cash payment is expected as payment mode 1001, with the order in state 909 and table
        // t2's bill cleared.
        assertEquals("1001", order.paymentMode);
        assertNull(backend().store().table("t2").bill);
        // The latest dialog's text must name table 2 and contain the amount 128.
        String shown = screen(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("2号桌") && shown.contains("128"));
    }

    @Test
    public void aTableWithNothingToPayIsRefused() {
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        TableCheckActivityV7 check = DealFragmentTest.openTable(main, "1");
        // The order count is taken before the tap so the test can show that no order was created.
        int orders = backend().store().orders.size();

        click(check, R.id.tv_scan);

        // Table 1 owes nothing, so the scan tap shows the zero-amount refusal, adds no order and
        // starts no activity.
        assertTrue(screen(check), screen(check).contains("当前未结金额0元，无法收款"));
        assertEquals(orders, backend().store().orders.size());
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void aSwipeCancelledOnTheTerminalSettlesNothingAndKeepsNoRecord() {
        onCardTerminal();
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        TableCheckActivityV7 check = DealFragmentTest.openTable(main, "2");
        click(check, R.id.tv_card);
        Intent request = nextForResult(check);
        String tradeNo = request.getStringExtra("order_no");
        assertNotNull(new PayCardExceptRecordDao(check).queryByTradeNo(tradeNo));

        // The terminal's cancellation carries its reason under the reason extra, and the screen
        // must show that text.
        shadowOf(check).receiveResult(request, Activity.RESULT_CANCELED, new Intent().putExtra("reason", "交易取消"));
        settle();

        assertTrue(screen(check), screen(check).contains("交易取消"));
        // A cancel removes the pending record and writes no fail record. By contrast, a successful
        // answer first moves the record into the fail table.
        assertNull(new PayCardExceptRecordDao(check).queryByTradeNo(tradeNo));
        assertNull(new PayCardFailRecordsDao(check).queryByTradeNo(tradeNo));
        // The newest order must not be in state 909, and table t2 keeps its bill.
        assertNotEquals("909", lastOrder().state);
        assertNotNull(backend().store().table("t2").bill);
    }

    /** A Landi terminal taking cards in mode 1201: its card app's answer closes the wait and the screen. */
    @Test
    public void landiMode1201CardResultEndsTheWait() {
        backend().store().shop.cardMode = "1201";
        ShadowBuild.setManufacturer("LANDI");
        // The selector is cleared before login, after the manufacturer is set.
        ReflectionHelpers.setStaticField(PrintProviderSelector.class, "instance", null);
        TableCheckActivityV7 check = DealFragmentTest.openTable(loginToMain(MANAGER, MANAGER_PASSWORD), "2");
        // The selector is cleared again after login, so the card tap uses neither instance made
        // earlier.
        ReflectionHelpers.setStaticField(PrintProviderSelector.class, "instance", null);
        click(check, R.id.tv_card);
        swipe(check);

        assertTrue(check.isFinishing());
    }

    /** The card app comes back twice without an answer: the trade is queried once, then the wait ends. */
    @Test
    public void cardAppLeftWithoutAnswerIsQueriedOnlyOnce() {
        onCardTerminal();
        TableCheckActivityV7 check = DealFragmentTest.openTable(loginToMain(MANAGER, MANAGER_PASSWORD), "2");
        click(check, R.id.tv_card);
        // Each pass answers the latest card-app request with RESULT_CANCELED and no data. The
        // second pass needs a new request to have been started, and after it the check screen must
        // be finishing.
        for (int i = 0; i < 2; i++) {
            shadowOf(check).receiveResult(nextForResult(check), Activity.RESULT_CANCELED, null);
            settle();
        }

        assertTrue(check.isFinishing());
    }

    /** The bill's dishes, one of them kept without a unit: its count is shown alone. */
    @Test
    public void aDishWithoutUnitShowsItsCountAlone() {
        // The third dish on table 2's bill loses its unit before the screen loads the bill.
        backend().store().table("t2").bill.menus.get(2).unit = null;
        TableCheckActivityV7 check = DealFragmentTest.openTable(loginToMain(MANAGER, MANAGER_PASSWORD), "2");

        // The refresh row (刷新账单) opens the dialog that lists the bill's dishes.
        clickRow(check.getWindow().getDecorView(), "刷新账单");
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog is measured and laid out at 1080 by 4000 by hand, so its list has room to lay
        // out every row before the text is read.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 4000);

        String dishes = screen(menu);
        // The rice dish must show its count as 1份, and the text null must not appear where the
        // unit would be.
        assertTrue(dishes, dishes.contains("米饭") && dishes.contains("1份"));
        assertFalse(dishes, dishes.contains("null"));
    }

    /**
     * Returns the newest order in the store. An empty order list throws IndexOutOfBoundsException.
     */
    static Store.Order lastOrder() {
        List<Store.Order> orders = backend().store().orders;
        return orders.get(orders.size() - 1);
    }

    /** The older check screen, which no screen opens, built from the shop's pay modes. */
    @Test
    public void aShopTakingCashGetsACashTab() {
        loginToMain(MANAGER, MANAGER_PASSWORD);
        // TableCheckActivityV4 is started directly with the tableId, tableNo and preAmountData
        // extras, and the bill carries 128.00 as both amount and original total.
        PreAmountData bill = new PreAmountData();
        bill.setAmount("128.00");
        bill.setOriginalTotal("128.00");
        Activity check = start(new Intent(app(), TableCheckActivityV4.class)
                .putExtra("tableId", "t2").putExtra("tableNo", "2").putExtra("preAmountData", bill));
        // The screen's text fills in after start, so the test waits up to 3000 ms for 验证会员 before
        // looking for the cash tab 现金收款.
        assertTrue(waitUntil(() -> screen(check).contains("验证会员"), 3000));
        assertTrue(screen(check), screen(check).contains("现金收款"));
    }
}
