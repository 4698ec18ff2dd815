/*
 * Covers the remaining More-tab screens, each reached from more(), which logs in as the manager.
 * Some tests change the backend store or the down flag before or during a screen, then check what
 * the app shows or stores in CmppApp. The last test fails a load-more on purpose, then reloads,
 * and expects the first page to be shown only once.
 */
package com.soldania.shop.ui.act.more;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.ui.act.main.MainActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The More tab's other screens: reward signing, system messages, per-table voice and print switches,
 * device print rights, cashier authorization, about and agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void resetBackend() {
        backend().reset();
    }

    private static MainActivity more() {
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        click(main, R.id.ll_tab_more);
        return main;
    }

    @Test
    public void aSystemMessageOpensInFull() {
        MainActivity main = more();
        click(main, R.id.rl_system_message);
        SystemMessageActivity messages = nextUntil(SystemMessageActivity.class);
        row(messages, R.id.rv_system_message, "新功能上线").performClick();
        settle();
        SystemMessageDetailActivity detail = nextUntil(SystemMessageDetailActivity.class);
        assertTrue(screen(detail), screen(detail).contains("新功能上线\n2024-06-02 09:00:00\n会员储值支持赠送优惠券，欢迎使用。"));
    }

    @Test
    public void switchesPerTableAndPerDeviceAreSaved() {
        MainActivity main = more();
        click(main, R.id.rl_player_manager);
        TablerManagerActivity tables = nextUntil(TablerManagerActivity.class);
        row(tables, R.id.rv_table, "在线接单").performClick();
        click(tables, R.id.btn_save);
        assertTrue(tables.isFinishing());
        // Tapping the 在线接单 row and saving turns TASKOUT off, while CHARGE, which was not tapped,
        // stays on. get() is unboxed, so a missing key would throw.
        assertFalse(CmppApp.getInstance().getTableStateMap().get("TASKOUT"));
        assertTrue(CmppApp.getInstance().getTableStateMap().get("CHARGE"));

        click(main, R.id.rl_print_manager);
        DeviceActivity devices = nextUntil(DeviceActivity.class);
        // The device's current print state is read first, so that the toggle can be checked
        // whichever way the device starts.
        boolean printing = CmppApp.getInstance().getDevicePrintStateMap().get("dev-bar-01");
        row(devices, R.id.mRvDevice, "dev-bar-01").performClick();
        click(devices, R.id.mBtnSave);
        assertTrue(devices.isFinishing());
        assertEquals(!printing, CmppApp.getInstance().getDevicePrintStateMap().get("dev-bar-01"));
    }

    @Test
    public void cashierAuthorizationLoadsTheBackendsPage() {
        // This is cleared before logging in, because the More tab is loaded at login and the test
        // expects the cashier row to be enabled when the name is null.
        backend().store().shop.cashierName = null;
        MainActivity main = more();
        assertTrue(main.findViewById(R.id.rl_cashier).isEnabled());
        click(main, R.id.rl_cashier);
        BindCashierActivity cashier = nextUntil(BindCashierActivity.class);
        String url = shadowOf((WebView) cashier.findViewById(R.id.webView)).getLastLoadedUrl();
        // Only the prefix is compared, so any query string after the authorize path is allowed.
        assertTrue(url, url.startsWith(backend().baseUrl() + "cashier/authorize"));
    }

    @Test
    public void aboutLeadsToTheAgreement() {
        MainActivity main = more();
        click(main, R.id.rl_about_us);
        AboutActivity about = nextUntil(AboutActivity.class);
        click(about, R.id.tv_policy);
        SoapActivity agreement = nextUntil(SoapActivity.class);
        String url = shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/agreement/agreement.html"));
    }

    @Test
    public void reloadingAfterAFailedLoadMoreShowsTheFirstPageOnce() {
        for (int i = 0; i < 20; i++) {
            // Twenty tips of 1.00 give the reward screen a first page with exactly 20 rows.
            backend().tip("st2", null, "1.00");
        }
        MainActivity main = more();
        click(main, R.id.rl_reward_recevie);
        RewardSignActivity rewards = nextUntil(RewardSignActivity.class);
        RecyclerView rows = rewards.findViewById(R.id.rv_reward_receive);
        assertEquals(20, rows.getAdapter().getItemCount());

        // With the backend down, the load-more request fails and the screen switches to its
        // no-network view.
        backend().down = true;
        ((RefreshLayout) rewards.findViewById(R.id.refresh_layout)).autoLoadMore();
        assertTrue(waitUntil(() -> rewards.findViewById(R.id.ll_network_no).getVisibility() == View.VISIBLE, 3000));
        backend().down = false;
        click(rewards, R.id.btn_reload);
        assertTrue(waitUntil(() -> rows.getVisibility() == View.VISIBLE, 3000));
        // After the reload the list must hold the first page once, 20 rows and not 40.
        assertEquals(20, rows.getAdapter().getItemCount());
    }
}
