/*
 * Adjusts the splash screen after PHSplashActivity's onCreate has set up its views: the logo is
 * sized to the logo_size dimension on both sides and given the splash icon, and the title is made
 * bold. A missing resource only logs its stack trace and skips the remaining logo steps.
 */
package com.tordevik.postro.splash

import android.content.res.Resources
import android.graphics.Typeface
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.paulomidia.R
import com.zipoapps.premiumhelper.ui.splash.PHSplashActivity

class SplashActivity : PHSplashActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleText = findViewById<TextView>(R.id.ph_splash_title_text)
        val splashLogoImage = findViewById<ImageView>(R.id.ph_splash_logo_image)
        try {
            splashLogoImage.layoutParams.width =
                resources.getDimension(R.dimen.logo_size).toInt()
            splashLogoImage.layoutParams.height =
                resources.getDimension(R.dimen.logo_size).toInt()
            splashLogoImage.setImageResource(R.drawable.splash_icon)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
        titleText.setTypeface(titleText.typeface, Typeface.BOLD)
    }
}
