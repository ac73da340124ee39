/*
 * Sets up process-wide services once the app process starts. onCreate initializes preferences,
 * runs startup preparation and builds the ad and premium configuration. It then sets up the shared
 * image loader and installs Conscrypt as the first security provider. Exceptions from the
 * image-loader and provider steps are caught and printed, not rethrown.
 */
package com.tordevik.postro.app

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import androidx.appcompat.app.AppCompatDelegate
import aa.Preferences
import com.tordevik.postro.home.TemplateActivity
import com.paulomidia.R
import com.zipoapps.ads.config.AdManagerConfiguration
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache
import la.RateHelper
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import org.conscrypt.Conscrypt
import com.nostra13.universalimageloader.core.assist.QueueProcessingType
import com.nostra13.universalimageloader.utils.L
import java.security.Security

class ApplicationClass: Application() {


    companion object {
        /**
         * Runs when the class is initialized, before onCreate, so AppCompat can inflate vector
         * drawables from resources on every later screen.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }


    private fun initStartup() {
        Preferences.Startup.prepare()
    }



    override fun onCreate() {
        super.onCreate()
        app.preferences.Preferences.init(this)
        initStartup()
        setupAds()
        // Both steps share this try, so if initImageLoader throws, the Conscrypt insertion is
        // skipped.
        try {
            val context = applicationContext
            initImageLoader(context)
            // Position 1 ranks Conscrypt ahead of every installed provider, so it is chosen first
            // for any algorithm it supports.
            Security.insertProviderAt(Conscrypt.newProvider(), 1)
        } catch (th: Exception) {
            th.printStackTrace()
        }
    }

    private fun initImageLoader(context: Context) {
        // Android names this private directory with an "app_" prefix and creates it if it is
        // missing.
        val dir = ContextWrapper(context).getDir("image_loader", MODE_PRIVATE)
        // Uses three worker threads and a FIFO task queue, keeps one decoded size per image in
        // memory, caps the LRU memory cache at 104857600 bytes (100 MiB) and puts no size limit on
        // the disk cache.
        val build: ImageLoaderConfiguration? = ImageLoaderConfiguration.Builder(context)
            .threadPoolSize(3)
            .threadPriority(3)
            .denyCacheImageMultipleSizesInMemory()
            .tasksProcessingOrder(QueueProcessingType.FIFO)
            .memoryCache(com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(104857600))
            .diskCache(UnlimitedDiskCache(dir))
            .imageDownloader(com.nostra13.universalimageloader.core.download.BaseImageDownloader(context))
            .imageDecoder(com.nostra13.universalimageloader.core.decode.BaseImageDecoder(false))
            .build()
        // ImageLoader is a singleton, and this init must run before any image loads.
        ImageLoader.getInstance().init(build)
        L.writeDebugLogs(false)
        L.writeLogs(false)
    }





    private fun setupAds() {
        val adConfig = AdManagerConfiguration.Builder().apply {
            bannerAd("BANNER_AD_UNIT_ID")
            interstitialAd("INTERSTITIAL_AD_UNIT_ID")
            rewardedAd("REWARDED_AD_UNIT_ID")
            nativeAd("NATIVE_AD_UNIT_ID")
            exitBannerAd("BANNER_AD_UNIT_ID")
            exitNativeAd("NATIVE_AD_UNIT_ID")
        }.build()
        // The product id given at the end of this chain is the same key that gets the default
        // price below.
        val phConfig = PremiumHelperConfiguration.Builder(false)
                .g(TemplateActivity::class.java)
                .i(RateHelper.RateMode.VALIDATE_INTENT)
                .r(R.layout.activity_start_like_pro)//Paywall 1
                .k(R.layout.activity_relaunch_premium)//Paywall 2
                .j(R.layout.activity_relaunch_premium_one_time)
            .b(adConfig)
            .t(
                false
            ).p(20L)
            .n(
                120L
            ).q(true)
            .f("postermaker_premium_v1_100_trial_7d_yearly")
        val termsConfig = phConfig.s(
            getString(
                R.string.zipoapps_terms_conditions
            )
        )
        val privacyConfig = termsConfig.h(
            getString(
                R.string.zipoapps_privacy_policy
            )
        )
        // The premium configuration is only complete here, after the ad, terms and privacy steps,
        // so initialize receives the fully assembled result.
        Preferences.initialize(this, privacyConfig.e())
        Preferences.Prices.putDefault("postermaker_premium_v1_100_trial_7d_yearly", "$10")
    }


}
