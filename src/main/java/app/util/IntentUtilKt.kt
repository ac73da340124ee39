/*
 * Adds an Intent.prepare extension with a prepareOf wrapper for Java callers.
 */
package app.util

import android.content.Intent

internal fun Intent.prepare() {

}

@JvmName("prepareOf")
internal fun prepare(intent: Intent) = intent.prepare()
