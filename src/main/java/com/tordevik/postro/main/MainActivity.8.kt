package com.tordevik.postro.main

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.binding.BlurBackgroundBinding
import app.binding.EditorBinding
import app.binding.ImageOverlayBinding
import app.binding.RotateBinding
import app.binding.TextPropertyBinding
import listeners.SheetStateCallback
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.evrolix.mystickers.ABitmapArtwork
import com.evrolix.mystickers.TextSticker
import com.lanrator.lib.constant.app.StorageManager
import com.lanrator.lib.constant.bean.template.MyTemplate
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import ui.filter.adapters.FilterPresetAdapter
import fonts.FontAdapter
import app.graphics.adapters.OverlayAdapter
import editor.history.EditHistory
import editor.history.EditListener
import imageloader.DisplayOptions
import sticker.filter.StickerEventListener
import tabs.BottomTabAdapter
import app.util.createLayoutManager
import app.util.hideView
import app.util.scrollToItem
import app.util.showView
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

class MainActivity : AppCompatActivity(),
    BottomTabAdapter.ColorPickerListener,
    ColorPickerAdapter.OnColorClickListener,
    StickerEventListener,
    EditListener,
    MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener,
    PaletteAdapter.OnPaletteClickListener {



    private var templateItem: TemplateItem? = null
    private var hasChanges = false

    private var selectedIndex3: Int = -1
    private var templateFolderPath: String? = null


    private lateinit var templateDatabase: TemplateDatabase

    private lateinit var undoManager: EditHistory

    private lateinit var displayImageOptions: DisplayOptions

    private var typeface: Typeface? = null



    private lateinit var bindingRotate: RotateBinding
    private lateinit var bindingBlurBackground: BlurBackgroundBinding
    private lateinit var bottomRotate: BottomSheetBehavior<*>



    private lateinit var bottomLayer: BottomSheetBehavior<*>

    private lateinit var bottomImageFilter: BottomSheetBehavior<*>
    private lateinit var bottomImageOverlay: BottomSheetBehavior<*>
    private lateinit var bottomColorList: BottomSheetBehavior<*>
    private lateinit var bottomTextProperty: BottomSheetBehavior<*>
    private lateinit var bindingImageOverlay: ImageOverlayBinding
    private lateinit var bindingTextProperty: TextPropertyBinding
    private lateinit var bindingEditing: EditorBinding
    private var template: MyTemplate? = null
    private  var fontAdapter: FontAdapter? = null

    private var selectedIndex2: Int = 0
    private var editingIndex: Int = 0
    private var fontIndex: Int = 0
    private var selectedIndex: Int = 0

    private var selectedPosition: Int = 0

    private var savedState: Parcelable? = null


    private lateinit var graphicsOverlayAdapter: OverlayAdapter
    private var colorIndex: Int = -1



    // ==================== IMAGE OVERLAY OPERATIONS ====================

    private fun initImageOverlaySheet() {
        bottomImageOverlay = BottomSheetBehavior.from(bindingImageOverlay.layoutImageOverlay)
        // A clickable, focusable sheet takes the touches that land on it, so they do not reach the
        // drawing view underneath.
        bindingImageOverlay.layoutImageOverlay.isClickable = true
        bindingImageOverlay.layoutImageOverlay.isFocusable = true
        // The sheet starts hidden. Setting its state later is what fires the callback below.
        bottomImageOverlay.state = BottomSheetBehavior.STATE_HIDDEN
        bindingImageOverlay.recyclerViewImageOverlayList.layoutManager = createLayoutManager(this)
        graphicsOverlayAdapter = OverlayAdapter(
            applicationContext,
            resources.getDimensionPixelSize(com.paulomidia.R.dimen.dp120),
            displayImageOptions,
            object : OverlayAdapter.OnItemClickListener {
                override fun onItemClick(position: Int, imagePath: String) {
                    scrollToItem(bindingImageOverlay.recyclerViewImageOverlayList, position)
                    // Posting defers the overlay change to a later pass of the main loop, so it
                    // runs after this click handler and the scroll request have returned.
                    Handler(Looper.getMainLooper()).post {
                        bindingEditing.aDrawView.setOverlayImage(position, imagePath)
                    }
                }
            }
        )
        bindingImageOverlay.recyclerViewImageOverlayList.adapter = graphicsOverlayAdapter
        bottomImageOverlay.addBottomSheetCallback(object : SheetStateCallback() {
            override fun onStateChange(view: View, newState: Int) {
                super.onStateChange(view, newState)
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        bindingEditing.aDrawView.enableOverlayMode()
                        bindingEditing.toolbar.hideView()
                        // Selection is synced only when the handled sticker is an ABitmapArtwork.
                        // Otherwise the list keeps its previous selection.
                        if (bindingEditing.aDrawView.handlingSticker != null) {
                            if (bindingEditing.aDrawView.handlingSticker is ABitmapArtwork) {
                                setSelectedOverlayPath((bindingEditing.aDrawView.handlingSticker as ABitmapArtwork).overlayPath)
                                setSelectedOverlayIndex((bindingEditing.aDrawView.handlingSticker as ABitmapArtwork).overlayIndex)
                                // The adapter selection and the scroll both use getCurrentTab(),
                                // read after the sticker's path and index have been stored.
                                graphicsOverlayAdapter.setSelectedPosition(getCurrentTab())
                                scrollToItem(bindingImageOverlay.recyclerViewImageOverlayList, getCurrentTab())
                            }
                        }
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        if (bindingEditing.aDrawView.handlingSticker != null) {
                            if (bindingEditing.aDrawView.handlingSticker is ABitmapArtwork) {
                                // The change is recorded before disableOverlayMode(), while
                                // overlay mode is still on. Only ABitmapArtwork stickers are
                                // recorded, but overlay mode and the toolbar are reset in every
                                // case.
                                recordStickerChange(bindingEditing.aDrawView.handlingSticker as ABitmapArtwork)
                            }
                        }
                        bindingEditing.aDrawView.disableOverlayMode()
                        bindingEditing.toolbar.showView()
                    }
                }
            }
        })
        bindingImageOverlay.buttonCloseImageOverlay.setOnClickListener { hideImageOverlaySheet(this, it) }
    }

    private fun hideImageOverlaySheet(activity: MainActivity, it: View) {
        // Hiding goes through the STATE_HIDDEN branch above, so closing with this button also
        // records the sticker change.
        activity.bottomImageOverlay.state = BottomSheetBehavior.STATE_HIDDEN
    }




    // ==================== EFFECT OPERATIONS ====================






    private fun hideImageFilterSheet(activity: MainActivity, it: View) {
        activity.bottomImageFilter.state = BottomSheetBehavior.STATE_HIDDEN
    }



    // ==================== TEXT PROPERTY OPERATIONS ====================

    private fun updateTextPropertyButtons(textSticker: TextSticker) {
        when (textSticker.alignment) {
            0 -> bindingTextProperty.toggleGroupAlignment.checkedButtonId == bindingTextProperty.buttonAlignLeft.id
            1 -> bindingTextProperty.toggleGroupAlignment.checkedButtonId == bindingTextProperty.buttonAlignCenter.id
            2 -> bindingTextProperty.toggleGroupAlignment.checkedButtonId == bindingTextProperty.buttonAlignRight.id
            else -> bindingTextProperty.toggleGroupAlignment.checkedButtonId == bindingTextProperty.buttonAlignLeft.id
        }
        when (textSticker.textCase) {
            4 -> bindingTextProperty.toggleGroupTextCase.checkedButtonId == bindingTextProperty.buttonCaseNone.id
            5 -> bindingTextProperty.toggleGroupTextCase.checkedButtonId == bindingTextProperty.buttonCaseUpper.id
            6 -> bindingTextProperty.toggleGroupTextCase.checkedButtonId == bindingTextProperty.buttonCaseLower.id
            7 -> bindingTextProperty.toggleGroupTextCase.checkedButtonId == bindingTextProperty.buttonCaseTitle.id
            else -> bindingTextProperty.toggleGroupTextCase.checkedButtonId == bindingTextProperty.buttonCaseNone.id
        }
    }



    // ==================== TEMPLATE OPERATIONS ====================

    private fun loadTemplateFromIntent() {
        // "template" wins over "template_ITEM". With neither extra the activity finishes. A
        // missing "col" becomes 0.
        if (intent.hasExtra("template")) {
            template = intent.getParcelableExtra<MyTemplate>("template")
            selectedIndex3 = intent.getIntExtra("col", 0)
        } else if (intent.hasExtra("template_ITEM")) {
            templateItem = intent.getParcelableExtra<TemplateItem>("template_ITEM")
            // A null item or zipUrl returns without finishing. template stays null and
            // selectedIndex3 is left unchanged.
            if (templateItem == null || templateItem!!.zipUrl == null) return
            // No separator is inserted here, so the path is correct only if the directory string
            // or zipUrl already supplies one.
            val templateDirectory = StorageManager.getMyCreationDirectory(applicationContext) + templateItem!!.zipUrl
            val file = File(templateDirectory, "logo.json")
            if (file.exists()) {
                val fileReader = FileReader(file)
                val bufferedReader = BufferedReader(fileReader)
                template = Gson().fromJson<MyTemplate>(bufferedReader, MyTemplate::class.java)
                // The parsed template's zipUrl is overwritten with the item's value, whatever the
                // json held.
                template!!.setZipUrl(templateItem!!.zipUrl)
                bufferedReader.close()
            } else {
                // finish() does not leave this method, so selectedIndex3 is still read below.
                finish()
            }
            selectedIndex3 = intent.getIntExtra("col", 0)
        } else {
            finish()
        }
    }

    private fun applyTemplate(index: Int, index1: Int, index2: Int, templatePath: String, templateName: String, updateList: Boolean) {
        // editingIndex takes index and fontIndex takes index1 before any loading starts, and even
        // when template is null.
        editingIndex = index
        fontIndex = index1
        if (!updateList) {
            // A local copy allows the smart cast on the mutable property.
            val currentTemplate = template
            if (currentTemplate != null) {
                // Filter values are applied only when updateList is false. If the fields are
                // floating values, toInt() drops the fraction, so 12.9 becomes 12.
                bindingEditing.aDrawView.setFilterValues(
                    currentTemplate.filterPosition.toInt(),
                    currentTemplate.saturation.toInt(),
                    currentTemplate.brightness.toInt(),
                    currentTemplate.contrast.toInt(),
                    currentTemplate.exposure.toInt(),
                    currentTemplate.hue.toInt(),
                    currentTemplate.temperature.toInt(),
                    currentTemplate.xProcess.toInt(),
                    currentTemplate.colorize.toInt(),
                    currentTemplate.colorizeProgress.toInt(),
                    currentTemplate.colorizeIntensity.toInt()
                )
            }
        }

        try {
            val currentTemplate = template
            if (currentTemplate != null) {
                if (updateList) {
                    // The progress bar is only shown here, and only when updateList is true.
                    bindingEditing.progressBarTemplateLoading.visibility = View.VISIBLE
                }
                // The callback gets the template captured at call time, so a later reassignment of
                // template does not change which blur is applied.
                bindingEditing.aDrawView.loadTemplate(index, index1, index2, templatePath, templateName, updateList) { applyTemplateAfterLoad(this, currentTemplate) }
            }
        } catch (e: Exception) {
            // Load failures are printed and swallowed. The activity stays open with whatever state
            // was already set.
            e.printStackTrace()
        }
    }

    private fun applyTemplateAfterLoad(activity: MainActivity, template: MyTemplate) {
        // View.post runs the blur on the UI thread after the messages already queued, not inside
        // the load callback.
        activity.bindingEditing.aDrawView.post { applyTemplateBlur(activity, template) }
    }

    private fun applyTemplateBlur(activity: MainActivity, template: MyTemplate) {
        activity.bindingEditing.aDrawView.setBlur(template.blur.toFloat(), true)
    }
}
