package app.util

import android.content.Context

/**
 * First-run flags and the times of calls that repeat after some days, kept in shared preferences.
 */
object AppSetupState {
    private const val PREFERENCES = "app_setup_state"
    private const val DEFAULT_DATA_INSERTED = "default_data_inserted"

    private fun preferences(context: Context) =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /** The time stored under key by [updateLastCallTime], in milliseconds; -1 if there is none. */
    fun getStoredTimestamp(context: Context, key: String): Long = preferences(context).getLong(key, -1L)

    fun isDefaultDataInserted(context: Context): Boolean =
        preferences(context).getBoolean(DEFAULT_DATA_INSERTED, false)

    fun markDefaultDataInserted(context: Context) =
        preferences(context).edit().putBoolean(DEFAULT_DATA_INSERTED, true).apply()

    internal fun storeTimestamp(context: Context, key: String) =
        preferences(context).edit().putLong(key, System.currentTimeMillis()).apply()
}

internal fun updateLastCallTime(context: Context, key: String) = AppSetupState.storeTimestamp(context, key)
