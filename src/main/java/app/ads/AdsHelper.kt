package app.ads

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.paulomidia.R
import com.tordevik.postro.receivers.ChooserReceiver
import com.zipoapps.premiumhelper.PremiumHelper

/**
 * The app's one wrapper around the premium helper: premium comes from its billing state; purchases,
 * paywalls and the rate and feedback dialogs are the premium helper's. Its stand-in serves no ad
 * network or store: ads and the hooks that time them show nothing, and a purchase never completes.
 */
object AdsHelper {

    val billingState = BillingState

    fun isPremium() = PremiumHelper.purchased

    fun isPro() = isPremium()

    fun initialize(activity: Activity) {}

    fun onActivityStart(activity: Activity) {}

    fun onActivityStarted(activity: Activity) {}

    fun beforeExternalLaunch(activity: Activity) {}

    fun onExternalPageOpened() {}

    fun onShareTargetChosen() {}

    fun logEvent(context: Context, event: String) {}

    fun showAd(activity: Activity, delayMillis: Long = 0) {}

    fun showInterstitial(activity: Activity) {}

    fun showAppOpenAd(activity: Activity) {}

    /** The upgrade path: the premium helper's paywall for [source]. */
    fun openLink(activity: Activity, source: String) = PremiumHelper.a().purchase(activity, source)

    fun purchase(activity: Activity, sku: String) = PremiumHelper.a().purchase(activity, sku)

    fun showRateDialog(activity: AppCompatActivity) = PremiumHelper.a().showRateDialog(activity)

    fun showFeedbackDialog(fragmentManager: FragmentManager) =
        PremiumHelper.a().showFeedbackDialog(fragmentManager)

    /** An email to the support address. */
    fun openContact(activity: Activity) {
        activity.startActivity(
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.support_email)))
        )
    }

    /** With no exit ad to show first, back on the home screen always leaves. */
    fun shouldExitApp(activity: Activity) = true

    fun shareApp(activity: Activity) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(
            Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.packageName
        )
        activity.startActivity(Intent.createChooser(intent, null))
    }

    fun launchChooser(
        activity: Activity, launcher: ActivityResultLauncher<Intent>, intent: Intent, @StringRes title: Int
    ) {
        launcher.launch(Intent.createChooser(intent, activity.getString(title)))
    }

    object BillingState {

        fun isPremium() = AdsHelper.isPremium()

        fun isPurchased() = isPremium()

        fun initialize(activity: Activity) {}

        fun register(activity: Activity) {}

        fun onActivityStart(activity: Activity) {}

        fun beforeStartActivity(activity: Activity) {}

        fun onExternalActivityStarted() {}

        fun logEvent(context: Context, event: String) {}

        fun showAd(activity: Activity) {}

        fun showInterstitial(activity: Activity? = null) {}

        fun showPaywall(activity: Activity, source: String) = openLink(activity, source)

        fun launchPurchase(activity: Activity, source: String) = purchase(activity, source)

        fun refreshPurchases(activity: Activity) {}

        fun hasPermission(context: Context, permission: String) =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        /** Shares through the system chooser; the app chosen is reported to [ChooserReceiver]. */
        fun startChooser(activity: Activity, intent: Intent, @StringRes title: Int) {
            val chosen = PendingIntent.getBroadcast(
                activity, 0, Intent(activity, ChooserReceiver::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(intent, activity.getString(title), chosen.intentSender))
        }
    }
}
