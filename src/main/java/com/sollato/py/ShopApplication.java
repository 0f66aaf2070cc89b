/*
 * Captures the application Context in a static field when the process starts, so getContext
 * returns null until onCreate has run.
 */
package com.sollato.py;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application Context that ToastUtil and the other static helpers need.
 */
public class ShopApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
