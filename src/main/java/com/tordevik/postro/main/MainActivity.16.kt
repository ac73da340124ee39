package com.tordevik.postro.main

import android.animation.ValueAnimator
import android.graphics.Typeface
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import app.binding.ColorPickerBinding
import app.binding.EditorBinding
import app.binding.FontStoreBinding
import binding.ImageFilterBinding
import app.binding.RotateBinding
import app.binding.ShapeBorderBinding
import app.binding.TextPropertyBinding
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrolix.mystickers.AShapeView
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import app.colorpicker.ColorPickerAdapter
import palette.ColorAdapter
import app.colorpicker.PaletteAdapter
import ui.filter.adapters.FilterPresetAdapter
import shapes.ui.ShapeBorderAdapter
import editor.history.EditHistory
import editor.history.EditType
import editor.history.EditListener
import sticker.onStickerListener
import listeners.SheetStateCallback
import listeners.SeekBarChangeListener
import app.util.RecyclerScrollUtil
import app.util.showView
import app.util.hideView
import imageloader.DisplayOptions
import history.UndoItem

class MainActivity : AppCompatActivity(), ColorPickerAdapter.ColorPickerListener, ColorAdapter.OnColorClickListener,
    onStickerListener, EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener, FilterPresetAdapter.OnPresetClickListener,
    PaletteAdapter.OnPaletteClickListener {
    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingBottomTextProperties: TextPropertyBinding
    private lateinit var bindingBottomColor: ColorPickerBinding
    private lateinit var bindingRotate: RotateBinding
    private lateinit var bindingBottomFont: FontStoreBinding
    private lateinit var bottomRotate: BottomSheetBehavior<*>
    private lateinit var bottomFont: BottomSheetBehavior<*>
    private lateinit var bottomShapeStroke: BottomSheetBehavior<*>
    private var selectedPosition = 0
    private lateinit var bindingImageFilter: ImageFilterBinding
    private lateinit var bindingShapeBorder: ShapeBorderBinding
    private lateinit var undoManager: EditHistory
    private lateinit var templateItem: TemplateItem
    private var templateDatabase: TemplateDatabase? = null
    private lateinit var displayImageOptions: DisplayOptions
    private var typeface: Typeface? = null
    private var selectedIndex = 0
    private var fontIndex = 0
    private lateinit var shapeBorderListAdapter: ShapeBorderAdapter
    private var selectedIndex2 = 0

    // Scrolls the font list to the given pair of positions.
    private fun scrollFontListTo(positions: IntArray) {
        scrollRecyclerViewTo(bindingBottomFont.recyclerViewFont, positions[0], positions[1])
    }
    private var currentColor: String? = null

    /**
     * Needs bindingShapeBorder, bindingEditing and displayImageOptions set before the call.
     * Reading an unset lateinit throws UninitializedPropertyAccessException.
     */
    private fun setupShapeBorder() {
        bottomShapeStroke = BottomSheetBehavior.from(bindingShapeBorder.layoutShapeBorder)
        bottomShapeStroke.state = BottomSheetBehavior.STATE_HIDDEN
        bindingShapeBorder.shapeBorderImage.setOnClickListener { hideShapeBorderSheet(this) }
        shapeBorderListAdapter = ShapeBorderAdapter(
            applicationContext, displayImageOptions,
            object : ShapeBorderAdapter.OnShapeBorderListener {
                override fun onShapeBorderSelected(position: Int) {
                    // Restyle the active shape-border sticker from the picked preset.
                    RecyclerScrollUtil.scrollToItem(bindingShapeBorder.recyclerViewShapeBorder, position)
                    bindingEditing.drawView.setShapeBorderStyle(position)
                    // Preset 0 also clears the width and resets the seek bar to 0.
                    if (position == 0) {
                        bindingEditing.drawView.setShapeBorderWidth(0)
                        bindingShapeBorder.strokeWidthSeekBar.progress = 0
                    } else if (bindingEditing.drawView.handlingSticker != null) {
                        if(bindingEditing.drawView.handlingSticker is AShapeView) {
                            val currentSticker = bindingEditing.drawView.handlingSticker as AShapeView
                            // A non-zero preset on a shape that has no border width gets width 20
                            // on the same 0–100 scale, so the chosen style can show. A width the
                            // user already set is kept.
                            if(currentSticker.borderWidth == 0f) {
                                bindingShapeBorder.strokeWidthSeekBar.progress = 20
                                bindingEditing.drawView.setShapeBorderWidth(20)
                            }
                        }
                    }
                }
            }
        )
        bindingShapeBorder.recyclerViewShapeBorder.layoutManager = RecyclerScrollUtil.createLayoutManager(this)

        bottomShapeStroke.addBottomSheetCallback(object :
            SheetStateCallback() {
            override fun onSheetStateChanged(view: View, newState: Int) {
                super.onSheetStateChanged(view, newState)
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        showView(bindingEditing.toolbar)
                        // The adapter is attached only while the sheet is expanded and detached on
                        // hide. Expanding again reattaches it and reselects from the current
                        // sticker.
                        bindingShapeBorder.recyclerViewShapeBorder.adapter = null
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        hideView(bindingEditing.toolbar)
                        bindingShapeBorder.strokeWidthSeekBar.max = 100
                        bindingShapeBorder.recyclerViewShapeBorder.adapter = shapeBorderListAdapter
                        if (bindingEditing.drawView.handlingSticker != null) {
                            if(bindingEditing.drawView.handlingSticker is AShapeView) {
                                val currentSticker = bindingEditing.drawView.handlingSticker as AShapeView
                                // The seek bar is synced before the preset is selected. Setting
                                // progress from code does not touch the sticker, because fromUser
                                // is false.
                                bindingShapeBorder.strokeWidthSeekBar.progress = currentSticker.borderWidth.toInt()
                                    shapeBorderListAdapter.selectItem(currentSticker.borderType)
                                RecyclerScrollUtil.scrollToItem(bindingShapeBorder.recyclerViewShapeBorder, currentSticker.borderType)
                            }
                        }

                    }
                }
            }
        })
        // Kept equal to the max set on expand, so progress always means the same width.
        bindingShapeBorder.strokeWidthSeekBar.max = 100
        bindingShapeBorder.strokeWidthSeekBar.setOnSeekBarChangeListener(object :
            SeekBarChangeListener() {
            private var startTime = 0L
            private var initialValue = 0
            private var lastValue = 0
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                super.onProgressChanged(seekBar, progress, fromUser)
                // Only drags change the sticker. Progress set from code (the preset picks, syncing
                // on expand) reports fromUser false and is ignored here, which is why those paths
                // call setShapeBorderWidth themselves.
                if (fromUser) {
                    lastValue = progress
                    bindingEditing.drawView.setShapeBorderWidth(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                super.onStartTrackingTouch(seekBar)

                if (bindingEditing.drawView.handlingSticker != null) {
                    if(bindingEditing.drawView.handlingSticker is AShapeView) {
                        // The sticker's timestamp is stored with the entry through setTimestamp.
                        startTime = bindingEditing.drawView.handlingSticker.timestamp
                        val currentSticker =
                            bindingEditing.drawView.handlingSticker as AShapeView
                        // Width is a float and is truncated for the seek bar, for example 12.7
                        // becomes 12.
                        initialValue = currentSticker.borderWidth.toInt()
                        lastValue = currentSticker.borderWidth.toInt()
                    }
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                super.onStopTrackingTouch(seekBar)

                if (bindingEditing.drawView.handlingSticker != null) {

                    if (bindingEditing.drawView.handlingSticker is AShapeView) {

                        // One undo entry covers the whole drag: the width at touch start as the
                        // old value and the last dragged width as the new one, not one entry per
                        // progress step.
                        undoManager.recordAction(
                            UndoItem()
                                .setType(EditType.SHAPE_BORDER_WIDTH)
                                .setTimestamp(startTime)
                                .setOldValue(initialValue)
                                .setNewValue(lastValue)
                        )
                        refreshAfterSave()
                    }
                }
            }
        })

    }

    // Enables the undo and redo buttons from the history state and dims the disabled ones.
    private fun refreshEditState() {
        bindingEditing.actionImageUndo.isEnabled = undoManager.canUndo()
        bindingEditing.actionImageRedo.isEnabled = undoManager.canRedo()
        // Disabled buttons stay visible at 0.65 alpha instead of disappearing.
        bindingEditing.actionImageUndo.alpha = if (bindingEditing.actionImageUndo.isEnabled) 1f else 0.65f
        bindingEditing.actionImageRedo.alpha = if (bindingEditing.actionImageRedo.isEnabled) 1f else 0.65f
    }

    companion object {
        private fun updateBottomFontAlpha(
            activity: MainActivity,
            valueAnimator: ValueAnimator
        ) {
            // The animator must produce Float values. An int animator makes this cast throw
            // ClassCastException.
            val progress = valueAnimator.animatedValue as Float
            activity.bindingBottomFont.recyclerViewFont.alpha = progress
        }
        /**
         * Hiding fires the sheet callback, which shows the toolbar again and detaches the border
         * list.
         */
        private fun hideShapeBorderSheet(activity: MainActivity) {
            activity.bottomShapeStroke.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }
}
