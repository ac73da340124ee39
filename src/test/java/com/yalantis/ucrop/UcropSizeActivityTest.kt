package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.yalantis.ucrop.util.getCropIntent
import com.yalantis.ucrop.view.UCropView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The crop screen from the intent its callers build. */
@RunWith(RobolectricTestRunner::class)
class UcropSizeActivityTest {
    @get:Rule
    val folder = TemporaryFolder()

    private fun cropIntent(circle: Boolean = false): Intent {
        val input = File(folder.root, "input.png")
        File("stubs/server/data/backgrounds/original/1.png").copyTo(input)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        return if (circle) caller.getCropIntent(Uri.fromFile(input), doCircleCrop = true, filePrefix = "Test_")
        else caller.getCropIntent(Uri.fromFile(input), folder.root.path, true, true, 0, "Test_")
    }

    private fun start(intent: Intent) = Robolectric.buildActivity(UcropSizeActivity::class.java, intent).setup().also {
        shadowOf(Looper.getMainLooper()).idle()
    }.get()

    private val UcropSizeActivity.cropView get() = findViewById<UCropView>(R.id.mCropView).cropImageView

    @Test
    fun cropsTheShownPartIntoTheOutputAndReturnsIt() {
        val activity = start(cropIntent())
        activity.findViewById<View>(R.id.imageViewCrop).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val output = UCrop.getOutput(result.resultIntent)!!
        assertTrue(output.path!!.startsWith(folder.root.path) && output.path!!.endsWith(".png"))
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(output.path, bounds)
        assertEquals(result.resultIntent.getIntExtra("com.yalantis.ucrop.ImageWidth", 0), bounds.outWidth)
        assertEquals(result.resultIntent.getIntExtra("com.yalantis.ucrop.ImageHeight", 0), bounds.outHeight)
        assertTrue(UCrop.isReplaceImage(result.resultIntent))
    }

    @Test
    fun theButtonsTurnAndResetAndTheSizeListSetsTheRatio() {
        val activity = start(cropIntent(circle = true))
        assertEquals(0f, activity.cropView.targetAspectRatio)
        activity.findViewById<View>(R.id.materialButton90Angle2).performClick()
        assertEquals(90f, activity.cropView.currentAngle, 0.01f)
        activity.findViewById<View>(R.id.materialButtonReset2).performClick()
        assertEquals(0f, activity.cropView.currentAngle, 0.01f)

        val sizes = activity.findViewById<RecyclerView>(R.id.recyclerViewSize)
        val target = sizes.findViewHolderForAdapterPosition(2)!!.itemView
        sizes.scrollBy(target.left + target.width / 2 - sizes.width / 2, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1242f / 2208f, activity.cropView.targetAspectRatio, 0.001f)
        assertEquals("1242  x  2208", activity.findViewById<MaterialButton>(R.id.buttonSize).text.toString())
    }

    @Test
    fun closeCancelsAndMissingInputReturnsTheError() {
        val activity = start(cropIntent())
        activity.findViewById<View>(R.id.imageViewClose).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)

        val noInput = start(Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(File(folder.root, "out.jpg"))))
        assertTrue(noInput.isFinishing)
        assertEquals(96, shadowOf(noInput).resultCode)
        assertTrue(shadowOf(noInput).resultIntent.getSerializableExtra("com.yalantis.ucrop.Error") is NullPointerException)
    }
}
