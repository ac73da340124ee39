package com.tordevik.postro.main

import adapter.ColorListAdapter
import adapter.ImageFilterAdapter
import android.graphics.Color
import android.graphics.RectF
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import background.LogBuilder
import binding.BackgroundBinding
import app.binding.ColorListBinding
import app.binding.ColorPickerBinding
import app.binding.EditorBinding
import app.binding.FilterListBinding
import app.binding.LayerBinding
import app.binding.LetterSpacingBinding
import app.binding.ShapeBorderBinding
import binding.TextShadowBinding
import binding.TextStyleBinding
import bottomtab.BottomTabAdapter
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.paulomidia.R
import com.evrolix.mystickers.AShapeView
import com.evrolix.mystickers.StickerItem
import com.evrolix.mystickers.TextSticker
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import editor.ColorLevels
import sticker.filter.StickerEventListener
import editor.history.EditHistory
import editor.history.EditListener
import editor.history.EditType
import shape.ShapeDeleteEdit
import template.TemplateManager
import app.text.edit.AddStickerTextEdit
import app.text.edit.AddTextEdit
import app.text.edit.TextColorEdit
import app.text.edit.TextContentEdit
import transform.MoveEdit
import util.ColorConverter
import app.util.FilterType
import app.util.RecyclerScrollUtil
import app.util.animateSeekBarProgress

/**
 * Editor screen that receives sticker, colour, filter and palette callbacks. Most handlers push
 * the change into drawView, then call refreshEditState and setLayerSheetOpen, in that order.
 */
