/*
 * Declares an activity that acts as the listener for color, palette, preset, sticker, edit and
 * centered-item events, and holds the bindings, bottom sheet, database, typefaces and selection
 * indices those callbacks can share.
 */
package com.tordevik.postro.main

import app.colorpicker.ColorPickerAdapter
import ui.filter.adapters.FilterPresetAdapter
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import app.binding.ColorListBinding
import app.binding.EditorBinding
import app.binding.RotateBinding
import bottomtab.BottomTabAdapter
import com.tordevik.postro.room.Fonts
import com.tordevik.postro.room.TemplateDatabase
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import com.yalantis.ucrop.util.FileUtils
import editor.history.EditListener
import imaging.DisplayOptions
import imaging.ImageFetcher
import java.io.File
import app.colorpicker.PaletteAdapter
import listeners.SeekBarChangeListener
import sticker.filter.StickerEventListener
import app.util.CoroutineTask
import app.util.FilterType

/**
 * Because the class implements each listener interface, this one instance can be handed to each
 * adapter or view as its callback.
 */
class MainActivity : AppCompatActivity(),
    BottomTabAdapter.ColorPickerListener, ColorPickerAdapter.OnColorClickListener,
    StickerEventListener, EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener,
    PaletteAdapter.OnPaletteClickListener, FilterPresetAdapter.OnPresetClickListener {
    companion object {
    }

    /**
     * Like every lateinit field here, this must be assigned before its first read, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    private lateinit var bindingEditing: EditorBinding
    private var selectedPosition = 0
    private var selectedIndex2 = 0
    private lateinit var bindingRotate: RotateBinding
    private var fontIndex = 0
    private lateinit var templateDatabase: TemplateDatabase
    private lateinit var typefaces: Typefaces
    /**
     * Starts false, so a new instance reports no changes until code sets it.
     */
    private var hasChanges = false
    private lateinit var bindingBottomColorList: ColorListBinding
    /**
     * Starts at -1 rather than 0, so until it is assigned it matches no zero-based list position.
     */
    private var selectedIndex3 = -1

}
