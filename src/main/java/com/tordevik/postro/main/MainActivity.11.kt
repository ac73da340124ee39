package com.tordevik.postro.main

import android.graphics.Typeface
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import app.binding.EditorBinding
import app.binding.LetterSpacingBinding
import app.binding.RotateBinding
import app.binding.SeekbarCurveBinding
import listeners.SeekBarChangeListener
import listeners.SheetStateCallback
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import app.font.FontListAdapter
import app.image.DisplayOptions
import app.text.edit.TextTransformEdit
import app.util.animateSeekBarProgress
import app.util.hideView
import app.util.lerp
import app.util.showView
import ui.filter.adapters.FilterPresetAdapter
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrolix.mystickers.TextSticker
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import editor.history.EditListener
import editor.history.EditType
import sticker.filter.StickerEventListener

class MainActivity : AppCompatActivity(), FontListAdapter.FontPickerListener,
    PaletteAdapter.OnPaletteClickListener, StickerEventListener, EditListener,
    MyRecyclerViewHorizontal.OnItemCenteredListener, FilterPresetAdapter.OnPresetClickListener,
    ColorPickerAdapter.OnColorClickListener

{

    private var typeface: Typeface? = null
    private var currentColor = ""
    private var pendingIndex = 0
    private var selectedIndex = 0
    private var selectedPosition = 0
    private var fontIndex = 0
    private var selectedIndex2 = 0

    private var hasChanges = false

    private var displayImageOptions: DisplayOptions? = null
    private var templateItem: TemplateItem? = null
    private var templateDatabase: TemplateDatabase? = null


    private var typefaces: Typefaces? = null


    private lateinit var bottomSeekBarCurve: BottomSheetBehavior<*>
    private lateinit var bottomSeekBarLetterSpacingSheet: BottomSheetBehavior<*>
    private var bottomColorList: BottomSheetBehavior<*>? = null
    private var bottomImageFilter: BottomSheetBehavior<*>? = null
    private var bottomColorPalletList: BottomSheetBehavior<*>? = null

    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingTextCurve: SeekbarCurveBinding
    private lateinit var bindingTextSpacing: LetterSpacingBinding
    private lateinit var bindingRotate: RotateBinding


    private fun setupTextSpacingControls() {
        bindingTextSpacing.buttonCloseSpacing.setOnClickListener{
            bottomSeekBarLetterSpacingSheet.state = BottomSheetBehavior.STATE_HIDDEN
        }

        // Making the sheet clickable means touches on its empty area are consumed there and do not
        // reach the views behind it.
        bindingTextSpacing.linearSeekbarLetterSpacing.isClickable = true
        bindingTextSpacing.linearSeekbarLetterSpacing.isFocusable = true

        bottomSeekBarLetterSpacingSheet = BottomSheetBehavior.from(bindingTextSpacing.linearSeekbarLetterSpacing)
        // The sheet starts hidden, so the spacing controls appear only when opened explicitly.
        bottomSeekBarLetterSpacingSheet.state = BottomSheetBehavior.STATE_HIDDEN


        // A maximum of 100 keeps 50 as the exact centre used by the snap and mapping logic below.
        bindingTextSpacing.seekbarLetterSpacing.max = 100
        bindingTextSpacing.seekbarLineSpacing.max = 100

        // The bar runs 0..100 with 50 as zero spacing. Below 50 the first lerp argument is shifted
        // up (0..50 becomes 50..100), and above 50 it is shifted down (51..100 becomes 1..50), so
        // each half gets its own range.
        bindingTextSpacing.seekbarLetterSpacing.setOnSeekBarChangeListener(object : SeekBarChangeListener() {
            var letterSpacing = 0f
            var startLetterSpacing =0f
            var timestamp = 0L

            var startProgress = 50
            var currentProgress = 50

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                super.onProgressChanged(seekBar, progress, fromUser)
                if (fromUser){

                    // Snap to the centre when the thumb is close to it
                    if (progress <= 51 && 49 <= progress) {
                        seekBar.progress = 50
                    }

                    currentProgress = seekBar.progress
                    if (currentProgress <= 50) {
                        // Negative letter spacing mapping
                        letterSpacing =
                            lerp(currentProgress + 50, -0.8f, 0f)
                    }
                    if (currentProgress > 50) {
                        // Positive letter spacing mapping
                        letterSpacing = lerp(
                            currentProgress - 50,
                            0f,
                            3f
                        )
                    }

                    // Both the raw position and the mapped value are passed, so the sticker can
                    // later restore the slider position as well as its spacing.
                    bindingEditing.drawView.updateLetterSpacing(currentProgress, letterSpacing)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                super.onStartTrackingTouch(seekBar)

                // Start values are captured here, at drag start, so that the undo record at drag
                // end can hold both the before and after state. Any sticker other than a
                // TextSticker leaves the previous values untouched.
                if (bindingEditing.drawView.handlingSticker != null){
                    if (bindingEditing.drawView.handlingSticker is TextSticker){
                        val textSticker =bindingEditing.drawView.handlingSticker as TextSticker

                        // The timestamp is what ties the undo record to this particular sticker.
                        timestamp = textSticker.timestamp
                        startLetterSpacing = (textSticker as TextSticker).letterSpacing
                        letterSpacing = (textSticker as TextSticker).letterSpacing

                        startProgress = textSticker.letterSpacingProgress
                        currentProgress = textSticker.letterSpacingProgress
                    }
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                super.onStopTrackingTouch(seekBar)
                if (bindingEditing.drawView.handlingSticker != null){
                    if (bindingEditing.drawView.handlingSticker is TextSticker){

                        if (currentProgress != startProgress){
                            // Only a drag that ends on a different position is recorded, so a tap,
                            // or a drag that snaps back to where it began, adds no undo step. The
                            // edit reuses its transform fields: scaleX and scaleY carry the old
                            // and new spacing, angle and depth the old and new slider positions.
                            undoManager.recordAction(
                                TextTransformEdit()
                                    .setType(EditType.TEXT_LETTER_SPACING)
                                    .setTimestamp(timestamp)
                                    .setScaleX(startLetterSpacing)
                                    .setScaleY(letterSpacing)
                                    .setAngle(startProgress)
                                    .setDepth(currentProgress)
                            )
                            refreshAfterSave()
                        }

                    }
                }
            }
        })

        bindingTextSpacing.seekbarLineSpacing.setOnSeekBarChangeListener(object : SeekBarChangeListener() {
            var lineSpacing = 0f
            var startLineSpacing =0f
            var timestamp = 0L

            var startProgress = 50
            var currentProgress = 50

            private var maxLineSpacing = -100f

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                super.onProgressChanged(seekBar, progress, fromUser)

                if (fromUser){
                    // Snap to the centre when the thumb is close to it
                    if (progress <= 52 && 48 <= progress) {
                        seekBar.progress = 50
                    }

                    currentProgress = seekBar.progress
                    if (currentProgress <= 50) {
                        lineSpacing = lerp(currentProgress + 50, -maxLineSpacing, 0f)
                    }
                    if (currentProgress > 50) {
                        lineSpacing = lerp(currentProgress - 50, 0f, 250f)
                    }

                    bindingEditing.drawView.updateLineSpacing(currentProgress, lineSpacing)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                super.onStartTrackingTouch(seekBar)

                if (bindingEditing.drawView.handlingSticker != null){
                    if (bindingEditing.drawView.handlingSticker is TextSticker){
                        val textSticker =bindingEditing.drawView.handlingSticker as TextSticker
                        // The lower bound of the line spacing scales with the sticker's own line
                        // height, read fresh on each drag. For example, a line height of 30 gives
                        // 60, and the lower half of the bar maps toward -60.
                        maxLineSpacing = (textSticker as TextSticker).lineHeight * 2f

                        timestamp = textSticker.timestamp
                        startLineSpacing = (textSticker as TextSticker).lineSpacing
                        lineSpacing = (textSticker as TextSticker).lineSpacing

                        startProgress = textSticker.lineSpacingProgress
                        currentProgress = textSticker.lineSpacingProgress

                    }
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                super.onStopTrackingTouch(seekBar)
                if (bindingEditing.drawView.handlingSticker != null){
                    if (bindingEditing.drawView.handlingSticker is TextSticker){
                        // The same rule as for letter spacing applies here: nothing is recorded
                        // unless the position moved.
                        if (currentProgress != startProgress){
                            undoManager.recordAction(
                                TextTransformEdit()
                                    .setType(EditType.TEXT_LINE_SPACING)
                                    .setTimestamp(timestamp)
                                    .setScaleX(startLineSpacing)
                                    .setScaleY(lineSpacing)
                                    .setAngle(startProgress)
                                    .setDepth(currentProgress)
                            )
                            refreshAfterSave()
                        }

                    }
                }
            }
        })

        bottomSeekBarLetterSpacingSheet.addBottomSheetCallback(object : SheetStateCallback() {
            override fun onSheetStateChanged(view: View, newState: Int) {
                super.onSheetStateChanged(view, newState)

                when(newState){

                    BottomSheetBehavior.STATE_COLLAPSED -> {}

                    // On opening, both bars move to the values stored on the selected text
                    // sticker. Without this they would show the last sticker's settings.
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        bindingEditing.toolbar.hideView()
                        if (bindingEditing.drawView.handlingSticker != null){
                            if (bindingEditing.drawView.handlingSticker is TextSticker){
                                val textSticker =bindingEditing.drawView.handlingSticker as TextSticker

                                bindingTextSpacing.seekbarLetterSpacing.animateSeekBarProgress(textSticker.letterSpacingProgress)
                                bindingTextSpacing.seekbarLineSpacing.animateSeekBarProgress(textSticker.lineSpacingProgress)

                            }
                        }

                    }
                    BottomSheetBehavior.STATE_DRAGGING ->{  }
                    // The toolbar is hidden while the sheet is expanded and restored only when the
                    // sheet is fully hidden. Collapsed and dragging states leave it as it is.
                    BottomSheetBehavior.STATE_HIDDEN -> bindingEditing.toolbar.showView()
                    BottomSheetBehavior.STATE_SETTLING -> {}


                    else -> {}
                }
            }
        })


    }

    // The bar is synced before the sheet expands. With no text sticker selected, the sheet still
    // opens and shows the previous position.
    private fun openCurveSheet(){
        if (bindingEditing.drawView.handlingSticker != null){
            if (bindingEditing.drawView.handlingSticker is TextSticker){
                val textSticker =bindingEditing.drawView.handlingSticker as TextSticker
                bindingTextCurve.seekbar.progress = textSticker.curveProgress
            }
        }
        bottomSeekBarCurve.state = BottomSheetBehavior.STATE_EXPANDED
    }

}
