// Stands in for an ad SDK's R class (not served): the app name it is read for is the app's own.
package com.inmobi.ads

object R {
    object string {
        const val app_name = com.paulomidia.R.string.app_name
    }
}
