// Stands in for the premium-helper SDK's permission requester (not served): asks for the given
// runtime permissions through the activity result API and calls back the app's handlers: k when
// all are granted, m when a rationale should be shown first, l when some are denied (with whether
// the denial is permanent). g shows a rationale dialog that asks again, f one that opens the app's
// settings.
package com.zipoapps.permissions

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class MultiplePermissionsRequester(
    private val activity: AppCompatActivity,
    private val permissions: Array<String>
) {
    private var onGranted: ((MultiplePermissionsRequester) -> Unit)? = null
    private var onRationale: ((MultiplePermissionsRequester, List<String>) -> Unit)? = null
    private var onDenied: ((MultiplePermissionsRequester, Map<String, Boolean>, Boolean) -> Unit)? = null

    private val launcher =
        activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            // An empty result (a request made while another is pending) grants nothing
            if (result.isNotEmpty() && result.values.all { it }) {
                onGranted?.invoke(this)
            } else {
                val permanentlyDenied = result.filterValues { !it }.keys
                    .any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
                onDenied?.invoke(this, result, permanentlyDenied)
            }
        }

    fun k(action: (MultiplePermissionsRequester) -> Unit) = apply { onGranted = action }

    fun m(action: (MultiplePermissionsRequester, List<String>) -> Unit) = apply { onRationale = action }

    fun l(action: (MultiplePermissionsRequester, Map<String, Boolean>, Boolean) -> Unit) =
        apply { onDenied = action }

    /** Whether every permission is granted. */
    fun i() = permissions.all {
        ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
    }

    /** Requests the permissions, or calls k at once when they are all granted. */
    fun d() {
        val rationale = permissions.filter { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
        val rationaleHandler = onRationale
        when {
            i() -> onGranted?.invoke(this)
            rationale.isNotEmpty() && rationaleHandler != null -> rationaleHandler(this, rationale)
            else -> launcher.launch(permissions)
        }
    }

    fun g(title: Int, message: Int, positive: Int) {
        AlertDialog.Builder(activity).setTitle(title).setMessage(message)
            .setPositiveButton(positive) { _, _ -> launcher.launch(permissions) }
            .show()
    }

    fun f(title: Int, message: Int, positive: Int, negative: Int) {
        AlertDialog.Builder(activity).setTitle(title).setMessage(message)
            .setPositiveButton(positive) { _, _ ->
                activity.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.fromParts("package", activity.packageName, null))
                )
            }
            .setNegativeButton(negative, null)
            .show()
    }
}
