package app.helper

/**
 * Where the app's content lives: template zips and images, backgrounds, graphics and fonts. One
 * host serves them all; the system property postro.base_url names it, by default this machine's
 * stand-in server.
 */
object AppConfig {

    val instance: AppConfig
        get() = this

    fun baseUrl(): String = System.getProperty("postro.base_url", "http://127.0.0.1:8089/")

    fun imageBaseUrl(): String = baseUrl()

    fun getCdnUrl(): String = baseUrl()
}
