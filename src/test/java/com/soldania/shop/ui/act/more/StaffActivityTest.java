/*
 * Adds a staff account from the More tab and switches accounts off from the staff list, reading
 * each account's state from the backend store by name. The second test changes a state in the
 * store directly and refreshes. It checks that rebinding the switches does not switch off any
 * other account on the server and raises no toast.
 */
package com.soldania.shop.ui.act.more;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;

import android.widget.CompoundButton;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.soldania.shop.R;
import com.soldania.shop.ui.act.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Staff accounts of the master account: More → 添加服务员 and 本店服务员. */
@RunWith(RobolectricTestRunner.class)
public class StaffActivityTest {
    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void resetBackend() {
        backend().reset();
    }

    /**
     * The store is searched by account name; null means no such account was created.
     */
    private static Store.Staff staff(String account) {
        for (Store.Staff s : backend().store().staff) {
            if (account.equals(s.name)) {
                return s;
            }
        }
        return null;
    }

    @Test
    public void anAddedAccountIsListedAndCanBeSwitchedOff() {
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        click(main, R.id.ll_tab_more);
        click(main, R.id.rl_add_staff);
        AddStaffActivity add = nextUntil(AddStaffActivity.class);
        type(add, R.id.et_nickname, "新员工");
        type(add, R.id.et_user_name, "stf9");
        type(add, R.id.et_user_pwd, "newpass123");
        click(add, R.id.mBtnAddStaff);
        // stf9 has 4 characters, below the 6-character minimum in the toast, so nothing reaches
        // the store.
        assertEquals("账号长度为6~20个字符", toast());
        assertNull(staff("stf9"));

        type(add, R.id.et_user_name, "staff99");
        click(add, R.id.mBtnAddStaff);
        assertTrue(waitUntil(add::isFinishing, 5000));
        // A new account is stored with state "0", and switching it off must turn that into "3".
        assertEquals("0", staff("staff99").state);

        click(main, R.id.rl_open_staff);
        StaffActivity staff = nextUntil(StaffActivity.class);
        assertTrue(list(staff, R.id.rv_staff).contains("姓名：新员工\n服务员\n账号：staff99"));
        CompoundButton on = row(staff, R.id.rv_staff, "账号：staff99").findViewById(R.id.csbtn_open);
        assertTrue(on.isChecked());
        on.performClick();
        assertTrue(waitUntil(() -> "3".equals(staff("staff99").state), 5000));
    }

    @Test
    public void aRefreshAfterAnAccountWasSwitchedOffElsewhereSwitchesNoAccount() {
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        click(main, R.id.ll_tab_more);
        click(main, R.id.rl_open_staff);
        StaffActivity staff = nextUntil(StaffActivity.class);
        assertTrue(((CompoundButton) row(staff, R.id.rv_staff, "账号：waiter01").findViewById(R.id.csbtn_open)).isChecked());

        // This imitates the account being switched off elsewhere, without the app knowing.
        staff("waiter01").state = "3";
        // Clearing the toasts lets the count below cover only what the refresh causes.
        ShadowToast.reset();
        ((RefreshLayout) staff.findViewById(R.id.refresh_layout)).autoRefresh();
        waitUntil(() -> !((CompoundButton) row(staff, R.id.rv_staff, "账号：waiter01").findViewById(R.id.csbtn_open)).isChecked(), 5000);
        settle();
        // No toast, the manager still "0" and waiter02 at "3" show that the refreshed switches
        // changed no account on the server.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("0", staff(MANAGER).state);
        assertEquals("3", staff("waiter02").state);
    }
}
