package com.tordevik.postro.main

import adapter.BottomTabAdapter
import app.ads.AdsHelper
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import color.ColorEdit
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import com.tordevik.postro.room.TemplateDatabase
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrolix.mystickers.ShapeSticker
import com.evrolix.mystickers.StickerItem
import com.evrolix.mystickers.TextSticker
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.bean.template.MyTemplate
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import app.binding.ActivityMainBinding
import app.binding.BackgroundEffectBinding
import app.binding.BlurBackgroundBinding
import app.binding.BlurSeekbarBinding
import app.binding.ColorListBinding
import app.binding.ColorPalletBinding
import app.binding.ColorPickerBinding
import databinding.DownloadDialogBinding
import app.binding.EditorBinding
import app.binding.EraseToolBinding
import app.binding.FilterListBinding
import app.binding.FontStoreBinding
import app.binding.ImageOverlayBinding
import app.binding.LayerBinding
import app.binding.LetterSpacingBinding
import app.binding.MoveControlBinding
import app.binding.RotateBinding
import app.binding.SeekbarCurveBinding
import app.binding.ShapeBorderBinding
import app.binding.StickerEffectBinding
import app.binding.TextPropertyBinding
import display.DisplayOptions
import ui.filter.adapters.FilterPresetAdapter
import editor.history.EditHistory
import editor.history.EditListener
import editor.history.EditType
import shape.ShapeBorderColorEdit
import shape.ShapeBorderStyleEdit
import shape.ShapeFrameEdit
import sticker.filter.StickerEventListener
import app.text.edit.TextAlignmentEdit
import app.text.edit.TextAlignmentOffsetEdit
import app.text.edit.TextBoundsEdit
import app.text.edit.TextPositionEdit
import app.util.FilterType
import app.util.ToastUtils
import app.util.animateSeekBarProgress

/**
 * Editor screen: it receives sticker and undo callbacks, applies them to drawView or records them
 * in undoManager, and also listens to the colour, palette, filter-preset and font-list pickers.
 */
