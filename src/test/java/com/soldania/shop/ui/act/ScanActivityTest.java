/*
 * Drives a logged-in main screen through the coupon scanner under Robolectric. Tapping the Deal
 * tab's coupon icon yields a for-result intent, which is started as ScanActivity. The test gives
 * the camera manager a generated QR picture of the drink coupon and fires the preview surface's
 * creation callbacks. It then waits for the scanner to finish with RESULT_OK and hands that result
 * to the main screen, which must open UseCouponActivity showing the coupon.
 */
package com.soldania.shop.ui.act;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.soldania.shop.R;
import com.soldania.shop.ui.act.check.UseCouponActivity;
import com.soldania.shop.ui.act.main.MainActivity;
import com.zxing.camera.CameraManager;
import com.zxing.encoding.EncodingUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/** The Deal tab's coupon icon opens the scanner, which reads a coupon's QR code. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    /** The seed's drink coupon (data.json). */

    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void setUp() {
        // Each test starts from the backend's seed state. The backend itself is started only once
        // per class.
        backend().reset();
        // the scan beep plays from res/raw
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @After
    public void tearDown() {
        closeAll();
        // CameraManager.get() can return null. A picture set by one test would otherwise stay on
        // the static instance for the next test.
        if (CameraManager.get() != null) {
            CameraManager.get().setPicture(null);
        }
    }

    @Test
    public void aCouponsQrCodeHeldToTheCameraOpensTheCoupon() {
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        touch(main.findViewById(R.id.ic_deal_coupon));
        Intent request = nextForResult(main);
        ScanActivity scan = (ScanActivity) start(request);
        // opened for coupons (type 19), it also offers the coupon lookup
        assertEquals(View.VISIBLE, scan.findViewById(R.id.butn_coupon).getVisibility());

        // The 300 by 300 QR picture is set before the surface callbacks fire, so it is in place
        // when the preview starts.
        CameraManager.get().setPicture(EncodingUtils.createQRCodeWhite(DRINK_COUPON, 300, 300));
        // the window makes the preview's surface
        SurfaceView preview = scan.findViewById(R.id.scan_surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric does not create surfaces itself, so each registered callback is told of the
        // creation by hand.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The scanner must finish by itself within 2000 ms of being shown the code.
        assertTrue(waitUntil(scan::isFinishing, 2000));
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());

        // Robolectric does not route results between activities, so the scanner's result code and
        // intent are delivered to the main screen's original request by hand.
        shadowOf(main).receiveResult(request, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        settle();
        UseCouponActivity coupon = nextUntil(UseCouponActivity.class);
        assertTrue(screen(coupon), screen(coupon).contains("饮品兑换券"));
    }
}
