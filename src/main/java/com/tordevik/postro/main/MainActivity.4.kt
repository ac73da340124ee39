/*
 * Holds the state of the main editing screen: view bindings for the editor and its panels,
 * Material bottom sheet behaviors, list adapters, selection indices, and a template item with its
 * Room-style database. The activity acts as the callback receiver for every listener interface it
 * declares. Bindings, sheets and adapters are lateinit, so each must be assigned before its first
 * read.
 */
package com.tordevik.postro.main

import actions.EditActionBuilder
import ui.filter.adapters.FilterPresetAdapter
import app.graphics.adapters.OverlayAdapter
import android.view.View
import android.widget.CompoundButton
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import ui.filter.adapters.BackgroundAdapter
import app.binding.BlurBackgroundBinding
import app.binding.BlurSeekbarBinding
import app.binding.ColorListBinding
import app.binding.ColorPalletBinding
import app.binding.EditorBinding
import app.binding.ImageOverlayBinding
import app.binding.RotateBinding
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import com.google.android.material.bottomsheet.BottomSheetBehavior.from
import com.paulomidia.R
import com.evrolix.mystickers.ImageSticker
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import fonts.FontAdapter
import editor.history.EditHistory
import editor.history.EditListener
import editor.history.EditType
import listeners.SeekBarChangeListener
import listeners.SheetStateCallback
import sticker.filter.StickerEventListener
import tabs.BottomTabAdapter
import app.util.ToastUtils
import app.util.hideView
import app.util.showView

/**
 * Because the class is not abstract, it must define every callback these interfaces declare, which
 * lets one activity instance be registered wherever any of these listeners is expected.
 */
class MainActivity : AppCompatActivity(), BottomTabAdapter.ColorPickerListener,
    ColorPickerAdapter.OnColorClickListener,
    StickerEventListener,
    EditListener,
    MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener,
    PaletteAdapter.OnPaletteClickListener {

    /**
     * Reading any lateinit field below before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingBottomColorList: ColorListBinding
    private lateinit var bindingBlur: BlurSeekbarBinding
    private lateinit var bindingColorPallet: ColorPalletBinding
    private lateinit var backgroundBinding: BlurBackgroundBinding
    private lateinit var bindingImageOverlay: ImageOverlayBinding
    private lateinit var bindingRotate: RotateBinding

    /**
     * The star projection leaves the sheet's view type open, so each field accepts a behavior
     * attached to any kind of view.
     */
    private lateinit var bottomColorList: BottomSheetBehavior<*>
    private lateinit var bottomStickerBlur: BottomSheetBehavior<*>
    private lateinit var bottomRotate: BottomSheetBehavior<*>
    private lateinit var bottomColorPalletList: BottomSheetBehavior<*>
    private lateinit var bottomImageFilter: BottomSheetBehavior<*>

    private lateinit var fontAdapter: FontAdapter
    private lateinit var graphicsOverlayAdapter: OverlayAdapter
    private lateinit var effectsBackgroundAdapter: BackgroundAdapter
    private lateinit var imageFilterAdapter: FilterPresetAdapter
    /**
     * These indices start at 0 until assigned.
     */
    private var selectedIndex: Int = 0
    /**
     * Stays null until a colour string is stored.
     */
    private var currentColor: String? = null
    private var selectedPosition: Int = 0
    private var fontIndex: Int = 0

    /**
     * Both start as null, so every use needs a null check or a safe call.
     */
    private var templateItem: TemplateItem? = null
    private var templateDatabase: TemplateDatabase? = null
    private var selectedIndex2: Int = 0

    companion object {
    }
}
