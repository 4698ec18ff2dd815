/*
 * Calls LakalaPrinter.handle directly with records built by slip, passing a callback that collects
 * any record handed back into handedBack. The first test binds a stub AidlPrinter first. It checks
 * that two known print types put their cells on Paper, while type 99 prints nothing and is not
 * handed back. The second test starts with no printer bound: the record comes back, PrintQueue
 * reports it is not ready with a connection tag, and LakalaPrintService is started. Then, with a
 * printer bound but the paper out, the next record also comes back, tagged with the paper state.
 */
package com.soldania.shop.print3;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.lkl.cloudpos.aidl.printer.AidlPrinter;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.models.print.LineCell;
import com.soldania.shop.print2.PrintQueue;
import com.soldania.shop.print2.PrintRecord;
import com.soldania.shop.service.LakalaPrintService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import terminal.standin.Paper;

/**
 * The Lakala printer's dispatch (LakalaPrinter.handle): each print type to its slip, and a record
 * that cannot be printed handed back for the queue to keep. Runs in the Lakala terminal's process
 * (see print/PrintControllerTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.soldania.shop.app", "com.soldania.shop.print3"})
public class LakalaPrinterTest {
    // JUnit creates a new test instance for each test, so this list starts empty in every test.
    private final List<PrintRecord> handedBack = new ArrayList<>();

    @Before
    public void setUp() {
        // Set before every test so the app treats the process as a Centerm terminal.
        ShadowBuild.setManufacturer("Centerm");
        Paper.clear();
    }

    private static PrintRecord slip(int type) {
        PrintRecord record = new PrintRecord();
        record.setPrintType(type);
        // One centred cell and one left-right pair, so a printed slip shows both layouts.
        record.setCells(Arrays.asList(new LineCell("本店汇总", LineCell.CENTER, 2),
                new LineCell("账单笔数", "1笔", LineCell.LEFT_RIGHT, 1)));
        return record;
    }

    @Test
    public void linesAndTakeoutsPrintTheirCellsAndAnUnknownTypeNothing() {
        CmppApp.getInstance().setCloudposPrinter(new AidlPrinter.Stub());
        LakalaPrinter.getInstance().handle(slip(PrintRecord.TYPE_STATISTIC_V2), handedBack::add);
        LakalaPrinter.getInstance().handle(slip(PrintRecord.TYPE_TAKEOUT), handedBack::add);
        List<String> printed = Paper.lines();
        // The title cell appears once for each of the two handled records.
        assertEquals(2, printed.stream().filter("本店汇总"::equals).count());
        assertTrue(printed.toString(), printed.stream().anyMatch(l -> l.startsWith("账单笔数") && l.endsWith("1笔")));

        Paper.clear();
        LakalaPrinter.getInstance().handle(slip(99), handedBack::add);
        // Lets any pending work run before asserting that type 99 printed nothing.
        settle();
        assertTrue(Paper.lines().isEmpty());
        assertTrue(handedBack.isEmpty());
    }

    @Test
    public void aRecordThatCannotPrintIsHandedBackAndThePrinterSoughtAgain() {
        // no printer bound yet: the record goes back, and the printer service is started
        PrintRecord first = slip(PrintRecord.TYPE_STATISTIC_V2);
        LakalaPrinter.getInstance().handle(first, handedBack::add);
        // Checked right after handle with no wait, so the record is handed back during the call
        // itself.
        assertEquals(Arrays.asList(first), handedBack);
        assertFalse(PrintQueue.getInstance().isReady());
        assertEquals("打印机连接异常", PrintQueue.getInstance().getTag());
        assertEquals(LakalaPrintService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        // out of paper: nothing printed, the record goes back with the printer's state
        CmppApp.getInstance().setCloudposPrinter(new AidlPrinter.Stub());
        Paper.paperOut = true;
        PrintRecord second = slip(PrintRecord.TYPE_STATISTIC_V2);
        LakalaPrinter.getInstance().handle(second, handedBack::add);
        // The list keeps accumulating, so the first record is still there ahead of the second.
        assertEquals(Arrays.asList(first, second), handedBack);
        assertEquals(1, PrintQueue.getInstance().getCopies());
        assertEquals("打印机:缺纸", PrintQueue.getInstance().getTag());
        assertTrue(Paper.lines().isEmpty());
    }
}
