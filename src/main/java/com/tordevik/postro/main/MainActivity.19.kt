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
 * The activity itself is the listener for the color, palette, sticker, edit history, centred item
 * and filter preset callbacks, so those adapters and views report straight back here.
 */
class MainActivity : AppCompatActivity(), ColorListAdapter.ColorPickerListener, ColorPickerAdapter.OnColorClickListener,
    StickerEventListener, EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener, PaletteAdapter.OnPaletteClickListener{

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
    private lateinit var bottomTextProperty: BottomSheetBehavior<*>
    private lateinit var bottomErase: BottomSheetBehavior<RelativeLayout>
    private lateinit var bottomImageOverlay: BottomSheetBehavior<RelativeLayout>
    private lateinit var bottomStickerFilter: BottomSheetBehavior<RelativeLayout>
    private lateinit var bottomBackgroundEffect: BottomSheetBehavior<RelativeLayout>
    private lateinit var bottomImageFilter: BottomSheetBehavior<RelativeLayout>
    private var selectedIndex = -1
    private lateinit var bindingEditing: EditorBinding
    private var selectedIndex2 = 0
    private lateinit var bindingBottomColorList: ColorListBinding
    private var currentPosition = 0
    private lateinit var bindingBottomFont: FontStoreBinding
    private var templateDatabase: TemplateDatabase? = null
    private lateinit var bindingColorPallet: ColorPalletBinding
    private lateinit var bindingBlur: BlurSeekbarBinding
    private lateinit var bindingBackgroundColor: BlurBackgroundBinding
    private lateinit var bindingFilter: FilterListBinding
    private lateinit var bindingTextCurve: SeekbarCurveBinding
    private lateinit var undoManager: EditHistory
    private lateinit var bindingTextSpacing: LetterSpacingBinding
    private lateinit var bindingMove: MoveControlBinding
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
    private lateinit var bottomColorPicker: BottomSheetBehavior<ConstraintLayout>
    private lateinit var bottomColorPalletList: BottomSheetBehavior<RelativeLayout>

    // Closes the first expanded bottom sheet; returns true when none was open.
    private fun dismissOpenSheet(): Boolean {
        // Sheets are checked in this fixed order, and only the first expanded one is closed per
        // call. If two were expanded at once, a second call would close the next one.
        if (bottomLayer.state == BottomSheetBehavior.STATE_EXPANDED) {
            // The layer sheet is not closed through an OK control. Instead it clears the selected
            // sticker on the draw view and hides itself with state 5, STATE_HIDDEN.
            bindingEditing.drawView.setHandlingSticker(null)
            bottomLayer.setState(5)
            return false
        }
        // The other sheets are closed by clicking their own OK control, so the same commit and
        // hide logic runs as when the user taps it.
        if (bottomImageFilter.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingFilter.okFilter.performClick()
            return false
        }
        if (bottomImageOverlay.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingImageOverlay.imageOverlayOk.performClick()
            return false
        }
        if (bottomStickerFilter.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingStickerEffect.imageViewOkStickerEffect.performClick()
            return false
        }
        if (bottomBackgroundEffect.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingBackgroundEffect.imageViewOkBackgroundEffect.performClick()
            return false
        }
        if (bottomBackgroundBlur.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingBackgroundColor.imageViewOkBlurBackground.performClick()
            return false
        }
        if (bottomErase.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingErase.okErase.performClick()
            return false
        }
        if (bottomTextProperty.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingTextProperty.okImageView.performClick()
            return false
        }
        if (bottomSeekBarCurve.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingTextCurve.okSeekbarCurveImage.performClick()
            return false
        } else if (bottomRotate.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingRotate.okImage.performClick()
            return false
        } else if (bottomFont.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingBottomFont.okFont.performClick()
            return false
        } else if (bottomColorPicker.state == BottomSheetBehavior.STATE_EXPANDED) {
            // The color picker is closed through its back control rather than an OK control.
            bindingColorPickerNew.colorPickerBack.performClick()
            return false
        } else if (bottomColorList.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingBottomColorList.imageViewOkColor.performClick()
            return false
        } else if (bottomColorPalletList.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingColorPallet.imageViewOkColorPallet.performClick()
            return false
        } else if (bottomStickerBlur.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingBlur.imageViewOkBlurSeekbar.performClick()
            return false
        } else if (bottomSeekBarLetterSpacingSheet.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingTextSpacing.okSeekbarLetterSpacing.performClick()
            return false
        } else if (bottomMoveItem.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingMove.okImage.performClick()
            return false
        } else if (bottomShapeStroke.state != BottomSheetBehavior.STATE_EXPANDED) {
            return true
        } else {
            // After the shape border click, control falls through to the final return false.
            bindingShapeBorder.shapeBorderImage.performClick()
        }
        return false
    }

    private fun setupTextProperty() {
        // from() throws unless this layout's parent is a CoordinatorLayout and the layout has a
        // BottomSheetBehavior set.
        bottomTextProperty = BottomSheetBehavior.from(bindingTextProperty.linearTextProperty)
        // A clickable, focusable root consumes touches, so taps on the sheet do not reach the
        // views beneath it.
        bindingTextProperty.linearTextProperty.isClickable = true
        bindingTextProperty.linearTextProperty.isFocusable = true
        // The sheet starts hidden (5 is STATE_HIDDEN).
        bottomTextProperty.state = 5
        bottomTextProperty.addBottomSheetCallback(object : SheetStateCallback() {
            override fun onSheetStateChanged(view: View, newState: Int) {
                // The base callback runs first on every state change, before the toolbar handling
                // below.
                super.onSheetStateChanged(view, newState)
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    hideView(bindingEditing.toolbar)
                    // When this sheet expands, a non-null handling sticker must be a TextSticker
                    // or the cast throws. With no sticker selected, nothing is forwarded.
                    val sticker = bindingEditing.drawView.getHandlingSticker() as TextSticker?
                    if (sticker != null) {
                        forwardTextEdit(sticker)
                    }
                } else if (newState == 5) {
                    showView(bindingEditing.toolbar)
                }
            }
        })
        // dismissOpenSheet clicks this same control, so both ways of closing the sheet go through
        // collapseTextProperty.
        bindingTextProperty.okImageView.setOnClickListener { view ->
            collapseTextProperty(
                view
            )
        }
        // Toggle group listeners fire on both check and uncheck, so the handler receives isChecked
        // for each change and must tell the two apart.
        bindingTextProperty.alignmentButtonGroup.addOnButtonCheckedListener { group, checkedId, isChecked ->
            onTextAlignmentChecked(
                group,
                checkedId,
                isChecked
            )
        }
        bindingTextProperty.capsButtonGroup.addOnButtonCheckedListener { group, checkedId, isChecked ->
            onCapsChecked(
                group,
                checkedId,
                isChecked
            )
        }
    }
}
