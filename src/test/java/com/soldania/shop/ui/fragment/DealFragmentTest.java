package com.soldania.shop.ui.fragment;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldania.shop.R;
import com.soldania.shop.ui.act.check.TableCheckActivityV7;
import com.soldania.shop.ui.act.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Deal tab's table board from the backend; a table tap opens its bill through Main. */
@RunWith(RobolectricTestRunner.class)
public class DealFragmentTest {
    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void resetBackend() {
        backend().reset();
    }

    @Test
    public void boardShowsTheTablesAndATapOpensTheBill() {
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        assertTrue(screen(main), screen(main).contains("全部分区\n大厅\n包厢"));
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        assertEquals("1", screen(cell(grid, "1")));
        assertEquals("2\n未结算", screen(cell(grid, "2")));
        assertEquals("8\n牡丹厅\n未结算", screen(cell(grid, "8")));

        // the activities are fetched on the first tap; the table opens once they are in
        cell(main.findViewById(R.id.recycler_view), "2").performClick();
        settle();
        assertEquals("活动信息暂未加载完成，请下拉刷新后再操作", toast());
        assertNull(shadowOf(app()).peekNextStartedActivity());

        TableCheckActivityV7 bill = openTable(main, "2");
        assertTrue(screen(bill), screen(bill).contains("2号桌未结：￥128.00"));
    }

    /** Taps a table on the Deal tab until its bill opens (the first tap of a session waits for the activities). */
    public static TableCheckActivityV7 openTable(MainActivity main, String no) {
        for (int tap = 0; tap < 2 && shadowOf(app()).peekNextStartedActivity() == null; tap++) {
            cell(main.findViewById(R.id.recycler_view), no).performClick();
            settle();
        }
        return nextUntil(TableCheckActivityV7.class);
    }

    /** The grid cell that shows this table number. */
    public static View cell(RecyclerView grid, String no) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (shows(grid.getChildAt(i), no)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no table " + no);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
