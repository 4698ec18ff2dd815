/*
 * Checks the summary of today's orders, reached from Main through the Record tab's 汇总打印 item.
 * todaysShopSummary pays a check on t2, adds a tip and moves takeout o5's checkTime to now. It
 * then sets the end time to now and opens the summary, which must show 128.00 and keep the chosen
 * range in StatisTimeStore. One test binds a Sunmi printer and reads the printed lines back from
 * Paper. The other has no printer, saves the summary as an image, and expects nothing on Paper.
 */
package com.soldania.shop.ui.act.record;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;

import com.soldania.shop.R;
import com.soldania.shop.cache3.StatisTimeStore;
import com.soldania.shop.service.SunmiPrintService;
import com.soldania.shop.ui.act.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;
import terminal.standin.Paper;

/** The shop's summary for a time range, printed on the terminal or saved as an image. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StatisticalActivityV2Test {
    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void setUp() {
        backend().reset();
        // Lines printed by an earlier test would otherwise satisfy the wait for the operator line.
        Paper.clear();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /** A check, a tip and a takeout paid today, then from Main: Record tab, summary, today from midnight to now, the shop's summary. */
    private StatistPictureActivityV2 todaysShopSummary(MainActivity main) {
        backend().payOnline(backend().requestCheck("t2", null));
        backend().tip("st2", "t3", "5.00");
        // o5 gets today's checkTime so it falls inside the range, even though the printed channels
        // leave the takeout out.
        backend().store().order("o5").checkTime = Store.now();
        click(main, R.id.ll_tab_record);
        clickRow(main.findViewById(R.id.rv_record), "汇总打印");
        StatisticalActivityV2 range = nextUntil(StatisticalActivityV2.class);
        click(range, R.id.tv_end_time);
        // The end time is set through the dialog's 当前时间 button, so orders made a moment ago fall
        // inside the range.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "当前时间");
        click(range, R.id.btn_print_shop_new);
        StatistPictureActivityV2 summary = nextUntil(StatistPictureActivityV2.class);
        String shown = screen(summary);
        assertTrue(shown, shown.contains("本店汇总"));
        assertTrue(shown, shown.contains("128.00"));
        assertEquals(1, StatisTimeStore.getInstance().getStatisTimes().size()); // the range is kept for next time
        return summary;
    }

    @Test
    @Config(instrumentedPackages = {"com.soldania.shop.app", "terminal.standin"})
    public void theSummaryOfATimeRangePrintsOnTheTerminal() {
        sunmiP2();
        // The printer is set up before login, and its service is run after login, before the
        // summary is printed.
        bindSunmiPrinter();
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        runService(SunmiPrintService.class);

        StatistPictureActivityV2 summary = todaysShopSummary(main);
        clickText(summary.getWindow().getDecorView(), "打印本店汇总");
        // The test waits for the operator line, then reads the whole paper once.
        assertTrue(waitUntil(() -> Paper.lines().contains("操作员：王店长"), 8000));
        List<String> paper = Paper.lines();
        assertEquals("云汇营销系统记账汇总", paper.get(0));
        assertTrue(paper.toString(), paper.contains("示例品牌(示例门店)"));
        assertTrue(paper.toString(), paper.stream().anyMatch(l -> l.startsWith("账单金额") && l.endsWith("￥128.00")));
        assertTrue(paper.toString(), paper.stream().anyMatch(l -> l.startsWith("云汇总实收") && l.endsWith("￥128.00")));
        // The channel line is expected two lines below the 云汇总实收 total line found here.
        int total = paper.indexOf(paper.stream().filter(l -> l.startsWith("云汇总实收")).findFirst().get());
        // its channels add up to it (the takeout is not counted) and tips print only under 打赏 in the notes
        assertTrue(paper.toString(), paper.get(total + 2).startsWith("微信") && paper.get(total + 2).endsWith("￥128.00"));
        // Paper.lines is a list of whole lines, so this fails only if a line is exactly "907".
        assertFalse(paper.toString(), paper.contains("907"));
    }

    @Test
    public void withoutAPrinterTheSummaryIsSavedAsAnImage() {
        StatistPictureActivityV2 summary = todaysShopSummary(loginToMain(MANAGER, MANAGER_PASSWORD));
        clickText(summary.getWindow().getDecorView(), "保存本店汇总图片到相册");
        // The toast comes after the image is written, so it is polled for up to 5000 ms.
        assertTrue(waitUntil(() -> "图片已保存至shopalbum 文件夹".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(Paper.lines().isEmpty());
    }
}
