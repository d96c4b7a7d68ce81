package com.android.libs;

import android.content.Context;

import com.android.libs.utils.ContextHelper;
import com.android.libs.utils.MD5Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Web response texts saved per URL as files in the app's own webcache folder, one folder per
 * CacheType, apart from the cache folder that the image loader keeps as its disk cache.
 * A saved text is fresh for FRESH_TIME after it was saved. Images are the image loader's cache.
 */
public final class CacheManager {
    private static final long FRESH_TIME = 5 * 60 * 1000L;
    private static final long KEEP_TIME = 7 * 24 * 60 * 60 * 1000L;

    private static File getCacheDir() {
        Context ctx = ContextHelper.getContext();
        return ctx == null ? null : ctx.getDir("webcache", Context.MODE_PRIVATE);
    }

    private static File getCacheFile(String url, CacheType type) {
        File dir = getCacheDir();
        return (dir == null || url == null) ? null : new File(new File(dir, type.name()), MD5Util.getMD5String(url));
    }

    /**
     * Returns the text saved for url, or null. With freshOnly a text older than FRESH_TIME is
     * not returned.
     */
    public static String getCacheDataForUrl(String url, CacheType type, boolean freshOnly) {
        File file = getCacheFile(url, type);
        if (file == null || !file.isFile()) {
            return null;
        }
        if (freshOnly && System.currentTimeMillis() - file.lastModified() > FRESH_TIME) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
    }

    public static void saveCacheDataForUrl(String url, String text, CacheType type) {
        File file = getCacheFile(url, type);
        if (file != null && text != null) {
            try {
                FileManager.saveFile(file.getPath(), text.getBytes("UTF-8"));
            } catch (Exception e) {
            }
        }
    }

    private static long getSize(File file) {
        long size = 0;
        if (file != null && file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += getSize(child);
                }
            }
        } else if (file != null) {
            size = file.length();
        }
        return size;
    }

    private static File getImageCacheDir() {
        ImageLoader loader = ImageLoader.getInstance();
        return loader.isInited() ? loader.getDiskCache().getDirectory() : null;
    }

    /**
     * Saved web texts plus cached images, in bytes.
     */
    public static long getAllCacheSize() {
        return getSize(getCacheDir()) + getImageCacheSize();
    }

    public static long getImageCacheSize() {
        return getSize(getImageCacheDir());
    }

    /**
     * Removes the saved web texts and the cached images.
     */
    public static void clearCache() {
        FileManager.deleteFile(getCacheDir(), true);
        clearImageCache();
    }

    public static void clearImageCache() {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.clearMemoryCache();
            loader.clearDiskCache();
        }
    }

    /**
     * Removes saved web texts older than KEEP_TIME.
     */
    public static void startCleanCache() {
        File dir = getCacheDir();
        File[] types = dir == null ? null : dir.listFiles();
        if (types != null) {
            for (File type : types) {
                File[] files = type.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (System.currentTimeMillis() - file.lastModified() > KEEP_TIME) {
                            file.delete();
                        }
                    }
                }
            }
        }
    }
}
