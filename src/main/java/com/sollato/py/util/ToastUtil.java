/*
 * Shows a short toast through the application context, so callers need no Context and the toast is
 * not tied to an activity.
 */
package com.sollato.py.util;

import android.widget.Toast;

import com.sollato.py.ShopApplication;

public class ToastUtil {
    public static void show(String msg) {
        Toast.makeText(ShopApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
