/*
 * Declares an editor activity that takes callbacks from color-picker, palette, sticker,
 * edit-history, filter-preset and centered-item listeners, and keeps the editor's state in fields.
 * The fields hold bindings, adapters, typefaces, bottom-sheet behaviors and selection indices.
 * Every lateinit field must be assigned before its first read.
 */
package com.tordevik.postro.main

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import app.binding.EditorBinding
import app.binding.RotateBinding
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import app.util.CoroutineTask
import app.util.ToastUtils
import app.util.scanMediaFile
import bindingMain.BottomTabAdapter
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.settings.PreviewActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lanrator.lib.constant.app.StorageManager
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import app.image.DisplayOptions
import sticker.filter.StickerEventListener
import editor.history.EditListener
import ui.filter.adapters.FilterPresetAdapter
import app.ads.AdsHelper
import java.io.File

class MainActivity : AppCompatActivity(), BottomTabAdapter.ColorPickerListener,
    ColorPickerAdapter.OnColorClickListener,
    StickerEventListener, EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener, PaletteAdapter.OnPaletteClickListener {
    /**
     * Starts false, so a new activity begins with no unsaved changes recorded.
     */
    private var hasChanges: Boolean = false
    /**
     * Reading this or any other lateinit field before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var savedState: Parcelable
    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingRotate: RotateBinding
    private lateinit var displayImageOptions: DisplayOptions
    private lateinit var templateDatabase: TemplateDatabase

    /**
     * All three selection indices start at 0, which points at the first item of whatever list they
     * index.
     */
    private var selectedIndex = 0
    private var selectedIndex2 = 0
    private var selectedPosition = 0

    private lateinit var colorPalletAdapter: PaletteAdapter
    private lateinit var colorAdapter: ColorPickerAdapter
    private lateinit var typeface: Typeface

    private lateinit var typefaces: Typefaces
    /**
     * The star projection lets each sheet wrap a view of any type.
     */
    private lateinit var bottomColorList: BottomSheetBehavior<*>
    private lateinit var bottomColorPalletList: BottomSheetBehavior<*>
    private lateinit var bottomImageFilter: BottomSheetBehavior<*>

}
