/*
 * Holds the editor activity's state: one bottom-sheet behavior per editing panel, the view binding
 * for each panel, an edit history, and the current template with its stored record. The class also
 * implements color list, color picker, palette, sticker, edit, centered-item and filter preset
 * listener interfaces, so one object can receive all of those callbacks. Only fields are declared
 * here. Every lateinit field must be assigned before its first read, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.tordevik.postro.main

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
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
import colorlist.ColorListAdapter
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import app.util.hideView
import app.util.showView
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrolix.mystickers.TextSticker
import com.lanrator.lib.constant.bean.template.MyTemplate
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import editor.history.EditHistory
import editor.history.EditListener
import listeners.SheetStateCallback
import sticker.filter.StickerEventListener
import ui.filter.adapters.FilterPresetAdapter

/**
 * Each interface in this list obliges the activity to supply that interface's callback methods, so
 * the activity itself can stand as the listener for those adapters and views.
 */
class MainActivity : AppCompatActivity(), ColorListAdapter.ColorPickerListener, ColorPickerAdapter.OnColorClickListener,
    StickerEventListener, EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener, PaletteAdapter.OnPaletteClickListener{

    /**
     * The type argument of each BottomSheetBehavior is the class of the sheet's root view, so a
     * panel whose root is a RelativeLayout needs a RelativeLayout-typed field.
     */
    private lateinit var bottomColorList: BottomSheetBehavior<RelativeLayout>
    private lateinit var bottomFont: BottomSheetBehavior<LinearLayout>
    private lateinit var bottomLayer: BottomSheetBehavior<RelativeLayout>
    private lateinit var bottomRotate: BottomSheetBehavior<ConstraintLayout>
    private lateinit var bottomStickerBlur: BottomSheetBehavior<ConstraintLayout>
    private lateinit var bottomBackgroundBlur: BottomSheetBehavior<ConstraintLayout>
    private lateinit var bottomSeekBarLetterSpacingSheet: BottomSheetBehavior<ConstraintLayout>
    private lateinit var bottomMoveItem: BottomSheetBehavior<ConstraintLayout>
    private lateinit var bottomShapeStroke: BottomSheetBehavior<RelativeLayout>
    private lateinit var bottomSeekBarCurve: BottomSheetBehavior<RelativeLayout>
    /**
     * Star projection lets this field hold a behavior for any view type, unlike the fixed types of
     * the other sheets, but it also gives up typed access to that sheet's view.
     */
    private lateinit var bottomTextProperty: BottomSheetBehavior<*>
    private lateinit var bottomErase: BottomSheetBehavior<RelativeLayout>
    private lateinit var bottomImageOverlay: BottomSheetBehavior<RelativeLayout>
    private lateinit var bottomStickerFilter: BottomSheetBehavior<RelativeLayout>
    private lateinit var bottomBackgroundEffect: BottomSheetBehavior<RelativeLayout>
    private lateinit var bottomImageFilter: BottomSheetBehavior<RelativeLayout>
    /**
     * Starts at -1, which no zero-based list position can equal, so a check against it can tell
     * that nothing has been selected yet.
     */
    private var selectedIndex = -1
    private lateinit var bindingEditing: EditorBinding
    /**
     * Unlike selectedIndex, this starts at 0, which is itself a valid first position.
     */
    private var selectedIndex2 = 0
    private lateinit var bindingBottomColorList: ColorListBinding
    private lateinit var bindingBottomFont: FontStoreBinding
    /**
     * Nullable rather than lateinit, so every read needs a null check or safe call, and null is a
     * legal value here.
     */
    private var templateDatabase: TemplateDatabase? = null
    private lateinit var bindingColorPallet: ColorPalletBinding
    private lateinit var bindingBlur: BlurSeekbarBinding
    private lateinit var bindingBackgroundColor: BlurBackgroundBinding
    private lateinit var bindingFilter: FilterListBinding
    private lateinit var bindingTextCurve: SeekbarCurveBinding
    /**
     * An edit history object, kept lateinit like the bindings, so it must be assigned before any
     * undo or redo step reads it.
     */
    private lateinit var undoManager: EditHistory
    private lateinit var bindingTextSpacing: LetterSpacingBinding
    private lateinit var bindingMove: MoveControlBinding
    /**
     * Both template fields start as null and stay nullable, so code that uses them must handle the
     * case where no template is loaded.
     */
    private var template: MyTemplate? = null
    private lateinit var bindingRotate: RotateBinding
    private var templateItem: TemplateItem? = null
    private lateinit var bindingShapeBorder: ShapeBorderBinding
    private lateinit var bindingTextProperty: TextPropertyBinding
    private lateinit var bindingErase: EraseToolBinding
    private lateinit var bindingStickerEffect: StickerEffectBinding
    private lateinit var bindingImageOverlay: ImageOverlayBinding
    private lateinit var bindingBackgroundEffect: BackgroundEffectBinding
    private lateinit var bindingColorPickerNew: ColorPickerBinding
    /**
     * The picker sheet is typed by ConstraintLayout and the palette list below by RelativeLayout,
     * so their root views must be those classes.
     */
    private lateinit var bottomColorPicker: BottomSheetBehavior<ConstraintLayout>
    private lateinit var bottomColorPalletList: BottomSheetBehavior<RelativeLayout>

}
