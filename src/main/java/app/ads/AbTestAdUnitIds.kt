/*
 * Chooses the ad unit ID for each ad format. Every override returns a fixed test ID when
 * useTestAds is true; otherwise most of them read a configured value through PremiumHelper. The
 * interstitial method f instead splits devices into two groups, saved under
 * "abtest_device_enrolled". For group 1 it also saves the last start under "abtest_last_app_start"
 * to tell the day's first call from later ones.
 */
package app.ads

import android.text.format.DateUtils
import prefs.b_2
import com.zipoapps.premiumhelper.PremiumHelper
import java.util.Calendar
import s9.f_2
import random.Random2

class AbTestAdUnitIds: f_2() {

    /**
     * The stored Long defaults to -1, so -1 means not yet enrolled and 0 or 1 is the group.
     */
    private fun getDeviceGroup() = PremiumHelper.w.a().G().g("abtest_device_enrolled", -1L).toInt()
    private fun isDeviceEnrolled() = getDeviceGroup() != -1
    private fun enrollDevice() {
        // True is saved as 1 and false as 0.
        val group = Random2.nextBoolean2()
        setDeviceEnrolled(group)
    }
    private fun setDeviceEnrolled(group: Boolean) {
        PremiumHelper.w.a().G().D("abtest_device_enrolled", if (group) 1L else 0L)
    }

    companion object {
        const val TEST_REWARDED_AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917"
        const val TEST_INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/8691691433"
        const val TEST_NATIVE_AD_UNIT_ID = "ca-app-pub-3940256099942544/2247696110"
        const val TEST_BANNER_AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111"
    }

    override fun c(useTestAds: Boolean): String {
        return if (useTestAds)
            TEST_BANNER_AD_UNIT_ID
        else
            PremiumHelper.w.a().B().h(b_2.o)
    }

    override fun d(useTestAds: Boolean): String {
        return if (useTestAds)
            TEST_BANNER_AD_UNIT_ID
        else
            PremiumHelper.w.a().B().h(b_2.s)
    }

    override fun e(useTestAds: Boolean): String {
        return if (useTestAds)
            TEST_NATIVE_AD_UNIT_ID
        else
            PremiumHelper.w.a().B().h(b_2.t)
    }

    // Devices are randomly enrolled into group 0 or 1; group 1 gets a separate ad unit for the first start of each day.
    override fun f(useTestAds: Boolean): String {
        // Enrollment runs once, on the first call, and the saved group is reused afterwards.
        if (!isDeviceEnrolled()) enrollDevice()
        return when (getDeviceGroup()) {
            0 -> if (useTestAds) TEST_INTERSTITIAL_AD_UNIT_ID else AdGroup.GROUP_ZERO.adUnitId
            1 ->
                if (isFirstStartOfDay()) {
                    // This runs before the useTestAds check, so a test-ads call also uses up the
                    // day's first start, and a later call the same day returns GROUP_ONE_OTHER.
                    saveLastAppStart()
                    if (useTestAds) TEST_INTERSTITIAL_AD_UNIT_ID else AdGroup.GROUP_ONE_FIRST.adUnitId
                } else {
                    if (useTestAds) TEST_INTERSTITIAL_AD_UNIT_ID else AdGroup.GROUP_ONE_OTHER.adUnitId
                }
            else -> if (useTestAds) TEST_INTERSTITIAL_AD_UNIT_ID else AdGroup.GROUP_ZERO.adUnitId
        }
    }

    override fun g(useTestAds: Boolean): String {
        return c(useTestAds)
    }

    override fun h(useTestAds: Boolean): String {
        return if (useTestAds)
            TEST_NATIVE_AD_UNIT_ID
        else
            PremiumHelper.w.a().B().h(b_2.q)
    }

    override fun i(useTestAds: Boolean): String {
        return if (useTestAds)
            TEST_REWARDED_AD_UNIT_ID
        else
            PremiumHelper.w.a().B().h(b_2.r)
    }

    private fun isFirstStartOfDay(): Boolean {
        val lastAppStart = PremiumHelper.w.a().G().o("abtest_last_app_start", -1L)
        // DateUtils.isToday checks the current local day, so a start saved yesterday at 23:50
        // makes the next call count as the first of the day.
        return lastAppStart == -1L || (!DateUtils.isToday(lastAppStart))
    }

    private fun saveLastAppStart() {
        PremiumHelper.w.a().G().D("abtest_last_app_start", Calendar.getInstance().timeInMillis)
    }

    enum class AdGroup(val adUnitId: String) {
        GROUP_ZERO("ca-app-pub-0000000000000000/0000000001"),
        GROUP_ONE_FIRST("ca-app-pub-0000000000000000/0000000002"),
        GROUP_ONE_OTHER("ca-app-pub-0000000000000000/0000000003"),
    }
}
