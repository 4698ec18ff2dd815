package com.soldania.shop.ui.act.fastpay;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.cmpp.manager.PrintProviderSelector;
import com.soldania.shop.ui.act.check.TableCheckActivityV7Test;
import com.soldania.shop.ui.act.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.List;

import backend.Store;
import terminal.standin.CardTerminal;

/** Fast pay, a keypad amount collected by a scanned payment code or the card terminal. */
@RunWith(RobolectricTestRunner.class)
public class FastPayActivityTest {
    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void resetBackend() {
        backend().reset();
        // the prompts of the scan screens play from res/raw
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        CardTerminal.reset();
    }

    @After
    public void forgetTerminal() {
        ReflectionHelpers.setStaticField(PrintProviderSelector.class, "instance", null);
    }

    /** The Deal tab's fast-pay box, tapped once. */
    public static FastPayActivity openFastPay() {
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        touch(main.findViewById(R.id.fast_pay_container));
        FastPayActivity pay = (FastPayActivity) next();
        assertNull("one tap opens one screen", shadowOf(app()).peekNextStartedActivity());
        return pay;
    }

    @Test
    public void keypadAmountIsCollectedByScannedCode() {
        FastPayActivity pay = openFastPay();
        click(pay, R.id.number_key_3);
        click(pay, R.id.number_key_5);
        click(pay, R.id.number_key_11);
        click(pay, R.id.number_key_5);
        click(pay, R.id.btn_scan_pay);

        Intent scanner = nextForResult(pay);
        shadowOf(pay).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", "134567890123456789"));
        waitUntil(() -> screen(pay).contains("收款成功"), 3000);

        assertTrue(screen(pay), screen(pay).contains("收款成功\n微信：¥35.5"));
        List<Store.Order> orders = backend().store().orders;
        Store.Order order = orders.get(orders.size() - 1);
        assertEquals("909", order.category);
        assertEquals("909", order.state);
        assertEquals("1005", order.paymentMode);
        assertEquals(0, order.amount.compareTo(new BigDecimal("35.5")));
    }

    @Test
    public void amountsTheCodeRefusesCreateNoOrder() {
        FastPayActivity pay = openFastPay();
        int orders = backend().store().orders.size();

        click(pay, R.id.btn_scan_pay);
        assertEquals("请输入金额", toast());

        click(pay, R.id.number_key_10);
        click(pay, R.id.btn_scan_pay);
        assertEquals("请输入0.01~50,000之间的数字金额", toast());

        click(pay, R.id.number_key_13);
        for (int key : new int[]{R.id.number_key_5, R.id.number_key_10, R.id.number_key_10, R.id.number_key_10,
                R.id.number_key_10, R.id.number_key_1}) {
            click(pay, key);
        }
        assertEquals("不允许超过5万", toast());
        assertEquals("50000", ((TextView) pay.findViewById(R.id.et_amount)).getText().toString());

        assertEquals(orders, backend().store().orders.size());
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    /** A Sunmi P2 taking cards in mode 1209: its card app (Fuiou) answers, and the answer is read as Fuiou's. */
    @Test
    public void sunmiP2CardPaymentIsReadAsItsCardAppAnswers() {
        sunmiP2();
        FastPayActivity pay = openFastPay();
        tapCardPay(pay, R.id.number_key_3);
        Intent answer = TableCheckActivityV7Test.swipe(pay);
        waitUntil(() -> screen(pay).contains("收款成功"), 3000);

        List<Store.Order> orders = backend().store().orders;
        Store.Order order = orders.get(orders.size() - 1);
        assertEquals("909", order.state);
        assertEquals("1209", order.paymentMode);
        assertEquals(answer.getStringExtra("referenceNo"), order.referenceNo);
    }

    /** The card app comes back twice without an answer: the trade is queried once, then nothing more is started. */
    @Test
    public void cardAppLeftWithoutAnswerIsQueriedOnlyOnce() {
        sunmiP2();
        FastPayActivity pay = openFastPay();
        tapCardPay(pay, R.id.number_key_3);
        for (int i = 0; i < 2; i++) {
            shadowOf(pay).receiveResult(nextForResult(pay), Activity.RESULT_CANCELED, null);
            settle();
        }

        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    /** Types the amount and taps card pay: the screen asks the terminal's card app to take it. */
    public static void tapCardPay(FastPayActivity pay, int key) {
        // the device's activation at login chose the card app before the shop's card mode was known
        ReflectionHelpers.setStaticField(PrintProviderSelector.class, "instance", null);
        click(pay, key);
        click(pay, R.id.btn_card_pay);
    }
}
