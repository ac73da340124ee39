/*
 * Declares an Android activity that acts as the callback target for color picking, palette and
 * preset clicks, sticker events, edit-history events and centered list items. It also holds the
 * bottom-sheet behaviors, typeface objects, template data and view bindings those callbacks work
 * with. Its lateinit fields must be assigned before their first read, and its two selection
 * indexes start at different values.
 */
package com.tordevik.postro.main

import android.graphics.Typeface
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import app.binding.BackgroundEffectBinding
import app.binding.EditorBinding
import app.binding.RotateBinding
import app.binding.TextPropertyBinding
import bottom.BottomTabAdapter
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import options.DisplayOptions
import snap.SnapHelperUtil
import snap.SnapListener
import snap.SnapMode
import listeners.SeekBarChangeListener
import listeners.SheetStateCallback
import app.util.FilterType
import app.util.RecyclerScrollUtil
import app.util.hideView
import app.util.setSeekBarMaxAndAnimate
import app.util.showView
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButtonToggleGroup
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.layoutmanager.CenterLayoutManager
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import editor.history.EditListener
import sticker.filter.StickerEventListener
import ui.filter.adapters.BackgroundAdapter
import ui.filter.adapters.FilterPresetAdapter

/**
 * The empty primary constructor lets Android create the activity itself, and implementing these
 * interfaces lets the activity be passed to any adapter or view that expects one of those listener
 * types.
 */
class MainActivity() : AppCompatActivity(), BottomTabAdapter.ColorPickerListener,
     ColorPickerAdapter.OnColorClickListener,
     StickerEventListener, EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener,
     FilterPresetAdapter.OnPresetClickListener, PaletteAdapter.OnPaletteClickListener {

    /**
     * The star projection leaves the sheet's view type open, so a behavior attached to any view
     * type can be stored here.
     */
    private lateinit var bottomColorList: BottomSheetBehavior<*>
    private lateinit var bottomBackgroundEffect: BottomSheetBehavior<*>
    private lateinit var effectsBackgroundAdapter: BackgroundAdapter

    private lateinit var bottomImageFilter: BottomSheetBehavior<*>

    private lateinit var displayImageOptions: DisplayOptions

    private var selectedPosition = 0
    /**
     * Starts at -1, which lies outside every valid list index, unlike selectedPosition, which
     * starts at 0.
     */
    private var selectedIndex3 = -1

    private lateinit var typeface: Typeface
    private lateinit var typefaces: Typefaces

    private lateinit var templateItem: TemplateItem
    private lateinit var templateDatabase: TemplateDatabase
    /**
     * These two fields are public and mutable, so code outside the activity can read and change
     * them.
     */
    var hasChanges: Boolean = false
    var selectedIndex: Int = 0

    /**
     * Reading any lateinit binding before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingTextProperty: TextPropertyBinding
    private lateinit var bindingRotate: RotateBinding

}
