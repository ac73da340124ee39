// Stands in for the premium-helper SDK's PremiumHelper (not served): the instance that
// aa.Preferences.initialize makes, with its preferences (G) and configuration (B), and the billing
// state. No store is served, so billing answers unpaid: nothing in the app sets `purchased`, only a
// test's own call may.
package com.zipoapps.premiumhelper

import android.app.Application
import android.content.Context
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration

class PremiumHelper private constructor(
    application: Application,
    val configuration: PremiumHelperConfiguration
) {
    private val preferences = Preferences(application)

    fun G() = preferences

    fun B() = Configuration()

    class Preferences(context: Context) {
        private val prefs = context.getSharedPreferences("premium_helper", Context.MODE_PRIVATE)

        fun g(key: String, default: Long) = prefs.getLong(key, default)
        fun o(key: String, default: Long) = prefs.getLong(key, default)
        fun D(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    }

    inner class Configuration {
        /** The ad unit id given under [key] (a prefs.b_2 key), "" when none was given. */
        fun h(key: String) = configuration.adManagerConfiguration?.adUnitIds?.get(key) ?: ""
    }

    companion object w {
        private var instance: PremiumHelper? = null

        @JvmStatic
        var purchased = false

        fun a(): PremiumHelper =
            instance ?: throw IllegalStateException("PremiumHelper is not initialized")

        internal fun init(application: Application, configuration: PremiumHelperConfiguration) {
            instance = PremiumHelper(application, configuration)
        }
    }
}
