/*
 * Selects downloaded APKs for deletion from external storage. A file qualifies when it is a
 * regular file ending in .apk or .apk.tmp, is not the recorded current APK path (compared ignoring
 * case), and was last modified more than a day ago. A file modified 25 hours ago passes; one
 * modified 23 hours ago is kept.
 */
package com.dorvitra.android;

import android.text.format.DateUtils;

import java.io.File;
import java.io.FileFilter;

final class StaleApkFileFilter implements FileFilter {
    final String excludedPath;

    StaleApkFileFilter(String currentPath) {
        this.excludedPath = currentPath;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && (file.getName().endsWith(".apk") || file.getName().endsWith(".apk.tmp")) && !file.getAbsolutePath().equalsIgnoreCase(this.excludedPath) && System.currentTimeMillis() - file.lastModified() > DateUtils.DAY_IN_MILLIS;
    }
}