class MainActivity : AppCompatActivity(),
    BottomTabAdapter.ColorPickerListener,
    ColorPickerAdapter.OnColorClickListener,
    StickerEventListener,
    EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener,
    PaletteAdapter.OnPaletteClickListener {

    private lateinit var binding: ActivityMainBinding
    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingDownload: DownloadDialogBinding
    private lateinit var bindingLayer: LayerBinding
    private lateinit var bindingBottomColorList: ColorListBinding
    private lateinit var bindingMove: MoveControlBinding
    private lateinit var bindingRotate: RotateBinding
    private lateinit var bindingTextProperty: TextPropertyBinding

    private lateinit var bindingStickerEffect: StickerEffectBinding
    private lateinit var bindingImageOverlay: ImageOverlayBinding
    private lateinit var alignBinding: BackgroundEffectBinding
    private lateinit var bindingColorPickerNew: ColorPickerBinding
    private lateinit var bindingShapeBorder: ShapeBorderBinding
    private lateinit var bindingBottomFont: FontStoreBinding
    private lateinit var bindingErase: EraseToolBinding

    private lateinit var bindingTextCurve: SeekbarCurveBinding
    private lateinit var bindingTextSpacing: LetterSpacingBinding

    private lateinit var bindingColorPallet: ColorPalletBinding
    private lateinit var bindingBlur: BlurSeekbarBinding
    private lateinit var backgroundBinding: BlurBackgroundBinding
    private lateinit var bindingFilter: FilterListBinding

    private var displayImageOptions: DisplayOptions? = null
    private lateinit var undoManager: EditHistory
    private var bottomSheet: BottomSheetBehavior<*>? = null
    private var bottomImageFilter: BottomSheetBehavior<*>? = null
    private var templateDatabase: TemplateDatabase? = null
    /**
     * Holds the most recent SaveTask; onBackPressed cancels any earlier one before it starts a new
     * one.
     */
    private var backgroundTask: SaveTask? = null
    private var typeface: Typeface? = null
    private var savedState: Parcelable? = null
    private var currentEditMode: FilterType? = null
    private var bottomTabAdapter: BottomTabAdapter? = null
    private var template: MyTemplate? = null
    private var currentTab = 0
    private var hasPendingChange = false
    private var templateFolderPath: String? = null
    /**
     * Set just before a save starts from onBackPressed. While it is true, further back presses
     * only show a toast, so two saves never run at once.
     */
    private var hasChanges = false
    private var selectedIndex3 = -1
    private var selectedIndex2 = 0
    private var pendingIndex = 0
    private var selectedIndex = 0
    private var typefaces: Typefaces? = null

    override fun onBackPressed() {
        // Nothing happens on back unless shouldSave() returns true.
        if (shouldSave()) {
            // a save is already running
            if (hasChanges) {
                val str = getString(com.paulomidia.R.string.saving_template)
                ToastUtils.show(this, str)
                return
            }
            // The flag is set before the task starts, so a second back press during the save takes
            // the toast branch above.
            hasChanges = true
            if (backgroundTask != null && backgroundTask != null) {
                backgroundTask!!.cancel(true)
            }
            // The false argument is passed as is; its meaning is defined by SaveTask.
            backgroundTask = SaveTask(false)
            backgroundTask!!.execute()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // Set before super.onCreate so the colour is in place when the window is first shown.
        window.navigationBarColor =
            ContextCompat.getColor(applicationContext, com.paulomidia.R.color.colorPrimary)
        super.onCreate(bundle)
        binding = ActivityMainBinding.inflate(layoutInflater)
        // Every sub-binding binds to the same inflated root and finds its views inside that one
        // hierarchy. So they work before setContentView, but must come after inflate.
        bindingEditing = EditorBinding.bind(binding.root)
        bindingDownload = DownloadDialogBinding.bind(binding.root)
        bindingLayer = LayerBinding.bind(binding.root)
        bindingBottomColorList = ColorListBinding.bind(binding.root)
        bindingColorPallet = ColorPalletBinding.bind(binding.root)
        bindingBlur = BlurSeekbarBinding.bind(binding.root)
        backgroundBinding = BlurBackgroundBinding.bind(binding.root)
        bindingFilter = FilterListBinding.bind(binding.root)
        bindingTextCurve = SeekbarCurveBinding.bind(binding.root)
        bindingMove = MoveControlBinding.bind(binding.root)
        bindingTextSpacing = LetterSpacingBinding.bind(binding.root)
        bindingRotate = RotateBinding.bind(binding.root)
        bindingTextProperty = TextPropertyBinding.bind(binding.root)

        bindingStickerEffect = StickerEffectBinding.bind(binding.root)
        bindingImageOverlay = ImageOverlayBinding.bind(binding.root)
        alignBinding = BackgroundEffectBinding.bind(binding.root)
        bindingColorPickerNew = ColorPickerBinding.bind(binding.root)
        bindingShapeBorder = ShapeBorderBinding.bind(binding.root)
        bindingBottomFont = FontStoreBinding.bind(binding.root)
        bindingErase = EraseToolBinding.bind(binding.root)
        setContentView(binding.root)
        // The setup steps run in this order after the content view is attached. The font task
        // starts last, once all views and listeners exist.
        loadTemplateFromIntent()
        initConfig()
        initLoading()
        initViews()
        setupBottomTabs()
        setupListeners()
        setupEffects()
        FontApplyTask().execute()
    }

    override fun onPause() {
        super.onPause()
        // Hides the download view whenever the screen loses focus, so it is not left showing on
        // return.
        hideDownloadView()
    }

    override fun onResume() {
        super.onResume()
        val ads = AdsHelper
        // Only a premium result changes anything. A non-premium result leaves hasPendingChange and
        // the watermark state as they were.
        if (ads.isPremium()) {
            val premium = ads.isPremium()
            hasPendingChange = premium
            bindingEditing.drawView.setWatermarkRemoved(premium)
        }
    }

    override fun onStart() {
        super.onStart()
        // Called on every start, not only the first one.
        AdsHelper.initialize(this)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // drawView sees every touch that reaches the activity. Its return value is ignored, and
        // the result comes from the default handling.
        bindingEditing.drawView.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    /**
     * Undo-recording callback: it stores the old and new values for undoManager and does not
     * redraw or call shouldSave. The other record-only handlers below follow the same pattern.
     */
    override fun onColorChanged(
        stickerId: Long,
        oldValue1: Int,
        oldText: String?,
        oldValue2: Int,
        oldValue3: Int,
        oldValue4: Int,
        oldValue5: Int,
        oldValue6: Int,
        oldValue7: Int,
        oldValue8: Int,
        oldValue9: Int,
        oldValue10: Int,
        oldValue11: Int,
        oldValue12: Int,
        oldValue13: Int,
        oldValue14: Int,
        oldValue15: Int,
        oldValue16: Int,
        oldValue17: Int,
        oldValue18: Int,
        oldValue19: Int,
        oldValue20: Int,
        newValue1: Int,
        newText: String?,
        newValue2: Int,
        newValue3: Int,
        newValue4: Int,
        newValue5: Int,
        newValue6: Int,
        newValue7: Int,
        newValue8: Int,
        newValue9: Int,
        newValue10: Int,
        newValue11: Int,
        newValue12: Int,
        newValue13: Int,
        newValue14: Int,
        newValue15: Int,
        newValue16: Int,
        newValue17: Int,
        newValue18: Int,
        newValue19: Int,
        newValue20: Int
    ) {
        // The setters are called out of numeric order, but each value still goes to the setter
        // with the same number. For example, newValue14 goes to setNewValue14.
        undoManager.recordAction(
            ColorEdit()
                .setEditType(EditType.COLOR)
                .setStickerId(stickerId)
                .setNewValue1(newValue1).setNewText(newText).setNewValue2(newValue2).setNewValue3(newValue3)
                .setNewValue4(newValue4).setNewValue5(newValue5).setNewValue6(newValue6).setNewValue7(newValue7)
                .setNewValue8(newValue8).setNewValue9(newValue9).setNewValue10(newValue10).setNewValue11(newValue11)
                .setNewValue12(newValue12).setNewValue14(newValue14).setNewValue13(newValue13)
                .setNewValue16(newValue16).setNewValue15(newValue15)
                .setNewValue19(newValue19).setNewValue17(newValue17).setNewValue18(newValue18).setNewValue20(newValue20)
                .setOldValue1(oldValue1).setOldText(oldText).setOldValue2(oldValue2).setOldValue3(oldValue3)
                .setOldValue4(oldValue4).setOldValue5(oldValue5).setOldValue6(oldValue6).setOldValue7(oldValue7)
                .setOldValue8(oldValue8).setOldValue9(oldValue9).setOldValue10(oldValue10).setOldValue11(oldValue11)
                .setOldValue12(oldValue12).setOldValue14(oldValue14).setOldValue13(oldValue13)
                .setOldValue16(oldValue16).setOldValue15(oldValue15)
                .setOldValue19(oldValue19).setOldValue17(oldValue17).setOldValue18(oldValue18).setOldValue20(oldValue20)
        )
        refreshEditState()
    }

    /**
     * Apply-and-save callback: it updates drawView, refreshes state, then calls shouldSave. The
     * result of shouldSave is not used here. The other handlers that call drawView follow the same
     * pattern.
     */
    override fun onTextChanged(stickerId: Long, text: String) {
        bindingEditing.drawView.updateText(stickerId, text)
        refreshEditState()
        shouldSave()
    }

    fun getCurrentTab(): Int {
        return this.currentTab
    }

    override fun onTextCurveChanged(stickerId: Long, progress: Int, curve: Float) {
        bindingEditing.drawView.updateTextCurve(stickerId, progress, curve)
        refreshEditState()
        shouldSave()
    }

    override fun onSizeChanged(stickerId: Long, horizontal: Int, vertical: Int) {
        // Records a TextAlignmentEdit tagged TEXT_ALIGNMENT. The canvas itself is not changed
        // here.
        undoManager.recordAction(
            TextAlignmentEdit()
                .setStickerId(stickerId)
                .setHorizontal(horizontal)
                .setVertical(vertical)
                .setEditType(EditType.TEXT_ALIGNMENT)
        )
        refreshEditState()
    }

    override fun onOffsetChanged(stickerId: Long, x: Float, y: Float) {
        // Records a TextPositionEdit tagged TEXT_FRAME_SIZE, with the new x and y only.
        undoManager.recordAction(
            TextPositionEdit()
                .setEditType(EditType.TEXT_FRAME_SIZE)
                .setStickerId(stickerId)
                .setX(x)
                .setY(y)
        )
        refreshEditState()
    }

    override fun onDimensionChanged(stickerId: Long, horizontal: Int, vertical: Int) {
        // Records a TextAlignmentOffsetEdit tagged TEXT_CAPS.
        undoManager.recordAction(
            TextAlignmentOffsetEdit()
                .setStickerId(stickerId)
                .setHorizontal(horizontal)
                .setVertical(vertical)
                .setEditType(EditType.TEXT_CAPS)
        )
        refreshEditState()
    }

    override fun onTextAlignmentChanged(stickerId: Long, alignment: Int) {
        bindingEditing.drawView.updateTextAlignment(stickerId, alignment)
        refreshEditState()
        shouldSave()
    }

    override fun onTextLetterSpacingChanged(stickerId: Long, progress: Int, letterSpacing: Float) {
        bindingEditing.drawView.updateLetterSpacing(stickerId, progress, letterSpacing)
        // The seekbar is animated to the new progress only while the spacing panel is the active
        // mode. In other modes it keeps its old position.
        if (currentEditMode == FilterType.SPACING) bindingTextSpacing.seekbarLetterSpacing.animateSeekBarProgress(
            progress
        )
        refreshEditState()
        shouldSave()
    }

    override fun onTextSizeChanged(textSize: Float, stickerId: Long) {
        bindingEditing.drawView.updateTextSize(textSize, stickerId)
        refreshEditState()
        shouldSave()
    }

    override fun onLayerRenamed(stickerId: Long, oldColor: Int, oldName: String?, newColor: Int, newName: String?) {
        // A rename is recorded as a ShapeBorderColorEdit that carries both the colour and the name
        // pair.
        undoManager.recordAction(
            ShapeBorderColorEdit()
                .setEditType(EditType.SHAPE_BORDER_COLOR)
                .setStickerId(stickerId)
                .setOldColor(oldColor)
                .setNewColor(newColor)
                .setOldName(oldName)
                .setNewName(newName)
        )
        refreshEditState()
    }

    override fun onStickerMoved(stickerId: Long, moveValues: FloatArray) {
        bindingEditing.drawView.moveSticker(stickerId, moveValues)
        refreshEditState()
        shouldSave()
    }

    override fun onShapeRestored(shapeSticker: ShapeSticker?, index: Int) {
        // The sticker is put back at the given index, which keeps its layer order. A null sticker
        // is passed straight to drawView.
        bindingEditing.drawView.addSticker(shapeSticker, index)
        refreshEditState()
        shouldSave()
    }

    override fun onBoundsAdjusted(stickerId: Long, oldX: Float, oldY: Float, newX: Float, newY: Float) {
        // Records a TextBoundsEdit tagged TEXT_MOVED, with both the old and new positions.
        undoManager.recordAction(
            TextBoundsEdit()
                .setEditType(EditType.TEXT_MOVED)
                .setStickerId(stickerId)
                .setOldX(oldX)
                .setNewX(newX)
                .setOldY(oldY)
                .setNewY(newY)
        )
        refreshEditState()
    }

    override fun onShapeBorderColorChanged(stickerId: Long, colorName: String?, color: Int) {
        bindingEditing.drawView.updateShapeBorderColor(stickerId, colorName, color)
        refreshEditState()
        shouldSave()
    }

    override fun onColorApplied(
        stickerId: Long,
        colorText: String?,
        value1: Int,
        value2: Int,
        value3: Int,
        value4: Int,
        value5: Int,
        value6: Int,
        value7: Int,
        value8: Int,
        value9: Int,
        value10: Int,
        value11: Int,
        value12: Int,
        value13: Int,
        value14: Int,
        value15: Int,
        value16: Int,
        value17: Int,
        value18: Int,
        value19: Int,
        value20: Int
    ) {
        bindingEditing.drawView.updateColor(
            stickerId, colorText, value1, value2, value3, value4, value5, value6, value7, value8, value9, value10,
            value11, value12, value13, value14, value15, value16, value17, value18, value19, value20
        )
        // The colour list is synced only when value2 is non-negative and the colour panel is open.
        // The shown selection then follows the sticker being handled.
        if (value2 >= 0 && currentEditMode == FilterType.COLOR) {
            if (bindingEditing.drawView.handlingSticker != null) {
                val handlingSticker = bindingEditing.drawView.handlingSticker
                // The value is re-read after the null check. The !! holds only if handlingSticker
                // does not change in between.
                updateColorSelection(handlingSticker!!.getColorText())
            }
        }
        refreshEditState()
        shouldSave()
    }

    override fun onShapeBorderStyleChanged(stickerId: Long, oldStyle: Int, newStyle: Int) {
        // Records only the old and new style; the canvas is not changed here.
        undoManager.recordAction(
            ShapeBorderStyleEdit()
                .setEditType(EditType.SHAPE_BORDER_STYLE)
                .setStickerId(stickerId)
                .setOldStyle(oldStyle)
                .setNewStyle(newStyle)
        )
        refreshEditState()
    }

    override fun onBackgroundEffectsChanged(
        value1: Int,
        value2: Int,
        value3: Int,
        value4: Int,
        value5: Int,
        value6: Int,
        value7: Int,
        value8: Int,
        value9: Int,
        value10: Int,
        value11: Int,
        value12: Int,
        value13: Int,
        value14: Int,
        value15: Int,
        value16: Int,
        value17: Int
    ) {
        bindingEditing.drawView.updateBackgroundEffects(
            value1, value2, value3, value4, value5, value6, value7, value8, value9, value10,
            value11, value12, value13, value14, value15, value16, value17
        )
        refreshEditState()
        shouldSave()
    }

    override fun onRegionChanged(stickerId: Long, oldRect: RectF, newRect: RectF) {
        // The RectF objects are passed to the edit as they are.
        undoManager.recordAction(
            ShapeFrameEdit()
                .setEditType(EditType.SHAPE_FRAME_SIZE)
                .setStickerId(stickerId)
                .setOldRect(oldRect)
                .setNewRect(newRect)
        )
        refreshEditState()
    }

    override fun onTextRemoved(aTextView: TextSticker, index: Int) {
        // The index argument is not used. The removal goes through drawView with the flag set to
        // false.
        bindingEditing.drawView.removeSticker(aTextView, false)
        refreshEditState()
        shouldSave()
    }

    override fun onStickerDeleted(aBitmapArtwork: StickerItem, index: Int) {
        bindingEditing.drawView.removeSticker(aBitmapArtwork, false)
        refreshEditState()
        shouldSave()
    }

    override fun onStickerRestored(aBitmapArtwork: StickerItem, index: Int) {
        // The sticker is inserted at the given index, so undoing a delete keeps its layer order.
        bindingEditing.drawView.addSticker(aBitmapArtwork, index)
        refreshEditState()
        shouldSave()
    }

    override fun onItemVisibilityChanged(aTextView: TextSticker, closePanels: Boolean) {
        if (closePanels) {
            // Panels are closed only when the caller asks for it. The bottom menu still always
            // switches to text.
            closeEditPanels()
        }
        bindingEditing.bottomNavigation.selectedItemId = com.paulomidia.R.id.menu_text
        // Runs after the menu switch, so the text controls are filled in for this sticker.
        updateTextControls(aTextView)
    }

    override fun onWatermarkClicked() {
        // The event name string is logged exactly as written.
        AdsHelper.logEvent(this, "on_watermark_cliked")
    }

}
