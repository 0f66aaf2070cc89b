/*
 * Two-step flow tied to the caller's activity. openUploadDialog shows an ActionSheet and starts
 * the camera or the gallery for a result. The activity must forward its own onActivityResult to
 * this class's onActivityResult with the same arguments. That method gets a bitmap, from the
 * camera's extras or by decoding the gallery URI at reduced size. It writes the bitmap as PNG to
 * head.png in the cache folder, then calls the callback. Each run overwrites the same file.
 */
package com.sollato.py.ui.activity.mine.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.sollato.py.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picks a head image: the user chooses the camera or the gallery, and the result (the camera's
 * picture, or the gallery image scaled to at most about 640 px) is written to a PNG in the cache
 * folder and handed with its bitmap to the callback.
 */
public class UploadHeaderKit {

    public interface UploadCallBack {
        void onSuccess(Bitmap bitmap, File file);
    }

    /**
     * The request codes let onActivityResult tell these results apart from the activity's own
     * requests; MAX_SIDE is the side-length target used by decode.
     */
    private static final int REQUEST_CAMERA = 0x4C1, REQUEST_GALLERY = 0x4C2, MAX_SIDE = 640;

    public static void openUploadDialog(final Activity activity) {
        ActionSheet sheet = new ActionSheet(activity);
        sheet.setCancelButtonTitle("取消");
        sheet.addItems("拍照", "从相册选择");
        sheet.setItemClickListener(new ActionSheet.MenuItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position 0 is the first item added, the camera; 1 is the gallery. Cancel reports
                // nothing, so no intent starts.
                if (position == 0) {
                    // The capture intent names no output file, so the camera returns only the
                    // small bitmap in the "data" extra read below.
                    activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                } else {
                    activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
                }
            }
        });
        sheet.setCancelableOnTouchMenuOutside(true);
        sheet.showMenu();
    }

    /** Ignores other request codes, cancels and empty results. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity, UploadCallBack callBack) {
        if (resultCode != Activity.RESULT_OK || data == null || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)) {
            return;
        }
        try {
            Bitmap bitmap;
            if (requestCode == REQUEST_CAMERA) {
                Bundle extras = data.getExtras();
                bitmap = extras == null ? null : (Bitmap) extras.get("data");
            } else {
                bitmap = data.getData() == null ? null : decode(activity, data.getData());
            }
            // A missing extra, a missing URI or an image that won't decode ends here quietly, with
            // no callback.
            if (bitmap == null) {
                return;
            }
            File file = new File(activity.getCacheDir(), "head.png");
            // try-with-resources closes the stream even if writing fails. PNG is lossless, so the
            // quality value 100 has no effect.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            callBack.onSuccess(bitmap, file);
        } catch (IOException e) {
            // Only IOException is caught; the toast takes the place of the callback.
            ToastUtil.show("读取图片失败");
        }
    }

    private static Bitmap decode(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        // Doubles the sample size while the next halving would still be at least 640. For a 3000
        // px side, 1500 and 750 pass, 375 fails, so the sample is 4 and the result is about 750
        // px. Unknown bounds leave the sample at 1.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // The stream is opened again because the bounds pass used up the first one.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
