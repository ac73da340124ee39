/*
 * Reports network availability by forwarding to the Context.isNetworkAvailable extension.
 */
package app.util

import android.content.Context

object ConnectivityChecker {
    fun isNetworkConnected(context: Context): Boolean = context.isNetworkAvailable()
}
