/*
 * Opens a seeded member's consumption records, refunds the order with the refund password, and
 * checks the refund screen, the backend order state and the records list. The backend is reset
 * before each test and screens are closed after it.
 */
package com.soldania.shop.ui.act.member;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;

import com.soldania.shop.R;
import com.soldania.shop.ui.act.record.RefundActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A member's record refunded through RefundActivity with the refund password. */
@RunWith(RobolectricTestRunner.class)
public class UserRecordActivityTest {

    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void resetBackend() {
        backend().reset();
    }

    @After
    public void closeScreens() {
        closeAll();
    }

    @Test
    public void consumptionRecordRefundsWithThePassword() {
        MemberInfoActivityV2 info = Members.openMember("13800000001");
        click(info, R.id.bt_consumer_record);
        UserRecordActivity records = nextUntil(UserRecordActivity.class);
        assertTrue(screen(records), screen(records).contains("订单号：NO20240600001"));
        clickText(records.getWindow().getDecorView(), "退款");
        RefundActivity refund = Members.opened(RefundActivity.class);
        click(refund, R.id.btn_repeal);
        // REFUND_PASSWORD comes from AppDriver; the confirm dialog takes the password and the
        // refund only goes through once it is given.
        Members.confirmWithPassword("确认退款", REFUND_PASSWORD);

        assertTrue(screen(refund), screen(refund).contains("退款成功"));
        assertEquals("1000", backend().store().order("o1").state);
        // The records screen, still open under the refund screen, must show the refunded order
        // too.
        assertTrue(screen(records), screen(records).contains("已退款"));
    }
}
