/*
 * Declares the main editing activity, which keeps its editor state in fields: font and color
 * adapters, five bottom sheet behaviors, several selection indices, the editor binding, an edit
 * history, a template database handle and the current template and template item. It implements
 * the color, palette, preset, sticker, edit and item-centered listener interfaces, so the activity
 * itself can be passed as the callback for those adapters and views. Every lateinit field must be
 * assigned before it is first read, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.tordevik.postro.main

import adapter.BottomTabAdapter
import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.widget.SeekBar
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.binding.EditorBinding
import app.binding.LetterSpacingBinding
import app.binding.RotateBinding
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrolix.mystickers.Sticker
import com.lanrator.lib.constant.bean.template.MyTemplate
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import ui.filter.adapters.FilterPresetAdapter
import fonts.FontAdapter
import editor.history.EditHistory
import editor.history.EditListener
import app.layer.list.StickerActionListener
import listeners.SeekBarChangeListener
import sticker.filter.StickerEventListener
import app.util.CoroutineTask
import app.util.FilterType
import java.io.File

class MainActivity : AppCompatActivity(), BottomTabAdapter.ColorPickerListener,
    ColorPickerAdapter.OnColorClickListener,
    StickerEventListener, EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener,
    PaletteAdapter.OnPaletteClickListener {

    private lateinit var fontAdapter: FontAdapter
    private lateinit var colorAdapter: ColorPickerAdapter
    /**
     * The star projection lets these fields hold a behavior attached to any view type.
     */
    private lateinit var bottomFont: BottomSheetBehavior<*>
    private lateinit var bottomColorList: BottomSheetBehavior<*>
    private lateinit var bottomLayer: BottomSheetBehavior<*>
    private lateinit var bottomImageFilter: BottomSheetBehavior<*>
    private var currentColor: String? = null

    private var selectedIndex = 0
    private var editingIndex = 0
    private var selectedPosition = 0
    private var selectedIndex2 = 0
    /**
     * These two indices start at -1, while the indices above start at 0.
     */
    private var selectedIndex3 = -1
    private var colorIndex = -1

    private lateinit var bindingEditing: EditorBinding
    private lateinit var undoManager: EditHistory
    private lateinit var templateDatabase: TemplateDatabase
    private lateinit var bottomColorPalletList: BottomSheetBehavior<*>
    private var myTemplate: MyTemplate? = null
    private var templateItem: TemplateItem? = null

    private var hasChanges = false
    /**
     * This stays null until something stores a Parcelable here, so readers must handle null.
     */
    private var savedState: Parcelable? = null
    /**
     * Androidx requires this launcher to be registered before the activity reaches the started
     * state, so it cannot be created lazily on first use.
     */
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

}
