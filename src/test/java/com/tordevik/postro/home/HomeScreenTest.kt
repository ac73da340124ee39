/*
 * Base for the home screen tests. The companion starts one content server for each test class and
 * stops it after. Before each test the template rows are emptied, and after each test premium is
 * reset. The helpers start TemplateActivity and let its startup work run, do Room calls on a
 * worker thread, and poll the main looper until a value appears. They also lay out list rows at
 * phone size and build saved designs on disk and in the database.
 */
package com.tordevik.postro.home

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanrator.lib.constant.app.StorageManager
import com.paulomidia.R
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.tordevik.postro.startContentServer
import com.zipoapps.premiumhelper.PremiumHelper
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import server.ContentServer
import java.io.File
import java.time.Duration

/** The home screen as the app starts it, against the stand-in content host, and what it writes. */
abstract class HomeScreenTest {

    protected val context = RuntimeEnvironment.getApplication()

    /**
     * Goes through db because Room refuses the main thread.
     */
    @Before
    fun noDesigns() = db { it.templateItemDao.deleteAll() }

    @After
    fun unpaid() {
        PremiumHelper.purchased = false
    }

    /**
     * settle lets the work posted during startup finish before a test looks at the screen.
     */
    protected fun startHome(): ActivityController<TemplateActivity> =
        Robolectric.buildActivity(TemplateActivity::class.java).setup().also { settle() }

    protected fun start(): TemplateActivity = startHome().get()

    /** Room refuses the main thread, which is the test's. */
    protected fun <T> db(block: (TemplateDatabase) -> T): T {
        var result: Result<T>? = null
        // join waits for the worker, so result is set before it is read. runCatching carries any
        // exception back, and getOrThrow rethrows it on the test thread.
        Thread { result = runCatching { block(TemplateDatabase.getDatabase(context)!!) } }.apply { start(); join() }
        return result!!.getOrThrow()
    }

    /** Runs the main looper, its clock too, until [value] gives non-null, for at most ten seconds. */
    protected fun <T> until(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Returns the first non-null value. Callers wait for a condition with takeIf, which
            // turns false into null.
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("Nothing came within ten seconds")
    }

    protected fun settle() {
        // Five rounds of 100 ms looper time and 20 ms real sleep, with no condition to meet.
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    protected val TemplateActivity.grid: RecyclerView get() = findViewById(R.id.recycler_view_template)
    protected val TemplateActivity.chips: RecyclerView get() = findViewById(R.id.recycler_view_tab_category)
    protected val TemplateActivity.loading: Int get() = findViewById<View>(R.id.loading).visibility
    /**
     * Found by tag, so it is null whenever that layout is not in the window.
     */
    protected val TemplateActivity.noDesignsView: View? get() = window.decorView.findViewWithTag("home_no_user_data")

    /** The row at [position], laid out on a phone-sized list. */
    protected fun RecyclerView.row(position: Int, height: Int = 1920): View {
        // Scrolling first makes the holder for a far position exist after layout. The exact specs
        // fix the list at 1080 by height.
        scrollToPosition(position)
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, height)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The intent of the next activity started for a result (the editor, a picker). */
    protected fun TemplateActivity.startedForResult(): Intent = until { shadowOf(this).nextStartedActivityForResult }.intent

    /**
     * The !! throws if StorageManager returns null.
     */
    protected val myCreation get() = File(StorageManager.getMyCreationDirectory(context)!!)
    protected val serverTemplates get() = File(StorageManager.getServerTemplateDirectory(context)!!)

    /** A design the user made earlier: its row, and its folder under my_creation unless [folder] is false. */
    protected fun design(title: String, order: Long, folder: Boolean = true): TemplateItem {
        // For order 1000 the folder is Template_1000, the thumbnail th_1000.png and zipUrl
        // "Template_1000/", with a trailing slash. With folder false, only the row exists.
        val name = "Template_$order"
        if (folder) File(myCreation, name).apply { mkdirs() }.resolve("logo.json").writeText("{\"project_name\":\"$title\"}")
        val item = TemplateItem(title, "th_$order.png", "$name/").apply { itemOrder = order; width = 400; height = 400 }
        // The id that insert returns becomes the item's templateItemId, so tests can match rows to
        // items.
        item.templateItemId = db { it.templateItemDao.insert(item) }
        return item
    }

    protected fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    protected fun Dialog.text(id: Int): TextView = findViewById(id)


    companion object {
        // One server for the whole test class, started before its first test and stopped after its
        // last.
        private lateinit var server: ContentServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = startContentServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }
}
