package com.tordevik.postro.main

import android.content.Intent
import android.view.View
import android.widget.SeekBar
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import app.binding.ColorPalletBinding
import app.binding.EditorBinding
import app.binding.EraseToolBinding
import app.binding.FilterListBinding
import app.binding.ImageOverlayBinding
import app.binding.RotateBinding
import app.binding.SeekbarCurveBinding
import app.binding.TextPropertyBinding
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import options.DisplayOptions
import listeners.SeekBarChangeListener
import listeners.SheetStateCallback
import tab.BottomTabAdapter
import app.util.RecyclerScrollUtil
import app.util.hideView
import app.util.showView
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrolix.mystickers.ATextCurve
import com.evrolix.mystickers.StickerItem
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import com.zipoapps.permissions.MultiplePermissionsRequester
import sticker.filter.StickerEventListener
import editor.history.EditHistory
import editor.history.EditListener
import editor.history.EditType
import undo.Action
import ui.filter.adapters.FilterPresetAdapter
import shapes.ui.ShapeBorderAdapter

class MainActivity : AppCompatActivity(), BottomTabAdapter.ColorPickerListener,
    ColorPickerAdapter.OnColorClickListener,
    StickerEventListener, EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener,
    PaletteAdapter.OnPaletteClickListener {

    private var displayImageOptions: DisplayOptions? = null

    private var bannerAdapter: ShapeBorderAdapter? = null
    private var currentTab = 0
    private var pendingIndex = 0
    private var overlayId: String? = null


    private lateinit var bindingColorPallet: ColorPalletBinding
    private lateinit var bottomColorList: BottomSheetBehavior<*>
    private lateinit var colorAdapter: ColorPickerAdapter
    private lateinit var colorPalletAdapter: PaletteAdapter
    private lateinit var bindingTextCurve: SeekbarCurveBinding
    private lateinit var bottomSeekBarCurve: BottomSheetBehavior<*>
    private lateinit var bindingErase: EraseToolBinding
    private lateinit var bottomErase: BottomSheetBehavior<*>

    private var currentColor: String? = null

    private var selectedPosition = 0

    private lateinit var bindingImageOverlay: ImageOverlayBinding
    private lateinit var bindingRotate: RotateBinding
    private var selectedIndex2 = 0

    private lateinit var bindingEditing: EditorBinding
    private lateinit var bottomImageFilter: BottomSheetBehavior<*>
    private var selectedIndex = 0

    private var fontIndex = 0
    private lateinit var permissionRequester: MultiplePermissionsRequester
    private lateinit var bindingBottomColorList: FilterListBinding
    private lateinit var bindingTextProperty: TextPropertyBinding
    private  lateinit var colorResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var cameraLauncher: ActivityResultLauncher<Intent>


    private var backgroundTask: FirstLoadTask? = null
    private lateinit var undoManager: EditHistory
    private var templateFolderPath: String? = null

    private var templateDatabase: TemplateDatabase? = null
    private var templateItem: TemplateItem? = null
    private var hasChanges = false
    private var backgroundTask2: SecondLoadTask? = null


    private fun loadImagesWithPermission() {
        if (permissionRequester.i()) {
            backgroundTask?.cancel(true)
            backgroundTask = FirstLoadTask(true)
            backgroundTask?.execute()
        } else {
            pendingIndex = 3
            permissionRequester.d()
        }
    }

    private fun setupTextCurveSheet() {
        bottomSeekBarCurve = BottomSheetBehavior.from(bindingTextCurve.layoutSeekbarCurve)
        bindingTextCurve.layoutSeekbarCurve.isClickable = true
        bindingTextCurve.layoutSeekbarCurve.isFocusable = true

        bottomSeekBarCurve.addBottomSheetCallback(object : SheetStateCallback() {
            override fun onSheetStateChanged(view: View, newState: Int) {
                super.onSheetStateChanged(view, newState)
                // Only the expanded and hidden states change the toolbar. Dragging, settling and
                // collapsed states leave it as it is.
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        bindingEditing.toolbar.hideView()

                        // The bar is synced to the selected sticker only when that sticker is
                        // curved text; otherwise it keeps its last position.
                        if (bindingEditing.drawView.handlingSticker is ATextCurve) {
                            val seekbar = bindingTextCurve.seekbar
                            val sticker =
                                bindingEditing.drawView.handlingSticker as ATextCurve
                            seekbar.progress = sticker.curveProgress
                        }
                    }

                    BottomSheetBehavior.STATE_HIDDEN -> {
                        bindingEditing.toolbar.showView()
                    }
                }
            }
        })

        bindingTextCurve.okSeekbarCurveImage.setOnClickListener {
            bottomSeekBarCurve.state = BottomSheetBehavior.STATE_HIDDEN
        }

        // The bar runs from 0 to 200, with 100 as the no-curve middle, so the curve can bend
        // either way by up to 100 steps.
        bindingTextCurve.seekbar.max = 200
        bindingTextCurve.seekbar.progress = 100

        bindingTextCurve.seekbar.setOnSeekBarChangeListener(object : SeekBarChangeListener() {
            // These default to 100 and 0f so they match the bar's starting position if no curved
            // text was selected when the drag began.
            private var savedProgress: Int = 100
            private var savedValue: Float = 0f

            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean,
            ) {
                super.onProgressChanged(seekBar, progress, fromUser)
                if (fromUser) {
                    // Snap to the middle (no curve) when close to it
                    if (progress in 97..103) {
                        // Setting progress here fires this listener again with fromUser false, so
                        // the snap does not recurse into this block.
                        seekBar.progress = 100
                    }
                    // This reads seekBar.progress rather than progress so that a snapped value is
                    // the one sent, e.g. a drag to 98 applies 100.
                    bindingEditing.drawView.setTextCurveValue(seekBar.progress)
                }
            }

            // The sticker's curve is captured once when the drag starts, so a whole drag becomes a
            // single undo step instead of one per progress event.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                super.onStartTrackingTouch(seekBar)
                if (bindingEditing.drawView.handlingSticker is ATextCurve) {
                    savedProgress =
                        (bindingEditing.drawView.handlingSticker as ATextCurve).curveProgress
                    savedValue =
                        (bindingEditing.drawView.handlingSticker as ATextCurve).curveValue
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                super.onStopTrackingTouch(seekBar)
                // Nothing is recorded when the drag ends where it started. The new values are read
                // back from the sticker, which setTextCurveValue has already updated during the
                // drag.
                if (seekBar.progress != savedProgress && bindingEditing.drawView.handlingSticker is ATextCurve) {
                    applyTextCurve(
                        (bindingEditing.drawView.handlingSticker as ATextCurve).stickerId,
                        savedProgress,
                        savedValue,
                        (bindingEditing.drawView.handlingSticker as ATextCurve).curveProgress,
                        (bindingEditing.drawView.handlingSticker as ATextCurve).curveValue,
                    )
                }
            }
        })
    }


    private fun setupEraseSheet() {
        bottomErase = BottomSheetBehavior.from(bindingErase.layoutErase)
        bindingErase.layoutErase.isClickable = true
        bindingErase.layoutErase.isFocusable = true
        // The erase sheet starts hidden so it appears only when opened explicitly.
        bottomErase.state = BottomSheetBehavior.STATE_HIDDEN
        bottomErase.addBottomSheetCallback(object : SheetStateCallback() {
            override fun onSheetStateChanged(view: View, newState: Int) {
                super.onSheetStateChanged(view, newState)
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        bindingEditing.toolbar.hideView()
                        // With no selected sticker the sheet still expands, but the buttons stay
                        // as they are and no overlay path is applied.
                        if (bindingEditing.drawView.handlingSticker != null) {
                            bindingErase.eraseHard.isEnabled = false
                            bindingErase.eraseUndoHard.isEnabled = false
                            bindingErase.eraseSoft.isEnabled = false
                            bindingErase.eraseUndoSoft.isEnabled = false
                            bindingEditing.drawView.hideEraseTools()
                            // Re-enable the erase buttons after two seconds
                            bindingEditing.drawView.postDelayed(
                                { enableEraseButtons(this@MainActivity) },
                                2000,
                            )
                            // The key is built from the sticker's index, e.g. index 2 gives
                            // "erase_2".
                            applyOverlayPath(
                                "erase_${(bindingEditing.drawView.stickerIndex)}",
                            )
                        }
                    }

                    BottomSheetBehavior.STATE_HIDDEN -> {
                        bindingEditing.toolbar.showView()
                        bindingEditing.drawView.showEraseTools()
                    }
                }
            }

            private fun enableEraseButtons(activity: MainActivity) {
                activity.bindingErase.eraseHard.isEnabled = true
                activity.bindingErase.eraseUndoHard.isEnabled = true
                activity.bindingErase.eraseSoft.isEnabled = true
                activity.bindingErase.eraseUndoSoft.isEnabled = true
            }
        })

        bindingErase.okErase.setOnClickListener {
            bottomErase.state = BottomSheetBehavior.STATE_HIDDEN
        }

        // Each erase button passes the activity and the clicked view to its handler.
        bindingErase.eraseHard.setOnClickListener {
            onEraseTypeOneClicked(this, it)
        }

        bindingErase.eraseUndoHard.setOnClickListener {
            onEraseTypeTwoClicked(this, it)
        }

        bindingErase.eraseSoft.setOnClickListener {
            onEraseTypeThreeClicked(this, it)
        }

        bindingErase.eraseUndoSoft.setOnClickListener {
            onEraseTypeFourClicked(this, it)
        }
    }

    private fun selectPaletteColor(color: String?) {
        if (color != null) {
            // The palette is scrolled to the color and then marked selected, with no check on the
            // index that indexOfColor returns.
            val i = colorPalletAdapter.indexOfColor(color)
            RecyclerScrollUtil.scrollToCenter(bindingColorPallet.recyclerViewColorPallet, i)
            colorPalletAdapter.selectPosition(i)
        }
    }

    /**
     * A null color, or a color that is not in the list, leaves the scroll and the selection
     * unchanged.
     */
    private fun selectColorInList(color: String?) {
        if (color != null) {
            // The list is searched in order and the first matching entry wins.
            for (i in 0 until colorAdapter.list.size) {
                if (colorAdapter.list[i] == color) {
                    RecyclerScrollUtil.scrollToCenter(bindingBottomColorList.recyclerViewColorList, i)
                    colorAdapter.selectPosition(i)
                    return
                }
            }
        }
    }


    private fun recordStickerChange(sticker: StickerItem) {
        // An entry is recorded only when the overlay index actually changed, storing the old and
        // new index so undo can restore either one.
        if (selectedPosition != sticker.overlayIndex) {
            undoManager.recordAction(
                Action()
                    .setType(EditType.IMAGE_OVERLAY)
                    .setId(sticker.stickerId)
                    .setFrom(selectedPosition)
                    .setTo(sticker.overlayIndex)
                    .setPath(overlayId)
                    .setValue(sticker.overlayPath),
            )
            // Edit state is refreshed only after a real change has been recorded.
            refreshEditState()
        }
    }

    /**
     * These accessors give code outside the class read access to private fields of a given
     * activity.
     */
    companion object {
        /**
         * This may return null if bannerAdapter was never assigned.
         */
        fun getStickerAdapter2(activity: MainActivity): ShapeBorderAdapter? {
            return activity.bannerAdapter
        }

        fun getExportTask(activity: MainActivity): SecondLoadTask? {
            return activity.backgroundTask2
        }

        fun getTemplateDatabase(activity: MainActivity): TemplateDatabase? {
            return activity.templateDatabase
        }

        fun getCurrentPath(activity: MainActivity): String? {
            return activity.templateFolderPath
        }
    }

}
