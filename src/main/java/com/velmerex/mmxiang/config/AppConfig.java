/*
 * Holds global settings in static fields: folder paths set once by init, and a base URL resolved
 * from a system property on each call, with the default used when the property is absent. It also
 * clears the cache folder recursively and keeps a soft keyboard height value.
 */
package com.velmerex.mmxiang.config;

import android.content.Context;

import java.io.File;

/**
 * App settings: the server's base URL and the app's folders.
 */
public class AppConfig {

    /** 默认服务器地址，可由系统属性 mmxiang.baseUrl 覆盖 */
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    public static final String BASE_URL_PROPERTY = "mmxiang.baseUrl";

    /** 缓存目录（缩略图、截图） */
    public static String cacheDir;

    /** 下载目录（更新包） */
    public static String saveDir;

    /** 软键盘高度 */
    private static int keyboardHeight;

    public static void init(Context context) {
        // External storage may be unavailable, in which case getExternalCacheDir returns null and
        // the internal cache directory is used instead.
        File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File cacheFolder = new File(cache, "mmxiang");
        // The mkdirs result is ignored; it returns false when the folder already exists, which is
        // the normal case after the first launch.
        cacheFolder.mkdirs();
        cacheDir = cacheFolder.getAbsolutePath();
        File files = context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir();
        File saveFolder = new File(files, "download");
        saveFolder.mkdirs();
        saveDir = saveFolder.getAbsolutePath();
    }

    public static String getBaseUrl() {
        // Read on every call, so a changed property takes effect at once; a blank value falls back
        // to the default, and a value without a trailing slash gets one appended so relative paths
        // resolve below it.
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || url.trim().isEmpty()) {
            return DEFAULT_BASE_URL;
        }
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }

    /** 清除缓存目录中的文件 */
    public static void clearCache() {
        // cacheDir stays null until init runs, and then there is nothing to clear.
        if (cacheDir != null) {
            deleteContents(new File(cacheDir));
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read, which ends
        // the recursion quietly.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are emptied first, because File.delete fails on a non-empty directory.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }

    public static void setKeyboardHeight(int height) {
        keyboardHeight = height;
    }

    public static int getKeyboardHeight() {
        return keyboardHeight;
    }
}
