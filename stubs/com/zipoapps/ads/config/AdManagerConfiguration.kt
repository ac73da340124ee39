// Stands in for the premium-helper SDK's ad configuration (not served): the ad unit ids the app
// hands over, kept by the key the SDK's configuration reads them with (prefs.b_2). No code reads
// an interstitial unit from it.
package com.zipoapps.ads.config

import prefs.b_2

class AdManagerConfiguration(val adUnitIds: Map<String, String>) {

    class Builder {
        private val adUnitIds = HashMap<String, String>()

        fun bannerAd(id: String) = apply { adUnitIds[b_2.o] = id }
        fun interstitialAd(id: String) = this
        fun rewardedAd(id: String) = apply { adUnitIds[b_2.r] = id }
        fun nativeAd(id: String) = apply { adUnitIds[b_2.q] = id }
        fun exitBannerAd(id: String) = apply { adUnitIds[b_2.s] = id }
        fun exitNativeAd(id: String) = apply { adUnitIds[b_2.t] = id }
        fun build() = AdManagerConfiguration(adUnitIds)
    }
}
