package com.tordevik.postro.main

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import app.binding.BackgroundEffectBinding
import app.binding.BlurBackgroundBinding
import app.binding.ColorListBinding
import app.binding.DownloadLoadingBinding
import app.binding.EditorBinding
import app.binding.FontStoreBinding
import app.binding.LayerBinding
import app.binding.LetterSpacingBinding
import app.binding.RotateBinding
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import app.layer.list.ItemMoveCallback
import app.layer.list.StickerAdapter
import app.util.hideView
import app.util.showView
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrolix.mystickers.ATextCurve
import com.lanrator.lib.constant.app.StorageManager
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import editor.history.EditListener
import fonts.FontAdapter
import imageloader.DisplayOptions
import listeners.SheetStateCallback
import tabs.BottomTabAdapter
import sticker.filter.StickerEventListener
import ui.filter.adapters.FilterPresetAdapter

// This file holds part of the MainActivity class. This part sets up the bottom font,
// layer and editing panels, wires their clicks, and opens the text editor dialog.
// Used here, declared in other parts:
// fun handleActionClick(view: View)
// fun onBackPressed()
// fun hideDownloadView()
// fun centerFontItem(recycler: MyRecyclerViewHorizontal, position: Int, offset: Int, smooth: Boolean), the last parameter has a default
// fun onFilterViewClick(activity: MainActivity, view: View)
// fun onTextViewClick(activity: MainActivity, view: View)
// fun onMenuViewClick(activity: MainActivity, view: View)
// fun handleMenuItemSelected(activity: MainActivity, item: MenuItem): Boolean
// fun handleMenuItemClick(activity: MainActivity, item: MenuItem)
// fun showKeyboardOnDialogClick(dialog: Dialog, view: View)
// fun showKeyboardOnDialogShow(dialog: Dialog, di: DialogInterface)
class MainActivity : AppCompatActivity(),
    BottomTabAdapter.ColorPickerListener,
    ColorPickerAdapter.OnColorClickListener, StickerEventListener,
    EditListener,
    MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener,
    PaletteAdapter.OnPaletteClickListener {

    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    private var templateItem: TemplateItem? = null

    private lateinit var appTypefaces: Typefaces
    private lateinit var appTypeface: Typeface
    private lateinit var templateDatabase: TemplateDatabase

    private lateinit var displayImageOptions: DisplayOptions

    private lateinit var backgroundTask: SaveTask
    private lateinit var backgroundTask2: SecondLoadTask

    // === Layout bindings ===
    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingLayer: LayerBinding
    private lateinit var bindingDownload: DownloadLoadingBinding
    private lateinit var backgroundBinding: BlurBackgroundBinding
    private lateinit var bindingBottomColorList: ColorListBinding
    private lateinit var bindingBottomFont: FontStoreBinding
    private lateinit var alignBinding: BackgroundEffectBinding
    private lateinit var bindingRotate: RotateBinding
    private lateinit var textSpacingBinding: LetterSpacingBinding

    // === Bottom sheets ===
    private lateinit var bottomLayer: BottomSheetBehavior<*>
    private lateinit var bottomColorList: BottomSheetBehavior<*>
    private lateinit var bottomFont: BottomSheetBehavior<*>
    private lateinit var bottomOptions: BottomSheetBehavior<*>
    private lateinit var bottomImageFilter: BottomSheetBehavior<*>


    // === Drag-to-reorder ===
    private lateinit var itemTouchHelper: ItemTouchHelper

    // === Transient state ===
    private var editingIndex = 0
    private var selectedIndex = 0
    private var selectedIndex2 = 0
    private var selectedPosition = 0
    private var colorIndex = -1
    private var currentColor: String? = null
    private var hasChanges = false
    private lateinit var snapHelperFontList: LinearSnapHelper
    private lateinit var fontAdapter: FontAdapter
    private var fontIndex = 0

    private fun setupBottomFont() {

        // The adapter is attached only when missing. Closing the sheet sets it back to null, so
        // every reopen attaches it again.
        if (bindingBottomFont.recyclerViewFont.adapter == null) {
            bindingBottomFont.recyclerViewFont.setUp(snapHelperFontList, fontAdapter, 0, this@MainActivity)

        }

        bindingEditing.aDrawView.handlingSticker?.let {
            if(it is ATextCurve) {

                try {
                    // A negative entry means the font was not found, and centering is skipped.
                    // Index 0 is passed as the list position and index 1 as the offset.
                    val findResult = fontAdapter.findFontPosition(it.fontName)

                    if (findResult[0] >= 0 && findResult[1] >= 0)
                        centerFontItem(bindingBottomFont.recyclerViewFont, findResult[0], findResult[1])

                } catch (exception: IndexOutOfBoundsException) {
                    exception.printStackTrace()
                }
            }
        }
        bindingEditing.aDrawView.prepareForFontChange()
        // 3 is BottomSheetBehavior.STATE_EXPANDED, so the font sheet always opens fully expanded.
        bottomFont.setState(3)
        bottomFont.addBottomSheetCallback(object :
            SheetStateCallback() {
            override fun onStateChanged(view: View, i: Int) {
                super.onStateChanged(view, i)
                when (i) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        bindingEditing.toolbar.hideView()
                    }

                    BottomSheetBehavior.STATE_HIDDEN -> {
                        bindingEditing.toolbar.showView()

                        val fontDirectory = StorageManager.getFontDirectory(applicationContext)

                        // Drop the cached typefaces of every listed font once the sheet is closed
                        fontAdapter.getAllFontEntries().forEach {
                            if (it.isCustom()) {
                                appTypefaces.removeCache(
                                    fontDirectory + it.getFontName2()
                                )
                            } else {
                                appTypefaces.removeCache(
                                    "android_fonts/" + it.getFontName2()
                                )
                            }

                        }

                        // Clearing the pool and detaching the adapter drops the view holders that
                        // still reference font previews, so the evicted typefaces can be
                        // collected.
                        bindingBottomFont.recyclerViewFont.recycledViewPool.clear()
                        bindingBottomFont.recyclerViewFont.adapter = null
                        Runtime.getRuntime().gc()
                    }
                }
            }
        })


    }

    private fun setupLayerSheet() {
        bindingLayer.layoutLayerItem.visibility = View.VISIBLE
        bottomLayer.setState(BottomSheetBehavior.STATE_EXPANDED)
        val stickerAdapter = StickerAdapter(
            this,
            appTypeface,
            bindingEditing.aDrawView.stickerList, StickerListener()
        )

        val mLayoutManager = LinearLayoutManager(applicationContext).apply {
            // Reversed and stacked from the end, the list draws index 0 at the bottom, so the last
            // entry of stickerList appears at the top.
            reverseLayout = true
            stackFromEnd = true
        }
        bindingLayer.recyclerView.setPadding(
            0,
            resources.getDimensionPixelSize(com.paulomidia.R.dimen.dp8),
            0,
            resources.getDimensionPixelSize(com.paulomidia.R.dimen.dp8)
        )
        bindingLayer.recyclerView.layoutManager = mLayoutManager

        bindingLayer.recyclerView.adapter = stickerAdapter
        // The empty-state view is shown only when there are no stickers when the sheet opens.
        bindingLayer.noItemLayout.visibility = if (bindingEditing.aDrawView.stickerList.size == 0) View.VISIBLE else View.GONE

        // Long-press drag and swipe are both off, so rows can only be reordered by an explicit
        // startDrag call on this helper. Rows are never removed by swiping.
        itemTouchHelper = ItemTouchHelper(ItemMoveCallback(stickerAdapter).apply {
            setLongPressDragEnabled(false)
            setSwipeEnabled(false)
        })
        itemTouchHelper.attachToRecyclerView(bindingLayer.recyclerView)


        bindingLayer.toolbar.title = this@MainActivity.getString(com.paulomidia.R.string.txt_manage_layer)
        bindingLayer.toolbar.setNavigationOnClickListener {


            onBackPressed()
        }

        bottomLayer.addBottomSheetCallback(object :
            SheetStateCallback() {
            override fun onStateChanged(view: View, i: Int) {
                super.onStateChanged(view, i)
                when (i) {
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // A new StickerAdapter is built on every open, so the old one is detached
                        // when the sheet hides.
                        bindingLayer.recyclerView.adapter = null
                    }
                }
            }
        })


    }

    private fun setupEditingListeners() {

        bindingEditing.aDrawView.setOnStickerListener(this)


        bindingEditing.actionImageBack.setOnClickListener {

            onFilterViewClick(this@MainActivity, it)
        }
        bindingEditing.actionImageLayer.setOnClickListener {

            onTextViewClick(this@MainActivity, it)
        }
        bindingEditing.actionImageDuplicate.setOnClickListener {

            onMenuViewClick(this@MainActivity, it)
        }

        // The undo, redo and share buttons all go to handleActionClick, which receives the tapped
        // view.
        bindingEditing.actionImageUndo.setOnClickListener {
            onFontToolClick(this@MainActivity, it)
        }

        bindingEditing.actionImageRedo.setOnClickListener {
            onColorToolClick(this@MainActivity, it)
        }

        bindingEditing.actionImageShare.setOnClickListener {
            onDrawToolClick(this@MainActivity, it)
        }

        bindingEditing.bottomNavigation.setOnItemSelectedListener {

            handleMenuItemSelected(this@MainActivity, it)
        }

        // Tapping the already selected tab fires only this listener, not the selected one above.
        bindingEditing.bottomNavigation.setOnItemReselectedListener {
            handleMenuItemClick(this@MainActivity, it)

        }

    }

    /**
     * The cancel button and its divider are hidden while work is shown, and the title records
     * whether this is an export or a save.
     */
    private fun updateDownloadState(isExport: Boolean) {
        bindingDownload.loading.visibility = View.VISIBLE
        bindingDownload.cancelDownload.visibility = View.GONE
        bindingDownload.cancelDownloadLine.visibility = View.GONE

        val progressTitle = if (isExport) {
            getString(com.paulomidia.R.string.txt_getting_export)
        } else {
            getString(com.paulomidia.R.string.txt_getting_save)
        }
        bindingDownload.textViewLoading.text = progressTitle
    }

    private fun onDownloadButtonClick(view: View?) {
        // The loading title also tells the two modes apart. Only the save title, set by
        // updateDownloadState(false), makes cancel close the screen with RESULT_CANCELED. Any
        // other title just hides the overlay.
        if (bindingDownload.textViewLoading.text == getString(com.paulomidia.R.string.txt_getting_save)) {
            bindingDownload.loading.visibility = View.GONE
            setResult(Activity.RESULT_CANCELED)
            finish()
        } else hideDownloadView()
    }


    private fun openTextEditor(textCurve: ATextCurve?) {
        // The full-screen window is forced to MATCH_PARENT with a transparent background, and the
        // keyboard is asked to show as soon as the dialog opens.
        val dialogTextSelection = Dialog(this, com.paulomidia.R.style.AppTheme_Material_Dark_Text_Dialog_FullScreen)
        dialogTextSelection.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialogTextSelection.setContentView(com.paulomidia.R.layout.dialog_text_selection)
        if (dialogTextSelection.window != null) {
            dialogTextSelection.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialogTextSelection.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            dialogTextSelection.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        val editText = dialogTextSelection.findViewById<EditText>(com.paulomidia.R.id.editTextDialog)
        editText.requestFocus()
        if (textCurve != null) {
            editText.setText(textCurve.text)
            editText.typeface = textCurve.typeface
            // The cursor is placed after the last character of the existing text.
            editText.setSelection(textCurve.text.length)
        } else {
            // New text starts in the app's default typeface.
            editText.typeface = appTypeface
        }
        dialogTextSelection.findViewById<ImageView>(com.paulomidia.R.id.imageViewDialogOk)
            .setOnClickListener {
                onTextDialogOk(editText, textCurve, this@MainActivity, dialogTextSelection, it)
            }
        dialogTextSelection.findViewById<ImageView>(com.paulomidia.R.id.imageViewDialogCancel)
            .setOnClickListener {
                showKeyboardOnDialogClick(dialogTextSelection, it)
            }
        // This runs on every dismissal, including back press and the OK button.
        dialogTextSelection.setOnDismissListener {
            showKeyboardOnDialogShow(dialogTextSelection, it)
        }
        // Showing a dialog on a finishing activity can fail because its window is going away, so
        // the dialog is skipped then.
        if (!isFinishing)
            dialogTextSelection.show()
    }

    companion object {

        // --- Tool bar handlers ---
        private fun onFontToolClick(activity: MainActivity, v: View) = activity.handleActionClick(v)
        private fun onColorToolClick(activity: MainActivity, v: View) = activity.handleActionClick(v)
        private fun onDrawToolClick(activity: MainActivity, v: View) = activity.handleActionClick(v)


        // --- Dialog handlers ---
        // Adds a new text sticker, or replaces the text of the one being edited, then closes the dialog
        private fun onTextDialogOk(editText: EditText, textCurve: ATextCurve?, activity: MainActivity, dialogTextSelection: Dialog, v: View?) {
            // Empty input adds or changes nothing, but the keyboard is still hidden and the dialog
            // still closes.
            if (editText.text != null) {
                if (editText.text.isNotEmpty()) {
                    if (textCurve == null) {
                        // A null textCurve means the dialog was opened to add text, and a new
                        // sticker is created at editingIndex. The index is passed as a double.
                        activity.bindingEditing.aDrawView.addText(activity.applicationContext, editText.text.toString(), activity.editingIndex.toDouble(), activity.appTypefaces)
                    } else
                        activity.bindingEditing.aDrawView.updateText(editText.text.toString())
                }
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(editText.windowToken, 0)
            }
            dialogTextSelection.dismiss()
        }
    }
}
