/*
 * Manages the manager's goods and supply time slots from the More tab. It adds a dish into a slot,
 * creates and renames a slot through time pickers, and saves a dish taken off sale twice.
 * openGoods() logs in and opens the goods manager. pick() drives the time picker dialog, and
 * firstWheel() finds its wheel. Each assertion reads the backend store directly, and a finished
 * screen is awaited with waitUntil before the store is checked.
 */
package com.soldania.shop.ui.act.more;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.ui.act.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.Store;

/** Goods and supply times of the master account: More → 商品管理. */
@RunWith(RobolectricTestRunner.class)
public class GoodsManagerActivityTest {
    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void resetBackend() {
        backend().reset();
    }

    /**
     * Package-visible so that other tests in this package can reach the goods manager the same
     * way.
     */
    static GoodsManagerActivity openGoods() {
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        click(main, R.id.ll_tab_more);
        click(main, R.id.rl_goods_manager);
        return nextUntil(GoodsManagerActivity.class);
    }

    /** Opens the time picker of a field, turns its hour wheel to the hour and confirms. */
    static void pick(Activity screen, int field, int hour) {
        click(screen, field);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker hours = firstWheel(picker);
        // NumberPicker.setValue does not notify the change listener, so the listener is read from
        // the framework's private mOnValueChangeListener field and called by hand, with 0 as the
        // old value.
        hours.setValue(hour);
        ((NumberPicker.OnValueChangeListener) ReflectionHelpers.getField(hours, "mOnValueChangeListener"))
                .onValueChange(hours, 0, hour);
        // The chosen hour only reaches the screen's field when confirm is pressed.
        picker.findViewById(R.id.tv_confirm).performClick();
    }

    /**
     * A depth-first search in child order that returns the first NumberPicker it meets, or null if
     * the tree has none. pick() therefore takes the first wheel in layout order to be the hours.
     */
    private static NumberPicker firstWheel(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = firstWheel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void addedGoodsAreSuppliedInTheChosenSlot() {
        GoodsManagerActivity goods = openGoods();
        assertFalse(screen(goods).contains("宫保鸡丁"));
        click(goods, R.id.tv_add_goods);
        SelectGoodsActivity select = nextUntil(SelectGoodsActivity.class);
        row(select, R.id.rv_goods, "宫保鸡丁").performClick();
        settle();
        AddGoodsActivity add = nextUntil(AddGoodsActivity.class);

        click(add, R.id.tv_add_goods);
        assertEquals("请选择供应时段", toast());

        // Before a slot is chosen, adding is refused; choosing the 午市 row is what lets the same
        // button succeed.
        row(add, R.id.rv_times, "午市").performClick();
        settle();
        click(add, R.id.tv_add_goods);
        assertTrue(next() instanceof AddGoodsSuccessActivity);
        assertTrue(list(goods, R.id.rv_goods).contains("宫保鸡丁"));
        // The whole store is scanned by name, since the new dish's category and id are not known
        // to the test; if several match, the last one wins.
        Store.Goods added = null;
        for (Store.Category c : backend().store().categories) {
            for (Store.Goods g : c.dishes) {
                if ("宫保鸡丁".equals(g.name)) {
                    added = g;
                }
            }
        }
        assertTrue(added.supplied);
        // The dish must have exactly the one slot chosen on the add screen.
        assertEquals(1, added.times.size());
    }

    @Test
    public void aNewSupplySlotIsListedAndCanBeRenamed() {
        GoodsManagerActivity goods = openGoods();
        click(goods, R.id.tv_add_times);
        TimesManagerActivity times = nextUntil(TimesManagerActivity.class);
        click(times, R.id.tv_add_times);
        AddTimesActivity add = nextUntil(AddTimesActivity.class);

        click(add, R.id.tv_add_time);
        assertEquals("请设置别名", toast());

        type(add, R.id.et_name, "夜宵");
        pick(add, R.id.tv_start_time, 21);
        pick(add, R.id.tv_end_time, 23);
        pick(add, R.id.tv_last_order_time, 22);
        // The start time is taken as displayed, so the store is compared with the screen's own
        // text and not with an assumed format.
        String start = ((TextView) add.findViewById(R.id.tv_start_time)).getText().toString();
        click(add, R.id.tv_add_time);
        assertTrue(waitUntil(add::isFinishing, 5000));
        // The new slot is taken to be the last in the store's list.
        Store.SupplyTime slot = backend().store().supplyTimes.get(backend().store().supplyTimes.size() - 1);
        assertEquals("夜宵", slot.name);
        assertEquals(start, slot.startTime);
        assertTrue(list(times, R.id.rv_times).contains("别名：夜宵"));

        row(times, R.id.rv_times, "别名：夜宵").findViewById(R.id.btn_update).performClick();
        settle();
        UpdateTimesActivity update = nextUntil(UpdateTimesActivity.class);
        type(update, R.id.et_name, "宵夜");
        click(update, R.id.tv_update_time);
        assertTrue(waitUntil(update::isFinishing, 5000));
        // slot is the object read before the rename, so this checks that the backend changed that
        // same entry.
        assertEquals("宵夜", slot.name);
        assertTrue(list(times, R.id.rv_times).contains("别名：宵夜"));
    }

    @Test
    public void goodsTakenOffSaleStayOffSaleWhenSavedAgain() {
        GoodsManagerActivity goods = openGoods();
        row(goods, R.id.rv_goods, "清蒸鲈鱼").performClick();
        settle();
        UpdateGoodsActivity update = nextUntil(UpdateGoodsActivity.class);
        click(update, R.id.rbtn_goods_down);
        click(update, R.id.tv_update_goods);
        assertTrue(waitUntil(update::isFinishing, 5000));

        row(goods, R.id.rv_goods, "清蒸鲈鱼").performClick();
        settle();
        UpdateGoodsActivity again = nextUntil(UpdateGoodsActivity.class);
        assertTrue(((RadioButton) again.findViewById(R.id.rbtn_goods_down)).isChecked());
        click(again, R.id.tv_update_goods);
        assertTrue(waitUntil(again::isFinishing, 5000));
        // The second dish of the first category is expected to be 清蒸鲈鱼, and its state is compared
        // exactly, trailing space included.
        assertEquals("2000 ", backend().store().categories.get(0).dishes.get(1).state);
    }
}
