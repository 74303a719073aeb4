package jp.co.obdeto.utils;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * An in-memory cache of the research list's row icons, by URL.
 */
public class ImageCache {
    private static final HashMap<String, Bitmap> sCache = new HashMap<>();

    public static synchronized Bitmap getImage(String key) {
        return sCache.get(key);
    }

    public static synchronized void setImage(String key, Bitmap image) {
        sCache.put(key, image);
    }

    public static synchronized void clearCache() {
        sCache.clear();
    }

    private ImageCache() {
    }
}
