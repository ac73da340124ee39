/*
 * An Android activity that implements eight listener interfaces, so one instance can be registered
 * as the callback for color pickers, palettes, filter presets, sticker events, edits and centered
 * recycler items. Its state lives in private fields. Nullable fields start as null, lateinit
 * fields must be assigned before their first read, and four integer counters start at zero.
 */
package com.tordevik.postro.main

import android.graphics.Typeface
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearSnapHelper
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrolix.mystickers.ABitmapArtwork
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import databinding.DownloadDialogBinding
import app.binding.EditorBinding
import app.binding.RotateBinding
import app.binding.SeekbarCurveBinding
import app.binding.StickerEffectBinding
import editor.history.EditListener
import ui.filter.adapters.AdjustmentAdapter
import ui.filter.adapters.FilterPresetAdapter
import listeners.SeekBarChangeListener
import listeners.SheetStateCallback
import snap.SnapListener
import snap.SnapMode
import snap.attachSnapHelper
import sticker.filter.StickerEventListener
import tabs.BottomTabAdapter
import app.util.FilterType
import app.util.createSnappyLayoutManager
import app.util.hideView
import app.util.scrollToItem
import app.util.showView
import app.util.snapToItem

/**
 * Because the class implements every listed interface, passing this to any of those adapters or
 * views satisfies their listener parameter.
 */
class MainActivity : AppCompatActivity(),
    BottomTabAdapter.ColorPickerListener,
    ColorPickerAdapter.OnColorClickListener,
    StickerEventListener,
    EditListener,
    MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener,
    PaletteAdapter.OnPaletteClickListener {

    /**
     * Both fields start as null, so reads need a null check or a safe call.
     */
    private var templateItem: TemplateItem?=null
    private var typeface: Typeface?=null

    /**
     * Reading this lateinit field before it is assigned throws
     * UninitializedPropertyAccessException, and the same holds for every lateinit field below.
     */
    private lateinit var templateDatabase: TemplateDatabase

    /**
     * The star projection lets each of these behaviors hold a bottom sheet of any view type.
     */
    private lateinit var bottomColorList: BottomSheetBehavior<*>

    private lateinit var bottomImageFilter: BottomSheetBehavior<*>

    private lateinit var bottomStickerFilter: BottomSheetBehavior<*>

    /**
     * Plain Int counters that start at 0.
     */
    private var selectedIndex =0
    private var selectedIndex2 =0
    private var selectedPosition =0
    private var fontIndex =0

    private lateinit var bindingStickerEffect: StickerEffectBinding
    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingRotate: RotateBinding
    private lateinit var bindingTextCurve: SeekbarCurveBinding
    private lateinit var bindingDownload: DownloadDialogBinding

    private lateinit var effectsStickerAdapter: AdjustmentAdapter

    /**
     * Both tasks are nullable and start as null, so neither exists until one is assigned.
     */
    private var backgroundTask: FirstLoadTask? = null
    private var backgroundTask2: SecondLoadTask? = null

}
