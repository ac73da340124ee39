/*
 * Checks that MediaImageTask reads image rows through the content resolver and passes them to its
 * listener newest first, with the listener told the load started before it gets the result.
 * ImagesProvider is registered under the media store authority, so the task's queries reach an
 * in-memory SQLite table. The test inserts three rows out of date order. It then pumps the main
 * looper until the listener has images or five seconds pass.
 */
package app.util

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaImageTaskTest {

    /** The images table of the media store, in an in-memory database. */
    class ImagesProvider : ContentProvider() {
        private lateinit var db: SQLiteDatabase

        override fun onCreate(): Boolean {
            // A null path gives an in-memory database, so each test run starts with an empty
            // table.
            db = SQLiteDatabase.create(null)
            // Column names match the MediaStore constants _ID, MIME_TYPE and DATE_ADDED, which the
            // test writes through.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, mime_type TEXT, date_added INTEGER)")
            return true
        }

        /**
         * The returned uri ends with the new row id, which the insert helper in the test parses
         * back.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri =
            ContentUris.withAppendedId(uri, db.insert("images", null, values))

        /**
         * The uri is not inspected, so every query reads the images table. Projection, selection
         * and sort order are passed straight to SQLite.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
            db.query("images", projection, selection, selectionArgs, null, null, sortOrder)

        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
    }

    private class Recorder : MediaLoadListener {
        val events = mutableListOf<String>()
        var images: List<MediaStoreImage>? = null

        /**
         * Events are appended in call order, so the test can check that started comes before
         * loaded and that no error was reported.
         */
        override fun onImagesLoaded(result: ArrayList<MediaStoreImage>) { images = result; events += "loaded" }
        override fun onError(exception: Exception) { events += "error" }
        override fun onLoadStarted() { events += "started" }
    }

    @Test
    fun loadsTheMediaStoresImagesNewestFirst() {
        Robolectric.setupContentProvider(ImagesProvider::class.java, MediaStore.AUTHORITY)
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // Returns the row id that the provider appended to the inserted uri.
        fun insert(mime: String, added: Long) = ContentUris.parseId(resolver.insert(uri, ContentValues().apply {
            put(MediaStore.Images.Media.MIME_TYPE, mime)
            put(MediaStore.Images.Media.DATE_ADDED, added)
        })!!)
        // Rows are inserted with dates 100, 300, 200, so insertion order differs from date order.
        // Newest-first gives newest, middle, old.
        val old = insert("image/jpeg", 100)
        val newest = insert("image/png", 300)
        val middle = insert("image/webp", 200)

        val listener = Recorder()
        MediaImageTask(RuntimeEnvironment.getApplication(), listener).execute()
        val end = System.currentTimeMillis() + 5000
        // The listener's callbacks arrive through the main looper, which must be idled for them to
        // run.
        while (listener.images == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals(listOf("started", "loaded"), listener.events)
        assertEquals(
            listOf(
                MediaStoreImage(newest, ContentUris.withAppendedId(uri, newest), "image/png"),
                MediaStoreImage(middle, ContentUris.withAppendedId(uri, middle), "image/webp"),
                MediaStoreImage(old, ContentUris.withAppendedId(uri, old), "image/jpeg"),
            ),
            listener.images
        )
    }
}
