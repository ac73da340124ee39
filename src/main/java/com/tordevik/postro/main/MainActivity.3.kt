package com.tordevik.postro.main

import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import artworkedit.ArtworkMatrixEdit
import app.binding.BackgroundEffectBinding
import app.binding.EditorBinding
import app.binding.RotateBinding
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrolix.mystickers.ABitmapArtwork
import com.evrolix.mystickers.ShapeSticker
import com.evrolix.mystickers.TextSticker
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import ui.filter.adapters.FilterPresetAdapter
import editor.history.EditListener
import editor.history.EditType
import listeners.SeekBarChangeListener
import listeners.SheetStateCallback
import sticker.filter.StickerEventListener
import tabs.BottomTabAdapter
import app.text.edit.TextRotationEdit
import app.util.FilterType
import app.util.hideView
import app.util.showView
import java.util.Locale

class MainActivity : AppCompatActivity(), BottomTabAdapter.ColorPickerListener,
    ColorPickerAdapter.OnColorClickListener, StickerEventListener, EditListener,
    MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener, PaletteAdapter.OnPaletteClickListener{

    private lateinit var templateDatabase: TemplateDatabase
    private lateinit var templateItem: TemplateItem
    private lateinit var bindingEditing: EditorBinding
    private var currentColor: String? = null
    private var selectedIndex = 0

    private lateinit var alignBinding: BackgroundEffectBinding
    private lateinit var bottomSeekBarCurve: BottomSheetBehavior<*>
    private lateinit var bottomImageFilter: BottomSheetBehavior<*>

    private var bgEffect = 0

    private lateinit var bottomRotate: BottomSheetBehavior<*>
    private var selectedIndex2: Int = 0
    private var selectedPosition: Int = 0
    private lateinit var bindingRotate: RotateBinding
    private lateinit var bottomColorList: BottomSheetBehavior<*>
    private var fontIndex: Int = 0


    private fun setupRotateSheet() {

        bottomRotate = BottomSheetBehavior.from(bindingRotate.layoutViewRotate)
        // The sheet starts hidden and is only shown on demand.
        bottomRotate.state = BottomSheetBehavior.STATE_HIDDEN
        // Progress is used directly as degrees, 0 to 360.
        bindingRotate.rotateSeekBar.max = 360

        bottomRotate.addBottomSheetCallback(object :
            SheetStateCallback() {
            override fun onSheetStateChanged(view: View, newState: Int) {
                super.onSheetStateChanged(view, newState)

                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        hideView(bindingEditing.toolbar)
                        // Opening the sheet shows the canvas's current angle in the title and seek
                        // bar. Setting the progress here does not rotate anything, because it is
                        // not a user change.
                        val angle = bindingEditing.aDrawView.getCurrentAngle()
                        bindingRotate.rotateTitle.text =
                            String.format(Locale.ENGLISH, "%d %s", angle, '\u00B0')
                        bindingRotate.rotateSeekBar.progress = angle
                    }

                    BottomSheetBehavior.STATE_HIDDEN -> {
                        showView(bindingEditing.toolbar)
                    }

                }
            }
        })
        bindingRotate.okImage.setOnClickListener {
            collapseRotateSheet(it)
        }

        bindingRotate.rotateSeekBar.setOnSeekBarChangeListener(object :
            SeekBarChangeListener() {


            private var lastProgress: Int = 0

            private var startValue: Float = 0f

            private var endValue: Float = 0f


            private val startMatrix = FloatArray(9)
            private var endMatrix = FloatArray(9)

            private var angle = 0

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

                super.onProgressChanged(seekBar, progress, fromUser)
                // Progress set from code (the snap below and the sync when the sheet opens) must
                // not rotate the sticker again.
                if (!fromUser) return

                angle = progress
                // Snap to 180 degrees when the thumb is close to it
                if (progress + 2 > 180 && progress - 2 < 180) {
                    angle = 180
                    bindingRotate.rotateSeekBar.progress = 180

                }

                bindingRotate.rotateTitle.text =
                    String.format(Locale.ENGLISH, "%d %s", angle, '\u00B0')
                // With no sticker selected, only the title follows the thumb.
                if (bindingEditing.aDrawView.getHandlingSticker() == null) return
                val sticker =
                    bindingEditing.aDrawView.getHandlingSticker()!!
                when(sticker) {
                    is TextSticker,is ShapeSticker->{
                        sticker.rotation = angle.toFloat()
                    }

                    is ABitmapArtwork->{
                        // Bitmap artwork is given only the change since the previous event, so
                        // dragging from 30 to 45 passes 15. lastProgress must then move to the new
                        // position, or the next step would be applied twice.
                        bindingEditing.aDrawView.setBitmapAngle(progress - lastProgress)
                        lastProgress = progress
                    }
                }
                bindingEditing.aDrawView.invalidate()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                super.onStartTrackingTouch(seekBar)
                if (bindingEditing.aDrawView.getHandlingSticker() == null) return
                val sticker =
                    bindingEditing.aDrawView.getHandlingSticker()!!
                when(sticker) {
                    is TextSticker, is ShapeSticker -> {

                        // Which value is captured depends on currentEditMode; the same mode
                        // chooses the undo action type when the touch ends.
                        if (currentEditMode == FilterType.ROTATION) startValue =
                            sticker.getRotation()
                        if (currentEditMode == FilterType.ZOOM) startValue =
                            sticker.getAspect()
                    }
                    is ABitmapArtwork -> {
                        // Snapshot taken before any change, kept as the undo start state for this
                        // drag.
                        sticker.transform.getValues(startMatrix)
                        // Sets the starting point for the first step, so the first move is
                        // measured from where the thumb was when the touch began.
                        lastProgress = seekBar.progress
                    }
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                super.onStopTrackingTouch(seekBar)
                if (bindingEditing.aDrawView.getHandlingSticker() == null) return
                val sticker  =
                    bindingEditing.aDrawView.getHandlingSticker()!!
                when(sticker){
                    is TextSticker,is ShapeSticker->{
                        if (currentEditMode == FilterType.ROTATION) endValue =
                            sticker.getRotation()
                        if (currentEditMode == FilterType.ZOOM) endValue =
                            sticker.getAspect()
                        // One undo entry per drag, from the value at touch start to the value at
                        // release, not one per progress step.
                        undoManager.recordAction(
                            TextRotationEdit()
                                .setStickerId(sticker.getTimestamp())
                                .setStartValue(startValue)
                                .setEndValue(endValue)
                                .setActionType(if (currentEditMode == FilterType.ROTATION) EditType.TEXT_ROTATED else EditType.TEXT_SIZE)
                        )
                    }
                    is ABitmapArtwork->{
                        endMatrix = sticker.getMatrixValues()
                        undoManager.recordAction(
                            ArtworkMatrixEdit()
                                .setStickerId(sticker.getTimestamp())
                                .setStartMatrix(startMatrix)
                                .setEndMatrix(endMatrix)
                                .setActionType(EditType.MOVED)
                        )

                    }

                }
                refreshAfterSave()

            }

        })
    }

}
