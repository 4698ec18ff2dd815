package com.soldania.shop.cache;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The base class never creates entries; a subclass must assign it.
 */
public abstract class ExpiringCache<K, V> implements Expirable<K, V> {


    /**
     * 0 means no size limit.
     */
    protected int maxSize;

    protected long defaultTtl;

    /**
     * Set by the first put with a non-zero ttl and never reset.
     */
    protected boolean hasTtl;

    protected Map<K, ExpiringCache<K, V>.Entry<V>> entries;


    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private final Lock readLock = rwLock.readLock();
    private final Lock writeLock = rwLock.writeLock();

    public ExpiringCache(String name, int maxSize, long defaultTtl) {
        this.maxSize = maxSize;
        this.defaultTtl = defaultTtl;
    }


    /**
     * The timer is set up here, before the subclass constructor assigns entries.
     */
    public ExpiringCache(String name, int maxSize, long defaultTtl, Date expiringFrequency, long expiringInterval) {
        this(name, maxSize, defaultTtl);
        scheduleExpiry(expiringFrequency, expiringInterval);
    }


    public void put(K key, V value) {
        put(key, value, defaultTtl);
    }


    /**
     * remove the entry with the given key from the cache
     *
     * @return the value stored under the given key, else null if no value was stored
     */
    public V remove(K key) {
        Entry<V> entry;

        writeLock.lock();
        try {
            entry = entries.remove(key);
        } finally {
            writeLock.unlock();
        }

        return (entry != null) ? entry.getValue() : null;
    }


    public boolean isFull() {
        if (this.maxSize == 0) {
            return false;
        }

        return (this.entries.size() >= this.maxSize);
    }


    protected boolean hasExpiration() {
        return defaultTtl > 0 || hasTtl;
    }

    public int size() {
        return this.entries.size();
    }


    /**
     * add it to the internal store. if the cache is full,
     * expired entries are removed first.
     */
    public void put(K key, V value, long ttlMillis) {

        writeLock.lock();
        try {
            Entry<V> entry = new Entry<>(value, ttlMillis);

            // A ttl of 0 means the entry never expires.
            if (ttlMillis != 0) {
                this.hasTtl = true;
            }

            // Only expired entries are removed here; a subclass map may still drop its eldest
            // entry on insert.
            if (isFull()) {
                removeExpired();
            }

            entries.put(key, entry);
        } finally {
            writeLock.unlock();
        }
    }


    /**
     * clears the cache.
     */
    public void clear() {
        writeLock.lock();
        try {
            entries.clear();
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * returns the stored value; an expired entry is removed and null is
     * returned instead.
     *
     * @param key the key used to store the value
     * @return value or null;
     */
    public V get(K key) {
        V value;
        writeLock.lock();
        try {
            Entry<V> entry = entries.get(key);
            if (entry == null) {
                return null;
            }

            if (entry.isExpired()) {
                entries.remove(key);
                return null;
            }

            // getValue restarts the ttl, so each read extends the entry's lifetime.
            value = entry.getValue();
        } finally {
            writeLock.unlock();
        }

        return value;
    }

    /**
     * Does nothing when startAt is null or the interval is 0. Otherwise it first runs at startAt,
     * then every expiringMillis, on a daemon timer.
     */
    public void scheduleExpiry(Date startAt, long expiringMillis) {
        if (startAt == null || expiringMillis == 0) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startAt);

        // skip if no expiry is configured
        if (startAt == null || expiringMillis == 0) {
            return;
        }

        // schedule expiry
        Timer timer = new Timer(true);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                writeLock.lock();
                try {
                    removeExpired();
                } finally {
                    writeLock.unlock();
                }
            }
        }, calendar.getTime(), expiringMillis);
    }

    class Entry<T> {
        private T value;
        private long ttlMillis;
        private long storedAt;
        private int hits;

        public Entry(T value, long ttlMillis) {
            this.value = value;
            this.ttlMillis = ttlMillis;
            this.storedAt = System.currentTimeMillis();
        }

        /**
         * @return the value
         */
        T getValue() {
            // Resetting storedAt makes expiry count from the last read.
            storedAt = System.currentTimeMillis();
            hits++;

            return value;
        }

        /**
         * @return if this entry is expired
         */
        boolean isExpired() {
            if (ttlMillis == 0) {
                return false;
            }

            // E.g. a ttl of 600000 expires once more than ten minutes have passed since the last
            // store or read.
            return ((ttlMillis + storedAt) < System.currentTimeMillis());
        }

    }

}
