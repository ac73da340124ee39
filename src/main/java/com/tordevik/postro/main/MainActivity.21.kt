package com.tordevik.postro.main

import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import app.binding.BackgroundEffectBinding
import app.binding.ColorListBinding
import app.binding.ColorPalletBinding
import app.binding.ColorPickerBinding
import app.binding.EditorBinding
import app.binding.LayerBinding
import app.binding.RotateBinding
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import app.text.edit.TextWordColorEdit
import app.util.ColorUtils
import app.util.FilterType
import app.util.RecyclerScrollUtil
import com.tordevik.postro.background.BackgroundPackageActivity
import com.tordevik.postro.gradient.GradientPickerActivity
import com.tordevik.postro.graphics.GraphicsActivity
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.shape.ShapeActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.paulomidia.R
import com.evrolix.mystickers.ShapeSticker
import com.evrolix.mystickers.StickerItem
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import editor.history.EditHistory
import editor.history.EditListener
import editor.history.EditType
import fonts.FontAdapter
import tab.BottomTabAdapter
import shapes.ui.ShapeBorderAdapter
import sticker.filter.GeometryUtils
import sticker.filter.StickerEventListener
import edit.StickerEdit
import ui.filter.adapters.FilterPresetAdapter
import app.ads.AdsHelper

