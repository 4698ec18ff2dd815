/*
 * Attaches a ReservePresenter to a proxy view whose every method returns null, starts both loads
 * and detaches at once. It then waits 1.5 s so the loads can finish. Any exception that reaches
 * the main thread's uncaught-exception handler during that time is collected, and the test expects
 * none.
 */
package com.soldania.shop.ui.fragment;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reservation presenter against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReservePresenterTest {
    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Test
    public void detachingWhileDatesAndTablesLoadCallsNothingOnTheGoneView() {
        List<Throwable> crashes = new ArrayList<>();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        // Crashes on the main thread are recorded instead of ending the run; the finally block
        // puts back the old handler even if the test fails.
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ReservePresenter presenter = new ReservePresenter(app());
            presenter.attachView((ReserveTableView) Proxy.newProxyInstance(ReserveTableView.class.getClassLoader(),
                    new Class<?>[]{ReserveTableView.class}, (proxy, method, args) -> null));
            presenter.loadReserveDates();
            presenter.loadReserveTables("2026-12-18", "1");
            presenter.detachView();
            // The condition is never true, so this simply waits the full 1500 ms for the loads to
            // come back after the detach.
            waitUntil(() -> false, 1500);
        } finally {
            main.setUncaughtExceptionHandler(before);
        }
        // Comparing with an empty list makes a failure print the recorded crashes.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }
}
