/*
 * Prints check receipts from the records screen, and a statistics summary, then reads what lands
 * on the terminal's Paper. printCheckReceipt walks from Main through the Record tab to a record's
 * print button and waits for its order number on paper. assertCheckReceipt then checks the header,
 * the amounts and the table line. Each make's test sets the Build identity and binds that make's
 * printer before login, then starts the matching print service, each under its own
 * instrumentedPackages setting. The summary test hands a StatistData built in the test straight to
 * PrintController.
 */
package com.soldania.shop.print;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;

import com.soldania.shop.R;
import com.soldania.shop.models.print.Item;
import com.soldania.shop.models.print.StatistData;
import com.soldania.shop.print3.Lakala;
import com.soldania.shop.service.LakalaPrintService;
import com.soldania.shop.service.SunmiPrintService;
import com.soldania.shop.ui.act.main.MainActivity;
import com.soldania.shop.ui.act.record.RecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import terminal.standin.Paper;

/**
 * A receipt printed from the records goes PrintController → PrintQueue → the printer that
 * PrintProviderSelector picks for the terminal's make → its paper. Each make runs in a process
 * (sandbox) of its own, as the app picks its printer once per process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PrintControllerTest {
    @BeforeClass
    public static void startBackend() {
        // Called once per class so the backend exists before each setUp resets it.
        backend();
    }

    @Before
    public void setUp() {
        backend().reset();
        // Cleared so that the first line on paper is the receipt's header, which
        // assertCheckReceipt reads with get(0).
        Paper.clear();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /** From Main: Record tab, the check records, a record opened, its receipt printed. */
    private static List<String> printCheckReceipt(MainActivity main) {
        click(main, R.id.ll_tab_record);
        clickRow(main.findViewById(R.id.rv_record), "惠买单消费");
        RecordActivity records = nextUntil(RecordActivity.class);
        // Waits for the record list to load before clicking the row, since clicking an absent row
        // would fail.
        assertTrue(waitUntil(() -> screen(records).contains("订单号：NO20240600001"), 5000));
        clickRow(records.findViewById(R.id.rv_record), "订单号：NO20240600001");
        clickText(records.getWindow().getDecorView(), "打印买单小票");
        // Returns a snapshot of the paper once any line carries the order number.
        assertTrue(waitUntil(() -> Paper.lines().stream().anyMatch(l -> l.contains("NO20240600001")), 8000));
        return Paper.lines();
    }

    private static void assertCheckReceipt(List<String> paper) {
        // Each assertion passes the whole paper as its message, so a failure shows everything that
        // was printed.
        assertEquals(paper.toString(), "示例品牌(示例门店)", paper.get(0));
        assertTrue(paper.toString(), paper.contains("原单金额：￥98.00"));
        // Matched by its ends, so the padding between the amount and the payment method is not
        // fixed by the test.
        assertTrue(paper.toString(), paper.stream().anyMatch(l -> l.startsWith("实际收银：￥88.00") && l.endsWith("现金")));
        // The table line ends with the suffix expected on a receipt printed again from the
        // records.
        assertTrue(paper.toString(), paper.contains("3号桌(补打)"));
    }

    @Test
    @Config(instrumentedPackages = {"com.soldania.shop.app", "com.soldania.shop.print3"})
    public void onALakalaTerminalTheReceiptGoesToItsDevicePrinter() {
        // Sets the manufacturer and card mode and binds the device service, all before login, so
        // the app sees a Lakala terminal from the start.
        Lakala.terminal();
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        runService(LakalaPrintService.class);
        assertCheckReceipt(printCheckReceipt(main));
    }

    @Test
    @Config(instrumentedPackages = {"com.soldania.shop.app", "terminal.standin"})
    public void onASunmiTerminalTheReceiptGoesToItsPrinterService() {
        // The identity is set before the printer is bound and before login.
        sunmiP2();
        bindSunmiPrinter();
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        runService(SunmiPrintService.class);
        assertCheckReceipt(printCheckReceipt(main));
    }

    @Test
    @Config(instrumentedPackages = {"com.soldania.shop.app", "terminal.standin"})
    public void onASunmiTerminalTheSummaryTransferOutSubtotalIsTheTransferOutAmount() {
        sunmiP2();
        bindSunmiPrinter();
        loginToMain(MANAGER, MANAGER_PASSWORD);
        runService(SunmiPrintService.class);
        // One transfer-out item of 30.00 with a matching advsAmount, so the subtotal line should
        // read 30.00.
        StatistData data = new StatistData();
        data.setPrintName("本店汇总");
        data.setCheckReceiptsAmount("128.00");
        data.setAdvs(Collections.singletonList(new Item("转介绍赏金", "30.00")));
        data.setAdvsAmount("30.00");
        PrintController.getInstance().startStatistDataPrint(data);
        // Waits for the total line to be printed, then looks for a subtotal line ending in the
        // transfer-out amount.
        assertTrue(waitUntil(() -> Paper.lines().stream().anyMatch(l -> l.startsWith("示例总实收")), 8000));
        List<String> paper = Paper.lines();
        assertTrue(paper.toString(), paper.stream().anyMatch(l -> l.startsWith("小计") && l.endsWith("30.00")));
    }
}
