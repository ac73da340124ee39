/*
 * Declares the editor activity, which implements several picker, sticker, history and list
 * callbacks. It holds its views through lateinit bindings, bottom-sheet behaviors and adapters,
 * next to nullable template data and integer selection indexes. Only the inner checkbox listener
 * carries behavior here: it forwards a user's toggle to the sticker view through the editing
 * binding, so that binding must be assigned before any toggle can arrive.
 */
package com.tordevik.postro.main

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Parcelable
import android.widget.CompoundButton
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.ItemTouchHelper
import app.binding.BackgroundEffectBinding
import app.binding.ColorPickerBinding
import app.binding.EditorBinding
import app.binding.RotateBinding
import sticker.filter.GeometryUtils
import sticker.filter.StickerEventListener
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrolix.mystickers.ShapeSticker
import com.evrolix.mystickers.StickerItem
import com.evrolix.mystickers.TextSticker
import com.lanrator.lib.constant.bean.template.MyTemplate
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import ui.filter.adapters.FilterPresetAdapter
import fonts.FontAdapter
import editor.history.EditHistory
import editor.history.EditListener
import editor.history.EditType
import drawing.EmptyColorPickerListener
import shapeundo.ShapeEditAction
import stickerundo.StickerEditAction
import tabs.BottomTabAdapter
import app.text.edit.TextFontEdit
import util.EditMode

class MainActivity : AppCompatActivity(),
    BottomTabAdapter.ColorPickerListener, ColorPickerAdapter.OnColorClickListener,
    StickerEventListener, EditListener,
    MyRecyclerViewHorizontal.OnItemCenteredListener, FilterPresetAdapter.OnPresetClickListener,
    PaletteAdapter.OnPaletteClickListener {

    /**
     * Registered in a field initializer, so it runs during construction, before the activity
     * starts, which the result API requires; the callback is empty, so any result the launched
     * screen returns is dropped.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, and the
     * inner listener reads it on every user toggle.
     */
    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingColorPickerNew: ColorPickerBinding

    private var template: MyTemplate? = null
    private var templateItem: TemplateItem? = null

    private var hasChanges: Boolean = false

    private lateinit var undoManager: EditHistory
    private var currentColor: String? = null

    private var typeface: Typeface? = null

    private var savedState: Parcelable? = null

    private var fontIndex: Int = 0
    /**
     * Starts at -1, while fontIndex, pendingIndex and selectedIndex start at 0.
     */
    private var colorIndex: Int = -1
    private var pendingIndex: Int = 0
    private var selectedIndex: Int = 0

    private var selectedIndex2: Int = 0

    private var selectedIndex3: Int = -1
    private var selectedPosition: Int = 0

    private var templateFolderPath: String? = null

    /**
     * Neither this nor the bottom-sheet behaviors and adapters below have a default value, so each
     * must be assigned before its first read.
     */
    private lateinit var itemTouchHelper: ItemTouchHelper
    private lateinit var bottomColorPalletList: BottomSheetBehavior<*>
    private lateinit var fontAdapter: FontAdapter
    private lateinit var bottomFont: BottomSheetBehavior<*>
    private lateinit var bottomColorList: BottomSheetBehavior<*>
    private lateinit var colorAdapter: ColorPickerAdapter
    private lateinit var bottomSeekBarCurve: BottomSheetBehavior<*>
    private lateinit var bottomLayer: BottomSheetBehavior<*>
    private lateinit var bottomImageOverlay: BottomSheetBehavior<*>
    private lateinit var bottomImageFilter: BottomSheetBehavior<*>
    private lateinit var alignBinding: BackgroundEffectBinding
    private lateinit var bindingRotate: RotateBinding

    private lateinit var templateDatabase: TemplateDatabase

    /**
     * Declared inner so each instance is tied to one activity and can reach that activity's
     * bindingEditing.
     */
    inner class WordToWordCheckedListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            // isPressed is true only while the user is pressing the button, so a setChecked call
            // made from code never changes wordToWordPallet; the !! throws a NullPointerException
            // if a null button is passed.
            if (buttonView!!.isPressed) {
                bindingEditing.stickerView.wordToWordPallet = isChecked
            }
        }
    }

}
