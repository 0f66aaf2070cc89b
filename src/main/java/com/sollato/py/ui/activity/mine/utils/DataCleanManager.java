/*
 * Measures and empties the app's cache folders with two recursive walks over the file tree. Both
 * include the external cache only when CommonUtils reports storage mounted.
 */
package com.sollato.py.ui.activity.mine.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache: the internal cache folder and, when storage is mounted, the external one.
 */
public class DataCleanManager {

    /** The cache size as text, e.g. "0B", "12.50KB", "3.20MB". */
    public static String getTotalCacheSize(Context context) {
        // Kept as double so the repeated divisions by 1024 below keep their fractions.
        double size = sizeOf(context.getCacheDir());
        if (CommonUtils.hasSdcard()) {
            size += sizeOf(context.getExternalCacheDir());
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int i = 0;
        // Divides until the value is below 1024 or the unit is TB. For example, 1,572,864 bytes
        // becomes 1536, then 1.5, giving "1.50MB".
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        // Plain bytes print as a whole number; Locale.US keeps the dot as the decimal separator
        // whatever the device locale.
        return i == 0 ? (long) size + units[0] : String.format(Locale.US, "%.2f%s", size, units[i]);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (CommonUtils.hasSdcard()) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles gives null for a plain file, so that file's length is counted; a null or
        // missing path counts 0.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File f : children) {
            size += sizeOf(f);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File f : children) {
                deleteContents(f);
                // Children are emptied before they are deleted so folders are empty when removed;
                // the two top cache folders themselves are kept.
                f.delete();
            }
        }
    }
}
