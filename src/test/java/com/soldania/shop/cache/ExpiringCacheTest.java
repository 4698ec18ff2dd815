/*
 * Checks that LruExpiringCache does not let work overlap: a get must wait while another get is
 * still inside the cache, and the scheduled expiry must wait while a put is in progress. Both
 * tests stop one thread inside a cache call with a key whose hashCode blocks on a latch. They then
 * watch whether other work gets through before the latch is released.
 */
package com.soldania.shop.cache;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class ExpiringCacheTest {
    /** A key whose hashCode holds the calling thread, and so the cache lock, until released. */
    private static Object slowKey(CountDownLatch entered, CountDownLatch release) {
        return new Object() {
            @Override
            public int hashCode() {
                entered.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return 1;
            }
        };
    }

    @Test
    public void aGetWaitsWhileAnotherGetIsReorderingTheMap() throws Exception {
        LruExpiringCache<Object, String> cache = new LruExpiringCache<>("t", 10, 0);
        cache.put("other", "v");
        CountDownLatch entered = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        Thread first = new Thread(() -> cache.get(slowKey(entered, release)));
        first.start();
        entered.await();
        Thread second = new Thread(() -> cache.get("other"));
        second.start();
        // If the second get finishes within 300 ms while the first thread is still stopped in
        // hashCode, the two calls overlapped.
        second.join(300);
        boolean overlapped = !second.isAlive();
        release.countDown();
        first.join();
        second.join();
        assertFalse(overlapped);
    }

    @Test
    public void scheduledExpiryWaitsForAPutInProgress() throws Exception {
        CountDownLatch entered = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        AtomicBoolean ranDuringPut = new AtomicBoolean();
        // removeExpired is overridden to note whether it runs after the key's hashCode has been
        // entered but before it is released, that is, in the middle of the put.
        LruExpiringCache<Object, String> cache = new LruExpiringCache<Object, String>("t", 10, 1000, new Date(), 20) {
            @Override
            public int removeExpired() {
                if (entered.getCount() == 0 && release.getCount() == 1) {
                    ranDuringPut.set(true);
                }
                return super.removeExpired();
            }
        };
        Thread put = new Thread(() -> cache.put(slowKey(entered, release), "v"));
        put.start();
        entered.await();
        // The pause leaves time for a scheduled expiry run to fall inside the stopped put.
        Thread.sleep(300);
        release.countDown();
        put.join();
        assertFalse(ranDuringPut.get());
    }
}
