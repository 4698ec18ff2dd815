package com.soldania.shop.ui.fragment;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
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

/** Job 6: the Deal tab's table board from the backend; a table tap opens its bill through Main. */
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
    public void tableTapOpensItsBill() {
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        System.out.println("SCREEN\n" + screen(main));
        View table = tableCell(main, "2");
        table.performClick();
        settle();
        System.out.println("SCREEN2\n" + screen(main));
        try { Thread.sleep(400); } catch (InterruptedException e) { }
        table.performClick();
        settle();
        Activity check = next();
        System.out.println("NEXT " + check);
        System.out.println("SCREEN3\n" + screen(check));
    }

    /** Taps a table on the Deal tab until its bill opens (the first tap waits for the activities). */
    public static TableCheckActivityV7 openTable(MainActivity main, String no) {
        tableCell(main, no).performClick();
        settle();
        tableCell(main, no).performClick();
        settle();
        return nextUntil(TableCheckActivityV7.class);
    }

    static View tableCell(Activity main, String no) {
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            TextView tableNo = cell.findViewById(R.id.tv_tableNo);
            if (tableNo != null && no.contentEquals(tableNo.getText())) {
                return cell;
            }
        }
        throw new AssertionError("no table " + no);
    }
}
