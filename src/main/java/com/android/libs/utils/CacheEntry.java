/*
 * Holds one cached value together with its owning cache and the absolute time, in epoch
 * milliseconds, at which it expires.
 */
package com.android.libs.utils;

final class CacheEntry<V> {
    final ExpiringCache cache;
    public long expiresAt;
    public V value;

    public CacheEntry(ExpiringCache cache, V value, long expirationTime) {
        super();
        this.cache = cache;
        this.value = value;
        expiresAt = expirationTime;
    }
}
