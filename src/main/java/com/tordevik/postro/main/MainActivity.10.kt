/*
 * Serves as the editor's main screen and registers itself as the callback for color picking,
 * palettes, filter presets, sticker events, edit history and centered font items. Its state is a
 * set of binding, adapter and helper references plus selection counters, and one inner listener
 * sends a word-to-word toggle on to the drawing view.
 */
package com.tordevik.postro.main

import android.annotation.SuppressLint
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrolix.mystickers.TextSticker
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import app.binding.ColorPalletBinding
import app.binding.EditorBinding
import app.binding.RotateBinding
import ui.filter.adapters.FilterPresetAdapter
import editor.history.EditHistory
import editor.history.EditListener
import listeners.SheetStateCallback
import sticker.filter.StickerEventListener
import tabs.BottomTabAdapter
import app.util.createLayoutManager
import app.util.dpToPixels
import app.util.hideView
import app.util.showView

/**
 * Implements every listener interface itself, so adapters and views can take this activity
 * directly as their callback.
 */
class MainActivity : AppCompatActivity(),
    BottomTabAdapter.ColorPickerListener,
    ColorPickerAdapter.OnColorClickListener,
    StickerEventListener,
    EditListener,
    MyRecyclerViewHorizontal.OnItemCenteredListener, FilterPresetAdapter.OnPresetClickListener,
    PaletteAdapter.OnPaletteClickListener {

    /**
     * Each lateinit field must be assigned before it is first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var colorPalletAdapter: PaletteAdapter
    private var selectedIndex = 0
    private lateinit var bindingEditing: EditorBinding
    private var selectedPosition = 0
    private var fontIndex = 0
    private var selectedIndex2 = 0
    private lateinit var templateDatabase: TemplateDatabase
    private lateinit var bindingColorPallet: ColorPalletBinding
    private lateinit var typefaces: Typefaces
    private lateinit var editHistory: EditHistory
    private lateinit var bindingRotate: RotateBinding
    /**
     * Nullable, so any code that reads it must handle the case where no template is set.
     */
    private var templateItem: TemplateItem? = null
    private lateinit var bottomColorPalletList: BottomSheetBehavior<*>

    /**
     * Declared inner so it can reach the activity's bindingEditing, which therefore must be
     * assigned before the button is first pressed.
     */
    inner class WordToWordCheckedListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            // only react to user taps, not to programmatic changes
            if (buttonView!!.isPressed) {
                bindingEditing.drawView.setWordToWordPallet(isChecked)
            }
        }
    }
}
