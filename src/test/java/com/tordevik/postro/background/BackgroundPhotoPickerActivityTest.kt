/*
 * Exercises the gallery picker against an in-memory MediaStore. Each test installs
 * MediaImageTaskTest.ImagesProvider under the MediaStore authority and inserts image rows. It then
 * starts the picker with an output directory and the replace flag as extras. One test walks from
 * the permission prompt to the grid and the crop it starts; the other covers the system chooser
 * and the back press. Replies from started activities are fed back with receiveResult, and the
 * picker's own result is read from its shadow.
 */
package com.tordevik.postro.background

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.MediaImageTaskTest
import com.paulomidia.R
import com.tordevik.postro.awaitMain
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UcropSizeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The gallery picker, started as the home screen and the background library start it. */
@RunWith(RobolectricTestRunner::class)
class BackgroundPhotoPickerActivityTest {
    /**
     * The Robolectric application, used for the provider inserts and the permission grants.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Registered before each test, so the picker's MediaStore queries reach this provider.
        Robolectric.setupContentProvider(MediaImageTaskTest.ImagesProvider::class.java, MediaStore.AUTHORITY)
    }

    /**
     * Rebuilds the content URI of the new row from its id, the form the picker is expected to pass
     * to the crop; DATE_ADDED decides the grid order checked below.
     */
    private fun insertImage(added: Long) = ContentUris.withAppendedId(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        ContentUris.parseId(app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.DATE_ADDED, added)
        })!!)
    )

    /**
     * The extras carry a directory path as a String and the replace flag set to true.
     */
    private fun start(directory: File) = Robolectric.buildActivity(
        BackgroundPhotoPickerActivity::class.java,
        Intent().putExtra("com.yalantis.ucrop.OUTPUR_DIRECTORY", directory.path).putExtra("com.yalantis.ucrop.REPLACE", true)
    ).setup().get()

    @Test
    fun askedForThePermissionItShowsTheImagesAndReturnsTheCrop() {
        insertImage(100)
        val newest = insertImage(300)
        val activity = start(app.cacheDir)
        // Without READ_MEDIA_IMAGES granted, the picker shows the permission layout instead of the
        // grid.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layoutPermission).visibility)

        activity.findViewById<View>(R.id.buttonPermission).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), request.requestedPermissions.toList())
        // Robolectric does not answer a permission request by itself, so the permission is granted
        // on the shadow first and the callback is then called by hand with the same request code.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        val grid = activity.findViewById<RecyclerView>(R.id.recyclerViewAlbum)
        // The images load off the main thread, so the first holder is waited for.
        val first = awaitMain { grid.findViewHolderForAdapterPosition(0) }
        assertEquals(2, grid.adapter!!.itemCount)
        first.itemView.performClick()
        val crop = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(UcropSizeActivity::class.java.name, crop.component!!.className)
        // Position 0 holds the image added at 300 rather than 100, so the grid puts the newest
        // image first.
        assertEquals(newest, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI))
        val output = crop.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
        // The crop output is placed in the directory passed in, here the cache dir.
        assertEquals(app.cacheDir.path, File(output.path!!).parent)
        // The replace flag from the launch intent is carried on to the crop.
        assertTrue(UCrop.isReplaceImage(crop))

        // The crop's reply, replace flag included, is expected back unchanged as the picker's
        // result.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output).putExtra(UCrop.EXTRA_REPLACE, true))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(output, UCrop.getOutput(shadowOf(activity).resultIntent))
        assertTrue(UCrop.isReplaceImage(shadowOf(activity).resultIntent))
    }

    @Test
    fun theButtonOpensTheChooserAndBackCancels() {
        // Granted before start, so the picker skips the permission layout.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val activity = start(app.cacheDir)
        activity.findViewById<View>(R.id.fab).performClick()
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val picker = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Comparing pairs checks the action and the MIME type in one assertion.
        assertEquals(Intent.ACTION_GET_CONTENT to "image/*", picker.action to picker.type)

        val picked = Uri.parse("content://media/external/images/media/7")
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(picked))
        // The URI picked in the chooser goes to the crop as its input unchanged.
        assertEquals(picked, shadowOf(activity).nextStartedActivityForResult.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI))

        activity.onBackPressed()
        // Back finishes the picker with RESULT_CANCELED, so the caller gets no image.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