class MainActivity : AppCompatActivity(), BottomTabAdapter.ColorPickerListener,
    ColorPickerAdapter.OnColorClickListener,
    StickerEventListener, EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener,
    ImageFilterAdapter.OnPresetClickListener, PaletteAdapter.OnPaletteClickListener {

    private lateinit var bottomLayer: BottomSheetBehavior<*>
    private lateinit var bottomFilter: BottomSheetBehavior<*>
    private lateinit var bottomColorList: BottomSheetBehavior<*>
    private lateinit var templateManager: TemplateManager
    private lateinit var bottomTextSpacing: BottomSheetBehavior<*>
    private lateinit var colorListAdapter: ColorListAdapter
    private lateinit var bottomShapeBorder: BottomSheetBehavior<*>
    private lateinit var imageFilterAdapter: ImageFilterAdapter
    private lateinit var bottomBackground: BottomSheetBehavior<*>
    private var editorWidth = 0
    private lateinit var bindingEditing: EditorBinding
    private var editorHeight = 0
    private lateinit var bindingLayer: LayerBinding
    private var selectedMenuId = 0
    private lateinit var bindingBottomColorList: ColorListBinding
    private lateinit var bindingFilter: FilterListBinding
    private var isTemplateLoaded = false
    private lateinit var undoManager: EditHistory
    private lateinit var bindingTextSpacing: LetterSpacingBinding
    private lateinit var bindingTextStyle: TextStyleBinding
    private lateinit var bindingShapeBorder: ShapeBorderBinding
    private lateinit var bindingTextShadow: TextShadowBinding
    private lateinit var bindingBackground: BackgroundBinding
    private lateinit var bindingColorPickerNew: ColorPickerBinding
    private var selectedColorPosition = 0
    private lateinit var bottomColorPicker: BottomSheetBehavior<*>
    private var lineSpacing = 0
    private var currentEditMode: FilterType? = null
    private lateinit var selectedColorHex: String

    override fun onImageOverlayChanged(id: Long, uri: Int, bmp: String?) {
        bindingEditing.drawView.updateImageOverlay(id, uri, bmp)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onStickerCreated(
        x: Int,
        y: Int,
        text: String?,
        hint: String?,
        oldBackground: String?,
        newBackground: String?,
        oldWidth: Int,
        oldHeight: Int,
        newWidth: Int,
        newHeight: Int
    ) {
        // The loading indicator is hidden as soon as the sticker exists, before history is
        // recorded.
        bindingEditing.progressBarTemplateLoading.visibility = View.GONE
        // A separate LogBuilder with the same fields is built for logging, so the logged instance
        // is not the one stored in history.
        Log.d("_TAG_", LogBuilder()
            .withType(EditType.BACKGROUND_IMAGE)
            .withX(x)
            .withY(y)
            .withText(text)
            .withHint(hint)
            .withOldBackground(oldBackground)
            .withNewBackground(newBackground)
            .withOldWidth(oldWidth)
            .withNewWidth(newWidth)
            .withOldHeight(oldHeight)
            .withNewHeight(newHeight).toString())

        // Only records history; drawView is not touched here.
        undoManager.recordAction(LogBuilder()
            .withType(EditType.BACKGROUND_IMAGE)
            .withX(x)
            .withY(y)
            .withText(text)
            .withHint(hint)
            .withOldBackground(oldBackground)
            .withNewBackground(newBackground)
            .withOldWidth(oldWidth)
            .withNewWidth(newWidth)
            .withOldHeight(oldHeight)
            .withNewHeight(newHeight))
        refreshEditState()
    }

    override fun onPositionChanged(x: Float, y: Float, id: Long) {
        bindingEditing.drawView.updatePosition(x, y, id)
        refreshEditState()
        setLayerSheetOpen()

    }

    override fun onPresetClicked(pos: Int, filterString: String) {
        // The list scrolls to the clicked preset in every mode. A filter is applied only in
        // BACKGROUND_FILTER or GRAPHICS_FILTER mode.
        RecyclerScrollUtil.scrollToPosition(bindingFilter.recyclerViewFilterList, pos)
        if(currentEditMode == FilterType.BACKGROUND_FILTER){
            bindingEditing.drawView.applyBackgroundFilter(pos, filterString, true)
        }
        else if(currentEditMode == FilterType.GRAPHICS_FILTER){
            bindingEditing.drawView.applyGraphicsFilter(pos, filterString, true)
        }
    }

    override fun onTextColorChanged(id: Long, hex: String?) {
        bindingEditing.drawView.updateTextColor(id, hex)
        refreshEditState()
        setLayerSheetOpen()

    }

    override fun onShapeBorderStyleChanged(id: Long, style: Int) {
        bindingEditing.drawView.updateShapeBorderStyle(id, style)
        refreshEditState()
        setLayerSheetOpen()
    }

    fun setSelectedColorHex(hex: String) {
        this.selectedColorHex = hex
    }

    override fun onItemAdded(aTextView: TextSticker, index: Int) {
        // Only records the addition with its index and sticker id; the sticker is not added to
        // drawView here.
        undoManager.recordAction( AddTextEdit().setSticker(aTextView).withIndex(index)
            .withId(aTextView.stickerId)
            .withType(EditType.ADD_TEXT)
        )
        refreshEditState()
    }

    fun setLineSpacing(spacing: Int) {
        this.lineSpacing = spacing
    }

    override fun onShapeBorderOpacityChanged(id: Long, opacity: Int) {
        bindingEditing.drawView.updateShapeBorderOpacity(id, opacity)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onShapeApplied(
        shape: AShapeView?,
        index: Int
    ) {
        bindingEditing.drawView.applyShape(shape, index)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onBackgroundImageChanged(position: Int, parent: String, background: String, width: Int, height: Int) {
        applyTemplate(width, height, position, parent, background, false)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onMatrixChanged(
        id: Long,
        downValues: FloatArray,
        moveValues: FloatArray
    ) {
        // Records the down and move matrix values for undo; drawView is not updated here.
        undoManager.recordAction(MoveEdit().withId(id).setDownValues(downValues).setMoveValues(moveValues).withType(EditType.MOVED))
        refreshEditState()
    }


    override fun onItemRemoved(textView: TextSticker, index: Int) {
        // The empty-list placeholder is only refreshed while the layer sheet is expanded. When
        // collapsed it keeps its last visibility.
        if (bottomLayer.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingLayer.noItemLayout.visibility =
                if (bindingEditing.drawView.stickerList.size == 0) View.VISIBLE else View.GONE
        }
        // The filter adapter's source bitmap is cleared after a removal.
        imageFilterAdapter.setSourceBitmap(0, null)
        undoManager.recordAction(AddStickerTextEdit().setSticker(textView).withIndex(index)
            .withId(textView.stickerId)
            .withType(EditType.DELETE_TEXT)
        )
        refreshEditState()
        // Passes the current expanded state, so an open layer sheet stays open and a closed one
        // stays closed.
        setLayerSheetOpen(bottomLayer.state == BottomSheetBehavior.STATE_EXPANDED)
    }

    override fun onTextRotated(angle: Float, id: Long) {
        bindingEditing.drawView.updateRotation(angle, id)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onElementSelected(shape: AShapeView?, index: Int) {
        if (bottomLayer.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingLayer.noItemLayout.visibility =
                if (bindingEditing.drawView.stickerList.size == 0) View.VISIBLE else View.GONE
        }
        imageFilterAdapter.setSourceBitmap(0, null)
        undoManager.recordAction(ShapeDeleteEdit().setShape(shape).withIndex(index)
            .withId(shape!!.stickerId)
            .withType(EditType.DELETE_SHAPE)
        )
        refreshEditState()
        setLayerSheetOpen(bottomLayer.state == BottomSheetBehavior.STATE_EXPANDED)

    }

    override fun onElementLocked(aShapeView: AShapeView, closeLayer: Boolean) {
        if(closeLayer){
            // The layer sheet is closed first when asked, then the bottom navigation switches to
            // the shape menu and the sliders are synced to the locked shape.
            dismissLayerSheet()
        }
        bindingEditing.bottomNavigation.selectedItemId = R.id.menu_shape
        updateEditorSliders(aShapeView)
    }

    override fun onTextFrameSizeChanged(size: Float, id: Long) {
        bindingEditing.drawView.updateTextFrameSize(size, id)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onShapeDeleted(shape: AShapeView?, index: Int) {
        // The shape is removed from drawView with false as the second argument; nothing is
        // recorded in history here.
        bindingEditing.drawView.deleteShape(shape, false)
        refreshEditState()
        setLayerSheetOpen()

    }


    override fun onTextChanged(id: Long, colorName: String?, colorHex: String?) {
        // Only records the colour name and hex in history.
        undoManager.recordAction(TextColorEdit().withId(id)
            .setColorName(colorName)
            .setColorHex(colorHex)
            .withType(EditType.TEXT_COLOR_PALLET))
        refreshEditState()
    }

    override fun onItemSelected(textSticker: TextSticker?) {
        setLayerSheetOpen()
        // textSticker must be non-null; the layer sheet call above has already run when a null
        // throws.
        openTextEditor(textSticker!!)
    }

    override fun onColorClicked(color: String, position: Int) {
        RecyclerScrollUtil.scrollToPosition(bindingBottomColorList.recyclerViewColorList, position)
        if (position != 0) {
            if (position != 2) {
                // Sampling from the canvas is stopped before a preset colour is applied.
                bindingEditing.drawView.stopColorPicking()
                // The mode is read once. Presets only act in COLOR and SHAPE_BORDER_COLOR modes;
                // in any other mode a click only scrolls the list and stops sampling.
                val mode = currentEditMode
                if (mode == FilterType.COLOR) {
                    if (position == 1) {
                        // Position 1 uses fixed saturation and brightness of 50 instead of levels
                        // taken from the hex.
                        bindingEditing.drawView.setStickerColor(color, Color.parseColor(color), position, 0, 50, 0, 50, true)
                    } else {
                        // Other preset positions take saturation and brightness from the hex
                        // through ColorLevels.
                        bindingEditing.drawView.setStickerColor(
                            color, Color.parseColor(color), position, 0,
                            ColorLevels.saturation(color), 0, ColorLevels.brightness(color), true
                        )
                    }
                } else if (mode == FilterType.SHAPE_BORDER_COLOR) {
                    if (bindingEditing.drawView.handlingSticker != null) {
                        if (bindingEditing.drawView.handlingSticker is AShapeView) {
                            // A border colour only shows once the shape has a width and a style
                            if ((bindingEditing.drawView.handlingSticker as AShapeView).borderWidth == 0.0f) {
                                // The seekbar and the view are both set to 20 so the slider
                                // matches the width that is applied.
                                bindingShapeBorder.seekbarBorderWidth.progress = 20
                                bindingEditing.drawView.setShapeBorderWidth(20)
                            }
                            if ((bindingEditing.drawView.handlingSticker as AShapeView).borderStyle == 0) {
                                // Style 0 is replaced by 1 so the new colour has a drawn border to
                                // show on.
                                bindingEditing.drawView.setShapeBorderStyle(1)
                            }
                        }
                    }
                    bindingEditing.drawView.setShapeBorderColor(color, position)
                }
            } else {
                // Position 2 reuses the colour sampled from the canvas bitmap
                if (bindingEditing.drawView.hasBitmapColor()) {
                    onFileSaved(bindingEditing.drawView.bitmapColorHex)
                }
            }
        } else {
            // Position 0 opens the custom colour picker for the selected sticker
            bindingEditing.drawView.stopColorPicking()
            val aViewProperty = bindingEditing.drawView.handlingSticker
            if (aViewProperty != null) {
                bindingColorPickerNew.colorPickerView.setColor(ColorConverter.toColorInt(aViewProperty.hexColor), false)
                // A new listener is built on each open from the sticker's current colour,
                // gradient, pattern and texture values, so picker changes start from that
                // sticker's state. With no selected sticker the previous listener stays attached.
                bindingColorPickerNew.colorPickerView.setOnColorChangedListener(
                    GraphicsOverlayAdapter(
                        aViewProperty.stickerId,
                        aViewProperty.colorPosition,
                        aViewProperty.hexColor,
                        aViewProperty.colorType,
                        aViewProperty.gradientType,
                        aViewProperty.gradientAngle,
                        aViewProperty.gradientStartPosition,
                        aViewProperty.gradientEndPosition,
                        aViewProperty.gradientStartSaturation,
                        aViewProperty.gradientEndSaturation,
                        aViewProperty.gradientStartBrightness,
                        aViewProperty.gradientEndBrightness,
                        aViewProperty.patternPosition,
                        aViewProperty.patternScale,
                        aViewProperty.patternRotation,
                        aViewProperty.patternOpacity,
                        aViewProperty.textureOffsetX,
                        aViewProperty.textureOffsetY,
                        aViewProperty.colorSaturation,
                        aViewProperty.colorHue,
                        aViewProperty.colorLightness,
                        aViewProperty.colorOpacity,
                        bindingColorPickerNew.imageViewColorPickerBack
                    )
                )
            }
            // The picker sheet expands even when no sticker is selected.
            bottomColorPicker.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onRegionChangedEx(id: Long, rectF: RectF, scale: Float) {
        bindingEditing.drawView.updateRegion(id, scale, rectF)
        refreshEditState()
        setLayerSheetOpen()
    }


    override fun onTextLineSpacingChanged(id: Long, spacing: Int, value: Float) {
        bindingEditing.drawView.updateLineSpacing(id, spacing, value)
        if (currentEditMode == FilterType.SPACING) {
            // The line spacing seekbar is animated only while SPACING mode is active, so it is
            // left alone otherwise.
            animateSeekBarProgress(bindingTextSpacing.seekbarLineSpacing, spacing)
        }
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onPathChanged(id: Long, hex: String?, text: String?) {
        undoManager.recordAction(TextContentEdit().withType(EditType.TEXT_CHANGED).withId(id).setText(hex).setHint(text))
        refreshEditState()
    }

    override fun onStickerAdded(sticker: StickerItem, index: Int) {
        // The sticker is added at the given index, which keeps its place in the stacking order.
        bindingEditing.drawView.addSticker(sticker, index)
        refreshEditState()
        setLayerSheetOpen()

    }


}
