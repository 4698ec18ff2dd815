/*
 * Opens the More tab through more(), which logs in and clicks the tab. The tests then assert on
 * row visibility, on AppSettings and ActivateHelper values after the switches, and on the toasts
 * from dish sync and cache clearing. The avatar test plays the image picker's result with a real
 * PNG file. The last test makes the device a LANDI terminal with shop card mode 1209 and starts
 * Main again, so PrintProviderSelector picks the provider anew. forgetTerminal clears that
 * selector's static instance after every test, so one test's choice does not carry into the next.
 */
package com.soldania.shop.ui.fragment;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.cache2.ActivateHelper;
import com.soldania.shop.cache2.AppSettings;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.cmpp.manager.PrintProviderSelector;
import com.soldania.shop.ui.act.main.MainActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** The More tab itself: header, avatar, switches, dish sync, version check, settlement. */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {
    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void resetBackend() {
        backend().reset();
    }

    @After
    public void forgetTerminal() {
        // Setting the static instance to null clears the provider chosen for the LANDI device,
        // which would otherwise stay for later tests in the same process.
        ReflectionHelpers.setStaticField(PrintProviderSelector.class, "instance", null);
    }

    private static MainActivity more(String user, String password) {
        MainActivity main = loginToMain(user, password);
        click(main, R.id.ll_tab_more);
        return main;
    }

    @Test
    public void headerShowsTheShopAndTheManagersRows() {
        MainActivity main = more(MANAGER, MANAGER_PASSWORD);
        String screen = screen(main);
        assertTrue(screen, screen.contains("门店编号：" + SHOP + "\n品牌：示例品牌\n门店：示例门店"));
        assertTrue(screen, screen.contains("商品管理") && screen.contains("本店服务员") && screen.contains("添加服务员"));
        // duty and activation codes are linked, but their rows stay hidden
        assertEquals(View.GONE, main.findViewById(R.id.rl_duty).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_open_activate_code).getVisibility());
        // a waiter sees neither the shop's management nor the staff rows
        backend().reset();
        main = more(WAITER, WAITER_PASSWORD);
        assertEquals(View.GONE, main.findViewById(R.id.ll_shop_manager).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_open_staff).getVisibility());
    }

    @Test
    public void aPickedAvatarIsUploadedAndShown() throws Exception {
        MainActivity main = more(MANAGER, MANAGER_PASSWORD);
        click(main, R.id.iv_staff_icon);
        // The tap on the avatar must start MatisseActivity for a result; its intent is needed to
        // answer it below.
        Intent picker = nextForResult(main);
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());

        File photo = new File(app().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8×8 PNG is written to the cache directory to be the picked file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path is wrapped in an ArrayList under Matisse's selection-path extra, as the picker
        // returns it.
        Intent result = new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH,
                new ArrayList<>(Collections.singletonList(photo.getAbsolutePath())));
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, result);
        // The upload runs after the result arrives, so the test polls until StaffInfoStore has a
        // URL, then checks it contains "/pics/".
        assertTrue("the picked avatar was not uploaded", waitUntil(() -> StaffInfoStore.getInstance().getAvatarUrl() != null, 5000));
        assertTrue(StaffInfoStore.getInstance().getAvatarUrl(), StaffInfoStore.getInstance().getAvatarUrl().contains("/pics/"));
    }

    @Test
    public void voiceAndVibratorSwitchesAreKept() {
        MainActivity main = more(MANAGER, MANAGER_PASSWORD);
        // The starting value is read first, so the test only asserts that the click flipped it,
        // whatever it was before.
        boolean voice = AppSettings.isJpushVoiceEnabled();
        click(main, R.id.csbtn_open_audio);
        assertEquals(!voice, AppSettings.isJpushVoiceEnabled());
        // the vibrator switch is the other way round: checked means off
        CompoundButton vibrator = main.findViewById(R.id.csbtn_open_vibrator);
        click(main, R.id.csbtn_open_vibrator);
        assertEquals(!vibrator.isChecked(), AppSettings.isVibratorEnabled());
    }

    @Test
    public void dishSyncAndCacheClearingReport() {
        MainActivity main = more(MANAGER, MANAGER_PASSWORD);
        click(main, R.id.rl_sync_dishes);
        assertEquals("菜品同步成功", toast());
        click(main, R.id.rl_clear_audio_cache);
        // The dialog's button label starts with a space, and clickText needs that exact text.
        clickText(main.getWindow().getDecorView(), " 确认");
        assertEquals("缓存已清除", toast());
    }

    /** A finger's tap on a view that listens to touches: down, and up a tenth of a second later. */
    private static void tap(View view) throws InterruptedException {
        // Both events share one down time, and the up event is stamped 100 ms later while the
        // thread really sleeps that long; (1,1) lies inside the view.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Thread.sleep(100);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    @Test
    public void onACardTerminalAWaiterSwitchesThePrintServiceAndSettlesTheBatch() throws Exception {
        ShadowBuild.setManufacturer("LANDI");
        // Both the manufacturer and the shop's card mode must be set before the first login.
        backend().store().shop.cardMode = "1209";
        loginToMain(WAITER, WAITER_PASSWORD);
        // the shop's card mode is known from the second start on, as on a device in use (a new
        // process picks the terminal's provider again)
        ReflectionHelpers.setStaticField(PrintProviderSelector.class, "instance", null);
        // Main is started again after the selector is cleared, so it chooses the provider with the
        // card mode now known.
        MainActivity main = (MainActivity) start(MainActivity.newIntent(app()));
        click(main, R.id.ll_tab_more);

        CompoundButton printable = main.findViewById(R.id.csbtn_printable);
        boolean before = printable.isChecked();
        tap(printable);
        // The wait's result is not asserted; the flag and the backend device record checked next
        // must both hold the flipped value.
        waitUntil(() -> printable.isChecked() != before, 5000);
        assertEquals(!before, ActivateHelper.isPrintableEnabled());
        assertEquals(!before, backend().store().device(CmppApp.getInstance().getDeviceId2()).printable);

        click(main, R.id.btn_settle);
        clickText(main.getWindow().getDecorView(), "立即结算");
        // After 立即结算 the next started activity must carry transName 微信银行卡结算.
        Intent settle = shadowOf(app()).getNextStartedActivity();
        assertEquals("微信银行卡结算", settle.getStringExtra("transName"));
    }
}
