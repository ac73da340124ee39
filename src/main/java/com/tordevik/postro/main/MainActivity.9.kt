package com.tordevik.postro.main

import android.annotation.SuppressLint
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.binding.BackgroundEffectBinding
import app.binding.ColorListBinding
import app.binding.ColorPickerBinding
import app.binding.EditorBinding
import app.binding.LayerBinding
import app.binding.RotateBinding
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import listeners.SeekBarChangeListener
import listeners.SheetStateCallback
import app.tabs.BottomTabAdapter
import app.util.FilterType
import app.util.RecyclerScrollUtil
import app.util.hideView
import app.util.showView
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrolix.mystickers.AShapeView
import com.evrolix.mystickers.ATextView
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import editor.border.ShapeBorderOpacityAction
import editor.history.EditListener
import editor.history.EditType
import editor.opacity.OpacityAction
import sticker.filter.StickerEventListener
import ui.filter.adapters.FilterPresetAdapter

class MainActivity : AppCompatActivity(), BottomTabAdapter.ColorPickerListener, ColorPickerAdapter.OnColorClickListener, StickerEventListener,
    EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener, FilterPresetAdapter.OnPresetClickListener, PaletteAdapter.OnPaletteClickListener {

    private lateinit var templateDatabase: TemplateDatabase
    private lateinit var colorAdapter: ColorPickerAdapter

    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingLayer: LayerBinding
    private lateinit var bindingRotate: RotateBinding
    private lateinit var alignBinding: BackgroundEffectBinding
    private lateinit var bindingColorPickerNew: ColorPickerBinding
    private lateinit var bindingBottomColorList : ColorListBinding

    private lateinit var bottomLayer: BottomSheetBehavior<*>
    private lateinit var bottomImageFilter: BottomSheetBehavior<*>
    private lateinit var bottomErase: BottomSheetBehavior<*>
    private lateinit var bottomColorList : BottomSheetBehavior<*>

    private lateinit var typefaces: Typefaces

    private var currentText: String? = null

    private var templateItem: TemplateItem? = null

    private var selectedPosition = 0
    private var selectedPosition2 = 1
    private var selectedIndex = 0
    private var selectedIndex2 = 0

    private var hasChanges = false

    private var currentEditMode: FilterType? = null

    @SuppressLint("InflateParams")
    private fun showColorPanel() {

        // The color sheet's height is taken from selectedIndex2 and applied before the sheet is
        // expanded, so it opens at that height.
        bindingBottomColorList.layoutColorList.layoutParams.let {
            (it as CoordinatorLayout.LayoutParams).height = selectedIndex2
        }

        bottomColorList.state = BottomSheetBehavior.STATE_EXPANDED

        // A new callback is added every time the panel is shown. Hiding the sheet resets the
        // selection, restores the toolbar and detaches the list.
        bottomColorList.addBottomSheetCallback(object : SheetStateCallback() {
            override fun onSheetStateChanged(view: View, newState: Int) {
                super.onSheetStateChanged(view, newState)
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        bindingEditing.toolbar.hideView()
                    }

                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // -1 clears the highlighted swatch, so the next opening does not show a
                        // stale selection.
                        colorAdapter.setSelectedPosition(-1)
                        bindingEditing.toolbar.showView()
                        bindingBottomColorList.recyclerViewColorList.recycledViewPool.clear()
                        // The adapter is detached on hide and set again further down on each show.
                        bindingBottomColorList.recyclerViewColorList.adapter = null
                        bindingEditing.drawView.refreshView()
                    }
                }
            }
        })

        bindingBottomColorList.seekbarOpacity.setOnSeekBarChangeListener(object : SeekBarChangeListener() {

            // This state covers one drag. It is set on touch-down, updated while dragging, and
            // read once on release.
            private var startValue = 0
            private var stickerId: Long = 0
            private var progress = 0

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                super.onStartTrackingTouch(seekBar)
                bindingEditing.drawView.handlingSticker?.let {
                    if (bindingEditing.drawView.handlingSticker is ATextView || bindingEditing.drawView.handlingSticker is AShapeView) {
                        // The sticker id is captured at touch-down, so the undo entry targets the
                        // sticker that was being dragged.
                        stickerId = bindingEditing.drawView.handlingSticker.timestamp

                        if (currentEditMode == FilterType.COLOR) {
                            startValue = bindingEditing.drawView.handlingSticker.color
                            // progress starts equal to startValue. A touch with no movement
                            // records an action whose old and new values match.
                            progress = bindingEditing.drawView.handlingSticker.color
                        } else if (currentEditMode == FilterType.SHAPE_BORDER_COLOR) {
                            if (bindingEditing.drawView.handlingSticker is AShapeView) {
                                startValue = (bindingEditing.drawView.handlingSticker as AShapeView).borderAlpha
                                progress = (bindingEditing.drawView.handlingSticker as AShapeView).borderAlpha
                            }
                        }
                    }
                }
            }

            override fun onProgressChanged(seekBar: SeekBar, nv: Int, fromUser: Boolean) {
                super.onProgressChanged(seekBar, nv, fromUser)
                // Only user drags change alpha. Setting progress from code while opening the panel
                // does not apply anything.
                if (fromUser) {
                    progress = nv
                    if (currentEditMode == FilterType.COLOR) {
                        bindingEditing.drawView.setViewAlpha(progress)
                    } else if (currentEditMode == FilterType.SHAPE_BORDER_COLOR) {
                        bindingEditing.drawView.setShapeBorderAlpha(progress)
                    }
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                super.onStopTrackingTouch(seekBar)
                bindingEditing.drawView.handlingSticker?.let {
                    if (bindingEditing.drawView.handlingSticker is ATextView || bindingEditing.drawView.handlingSticker is AShapeView) {
                        // record the opacity change for undo once the drag ends
                        if (currentEditMode == FilterType.COLOR) {
                            if (bindingEditing.drawView.handlingSticker is ATextView) {
                                undoManager.recordAction(
                                    OpacityAction()
                                        .setType(EditType.TEXT_OPACITY)
                                        .setStickerId(stickerId)
                                        .setOldValue(startValue)
                                        .setNewValue(progress)
                                )
                            } else if (bindingEditing.drawView.handlingSticker is AShapeView) {
                                undoManager.recordAction(
                                    OpacityAction()
                                        .setType(EditType.SHAPE_OPACITY)
                                        .setStickerId(stickerId)
                                        .setOldValue(startValue)
                                        .setNewValue(progress)
                                )
                            }
                        } else if (currentEditMode == FilterType.SHAPE_BORDER_COLOR) {
                            if (bindingEditing.drawView.handlingSticker is AShapeView) {
                                undoManager.recordAction(
                                    ShapeBorderOpacityAction()
                                        .setType(EditType.SHAPE_BORDER_OPACITY)
                                        .setStickerId(stickerId)
                                        .setOldValue(startValue)
                                        .setNewValue(progress)
                                )
                            }
                        }
                        // This runs only for text and shape stickers, after any undo action has
                        // been recorded.
                        refreshAfterSave()
                    }
                }
            }
        })

        bindingBottomColorList.recyclerViewColorList.layoutManager = RecyclerScrollUtil.createLayoutManager(this)
        bindingBottomColorList.recyclerViewColorList.adapter = colorAdapter

        if (bindingEditing.drawView.handlingSticker != null) {
            if (currentEditMode == FilterType.COLOR) {
                // A color is preselected only when pivotTextSize is non-negative. The opacity
                // seekbar is seeded either way.
                if(bindingEditing.drawView.handlingSticker.pivotTextSize >= 0 ){
                    selectColorInList(bindingEditing.drawView.handlingSticker.text)
                }
                // max must be set before progress, because SeekBar clamps progress to the current
                // max. 255 is the full 0–255 alpha range.
                bindingBottomColorList.seekbarOpacity.max = 255

                bindingBottomColorList.seekbarOpacity.progress = bindingEditing.drawView.handlingSticker.color
            } else if (currentEditMode == FilterType.SHAPE_BORDER_COLOR){
                // Border color mode applies only to shapes. For other stickers the list and
                // seekbar keep their previous state.
                if(bindingEditing.drawView.handlingSticker is AShapeView) {
                    selectColorInList((bindingEditing.drawView.handlingSticker as AShapeView).borderColor)

                    bindingBottomColorList.seekbarOpacity.max = 255

                    bindingBottomColorList.seekbarOpacity.progress = (bindingEditing.drawView.handlingSticker as AShapeView).borderAlpha
                }
            }
        }
    }

    private fun hideBottomLayer() {
        // A clickable, focusable sheet takes touches itself, so they do not reach the views
        // beneath it.
        bindingLayer.layoutLayerItem.isClickable = true
        bindingLayer.layoutLayerItem.isFocusable = true
        // The behavior is looked up again from the layout view each time before it is hidden.
        bottomLayer = BottomSheetBehavior.from(bindingLayer.layoutLayerItem)
        bottomLayer.state = BottomSheetBehavior.STATE_HIDDEN
    }
}
