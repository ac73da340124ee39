// Stands in for the premium-helper SDK's start-up facade (not served): initialize makes the
// PremiumHelper instance from the app's configuration. No store is served, so there is nothing to
// prepare before it and no price to show.
package aa

import android.app.Application
import com.zipoapps.premiumhelper.PremiumHelper
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration

object Preferences {

    fun initialize(application: Application, configuration: PremiumHelperConfiguration) =
        PremiumHelper.init(application, configuration)

    object Startup {
        fun prepare() {}
    }

    object Prices {
        fun putDefault(sku: String, price: String) {}
    }
}
