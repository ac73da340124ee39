/*
 * Keeps the state of an editor screen: the chosen typeface and color, several selection indices,
 * an unsaved-changes flag, a template record with its database, and the bottom sheet behaviors and
 * view bindings for its panels. Because it implements the font, palette, color, preset, sticker,
 * edit-history and centered-item listener interfaces, the one activity instance can be handed to
 * each adapter or view as its callback, so all those events reach the same fields.
 */
package com.tordevik.postro.main

import android.graphics.Typeface
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import app.binding.EditorBinding
import app.binding.LetterSpacingBinding
import app.binding.RotateBinding
import app.binding.SeekbarCurveBinding
import listeners.SeekBarChangeListener
import listeners.SheetStateCallback
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import app.font.FontListAdapter
import app.image.DisplayOptions
import app.text.edit.TextTransformEdit
import app.util.animateSeekBarProgress
import app.util.hideView
import app.util.lerp
import app.util.showView
import ui.filter.adapters.FilterPresetAdapter
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrolix.mystickers.TextSticker
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import editor.history.EditListener
import editor.history.EditType
import sticker.filter.StickerEventListener

class MainActivity : AppCompatActivity(), FontListAdapter.FontPickerListener,
    PaletteAdapter.OnPaletteClickListener, StickerEventListener, EditListener,
    MyRecyclerViewHorizontal.OnItemCenteredListener, FilterPresetAdapter.OnPresetClickListener,
    ColorPickerAdapter.OnColorClickListener

{

    // Null until assigned, so every reader has to handle the null case.
    private var typeface: Typeface? = null
    private var currentColor = ""
    // All of these start at 0, which is also the first position of a list.
    private var pendingIndex = 0
    private var selectedIndex = 0
    private var selectedPosition = 0
    private var fontIndex = 0
    private var selectedIndex2 = 0

    // Starts false, so a freshly opened screen counts as unchanged.
    private var hasChanges = false

    private var displayImageOptions: DisplayOptions? = null
    private var templateItem: TemplateItem? = null
    private var templateDatabase: TemplateDatabase? = null

    private var typefaces: Typefaces? = null

    // Reading a lateinit property before it is assigned throws
    // UninitializedPropertyAccessException, so both sheets must be set up before any callback
    // touches them.
    private lateinit var bottomSeekBarCurve: BottomSheetBehavior<*>
    private lateinit var bottomSeekBarLetterSpacingSheet: BottomSheetBehavior<*>
    // Unlike the two sheets above, these are nullable, so each use needs a null check or safe
    // call.
    private var bottomColorList: BottomSheetBehavior<*>? = null
    private var bottomImageFilter: BottomSheetBehavior<*>? = null
    private var bottomColorPalletList: BottomSheetBehavior<*>? = null

    // The same lateinit rule applies: each binding must be assigned before any view is reached
    // through it.
    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingTextCurve: SeekbarCurveBinding
    private lateinit var bindingRotate: RotateBinding

}
