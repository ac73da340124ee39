/*
 * Holds the current rewarded ad, wrapped in o_2, in a StateFlow that is null at first.
 */
package app.ads

import com.google.android.gms.ads.rewarded.RewardedAd
import ha.d_2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import qa.o_2
import s9.m_2

class RewardedAdStore : m_2 {

    val log by d_2("PremiumHelper")

    /**
     * Private, so only this class can write it.
     */
    private val rewardedAdState = MutableStateFlow<o_2<RewardedAd>?>(null)
    val rewardedAd = rewardedAdState.asStateFlow()
}
