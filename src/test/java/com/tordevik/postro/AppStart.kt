package com.tordevik.postro

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ContentServer
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (start.sh), not a test: the normal test run leaves it out (pom.xml). Starts the
 * content server, then the app as a launcher starts it: the Application, the manifest's launcher
 * activity, and each activity that the one in front starts, following the intents. Each activity
 * shown is drawn into target/screens/N-Name.png, and the one in front is printed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    private val screens = File("target/screens")

    private fun say(line: String) = println("[start] $line")

    @Test
    fun start() {
        val server = ContentServer.start(ContentServer.DEFAULT_PORT, File("stubs/server/data"))
        screens.mkdirs()
        screens.listFiles()?.forEach { it.delete() }
        try {
            val app = RuntimeEnvironment.getApplication()
            say("Application: ${app.javaClass.name}")
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            var shown = 0
            var front: String? = null
            while (intent != null && shown < 10) {
                val name = intent.component?.className ?: break
                val activity = try {
                    @Suppress("UNCHECKED_CAST")
                    val type = Class.forName(name, true, javaClass.classLoader) as Class<out Activity>
                    Robolectric.buildActivity(type, intent).setup().get()
                } catch (e: ClassNotFoundException) {
                    say("$name is not in the build: the start ends here")
                    break
                }
                settle()
                shown++
                val png = File(screens, "$shown-${activity.javaClass.simpleName}.png")
                draw(activity.window.decorView, png)
                say("Shown: $name${if (activity.isFinishing) " (finished)" else ""}, drawn into $png")
                if (!activity.isFinishing) front = name
                intent = shadowOf(app).nextStartedActivity
                if (intent != null) say("Started: ${intent.component?.className ?: intent}")
            }
            say("In front: ${front ?: "none (the last activity shown finished and started no other)"}")
        } finally {
            server.stop()
        }
    }

    /** Lets the main thread run what the screen posted and what background loads hand back. */
    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
    }

    private fun draw(view: View, png: File) {
        val metrics = view.resources.displayMetrics
        view.measure(
            View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
