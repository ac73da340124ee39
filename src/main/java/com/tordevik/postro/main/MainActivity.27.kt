/*
 * An Android editing screen that registers itself as the callback for tab, colour, palette,
 * font-centering, preset, sticker and edit-history events. Its adapters, bottom sheets, view
 * bindings and selection indices live in fields, so each callback reads and changes the same
 * shared state. The nested SaveTask is an inner class, so it reads those fields directly.
 */
package com.tordevik.postro.main

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearSnapHelper
import app.binding.ColorListBinding
import app.binding.EditorBinding
import app.binding.ImageOverlayBinding
import app.binding.RotateBinding
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import app.util.CoroutineTask
import app.util.getThumbnailName
import app.util.writeTextToFile
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import fonts.FontAdapter
import imageloader.DisplayOptions
import imageloader.ImageLoader
import tabs.BottomTabAdapter
import ui.filter.adapters.AdjustmentAdapter
import ui.filter.adapters.FilterPresetAdapter
import sticker.filter.StickerEventListener
import editor.history.EditHistory
import editor.history.EditListener
import cache.CacheFileDeleter
import cache.MemoryCacheCleaner
import eraser.ErasedBitmapWriter
import java.io.File

/**
 * Because the activity implements each listener interface itself, it can pass itself as the
 * listener object to the matching adapter or component.
 */
class MainActivity : AppCompatActivity(), BottomTabAdapter.OnTabClickListener,
    ColorPickerAdapter.OnColorClickListener,
    StickerEventListener, EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener, PaletteAdapter.OnPaletteClickListener {
    /**
     * All lateinit fields must be assigned before their first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var colorPalletAdapter: PaletteAdapter
    /**
     * The star projection lets this field hold a bottom-sheet behaviour whatever view type it is
     * attached to.
     */
    private lateinit var bottomColorList:BottomSheetBehavior<*>
    private lateinit var colorAdapter: ColorPickerAdapter
    private lateinit var currentColor:String
    private lateinit var fontAdapter: FontAdapter
    private lateinit var snapHelper: LinearSnapHelper
    private lateinit var itemTouchHelper: ItemTouchHelper
    private lateinit var bottomStickerBlur:BottomSheetBehavior<*>
    private lateinit var bottomBackgroundBlur:BottomSheetBehavior<*>
    private lateinit var bottomShapeBorder:BottomSheetBehavior<*>
    private lateinit var effectsStickerAdapter: AdjustmentAdapter
    private lateinit var bottomBackgroundEffect:BottomSheetBehavior<*>
    private lateinit var bottomImageFilter:BottomSheetBehavior<*>
    /**
     * The selection and index counters start at position 0.
     */
    private var selectedIndex=0
    private lateinit var bindingEditing: EditorBinding
    private var selectedPosition = 0
    private var editingIndex=0
    private var fontIndex=0
    private lateinit var bindingBottomColorList:ColorListBinding

    private var selectedIndex2=0
    private lateinit var templateDatabase: TemplateDatabase;
    private lateinit var displayImageOptions: DisplayOptions

private lateinit var typeface: Typeface
private lateinit var typefaces: Typefaces
 private var hasChanges = false
    private lateinit var undoManager:EditHistory
    private lateinit var bindingRotate:RotateBinding
    /**
     * The template stays null until one is assigned, so every read must handle null.
     */
    private var templateItem: TemplateItem?=null
    private lateinit var bottomTabAdapter:BottomTabAdapter
    private lateinit var bindingImageOverlay: ImageOverlayBinding
    /**
     * A nullable Parcelable holds restorable state and is null when nothing has been kept.
     */
    private var savedState: Parcelable? = null
    private lateinit var bottomColorPalletList: BottomSheetBehavior<*>

/**
 * Starting at -1 means this index holds no valid list position until it is set.
 */
private var selectedIndex3=-1

    /**
     * Being inner, each SaveTask holds a reference to its activity. The reopenEditor flag is fixed
     * when the task is constructed.
     */
    private inner class SaveTask(private val reopenEditor: Boolean) :
        CoroutineTask<Void, Void, String>() {
        /**
         * The start time is 0 until it is set.
         */
        private var startTime:Long=0
        private lateinit var oldThumbName:String
        private lateinit var images:MutableList<String>

    }
}
