/*
 * Caches up to 100 keys in an LruCache, storing each value inside a CacheEntry that expires ten
 * minutes after put. get returns a value only while its entry is unexpired and removes a stale
 * entry when it finds one. Each put restarts the expiry and returns the previous unwrapped value,
 * or null.
 */
package com.android.libs.utils;

import android.support.v4.util.LruCache;

import java.util.Date;

public final class ExpiringCache<K, V> {
    private LruCache cache;

    public ExpiringCache() {
        super();
        cache = new LruCache(100);
    }

    public final V get(K key){
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        CacheEntry<V> val = (CacheEntry<V>) cache.get(key);
        if (val != null) {
            Date now = new Date();
            // The >= keeps an entry valid up to and including its expiry millisecond.
            if(val.expiresAt >= now.getTime()) {
                return val.value;
            }
            cache.remove(key);
        }
        return null;
    }

    public final V put(K key, V value){
        if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        }
        Date now = new Date();
        // 1000 ms * 60 * 10 = 600000 ms, which is ten minutes.
        long expiration = (long)1000*60*10;
        CacheEntry<V> val = new CacheEntry<V>(this, value, now.getTime()+expiration);
        CacheEntry<V> returnVal = (CacheEntry<V>) cache.put(key, val);
        return (returnVal==null) ? (V)null : returnVal.value;
    }

    public final void clear(){
        cache.evictAll();
    }
}
