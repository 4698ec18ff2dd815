/*
 * Bounds an ExpiringCache by recency: entries live in an access-ordered LinkedHashMap whose eldest
 * entry is dropped when an insert pushes the size past maxSize. removeExpired sweeps out entries
 * whose lifetime has passed; ExpiringCache calls it under its write lock before a put into a full
 * cache and from its timer.
 */
package com.soldania.shop.cache;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruExpiringCache<K, V> extends ExpiringCache<K, V> {


    public LruExpiringCache(String name, int maxSize, long defaultTtl) {
        this(name, maxSize, defaultTtl, null, 0);
    }

    public LruExpiringCache(String name, int maxSize, long defaultTtl, Date expiringFrequency, long expiringInterval) {
        super(name, maxSize, defaultTtl, expiringFrequency, expiringInterval);

        final int finalMaxSize = maxSize;


        // Access order makes each get move its entry to the tail, so the head is the least
        // recently used.
        this.entries = new LinkedHashMap<K, ExpiringCache<K, V>.Entry<V>>(finalMaxSize, 1.0f, true) {

            private static final long serialVersionUID = -7321624660709336905L;

            @Override
            protected boolean removeEldestEntry(Map.Entry<K, ExpiringCache<K, V>.Entry<V>> eldest) {
                return shouldEvict(eldest);
            }

        };
    }


    private boolean shouldEvict(Map.Entry<K, ExpiringCache<K, V>.Entry<V>> eldest) {
        if (this.maxSize == 0) {
            return false;
        }

        // Checked after the new entry is in, so with maxSize 1000 the 1001st distinct key evicts
        // the head; maxSize 0 means no bound.
        return (size() > this.maxSize);
    }


    /**
     * removes the expired entries from the internal store.
     *
     * @return the number of removed entries
     */
    @Override
    public int removeExpired() {

        int count = 0;


        if (!hasExpiration()) {
            return count;
        }

        // The superclass constructor may start the timer before entries is assigned here, so an
        // early run can find null.
        if (entries == null) {
            return count;
        }


        // Removing through the iterator keeps the loop valid; removing from the map directly would
        // break the iteration.
        for (Iterator<ExpiringCache<K, V>.Entry<V>> it = entries.values().iterator(); it.hasNext(); ) {
            ExpiringCache<K, V>.Entry<V> entry = it.next();

            if (entry.isExpired()) {
                it.remove();
                count++;
            }

        }

        return count;
    }

}
