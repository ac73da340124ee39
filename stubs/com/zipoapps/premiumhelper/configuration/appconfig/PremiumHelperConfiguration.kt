// Stands in for the premium-helper SDK's configuration (not served). Only what the stand-ins read
// is kept: the main activity (opened by the splash) and the ad configuration. The paywall layouts,
// rate mode, flags, product id and links are taken and not used: no paywall or store is served.
package com.zipoapps.premiumhelper.configuration.appconfig

import android.app.Activity
import com.zipoapps.ads.config.AdManagerConfiguration
import la.RateHelper

class PremiumHelperConfiguration(
    val mainActivityClass: Class<out Activity>?,
    val adManagerConfiguration: AdManagerConfiguration?
) {

    class Builder(debug: Boolean) {
        private var mainActivityClass: Class<out Activity>? = null
        private var adManagerConfiguration: AdManagerConfiguration? = null

        fun g(mainActivity: Class<out Activity>) = apply { mainActivityClass = mainActivity }
        fun b(configuration: AdManagerConfiguration) = apply { adManagerConfiguration = configuration }
        fun i(rateMode: RateHelper.RateMode) = this
        fun r(layout: Int) = this
        fun k(layout: Int) = this
        fun j(layout: Int) = this
        fun t(value: Boolean) = this
        fun p(value: Long) = this
        fun n(value: Long) = this
        fun q(value: Boolean) = this
        fun f(sku: String) = this
        fun s(termsUrl: String) = this
        fun h(privacyUrl: String) = this
        fun e() = PremiumHelperConfiguration(mainActivityClass, adManagerConfiguration)
    }
}
