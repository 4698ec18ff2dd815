/*
 * Drives the app through the AppDriver helpers: each test logs in as the manager, opens the Record
 * tab and walks into the record list, asserting on the text the screens render. The backend is
 * reset before each test, so the seeded orders are the same every time, and closeAll ends the
 * opened screens afterwards. The first test expands rows in place and follows their save buttons
 * to the receipt and activity-code screens. The second plays a push message for a check paid
 * outside the app, then checks that the tab's red dot clears once the list is opened.
 */
package com.soldania.shop.ui.act.record;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldania.shop.R;
import com.soldania.shop.jpush.PushTest;
import com.soldania.shop.ui.act.member.SalerImgActivity;
import com.soldania.shop.ui.act.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** The Record tab lists the shop's records by type, and a record's detail opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RecordActivityTest {
    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void setUp() {
        // A reset before each test keeps orders made in one test, such as the check paid in the
        // second test, out of the next.
        backend().reset();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void checkRecordsListByDayAndARecordOpensItsReceipt() {
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        click(main, R.id.ll_tab_record);
        clickRow(main.findViewById(R.id.rv_record), "惠买单消费");
        RecordActivity records = nextUntil(RecordActivity.class);
        // The list fills after the screen opens, so waitUntil polls for up to 5000 ms for the last
        // order, NO20240600003; the text is then read once and used as each assertion's message.
        boolean listed = waitUntil(() -> screen(records).contains("订单号：NO20240600003"), 5000);
        String list = screen(records);
        assertTrue(list, listed);
        assertTrue(list, list.contains("惠买单消费"));
        assertTrue(list, list.contains("订单号：NO20240600001"));
        assertTrue(list, list.contains("2024-06-02"));
        assertFalse(list, list.contains("NO20240600002")); // a top-up is not a check

        clickRow(records.findViewById(R.id.rv_record), "订单号：NO20240600001");
        List<String> opened = texts(records); // the tapped row shows its detail in place of its title
        // The bare number appears and its "订单号：" title is gone, while NO20240600003 keeps its
        // title, so only the tapped row expanded.
        assertTrue(opened.toString(), opened.contains("NO20240600001") && !opened.contains("订单号：NO20240600001"));
        assertTrue(opened.toString(), opened.contains("订单号：NO20240600003"));
        // The save button belongs to the expanded row, and clicking it opens the receipt screen.
        clickText(records.getWindow().getDecorView(), "保存买单小票到相册");
        CheckPictureActivity receipt = nextUntil(CheckPictureActivity.class);
        String shown = screen(receipt);
        assertTrue(shown, shown.contains("订单号：NO20240600001"));
        assertTrue(shown, shown.contains("※※ 示例门店 ※※"));

        // a referral task (转介绍) is listed with the checks and opens its activity code
        clickRow(records.findViewById(R.id.rv_record), "订单号：NO20240600006");
        // Tapping row 006 expands it, and its own save button opens SalerImgActivity rather than
        // the receipt screen.
        clickText(records.getWindow().getDecorView(), "保存活动码到相册");
        SalerImgActivity referral = nextUntil(SalerImgActivity.class);
        assertTrue(screen(referral), screen(referral).contains("现金￥20.00"));
    }

    /** The red dot of the Record tab's item with this title. */
    private static View dotOf(MainActivity main, String title) {
        // Only rows that are laid out are children of the RecyclerView, so the titled item must be
        // on screen; no match fails the test with that title.
        RecyclerView items = main.findViewById(R.id.rv_record);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView name = items.getChildAt(i).findViewById(R.id.item_name);
            // A row without item_name is skipped; contentEquals compares the shown CharSequence by
            // its characters.
            if (name != null && title.contentEquals(name.getText())) {
                return items.getChildAt(i).findViewById(R.id.red_dot_small);
            }
        }
        throw new AssertionError("no item " + title);
    }

    @Test
    public void aCheckPaidElsewhereMarksTheCheckRecordsUntilTheyAreOpened() {
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        // requestCheck opens an order on table t2 and payOnline pays it outside the app; the push
        // then carries that order id and table, and settle lets the app handle it before the tab
        // opens.
        String orderId = backend().requestCheck("t2", null);
        backend().payOnline(orderId);
        JPushInterface.deliverMessage(app(), PushTest.message("500056", System.currentTimeMillis(),
                "{\"orderId\":\"" + orderId + "\",\"diningTableId\":\"t2\"}"));
        settle();
        click(main, R.id.ll_tab_record);
        // Only the check item shows the dot; the 充值 item stays GONE.
        assertEquals(View.VISIBLE, dotOf(main, "惠买单消费").getVisibility());
        assertEquals(View.GONE, dotOf(main, "充值").getVisibility());

        clickRow(main.findViewById(R.id.rv_record), "惠买单消费");
        RecordActivity records = nextUntil(RecordActivity.class);
        // The order number is read from the store because the order was created in this test.
        String no = backend().store().order(orderId).no;
        assertTrue(waitUntil(() -> screen(records).contains("订单号：" + no), 5000));
        // Once the list shows the new order, the dot on Main's item is GONE, so opening the list
        // is what clears it.
        assertEquals(View.GONE, dotOf(main, "惠买单消费").getVisibility());
    }
}
