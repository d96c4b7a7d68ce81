package com.android.libs;

import java.io.File;
import java.io.FileOutputStream;

public final class FileManager {

    public static void deleteFile(File file) {
        deleteFile(file, false);
    }

    /**
     * With recursive, a folder's contents go first; a folder still holding files is kept.
     */
    public static void deleteFile(File file, boolean recursive) {
        if (file == null || !file.exists()) {
            return;
        }
        if (recursive && file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child, true);
                }
            }
        }
        file.delete();
    }

    public static boolean isFileExists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /**
     * Writes data to path, creating the parent folders; returns false on failure.
     */
    public static boolean saveFile(String path, byte[] data) {
        FileOutputStream out = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            if (data != null) {
                out.write(data);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
