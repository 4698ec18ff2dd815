/*
 * Round-trips card payment records through three DAOs: the fail-records DAO for paid but unposted
 * swipes, the finish-records DAO that such swipes move to once accepted, and the except-record DAO
 * for uncertain swipes. Each test builds records with swipe, which takes only a trade number and a
 * creation time and fixes every other field. The tests then insert, query, update and delete by
 * trade number. They check the fields read back, the newest-first paging, the counts, and the
 * 24-hour window of queryValidRecords.
 */
package com.soldania.shop.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.soldania.shop.models.sql_entity.PayCardRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Card results kept in sharejoy.db: what a checkout writes is what CardPayService and the
 * unposted-payments list read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayCardRecordsDaoTest {

    /**
     * The plain Application named in the Config annotation is used instead of the app's own class,
     * so the DAOs open the database without the app's startup code.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static PayCardRecord swipe(String tradeNo, long createTime) {
        // The order id is "order-" plus the trade number, which lets the tests tell records apart;
        // amount "88.50" and consumer type 2 are checked after the round trip.
        return new PayCardRecord(tradeNo, "order-" + tradeNo, "6222****1234", "898310048990001", "10000001", "000123",
                "230512345678", "000001", "20240512103000", "消费", "user-1", "9001", "88.50", "1203", "已支付",
                "店长", "刷卡支付结果未提交", 2, "strategy-1", "ok", "A8", null, createTime);
    }

    @Test
    public void paidButUnpostedSwipeIsReadBackUntilPosted() {
        PayCardFailRecordsDao dao = new PayCardFailRecordsDao(context);
        long now = System.currentTimeMillis();
        // T1 is one second older than T2, so a newest-first page must put T2 at index 0.
        dao.insertRecord(swipe("T1", now - 1000));
        dao.insertRecord(swipe("T2", now));

        PayCardRecord read = dao.queryByTradeNo("T1");
        assertEquals("order-T1", read.getOrderId());
        assertEquals("000123", read.getTraceNo());
        assertEquals("230512345678", read.getReferenceNo());
        assertEquals("88.50", read.getAmount());
        assertEquals(2, read.getConsumerType());
        assertEquals(now - 1000, read.getCreateTime());

        // the list page is newest first; the service resubmits the 24-hour window
        List<PayCardRecord> page = dao.queryPage(0, 20);
        assertEquals(2, page.size());
        assertEquals("T2", page.get(0).getTradeNo());
        assertEquals(2, dao.countRecords());
        // Both records are at most a second old, well inside the 24-hour window counted back from
        // now.
        assertEquals(2, dao.queryValidRecords(now).size());

        dao.updateOrderState("T1", "504");
        assertEquals("504", dao.queryByTradeNo("T1").getOrderState());

        // once the server accepts it, it moves to the finish table and leaves this one
        new PayCardFinishRecordsDao(context).insertRecord(read);
        dao.deleteByTradeNo("T1");
        assertNull(dao.queryByTradeNo("T1"));
        assertEquals(1, dao.countRecords());
    }

    @Test
    public void swipeKeptBeforeItsOrderIdIsUpdatedByTradeNo() {
        PayCardFailRecordsDao dao = new PayCardFailRecordsDao(context);
        PayCardRecord swipe = swipe("T3", System.currentTimeMillis());
        // A null order id shows that a swipe can be stored before its order is known; the update
        // below finds it by trade number alone.
        swipe.setOrderId(null);
        dao.insertRecord(swipe);

        // the terminal's answer fills in the trace and reference numbers
        swipe.setTraceNo("000456");
        swipe.setReferenceNo("230598765432");
        dao.updateByTradeNo(swipe);

        PayCardRecord read = dao.queryByTradeNo("T3");
        assertEquals("000456", read.getTraceNo());
        assertEquals("230598765432", read.getReferenceNo());
    }

    @Test
    public void onlyUncertainSwipesOfTheLastDayAreOffered() {
        PayCardExceptRecordDao dao = new PayCardExceptRecordDao(context);
        long now = System.currentTimeMillis();
        // OLD is 25 hours old, one hour past the window; NEW is one minute old.
        dao.insert(swipe("OLD", now - 25L * 60 * 60 * 1000));
        dao.insert(swipe("NEW", now - 60 * 1000));

        List<PayCardRecord> valid = dao.queryValidRecords(now);
        assertEquals(1, valid.size());
        assertEquals("NEW", valid.get(0).getTradeNo());
        // OLD is only left out of the window query, not removed: it still reads back by its trade
        // number.
        assertEquals("order-OLD", dao.queryByTradeNo("OLD").getOrderId());
    }
}
