package com.soldania.shop.ui.act.check;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.soldania.shop.R;
import com.soldania.shop.ui.act.main.MainActivity;
import com.soldania.shop.ui.fragment.DealFragmentTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job 8: an existing order paid on CheckPayActivity; GainPayResultActivity and PayResultActivity show the result. */
@RunWith(RobolectricTestRunner.class)
public class CheckPayActivityTest {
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

    /** From the table's bill through the phone-pay dialog, left blank, to the check's pay screen. */
    static CheckPayActivity checkOf(String tableNo) {
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        TableCheckActivityV7 bill = DealFragmentTest.openTable(main, tableNo);
        click(bill, R.id.tv_member);
        Dialog phone = ShadowDialog.getLatestDialog();
        phone.findViewById(R.id.btn_submit).performClick();
        settle();
        return nextUntil(CheckPayActivity.class);
    }

    /** The scanner (camera) reads the customer's payment code. */
    static void scan(Activity screen, String code) {
        ShadowActivity.IntentForResult scanner = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("result", code));
        settle();
    }

    @Test
    public void scanPayWaitingForThePasswordShowsTheResultThenSettles() {
        CheckPayActivity pay = checkOf("8");
        System.out.println("SCREEN\n" + screen(pay));
        click(pay, R.id.ll_online_pay);
        scan(pay, "134567890123456789");
        GainPayResultActivity gain = nextUntil(GainPayResultActivity.class);
        System.out.println("GAIN\n" + screen(gain));
        for (int second = 0; second < 35 && shadowOf(app()).peekNextStartedActivity() == null; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the customer does not type the password
            settle();
        }
        System.out.println("GAIN2\n" + screen(gain) + " " + gain.isFinishing());
        for (Intent i; (i = shadowOf(app()).peekNextStartedActivity()) != null; ) { System.out.println("STARTED " + i); shadowOf(app()).getNextStartedActivity(); }
        PayResultActivity result = nextUntil(PayResultActivity.class);
        System.out.println("RESULT\n" + screen(result));
        String orderId = backend().store().table("b1").orderId;
        backend().customerEntersPassword(orderId);
        click(result, R.id.btn_re_query_pay_one);
        GainPayResultActivity again = nextUntil(GainPayResultActivity.class);
        settle();
        System.out.println("AGAIN\n" + screen(again) + again.isFinishing() + pay.isFinishing());
        System.out.println("STORE " + backend().store().order(orderId).state + " " + backend().store().table("b1").bill);
    }
}
