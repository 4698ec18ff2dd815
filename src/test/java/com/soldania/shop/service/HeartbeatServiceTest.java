/*
 * Checks that HeartbeatService reopens its socket after the backend drops it. The test waits for
 * one open socket, drops it, waits for zero and then for one again. It then proves the new socket
 * carries messages by requesting a check and waiting for the request to appear on the main screen.
 */
package com.soldania.shop.service;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;

import com.soldania.shop.ui.act.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The heartbeat socket comes back after the server dropped it, and its messages with it. */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatServiceTest {
    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void setUp() {
        backend().reset();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void aDroppedSocketIsReopenedOnTheNextTick() {
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        runService(HeartbeatService.class);
        assertTrue(waitUntil(() -> backend().socketCount() == 1, 8000));

        backend().dropSockets();
        // Waiting for zero first ensures that the later count of one is the new socket, not the
        // old one still open.
        assertTrue(waitUntil(() -> backend().socketCount() == 0, 3000));
        assertTrue(waitUntil(() -> backend().socketCount() == 1, 8000));
        backend().requestCheck("t2", null);
        assertTrue(waitUntil(() -> screen(main).contains("请求买单"), 5000));
    }
}
