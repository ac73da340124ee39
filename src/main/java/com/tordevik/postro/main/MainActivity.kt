package com.tordevik.postro.main

import android.Manifest
import android.content.Intent
import android.graphics.Typeface
import android.os.Parcelable
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearSnapHelper
import app.binding.ActivityMainBinding
import app.binding.BackgroundEffectBinding
import app.binding.BlurBackgroundBinding
import app.binding.BlurSeekbarBinding
import app.binding.ColorListBinding
import app.binding.ColorPalletBinding
import app.binding.ColorPickerBinding
import app.binding.DownloadLoadingBinding
import app.binding.EditorBinding
import app.binding.EraseToolBinding
import app.binding.FilterListBinding
import app.binding.FontStoreBinding
import app.binding.ImageOverlayBinding
import app.binding.LayerBinding
import app.binding.LetterSpacingBinding
import app.binding.MoveControlBinding
import app.binding.RotateBinding
import app.binding.SeekbarCurveBinding
import app.binding.ShapeBorderBinding
import app.binding.StickerEffectBinding
import app.binding.TextPropertyBinding
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import app.graphics.adapters.OverlayAdapter
import app.util.FilterType
import tabs.BottomTabAdapter
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.bean.template.MyTemplate
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import com.zipoapps.permissions.MultiplePermissionsRequester
import editor.history.EditHistory
import editor.history.EditListener
import fonts.FontAdapter
import imageloader.DisplayOptions
import picker.ColorPicker
import sticker.filter.StickerEventListener
import ui.filter.adapters.AdjustmentAdapter
import ui.filter.adapters.BackgroundAdapter
import ui.filter.adapters.FilterPresetAdapter

/**
 * The activity acts as its own listener for color, palette and preset clicks, sticker events, edit
 * history and centered-item callbacks. These callbacks therefore run against this instance and its
 * nullable fields.
 */
