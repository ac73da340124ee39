/*
 * Caches Typeface objects by path in one static map shared by all instances, loading each from the
 * app assets or the file system on first request; every access locks the map so checking, loading
 * and storing happen as one step.
 */
package com.lanrator.lib.constant.app;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class Typefaces {
    private static final HashMap<String, Typeface> cacheAssetsCache = new HashMap<>();

    public static void clear() {
        synchronized (cacheAssetsCache) {
            cacheAssetsCache.clear();
        }
    }

    public Typeface getFromAssets(Context context, String assetPath) {
        synchronized (cacheAssetsCache) {
            // A failed load stores nothing and returns null, so the next call tries again.
            if (!cacheAssetsCache.containsKey(assetPath)) {
                try {
                    Typeface t = Typeface.createFromAsset(context.getAssets(), assetPath);
                    cacheAssetsCache.put(assetPath, t);
                } catch (Exception e) {
                    return null;
                }
            }
            return cacheAssetsCache.get(assetPath);
        }
    }

    public Typeface getFromPath(String path){
        synchronized (cacheAssetsCache) {
            // Shares keys with asset paths: a string first loaded as an asset is returned here
            // without reading the file.
            if (!cacheAssetsCache.containsKey(path)) {
                try {
                    Typeface t = Typeface.createFromFile(path);
                    cacheAssetsCache.put(path, t);
                } catch (Exception e) {
                    return null;
                }
            }
            return cacheAssetsCache.get(path);
        }
    }

    public void removeCache(String assetPath) {
        synchronized (cacheAssetsCache) {
            cacheAssetsCache.remove(assetPath);
        }
    }

    public int size() {
        synchronized (cacheAssetsCache) {
            return cacheAssetsCache.size();
        }
    }
}
