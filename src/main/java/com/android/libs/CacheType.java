package com.android.libs;

/**
 * Kind of cached web data; each kind is kept in its own folder.
 */
public enum CacheType {
    PostListData
}
