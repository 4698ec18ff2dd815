/*
 * Logs in to Main, then changes the backend under it, either dropping every session or disabling
 * the device's activation code. It pulls to refresh so that Main's next backend call meets the
 * change, and expects the login or activation screen. A third test logs out from the More tab and
 * waits for the backend's sessions to empty.
 */
package com.soldania.shop.ui.act.main;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.ui.act.activate.ActivateActivity;
import com.soldania.shop.ui.act.login.LoginActivityV3;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 5 and 6: the session ends as the program says — a token the backend dropped, a disabled device, log out. */
@RunWith(RobolectricTestRunner.class)
public class SessionEndTest {
    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void resetBackend() {
        backend().reset();
        grantPermissions();
    }

    @Test
    public void aTokenTheBackendDroppedSendsMainToTheLoginScreen() {
        MainActivity main = loginToMain(WAITER, WAITER_PASSWORD);
        // With every session gone, the backend no longer knows the token the app holds, and the
        // app must also clear its own token.
        backend().store().sessions.clear();
        pullToRefresh(main);
        assertTrue(next() instanceof LoginActivityV3);
        assertNull(CmppApp.getInstance().getToken2());
    }

    @Test
    public void aDisabledActivationCodeSendsMainToActivation() {
        MainActivity main = loginToMain(WAITER, WAITER_PASSWORD);
        backend().store().activationCode(MAIN_DEVICE_CODE).disabled = true;
        pullToRefresh(main);
        assertTrue(next() instanceof ActivateActivity);
    }

    @Test
    public void loggingOutFromTheMoreTabReturnsToTheLoginScreen() {
        MainActivity main = loginToMain(WAITER, WAITER_PASSWORD);
        click(main, R.id.ll_tab_more);
        click(main, R.id.tv_switch_waiter);
        // The leading space is part of the confirm button's text as the dialog shows it.
        clickText(main.getWindow().getDecorView(), " 确认");
        // The logout call must reach the backend before the next screen is checked.
        waitUntil(() -> backend().store().sessions.isEmpty(), 5000);
        assertTrue(next() instanceof LoginActivityV3);
        assertTrue(backend().store().sessions.isEmpty());
    }

    private static void pullToRefresh(Activity main) {
        ((RefreshLayout) main.findViewById(R.id.smart_refresh_layout)).autoRefresh();
        waitForStart(5000);
    }
}
