/*
 * Single shared store of objects by group name and key. getInstance creates the instance on first
 * call, and every method forwards to one GroupedCache, which on the first put to a group makes a
 * 1000-entry cache with a 600000 ms default lifetime for it.
 */
package com.soldania.shop.cache;

public class AppCache {

    private static AppCache instance;

    private GroupedCache<String, Object> store;

    private AppCache() {
        this.store = new GroupedCache();
    }

    public static AppCache getInstance() {
        if (instance == null) {
            instance = new AppCache();
        }
        return instance;
    }

    public void remove(String group, String key) {
        this.store.remove(group, key);
    }

    public void put(String group, String key, Object object) {
        this.store.put(group, key, object);
    }

    public Object get(String group, String key) {
        return this.store.get(group, key);
    }

    public void clear(String group) {
        this.store.clear(group);
    }

}
