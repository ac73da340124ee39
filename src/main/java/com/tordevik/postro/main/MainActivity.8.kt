/*
 * Declares an Android editor activity that implements the listener interfaces for color picking,
 * color and palette clicks, sticker events, edit history, centered items in a horizontal list and
 * filter presets, and holds the template, database, undo history, view bindings, bottom sheet
 * behaviors and selection indices as fields. Nullable fields start as null, and lateinit fields
 * must be assigned before they are first read.
 */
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
    /**
     * Starts false each time a new activity instance is created.
     */
    private var hasChanges = false

    /**
     * Starts at -1, unlike selectedIndex, selectedIndex2, editingIndex and fontIndex, which start
     * at 0.
     */
    private var selectedIndex3: Int = -1
    private var templateFolderPath: String? = null

    /**
     * Like every lateinit field here, reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var templateDatabase: TemplateDatabase

    private lateinit var undoManager: EditHistory

    private lateinit var displayImageOptions: DisplayOptions

    private var typeface: Typeface? = null

    private lateinit var bindingRotate: RotateBinding
    /**
     * The star projection lets this field hold a behavior whose view type is not fixed; the other
     * bottom sheet fields are declared the same way.
     */
    private lateinit var bottomRotate: BottomSheetBehavior<*>

    private lateinit var bottomLayer: BottomSheetBehavior<*>

    private lateinit var bottomImageFilter: BottomSheetBehavior<*>
    private lateinit var bottomImageOverlay: BottomSheetBehavior<*>
    private lateinit var bottomColorList: BottomSheetBehavior<*>
    private lateinit var bindingImageOverlay: ImageOverlayBinding
    private lateinit var bindingTextProperty: TextPropertyBinding
    private lateinit var bindingEditing: EditorBinding
    private var template: MyTemplate? = null
    /**
     * Unlike the lateinit fields, this one is nullable, so it needs a null check or a safe call
     * before use.
     */
    private  var fontAdapter: FontAdapter? = null

    private var selectedIndex2: Int = 0
    private var editingIndex: Int = 0
    private var fontIndex: Int = 0
    private var selectedIndex: Int = 0

    private var selectedPosition: Int = 0

    /**
     * Typed as Parcelable, so the value can be put into a Bundle.
     */
    private var savedState: Parcelable? = null

    private lateinit var graphicsOverlayAdapter: OverlayAdapter
    /**
     * Starts at -1, like selectedIndex3 and unlike the indices that start at 0.
     */
    private var colorIndex: Int = -1

}
