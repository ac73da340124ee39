package com.tordevik.postro.main

import android.app.Dialog
import android.content.DialogInterface
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.graphics.Typeface
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import app.binding.BackgroundEffectBinding
import app.binding.BlurSeekbarBinding
import app.binding.ColorListBinding
import app.binding.ColorPalletBinding
import app.binding.DownloadLoadingBinding
import app.binding.EditorBinding
import app.binding.FontStoreBinding
import app.binding.RotateBinding
import app.binding.StickerEffectBinding
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import app.util.FilterType
import app.util.fitSizeWithin
import app.util.getScreenSize
import app.util.isTablet
import app.util.prepare
import app.util.setSeekBarMaxAndAnimate
import com.tordevik.postro.room.TemplateDatabase
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.paulomidia.R
import com.evrolix.mystickers.ABitmapArtwork
import com.evrolix.mystickers.Sticker
import com.lanrator.lib.constant.bean.template.MyTemplate
import com.lanrator.lib.constant.views.SeekBarCentered
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import com.yalantis.ucrop.UCrop
import java.io.File
import drawing.DrawViewListener
import ui.filter.adapters.AdjustmentAdapter
import ui.filter.adapters.BackgroundAdapter
import ui.filter.adapters.FilterPresetAdapter
import stickers.StickersOnDrawEventListener
import tabs.BottomTabAdapter

