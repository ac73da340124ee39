package app.util

import android.content.res.Resources

fun Int.dpToPixels(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()
