package app.preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's own shared preferences (cached lists under "templates", "template_categories",
 * "backgrounds", "graphics", "fonts"). The Application calls init before any screen reads them.
 */
object Preferences {
    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
    }

    fun getInstance(): SharedPreferences = preferences
}
