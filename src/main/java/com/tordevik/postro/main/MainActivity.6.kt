/*
 * Declares an activity that acts as the callback target for color, palette, preset, sticker,
 * edit-history and list-centering events, and keeps the state those callbacks share. That state
 * covers view bindings and bottom-sheet behaviors for its panels, their adapters, result
 * launchers, a permission requester, an edit history and template data. The lateinit members must
 * be assigned before first use, while the nullable members start as null and the counters as 0.
 */
package com.tordevik.postro.main

import android.content.Intent
import android.view.View
import android.widget.SeekBar
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import app.binding.ColorPalletBinding
import app.binding.EditorBinding
import app.binding.EraseToolBinding
import app.binding.FilterListBinding
import app.binding.ImageOverlayBinding
import app.binding.RotateBinding
import app.binding.SeekbarCurveBinding
import app.binding.TextPropertyBinding
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import options.DisplayOptions
import listeners.SeekBarChangeListener
import listeners.SheetStateCallback
import tab.BottomTabAdapter
import app.util.RecyclerScrollUtil
import app.util.hideView
import app.util.showView
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrolix.mystickers.ATextCurve
import com.evrolix.mystickers.StickerItem
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import com.zipoapps.permissions.MultiplePermissionsRequester
import sticker.filter.StickerEventListener
import editor.history.EditHistory
import editor.history.EditListener
import editor.history.EditType
import undo.Action
import ui.filter.adapters.FilterPresetAdapter
import shapes.ui.ShapeBorderAdapter

class MainActivity : AppCompatActivity(), BottomTabAdapter.ColorPickerListener,
    ColorPickerAdapter.OnColorClickListener,
    StickerEventListener, EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener,
    PaletteAdapter.OnPaletteClickListener {

    /**
     * Nullable and initially null, unlike the lateinit members, so reading it needs a null check
     * rather than an earlier assignment.
     */
    private var displayImageOptions: DisplayOptions? = null

    private var currentTab = 0
    private var pendingIndex = 0
    private var overlayId: String? = null

    private lateinit var bindingColorPallet: ColorPalletBinding
    /**
     * Star-projected, so the behavior can drive any sheet view; its state is set as an Int and
     * needs no knowledge of the view type.
     */
    private lateinit var bottomColorList: BottomSheetBehavior<*>
    private lateinit var colorAdapter: ColorPickerAdapter
    private lateinit var colorPalletAdapter: PaletteAdapter
    private lateinit var bindingTextCurve: SeekbarCurveBinding
    private lateinit var bottomSeekBarCurve: BottomSheetBehavior<*>
    private lateinit var bindingErase: EraseToolBinding
    private lateinit var bottomErase: BottomSheetBehavior<*>

    private var currentColor: String? = null

    private var selectedPosition = 0

    private lateinit var bindingImageOverlay: ImageOverlayBinding
    private lateinit var bindingRotate: RotateBinding
    private var selectedIndex2 = 0

    private lateinit var bindingEditing: EditorBinding
    private lateinit var bottomImageFilter: BottomSheetBehavior<*>
    private var selectedIndex = 0

    private var fontIndex = 0
    private lateinit var permissionRequester: MultiplePermissionsRequester
    private lateinit var bindingBottomColorList: FilterListBinding
    private lateinit var bindingTextProperty: TextPropertyBinding
    /**
     * Registration through registerForActivityResult must happen before the activity reaches
     * STARTED, or AndroidX throws an IllegalStateException.
     */
    private  lateinit var colorResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var cameraLauncher: ActivityResultLauncher<Intent>

    private var backgroundTask: FirstLoadTask? = null
    /**
     * Being lateinit, a read before assignment throws UninitializedPropertyAccessException rather
     * than returning null.
     */
    private lateinit var undoManager: EditHistory
    private var templateFolderPath: String? = null

    /**
     * Both template references start null, so callers must handle the case where no database or
     * template has been set.
     */
    private var templateDatabase: TemplateDatabase? = null
    private var templateItem: TemplateItem? = null
    private var hasChanges = false
    private var backgroundTask2: SecondLoadTask? = null

    companion object {

    }

}
