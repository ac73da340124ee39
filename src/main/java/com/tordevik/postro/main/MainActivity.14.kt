/*
 * Holds the state of the editing screen: a view binding for each editor panel, three bottom-sheet
 * behaviors, adapters for colors, fonts, overlays, sticker adjustments and filter presets, and a
 * set of index and selection counters. The activity implements several listener interfaces itself,
 * so their callbacks all arrive on this one object and read or change the same fields.
 */
package com.tordevik.postro.main

import android.app.Activity
import android.graphics.Typeface
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import app.binding.BlurBackgroundBinding
import app.binding.BlurSeekbarBinding
import binding.BottomFontBinding
import app.binding.ColorListBinding
import app.binding.EditorBinding
import app.binding.EraseToolBinding
import app.binding.FilterListBinding
import app.binding.ImageOverlayBinding
import app.binding.MoveControlBinding
import app.binding.RotateBinding
import app.binding.StickerEffectBinding
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrolix.mystickers.StickerItem
import com.lanrator.lib.constant.views.ImageViewContinueTouch
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import ui.filter.adapters.AdjustmentAdapter
import ui.filter.adapters.FilterPresetAdapter
import fonts.FontAdapter
import app.graphics.adapters.OverlayAdapter
import editor.history.EditListener
import imageloader.DisplayOptions
import je.m_2
import listeners.SheetStateCallback
import sticker.filter.StickerEventListener
import tabs.BottomTabAdapter
import app.util.FilterType
import app.util.hideView
import app.util.scrollToPosition
import app.util.setSeekBarMaxAndAnimate
import app.util.showView
import java.util.Locale

/**
 * Each interface in this list obliges the activity to supply that interface's callbacks, so one
 * instance serves as the color, palette, sticker, edit, centered-item and preset listener at once.
 */
class MainActivity : AppCompatActivity(), BottomTabAdapter.ColorPickerListener, ColorPickerAdapter.OnColorClickListener,
    StickerEventListener, EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener, PaletteAdapter.OnPaletteClickListener {

    /**
     * Every lateinit field below must be assigned before it is first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var colorAdapter: ColorPickerAdapter
    private lateinit var fontAdapter: FontAdapter
    /**
     * The star projection leaves the sheet's view type unknown, so this field works for any view
     * but cannot hand back a typed view.
     */
    private lateinit var bottomMoveItem: BottomSheetBehavior<*>
    private lateinit var graphicsOverlayAdapter: OverlayAdapter
    private lateinit var bottomStickerFilter: BottomSheetBehavior<*>
    private lateinit var effectsStickerAdapter: AdjustmentAdapter
    private lateinit var imageFilterAdapter: FilterPresetAdapter
    private lateinit var bottomImageFilter: BottomSheetBehavior<*>
    private var selectedIndex = 0
    private lateinit var bindingEditing: EditorBinding
    private var selectedIndex2 = 0
    private var selectedPosition = 0
    private lateinit var bindingBottomColorList: ColorListBinding
    private var fontIndex = 0
    private lateinit var bindingBottomFont: BottomFontBinding
    private lateinit var templateDatabase: TemplateDatabase
    private lateinit var displayImageOptions: DisplayOptions
    private lateinit var bindingBlur: BlurSeekbarBinding
    /**
     * Starts as null; callers must handle the case where no typeface has been set yet.
     */
    private var typeface: Typeface? = null
    private lateinit var bindingBlurBackground: BlurBackgroundBinding
    private lateinit var bindingFilter: FilterListBinding
    private lateinit var bindingMove: MoveControlBinding
    private lateinit var bindingRotate: RotateBinding
    private var templateItem: TemplateItem? = null
    private lateinit var bindingErase: EraseToolBinding
    private lateinit var bindingStickerEffect: StickerEffectBinding
    private lateinit var bindingImageOverlay: ImageOverlayBinding
    private var savedState: Parcelable? = null
    private var currentTab = 0
    /**
     * Starts at -1, unlike the other counters that start at 0, which is a value no zero-based list
     * position takes.
     */
    private var colorIndex = -1
    /**
     * lateinit is allowed here because FilterType is a non-null, non-primitive type; it must be
     * set before its first read.
     */
    private lateinit var currentEditMode: FilterType
    private var overlayId: String? = null

}
