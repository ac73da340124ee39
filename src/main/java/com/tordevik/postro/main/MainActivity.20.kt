package com.tordevik.postro.main

import android.content.Intent
import android.graphics.RectF
import android.view.View
import android.widget.SeekBar
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearSnapHelper
import app.background.edit.BackgroundEffectEdit
import app.background.edit.BackgroundFilterEdit
import app.background.edit.BlurEdit
import app.binding.BlurBackgroundBinding
import app.binding.ColorPickerBinding
import app.binding.EditorBinding
import app.binding.RotateBinding
import app.binding.StickerEffectBinding
import app.binding.TextPropertyBinding
import app.bottomtab.BottomTabAdapter
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import listeners.SeekBarChangeListener
import listeners.SheetStateCallback
import app.shape.edit.ShapeSizeEdit
import app.text.edit.TextRectEdit
import app.text.edit.TextSpacingEdit
import app.util.FilterType
import app.util.hideView
import app.util.lerp
import app.util.showView
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButtonToggleGroup
import com.evrolix.mystickers.StickerItem
import com.evrolix.mystickers.TextSticker
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import editor.history.EditHistory
import editor.history.EditListener
import editor.history.EditType
import sticker.filter.StickerEventListener
import ui.filter.adapters.FilterPresetAdapter
import java.util.Locale

