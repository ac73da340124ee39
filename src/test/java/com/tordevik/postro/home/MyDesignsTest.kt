/*
 * Tests the "my designs" list on the home screen, with its options sheet and add sheet. Designs
 * are seeded with design(), the list is opened and waited for by count, and each row's more icon
 * opens the options sheet. In that sheet the gallery button confirms both delete and rename, the
 * colour button copies, the unsplash button renames and the dismiss button steps back. Results
 * from the picker screens are fed in with receiveResult. openedDesign then checks the editor's
 * intent against the one database row and its logo.json.
 */
package com.tordevik.postro.home

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.gson.Gson
import com.lanrator.lib.constant.bean.template.MyTemplate
import com.paulomidia.R
import com.tordevik.postro.background.BackgroundPackageActivity
import com.tordevik.postro.background.BackgroundPhotoPickerActivity
import com.tordevik.postro.background.LayoutSizeActivity
import com.tordevik.postro.main.MainActivity
import com.tordevik.postro.room.TemplateItem
import com.tordevik.postro.unsplash.UnsplashActivity
import com.yalantis.ucrop.UCrop
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MyDesignsTest : HomeScreenTest() {

    private fun TemplateActivity.myDesigns(count: Int): TemplateActivity {
        findViewById<View>(R.id.text_view_my_design).performClick()
        // takeIf turns a wrong count into null, so until keeps polling. settle then lets the rows
        // bind.
        until { (grid.adapter!!.itemCount == count).takeIf { it } }
        settle()
        return this
    }

    private fun TemplateActivity.title(position: Int) = grid.row(position).findViewById<TextView>(R.id.text_view_title).text.toString()

    /**
     * The sheet is taken to be the latest dialog, the one the more icon opened.
     */
    private fun TemplateActivity.options(position: Int): Dialog {
        grid.row(position).findViewById<View>(R.id.imageViewMore).performClick()
        return latestDialog()
    }

    private fun rows() = db { it.templateItemDao.getTemplatesInDescendingOrder() }

    private fun TemplateActivity.addSheet(choice: Int): Intent {
        findViewById<View>(R.id.fab).performClick()
        val sheet = latestDialog()
        sheet.text(choice).performClick()
        // Picking a choice must close the sheet before its screen starts.
        assertFalse(sheet.isShowing)
        return shadowOf(this).nextStartedActivityForResult.intent
    }

    /** The design the editor is opened with, its row, and its logo.json. */
    private fun TemplateActivity.openedDesign(): Triple<TemplateItem, TemplateItem, MyTemplate> {
        // The editor starts only after the design is written, so this waits through until.
        val editor = startedForResult()
        assertEquals(MainActivity::class.java.name, editor.component!!.className)
        @Suppress("DEPRECATION")
        val item = editor.getParcelableExtra<TemplateItem>("template_ITEM")!!
        // single fails unless exactly one row exists.
        val row = rows().single()
        val logo = Gson().fromJson(File(myCreation, "${item.zipUrl}/logo.json").readText(), MyTemplate::class.java)
        // logo.json stores the row's database id as its template id. The editor's item must match
        // the row field by field.
        assertEquals(row.templateItemId, logo.getTemplateId().toLong())
        assertEquals(listOf(item.templateItemId, item.title, item.zipUrl, item.width, item.height), listOf(row.templateItemId, row.title, row.zipUrl, row.width, row.height))
        return Triple(item, row, logo)
    }

    @Test
    fun myDesignsListsTheRowsWhoseFoldersExistNewestFirst() {
        // The orders are 1000, 3000 and 2000, but the 2000 design has no folder. So only two rows
        // show, newest first: Newer, then Older.
        design("Older", 1000)
        design("Newer", 3000)
        design("Moved away", 2000, folder = false)
        val home = start().myDesigns(2)
        assertEquals(listOf("Newer", "Older"), listOf(home.title(0), home.title(1)))
        assertNull(home.noDesignsView)
    }

    @Test
    fun myDesignsWithNoneShowsTheEmptyLayout() {
        val home = start().myDesigns(0)
        // The empty layout appears after loading, so the test waits for it.
        assertNotNull(until { home.noDesignsView })
    }

    @Test
    fun deleteAsksTwiceThenRemovesTheRowAndTheFolder() {
        design("Poster", 1000)
        val home = start().myDesigns(1)
        val sheet = home.options(0)
        // The first tap only turns the sheet into a warning, and the row is kept. The second tap
        // deletes the row and the Template_1000 folder, and the list empties.
        sheet.text(R.id.button_background_gallery).performClick()
        assertEquals(context.getString(R.string.warn_delete_template), sheet.text(R.id.text_view_title).text)
        assertEquals(1, rows().size)

        sheet.text(R.id.button_background_gallery).performClick()
        until { rows().takeIf { it.isEmpty() } }
        settle()
        assertFalse(File(myCreation, "Template_1000").exists())
        assertEquals(0, home.grid.adapter!!.itemCount)
        assertNotNull(home.noDesignsView)
    }

    @Test
    fun aCopyIsANewRowAfterItsSourceWithTheFolderCopied() {
        design("Poster", 1000)
        // A thumbnail in the source folder shows that the copy has the folder's files.
        File(myCreation, "Template_1000/th_1000.png").writeText("thumb")
        val home = start().myDesigns(1)
        home.options(0).text(R.id.button_background_color).performClick()
        // The copy keeps the title, the thumbnail name and itemOrder 1000 but gets its own folder.
        // It is listed after its source, at position 1.
        val copy = until { rows().takeIf { it.size == 2 } }.single { it.zipUrl != "Template_1000/" }
        assertEquals(listOf("Poster", "th_1000.png", 1000L), listOf(copy.title, copy.thumbimage, copy.itemOrder))
        assertEquals("thumb", File(myCreation, copy.zipUrl + "th_1000.png").readText())
        settle()
        assertEquals(2, home.grid.adapter!!.itemCount)
        assertEquals("Poster", home.title(1))
    }

    @Test
    fun renameUpdatesTheRowAndTheListButNotTheHomeTitle() {
        design("Poster", 1000)
        val home = start().myDesigns(1)
        val sheet = home.options(0)
        // The rename field starts with the current title. Confirming updates the row and the list
        // row, while the toolbar and action bar keep app_name.
        sheet.text(R.id.button_unsplash).performClick()
        val name = sheet.findViewById<EditText>(R.id.editTextTemplateName)
        assertEquals("Poster", name.text.toString())
        name.setText("Flyer")
        sheet.text(R.id.button_background_gallery).performClick()
        until { rows().takeIf { it.single().title == "Flyer" } }
        settle()
        assertEquals("Flyer", home.title(0))
        assertEquals(context.getString(R.string.app_name), home.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(context.getString(R.string.app_name), home.supportActionBar!!.title)
    }

    @Test
    fun aDesignJustMadeIsRenamedInTheList() {
        val home = start().myDesigns(0)
        // The colour result makes and opens a new design. The test then checks that this row, made
        // in the same session, can be renamed from the list.
        shadowOf(home).receiveResult(home.addSheet(R.id.button_background_color), Activity.RESULT_OK, Intent().putExtra("param_color", "#FF0000")
            .putExtra("param_width", "1080").putExtra("param_height", "1350").putExtra("param_title", "Poster"))
        home.startedForResult()
        val sheet = home.options(0)
        sheet.text(R.id.button_unsplash).performClick()
        sheet.findViewById<EditText>(R.id.editTextTemplateName).setText("Flyer")
        sheet.text(R.id.button_background_gallery).performClick()
        until { rows().takeIf { it.single().title == "Flyer" } }
    }

    @Test
    fun theOptionsSheetStepsBackFromTheConfirmAndAnEmptyNameChangesNothing() {
        design("Poster", 1000)
        val home = start().myDesigns(1)
        val sheet = home.options(0)
        sheet.text(R.id.button_background_gallery).performClick()
        // Dismissing the warning brings back the select_options title, and the sheet stays open.
        sheet.text(R.id.button_dismiss_template_picker).performClick()
        assertEquals(context.getString(R.string.select_options), sheet.text(R.id.text_view_title).text)
        assertTrue(sheet.isShowing)

        sheet.text(R.id.button_unsplash).performClick()
        // An empty name keeps the sheet open and leaves the row and folder as they were.
        sheet.findViewById<EditText>(R.id.editTextTemplateName).setText("")
        sheet.text(R.id.button_background_gallery).performClick()
        settle()
        assertTrue(sheet.isShowing)
        assertEquals(listOf("Poster"), rows().map { it.title })
        assertTrue(File(myCreation, "Template_1000").exists())
    }

    @Test
    fun theAddSheetsFourChoicesStartTheirScreens() {
        val home = start()
        val screens = listOf(
            R.id.button_web_image to BackgroundPackageActivity::class.java,
            R.id.button_unsplash to UnsplashActivity::class.java,
            R.id.button_background_color to LayoutSizeActivity::class.java,
            R.id.button_background_gallery to BackgroundPhotoPickerActivity::class.java,
        )
        for ((choice, screen) in screens) {
            assertEquals(screen.name, home.addSheet(choice).component!!.className)
        }
    }

    @Test
    fun aColourResultMakesASolidDesignAndOpensIt() {
        val home = start()
        val size = home.addSheet(R.id.button_background_color)
        // The size and title come as strings. The design gets 1080 by 1350 and background type 3
        // with the colour text, and its thumbnail is filled with red.
        shadowOf(home).receiveResult(size, Activity.RESULT_OK, Intent().putExtra("param_color", "#FF0000")
            .putExtra("param_width", "1080").putExtra("param_height", "1350").putExtra("param_title", "Poster"))
        val (item, _, logo) = home.openedDesign()
        assertEquals(listOf("Poster", 1080, 1350), listOf(item.title, item.width, item.height))
        assertEquals(3, logo.getBackgroundType())
        assertEquals("#FF0000", logo.getBackground())
        val thumb = BitmapFactory.decodeFile(File(myCreation, "${item.zipUrl}/${item.thumbimage}").path)
        assertEquals(Color.RED, thumb.getPixel(10, 10))
    }

    @Test
    fun aCropResultMakesADesignFromTheImageAndOpensIt() {
        val home = start()
        val picker = home.addSheet(R.id.button_background_gallery)
        val image = File(context.cacheDir, "crop.png")
        // A 300 by 200 image becomes a 400 by 266 design: 200 × 400 / 300 = 266.67, truncated to
        // 266. The canvas width stays 300.
        image.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(image)))
        val (item, _, logo) = home.openedDesign()
        assertEquals(listOf(context.getString(R.string.txt_draft), 400, 266), listOf(item.title, item.width, item.height))
        assertEquals(13, logo.getBackgroundType())
        assertEquals(300f, logo.getCanvasWidth())
        // The background file in the design folder is a byte-for-byte copy of the cropped image.
        assertArrayEquals(image.readBytes(), File(myCreation, "${item.zipUrl}/${logo.getBackground()}").readBytes())
    }
}
