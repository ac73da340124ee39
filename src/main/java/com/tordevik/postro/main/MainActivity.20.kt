/*
 * Declares the state of the main editing screen. The activity also implements the color picker,
 * palette, filter preset, bottom tab color picker, sticker event, centered item and edit listener
 * interfaces, so it is the one object those callbacks reach. Its fields are view bindings, bottom
 * sheet behaviors, result launchers, recycler helpers and position indices. Thirteen of them are
 * lateinit and throw UninitializedPropertyAccessException if read before they are assigned. The
 * others start as null or zero.
 */
package com.tordevik.postro.main

import android.content.Intent
import android.graphics.RectF
import android.view.View
import android.widget.SeekBar
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearSnapHelper
import app.background.edit.BackgroundEffectEdit
import app.background.edit.BackgroundFilterEdit
import app.background.edit.BlurEdit
import app.binding.BlurBackgroundBinding
import app.binding.ColorPickerBinding
import app.binding.EditorBinding
import app.binding.RotateBinding
import app.binding.StickerEffectBinding
import app.binding.TextPropertyBinding
import app.bottomtab.BottomTabAdapter
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import listeners.SeekBarChangeListener
import listeners.SheetStateCallback
import app.shape.edit.ShapeSizeEdit
import app.text.edit.TextRectEdit
import app.text.edit.TextSpacingEdit
import app.util.FilterType
import app.util.hideView
import app.util.lerp
import app.util.showView
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButtonToggleGroup
import com.evrolix.mystickers.StickerItem
import com.evrolix.mystickers.TextSticker
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import editor.history.EditHistory
import editor.history.EditListener
import editor.history.EditType
import sticker.filter.StickerEventListener
import ui.filter.adapters.FilterPresetAdapter
import java.util.Locale

class MainActivity : AppCompatActivity(), ColorPickerAdapter.OnColorClickListener,
    BottomTabAdapter.ColorPickerListener, StickerEventListener, FilterPresetAdapter.OnPresetClickListener,
    MyRecyclerViewHorizontal.OnItemCenteredListener, PaletteAdapter.OnPaletteClickListener, EditListener {
    /**
     * This field has no default, so any read before a template is assigned throws.
     */
    private lateinit var templateItem: TemplateItem
    /**
     * Starts null, so readers must handle the case where no FilterType is set.
     */
    private var currentEditMode: FilterType? = null

    private var selectedPosition: Int = 0

    private var fontIndex: Int = 0
    private var pendingIndex: Int = 0
    private var selectedIndex2: Int = 0
    private var currentColor: String? = null
    /**
     * The star projection lets these behaviors be held whatever view type each sheet is attached
     * to.
     */
    private lateinit var bottomColorPicker: BottomSheetBehavior<*>
    private lateinit var bottomRotate: BottomSheetBehavior<*>
    private var backgroundTask2: SecondLoadTask? = null
    private var templateDatabase: TemplateDatabase? = null

    private lateinit var undoManager: EditHistory
    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingRotate: RotateBinding
    private lateinit var bindingStickerEffect: StickerEffectBinding

    /**
     * Both launchers must be registered with registerForActivityResult before the activity reaches
     * the started state, as the AndroidX result API requires.
     */
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var secondActivityResultLauncher: ActivityResultLauncher<Intent>

    private var selectedIndex: Int = 0

    /**
     * Both helpers start null, so every use needs a null check or a safe call.
     */
    private var snapHelper: LinearSnapHelper? = null
    private var itemTouchHelper: ItemTouchHelper? = null

    private lateinit var bottomTextProperty: BottomSheetBehavior<*>
    private lateinit var bindingTextProperty: TextPropertyBinding

    private var typefaces: Typefaces? = null

    private lateinit var bottomBackgroundBlur: BottomSheetBehavior<*>
    private lateinit var bindingBackgroundColor: BlurBackgroundBinding

    /**
     * The companion is private and empty, so it adds no shared members.
     */
    private companion object {

    }

}
