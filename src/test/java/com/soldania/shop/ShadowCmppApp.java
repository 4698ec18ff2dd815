package com.soldania.shop;

import com.soldania.shop.app.CmppApp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * Robolectric ends each test and run by calling Application.onTerminate(), which a device never
 * calls. CmppApp's onTerminate ends the process, which would end the test JVM too, so under
 * Robolectric it does nothing.
 */
@Implements(CmppApp.class)
public class ShadowCmppApp extends ShadowApplication {
    @Implementation
    protected void onTerminate() {
    }
}
