/*
 * Holds the state of one Android activity that is also the callback target for color pickers,
 * palettes, filter presets, sticker events, edit history and horizontal list centering. Bottom
 * sheet behaviors, view bindings and adapters are lateinit fields, so each must be assigned before
 * it is first read. A result launcher is registered while the activity is constructed, and its
 * callback body is empty, so a returned result has no effect here.
 */
package com.tordevik.postro.main

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ColorListBinding
import app.binding.ColorPickerBinding
import app.binding.EditorBinding
import app.binding.EraseToolBinding
import app.binding.FilterListBinding
import app.binding.FontStoreBinding
import app.binding.RotateBinding
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import app.util.FilterType
import app.util.createLayoutManager
import app.util.hideView
import app.util.scrollToCenter
import app.util.showView
import com.tordevik.postro.fonts.FontManageActivity
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrolix.mystickers.ABitmapArtwork
import com.lanrator.lib.constant.app.StorageManager
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.views.ImageViewContinueTouch
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewVertical
import editor.history.EditHistory
import editor.history.EditListener
import fonts.FontAdapter
import fonts.FontSubItemAdapter
import listeners.SheetStateCallback
import sticker.filter.StickerEventListener
import tabs.BottomTabAdapter
import ui.filter.adapters.FilterPresetAdapter

/**
 * Because the activity implements each of these listener interfaces, it can be passed directly
 * wherever one of those listeners is expected.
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
     * Unlike the lateinit sheet behaviors below, this one is nullable and starts as null, so every
     * access needs a null check or safe call. Reading a lateinit field before assignment throws
     * UninitializedPropertyAccessException instead.
     */
    private var bottomColorList: BottomSheetBehavior<*>? = null
    private lateinit var bottomFont: BottomSheetBehavior<*>
    private lateinit var fontAdapter: FontAdapter

    private lateinit var imageFilterAdapter: FilterPresetAdapter
    private lateinit var bottomImageFilter : BottomSheetBehavior<*>

    private var selectedIndex: Int = 0

    /**
     * Each binding is lateinit, so a layout's views can only be reached after that binding has
     * been assigned.
     */
    private lateinit var bindingEditing : EditorBinding
    private lateinit var bindingBottomColorList : ColorListBinding
    private var selectedIndex2: Int = 0
    private lateinit var bindingBottomFont: FontStoreBinding
    private lateinit var bindingFilter: FilterListBinding
    private lateinit var bindingErase: EraseToolBinding
    private lateinit var bindingColorPickerNew: ColorPickerBinding
    private lateinit var bindingRotate:RotateBinding

    companion object{

    }

    private var fontIndex = 0
    private var selectedPosition = 0

    var typeface: Typeface? = null
    private var templateItem: TemplateItem? = null

    private var hasPendingChange = false

    /**
     * The database and history fields start as null and stay nullable, so code using them must
     * handle the unset case.
     */
    private var templateDatabase: TemplateDatabase? = null

    private var undoManager: EditHistory? = null

    /**
     * Registration happens in a property initializer, which runs during construction. This
     * satisfies the rule that result launchers be registered before the activity reaches STARTED,
     * since registering later throws IllegalStateException.
     */
    private val colorResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { }

}
