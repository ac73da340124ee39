/*
 * Declares an activity that takes callbacks from color pickers, palettes, filter presets,
 * stickers, edit history and a centering horizontal list, and keeps the editor's state in fields.
 * The lateinit fields must be assigned before they are first read, or Kotlin throws
 * UninitializedPropertyAccessException. Nullable fields start as null and the counters start at
 * zero, so code that reads them must handle that starting state.
 */
package com.tordevik.postro.main

import android.annotation.SuppressLint
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.binding.BackgroundEffectBinding
import app.binding.ColorListBinding
import app.binding.ColorPickerBinding
import app.binding.EditorBinding
import app.binding.LayerBinding
import app.binding.RotateBinding
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import listeners.SeekBarChangeListener
import listeners.SheetStateCallback
import app.tabs.BottomTabAdapter
import app.util.FilterType
import app.util.RecyclerScrollUtil
import app.util.hideView
import app.util.showView
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrolix.mystickers.AShapeView
import com.evrolix.mystickers.ATextView
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import editor.border.ShapeBorderOpacityAction
import editor.history.EditListener
import editor.history.EditType
import editor.opacity.OpacityAction
import sticker.filter.StickerEventListener
import ui.filter.adapters.FilterPresetAdapter

/**
 * Implementing these interfaces lets this activity be passed directly wherever any of these
 * listener types is expected.
 */
class MainActivity : AppCompatActivity(), BottomTabAdapter.ColorPickerListener, ColorPickerAdapter.OnColorClickListener, StickerEventListener,
    EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener, FilterPresetAdapter.OnPresetClickListener, PaletteAdapter.OnPaletteClickListener {

    private lateinit var templateDatabase: TemplateDatabase
    private lateinit var colorAdapter: ColorPickerAdapter

    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingLayer: LayerBinding
    private lateinit var bindingRotate: RotateBinding
    private lateinit var alignBinding: BackgroundEffectBinding
    private lateinit var bindingColorPickerNew: ColorPickerBinding
    private lateinit var bindingBottomColorList : ColorListBinding

    /**
     * Star projection lets each field hold a behavior for any view type, but gives up typed access
     * to the view it is attached to.
     */
    private lateinit var bottomLayer: BottomSheetBehavior<*>
    private lateinit var bottomImageFilter: BottomSheetBehavior<*>
    private lateinit var bottomErase: BottomSheetBehavior<*>
    private lateinit var bottomColorList : BottomSheetBehavior<*>

    private lateinit var typefaces: Typefaces

    /**
     * Nullable, so every read needs a null check or a safe call.
     */
    private var templateItem: TemplateItem? = null

    /**
     * All three start at zero, which is also a valid first position, so zero alone does not show
     * that nothing was chosen.
     */
    private var selectedPosition = 0
    private var selectedIndex = 0
    private var selectedIndex2 = 0

    private var hasChanges = false

    /**
     * Starts null, so code that branches on it must cover null as well as each FilterType value.
     */
    private var currentEditMode: FilterType? = null

}
