/*
 * Starts an activity with optional extras, and loads an image URL into an ImageView through Glide.
 */
package com.sollato.py.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sollato.py.R;

public class Utils {
    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from a non-Activity context, such as the application or a service,
        // requires FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void loadImageByGlide(Context context, String url, ImageView imageView) {
        // The same placeholder shows while loading and on failure. dontAnimate turns off the
        // fade-in.
        Glide.with(context).load(url).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder)
                .dontAnimate().into(imageView);
    }
}