class MainActivity : AppCompatActivity(), BottomTabAdapter.OnTabSelectedListener, ColorPickerAdapter.OnColorClickListener,
    StickerEventListener, EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnFilterClickListener, PaletteAdapter.OnPaletteClickListener {

    private lateinit var fontAdapter: FontAdapter

    private lateinit var colorAdapter: ColorPickerAdapter
    private lateinit var bannerAdapter: ShapeBorderAdapter
    private lateinit var imageFilterAdapter: FilterPresetAdapter

    private lateinit var bottomLayer: BottomSheetBehavior<*>
    private lateinit var bottomRotate: BottomSheetBehavior<*>
    private lateinit var bottomStickerBlur: BottomSheetBehavior<*>
    private lateinit var bottomBackgroundBlur: BottomSheetBehavior<*>
    private lateinit var bottomSeekBarLetterSpacingSheet: BottomSheetBehavior<*>
    private lateinit var bottomMoveItem: BottomSheetBehavior<*>
    private lateinit var bottomShapeStroke: BottomSheetBehavior<*>
    private lateinit var bottomTextProperty: BottomSheetBehavior<*>
    private lateinit var bottomErase: BottomSheetBehavior<*>
    private lateinit var bottomImageOverlay: BottomSheetBehavior<*>
    private lateinit var bottomStickerFilter: BottomSheetBehavior<*>
    private lateinit var bottomBackgroundEffect: BottomSheetBehavior<*>
    private lateinit var bottomImageFilter: BottomSheetBehavior<*>
    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingLayer: LayerBinding
    private lateinit var bindingBottomColorList: ColorListBinding
    private lateinit var bindingColorPallet: ColorPalletBinding
    private lateinit var bindingColorPickerNew: ColorPickerBinding
    private lateinit var bindingRotate: RotateBinding
    private lateinit var alignBinding: BackgroundEffectBinding
    private lateinit var bottomColorPicker: BottomSheetBehavior<*>
    private lateinit var undoManager: EditHistory
    private lateinit var appTypefaces: Typefaces
    private lateinit var templateDatabase: TemplateDatabase


    private lateinit var templateFolderPath: String

    /**
     * Stays null until the first tab is selected.
     */
    private var currentEditMode: FilterType? = null
    private var selectedPosition = 0
    private var pendingIndex = 0
    /**
     * Starts at -1 and is sent as "row" to GraphicsActivity.
     */
    private var colorIndex = -1


    private var savedState: Parcelable? = null
    private var fontIndex = 0

    private val cameraLauncher: ActivityResultLauncher<Intent>
    private val fileLauncher: ActivityResultLauncher<Intent>
    private val activityLauncher: ActivityResultLauncher<Intent>
    private val fileResultLauncher: ActivityResultLauncher<Intent>
    private val backgroundPackageLauncher: ActivityResultLauncher<Intent>

    @Suppress("DEPRECATION")
    override fun onTabSelected(tab: FilterType, position: Int) {


        // Stored before the branches run because onTextFontChanged reads it to decide whether the
        // font list is refreshed.
        currentEditMode = tab

        RecyclerScrollUtil.scrollToPosition(bindingEditing.recyclerViewBottomTab, position)

        when (tab) {
            FilterType.TEXT -> {
                openTextEditor(null)
            }
            FilterType.ADD_IMAGE -> {
                bindingEditing.aDrawView.setHandlingSticker(null)
                openImagePanel()

            }

            FilterType.REPLACE_IMAGE -> {
                (bindingEditing.aDrawView.getHandlingSticker()?.let {
                    // Only a selected StickerItem opens the replace panel. No selection, or any
                    // other sticker kind, does nothing.
                    if (it is StickerItem) openReplaceImagePanel()
                })
            }

            FilterType.SYMBOL -> {
                // Sends the saved list state along with the row so the graphics screen receives
                // it. Before anything is saved, savedState is null.
                cameraLauncher.launch(
                    Intent(this, GraphicsActivity::class.java).putExtra(
                        "row", colorIndex
                    ).putExtra("list_parcelable_state", savedState)
                )
            }



            FilterType.FONT -> {

                setupBottomFont()

            }

            FilterType.COLOR_PALLET -> {
                setupColorPallet()
            }

            FilterType.COLOR -> {
                showColorPanel()
            }

            FilterType.CURVE -> {
                openCurveSheet()
            }


            FilterType.TEXT_PROPERTY -> {
                // 3 is BottomSheetBehavior.STATE_EXPANDED, so each of these tabs only expands its
                // own sheet.
                bottomTextProperty.state = 3
            }

            FilterType.SPACING -> {
                bottomSeekBarLetterSpacingSheet.state = 3
            }

            FilterType.EFFECTS -> {
                bottomStickerFilter.state = 3
            }

            FilterType.CROP_IMAGE -> {
                bottomImageOverlay.state = 3
            }

            FilterType.BLUR -> {
                bottomStickerBlur.state = 3
            }

            FilterType.ROTATION -> {
                // Rotation and zoom share one sheet. Only the title tells them apart.
                bindingRotate.rotateTitle.text = getString(R.string.rotation)
                bottomRotate.state = 3
            }

            FilterType.ZOOM -> {
                bindingRotate.rotateTitle.text = getString(R.string.scale)
                bottomRotate.state = 3
            }

            FilterType.NUDGE -> {
                bottomMoveItem.state = 3
            }

            FilterType.BACKGROUND_PACKAGES -> {
                // templateFolderPath is lateinit, so this throws if the tab fires before the path
                // is assigned.
                backgroundPackageLauncher.launch(Intent(this, BackgroundPackageActivity::class.java).putExtra("folder_path", templateFolderPath))
            }

            FilterType.BACKGROUND_COLOR -> {

                bottomColorPicker.state = 3

                // The type and values handed to the picker and its listener are read after this
                // reset, not before.
                bindingEditing.aDrawView.resetBackground()

                // Only background type 3 has its stored value parsed as a color to seed the
                // picker. For other types the picker keeps its current color.
                if (bindingEditing.aDrawView.getBackgroundType1() == 3) {
                    bindingColorPickerNew.colorPicker.setColor(ColorUtils.parseColorOrDefault(bindingEditing.aDrawView.getBackgroundImage1()), false)
                }

                bindingColorPickerNew.colorPicker.setOnColorChangedListener(
                    BackgroundColorListener(
                        bindingEditing.aDrawView.getBackgroundType1(), bindingEditing.aDrawView.getBackgroundImage1(),
                        bindingEditing.aDrawView.getBackgroundImageParent1(),bindingEditing.aDrawView.getViewWidth(),
                        bindingEditing.aDrawView.getViewHeight(),bindingColorPickerNew.imageViewColorPickerBack))

            }

            // Both filter tabs share one sheet.
            FilterType.BACKGROUND_FILTER, FilterType.GRAPHICS_FILTER -> {

                bottomImageFilter.state = 3

            }

            FilterType.BACKGROUND_TRANSPARENT -> {
                bindingEditing.aDrawView.setBackgroundImage(
                    1, "", "", true
                )

            }

            FilterType.BACKGROUND_GRADIENT -> {

                val gradientIntent = Intent(
                    this, GradientPickerActivity::class.java
                )

                gradientIntent.putExtra(
                    "extra_dimension_ratio",
                    (bindingEditing.aDrawView.width.toFloat() / bindingEditing.aDrawView.height).toString()
                )

                // The current gradient and its type are passed only for background types 10, 11
                // and 12, so the picker starts from them. Other types send neither extra.
                if (bindingEditing.aDrawView.getBackgroundType1() == 10 || bindingEditing.aDrawView.getBackgroundType1() == 11 || bindingEditing.aDrawView.getBackgroundType1() == 12) {
                    gradientIntent.putExtra("gradient", bindingEditing.aDrawView.getBackgroundImage1())
                    gradientIntent.putExtra("gradient_type", bindingEditing.aDrawView.getBackgroundType1())
                }

                // The ad is requested before the picker launches.
                AdsHelper.showAd(this)
                fileLauncher.launch(gradientIntent)
            }

            FilterType.ADD_SHAPE -> {
                activityLauncher.launch(Intent(this, ShapeActivity::class.java))


            }

            FilterType.SHAPE_BORDER_TYPE -> {
                bottomShapeStroke.state = 3
            }

            // Border color reuses the same panel as the COLOR tab.
            FilterType.SHAPE_BORDER_COLOR -> {
                showColorPanel()
            }

            FilterType.ERASE -> {
                bottomErase.state = 3
            }

            FilterType.BACKGROUND_EFFECTS -> {
                bottomBackgroundEffect.state = 3
            }

            FilterType.BACKGROUND_BLUR -> {
                bottomBackgroundBlur.state = 3
            }

            else -> {

            }
        }
    }

    override fun onShapeRemoved(shape: ShapeSticker?, position: Int) {
        bindingEditing.aDrawView.removeShape(shape, false)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onPaletteColorSelected(color: String?, position: Int) {

        bindingEditing.aDrawView.setColorPallet(color)
        RecyclerScrollUtil.scrollToPosition(bindingColorPallet.recyclerViewColorPallet, position)

    }

    override fun onTextFontChanged(id: Long, fontName: String, type: Int, position: Int, fav: Boolean, path: String) {

        // A negative type skips applying the font, the list refresh and the edit-state update, but
        // the layer sheet is still refreshed below.
        if (type >= 0) {

            bindingEditing.aDrawView.applyTextFont(id, fontName, type, position, fav, path, appTypefaces)

            if (currentEditMode == FilterType.FONT) {

                // Posted so the list refresh runs after the current message on the UI thread, and
                // only while the FONT tab is active.
                bindingBottomColorList.recyclerViewColorList.post {
                    this.refreshFontList(this, type, position)
                }
            }

            refreshEditState()
        }

        setLayerSheetOpen()

    }

    override fun onItemCentered(position: Int) {
        applyFont(position, fontAdapter.getChildScrollPosition(position))
    }

    override fun onTextMoved(id: Long, currentMatrix: Float, lastRotationFactor: Float) {
        bindingEditing.aDrawView.moveText(id, currentMatrix, lastRotationFactor)
        refreshEditState()
        setLayerSheetOpen()
    }

    @Suppress("DEPRECATION")
    override fun onStickerLayerChanged(textView: StickerItem, position: Int) {
        // The empty-list placeholder is updated only while the layer sheet is expanded.
        if (bottomLayer.state == BottomSheetBehavior.STATE_EXPANDED) bindingLayer.noItemLayout.visibility =
            if (bindingEditing.aDrawView.getStickerList().isEmpty()) View.VISIBLE else View.GONE
        // Filter selection is reset to index 0 whenever the layer changes.
        imageFilterAdapter.setSelectedFilter(0, null)
        // Recorded as DELETE_STICKER with the sticker, its index and its id, so the history holds
        // where it sat.
        val edit =
            StickerEdit().setSticker(textView).setIndex(position).setStickerId(textView.getStickerId())
                .setType(EditType.DELETE_STICKER)
        undoManager.recordAction(edit)
        refreshEditState()
        // Passes true only when the layer sheet is already expanded.
        setLayerSheetOpen(if (bottomLayer.state == BottomSheetBehavior.STATE_EXPANDED) true else false)
    }


    override fun onShapeBorderWidthChanged(id: Long, borderWidth: Int) {
        bindingEditing.aDrawView.setBorderWidth(id, borderWidth)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onTextCapsChanged(id: Long, type: Int) {
        bindingEditing.aDrawView.setTextCaps(id, type)

        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onBackgroundFilterChanged(index: Int, filterString: String) {

        bindingEditing.aDrawView.setBackgroundFilter(index, filterString, false)

        refreshEditState()
        setLayerSheetOpen()

    }

    override fun onFileSaved(path: String?) {
        // A null path, or a color already in the list ignoring case, adds nothing, which keeps the
        // list free of duplicates.
        if (path != null && !containsColorIgnoreCase(path)) {
            // The new color goes in at position 3 and is selected there.
            colorAdapter.addColor(3, path, true)
            colorAdapter.selectPosition(3)
            // Color.parseColor throws IllegalArgumentException for text it cannot read, so path
            // must be a color string such as "#FF0000".
            bindingEditing.aDrawView.setBackgroundColor(path, Color.parseColor(path), 3, 0, GeometryUtils.indexOfHex(path), 0, GeometryUtils.progressOfHex(path), true)
        }
    }

    override fun onExportState(id: Long, type: Boolean, change: Boolean) {

        // This only records the change in the undo history. It is not applied to the canvas here.
        val edit = TextWordColorEdit().setStickerId(id).setVisible(type).setEnabled(change)
            .setType(EditType.TEXT_COLOR_PALLET_WORD_TO_WORD)
        undoManager.recordAction(edit)

        refreshEditState()
    }

    override fun onTextColorWordChanged(id: Long, type: Boolean) {
        bindingEditing.aDrawView.setTextColorWord(id, type)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onBackgroundBlurChanged(i: Float, i2: Int) {
        bindingEditing.aDrawView.setBackgroundBlur(i, i2)
        refreshEditState()
        setLayerSheetOpen()
    }
}
