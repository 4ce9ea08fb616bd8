/*
 * Deletes the app's cache directory and everything in it, depth first.
 */
package com.velmerex.mmxiang.util;

import android.content.Context;

import java.io.File;

public class CacheCleaner {
    public static void clearCache(Context context) {
        File baseCacheDir = context.getCacheDir();

        deleteRecursive(baseCacheDir);
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. The first
     * failed delete stops the walk and returns false, which clearCache ignores.
     */
    private static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String flist[] = fileOrDirectory.list();

            for (String child : flist) {
                File f = new File(fileOrDirectory, child);
                if (!deleteRecursive(f)) {
                    return false;
                }
            }
        }

        return fileOrDirectory.delete();
    }
}