class MainActivity : AppCompatActivity(), ColorPickerAdapter.OnColorClickListener,
    BottomTabAdapter.ColorPickerListener, StickerEventListener, FilterPresetAdapter.OnPresetClickListener,
    MyRecyclerViewHorizontal.OnItemCenteredListener, PaletteAdapter.OnPaletteClickListener, EditListener {
    private lateinit var templateItem: TemplateItem
    private var currentEditMode: FilterType? = null

    private var selectedPosition: Int = 0
    private var stickerAdapter: ColorPickerAdapter? = null

    private var fontIndex: Int = 0
    private var pendingIndex: Int = 0
    private var selectedIndex2: Int = 0
    private var currentColor: String? = null
    private lateinit var bottomBrush: BottomSheetBehavior<*>
    private lateinit var bottomColorPicker: BottomSheetBehavior<*>
    private lateinit var bottomStickerEffect: BottomSheetBehavior<*>
    private lateinit var bottomRotate: BottomSheetBehavior<*>
    private var backgroundTask2: SecondLoadTask? = null
    private var templateDatabase: TemplateDatabase? = null

    private lateinit var undoManager: EditHistory
    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingRotate: RotateBinding
    private lateinit var bindingColorPicker: ColorPickerBinding
    private lateinit var bindingStickerEffect: StickerEffectBinding

    private val activityResultLauncher: ActivityResultLauncher<Intent>
    private val secondActivityResultLauncher: ActivityResultLauncher<Intent>

    private var selectedIndex: Int = 0

    override fun onTextDeleted(aTextView: TextSticker, index: Int) {
        // Remove the sticker first so that the edit and selection state that follow see the
        // sticker already gone.
        bindingEditing.drawView.removeItem(aTextView, false)
        refreshEditState()
        updateSelectionState()
    }

    override fun onStickerLocked(aImageArtwork: StickerItem, index: Boolean) {
        // A true flag closes open sheets before the bottom tab is switched.
        if (index) {
            hideOpenSheets()
        }
        // Sticker type 8 selects the graphics tab and type 4 the image tab. Any other type leaves
        // the current tab and only refreshes the tool controls.
        if (aImageArtwork.stickerType == 8) {
            bindingEditing.bottomNavigation.selectedItemId = com.paulomidia.R.id.menu_graphics
        } else if (aImageArtwork.stickerType == 4) {
            bindingEditing.bottomNavigation.selectedItemId = com.paulomidia.R.id.menu_image
        }
        updateToolControls(aImageArtwork)
    }

    override fun onBoundsChanged(
        timestamp: Long,
        oldwidth: Float,
        oldheight: Float,
        oldRect: RectF,
        newRect: RectF
    ) {
        // Stores the old width, height and rect alongside the new rect, so the entry holds the
        // size before and after the change.
        undoManager.recordAction(
            ShapeSizeEdit()
                .setTimestamp(timestamp)
                .setWidth(oldwidth)
                .setHeight(oldheight)
                .setOldRect(oldRect)
                .setNewRect(newRect)
                .setType(EditType.SHAPE_SIZE_WITH_ANGLE)
        )
        refreshEditState()
    }

    override fun onShapeFrameChanged(timestamp: Long, rect: RectF?): Unit {
        bindingEditing.drawView.setShapeFrame(timestamp, rect)
        refreshEditState()
        updateSelectionState()
    }

    override fun onOpacityChanged(timestamp: Long, opacity: Int): Unit {
        bindingEditing.drawView.setShapeOpacity(timestamp, opacity)
        refreshEditState()
        updateSelectionState()
    }

    /**
     * Only updates the rotate controls in ROTATION mode. scaleFactor is truncated for both the
     * label and the seek bar, so 37.8 shows as "37 °" with progress 37.
     */
    override fun onScale(scaleFactor: Float, rotationDegree: Float) {
        if (currentEditMode == FilterType.ROTATION) {
            bindingRotate.rotateTitle.text =
                java.lang.String.format(
                    Locale.ENGLISH,
                    "%d %s",
                    scaleFactor.toInt(),
                    Typography.degree
                )
            bindingRotate.rotateSeekBar.progress = scaleFactor.toInt()
        }
    }

    override fun onIndexChanged(index: Int) {
        // Only syncs the rotate controls while that sheet is fully expanded. In any other state
        // the index change is not shown.
        if (bottomRotate.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingRotate.rotateTitle.text = index.toString()
            bindingRotate.rotateSeekBar.progress = index
        }
    }

    /**
     * The parameter named timestamp is stored as the index and fps as the level. filter0 becomes
     * the filter name and filter the filter value.
     */
    override fun onTextEdited(timestamp: Int, fps: Int, filter0: String, filter: String) {

        undoManager.recordAction(
            BackgroundFilterEdit()
                .setType(EditType.BACKGROUND_FILTER)
                .setFilterName(
                    filter0
                )
                .setFilterValue(filter)
                .setIndex(timestamp)
                .setLevel(fps)
        )

        refreshEditState()
    }

    private var snapHelper: LinearSnapHelper? = null
    private var itemTouchHelper: ItemTouchHelper? = null

    private lateinit var bottomTextProperty: BottomSheetBehavior<*>
    private lateinit var bindingTextProperty: TextPropertyBinding

    private var typefaces: Typefaces? = null

    private lateinit var bottomBackgroundBlur: BottomSheetBehavior<*>
    private lateinit var bindingBackgroundColor: BlurBackgroundBinding

    /**
     * The sheet starts hidden. The toolbar is hidden while the sheet is expanded and shown again
     * once it is hidden. Other states leave the toolbar as it is.
     */
    private fun setupBackgroundBlur() {
        bottomBackgroundBlur = BottomSheetBehavior.from(bindingBackgroundColor.layoutBlurBackground)
        bottomBackgroundBlur.state = BottomSheetBehavior.STATE_HIDDEN
        bottomBackgroundBlur.addBottomSheetCallback(object : SheetStateCallback() {
            override fun onSheetStateChanged(view: View, state: Int) {
                super.onSheetStateChanged(view, state)
                when (state) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        hideView(bindingEditing.toolbar)
                        // The seek bar runs from 0 to 100 and is filled from blurProgress * 25,
                        // truncated toward zero. For example, blurProgress 1.5 gives 37.5, which
                        // becomes 37.
                        bindingBackgroundColor.seekBarBlurBackground.progress =
                            (bindingEditing.drawView.blurProgress * 25).toInt()
                    }

                    BottomSheetBehavior.STATE_HIDDEN -> {
                        showView(bindingEditing.toolbar)
                    }
                }
            }
        })
        bindingBackgroundColor.imageViewOkBlurBackground.setOnClickListener { view ->
            collapseBackgroundBlur(this, view)
        }
        // A clickable view consumes touches, so taps on the sheet do not fall through to the views
        // beneath it.
        bindingBackgroundColor.layoutBlurBackground.setClickable(true)
        bindingBackgroundColor.layoutBlurBackground.setFocusable(true)
        bindingBackgroundColor.seekBarBlurBackground.max = 100
        bindingBackgroundColor.seekBarBlurBackground.setOnSeekBarChangeListener(object : SeekBarChangeListener() {
            private var savedBlurProgress = 0
            private var savedBlur = 0f
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                super.onProgressChanged(seekBar, progress, fromUser)
                if (fromUser) {
                    // Only user drags apply blur. Setting progress from code, as the
                    // expanded-state callback does, still fires this listener with fromUser false,
                    // and that must not re-apply blur or change the drawing.
                    bindingEditing.drawView.setBlurRadius(lerp(seekBar.progress, 0f, 25f), false)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                super.onStartTrackingTouch(seekBar)
                // Snapshot the values before the drag so that one history entry can hold both ends
                // of the gesture.
                savedBlurProgress = (bindingEditing.drawView.blurProgress * 25).toInt()
                savedBlur = bindingEditing.drawView.blur
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                super.onStopTrackingTouch(seekBar)
                // One undo entry per drag, not one per progress tick. The start values come from
                // onStartTrackingTouch and the end values are read back from drawView.
                undoManager.recordAction(
                    BlurEdit()
                        .setType(EditType.BACKGROUND_BLUR)
                        .setStartProgress(savedBlurProgress)
                        .setStartBlur(savedBlur)
                        .setEndProgress((bindingEditing.drawView.blurProgress * 25).toInt())
                        .setEndBlur(bindingEditing.drawView.blur)
                )
                // This handler refreshes with refreshAfterSave, unlike the other history entries
                // in this class, which call refreshEditState.
                refreshAfterSave()
            }
        })
        bindingBackgroundColor.textViewBlurBackground.setText(getString(com.paulomidia.R.string.txt_background_blur))
    }

    /**
     * The companion has no activity instance, so each helper takes the activity as an explicit
     * argument.
     */
    private companion object {
        private fun collapseBackgroundBlur(self: MainActivity, view: View) {
            self.bottomBackgroundBlur.state = BottomSheetBehavior.STATE_HIDDEN
        }

        private fun onTextAlignmentChecked(
            self: MainActivity,
            group: MaterialButtonToggleGroup,
            checkedId: Int,
            isChecked: Boolean
        ) {
            // The toggle group also reports the previously checked button going unchecked.
            // Ignoring those events means only the newly checked button sets the alignment.
            if (isChecked) {
                when (checkedId) {
                    // Left maps to 1, right to 2 and center to 0. An id that matches none of the
                    // three leaves the alignment unchanged.
                    self.bindingTextProperty.alignLeftButton.id -> self.bindingEditing.drawView.setViewAlignment(
                        1
                    )

                    self.bindingTextProperty.alignRightButton.id -> self.bindingEditing.drawView.setViewAlignment(
                        2
                    )

                    self.bindingTextProperty.alignCenterButton.id -> self.bindingEditing.drawView.setViewAlignment(
                        0
                    )
                }
            }
        }
        private fun collapseTextProperty(self: MainActivity, view: View) {
            self.bottomTextProperty.state = BottomSheetBehavior.STATE_HIDDEN
        }

    }

    /**
     * Records start, end, spacing and scale for the curve under a single TEXT_CURVE entry, then
     * refreshes the edit state.
     */
    fun applyTextCurve(
        timestamp: Long,
        start: Int,
        spacing: Float,
        end: Int,
        scale: Float
    ) {
        undoManager.recordAction(
            TextSpacingEdit()
                .setTimestamp(timestamp)
                .setStart(start)
                .setEnd(end)
                .setSpacing(spacing)
                .setScale(scale)
                .setType(EditType.TEXT_CURVE)
        )
        refreshEditState()
    }

    override fun onCropChanged(
        timestamp: Long,
        oldx: Float,
        oldy: Float,
        x: Float,
        y: Float
    ) {
        // Old and new positions are stored as the first and second points of one
        // TEXT_ROTATED_WITH_SIZE entry.
        undoManager.recordAction(
            TextRectEdit().setTimestamp(timestamp).setX1(oldx).setY1(oldy).setX2(x)
                .setY2(y).setType(
                    EditType.TEXT_ROTATED_WITH_SIZE
                )
        )


        refreshEditState()
    }

    /**
     * Each effect comes as an enabled flag followed by its value. hue, hueTintColor,
     * hueSaturation, toneCurveEnabled, splitToningEnabled and sharpen come without a separate
     * pair. Grain carries three values.
     */
    fun applyBackgroundEffects(
        brightnessEnabled: Int,
        brightness: Int,
        contrastEnabled: Int,
        contrast: Int,
        saturationEnabled: Int,
        saturation: Int,
        structureEnabled: Int,
        structure: Int,
        highlightsEnabled: Int,
        highlights: Int,
        shadowsEnabled: Int,
        shadows: Int,
        whitesEnabled: Int,
        whites: Int,
        blacksEnabled: Int,
        blacks: Int,
        temperatureEnabled: Int,
        temperature: Int,
        tintEnabled: Int,
        tint: Int,
        hue: Int,
        hueTintColor: Int,
        hueSaturation: Int,
        pixelateEnabled: Int,
        pixelate: Int,
        toneCurveEnabled: Int,
        splitToningEnabled: Int,
        sharpen: Int,
        mosaicEnabled: Int,
        mosaic: Int,
        grainEnabled: Int,
        highlightsGrain: Int,
        shadowsGrain: Int,
        grainSize: Int
    ) {

        // Value numbers follow the parameter order, not the call order: value1 is
        // brightnessEnabled and value34 is grainSize. Keep the two lists in step when adding or
        // moving a parameter.
        undoManager.recordAction(
            BackgroundEffectEdit().setType(EditType.BACKGROUND_EFFECTS)
                .setValue18(temperature)
                .setValue19(tintEnabled)
                .setValue20(tint)
                .setValue21(
                    hue
                )
                .setValue22(hueTintColor)
                .setValue23(
                    hueSaturation
                )
                .setValue24(pixelateEnabled)
                .setValue25(
                    pixelate
                )
                .setValue26(
                    toneCurveEnabled
                )
                .setValue27(
                    splitToningEnabled
                )
                .setValue28(
                    sharpen
                )
                .setValue29(
                    mosaicEnabled
                )
                .setValue30(
                    mosaic
                )
                .setValue31(
                    grainEnabled
                )
                .setValue32(
                    highlightsGrain
                )
                .setValue33(
                    shadowsGrain
                )
                .setValue34(
                    grainSize
                )
                .setValue1(
                    brightnessEnabled
                )
                .setValue2(
                    brightness
                )
                .setValue3(
                    contrastEnabled
                )
                .setValue4(contrast)
                .setValue5(
                    saturationEnabled
                )
                .setValue6(
                    saturation
                )
                .setValue7(
                    structureEnabled
                )
                .setValue8(
                    structure
                )
                .setValue9(
                    highlightsEnabled
                )
                .setValue10(
                    highlights
                )
                .setValue11(
                    shadowsEnabled
                )
                .setValue12(
                    shadows
                )
                .setValue13(
                    whitesEnabled
                )
                .setValue14(
                    whites
                )
                .setValue15(
                    blacksEnabled
                )
                .setValue16(
                    blacks
                )
                .setValue17(
                    temperatureEnabled
                )
        )
        refreshEditState()
    }


}
