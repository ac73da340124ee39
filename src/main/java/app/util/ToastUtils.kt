/*
 * Shows short toasts from text or a string resource. The resource form loads its text with
 * getString and then calls the text form, and ToastUtils forwards each call so Java can use them.
 */
package app.util

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

internal fun Context.showToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

internal fun Context.showToast(@StringRes message: Int) = showToast(getString(message))

object ToastUtils {
    fun show(context: Context, message: String) = context.showToast(message)

    fun show(context: Context, @StringRes message: Int) = context.showToast(message)

    fun showToast(context: Context, message: String) = context.showToast(message)
}
