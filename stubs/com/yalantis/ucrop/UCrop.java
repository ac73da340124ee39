/*
 * Stand-in for uCrop's UCrop (com.github.yalantis:ucrop, not served here): the result keys and
 * their readers that the app calls. isReplaceImage is the project fork's own addition.
 */
package com.yalantis.ucrop;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class UCrop {
    private static final String EXTRA_PREFIX = "com.yalantis.ucrop";
    public static final String EXTRA_INPUT_URI = EXTRA_PREFIX + ".InputUri";
    public static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";
    /** The fork's flag: the crop replaces the image it came from. */
    public static final String EXTRA_REPLACE = EXTRA_PREFIX + ".REPLACE";

    private UCrop() {
    }

    @Nullable
    public static Uri getOutput(@NonNull Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static boolean isReplaceImage(@NonNull Intent intent) {
        return intent.getBooleanExtra(EXTRA_REPLACE, false);
    }
}
