/*
 * Static helper reporting whether external storage is mounted; the cache code checks it before
 * touching the external folder.
 */
package com.sollato.py.ui.activity.mine.utils;

import android.os.Environment;

public class CommonUtils {

    /** Whether external storage is mounted and writable. */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
