/*
 * Holds the state of the main editing activity: view bindings and bottom sheet behaviors for each
 * tool panel (text, move, rotate, filter, curve, spacing, blur, erase, colors, fonts, overlay,
 * shape border, background effect), plus typefaces, a template folder path and an editing index.
 * Nearly all fields are lateinit, so each must be assigned before its first read. The activity
 * also implements several listener interfaces, so it can act as the callback target for pickers,
 * adapters, sticker events and edit history.
 */
package com.tordevik.postro.main

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ads.AdsHelper
import app.binding.BackgroundEffectBinding
import app.binding.BlurBackgroundBinding
import app.binding.BlurSeekbarBinding
import app.binding.ColorListBinding
import app.binding.ColorPalletBinding
import app.binding.ColorPickerBinding
import app.binding.EditorBinding
import app.binding.EraseToolBinding
import app.binding.FilterListBinding
import app.binding.FontStoreBinding
import app.binding.ImageOverlayBinding
import app.binding.LetterSpacingBinding
import app.binding.MoveControlBinding
import app.binding.RotateBinding
import app.binding.SeekbarCurveBinding
import app.binding.ShapeBorderBinding
import app.binding.StickerEffectBinding
import app.binding.TextPropertyBinding
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lanrator.lib.constant.app.StorageManager
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.bean.template.MyTemplate
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import ui.filter.adapters.FilterPresetAdapter
import editor.history.EditListener
import picker.ColorPicker
import sticker.filter.StickerEventListener

/**
 * Because the activity implements all of these interfaces itself, any component that takes one of
 * these listeners can be given this activity directly, without a separate callback object.
 */
class MainActivity : AppCompatActivity(),
    ColorPicker.ColorPickerListener,
    ColorPickerAdapter.OnColorClickListener,
    StickerEventListener,
    EditListener, MyRecyclerViewHorizontal.ItemListener,
    FilterPresetAdapter.OnPresetClickListener,
    PaletteAdapter.OnPaletteClickListener {
    /**
     * Reading this or any other lateinit field before it is assigned throws
     * UninitializedPropertyAccessException, so assignment must come before any listener callback
     * touches it.
     */
    private lateinit var bindingEditing: EditorBinding

    private lateinit var appTypefaces: Typefaces

    // Bottom sheets and their bindings
    private lateinit var bottomLayer: BottomSheetBehavior<View>
    /**
     * Each BottomSheetBehavior<View> holds the expand and collapse state of one panel, and the
     * binding next to it gives access to that panel's views.
     */
    private lateinit var bottomTextProperty: BottomSheetBehavior<View>
    private lateinit var bindingTextProperty: TextPropertyBinding
    private lateinit var bottomBackgroundBlur: BottomSheetBehavior<View>
    private lateinit var bindingMove: MoveControlBinding
    private lateinit var bottomMoveItem: BottomSheetBehavior<View>
    private lateinit var bindingRotate: RotateBinding
    private lateinit var bottomRotate: BottomSheetBehavior<View>
    private lateinit var bindingFilter: FilterListBinding
    private lateinit var bottomImageFilter: BottomSheetBehavior<View>
    private lateinit var bindingTextCurve: SeekbarCurveBinding
    private lateinit var bottomSeekBarCurve: BottomSheetBehavior<View>
    private lateinit var bindingTextSpacing: LetterSpacingBinding
    private lateinit var bottomSeekBarLetterSpacingSheet: BottomSheetBehavior<View>
    private lateinit var bindingBlur: BlurSeekbarBinding
    private lateinit var bottomStickerBlur: BottomSheetBehavior<View>
    private lateinit var bindingErase: EraseToolBinding
    private lateinit var bottomErase: BottomSheetBehavior<View>
    private lateinit var bindingColorPallet: ColorPalletBinding
    private lateinit var bottomColorPalletList: BottomSheetBehavior<View>
    private lateinit var bindingColorPickerNew: ColorPickerBinding
    private lateinit var bottomColorPicker: BottomSheetBehavior<View>
    private lateinit var bindingBottomColorList: ColorListBinding
    /**
     * The behavior for this font binding is bottomFont, declared further down, because the pairs
     * are not always adjacent.
     */
    private lateinit var bindingBottomFont: FontStoreBinding
    private lateinit var bottomStickerFilter: BottomSheetBehavior<View>
    private lateinit var bindingStickerEffect: StickerEffectBinding
    private lateinit var bottomColorList: BottomSheetBehavior<View>
    private lateinit var bindingImageOverlay: ImageOverlayBinding
    /**
     * The activity implements this adapter's OnColorClickListener, so color taps come back into
     * this class.
     */
    private lateinit var colorAdapter: ColorPickerAdapter
    private lateinit var bottomImageOverlay: BottomSheetBehavior<View>
    private lateinit var bottomFont: BottomSheetBehavior<View>
    private lateinit var bindingShapeBorder: ShapeBorderBinding
    private lateinit var bottomShapeStroke: BottomSheetBehavior<View>
    private lateinit var bindingBackgroundEffect: BackgroundEffectBinding
    private lateinit var bottomBackgroundEffect: BottomSheetBehavior<View>

    /**
     * Lateinit String, so it has no default path, and reading it before assignment throws.
     */
    private lateinit var templateFolderPath: String

    /**
     * Unlike the lateinit fields, this starts at 0 and can be read before anything assigns it.
     */
    private var editingIndex = 0

}
