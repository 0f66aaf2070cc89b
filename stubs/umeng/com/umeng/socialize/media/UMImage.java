// Stands in for com.umeng.socialize.media.UMImage (share service, not here): the image of a share,
// a URL or a bitmap; nothing shares it here, so it keeps neither.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
