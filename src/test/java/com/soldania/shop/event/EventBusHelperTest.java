/*
 * Checks the shared EventBusHelper with plain subscribers. Each Screen collects the String events
 * delivered to its @Subscribe method. Registering the same subscriber twice must not double its
 * deliveries, and an unregistered subscriber must receive nothing further.
 */
package com.soldania.shop.event;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens and services sign up with registerIfNotRegistered and hand events to post, as the app
 * does; every signed-up subscriber gets each event once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusHelperTest {

    public static class Screen {
        final List<String> received = new ArrayList<>();

        @Subscribe
        public void onEvent(String event) {
            received.add(event);
        }
    }

    @Test
    public void eventReachesEverySignedUpSubscriberOnce() {
        EventBusHelper bus = EventBusHelper.getInstance();
        Screen first = new Screen();
        Screen second = new Screen();
        bus.registerIfNotRegistered(first);
        // This repeated registration must be ignored, or first.received would grow by two per post
        // and hold 4 entries after the two posts.
        bus.registerIfNotRegistered(first);
        bus.registerIfNotRegistered(second);
        try {
            bus.post("table 12 paid");
            bus.post("table 7 checking");

            assertEquals(2, first.received.size());
            assertEquals("table 12 paid", first.received.get(0));
            assertEquals("table 7 checking", second.received.get(1));

            bus.unregister(second);
            bus.post("after leave");
            assertEquals(2, second.received.size());
            assertEquals(3, first.received.size());
        } finally {
            bus.unregister(first);
            bus.unregister(second);
        }
    }
}
