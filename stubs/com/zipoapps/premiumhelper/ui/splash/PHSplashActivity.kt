// Stands in for the premium-helper SDK's splash screen (not served): shows the splash layout, then
// opens the main activity that the configuration names and closes.
package com.zipoapps.premiumhelper.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.paulomidia.R
import com.zipoapps.premiumhelper.PremiumHelper

open class PHSplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ph_splash)
        PremiumHelper.a().configuration.mainActivityClass?.let { startActivity(Intent(this, it)) }
        finish()
    }
}
