package com.tordevik.postro.main

import adapter.BottomTabAdapter
import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.widget.SeekBar
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.binding.EditorBinding
import app.binding.LetterSpacingBinding
import app.binding.RotateBinding
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrolix.mystickers.Sticker
import com.lanrator.lib.constant.bean.template.MyTemplate
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import ui.filter.adapters.FilterPresetAdapter
import fonts.FontAdapter
import editor.history.EditHistory
import editor.history.EditListener
import app.layer.list.StickerActionListener
import listeners.SeekBarChangeListener
import sticker.filter.StickerEventListener
import app.util.CoroutineTask
import app.util.FilterType
import java.io.File

class MainActivity : AppCompatActivity(), BottomTabAdapter.ColorPickerListener,
    ColorPickerAdapter.OnColorClickListener,
    StickerEventListener, EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener,
    PaletteAdapter.OnPaletteClickListener {

    private lateinit var fontAdapter: FontAdapter
    private lateinit var colorAdapter: ColorPickerAdapter
    private lateinit var bottomFont: BottomSheetBehavior<*>
    private lateinit var bottomColorList: BottomSheetBehavior<*>
    private lateinit var bottomLayer: BottomSheetBehavior<*>
    private lateinit var bottomImageFilter: BottomSheetBehavior<*>
    private lateinit var mLayerItemTouchHelper: ItemTouchHelper
    private var currentColor: String? = null
    private var currentName: String? = null

    private var selectedIndex = 0
    private var editingIndex = 0
    private var selectedPosition = 0
    private var selectedIndex2 = 0
    /**
     * Starts at -1, unlike the other indices, which start at 0.
     */
    private var selectedIndex3 = -1
    private var colorIndex = -1

    private lateinit var bindingEditing: EditorBinding
    private lateinit var letterSpacingBinding: LetterSpacingBinding
    private lateinit var rotateBinding: RotateBinding
    private lateinit var undoManager: EditHistory
    private lateinit var templateDatabase: TemplateDatabase
    private lateinit var bottomColorPalletList: BottomSheetBehavior<*>
    private var myTemplate: MyTemplate? = null
    private var templateItem: TemplateItem? = null

    private var hasChanges = false
    private var savedState: Parcelable? = null
    private val resultLauncher: ActivityResultLauncher<Intent>

    /**
     * Background save task
     */
    private inner class SaveTask(isSaveAndShare: Boolean) :
        CoroutineTask<Void?, Void?, String?>() {
        private val isSaveAndShare: Boolean
        private var oldThumbName: String? = null
        private var images: List<String?>? = null
        private var startTime: Long = 0

        init {
            this.isSaveAndShare = isSaveAndShare
        }

        // deletes a file of the directory that is not in the list
        private fun deleteUnlisted(imgInSD: List<String?>, directory: File?, fileToTest: String?): Boolean {
            if (!imgInSD.contains(fileToTest)) File(directory, fileToTest).delete()
            return true
        }

        // Unlocks the UI and refreshes the editing panel before finishing. The caller gets
        // RESULT_OK with the color index under "col" and the template item under "template".
        private fun postResultAndClose(activity: MainActivity) {
            setLocked(activity, false)
            refreshEditingPanel(activity)
            val intent = Intent()
            intent.putExtra("col", getColorIndex(activity))
            intent.putExtra("template", getTemplateItem(activity))
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    /**
     * Listener edit sticker
     */
    private inner class StickerListener : StickerActionListener {
        /**
         * Starts a manual drag through the activity's ItemTouchHelper so layers can be reordered.
         */
        override fun onDragStarted(holder: RecyclerView.ViewHolder, position: Int) {
            val touchHelper = getItemTouchHelper(this@MainActivity)
            touchHelper.startDrag(holder)
        }

        override fun onEditRequested(position: Int, sticker: Sticker) {
            // Makes the chosen sticker the one being handled. invalidate redraws it as selected,
            // and the layer sheet is then hidden so the canvas is visible.
            getBindingEditing(this@MainActivity).aDrawView.handlingSticker = sticker
            getBindingEditing(this@MainActivity).aDrawView.invalidate()
            getBottomLayer(this@MainActivity).setState(BottomSheetBehavior.STATE_HIDDEN)
        }

        override fun onDeleteRequested(position: Int, sticker: Sticker) {
            getBindingEditing(this@MainActivity).aDrawView.removeSticker(sticker, true)
        }
    }

    /**
     * Each instance keeps its own before snapshot for one filter tab. tab decides which draw-view
     * setter gets the progress.
     */
    private inner class EffectSeekListener(private val tab: FilterType) :
        SeekBarChangeListener() {
        private var shadowValue = 0
        private var shadowOffsetY = 0
        private var shadowOffsetX = 0
        private var hexColor: String = ""
        private var opacity = 0
        private var strokeColor = 0
        private var strokeWidth = 0
        private var scaleX = 0
        private var scaleY = 0
        private var fontSize = 0
        private var posX = 0
        private var posY = 0
        private var lineSpacing = 0
        private var letterSpacing = 0
        private var rotation = 0
        private var alignment = 0
        private var flipState = 0
        private var cornerRadius = 0
        private var paddingValue = 0
        private var blurRadius = 0
        private var layerOrder = 0
        private var midProgress = 0
        /**
         * Filters are applied live on every user move. The undo entry is recorded only once, in
         * onStopTrackingTouch.
         */
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            super.onProgressChanged(seekBar, progress, fromUser)
            var progress = progress
            if (fromUser) {
                // snap to the middle when the thumb is close to it
                if (tab != FilterType.COLORIZE && progress > midProgress - 3 && progress < midProgress + 3) {
                    progress = midProgress
                    // Setting progress from code calls back with fromUser false, so this write
                    // does not pass through the snap branch again.
                    seekBar.progress = midProgress
                }
                if (getBindingEditing(this@MainActivity).aDrawView.handlingSticker != null) {
                    when (tab) {
                        FilterType.EXPOSURE ->
                            getBindingEditing(this@MainActivity).aDrawView.setExposureColor(
                                progress
                            )

                        FilterType.CONTRAST ->
                            getBindingEditing(this@MainActivity).aDrawView.setContrastColor(
                                progress
                            )

                        FilterType.SATURATION ->
                            getBindingEditing(this@MainActivity).aDrawView.setSaturationColor(
                                progress
                            )

                        FilterType.BRIGHTNESS ->
                            getBindingEditing(this@MainActivity).aDrawView.setBrightnessColor(
                                progress
                            )

                        FilterType.TEMPERATURE ->
                            getBindingEditing(this@MainActivity).aDrawView.setTemperatureColor(
                                progress
                            )

                        FilterType.X_PROGRESS ->
                            getBindingEditing(this@MainActivity).aDrawView.setXProgressColor(
                                progress
                            )

                        FilterType.HUE ->
                            getBindingEditing(this@MainActivity).aDrawView.setHueColor(
                                progress
                            )

                        FilterType.COLORIZE ->
                            getBindingEditing(this@MainActivity).aDrawView.setColorizeIntensity(
                                progress
                            )

                        else -> {}
                    }
                }
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            super.onStartTrackingTouch(seekBar)
            // Recomputed at each touch because the max can differ between bars that share this
            // listener type.
            midProgress = seekBar.max / 2
            // remember the sticker's values before the change
            val sticker: Sticker? = getBindingEditing(this@MainActivity).aDrawView.handlingSticker
            if (sticker != null) {
                opacity = sticker.getOpacity()
                hexColor = sticker.getHexColor()
                shadowValue = sticker.getShadowValue()
                shadowOffsetY = sticker.getShadowOffsetY()
                shadowOffsetX = sticker.getShadowOffsetX()
                strokeColor = sticker.getTextBackground()
                strokeWidth = sticker.getTextLetterBorderBackground()
                lineSpacing = sticker.getTextLineSpacing()
                letterSpacing = sticker.getTextLetterSpacing()
                rotation = sticker.getRotation()
                fontSize = sticker.getSize()
                scaleX = sticker.getScaleX()
                scaleY = sticker.getScaleY()
                posX = sticker.getX()
                posY = sticker.getY()
                flipState = sticker.getTextBackgroundTextFlip()
                alignment = sticker.getAlignment()
                blurRadius = sticker.getBlur()
                cornerRadius = sticker.getTextBackgroundRadius()
                paddingValue = sticker.getTextBackgroundPadding()
                layerOrder = sticker.getZValue()
            }
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            super.onStopTrackingTouch(seekBar)
            val newSticker: Sticker? = getBindingEditing(this@MainActivity).aDrawView.handlingSticker
            if (newSticker != null) {
                // The after values are read only after recreate(), so they reflect the rebuilt
                // sticker.
                newSticker.recreate()
                // hand over the values from before and after the change
                this@MainActivity.applyTextStyle(
                    newSticker.getId(),
                    opacity,
                    hexColor,
                    shadowValue,
                    shadowOffsetY,
                    shadowOffsetX,
                    strokeColor,
                    strokeWidth,
                    lineSpacing,
                    letterSpacing,
                    rotation,
                    fontSize,
                    scaleY,
                    scaleX,
                    posY,
                    posX,
                    alignment,
                    flipState,
                    cornerRadius,
                    paddingValue,
                    blurRadius,
                    layerOrder,
                    newSticker.getOpacity(),
                    newSticker.getHexColor(),
                    newSticker.getShadowValue(),
                    newSticker.getShadowOffsetY(),
                    newSticker.getShadowOffsetX(),
                    newSticker.getTextBackground(),
                    newSticker.getTextLetterBorderBackground(),
                    newSticker.getTextLineSpacing(),
                    newSticker.getTextLetterSpacing(),
                    newSticker.getRotation(),
                    newSticker.getSize(),
                    newSticker.getScaleY(),
                    newSticker.getScaleX(),
                    newSticker.getY(),
                    newSticker.getX(),
                    newSticker.getAlignment(),
                    newSticker.getTextBackgroundTextFlip(),
                    newSticker.getTextBackgroundRadius(),
                    newSticker.getTextBackgroundPadding(),
                    newSticker.getBlur(),
                    newSticker.getZValue()
                )
            }
        }
    }
}
