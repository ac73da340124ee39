/*
 * Holds the state of an editor screen whose activity is itself the callback target for tab
 * selection, color and palette clicks, sticker events, edit history, centered list items and
 * filter presets. Its adapters, bottom sheet behaviors and view bindings are lateinit fields, so
 * each must be assigned before any callback reads it. Otherwise Kotlin throws
 * UninitializedPropertyAccessException. The few plain var fields carry the selection and position
 * state that those callbacks share.
 */
package com.tordevik.postro.main

import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import app.binding.BackgroundEffectBinding
import app.binding.ColorListBinding
import app.binding.ColorPalletBinding
import app.binding.ColorPickerBinding
import app.binding.EditorBinding
import app.binding.LayerBinding
import app.binding.RotateBinding
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import app.text.edit.TextWordColorEdit
import app.util.ColorUtils
import app.util.FilterType
import app.util.RecyclerScrollUtil
import com.tordevik.postro.background.BackgroundPackageActivity
import com.tordevik.postro.gradient.GradientPickerActivity
import com.tordevik.postro.graphics.GraphicsActivity
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.shape.ShapeActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.paulomidia.R
import com.evrolix.mystickers.ShapeSticker
import com.evrolix.mystickers.StickerItem
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import editor.history.EditHistory
import editor.history.EditListener
import editor.history.EditType
import fonts.FontAdapter
import tab.BottomTabAdapter
import shapes.ui.ShapeBorderAdapter
import sticker.filter.GeometryUtils
import sticker.filter.StickerEventListener
import edit.StickerEdit
import ui.filter.adapters.FilterPresetAdapter
import app.ads.AdsHelper

/**
 * Because one object implements every listener interface, all these events arrive here and can
 * read or change the same fields below.
 */
class MainActivity : AppCompatActivity(), BottomTabAdapter.OnTabSelectedListener, ColorPickerAdapter.OnColorClickListener,
    StickerEventListener, EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnFilterClickListener, PaletteAdapter.OnPaletteClickListener {

    private lateinit var fontAdapter: FontAdapter

    private lateinit var colorAdapter: ColorPickerAdapter
    private lateinit var bannerAdapter: ShapeBorderAdapter
    private lateinit var imageFilterAdapter: FilterPresetAdapter

    /**
     * The star projection lets each behavior expand or collapse its sheet without depending on the
     * concrete view type it is attached to.
     */
    private lateinit var bottomLayer: BottomSheetBehavior<*>
    private lateinit var bottomRotate: BottomSheetBehavior<*>
    private lateinit var bottomStickerBlur: BottomSheetBehavior<*>
    private lateinit var bottomBackgroundBlur: BottomSheetBehavior<*>
    private lateinit var bottomSeekBarLetterSpacingSheet: BottomSheetBehavior<*>
    private lateinit var bottomMoveItem: BottomSheetBehavior<*>
    private lateinit var bottomShapeStroke: BottomSheetBehavior<*>
    private lateinit var bottomTextProperty: BottomSheetBehavior<*>
    private lateinit var bottomErase: BottomSheetBehavior<*>
    private lateinit var bottomImageOverlay: BottomSheetBehavior<*>
    private lateinit var bottomStickerFilter: BottomSheetBehavior<*>
    private lateinit var bottomBackgroundEffect: BottomSheetBehavior<*>
    private lateinit var bottomImageFilter: BottomSheetBehavior<*>
    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingLayer: LayerBinding
    private lateinit var bindingBottomColorList: ColorListBinding
    private lateinit var bindingColorPallet: ColorPalletBinding
    private lateinit var bindingColorPickerNew: ColorPickerBinding
    private lateinit var bindingRotate: RotateBinding
    private lateinit var alignBinding: BackgroundEffectBinding
    private lateinit var bottomColorPicker: BottomSheetBehavior<*>
    /**
     * Like every lateinit field here, reading this before it is assigned throws, so setup has to
     * come before any listener can fire.
     */
    private lateinit var undoManager: EditHistory
    private lateinit var appTypefaces: Typefaces
    private lateinit var templateDatabase: TemplateDatabase

    private lateinit var templateFolderPath: String

    /**
     * This starts as null, so any code reading it must handle the case where no FilterType has
     * been set yet.
     */
    private var currentEditMode: FilterType? = null
    private var selectedPosition = 0
    private var pendingIndex = 0
    /**
     * Starting at -1 keeps this outside every valid list index, so it matches no real position
     * until a value is assigned, unlike the indices above that start at 0.
     */
    private var colorIndex = -1

    /**
     * This is nullable and starts as null, so a restore path must cope with nothing having been
     * saved.
     */
    private var savedState: Parcelable? = null
    private var fontIndex = 0

    /**
     * These are read-only, so each launcher is assigned once and then reused to start another
     * activity with an Intent and receive its result.
     */
    private val cameraLauncher: ActivityResultLauncher<Intent>
    private val fileLauncher: ActivityResultLauncher<Intent>
    private val activityLauncher: ActivityResultLauncher<Intent>
    private val fileResultLauncher: ActivityResultLauncher<Intent>
    private val backgroundPackageLauncher: ActivityResultLauncher<Intent>

}
