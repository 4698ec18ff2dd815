/*
 * Lets a cache purge its expired entries, returning how many it removed.
 */
package com.soldania.shop.cache;

public interface Expirable<K, V> {

    int removeExpired();

}
