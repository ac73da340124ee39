package com.tordevik.postro.main

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Parcelable
import android.widget.CompoundButton
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.ItemTouchHelper
import app.binding.BackgroundEffectBinding
import app.binding.ColorPickerBinding
import app.binding.EditorBinding
import app.binding.RotateBinding
import sticker.filter.GeometryUtils
import sticker.filter.StickerEventListener
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrolix.mystickers.ShapeSticker
import com.evrolix.mystickers.StickerItem
import com.evrolix.mystickers.TextSticker
import com.lanrator.lib.constant.bean.template.MyTemplate
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import ui.filter.adapters.FilterPresetAdapter
import fonts.FontAdapter
import editor.history.EditHistory
import editor.history.EditListener
import editor.history.EditType
import drawing.EmptyColorPickerListener
import shapeundo.ShapeEditAction
import stickerundo.StickerEditAction
import tabs.BottomTabAdapter
import app.text.edit.TextFontEdit
import util.EditMode

class MainActivity : AppCompatActivity(),
    BottomTabAdapter.ColorPickerListener, ColorPickerAdapter.OnColorClickListener,
    StickerEventListener, EditListener,
    MyRecyclerViewHorizontal.OnItemCenteredListener, FilterPresetAdapter.OnPresetClickListener,
    PaletteAdapter.OnPaletteClickListener {

    /**
     * registerForActivityResult must be called before the activity is started, and a property
     * initializer runs during construction. The result callback is empty, so returned results are
     * ignored.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingColorPickerNew: ColorPickerBinding

    private var template: MyTemplate? = null
    private var templateItem: TemplateItem? = null

    private var hasChanges: Boolean = false

    private lateinit var undoManager: EditHistory
    private var currentColor: String? = null

    private var typeface: Typeface? = null

    private var savedState: Parcelable? = null

    private var fontIndex: Int = 0
    private var colorIndex: Int = -1
    private var pendingIndex: Int = 0
    private var selectedIndex: Int = 0

    private var selectedIndex2: Int = 0

    private var selectedIndex3: Int = -1
    private var selectedPosition: Int = 0

    private var templateFolderPath: String? = null

    private lateinit var itemTouchHelper: ItemTouchHelper
    private lateinit var bottomColorPalletList: BottomSheetBehavior<*>
    private lateinit var fontAdapter: FontAdapter
    private lateinit var bottomFont: BottomSheetBehavior<*>
    private lateinit var bottomColorList: BottomSheetBehavior<*>
    private lateinit var colorAdapter: ColorPickerAdapter
    private lateinit var bottomSeekBarCurve: BottomSheetBehavior<*>
    private lateinit var bottomLayer: BottomSheetBehavior<*>
    private lateinit var bottomImageOverlay: BottomSheetBehavior<*>
    private lateinit var bottomImageFilter: BottomSheetBehavior<*>
    private lateinit var alignBinding: BackgroundEffectBinding
    private lateinit var bindingRotate: RotateBinding

    private lateinit var templateDatabase: TemplateDatabase

    override fun onStickerMoved(aImageArtwork: StickerItem, index: Int) {
        // Each move is stored as an undo entry keyed by the sticker's timestamp, with type
        // ADD_STICKER. refreshEditState runs after recording so it sees the new history entry.
        undoManager.recordAction(
            StickerEditAction().setSticker(aImageArtwork)
                .setPosition(index)
                .setTimestamp(aImageArtwork.timestamp)
                .setType(EditType.ADD_STICKER)
        )
        refreshEditState()
    }

    override fun onStickerRemoved(sticker: StickerItem) {
        bindingEditing.stickerView.removeSticker(sticker, false)
        refreshEditState()
        refreshAfterSave()
    }

    override fun onElementMoved(aShapeView: ShapeSticker, index: Int) {
        // Same as sticker moves, but recorded with ADD_SHAPE so undo can tell shapes from
        // stickers.
        undoManager.recordAction(
            ShapeEditAction().setShape(aShapeView)
                .setPosition(index)
                .setTimestamp(aShapeView.timestamp)
                .setType(EditType.ADD_SHAPE)
        )
        refreshEditState()
    }

    override fun onTextAdded(aTextView: TextSticker, index: Int) {
        // Added and restored text take the same path: the sticker is placed back at the given
        // index, which keeps its position in the stacking order.
        bindingEditing.stickerView.placeText(aTextView, index)
        refreshEditState()
        refreshAfterSave()
    }

    override fun onTextRestored(aTextView: TextSticker, index: Int) {
        bindingEditing.stickerView.placeText(aTextView, index)
        refreshEditState()
        refreshAfterSave()
    }

    inner class WordToWordCheckedListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            // Only taps by the user change wordToWordPallet. A programmatic setChecked also fires
            // this listener, but isPressed is false then, so syncing the switch from code never
            // writes back to the view. A null buttonView throws here.
            if (buttonView!!.isPressed) {
                bindingEditing.stickerView.wordToWordPallet = isChecked
            }
        }
    }

    override fun onZoomChanged(zoom: Double) {
    }

    override fun onTranslate(dx: Float, dy: Float) {
    }

    override fun onExportFinished(
        timestamp: Long,
        fontFamily: String?,
        quality: Int,
        alpha: Int,
        bold: Boolean,
        saveAs: String?,
        backgroundTemplateId: Long,
        backgroundColor: String?,
        diff: Int,
        editMode: Int,
        italic: Boolean,
        styleName: String?,
    ) {
        // Acts only on the sticker currently being handled. With none selected nothing is
        // recorded, and non-text stickers are ignored.
        val stickerItem = bindingEditing.stickerView.handlingSticker

        if (stickerItem == null) {
            return
        }

        if (stickerItem is TextSticker) {
            // One TEXT_FONT undo entry holds the whole set of font values. Undo can then restore
            // them together under the given timestamp.
            undoManager.recordAction(
                TextFontEdit().setType(EditType.TEXT_FONT)
                    .setTimestamp(timestamp)
                    .setFontPath(backgroundColor)
                    .setFontSize(diff)
                    .setFontWeight(editMode)
                    .setItalic(italic)
                    .setFontUrl(styleName)
                    .setFontFamily(fontFamily)
                    .setLetterSpacing(quality)
                    .setLineSpacing(alpha)
                    .setBold(bold)
                    .setFontStyle(saveAs)
            )
            refreshEditState()
        }
    }

    override fun onErrorShown(error: String?) {
        if (error != null && !containsColorIgnoreCase(error)) {
            colorAdapter.setIconTint(Color.parseColor(error))
        }
    }

    override fun onImageBlurChanged(id: Long, blurRadius: Float, adjustType: Int) {
        bindingEditing.stickerView.updateBlur(
            id, blurRadius, adjustType
        )
        refreshEditState()
        refreshAfterSave()
    }

    inner class GraphicsOverlayAdapter(
        tag: Long,
        colorPosition0: Int,
        colorHex0: String,
        colorInt0: Int,
        saturationProgress0: Int,
        saturation0: Int,
        brightnessProgress0: Int,
        brightness0: Int,
        contrastProgress0: Int,
        contrast0: Int,
        exposureProgress0: Int,
        exposure0: Int,
        temperatureProgress0: Int,
        temperature0: Int,
        hue0: Int,
        hueProgress0: Int,
        xProcess0: Int,
        xProcessProgress0: Int,
        colorize0: Int,
        colorizeProgress0: Int,
        colorizeIntensity0: Int,
        filterPosition0: Int,
        imageViewColorPickerBack: AppCompatImageView
    ) :
        EmptyColorPickerListener() {
        init {
            imageViewColorPickerBack.setOnClickListener {
                // Copies the activity's mutable property into a local so the null check below
                // smart-casts. Without the copy a var property cannot be treated as non-null.
                val currentColor: String? = this@MainActivity.currentColor
                if (currentColor != null) {
                    // Inserts the picked color at adapter position 3 and selects it, but only when
                    // the color is not already in the list. Picking the same color twice never
                    // adds a duplicate.
                    if (!containsColorIgnoreCase(currentColor)) {
                        colorAdapter.addColorIfAbsent(
                            3, currentColor
                        )
                        colorAdapter.selectPosition(
                            3
                        )
                    }
                }
                // The picker sheet hides on every back tap, whatever the edit mode, before any
                // values are applied.
                bottomColorPicker.state =
                    BottomSheetBehavior.STATE_HIDDEN
                // Applies only while still in COLOR mode and only if the handled sticker is the
                // one this listener was built for: tag must equal its timestamp. If the selection
                // moved to another sticker, the captured values are dropped.
                if (currentEditMode == EditMode.COLOR) {
                    bindingEditing.stickerView.handlingSticker?.let { sticker ->
                        if (tag == sticker.timestamp) {
                            // The "0" values captured when the picker opened go together with the
                            // sticker's current properties, so both the starting state and the
                            // current state reach updateStickerColor.
                            updateStickerColor(
                                sticker.timestamp,
                                colorPosition0,
                                colorHex0,
                                colorInt0,
                                saturationProgress0,
                                saturation0,
                                brightnessProgress0,
                                brightness0,
                                contrastProgress0,
                                contrast0,
                                exposureProgress0,
                                exposure0,
                                temperatureProgress0,
                                temperature0,
                                hueProgress0,
                                hue0,
                                xProcessProgress0,
                                xProcess0,
                                colorizeProgress0,
                                colorizeIntensity0,
                                colorize0,
                                filterPosition0,
                                sticker.pivotTextSize,
                                sticker.text,
                                sticker.density,
                                sticker.height,
                                sticker.width,
                                sticker.shadowColor,
                                sticker.borderColor,
                                sticker.margin,
                                sticker.padding,
                                sticker.spacing,
                                sticker.drawOrder,
                                sticker.top,
                                sticker.left,
                                sticker.minHeight,
                                sticker.maxHeight,
                                sticker.order,
                                sticker.bottom,
                                sticker.gravity,
                                sticker.layer,
                                sticker.fontStyle,
                                sticker.quality
                            )
                        }
                    }
                }
            }
        }

        /**
         * Live preview while the picker is open. Storing currentColor lets the back tap see the
         * last color picked. A null value changes nothing.
         */
        override fun onColorChanged(colorDrawable: Int, value: String?) {

            if (value != null) {
                currentColor = value
                if (currentEditMode == EditMode.COLOR)
                    // Saturation and brightness are derived from the hex string itself, so they
                    // always match the color just picked.
                    bindingEditing.stickerView.applyColorEdit(
                        currentColor,
                        colorDrawable,
                        3,
                        0,
                        GeometryUtils.colorSaturation(currentColor),
                        0,
                        GeometryUtils.colorBrightness(currentColor),
                        false
                    )
            }
        }
    }

    inner class BackgroundColorListener(
        backgroundType0: Int,
        backgroundImage0: String,
        backgroundImageParent0: String,
        viewWidth0: Int,
        viewHeight0: Int,
        imageViewColorPickerBack: AppCompatImageView
    ) :
        EmptyColorPickerListener() {
        init {
            imageViewColorPickerBack.setOnClickListener {
                val currentColor: String? = this@MainActivity.currentColor
                if (currentColor != null) {
                    if (!containsColorIgnoreCase(currentColor)) {
                        colorAdapter.addColorIfAbsent(
                            3, currentColor
                        )
                        colorAdapter.selectPosition(
                            3
                        )
                    }
                }
                bottomColorPicker.state =
                    BottomSheetBehavior.STATE_HIDDEN
                if (currentEditMode == EditMode.BACKGROUND_COLOR) {
                    // Runs only when the view already has a background. The "0" values captured at
                    // construction are paired with the view's current "1" values, then the
                    // background is flagged as changed.
                    if (bindingEditing.stickerView.hasBackground()) {
                        val backgroundType1 = bindingEditing.stickerView.backgroundType1
                        val backgroundImage1 = bindingEditing.stickerView.backgroundImage1
                        val backgroundImageParent1 = bindingEditing.stickerView.backgroundImageParent1
                        val viewWidth = bindingEditing.stickerView.viewWidth
                        onStickerCreated(
                            backgroundType0,
                            backgroundType1,
                            backgroundImage0,
                            backgroundImage1,
                            backgroundImageParent0,
                            backgroundImageParent1,
                            viewWidth0,
                            viewHeight0,
                            viewWidth,
                            bindingEditing.stickerView.viewHeight
                        )
                        bindingEditing.stickerView.setBackgroundChanged(true)
                    }
                }
            }
        }

        /**
         * Unlike the sticker color listener, this one calls the base implementation first. It
         * applies the color in any edit mode; the mode is checked only on the back tap.
         */
        override fun onColorChanged(colorDrawable: Int, value: String?) {
            super.onColorChanged(colorDrawable, value)
            if (value != null) {
                currentColor = value
                bindingEditing.stickerView.applyBackgroundColor(
                    3, "", currentColor, false
                )
            }
        }
    }
}
