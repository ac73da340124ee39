/*
 * Declares a key-value settings contract whose typed Boolean, Long and String getters all delegate
 * to one generic getValueOrDefault that implementers supply.
 */
package prefs

interface Settings {
    fun getBooleanOrDefault(key: String, default: Boolean): Boolean =
        getValueOrDefault(key, default)
    fun <T> Settings.getValueOrDefault(key: String, default: T): T
    fun getAll(): Map<String, String>
    fun contains(key: String): Boolean
    fun name(): String

    fun getLongOrDefault(key: String, default: Long): Long =
        getValueOrDefault(key, default)

    fun getStringOrDefault(key: String, default: String): String =
        getValueOrDefault(key, default)
}
