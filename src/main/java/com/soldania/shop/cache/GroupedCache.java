package com.soldania.shop.cache;

import java.util.HashMap;
import java.util.Map;

public class GroupedCache<K, V> {

    private Map<String, LruExpiringCache<K, V>> groups = new HashMap<>();


    /**
     * stores the value in the cache of the given group
     */
    public void put(String group, K key, V value) {
        LruExpiringCache<K, V> cache = groups.get(group);
        if (cache == null) {
            // A new group holds up to 1000 entries, each expiring 600000 ms (ten minutes) after
            // its last store or read.
            cache = new LruExpiringCache<>(group, 1000, 600000);
            groups.put(group, cache);
        }

        cache.put(key, value);
    }

    /**
     * Unknown groups are ignored; only put creates a group.
     */
    public void remove(String group, K key) {
        LruExpiringCache<K, V> cache = groups.get(group);
        if (cache != null) {
            cache.remove(key);
        }
    }

    /**
     * return the value of the given key
     *
     * @return the value or null if no value is stored for the given key
     */
    public V get(String group, K key) {
        LruExpiringCache<K, V> cache = groups.get(group);
        V result = (cache != null) ? cache.get(key) : null;

        return result;
    }

    public void clear(String group) {
        LruExpiringCache<K, V> cache = groups.get(group);
        if (cache != null) {
            cache.clear();
        }
    }

}