class MainActivity : AppCompatActivity(), ColorPicker.ColorPickerListener, ColorPickerAdapter.OnColorClickListener,
    StickerEventListener, EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener, PaletteAdapter.OnPaletteClickListener {

    private var effectsStickerAdapter: AdjustmentAdapter? = null
    private var effectsBackgroundAdapter: BackgroundAdapter? = null

    /**
     * The view bindings and sheet behaviors below start as null and are filled in after
     * construction. Any callback that can fire before setup must handle null.
     */
    private var binding: ActivityMainBinding? = null

    private var snapHelper: LinearSnapHelper? = null
    private var colorAdapter: ColorPickerAdapter? = null
    private var fontAdapter: FontAdapter? = null
    private var colorPalletAdapter: PaletteAdapter? = null
    private var bottomTabAdapter: BottomTabAdapter? = null
    private var bottomFont: BottomSheetBehavior<*>? = null
    private var bottomRotate: BottomSheetBehavior<*>? = null
    private var bottomLayer: BottomSheetBehavior<*>? = null
    private var bottomBackgroundBlur: BottomSheetBehavior<*>? = null
    private var bottomStickerBlur: BottomSheetBehavior<*>? = null
    private var bottomBackgroundEffect: BottomSheetBehavior<*>? = null
    private var bottomStickerFilter: BottomSheetBehavior<*>? = null
    private var bottomMoveItem: BottomSheetBehavior<*>? = null
    private var bottomColorList: BottomSheetBehavior<*>? = null
    private var bottomSeekBarCurve: BottomSheetBehavior<*>? = null
    private var bottomSeekBarLetterSpacingSheet: BottomSheetBehavior<*>? = null
    private var bottomShapeStroke: BottomSheetBehavior<*>? = null
    private var bottomImageFilter: BottomSheetBehavior<*>? = null
    private var bottomImageOverlay: BottomSheetBehavior<*>? = null
    private var bottomColorPicker: BottomSheetBehavior<*>? = null
    private var bottomErase: BottomSheetBehavior<*>? = null
    private var bottomPanelR: BottomSheetBehavior<*>? = null

    private var alignBinding: BackgroundEffectBinding? = null
    private var bindingLayer: LayerBinding? = null
    private var bindingRotate: RotateBinding? = null
    private var bindingMove: MoveControlBinding? = null
    private var bindingErase: EraseToolBinding? = null
    private var bindingFilter: FilterListBinding? = null
    private var bindingBlur: BlurSeekbarBinding? = null
    private var backgroundBinding: BlurBackgroundBinding? = null
    private var bindingStickerEffect: StickerEffectBinding? = null
    private var bindingEditing: EditorBinding? = null
    private var bindingShapeBorder: ShapeBorderBinding? = null
    private var bindingColorPallet: ColorPalletBinding? = null
    private var bindingBottomColorList: ColorListBinding? = null
    private var bindingColorPickerNew: ColorPickerBinding? = null
    private var bindingBottomFont: FontStoreBinding? = null
    private var bindingDownload: DownloadLoadingBinding? = null

    private var bindingImageOverlay: ImageOverlayBinding? = null
    private var bindingTextProperty: TextPropertyBinding? = null
    private var bindingTextCurve: SeekbarCurveBinding? = null
    private var textSpacingBinding: LetterSpacingBinding? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    private var graphicsOverlayAdapter: OverlayAdapter? = null

    /**
     * pendingIndex, fontIndex, selectedIndex, selectedPosition and g all start at 0.
     */
    private var pendingIndex = 0
    private var fontIndex = 0
    private var selectedIndex = 0
    private var selectedPosition = 0
    private var g = 0
    /**
     * Unlike the other indices, which start at 0, this one starts at -1. colorIndex below also
     * starts at -1.
     */
    private var selectedIndex3 = -1

    private var currentTab = 0
    private var hasChanges = false
    private var hasPendingChange = false

    /**
     * The two load tasks are held separately, so one can be replaced without affecting the other.
     */
    private var backgroundTask: FirstLoadTask? = null
    private var backgroundTask2: SecondLoadTask? = null

    private var colorIndex: Int = -1

    private var templateDatabase: TemplateDatabase? = null
    private var typeface: Typeface? = null
    private var typefaces: Typefaces? = null
    private var displayImageOptions: DisplayOptions? = null
    private var bottomColorPalletList: BottomSheetBehavior<*>? = null

    private var imageFilterAdapter: FilterPresetAdapter? = null

    private var editHistory: EditHistory? = null
    private var colorPicker: ColorPicker? = null

    private var openMode = 0
    private var templateItem: TemplateItem? = null
    private var template: MyTemplate? = null

    private var bottomTabOpen = false
    private var currentColor: String? = null
    private var savedState: Parcelable? = null

    private var currentEditMode: FilterType = FilterType.NONE
    private var lastEditMode: FilterType = FilterType.NONE

    private var selectedFrameId: String? = null

    private var overlayId: String = ""

    /**
     * All result launchers are created while the activity is being constructed, because
     * registerForActivityResult must be called before the activity reaches STARTED. Registering
     * one later, for example inside a click handler, throws IllegalStateException. Each result
     * goes to the handler named in its lambda, not the one the field name suggests. For example,
     * colorResultLauncher delivers to onFontActivityResult. The activity is passed along so the
     * handler can read and update its state.
     */
    private val colorResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onFontActivityResult(this, result) }

    private val cameraLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onImageActivityResult(this, result) }

    private val fileLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onGradientActivityResult(this, result) }

    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onColorResult(this, result) }

    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onCropResultReplace(this, result) }

    private val backgroundPackageLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onCropResult(this, result) }

    /**
     * Unlike the other launchers, this handler receives only the result and not the activity.
     */
    private val emptyResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onEmptyActivityResult(result) }

    // Once storage access is granted, continue with the action that asked for it
    private val permissionRequester = MultiplePermissionsRequester(
        this,
        arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    ).k {
        // The picker mode is read when the grant arrives, so it must already be set before the
        // permission request starts. Modes other than 1, 2 and 3 fall through with no follow-up
        // action.
        when (getPickerMode(this)) {
            1 -> refreshFilterPanel(this)
            2 -> refreshFilterList(this)
            3 -> refreshToolbar(this)
        }
    }.m(StoragePermissionRationaleHandler).l(StoragePermissionDeniedHandler)

    companion object {
        // @JvmStatic lets Java callers use this as a static method on MainActivity. It returns
        // null until the template field has been assigned.
        @JvmStatic fun getTemplate(activity: MainActivity): MyTemplate? = activity.template
    }
}
