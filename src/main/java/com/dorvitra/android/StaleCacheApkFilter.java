/*
 * Selects old APK files in the internal files directory using the same rules as the external
 * filter: .apk or .apk.tmp regular files, except the recorded current path (compared ignoring
 * case), last modified over one day ago. A file modified two days ago passes.
 */
package com.dorvitra.android;

import android.text.format.DateUtils;

import java.io.File;
import java.io.FileFilter;

final class StaleCacheApkFilter implements FileFilter {
    final String excludedPath;

    StaleCacheApkFilter(String currentPath) {
        this.excludedPath = currentPath;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && (file.getName().endsWith(".apk") || file.getName().endsWith(".apk.tmp")) && !file.getAbsolutePath().equalsIgnoreCase(this.excludedPath) && System.currentTimeMillis() - file.lastModified() > DateUtils.DAY_IN_MILLIS;
    }
}
