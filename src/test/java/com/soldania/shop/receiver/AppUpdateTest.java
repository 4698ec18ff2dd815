/*
 * Runs the update flow against the test backend, with FileDownloader's download service bound
 * inside the same JVM. The first test publishes version 9.0.0 with an apk URL, taps the version
 * row and accepts the offer. It expects an ACTION_VIEW install intent through the app's file
 * provider and a downloaded apk in the external cache. It then sends PACKAGE_ADDED broadcasts: one
 * for another package, which must produce no report, and one for the app's own package, which
 * must. The second test checks that the installed version is not offered, and that when the file
 * cannot be downloaded no install activity is started.
 */
package com.soldania.shop.receiver;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.ui.act.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

import backend.Store;

/** A newer version at the server is offered, downloaded, handed to the installer and reported. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * Static, so the service binder is created once and reused by every test in the class.
     */
    private static IBinder downloader;

    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void setUp() {
        backend().reset();
        // FileDownloader runs its downloads in a service of its own process, which the app binds.
        // Here that process shares the tests' JVM: it is started once, and its messages are handed
        // straight to the app's side (the two sides share the message flow in one JVM).
        Intent bind = new Intent(app(), FileDownloadService.SeparateProcessService.class);
        if (downloader == null) {
            // onBind gives the binder that the app's bind requests will receive.
            downloader = Robolectric.setupService(FileDownloadService.SeparateProcessService.class).onBind(bind);
        }
        // A fresh receiver is installed each test so the downloader's messages reach the app's
        // side.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // Any bindService with this intent now connects to the shared binder.
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), downloader);
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void aNewerVersionIsDownloadedInstalledAndReported() {
        Store.Version version = backend().store().version;
        version.name = "9.0.0";
        version.url = "apk/shop-9.0.0.apk";
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);

        click(main, R.id.rl_version_update);
        assertTrue(screen(main), screen(main).contains("发现新版本(9.0.0)"));
        // The button text is matched with its leading space.
        clickText(main.getWindow().getDecorView(), " 立即更新");
        // Waits up to 8000 ms for the installer activity to be started.
        assertTrue(waitForStart(8000));
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.soldania.shop.fileProvider", install.getData().getAuthority());
        // The saved file is named from the version (cmpp_9.0.0.apk), not from the URL's file name
        // (shop-9.0.0.apk).
        File apk = new File(app().getExternalCacheDir(), "apk/cmpp_9.0.0.apk");
        assertTrue(apk.length() > 0);

        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        // Lets the broadcast for the other package be handled before checking that it produced no
        // report.
        settle();
        assertTrue(version.reports.isEmpty());
        // the installer has put the new version in place
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app().getPackageName())));
        assertTrue(waitUntil(() -> !version.reports.isEmpty(), 5000));
        Map<String, Object> report = version.reports.get(0);
        // The key is matched exactly as the report carries it.
        assertEquals("ANDROID", report.get("plateform"));
    }

    @Test
    public void nothingIsInstalledWhenTheVersionIsNotNewerOrItsFileIsMissing() {
        Store.Version version = backend().store().version;
        // Same name as the installed version, so no update should be offered.
        version.name = CmppApp.getInstance().getPackageInfoSafe().versionName; // the one installed
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        click(main, R.id.rl_version_update);
        // The latest dialog closing is taken as the version check having been answered.
        assertTrue(waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000)); // answered
        assertFalse(screen(main).contains("发现新版本"));

        version.name = "9.0.1";
        version.url = "downloads/shop-9.0.1.apk"; // not there
        click(main, R.id.rl_version_update);
        clickText(main.getWindow().getDecorView(), " 立即更新");
        Dialog downloading = ShadowDialog.getLatestDialog();
        // The download dialog closes when the attempt ends, whatever its outcome.
        assertTrue(waitUntil(() -> !downloading.isShowing(), 8000));
        // Null here means no install intent was started.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
