// Stands in for the premium-helper SDK's PremiumHelper (not served): the instance that
// aa.Preferences.initialize makes, with its preferences (G) and configuration (B), the billing
// state, the purchase flow and the rate and feedback dialogs. No store is served, so billing
// answers unpaid: the purchase flow only says so, nothing in the app sets `purchased`, only a
// test's own call may.
package com.zipoapps.premiumhelper

import android.app.AlertDialog
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.paulomidia.R
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration

class PremiumHelper private constructor(
    application: Application,
    val configuration: PremiumHelperConfiguration
) {
    private val preferences = Preferences(application)

    fun G() = preferences

    fun B() = Configuration()

    /**
     * The purchase flow for a product id, or the paywall for the place that asks ([source]): with
     * no store to reach it ends at once, unpaid, and tells the user so.
     */
    fun purchase(activity: Activity, source: String) {
        AlertDialog.Builder(activity).setMessage(R.string.ph_store_unavailable)
            .setPositiveButton(R.string.ok, null).show()
    }

    /** The rate dialog: "Rate" opens the app's page in the store. */
    fun showRateDialog(activity: Activity) {
        AlertDialog.Builder(activity).setTitle(R.string.ph_rate_title).setMessage(R.string.ph_rate_message)
            .setPositiveButton(R.string.ph_rate) { _, _ ->
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
                )
            }
            .setNegativeButton(R.string.later, null).show()
    }

    fun showFeedbackDialog(fragmentManager: FragmentManager) {
        FeedbackDialog().show(fragmentManager, "ph_feedback")
    }

    /** The feedback dialog: what the user writes goes out by email to the support address. */
    class FeedbackDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val text = EditText(requireContext())
            return AlertDialog.Builder(requireContext()).setTitle(R.string.ph_feedback_title).setView(text)
                .setPositiveButton(R.string.ph_send) { _, _ ->
                    startActivity(
                        Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_email)))
                            .putExtra(Intent.EXTRA_TEXT, text.text.toString())
                    )
                }
                .setNegativeButton(R.string.txt_cancel, null).create()
        }
    }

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
