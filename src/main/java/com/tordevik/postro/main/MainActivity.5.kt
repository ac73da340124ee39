/*
 * Declares an activity that registers itself as the listener for several adapters and for sticker
 * and edit events, and holds fields for view bindings, bottom sheet behaviors, a permission
 * requester, an activity result launcher, a template database and selection values. Its lateinit
 * fields must be assigned before first read, or Kotlin throws
 * UninitializedPropertyAccessException, while its nullable fields start as null and need a check
 * on each use.
 */
package com.tordevik.postro.main

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import app.binding.ColorPickerBinding
import app.binding.EditorBinding
import app.binding.FontStoreBinding
import app.binding.RotateBinding
import bottomtab.BottomTabAdapter
import listeners.SheetStateCallback
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import com.tordevik.postro.background.BackgroundPhotoPickerActivity
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.paulomidia.R
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import com.zipoapps.permissions.MultiplePermissionsRequester
import ui.filter.adapters.FilterPresetAdapter
import editor.history.EditListener
import sticker.filter.StickerEventListener
import app.util.FilterType
import util.ToolbarAnimator
import app.util.playBounceAndFade

/**
 * Because Kotlin allows only one superclass, the seven types after AppCompatActivity are
 * interfaces, so one activity instance answers every one of those callbacks and they all reach the
 * same fields.
 */
class MainActivity : AppCompatActivity(),
    BottomTabAdapter.ColorPickerListener,
    ColorPickerAdapter.OnColorClickListener,
    StickerEventListener,
    EditListener,
    MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener,
    PaletteAdapter.OnPaletteClickListener
{

    // Object

    private lateinit var bottomColorPalletList: BottomSheetBehavior<*>
    // Unlike the other bottom sheet behaviors this one is nullable and starts as null, so each use
    // must handle it not being set.
    private var bottomImageFilter: BottomSheetBehavior<*>? = null

    private lateinit var permissionRequester: MultiplePermissionsRequester
    // Typed to launch an Intent; being lateinit, it must be assigned before any launch call.
    private  lateinit var activityResultLauncher: ActivityResultLauncher<android.content.Intent>

    // Starts as null, so any attach or detach must check it first.
    private var itemTouchHelper: ItemTouchHelper? = null

    // Main Binding
    private lateinit var bindingEditing: EditorBinding

    private lateinit var bindingBottomFont: FontStoreBinding

    private lateinit var bindingRotate: RotateBinding

    private lateinit var templateDatabase: TemplateDatabase
    // Starts as null, so reads need a null check.
    private var templateItem: TemplateItem? = null

    private var typeface: Typeface? = null

    // Bottom Toolbar
    private lateinit var bottomTabAdapter: BottomTabAdapter

    // Bottom Popup
    private lateinit var bottomColorPicker: BottomSheetBehavior<*>

    private lateinit var bindingColorPickerNew: ColorPickerBinding

    // Held as a String, not an int colour, and null until a colour is chosen.
    private var currentColor: String? = null
    private lateinit var colorAdapter: ColorPickerAdapter

    private var currentEditMode: FilterType = FilterType.NONE
    // Both modes start at FilterType.NONE; two fields let the previous mode be kept alongside the
    // current one.
    private var lastEditMode: FilterType = FilterType.NONE

    // Starts at zero, as do the two index fields below.
    private var pendingIndex: Int = 0

    private var selectedPosition = 0
    private var selectedIndex2 = 0

}
