/*
 * Declares the main editor activity, which holds view bindings for its editing, rotate, font,
 * filter and shape-border panels, three bottom sheet behaviors, an edit history, a template item
 * with an optional database reference, and selection state. Because it implements the color,
 * palette, preset, sticker, centered-item and edit-history listener interfaces, the activity
 * itself can be registered as the callback target for each of those collaborators. Every lateinit
 * field must be assigned before its first read, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.tordevik.postro.main

import android.animation.ValueAnimator
import android.graphics.Typeface
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import app.binding.ColorPickerBinding
import app.binding.EditorBinding
import app.binding.FontStoreBinding
import binding.ImageFilterBinding
import app.binding.RotateBinding
import app.binding.ShapeBorderBinding
import app.binding.TextPropertyBinding
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrolix.mystickers.AShapeView
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import app.colorpicker.ColorPickerAdapter
import palette.ColorAdapter
import app.colorpicker.PaletteAdapter
import ui.filter.adapters.FilterPresetAdapter
import shapes.ui.ShapeBorderAdapter
import editor.history.EditHistory
import editor.history.EditType
import editor.history.EditListener
import sticker.onStickerListener
import listeners.SheetStateCallback
import listeners.SeekBarChangeListener
import app.util.RecyclerScrollUtil
import app.util.showView
import app.util.hideView
import imageloader.DisplayOptions
import history.UndoItem

class MainActivity : AppCompatActivity(), ColorPickerAdapter.ColorPickerListener, ColorAdapter.OnColorClickListener,
    onStickerListener, EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener, FilterPresetAdapter.OnPresetClickListener,
    PaletteAdapter.OnPaletteClickListener {
    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingRotate: RotateBinding
    private lateinit var bindingBottomFont: FontStoreBinding
    /**
     * Star-projected, so these behaviors work with any child view type; state can still be read
     * and set, but the view type parameter is not known here.
     */
    private lateinit var bottomRotate: BottomSheetBehavior<*>
    private lateinit var bottomFont: BottomSheetBehavior<*>
    private lateinit var bottomShapeStroke: BottomSheetBehavior<*>
    /**
     * These index fields all start at 0 rather than a no-selection sentinel.
     */
    private var selectedPosition = 0
    private lateinit var bindingImageFilter: ImageFilterBinding
    private lateinit var bindingShapeBorder: ShapeBorderBinding
    private lateinit var undoManager: EditHistory
    private lateinit var templateItem: TemplateItem
    /**
     * Nullable and initially null, so each use needs a null check instead of relying on lateinit.
     */
    private var templateDatabase: TemplateDatabase? = null
    private lateinit var displayImageOptions: DisplayOptions
    private var typeface: Typeface? = null
    private var selectedIndex = 0
    private var fontIndex = 0
    private lateinit var shapeBorderListAdapter: ShapeBorderAdapter
    private var selectedIndex2 = 0

    private var currentColor: String? = null

    companion object {
    }
}
