/*
 * Walks the app's start sequence against the local backend. It covers the first launch reaching
 * login, the runtime permission prompts asked one after the other, and login followed by device
 * activation into the main screen. It also covers refusal of a wrong password and of an unknown or
 * emptied activation code, and where a second launch sends a waiter versus a manager. Every test
 * resets the backend and grants permissions first, so a test that needs them denied must deny them
 * itself.
 */
package com.soldania.shop.ui.act;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.ui.act.activate.ActivateActivity;
import com.soldania.shop.ui.act.login.LoginActivityV3;
import com.soldania.shop.ui.act.main.MainActivity;
import com.soldania.shop.util.StringUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 1, 2, 4 and 5: start, log in, activate the device, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void resetBackend() {
        backend().reset();
        // Granted permissions are the default here. The permission test overrides it by denying
        // three of them after this runs.
        grantPermissions();
    }

    @Test
    public void firstStartShowsTheLoginScreen() {
        launch();
        Activity shown = next();
        assertTrue(shown instanceof LoginActivityV3);
    }

    @Test
    public void aFirstStartWithoutPermissionsAsksPhoneThenStorageAndSavesTheDeviceId() {
        // These are denied before launch so the start screen has to ask. The phone permission must
        // be asked first and on its own.
        shadowOf(app()).denyPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity start = launch();
        ShadowActivity shown = shadowOf(start);
        // The request may come after launch returns, so the test waits up to 3000 ms for it to be
        // recorded.
        assertTrue(waitUntil(() -> shown.getLastRequestedPermission() != null, 3000));
        ShadowActivity.PermissionsRequest phone = shown.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, phone.requestedPermissions);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Robolectric does not answer the request by itself. Delivering a granted result for the
        // phone permission is what makes the screen go on to ask for storage.
        start.onRequestPermissionsResult(phone.requestCode, phone.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.PermissionsRequest storage = shown.getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, storage.requestedPermissions[0]);
        // The shadow app's permissions are granted before the storage result is delivered, so they
        // match the two GRANTED values reported next.
        grantPermissions();
        start.onRequestPermissionsResult(storage.requestCode, storage.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(next() instanceof LoginActivityV3);
        // The saved device id must be non-blank once both prompts have been answered.
        assertFalse(StringUtils.isBlank(CmppApp.getInstance().getDeviceId2()));
    }

    @Test
    public void loginActivatesTheDeviceAndReachesMainWithItsTabs() {
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        String screen = screen(main);
        // The main screen's text must include the lobby tab (大厅) and the line with the shop's
        // number. The store's toString is the failure message, so a failing count shows the
        // backend state.
        assertTrue(screen, screen.contains("大厅"));
        assertTrue(screen, screen.contains("门店编号：" + SHOP));
        assertTrue(backend().store().toString(), backend().store().sessions.size() >= 1);
    }

    @Test
    public void wrongPasswordShowsTheBackendsError() {
        launch();
        Activity login = nextUntil(LoginActivityV3.class);
        login(login, MANAGER, "wrong-password");
        assertTrue(screen(login).contains("用户名或密码错误"));
        // A null next() means no further activity was started after the refused login.
        assertNull(next());
    }

    @Test
    public void unknownActivationCodeIsRefused() {
        launch();
        login(nextUntil(LoginActivityV3.class), MANAGER, MANAGER_PASSWORD);
        Activity activate = nextUntil(ActivateActivity.class);
        // This code is unknown to the backend. After the tap the screen must stay, with nothing
        // started.
        type(activate, R.id.et_activate_code, "FFFFFFFFFFFFFFFF");
        click(activate, R.id.btn_activate);
        settle();
        assertNull(next());
    }

    @Test
    public void aClearedActivationCodeIsNotSent() {
        launch();
        login(nextUntil(LoginActivityV3.class), MANAGER, MANAGER_PASSWORD);
        Activity activate = nextUntil(ActivateActivity.class);
        type(activate, R.id.et_activate_code, MAIN_DEVICE_CODE);
        // Typing a valid code and then clearing it checks that the emptiness rule applies to the
        // field as it is when the button is tapped. The refusal toast reads 激活码不能为空.
        type(activate, R.id.et_activate_code, "");
        click(activate, R.id.btn_activate);
        settle();
        assertEquals("激活码不能为空", toast());
        assertNull(next());
    }

    @Test
    public void secondStartGoesToMainForAStaffMemberBoundToWechat() {
        // The state left by this first login decides where the next launch goes. The waiter goes
        // straight to main, while the manager in the next test is sent back to login.
        loginToMain(WAITER, WAITER_PASSWORD);
        launch();
        assertTrue(next() instanceof MainActivity);
    }

    @Test
    public void secondStartAsksAnUnboundStaffMemberToLogInAgain() {
        loginToMain(MANAGER, MANAGER_PASSWORD);
        launch();
        assertTrue(next() instanceof LoginActivityV3);
    }
}
