/*
 * An Android editor screen that registers itself as the callback for color-picker, palette,
 * sticker, edit-history, centered-item and filter-preset events. It keeps the template database
 * and item, view bindings for editing, background effect and rotation, four bottom-sheet behaviors
 * and several selection indices as shared state for those callbacks.
 */
package com.tordevik.postro.main

import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import artworkedit.ArtworkMatrixEdit
import app.binding.BackgroundEffectBinding
import app.binding.EditorBinding
import app.binding.RotateBinding
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrolix.mystickers.ABitmapArtwork
import com.evrolix.mystickers.ShapeSticker
import com.evrolix.mystickers.TextSticker
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import ui.filter.adapters.FilterPresetAdapter
import editor.history.EditListener
import editor.history.EditType
import listeners.SeekBarChangeListener
import listeners.SheetStateCallback
import sticker.filter.StickerEventListener
import tabs.BottomTabAdapter
import app.text.edit.TextRotationEdit
import app.util.FilterType
import app.util.hideView
import app.util.showView
import java.util.Locale

/**
 * Implementing these interfaces lets the activity itself be passed wherever a listener is
 * expected.
 */
class MainActivity : AppCompatActivity(), BottomTabAdapter.ColorPickerListener,
    ColorPickerAdapter.OnColorClickListener, StickerEventListener, EditListener,
    MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener, PaletteAdapter.OnPaletteClickListener{

    /**
     * Each lateinit field must be assigned before its first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var templateDatabase: TemplateDatabase
    private lateinit var templateItem: TemplateItem
    private lateinit var bindingEditing: EditorBinding
    /**
     * Starts as null, so code that reads it must handle the case where no color is set.
     */
    private var currentColor: String? = null
    private var selectedIndex = 0

    private lateinit var alignBinding: BackgroundEffectBinding
    /**
     * The star projection lets each field hold a behavior for any view type.
     */
    private lateinit var bottomSeekBarCurve: BottomSheetBehavior<*>
    private lateinit var bottomImageFilter: BottomSheetBehavior<*>

    private lateinit var bottomRotate: BottomSheetBehavior<*>
    /**
     * Selection indices start at 0, the first position.
     */
    private var selectedIndex2: Int = 0
    private var selectedPosition: Int = 0
    private lateinit var bindingRotate: RotateBinding
    private lateinit var bottomColorList: BottomSheetBehavior<*>
    private var fontIndex: Int = 0

}
