/*
 * Function object run with a permission requester and a list of permissions. It always hands the
 * requester the allow-permission, storage-rationale and OK string resources, whatever the list
 * holds.
 */
package com.tordevik.postro.main

import com.paulomidia.R
import com.zipoapps.permissions.MultiplePermissionsRequester

internal object StoragePermissionRationaleHandler : Function2<MultiplePermissionsRequester, List<String>, Unit> {

    override fun invoke(requester: MultiplePermissionsRequester, result: List<String>) {
        showStoragePermissionRationale(requester, result)
    }

    private fun showStoragePermissionRationale(requester: MultiplePermissionsRequester,
                                               result: List<String>) {
        requester.g(
            R.string.allow_permission,
            R.string.rationale_storage,
            R.string.ok
        )
    }
}
