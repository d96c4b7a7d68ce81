package com.android.libs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ImageManager {

    /**
     * Decodes an image file; null when it is missing or not an image.
     */
    public static Bitmap GetBitmapFromFile(String path) {
        try {
            return path == null ? null : BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
