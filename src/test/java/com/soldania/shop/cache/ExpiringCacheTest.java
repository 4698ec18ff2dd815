package com.soldania.shop.cache;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;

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
        second.join(300);
        boolean overlapped = !second.isAlive();
        release.countDown();
        first.join();
        second.join();
        assertFalse(overlapped);
    }
}
