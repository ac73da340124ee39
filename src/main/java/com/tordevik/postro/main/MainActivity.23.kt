/*
 * Holds the state of an editor screen: one view binding per panel (layers, colors, text
 * properties, fonts, blur, filters, erase and more), an edit history, the current template with
 * its folder path, and several selection indices. The class implements listener interfaces for the
 * bottom tab color picker, color and palette adapters, sticker events, edit history, a horizontal
 * recycler that reports centered items and filter presets. Those components can therefore call
 * back into this one activity, and its callbacks read and write the same fields.
 */
package com.tordevik.postro.main

import adapter.BottomTabAdapter
import app.ads.AdsHelper
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import color.ColorEdit
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import com.tordevik.postro.room.TemplateDatabase
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrolix.mystickers.ShapeSticker
import com.evrolix.mystickers.StickerItem
import com.evrolix.mystickers.TextSticker
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.bean.template.MyTemplate
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import app.binding.ActivityMainBinding
import app.binding.BackgroundEffectBinding
import app.binding.BlurBackgroundBinding
import app.binding.BlurSeekbarBinding
import app.binding.ColorListBinding
import app.binding.ColorPalletBinding
import app.binding.ColorPickerBinding
import databinding.DownloadDialogBinding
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
import display.DisplayOptions
import ui.filter.adapters.FilterPresetAdapter
import editor.history.EditHistory
import editor.history.EditListener
import editor.history.EditType
import shape.ShapeBorderColorEdit
import shape.ShapeBorderStyleEdit
import shape.ShapeFrameEdit
import sticker.filter.StickerEventListener
import app.text.edit.TextAlignmentEdit
import app.text.edit.TextAlignmentOffsetEdit
import app.text.edit.TextBoundsEdit
import app.text.edit.TextPositionEdit
import app.util.FilterType
import app.util.ToastUtils
import app.util.animateSeekBarProgress

/**
 * Because the activity itself is each listener, callbacks from the tab adapter, stickers,
 * palettes, presets and the edit history all land on one object and act on the shared fields below
 * rather than on separate handler objects.
 */
class MainActivity : AppCompatActivity(),
    BottomTabAdapter.ColorPickerListener,
    ColorPickerAdapter.OnColorClickListener,
    StickerEventListener,
    EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener,
    PaletteAdapter.OnPaletteClickListener {

    /**
     * Every lateinit binding here has no value until it is assigned, and reading one earlier
     * throws UninitializedPropertyAccessException, so a panel's binding must be set before any
     * code touches it.
     */
    private lateinit var binding: ActivityMainBinding
    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingDownload: DownloadDialogBinding
    private lateinit var bindingLayer: LayerBinding
    private lateinit var bindingBottomColorList: ColorListBinding
    private lateinit var bindingMove: MoveControlBinding
    private lateinit var bindingRotate: RotateBinding
    private lateinit var bindingTextProperty: TextPropertyBinding

    private lateinit var bindingStickerEffect: StickerEffectBinding
    private lateinit var bindingImageOverlay: ImageOverlayBinding
    private lateinit var alignBinding: BackgroundEffectBinding
    private lateinit var bindingColorPickerNew: ColorPickerBinding
    private lateinit var bindingShapeBorder: ShapeBorderBinding
    private lateinit var bindingBottomFont: FontStoreBinding
    private lateinit var bindingErase: EraseToolBinding

    private lateinit var bindingTextCurve: SeekbarCurveBinding
    private lateinit var bindingTextSpacing: LetterSpacingBinding

    private lateinit var bindingColorPallet: ColorPalletBinding
    private lateinit var bindingBlur: BlurSeekbarBinding
    private lateinit var backgroundBinding: BlurBackgroundBinding
    private lateinit var bindingFilter: FilterListBinding

    /**
     * The nullable fields from here on start as null and stay null until assigned, so each use
     * needs a safe call or a null check.
     */
    private var displayImageOptions: DisplayOptions? = null
    /**
     * Unlike the other helper objects in this group, the edit history is lateinit rather than
     * nullable, so it must be assigned before first use or access throws.
     */
    private lateinit var undoManager: EditHistory
    private var bottomImageFilter: BottomSheetBehavior<*>? = null
    private var templateDatabase: TemplateDatabase? = null
    private var backgroundTask: SaveTask? = null
    private var typeface: Typeface? = null
    private var savedState: Parcelable? = null
    private var currentEditMode: FilterType? = null
    private var bottomTabAdapter: BottomTabAdapter? = null
    private var template: MyTemplate? = null
    /**
     * Starts at position 0, the first tab.
     */
    private var currentTab = 0
    /**
     * Both change flags start false and become true only when some code sets them.
     */
    private var hasPendingChange = false
    private var templateFolderPath: String? = null
    private var hasChanges = false
    /**
     * Starts at -1, which is never a valid list position, while the other selection indices start
     * at 0, so code reading it must not treat its initial value as a selected item.
     */
    private var selectedIndex3 = -1
    private var selectedIndex2 = 0
    private var pendingIndex = 0
    private var selectedIndex = 0
    /**
     * Stays null until assigned, like the single typeface field above, so lookups need a null
     * check.
     */
    private var typefaces: Typefaces? = null

}
