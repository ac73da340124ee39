// Stands in for the premium-helper SDK's configuration keys (not served): the keys of the ad unit
// ids that AdManagerConfiguration keeps and PremiumHelper's configuration (B().h) reads.
package prefs

object b_2 {
    const val o = "banner_ad_unit"
    const val q = "native_ad_unit"
    const val r = "rewarded_ad_unit"
    const val s = "exit_banner_ad_unit"
    const val t = "exit_native_ad_unit"
}
