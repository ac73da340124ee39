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

class MainActivity : AppCompatActivity(),
    ColorPicker.ColorPickerListener,
    ColorPickerAdapter.OnColorClickListener,
    StickerEventListener,
    EditListener, MyRecyclerViewHorizontal.ItemListener,
    FilterPresetAdapter.OnPresetClickListener,
    PaletteAdapter.OnPaletteClickListener {
    private lateinit var bindingEditing: EditorBinding

    private lateinit var appTypefaces: Typefaces

    // Bottom sheets and their bindings
    private lateinit var bottomLayer: BottomSheetBehavior<View>
    private lateinit var bottomTextProperty: BottomSheetBehavior<View>
    private lateinit var bindingTextProperty: TextPropertyBinding
    private lateinit var bottomBackgroundBlur: BottomSheetBehavior<View>
    private lateinit var bindingBackgroundColor: BlurBackgroundBinding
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
    private lateinit var bindingBottomFont: FontStoreBinding
    private lateinit var bottomStickerFilter: BottomSheetBehavior<View>
    private lateinit var bindingStickerEffect: StickerEffectBinding
    private lateinit var bottomColorList: BottomSheetBehavior<View>
    private lateinit var bindingImageOverlay: ImageOverlayBinding
    private lateinit var colorAdapter: ColorPickerAdapter
    private lateinit var bottomImageOverlay: BottomSheetBehavior<View>
    private lateinit var bottomFont: BottomSheetBehavior<View>
    private lateinit var bindingShapeBorder: ShapeBorderBinding
    private lateinit var bottomShapeStroke: BottomSheetBehavior<View>
    private lateinit var bindingBackgroundEffect: BackgroundEffectBinding
    private lateinit var bottomBackgroundEffect: BottomSheetBehavior<View>

    // Drawing
    private var currentTemplate: MyTemplate? = null
    /**
     * Assigned only when loadTemplateFunction runs with a template present; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var templateFolderPath: String

    private var editingIndex = 0

    // Confirms the first expanded bottom sheet; returns true when no sheet was expanded.
    private fun setLayerSheetOpen(isLayer: Boolean = false): Boolean {
        if (bottomLayer.state == BottomSheetBehavior.STATE_EXPANDED) {
            // With isLayer true an expanded layer sheet is left as it is, and no other sheet is
            // checked.
            if (!isLayer) {
                // The handling sticker is cleared before the sheet is hidden, so nothing stays
                // selected once the layer sheet closes.
                bindingEditing.aDrawView.setHandlingSticker(null)
                bottomLayer.state = BottomSheetBehavior.STATE_HIDDEN
            }
        } else if (bottomImageFilter.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingFilter.okFilter.performClick()
        else if (bottomImageOverlay.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingImageOverlay.imageOverlayOk.performClick()
        else if (bottomStickerFilter.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingStickerEffect.imageViewOkStickerEffect.performClick()
        else if (bottomBackgroundEffect.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingBackgroundEffect.imageViewOkBackgroundEffect.performClick()
        else if (bottomBackgroundBlur.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingBackgroundColor.imageViewOkBlurBackground.performClick()
        else if (bottomErase.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingErase.okErase.performClick()
        else if (bottomTextProperty.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingTextProperty.okImageView.performClick()
        else if (bottomSeekBarCurve.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingTextCurve.okSeekbarCurveImage.performClick()
        else if (bottomRotate.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingRotate.okImage.performClick()
        else if (bottomFont.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingBottomFont.okFont.performClick()
        else if (bottomColorPicker.state == BottomSheetBehavior.STATE_EXPANDED)
            // The color picker sheet has no OK control here, so it is closed through its back
            // control instead.
            bindingColorPickerNew.colorPickerBack.performClick()
        else if (bottomColorList.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingBottomColorList.imageViewOkColor.performClick()
        else if (bottomColorPalletList.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingColorPallet.imageViewOkColorPallet.performClick()
        else if (bottomStickerBlur.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingBlur.imageViewOkBlurSeekbar.performClick()
        else if (bottomSeekBarLetterSpacingSheet.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingTextSpacing.okSeekbarLetterSpacing.performClick()
        else if (bottomMoveItem.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingMove.okImage.performClick()
        else if (bottomShapeStroke.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingShapeBorder.shapeBorderImage.performClick()
        else
            return true
        // False means some sheet was expanded, including the case where isLayer left the layer
        // sheet open and nothing was done.
        return false
    }

    private fun loadTemplateFunction() {
        // The progress bar and the watermark state are updated even when there is no template.
        bindingEditing.progressBarTemplateLoading.visibility = View.GONE
        bindingEditing.aDrawView.setWatermarkRemoved(
            AdsHelper.billingState.isPurchased()
        )
        // A local copy lets the mutable currentTemplate be smart-cast to non-null.
        val template = currentTemplate
        if (template != null) {
            // The trailing slash lets file names be appended to this path directly.
            templateFolderPath =
                StorageManager.getMyCreationDirectory(applicationContext) + template.folderName + "/"
            bindingEditing.aDrawView.setTemplateDirectory(templateFolderPath)
            loadBackground(
                false,
                template.backgroundType.toInt(),
                template.backgroundParent,
                template.backgroundImage,
                false
            )
        }
    }

    private fun addTemplateColors() {
        if (currentTemplate != null) {
            // Items may be null as well as empty, and both cases add no items or colors.
            if (currentTemplate!!.templateItems != null) {
                if (currentTemplate!!.templateItems.size > 0) {
                    // Float division, e.g. 1080 / 540 gives 2.0. While editingIndex is still 0 the
                    // scale is 0, and a previewWidth of 0 gives Infinity or NaN rather than an
                    // exception.
                    val scaleX =
                        editingIndex.toFloat() / currentTemplate!!.previewWidth.toFloat()
                    bindingEditing.aDrawView.addTemplateItems(
                        currentTemplate!!.templateItems, appTypefaces, scaleX
                    ).forEach {
                        // Every value returned by addTemplateItems is handed to colorAdapter under
                        // 3.
                        colorAdapter.addColorIfAbsent(
                            3,
                            it
                        )
                    }
                }
            }
        }
    }


}
