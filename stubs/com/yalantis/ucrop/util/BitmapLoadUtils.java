/*
 * Stand-in for uCrop's BitmapLoadUtils (not served here): the largest bitmap side the crop screen
 * loads, and the sampled decoding of the input image behind it.
 */
package com.yalantis.ucrop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoadUtils {
    /** Larger textures than this can't be drawn on most devices. */
    private static final int MAX_TEXTURE_SIZE = 4096;

    private BitmapLoadUtils() {
    }

    /** The screen's diagonal, at most the texture limit: a bigger bitmap only costs memory. */
    public static int calculateMaxBitmapSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int diagonal = (int) Math.sqrt(Math.pow(metrics.widthPixels, 2) + Math.pow(metrics.heightPixels, 2));
        return Math.min(diagonal, MAX_TEXTURE_SIZE);
    }

    /** Decodes the image at [uri], halved until neither side is above [maxSize]. */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Cannot decode the image " + uri);
        }
        options.inSampleSize = 1;
        while (options.outWidth / options.inSampleSize > maxSize || options.outHeight / options.inSampleSize > maxSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) throw new IOException("Cannot decode the image " + uri);
            return bitmap;
        }
    }
}
