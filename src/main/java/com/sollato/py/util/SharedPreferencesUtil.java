/*
 * Saves any value into the app-private file sollato_py, choosing the typed put by the value's
 * runtime class. Reads pick the typed get by the default's class, so saving and reading the same
 * key must use the same type.
 */
package com.sollato.py.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values are stored and read by the type of the given value or default.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "sollato_py";

    public static void saveData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Every other type, such as Double or String, is stored as its toString text.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object getData(Context context, String key, Object defValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default decides the type being read. If it differs from the stored type,
        // SharedPreferences throws ClassCastException, for example reading with an Integer default
        // a key that was saved as a String.
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        // A null or non-primitive default reads the value as a string. For example, saving 2.5 (a
        // Double) and then reading with default 0.0 returns "2.5".
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }
}
