// Stands in for the mobile ads SDK's rewarded ad type (not served); no ad is ever loaded.
package com.google.android.gms.ads.rewarded

abstract class RewardedAd
