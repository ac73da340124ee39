/*
 * Function object run with a permission requester, the per-permission grant results and a flag for
 * permanent denial. It acts only on a permanent denial, passing the requester the
 * allow-permission, storage-rationale, go-to-settings and later string resources.
 */
package com.tordevik.postro.main

import com.paulomidia.R
import com.zipoapps.permissions.MultiplePermissionsRequester

internal object StoragePermissionDeniedHandler : Function3<MultiplePermissionsRequester, Map<String, Boolean>, Boolean, Unit> {

    override fun invoke(
        requester: MultiplePermissionsRequester,
        result: Map<String, Boolean>,
        permanentlyDenied: Boolean
    ) = handleStoragePermissionDenied(requester, result, permanentlyDenied)

    private fun handleStoragePermissionDenied(requester: MultiplePermissionsRequester,
                                              result: Map<String, Boolean>,
                                              permanentlyDenied: Boolean) {
        // A denial that is not permanent falls through and does nothing here.
        if (permanentlyDenied) {
            requester.f(
                R.string.allow_permission,
                R.string.rationale_storage,
                R.string.go_to_settings,
                R.string.later
            )
        }
    }

}
