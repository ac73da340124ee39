package com.tordevik.postro.main

import android.app.Activity
import android.graphics.Typeface
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import app.binding.BlurBackgroundBinding
import app.binding.BlurSeekbarBinding
import binding.BottomFontBinding
import app.binding.ColorListBinding
import app.binding.EditorBinding
import app.binding.EraseToolBinding
import app.binding.FilterListBinding
import app.binding.ImageOverlayBinding
import app.binding.MoveControlBinding
import app.binding.RotateBinding
import app.binding.StickerEffectBinding
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrolix.mystickers.StickerItem
import com.lanrator.lib.constant.views.ImageViewContinueTouch
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import ui.filter.adapters.AdjustmentAdapter
import ui.filter.adapters.FilterPresetAdapter
import fonts.FontAdapter
import app.graphics.adapters.OverlayAdapter
import editor.history.EditListener
import imageloader.DisplayOptions
import je.m_2
import listeners.SheetStateCallback
import sticker.filter.StickerEventListener
import tabs.BottomTabAdapter
import app.util.FilterType
import app.util.hideView
import app.util.scrollToPosition
import app.util.setSeekBarMaxAndAnimate
import app.util.showView
import java.util.Locale

class MainActivity : AppCompatActivity(), BottomTabAdapter.ColorPickerListener, ColorPickerAdapter.OnColorClickListener,
    StickerEventListener, EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener, PaletteAdapter.OnPaletteClickListener {

    private var mainBottomSheet: BottomSheetBehavior<*>? = null
    private lateinit var colorAdapter: ColorPickerAdapter
    private lateinit var fontAdapter: FontAdapter
    private lateinit var bottomMoveItem: BottomSheetBehavior<*>
    private lateinit var graphicsOverlayAdapter: OverlayAdapter
    private lateinit var bottomStickerFilter: BottomSheetBehavior<*>
    private lateinit var effectsStickerAdapter: AdjustmentAdapter
    private lateinit var imageFilterAdapter: FilterPresetAdapter
    private lateinit var bottomImageFilter: BottomSheetBehavior<*>
    private var selectedIndex = 0
    private lateinit var bindingEditing: EditorBinding
    private var selectedIndex2 = 0
    private var selectedPosition = 0
    private lateinit var bindingBottomColorList: ColorListBinding
    private var fontIndex = 0
    private lateinit var bindingBottomFont: BottomFontBinding
    private lateinit var templateDatabase: TemplateDatabase
    private lateinit var displayImageOptions: DisplayOptions
    private lateinit var bindingBlur: BlurSeekbarBinding
    private var typeface: Typeface? = null
    private lateinit var bindingBlurBackground: BlurBackgroundBinding
    private lateinit var bindingFilter: FilterListBinding
    private lateinit var bindingMove: MoveControlBinding
    private lateinit var bindingRotate: RotateBinding
    private var templateItem: TemplateItem? = null
    private lateinit var bindingErase: EraseToolBinding
    private lateinit var bindingStickerEffect: StickerEffectBinding
    private lateinit var bindingImageOverlay: ImageOverlayBinding
    private var savedState: Parcelable? = null
    private var currentTab = 0
    /**
     * A value of -1 means no row came back from the image picker.
     */
    private var colorIndex = -1
    private lateinit var currentEditMode: FilterType
    private var overlayId: String? = null

    private fun onFontActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        val data = result.data ?: return
        val fontName = if (data.hasExtra("param_font_name")) {
            data.getStringExtra("param_font_name")
        } else null

        // When "is_changed" is present, the font list is reapplied even if the name is null, and
        // the name lookup below is skipped.
        if (data.hasExtra("is_changed")) {
            FontApplyTask(fontName).execute()
        } else if (fontName != null) {
            val positions = fontAdapter.findFontPosition(fontName)
            // findFontPosition returns a pair of indices where a negative value means not found.
            // In that case nothing is scrolled or applied.
            if (positions[0] < 0 || positions[1] < 0) return
            val fontList = bindingBottomFont.recyclerViewFont
            scrollFontListTo(fontList, positions[0], positions[1])
            applyFont(positions[0], positions[1])
        }
    }

    private fun containsColorIgnoreCase(color: String): Boolean {
        val iterator = colorAdapter.list.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next().lowercase(Locale.ROOT)
            val lowercase = color.lowercase(Locale.ROOT)
            // Both sides are lowercased with Locale.ROOT, so the match does not depend on the
            // device locale. An empty colour list returns false.
            if (m_2.J(item, lowercase, false, 2, null)) {
                return true
            }
        }
        return false
    }

    private fun setupMoveBottomSheet() {
        // A clickable, focusable sheet consumes touches, so they do not reach views beneath it.
        bindingMove.layoutMove.isClickable = true
        bindingMove.layoutMove.isFocusable = true
        // from() requires layoutMove to carry a BottomSheetBehavior in a CoordinatorLayout, and
        // throws otherwise.
        bottomMoveItem = BottomSheetBehavior.from(bindingMove.layoutMove)
        // 5 = hidden, 3 = expanded
        bottomMoveItem.state = 5
        bottomMoveItem.addBottomSheetCallback(object : SheetStateCallback() {
            override fun onSheetStateChanged(bottomSheet: View, newState: Int) {
                super.onSheetStateChanged(bottomSheet, newState)
                // Only the expanded and hidden states change the toolbar. Dragging, settling and
                // collapsed leave it as it was, so it stays hidden until the sheet is fully
                // hidden.
                if (newState == 3) {
                    hideView(bindingEditing.toolbar)
                } else if (newState == 5) {
                    showView(bindingEditing.toolbar)
                }
            }
        })
        bindingMove.moveCenterButton.setViewLongTouch(object : ImageViewContinueTouch.ViewLongTouchListener {
            override fun onPixelChange(offset: Float) {
                setColorPalletVisible(true)
                setColorPalletVisible(true)
                // The centre button sends code 5 and is set up through setViewLongTouch. The edge
                // buttons send codes 1 to 4 and use configureLongTouch(true, ...).
                bindingEditing.drawView.moveSelectedItem(offset, 5)
            }
        })
        bindingMove.moveLeftButton.configureLongTouch(true, object : ImageViewContinueTouch.ViewLongTouchListener {
            override fun onPixelChange(offset: Float) {
                setColorPalletVisible(true)
                setColorPalletVisible(true)
                bindingEditing.drawView.moveSelectedItem(offset, 1)
            }
        })
        bindingMove.moveRightButton.configureLongTouch(true, object : ImageViewContinueTouch.ViewLongTouchListener {
            override fun onPixelChange(offset: Float) {
                setColorPalletVisible(true)
                setColorPalletVisible(true)
                bindingEditing.drawView.moveSelectedItem(offset, 2)
            }
        })
        bindingMove.moveTopButton.configureLongTouch(true, object : ImageViewContinueTouch.ViewLongTouchListener {
            override fun onPixelChange(offset: Float) {
                setColorPalletVisible(true)
                setColorPalletVisible(true)
                bindingEditing.drawView.moveSelectedItem(offset, 3)
            }
        })
        bindingMove.moveBottomButton.configureLongTouch(true, object : ImageViewContinueTouch.ViewLongTouchListener {
            override fun onPixelChange(offset: Float) {
                setColorPalletVisible(true)
                setColorPalletVisible(true)
                bindingEditing.drawView.moveSelectedItem(offset, 4)
            }
        })
        bindingMove.okImage.setOnClickListener {
            // Hiding the sheet fires the callback above, which shows the toolbar again.
            bottomMoveItem.state = 5
        }
    }

    private fun onGradientActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        val data = result.data ?: return
        if (data.hasExtra("gradient")) {
            // If "gradient_type" is absent, it defaults to 10.
            val gradientType = data.getIntExtra("gradient_type", 10)
            // getStringExtra gives null when the value is not a String, and the !! then throws.
            val stringExtra = data.getStringExtra("gradient")!!
            applyTemplateSize(true, gradientType, "", stringExtra, true)
        }
    }

    private fun onImageActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        val data = result.data ?: return
        if (data.hasExtra("image_path")) {
            colorIndex = data.getIntExtra("row", -1)
            if (data.hasExtra("list_parcelable_state")) {
                // Without this extra, the previously saved list state is kept.
                savedState = data.getParcelableExtra("list_parcelable_state")
            }
            ImageCopyTask().execute(data.getStringExtra("image_path"))
        } else {
            // With no image path, both the list state and the row are cleared, so a later result
            // cannot restore a stale position.
            savedState = null
            colorIndex = -1
        }
    }

    private fun updateToolControls(sticker: StickerItem?) {
        if (sticker == null) return
        // currentEditMode is lateinit, so reaching this before it is assigned throws. A null
        // sticker returns earlier and leaves every control untouched.
        when (currentEditMode) {
            FilterType.COLORTOOL -> {
                // With no adapter attached, nothing is synced, not even opacity.
                if (bindingBottomColorList.recyclerViewColorList.adapter != null) {
                    // A negative colorPosition means no palette entry is selected. Opacity is
                    // still synced.
                    if (sticker.colorPosition >= 0) {
                        val list = bindingBottomColorList.recyclerViewColorList
                        scrollToPosition(list, sticker.colorPosition)
                        colorAdapter.selectPosition(sticker.colorPosition)
                    }
                    bindingBottomColorList.seekbarOpacity.progress = sticker.opacity
                }
            }
            FilterType.FILTERTOOL -> {
                // The preset previews are built from a 100x100 copy of the sticker.
                imageFilterAdapter.setSourceBitmap(sticker.filterPosition, sticker.createScaledOverlay(100, 100))
                val list3 = bindingFilter.recyclerViewFilterList
                scrollToPosition(list3, sticker.filterPosition)
            }
            FilterType.ERASETOOL -> {
                // The key is built from the mode, for example eraseMode 2 gives "erase_2".
                updateEraseSelection("erase_${sticker.eraseMode}")
            }
            FilterType.ADJUSTEFFECTTOOL -> {
                // The controls sync only while the effect sheet is expanded.
                if (bottomStickerFilter.state == 3) {
                    // The adjustment is picked by sticker.zOrder, so that value must be a valid
                    // index into getAdjustments() or the lookup throws.
                    val adjustment = effectsStickerAdapter.getAdjustments()[sticker.zOrder]
                    // The colour seekbar appears only for COLORIZE. Every other adjustment uses
                    // the centre-point bar.
                    bindingStickerEffect.seekBarStickerColorProgress.visibility = if (adjustment == FilterType.COLORIZE) View.VISIBLE else View.GONE
                    val seekbarProgress = bindingStickerEffect.seekBarStickerEffectProgress
                    seekbarProgress.setCenterPointBar(adjustment != FilterType.COLORIZE)
                    // The listener is replaced each time, so seek changes go to the adjustment
                    // currently shown.
                    seekbarProgress.setOnSeekBarChangeListener(EffectSeekListener(adjustment))
                    when (adjustment) {
                        FilterType.BRIGHTNESS -> setSeekBarMaxAndAnimate(seekbarProgress, 100, sticker.brightness)
                        FilterType.SEPIA -> setSeekBarMaxAndAnimate(seekbarProgress, 100, sticker.sepia)
                        FilterType.CONSTRAST -> setSeekBarMaxAndAnimate(seekbarProgress, 100, sticker.contrast)
                        FilterType.TEMPERATURE -> setSeekBarMaxAndAnimate(seekbarProgress, 100, sticker.temperature)
                        FilterType.SATURATION -> setSeekBarMaxAndAnimate(seekbarProgress, 100, sticker.saturation)
                        FilterType.VIGNETTE -> setSeekBarMaxAndAnimate(seekbarProgress, 100, sticker.vignette)
                        FilterType.EXPOSURE -> setSeekBarMaxAndAnimate(seekbarProgress, 100, sticker.exposure)
                        FilterType.COLORIZE -> {
                            setSeekBarMaxAndAnimate(seekbarProgress, 100, sticker.colorizeIntensity)
                            bindingStickerEffect.seekBarStickerColorProgress.setInitProgress(sticker.colorizeColor)
                        }
                        else -> {}
                    }
                }
            }
            FilterType.GRAPHICSOVERLAYTOOL -> {
                overlayId = sticker.overlayPath
                currentTab = sticker.overlayPosition
                val list2 = bindingImageOverlay.recyclerViewImageOverlayList
                scrollToPosition(list2, sticker.overlayPosition)
                graphicsOverlayAdapter.selectOverlay(sticker.overlayPosition)
            }
            FilterType.BLURTOOL -> {
                // The blur radius is capped at 25, while the effect adjustments use 100.
                setSeekBarMaxAndAnimate(bindingBlur.seekbarBlur, 25, sticker.blurRadius)
            }
            FilterType.ROTATETOOL -> {
                // toInt truncates the angle and Locale.ENGLISH fixes the digits, so 45.7 shows as
                // "45 °".
                bindingRotate.rotateTitle.text = String.format(Locale.ENGLISH, "%d %s", sticker.rotationAngle.toInt(), Typography.degree)
                bindingRotate.rotateSeekBar.progress = sticker.rotationAngle.toInt()
            }
            else -> {}
        }
    }

}
