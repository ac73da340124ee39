package com.tordevik.postro.main

import actions.EditActionBuilder
import ui.filter.adapters.FilterPresetAdapter
import app.graphics.adapters.OverlayAdapter
import android.view.View
import android.widget.CompoundButton
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import ui.filter.adapters.BackgroundAdapter
import app.binding.BlurBackgroundBinding
import app.binding.BlurSeekbarBinding
import app.binding.ColorListBinding
import app.binding.ColorPalletBinding
import app.binding.EditorBinding
import app.binding.ImageOverlayBinding
import app.binding.RotateBinding
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import com.google.android.material.bottomsheet.BottomSheetBehavior.from
import com.paulomidia.R
import com.evrolix.mystickers.ImageSticker
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import fonts.FontAdapter
import editor.history.EditHistory
import editor.history.EditListener
import editor.history.EditType
import listeners.SeekBarChangeListener
import listeners.SheetStateCallback
import sticker.filter.StickerEventListener
import tabs.BottomTabAdapter
import app.util.ToastUtils
import app.util.hideView
import app.util.showView

class MainActivity : AppCompatActivity(), BottomTabAdapter.ColorPickerListener,
    ColorPickerAdapter.OnColorClickListener,
    StickerEventListener,
    EditListener,
    MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener,
    PaletteAdapter.OnPaletteClickListener {

    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingBottomColorList: ColorListBinding
    private lateinit var bindingBlur: BlurSeekbarBinding
    private lateinit var bindingColorPallet: ColorPalletBinding
    private lateinit var backgroundBinding: BlurBackgroundBinding
    private lateinit var bindingImageOverlay: ImageOverlayBinding
    private lateinit var bindingRotate: RotateBinding

    private lateinit var bottomColorList: BottomSheetBehavior<*>
    private lateinit var bottomTextSheet: BottomSheetBehavior<*>
    private lateinit var bottomStickerBlur: BottomSheetBehavior<*>
    private lateinit var bottomRotate: BottomSheetBehavior<*>
    private lateinit var bottomColorPalletList: BottomSheetBehavior<*>
    private lateinit var bottomImageFilter: BottomSheetBehavior<*>

    private lateinit var fontAdapter: FontAdapter
    private lateinit var graphicsOverlayAdapter: OverlayAdapter
    private lateinit var effectsBackgroundAdapter: BackgroundAdapter
    private lateinit var imageFilterAdapter: FilterPresetAdapter
    private var selectedIndex: Int = 0
    private var currentColor: String? = null
    private var selectedPosition: Int = 0
    private var fontIndex: Int = 0

    private lateinit var undoManager: EditHistory
    private var templateItem: TemplateItem? = null
    private var templateDatabase: TemplateDatabase? = null
    private var selectedIndex2: Int = 0

    private fun setupBlurPanel() {
        bottomStickerBlur = from(bindingBlur.layoutBlurSeekbar)
        // The sheet starts hidden and is shown only on demand.
        bottomStickerBlur.state = STATE_HIDDEN
        bottomStickerBlur.addBottomSheetCallback(object : SheetStateCallback() {
            override fun onSheetStateChanged(view: View, newState: Int) {
                super.onSheetStateChanged(view, newState)
                // The toolbar is hidden while the sheet is expanded and shown again once it is
                // hidden. Other states leave it as it is.
                when (newState) {
                    STATE_HIDDEN -> {
                        bindingEditing.toolbar.showView()
                    }
                    STATE_EXPANDED -> {
                        bindingEditing.toolbar.hideView()
                        if (bindingEditing.drawView.handlingSticker != null) {
                            // Check if handlingSticker is the correct type
                            if (bindingEditing.drawView.handlingSticker is ImageSticker) {
                                // Syncs the seek bar to the selected sticker each time the sheet
                                // opens. Only an ImageSticker has its value copied in.
                                bindingBlur.seekbarBlur.progress = bindingEditing.drawView.handlingSticker.blurProgress
                            }
                        }
                    }
                }
            }

        })
        bindingBlur.imageViewOkBlurSeekbar.setOnClickListener { hideStickerBlurSheet(this, it) }
        // A clickable, focusable sheet consumes taps on its own empty area, so they do not reach
        // the views beneath it.
        bindingBlur.layoutBlurSeekbar.isClickable = true
        bindingBlur.layoutBlurSeekbar.isFocusable = true
        // The blur progress range is 0 to 25.
        bindingBlur.seekbarBlur.max = 25
        bindingBlur.seekbarBlur.setOnSeekBarChangeListener(object : SeekBarChangeListener() {
            // Held per listener instance and overwritten at the start of each drag.
            private var savedProgress = 0
            private var savedValue = 0f

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                super.onProgressChanged(seekBar, progress, fromUser)
                // Only user drags apply blur, so setting the progress when the sheet opens leaves
                // the sticker unchanged.
                if(fromUser) {
                    // With no selected sticker, drag events are ignored.
                    bindingEditing.drawView.handlingSticker ?: return
                    bindingEditing.drawView.setBlurFilter(progress)
                }
            }
            // Snapshot the sticker's blur before the drag so the undo entry holds the pre-gesture
            // values, not the last intermediate step.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                super.onStartTrackingTouch(seekBar)
                bindingEditing.drawView.handlingSticker?.also { sticker ->
                    savedProgress = sticker.blurProgress
                    savedValue = sticker.blurValue
                }
            }

            // Records one history entry per drag gesture. The new values are read back from the
            // sticker after the drag has applied them.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                super.onStopTrackingTouch(seekBar)
                bindingEditing.drawView.handlingSticker?.also { sticker ->
                    val action = EditActionBuilder()
                        .setType(EditType.IMAGE_BLUR)
                        .setTargetId(sticker.tag)
                        .setOldProgress(savedProgress)
                        .setOldValue(savedValue)
                        .setNewProgress(sticker.blurProgress)
                        .setNewValue(sticker.blurValue)
                    undoManager.recordAction(action)
                    refreshAfterSave()
                }
            }
        })
        bindingBlur.textViewBlurSeekbar.text = getString(R.string.txt_blur)
    }

    private fun hideRotateSheet(view: View) {
        bottomRotate.state = STATE_HIDDEN
    }

    private fun setupColorListPanel() {
        bindingBottomColorList.imageViewOkColor.setOnClickListener { hideColorListSheet(this, it) }
        bindingBottomColorList.layoutColorList.isClickable = true
        bindingBottomColorList.layoutColorList.isFocusable = true
        bottomColorList = from(bindingBottomColorList.layoutColorList)
        bottomColorList.state = STATE_HIDDEN
    }
    private fun hideColorListSheet(activity: MainActivity, view: View) {
        activity.bottomColorList.state = STATE_HIDDEN
    }

    private fun handleActionClick(view: View) {
        when (view.id) {
            R.id.action_image_back -> onBackPressed()
            R.id.action_image_duplicate -> {
                // Duplicating needs a non-empty sticker list and a selected sticker. Otherwise the
                // user gets a warning toast instead.
                if ((bindingEditing.drawView.stickerList.size > 0) && (bindingEditing.drawView.handlingSticker != null)) {
                    bindingEditing.drawView.duplicateSticker()
                    return
                }
                ToastUtils.showToast(this, getString(R.string.warn_select_item_to_duplicate))
            }
            R.id.action_image_layer -> {
                // Other sheets are closed first so the layer sheet does not open on top of them.
                hideBottomSheets()
                setupLayerSheet()
            }
            R.id.action_image_redo -> undoManager.redo()
            R.id.action_image_share -> loadImagesWithPermission()
            R.id.action_image_undo -> undoManager.undo()
        }
    }
    private fun setupColorPalletPanel() {
        bindingColorPallet.imageViewOkColorPallet.setOnClickListener { hideBottomColorPalette(it) }
        bindingColorPallet.layoutColorPallet.isClickable = true
        bindingColorPallet.layoutColorPallet.isFocusable = true
        bottomColorPalletList = from(bindingColorPallet.layoutColorPallet)
        bottomColorPalletList.state = STATE_HIDDEN
        bindingColorPallet.switchWordToWord.setOnCheckedChangeListener(WordToWordCheckedListener())
    }
    inner class WordToWordCheckedListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            // isPressed separates real user toggles from programmatic setChecked calls, which must
            // not change the pallet mode. A null buttonView throws here.
            if (buttonView!!.isPressed) {
                bindingEditing.drawView.setWordToWordPallet(isChecked)
            }
        }
    }

    companion object {
        /**
         * Declared in the companion, so it has no implicit activity and must be given one to reach
         * its sheet.
         */
        private fun hideStickerBlurSheet(activity: MainActivity, view: View) {
            activity.bottomStickerBlur.state = STATE_HIDDEN
        }
    }
}
