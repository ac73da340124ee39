// Stands in for the premium-helper SDK's ad unit id provider (not served): the ad unit id for each
// kind of ad, or the test one when asked for test ads.
package s9

abstract class f_2 {
    abstract fun c(useTestAds: Boolean): String
    abstract fun d(useTestAds: Boolean): String
    abstract fun e(useTestAds: Boolean): String
    abstract fun f(useTestAds: Boolean): String
    abstract fun g(useTestAds: Boolean): String
    abstract fun h(useTestAds: Boolean): String
    abstract fun i(useTestAds: Boolean): String
}