class MainActivity : AppCompatActivity(), BottomTabAdapter.ColorPickerListener, ColorPickerAdapter.OnColorClickListener,
    StickersOnDrawEventListener, DrawViewListener, MyRecyclerViewHorizontal.OnItemCenteredListener, FilterPresetAdapter.OnPresetClickListener, PaletteAdapter.OnPaletteClickListener {

    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingRotate: RotateBinding
    private lateinit var bindingBlur: BlurSeekbarBinding
    private lateinit var bindingColorPallet: ColorPalletBinding
    private lateinit var bindingBottomColorList: ColorListBinding
    private lateinit var bindingBottomFont: FontStoreBinding
    private lateinit var bindingStickerEffect: StickerEffectBinding
    private lateinit var bindingBackgroundEffect: BackgroundEffectBinding
    private lateinit var bindingDownload: DownloadLoadingBinding

    private lateinit var effectsBackgroundAdapter: BackgroundAdapter
    private lateinit var effectsStickerAdapter: AdjustmentAdapter

    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var displayImageOptions: o8.c_2? = null
    private var typeface: Typeface? = null
    private var bottomImageFilter: BottomSheetBehavior<*>? = null
    private var templateDatabase: TemplateDatabase? = null
    private var template: MyTemplate? = null

    private var selectedIndex = -1
    private var selectedIndex2 = -1

    private var selectedPosition = -1

    private var editingIndex = -1
    private var fontIndex = -1

    private fun initLoading() {
        bindingDownload.loading.visibility = View.GONE
        // The loading panel takes 85% of the screen width on tablets and 65% otherwise; on a 1080
        // px wide phone that is 702 px.
        bindingDownload.loadingChild.layoutParams.width =
            (getScreenSize(this)[0] * if(isTablet(this)== true) 0.85F else  0.65F).toInt()
        bindingDownload.textViewLoading.text = getString(R.string.txt_loading)
        bindingDownload.cancelDownload.setOnClickListener { this.onDownloadButtonClick(it) }
    }

    private fun initViews() {
        setupEditingView()
        setupBottomMenu()
        setupFontBottomSheet()
        setupColorPicker()
        setupColorListPanel()
        setupColorPalletPanel()
        setupBlurPanel()
        setupTextSpacingControls()
        setupRotateSheet()
        setupMoveBottomSheet()
        setupShapeBorder()
        setupTextCurveSheet()
        setupAlignmentSheet()
        setupEraseSheet()
        setupStickerEffect()
        setupBackgroundEffectSheet()
        setupBackgroundBlur()
        setupImageOverlay()
        setupImageFilterSheet()
    }

    private fun saveTemplateImage(uri: Uri, replace: Boolean) {
        val rect = File(uri.toString())
        // The save target size is the template's image size converted to Int. Unlike
        // applyTemplateSize, nothing catches the exception thrown when template is null.
        o8.d_2.l().q(
            uri.toString(), p8.e(
                template!!.imageWidth.toInt(), template!!.imageHeight.toInt()
            ), BitmapSaveListener(replace, this, rect)
        )
    }

    /**
     * Returning true marks the tapped item as selected. Reselection below goes to the same tab
     * handler, so tapping the current tab runs the handler again.
     */
    private fun handleMenuItemSelected(item: MenuItem): Boolean {
        selectMenuTab(item.itemId)
        return true
    }

    private fun handleMenuItemReselected(item: MenuItem) {
        selectMenuTab(item.itemId)
    }

    private fun hideKeyboardAndDismiss(dialogTextSelection: Dialog, view: View) {
        // window!! throws if the dialog has no window. The soft input is set to hidden before the
        // dialog is dismissed.
        dialogTextSelection.window!!.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
        dialogTextSelection.dismiss()
    }

    /**
     * This sets the same hidden soft-input mode as hideKeyboardAndDismiss, but leaves the dialog
     * open.
     */
    private fun showKeyboardOnDialogShow(dialogTextSelection: Dialog, di: DialogInterface) {
        dialogTextSelection.window!!.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
    }

    private fun applyBackgroundEffect(i: Int) {
        bindingEditing.drawView.setEffectSeekBarPosition(i)

        // i must be a valid index into the adapter's filter list. The same index has already been
        // given to the draw view above.
        val filter = effectsBackgroundAdapter.getFilters()[i]
        // The listener is replaced on every selection, so bar movements drive only the filter
        // chosen last.
        bindingBackgroundEffect.seekBarBackgroundEffectProgress
            .setOnSeekBarChangeListener(SeekBarListener(filter))

        val centerBar: SeekBarCentered = bindingBackgroundEffect.seekBarBackgroundEffectProgress
        // Every filter except colorize uses a centered bar. Colorize also shows the second bar,
        // which holds its color.
        centerBar.setCenterPointBar(filter != FilterType.BACKGROUND_COLORIZE)

        bindingBackgroundEffect.seekBarBackgroundColorEffectProgress.visibility =
            if (filter == FilterType.BACKGROUND_COLORIZE) View.VISIBLE else View.GONE

        // Each known filter sets the bar's max to 100 and animates it to the draw view's stored
        // value, so the bar resumes where that effect was left. Any other filter leaves the bar as
        // it was.
        when (filter) {
            FilterType.BACKGROUND_SATURATION ->
                setSeekBarMaxAndAnimate(
                    bindingBackgroundEffect.seekBarBackgroundEffectProgress, 100,
                    bindingEditing.drawView.getSaturationProgress()
                )

            FilterType.BACKGROUND_BRIGHTNESS ->
                setSeekBarMaxAndAnimate(
                    bindingBackgroundEffect.seekBarBackgroundEffectProgress, 100,
                    bindingEditing.drawView.getBrightnessProgress()
                )

            FilterType.BACKGROUND_CONTRAST ->
                setSeekBarMaxAndAnimate(
                    bindingBackgroundEffect.seekBarBackgroundEffectProgress, 100,
                    bindingEditing.drawView.getContrastProgress()
                )

            FilterType.BACKGROUND_EXPOSURE ->
                setSeekBarMaxAndAnimate(
                    bindingBackgroundEffect.seekBarBackgroundEffectProgress, 100,
                    bindingEditing.drawView.getExposureProgress()
                )

            FilterType.BACKGROUND_HUE ->
                setSeekBarMaxAndAnimate(
                    bindingBackgroundEffect.seekBarBackgroundEffectProgress, 100,
                    bindingEditing.drawView.getHueProgress()
                )

            FilterType.BACKGROUND_TEMPERATURE ->
                setSeekBarMaxAndAnimate(
                    bindingBackgroundEffect.seekBarBackgroundEffectProgress, 100,
                    bindingEditing.drawView.getTemperatureProgress()
                )

            FilterType.BACKGROUND_X_PROGRESS ->
                setSeekBarMaxAndAnimate(
                    bindingBackgroundEffect.seekBarBackgroundEffectProgress, 100,
                    bindingEditing.drawView.getXProcessProgress()
                )

            FilterType.BACKGROUND_COLORIZE -> {
                setSeekBarMaxAndAnimate(
                    bindingBackgroundEffect.seekBarBackgroundEffectProgress, 100,
                    bindingEditing.drawView.getColorizeIntensityProgress()
                )
                // Colorize keeps two values: intensity goes on the main bar and color goes on the
                // second bar.
                bindingBackgroundEffect.seekBarBackgroundColorEffectProgress.setInitProgress(
                    bindingEditing.drawView.getColorizeProgress()
                )
            }

            else -> {
            }
        }
    }

    private fun onFilterViewClick(view: View) = handleViewClick(view)

    private fun onCropResult(result: ActivityResult) {
        val data = result.data
        // Only a successful crop that returns data is loaded. A canceled crop or one without an
        // output URI does nothing.
        if (result.resultCode == RESULT_OK && data != null) {
            UCrop.getOutput(data)?.let { ImagePickTask().execute(it) }
        }
    }

    // Fits the template size into the available area and applies it
    private fun applyTemplateSize(
        setting: Boolean, width: Int, text: String, color: String, replace: Boolean
    ) {
        try {
            // When setting is true and both image dimensions are present, the image size is
            // fitted; otherwise the template's own size is. A null template throws here and the
            // catch below swallows it, so editingIndex and fontIndex keep their old values and
            // nothing is applied.
            val c: DoubleArray = if (setting && template!!.imageWidth != null && template!!.imageHeight != null)
                fitSizeWithin(
                    doubleArrayOf(template!!.imageWidth.toDouble(), template!!.imageHeight.toDouble()),
                    selectedIndex,
                    selectedPosition
                )

            else fitSizeWithin(
                doubleArrayOf(template!!.templateWidth.toDouble(), template!!.templateHeight.toDouble()),
                selectedIndex, selectedPosition
            )
            // The fitted values are truncated toward zero before use, so 412.7 by 733.2 becomes
            // 412 by 733.
            editingIndex = c[0].toInt()
            fontIndex = c[1].toInt()
            applyTemplate(editingIndex, fontIndex, width, text, color, replace)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onTextViewClick(view: View) = handleViewClick(view)

    private fun onCropResultReplace(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            if (data != null) {
                // prepare runs on the result before the output URI is read. The replace flag comes
                // from the same result intent.
                prepare(data)
                UCrop.getOutput(data)?.let { saveTemplateImage(it, UCrop.isReplaceImage(data)) }
            }
        }
    }

    private fun applyStickerEffect(i: Int) {
        // This returns without changes when no sticker is selected or the selected one is not an
        // ABitmapArtwork. Only those carry the adjustment values read below.
        val sticker: Sticker = bindingEditing.drawView.getHandlingSticker() ?: return
        if (sticker !is ABitmapArtwork) return
        sticker.setZOrder(i)
        val filter = effectsStickerAdapter.getAdjustments()[i]

        // The color bar is visible only for colorize, and the centered style is used for every
        // other adjustment, matching the background panel.
        bindingStickerEffect.seekBarStickerColorProgress.visibility =
            if (filter == FilterType.COLORIZE) View.VISIBLE else View.GONE
        bindingStickerEffect.seekBarStickerEffectProgress.setCenterPointBar(filter != FilterType.COLORIZE)
        // The listener is swapped on each selection, so the bar edits only the newly chosen
        // adjustment.
        bindingStickerEffect.seekBarStickerEffectProgress.setOnSeekBarChangeListener(
            EffectSeekListener(filter)
        )

        // As with the background, each bar starts from the sticker's stored value for that
        // adjustment, with a max of 100.
        when (filter) {
            FilterType.SATURATION ->
                setSeekBarMaxAndAnimate(
                    bindingStickerEffect.seekBarStickerEffectProgress,
                    100, sticker.getSaturationProgress()
                )

            FilterType.BRIGHTNESS -> setSeekBarMaxAndAnimate(
                bindingStickerEffect.seekBarStickerEffectProgress, 100,
                sticker.getBrightnessProgress()
            )

            FilterType.CONTRAST -> setSeekBarMaxAndAnimate(
                bindingStickerEffect.seekBarStickerEffectProgress, 100,
                sticker.getContrastProgress()
            )

            FilterType.EXPOSURE -> setSeekBarMaxAndAnimate(
                bindingStickerEffect.seekBarStickerEffectProgress, 100,
                sticker.getExposureProgress()
            )

            FilterType.TEMPERATURE -> setSeekBarMaxAndAnimate(
                bindingStickerEffect.seekBarStickerEffectProgress, 100,
                sticker.getTemperatureProgress()
            )

            FilterType.X_PROGRESS -> setSeekBarMaxAndAnimate(
                bindingStickerEffect.seekBarStickerEffectProgress, 100,
                sticker.getXProcessProgress()
            )

            FilterType.HUE -> setSeekBarMaxAndAnimate(
                bindingStickerEffect.seekBarStickerEffectProgress, 100,
                sticker.getHueProgress()
            )

            FilterType.COLORIZE -> {
                setSeekBarMaxAndAnimate(
                    bindingStickerEffect.seekBarStickerEffectProgress, 100,
                    sticker.getColorizeIntensityProgress()
                )
                bindingStickerEffect.seekBarStickerColorProgress.setInitProgress(sticker.getColorizeProgress())
            }

            else -> {
            }
        }
    }

    private fun onMenuViewClick(view: View) = handleViewClick(view)
}
