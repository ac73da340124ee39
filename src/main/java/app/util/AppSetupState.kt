package app.util

import android.content.Context

/**
 * Remembers, in the app's shared preferences, that the default data went into the database.
 */
object AppSetupState {
    private const val PREFS = "app_setup_state"
    private const val KEY_DEFAULT_DATA = "default_data_inserted"

    fun isDefaultDataInserted(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_DEFAULT_DATA, false)

    fun markDefaultDataInserted(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_DEFAULT_DATA, true).apply()
    }
}
