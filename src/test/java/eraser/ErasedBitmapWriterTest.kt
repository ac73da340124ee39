/*
 * Checks that ErasedBitmapWriter.writeAll saves each bitmap as a PNG file named by its map key
 * inside the given folder, and that a null folder writes nothing at all.
 */
package eraser

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The save writes each erase mask under the name the sticker's JSON gives it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class ErasedBitmapWriterTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun masksWrittenByNameAndNothingWithoutFolder() {
        val mask = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)
        // The folder is given as a path that ends in a separator.
        ErasedBitmapWriter.writeAll(folder.root.path + "/", mapOf("erase_image_7.png" to mask))
        val written = BitmapFactory.decodeFile(File(folder.root, "erase_image_7.png").path)
        assertEquals(4, written.width)
        assertEquals(3, written.height)

        // With a null folder the second mask must not appear, so the folder still lists only the
        // first file.
        ErasedBitmapWriter.writeAll(null, mapOf("erase_image_8.png" to mask))
        assertTrue(folder.root.list()!!.contentEquals(arrayOf("erase_image_7.png")))
    }
}
