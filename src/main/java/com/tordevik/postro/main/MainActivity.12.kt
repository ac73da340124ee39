package com.tordevik.postro.main

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import app.binding.BackgroundEffectBinding
import app.binding.BlurBackgroundBinding
import app.binding.ColorListBinding
import app.binding.DownloadLoadingBinding
import app.binding.EditorBinding
import app.binding.FontStoreBinding
import app.binding.LayerBinding
import app.binding.LetterSpacingBinding
import app.binding.RotateBinding
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import app.layer.list.ItemMoveCallback
import app.layer.list.StickerAdapter
import app.util.hideView
import app.util.showView
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrolix.mystickers.ATextCurve
import com.lanrator.lib.constant.app.StorageManager
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import editor.history.EditListener
import fonts.FontAdapter
import imageloader.DisplayOptions
import listeners.SheetStateCallback
import tabs.BottomTabAdapter
import sticker.filter.StickerEventListener
import ui.filter.adapters.FilterPresetAdapter

// This file holds part of the MainActivity class. This part sets up the bottom font,
// layer and editing panels, wires their clicks, and opens the text editor dialog.
// Used here, declared in other parts:
// fun handleActionClick(view: View)
// fun onBackPressed()
// fun hideDownloadView()
// fun centerFontItem(recycler: MyRecyclerViewHorizontal, position: Int, offset: Int, smooth: Boolean), the last parameter has a default
// fun onFilterViewClick(activity: MainActivity, view: View)
// fun onTextViewClick(activity: MainActivity, view: View)
// fun onMenuViewClick(activity: MainActivity, view: View)
// fun handleMenuItemSelected(activity: MainActivity, item: MenuItem): Boolean
// fun handleMenuItemClick(activity: MainActivity, item: MenuItem)
// fun showKeyboardOnDialogClick(dialog: Dialog, view: View)
// fun showKeyboardOnDialogShow(dialog: Dialog, di: DialogInterface)
class MainActivity : AppCompatActivity(),
    BottomTabAdapter.ColorPickerListener,
    ColorPickerAdapter.OnColorClickListener, StickerEventListener,
    EditListener,
    MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener,
    PaletteAdapter.OnPaletteClickListener {

    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    private var templateItem: TemplateItem? = null

    private lateinit var appTypefaces: Typefaces
    private lateinit var templateDatabase: TemplateDatabase

    private lateinit var displayImageOptions: DisplayOptions

    private lateinit var backgroundTask: SaveTask
    private lateinit var backgroundTask2: SecondLoadTask

    // === Layout bindings ===
    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingLayer: LayerBinding
    private lateinit var bindingDownload: DownloadLoadingBinding
    private lateinit var backgroundBinding: BlurBackgroundBinding
    private lateinit var bindingBottomColorList: ColorListBinding
    private lateinit var bindingBottomFont: FontStoreBinding
    private lateinit var alignBinding: BackgroundEffectBinding
    private lateinit var bindingRotate: RotateBinding
    private lateinit var textSpacingBinding: LetterSpacingBinding

    // === Bottom sheets ===
    private lateinit var bottomLayer: BottomSheetBehavior<*>
    private lateinit var bottomColorList: BottomSheetBehavior<*>
    private lateinit var bottomFont: BottomSheetBehavior<*>
    private lateinit var bottomImageFilter: BottomSheetBehavior<*>

    // === Drag-to-reorder ===
    private lateinit var itemTouchHelper: ItemTouchHelper

    // === Transient state ===
    private var editingIndex = 0
    private var selectedIndex = 0
    private var selectedIndex2 = 0
    private var selectedPosition = 0
    private var colorIndex = -1
    private var currentColor: String? = null
    private var hasChanges = false
    private lateinit var fontAdapter: FontAdapter
    private var fontIndex = 0

    companion object {

    }
}
