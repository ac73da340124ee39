/*
 * Follows the share path from the editor to the preview screen. With storage granted, tapping
 * share exports the design as a JPEG into a folder named after the app and starts PreviewActivity
 * with the file's path; the preview loads the image and sends it either to one registered app or
 * through a chooser with a content URI. The top-level helpers advance the main looper, wait for
 * the preview intent and act out the system's part in a storage permission request. The third test
 * goes through the denial paths: the rationale dialog, then the settings dialog, and an export
 * only once storage is granted.
 */
package com.tordevik.postro.preview

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.paulomidia.R
import com.tordevik.postro.awaitMain
import com.tordevik.postro.main.MainActivity
import com.tordevik.postro.main.openNewDesign
import com.tordevik.postro.settings.PreviewActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/**
 * Both storage permissions are granted or denied together, and answerStorage replies to each with
 * the same result.
 */
private val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

/**
 * Moves the main looper's clock ahead by ms, running every task that falls due in that span.
 */
private fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** The editor's next started screen once it is the preview, waiting out the export. */
private fun awaitPreview(editor: MainActivity): Intent = awaitMain {
    // Each poll advances 200 ms, so delayed export steps get a chance to run.
    idle(200)
    // nextStartedActivity removes each intent it returns, and takeIf yields null for any intent
    // that is not the preview, so awaitMain keeps polling until the preview starts.
    shadowOf(editor).nextStartedActivity?.takeIf { it.component?.className == PreviewActivity::class.java.name }
}

/** Answers the storage request the screen made last, granted or not. */
private fun answerStorage(activity: android.app.Activity, granted: Boolean) {
    val request = shadowOf(activity).lastRequestedPermission
    // Granting only on success keeps the package's permission state matching the reply the screen
    // is given.
    if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*storage)
    val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
    // as the system's reply does: the request is over, then the screen hears the result
    ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false)
    // The results array has one entry per storage permission, all set to the same result.
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(storage.size) { result })
    idle()
}

/**
 * true says a denial may still be asked about again, while false together with a denial means the
 * user refused for good.
 */
private fun rationale(show: Boolean) = storage.forEach {
    shadowOf(RuntimeEnvironment.getApplication().packageManager).setShouldShowRequestPermissionRationale(it, show)
}

private fun pressPositive() {
    latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    idle()
}

/**
 * Fails if the latest dialog is not an AlertDialog.
 */
private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

@RunWith(RobolectricTestRunner::class)
class ExportShareTest {

    @Test
    fun shareExportsTheDesignAndThePreviewShowsAndSendsIt() {
        val app = RuntimeEnvironment.getApplication()
        // Granted before share, so the export runs without a permission request.
        shadowOf(app).grantPermissions(*storage)
        val editor = openNewDesign().get()

        editor.findViewById<View>(R.id.action_image_share).performClick()
        val opened = awaitPreview(editor)
        val image = File(opened.getStringExtra("image_path")!!)
        // The export is a non-empty .jpeg inside a folder named like the app.
        assertTrue(image.length() > 0)
        assertTrue(image.name.endsWith(".jpeg"))
        assertEquals(app.getString(R.string.app_name), image.parentFile!!.name)

        // Starts the preview with the very intent the editor sent.
        val preview = Robolectric.buildActivity(PreviewActivity::class.java, opened).setup().get()
        awaitMain { (preview.findViewById<ImageView>(R.id.imageViewPreview).drawable as? BitmapDrawable)?.bitmap }

        // Nothing handles the share yet, so the tap only shows the not-installed toast.
        preview.findViewById<View>(R.id.imageViewWhatsApp).performClick()
        assertEquals(app.getString(R.string.app_not_installed, "WhatsApp"), ShadowToast.getTextOfLatestToast())
        val whatsApp = ComponentName("com.whatsapp", "com.whatsapp.ContactPicker")
        // Registers a component that accepts ACTION_SEND for images, so the second tap finds a
        // target.
        shadowOf(app.packageManager).addActivityIfNotPresent(whatsApp)
        shadowOf(app.packageManager).addIntentFilterForActivity(whatsApp, IntentFilter(Intent.ACTION_SEND).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataType("image/*")
        })
        preview.findViewById<View>(R.id.imageViewWhatsApp).performClick()
        // The started intent wraps the send intent in EXTRA_INTENT, and that inner intent is aimed
        // at the registered component.
        val sent = shadowOf(preview).nextStartedActivityForResult.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(whatsApp, sent.component)

        preview.findViewById<View>(R.id.imageViewMore).performClick()
        val chooser = shadowOf(preview).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val stream = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared stream is a content URI whose authority is the package name.
        assertEquals("content://${app.packageName}", "${stream.scheme}://${stream.authority}")
        // Reading the URI through the content resolver gives back the exported file's exact bytes.
        assertArrayEquals(image.readBytes(), app.contentResolver.openInputStream(stream)!!.use { it.readBytes() })
        // Firing the chooser's result sender, as the system does when a target is picked, must
        // lead the app to send a happy_moment_action broadcast.
        chooser.getParcelableExtra<IntentSender>(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER)!!.sendIntent(app, 0, null, null, null)
        idle()
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "happy_moment_action" })
    }

    @Test
    fun aPreviewWhoseImageIsGoneStopsItsSpinner() {
        // The file is never written, so loading it fails.
        val gone = File(RuntimeEnvironment.getApplication().cacheDir, "gone.jpeg")
        val preview = Robolectric.buildActivity(PreviewActivity::class.java, Intent().putExtra("image_path", gone.path)).setup().get()
        // The missing file's failure reaches the main thread within moments of the start.
        repeat(20) { Thread.sleep(25); idle() }
        // The spinner is hidden once the failure is handled.
        assertEquals(View.GONE, preview.findViewById<View>(R.id.progress_bar_loading).visibility)
    }

    @Test
    fun exportWithoutStorageAsksWithTheRationaleAndSettingsDialogsAndWritesNothingUntilGranted() {
        val app = RuntimeEnvironment.getApplication()
        val editor = openNewDesign().get()
        val share = editor.findViewById<View>(R.id.action_image_share)

        // a second tap while the request is pending is answered empty, which grants nothing;
        // then a first denial, to be asked again later: no dialog, nothing exported
        share.performClick()
        share.performClick()
        // Counted here, so the check below proves the first denial showed no new dialog.
        val dialogs = ShadowDialog.getShownDialogs().size
        rationale(true)
        answerStorage(editor, granted = false)
        // The export's loading view stays hidden after the denial.
        assertEquals(View.GONE, editor.findViewById<View>(R.id.loading).visibility)
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)

        // the next share shows the rationale, whose button asks again
        share.performClick()
        // The rationale's message and button come from the app's strings.
        assertEquals(app.getString(R.string.rationale_storage), latestAlert().findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(app.getString(R.string.ok), latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        // The positive button asks for storage again, and answerStorage below replies to that
        // request.
        pressPositive()

        // a denial for good: the settings dialog opens the app's settings
        rationale(false)
        answerStorage(editor, granted = false)
        assertEquals(app.getString(R.string.go_to_settings), latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        pressPositive()
        // Drains every started intent, since others may be queued ahead of the settings screen.
        val started = generateSequence { shadowOf(editor).nextStartedActivity }.map { it.action }.toList()
        assertTrue(Settings.ACTION_APPLICATION_DETAILS_SETTINGS in started)

        // granted at last, the design is exported
        share.performClick()
        // Granting the new request lets the export run through to the preview, whose file exists.
        answerStorage(editor, granted = true)
        assertTrue(File(awaitPreview(editor).getStringExtra("image_path")!!).exists())
    }
}
