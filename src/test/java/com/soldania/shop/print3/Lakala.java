package com.soldania.shop.print3;

import static com.soldania.shop.AppDriver.app;
import static com.soldania.shop.AppDriver.backend;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.lkl.cloudpos.aidl.AidlDeviceService;

import org.robolectric.shadows.ShadowBuild;

/** The Lakala terminal's device service, installed as the terminal has it: found by its action, bound to the stand-in. */
public final class Lakala {
    private Lakala() {
    }

    /** A Lakala terminal (Centerm) of a shop taking cards in mode 1203, its device service installed. */
    public static void terminal() {
        ShadowBuild.setManufacturer("Centerm");
        backend().store().shop.cardMode = "1203";
        bindDeviceService();
    }

    public static void bindDeviceService() {
        ComponentName service = new ComponentName("com.lkl.cloudpos.service", "com.lkl.cloudpos.service.DeviceService");
        shadowOf(app().getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app().getPackageManager()).addIntentFilterForService(service, new IntentFilter("lkl_cloudpos_mid_service"));
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("lkl_cloudpos_mid_service").setComponent(service), service, new AidlDeviceService.Stub());
    }
}
