/*
 * Runs the template editor screen. It inflates one root layout, binds twenty view bindings to it,
 * and drives the drawView canvas through a set of bottom sheets, most of them hidden at start and
 * opened from onTabSelected when a tool tab is picked. Slider and list listeners apply changes to
 * the canvas live and, when a drag ends, record an undo item in undoManager and call
 * refreshEditState so the undo and redo buttons match the history. The many overrides are
 * callbacks from the canvas, the adapters and the history; some only record an edit, others apply
 * it to drawView and then close the first open sheet through setLayerSheetOpen. Leaving with back
 * runs SaveTask, which writes logo.json, the thumbnail and the erased bitmaps into the template
 * folder, deletes files no longer listed and returns the template item to the caller; the share
 * path instead chains into PreviewTemplateTask, which exports an image and, on success, opens a
 * preview.
 */
package com.tordevik.postro.main

import android.Manifest
import android.content.Intent
import android.graphics.Typeface
import android.os.Parcelable
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearSnapHelper
import app.binding.ActivityMainBinding
import app.binding.BackgroundEffectBinding
import app.binding.BlurBackgroundBinding
import app.binding.BlurSeekbarBinding
import app.binding.ColorListBinding
import app.binding.ColorPalletBinding
import app.binding.ColorPickerBinding
import app.binding.DownloadLoadingBinding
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
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import app.graphics.adapters.OverlayAdapter
import app.util.FilterType
import tabs.BottomTabAdapter
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.bean.template.MyTemplate
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import com.zipoapps.permissions.MultiplePermissionsRequester
import editor.history.EditHistory
import editor.history.EditListener
import fonts.FontAdapter
import com.nostra13.universalimageloader.core.DisplayImageOptions
import sticker.filter.StickerEventListener
import ui.filter.adapters.AdjustmentAdapter
import ui.filter.adapters.BackgroundAdapter
import ui.filter.adapters.FilterPresetAdapter
import actions.EditActionBuilder
import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import androidx.activity.result.ActivityResult
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import android.animation.AnimatorListenerAdapter
import app.ads.AdsHelper
import app.background.edit.BackgroundEffectEdit
import app.background.edit.BackgroundFilterEdit
import app.background.edit.BlurEdit
import app.layer.list.ItemMoveCallback
import app.layer.list.StickerActionListener
import app.layer.list.StickerAdapter
import app.shape.edit.ShapeSizeEdit
import app.text.edit.AddStickerTextEdit
import app.text.edit.AddTextEdit
import app.text.edit.TextAlignmentEdit
import app.text.edit.TextAlignmentOffsetEdit
import app.text.edit.TextBoundsEdit
import app.text.edit.TextColorEdit
import app.text.edit.TextContentEdit
import app.text.edit.TextFontEdit
import app.text.edit.TextPositionEdit
import app.text.edit.TextRectEdit
import app.text.edit.TextRotationEdit
import app.text.edit.TextSpacingEdit
import app.text.edit.TextTransformEdit
import app.text.edit.TextWordColorEdit
import app.util.ColorUtils
import app.util.CoroutineTask
import app.util.RecyclerScrollUtil
import app.util.SeekBarUtil
import app.util.ToastUtils
import app.util.ToolbarAnimator
import app.util.animateSeekBarProgress
import app.util.createLayoutManager
import app.util.createSnappyLayoutManager
import app.util.dpToPixels
import app.util.fitSizeWithin
import app.util.getActionBarHeight
import app.util.getScreenSize
import app.util.getStatusBarHeight
import app.util.getThumbnailName
import app.util.hideView
import app.util.isTablet
import app.util.lerp
import app.util.playBounceAndFade
import app.util.prepare
import app.util.scanMediaFile
import app.util.scrollToCenter
import app.util.scrollToItem
import app.util.scrollToPosition
import app.util.setSeekBarMaxAndAnimate
import app.util.showView
import app.util.snapToItem
import app.util.writeTextToFile
import artworkedit.ArtworkMatrixEdit
import background.LogBuilder
import app.ads.AdsHelper.BillingState
import com.nostra13.universalimageloader.utils.DiskCacheUtils
import com.nostra13.universalimageloader.utils.MemoryCacheUtils
import color.ColorEdit
import com.evrolix.mystickers.ShapeSticker
import com.evrolix.mystickers.Sticker
import com.evrolix.mystickers.StickerItem
import com.evrolix.mystickers.TextSticker
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import com.google.android.material.bottomsheet.BottomSheetBehavior.from
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.gson.Gson
import com.lanrator.lib.constant.app.StorageManager
import com.lanrator.lib.constant.layoutmanager.CenterLayoutManager
import com.lanrator.lib.constant.views.ImageViewContinueTouch
import com.lanrator.lib.constant.views.SeekBarCentered
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewVertical
import com.paulomidia.R
import com.tordevik.postro.background.BackgroundPackageActivity
import com.tordevik.postro.background.BackgroundPhotoPickerActivity
import com.tordevik.postro.fonts.FontManageActivity
import com.tordevik.postro.gradient.GradientPickerActivity
import com.tordevik.postro.graphics.GraphicsActivity
import com.tordevik.postro.room.Fonts
import com.tordevik.postro.settings.PreviewActivity
import com.tordevik.postro.shape.ShapeActivity
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.util.FileUtils
import drawing.EmptyColorPickerListener
import edit.StickerEdit
import editor.ColorLevels
import editor.border.ShapeBorderOpacityAction
import editor.history.EditType
import editor.opacity.OpacityAction
import eraser.ErasedBitmapWriter
import fonts.SubFontAdapter
import history.UndoItem
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.ImageSize
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.Locale
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
import listeners.SeekBarChangeListener
import listeners.SheetStateCallback
import shape.ShapeBorderColorEdit
import shape.ShapeBorderStyleEdit
import shape.ShapeDeleteEdit
import shape.ShapeFrameEdit
import shapes.ui.ShapeBorderAdapter
import shapeundo.ShapeEditAction
import snap.SnapHelperUtil
import snap.SnapListener
import snap.SnapMode
import sticker.filter.GeometryUtils
import stickerundo.StickerEditAction
import transform.MoveEdit
import undo.Action

/**
 * The activity implements every listener interface itself, so the adapters, the canvas and the
 * edit history all call straight back into it. Which override serves which source is decided where
 * each one is wired up, for example drawView.setOnStickerListener(this), EditHistory(this),
 * ColorPickerAdapter(applicationContext, this) and PaletteAdapter(applicationContext, this).
 * Changing a signature here therefore changes what those objects can report.
 */
class MainActivity : AppCompatActivity(), BottomTabAdapter.ColorPickerListener, ColorPickerAdapter.OnColorClickListener,
    StickerEventListener, EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener, PaletteAdapter.OnPaletteClickListener {

    /**
     * Adjustment list for artwork stickers. applyStickerEffect indexes its getAdjustments() with
     * the snapped list position, and updateToolControls and the effect sheet read it back through
     * the sticker's zOrder, so the list order and the stored index must stay in step; an index
     * past the end of the list throws.
     */
    private lateinit var effectsStickerAdapter: AdjustmentAdapter
    /**
     * Effect list for the background. Its getFilters() is indexed both by
     * drawView.effectSeekBarPosition when the sheet opens and by each snapped position in
     * applyBackgroundEffect, so the stored position must always be a valid index into that list.
     */
    private lateinit var effectsBackgroundAdapter: BackgroundAdapter

    /**
     * The view bindings, sheet behaviors and adapters below are set in onCreate and the setup
     * steps it runs, before any callback can reach them.
     */
    private lateinit var binding: ActivityMainBinding

    private var snapHelper: LinearSnapHelper? = null
    private lateinit var colorAdapter: ColorPickerAdapter
    private lateinit var fontAdapter: FontAdapter
    private lateinit var colorPalletAdapter: PaletteAdapter
    private lateinit var bottomTabAdapter: BottomTabAdapter
    /**
     * One behaviour per bottom sheet. Each is looked up with BottomSheetBehavior.from on its panel
     * root inside a setup method run from initViews, and dismissOpenSheet and setLayerSheetOpen
     * read the states of most of them, so all of those must be assigned before back is pressed or
     * any callback closes sheets.
     */
    private lateinit var bottomFont: BottomSheetBehavior<*>
    private lateinit var bottomRotate: BottomSheetBehavior<*>
    private lateinit var bottomLayer: BottomSheetBehavior<*>
    private lateinit var bottomBackgroundBlur: BottomSheetBehavior<*>
    private lateinit var bottomStickerBlur: BottomSheetBehavior<*>
    private lateinit var bottomBackgroundEffect: BottomSheetBehavior<*>
    private lateinit var bottomStickerFilter: BottomSheetBehavior<*>
    private lateinit var bottomMoveItem: BottomSheetBehavior<*>
    private lateinit var bottomColorList: BottomSheetBehavior<*>
    private lateinit var bottomSeekBarCurve: BottomSheetBehavior<*>
    private lateinit var bottomSeekBarLetterSpacingSheet: BottomSheetBehavior<*>
    private lateinit var bottomShapeStroke: BottomSheetBehavior<*>
    private lateinit var bottomImageFilter: BottomSheetBehavior<*>
    private lateinit var bottomImageOverlay: BottomSheetBehavior<*>
    private lateinit var bottomColorPicker: BottomSheetBehavior<*>
    private lateinit var bottomErase: BottomSheetBehavior<*>
    private var bottomPanelR: BottomSheetBehavior<*>? = null

    private var alignBinding: BackgroundEffectBinding? = null
    private lateinit var bindingLayer: LayerBinding
    private lateinit var bindingRotate: RotateBinding
    private lateinit var bindingMove: MoveControlBinding
    private lateinit var bindingErase: EraseToolBinding
    private lateinit var bindingFilter: FilterListBinding
    private lateinit var bindingBlur: BlurSeekbarBinding
    private var backgroundBinding: BlurBackgroundBinding? = null
    private lateinit var bindingStickerEffect: StickerEffectBinding
    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingShapeBorder: ShapeBorderBinding
    private lateinit var bindingColorPallet: ColorPalletBinding
    private lateinit var bindingBottomColorList: ColorListBinding
    private lateinit var bindingColorPickerNew: ColorPickerBinding
    private lateinit var bindingBottomFont: FontStoreBinding
    private lateinit var bindingDownload: DownloadLoadingBinding

    private lateinit var bindingImageOverlay: ImageOverlayBinding
    private lateinit var bindingTextProperty: TextPropertyBinding
    private lateinit var bindingTextCurve: SeekbarCurveBinding
    private var textSpacingBinding: LetterSpacingBinding? = null
    private lateinit var itemTouchHelper: ItemTouchHelper
    private lateinit var graphicsOverlayAdapter: OverlayAdapter

    /**
     * pendingPermissionAction, canvasHeight, selectedIndex, selectedPosition and g all start at 0.
     */
    private var pendingPermissionAction = 0
    /**
     * Canvas height in pixels after the template is fitted into the screenWidth by usableHeight
     * box; SaveTask writes it to the template, to the database row and uses it as the last export
     * size in PreviewTemplateTask. It stays 0 until applyTemplateSize or applyTemplate sets it.
     */
    private var canvasHeight = 0
    private var selectedIndex = 0
    private var selectedPosition = 0
    private var g = 0
    /**
     * Position of the template in the caller's list. It stays -1 unless loadTemplateFromIntent
     * reads the "col" extra, whose default there is 0, and postResultAndClose sends it back
     * unchanged under the same key.
     */
    private var templatePosition = -1

    /**
     * Overlay position of the selected StickerItem, captured when the overlay sheet opens or when
     * updateToolControls runs in CROP_IMAGE mode. recordStickerChange compares it with the
     * sticker's position after the sheet closes to decide whether an undo item is needed.
     */
    private var currentTab = 0
    /**
     * Guards against starting two saves. onBackPressed sets it just before SaveTask runs, and
     * hideDownloadView and postResultAndClose clear it; while it is true another back press only
     * shows a toast.
     */
    private var isSaving = false
    /**
     * Purchase state. initConfig sets it from BillingState.isPurchased(), and onResume overwrites
     * it only when AdsHelper.isPremium() returns true. FontApplyTask marks every loaded font as
     * not paid when it is true.
     */
    private var hasPendingChange = false

    /**
     * The running SaveTask, used for both save-and-close and save-and-share. Starting a new one
     * cancels the previous one first, and its own onPostExecute clears this field on success.
     */
    private var backgroundTask: SaveTask? = null
    /**
     * The export task started after a save-and-share. hideDownloadView cancels it together with
     * the save task when the overlay is dismissed or the activity pauses.
     */
    private var backgroundTask2: PreviewTemplateTask? = null

    /**
     * Row returned by the graphics picker. It is sent back to the picker on the next SYMBOL launch
     * together with savedState so the picker can reopen at the same place; a result without an
     * image path resets it to -1.
     */
    private var colorIndex: Int = -1

    private lateinit var templateDatabase: TemplateDatabase
    private lateinit var typeface: Typeface
    private var typefaces: Typefaces? = null
    private lateinit var displayImageOptions: DisplayImageOptions
    private lateinit var bottomColorPalletList: BottomSheetBehavior<*>

    private lateinit var imageFilterAdapter: FilterPresetAdapter

    private var editHistory: EditHistory? = null
    // The last border style edit: a style pick gives it the width the pick sets.
    private var borderStyleEdit: UndoItem? = null

    private var openMode = 0
    /**
     * Database row of the template being edited. It arrives through the "template_ITEM" extra, or
     * SaveTask creates it when the editor was opened with a parcelled template; SaveTask then
     * fills it and postResultAndClose returns it to the caller.
     */
    private var templateItem: TemplateItem? = null
    /**
     * The template being edited, either parcelled under "template" or parsed by Gson from the
     * folder's logo.json. Loading, sizing and saving read it with !!, so nearly every path after
     * onCreate assumes it is set.
     */
    private var template: MyTemplate? = null

    private var bottomTabOpen = false
    /**
     * Last hex string reported by the colour picker. The picker's back button, in any of its three
     * click handlers, adds it at slot 3 of the colour list when no case-insensitive match is
     * already there.
     */
    private var currentColor: String? = null
    /**
     * Scroll state of the graphics picker's list, handed back in its result and passed to it again
     * on the next launch so the list reopens where the user left it.
     */
    private var savedState: Parcelable? = null

    /**
     * Tool tab last picked in onTabSelected. Most sheet callbacks and slider listeners branch on
     * it, so it is set before the matching sheet is expanded and before that sheet's callback
     * reads it.
     */
    private var currentEditMode: FilterType = FilterType.NONE
    /**
     * Bottom navigation section currently shown. selectMenuTab compares against it so that the tab
     * list is switched and animated only when the section actually changes.
     */
    private var lastEditMode: FilterType = FilterType.NONE

    private var selectedFrameId: String? = null

    /**
     * Overlay path of the selected StickerItem at the moment the overlay sheet opened;
     * recordStickerChange stores it as the old path of the IMAGE_OVERLAY undo item.
     */
    private var overlayId: String = ""

    /**
     * All result launchers are created while the activity is being constructed, because
     * registerForActivityResult must be called before the activity reaches STARTED. Registering
     * one later, for example inside a click handler, throws IllegalStateException.
     */
    private val fontLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onFontActivityResult(result) }

    private val graphicsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onGraphicsActivityResult(result) }

    private val gradientLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onGradientActivityResult(result) }

    private val shapeLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onShapeActivityResult(result) }

    /**
     * Both add and replace picks return here. The REPLACE extra given at launch comes back in the
     * result, and onCropResultReplace reads it with UCrop.isReplaceImage to decide how the image
     * is used.
     */
    private val photoPickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onCropResultReplace(result) }

    /**
     * Background package results arrive through onCropResult, which passes the cropped output URI
     * to ImagePickTask so the image becomes the new background.
     */
    private val backgroundPackageLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onCropResult(result) }

    // Once storage access is granted, continue with the action that asked for it
    private val permissionRequester = MultiplePermissionsRequester(
        this,
        arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    ).k {
        // The stored code picks which request resumes: 1 comes from openImagePanel, 2 from
        // openReplaceImagePanel and 3 from loadImagesWithPermission. Any other value, including
        // the initial 0, does nothing, so each caller must store its code before calling d().
        when (pendingPermissionAction) {
            1 -> refreshFilterPanel(this)
            2 -> refreshFilterList(this)
            3 -> loadImagesWithPermission()
        }
    }.m(StoragePermissionRationaleHandler).l(StoragePermissionDeniedHandler)

    private var selectedIndex2 = 0
    private lateinit var bindingBackgroundEffect: BackgroundEffectBinding
    private var bgEffect = 0
    private lateinit var bottomTextSheet: BottomSheetBehavior<*>
    /**
     * Edit history, created in setupBottomTabs with this activity as its listener. Every
     * recordAction in this file is followed by refreshEditState, and nothing may record an edit
     * before setupBottomTabs has run.
     */
    private lateinit var undoManager: EditHistory

    // Template
    private lateinit var templateFolderPath: String
    private var currentIndex = 0
    private var bannerAdapter: ShapeBorderAdapter? = null
    /**
     * Canvas width in pixels after fitting, set by applyTemplateSize or applyTemplate.
     * addTemplateColors divides it by the template's preview width to scale the template items,
     * and new text uses it as its width cap.
     */
    private var canvasWidth = 0
    /**
     * Typeface cache created in initConfig. It is passed to font, text and template item loading,
     * and the font sheet evicts every listed font from it when the sheet is hidden.
     */
    private lateinit var appTypefaces: Typefaces
    private lateinit var bindingBlurBackground: BlurBackgroundBinding
    private lateinit var bottomTextProperty: BottomSheetBehavior<*>
    private var currentText: String? = null
    private var selectedPosition2 = 1
    private lateinit var firstBottomSheet: BottomSheetBehavior<*>
    private lateinit var secondBottomSheet: BottomSheetBehavior<*>
    private lateinit var thirdBottomSheet: BottomSheetBehavior<*>
    private var colorPalletVisible = false
    /**
     * Each of these flags guards one sheet callback that is added the first time its panel opens
     * rather than in setup; without the guard every later open would add another identical
     * callback to the same behaviour.
     */
    private var colorListCallbackAdded = false
    private var layerCallbackAdded = false
    private var colorPalletCallbackAdded = false
    private var fontCallbackAdded = false
    private lateinit var bindingTextSpacing: LetterSpacingBinding


    private lateinit var bottomOptions: BottomSheetBehavior<*>
    private lateinit var snapHelperFontList: LinearSnapHelper
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var mainBottomSheet: BottomSheetBehavior<*>? = null

    private lateinit var shapeBorderListAdapter: ShapeBorderAdapter
    private var saveTask: SaveTask? = null
    private var editorSheetBehavior: BottomSheetBehavior<*>? = null
    private var optionSheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * Screen width from getScreenSize, the width of the box that templates and new shapes are
     * fitted into.
     */
    private var screenWidth = 0
    /**
     * Screen height minus the action bar, the status bar and tileH, computed in initConfig; with
     * screenWidth it forms the box used by applyTemplateSize and onShapeActivityResult.
     */
    private var usableHeight = 0
    /**
     * Height of the tool area below the canvas, dp56 plus dp100 converted to pixels.
     * showColorPanel gives the colour list sheet exactly this height.
     */
    private var tileH = 0
    private var myTemplate: MyTemplate? = null


    private lateinit var bindingBottomTextProperties: TextPropertyBinding
    private lateinit var bindingBottomColor: ColorPickerBinding
    private lateinit var bindingBackgroundColor: BlurBackgroundBinding

    // Drawing

    private var currentPosition = 0
    private var stickerAdapter: ColorPickerAdapter? = null
    private lateinit var bottomBrush: BottomSheetBehavior<*>
    private lateinit var bottomStickerEffect: BottomSheetBehavior<*>
    private lateinit var bindingColorPicker: ColorPickerBinding
    private lateinit var bottomFilter: BottomSheetBehavior<*>
    private lateinit var bottomTextSpacing: BottomSheetBehavior<*>
    private lateinit var bottomShapeBorder: BottomSheetBehavior<*>
    private lateinit var bottomBackground: BottomSheetBehavior<*>
    private var editorWidth = 0
    private var editorHeight = 0
    private var selectedMenuId = 0
    private var isTemplateLoaded = false
    private var selectedColorPosition = 0
    private var lineSpacing = 0
    private lateinit var selectedColorHex: String
    private var bottomSheet: BottomSheetBehavior<*>? = null
    private lateinit var paletteAdapter: PaletteAdapter
    private lateinit var otherBottomSheetBehavior: BottomSheetBehavior<*>
    private lateinit var displayOptions: DisplayImageOptions
    private lateinit var mLayerItemTouchHelper: ItemTouchHelper
    private var currentName: String? = null
    private lateinit var letterSpacingBinding: LetterSpacingBinding
    private lateinit var rotateBinding: RotateBinding
    private lateinit var bottomSheetR: BottomSheetBehavior<*>

    // BottomSheet
    private fun setupBackgroundEffectSheet() {
        // Looks up the background effect sheet and hides it. Marking the panel clickable and
        // focusable makes it consume touches itself, so taps on the sheet do not fall through to
        // the canvas underneath.
        bottomBackgroundEffect =
            BottomSheetBehavior.from<View?>(bindingBackgroundEffect.layoutBackgroundEffect)
        bindingBackgroundEffect.layoutBackgroundEffect.isClickable = true
        bindingBackgroundEffect.layoutBackgroundEffect.isFocusable = true
        bottomBackgroundEffect.setState(BottomSheetBehavior.STATE_HIDDEN)


        // The effect list scrolls horizontally. CenterLayoutManager together with the half-screen
        // padding set below lets even the first and last effects reach the middle, where the snap
        // helper picks the active one.
        bindingBackgroundEffect.recyclerViewBackgroundEffect.layoutManager =
            CenterLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)

        effectsBackgroundAdapter =
            BackgroundAdapter(applicationContext, object :
                BackgroundAdapter.OnFilterClickListener {
                // A tap only stores the tapped position on the canvas and scrolls the list to it;
                // the effect itself is applied by the snap listener attached further down, when
                // the list reports the new centred item.
                override fun onFilterClicked(i: Int, tab: FilterType) {
                    bindingEditing.drawView.effectSeekBarPosition = i
                    val imageEffectPosition = i
                    RecyclerScrollUtil.scrollToPosition(
                        bindingBackgroundEffect.recyclerViewBackgroundEffect,
                        imageEffectPosition
                    )
                }

            })
        bindingBackgroundEffect.recyclerViewBackgroundEffect.adapter = effectsBackgroundAdapter
        bottomBackgroundEffect.addBottomSheetCallback(object : SheetStateCallback() {
            override fun onSheetStateChanged(view: View, newState: Int) {
                super.onSheetStateChanged(view, newState)

                when (newState) {
                    // On expand the toolbar hides, the list is centred on the stored effect
                    // position and the main slider is re-seeded from the canvas value for that
                    // filter, so reopening shows the values in force rather than wherever the
                    // thumb was left.
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        hideView(bindingEditing.toolbar)
                        RecyclerScrollUtil.centerPosition(
                            bindingBackgroundEffect.recyclerViewBackgroundEffect,
                            bindingEditing.drawView.effectSeekBarPosition,
                        )

                        // The position stored on the canvas indexes the adapter's filter list; it
                        // must be a valid index whenever this sheet expands.
                        val filter =
                            effectsBackgroundAdapter.getFilters()[bindingEditing.drawView.effectSeekBarPosition]


                        when (filter) {

                            FilterType.BACKGROUND_SATURATION -> {
                                setSeekBarMaxAndAnimate(
                                    bindingBackgroundEffect.seekBarBackgroundEffectProgress,
                                    100,
                                    bindingEditing.drawView.saturationProgress
                                )
                            }

                            FilterType.BACKGROUND_BRIGHTNESS -> {
                                setSeekBarMaxAndAnimate(
                                    bindingBackgroundEffect.seekBarBackgroundEffectProgress,
                                    100,
                                    bindingEditing.drawView.brightnessProgress
                                )
                            }

                            FilterType.BACKGROUND_CONTRAST -> {
                                setSeekBarMaxAndAnimate(
                                    bindingBackgroundEffect.seekBarBackgroundEffectProgress,
                                    100,
                                    bindingEditing.drawView.contrastProgress
                                )
                            }

                            FilterType.BACKGROUND_EXPOSURE -> {
                                setSeekBarMaxAndAnimate(
                                    bindingBackgroundEffect.seekBarBackgroundEffectProgress,
                                    100,
                                    bindingEditing.drawView.exposureProgress
                                )
                            }

                            FilterType.BACKGROUND_HUE -> {
                                setSeekBarMaxAndAnimate(
                                    bindingBackgroundEffect.seekBarBackgroundEffectProgress,
                                    100,
                                    bindingEditing.drawView.hueProgress
                                )
                            }

                            FilterType.BACKGROUND_TEMPERATURE -> {
                                setSeekBarMaxAndAnimate(
                                    bindingBackgroundEffect.seekBarBackgroundEffectProgress,
                                    100,
                                    bindingEditing.drawView.temperatureProgress
                                )
                            }

                            FilterType.BACKGROUND_X_PROGRESS -> {
                                setSeekBarMaxAndAnimate(
                                    bindingBackgroundEffect.seekBarBackgroundEffectProgress,
                                    100,
                                    bindingEditing.drawView.xProcessProgress
                                )
                            }

                            // Colorize is the only filter with two sliders: intensity on the 0 to
                            // 100 bar and the colour on a 0 to 360 bar, so a stored
                            // colorizeProgress of 180 puts the colour thumb at its midpoint.
                            FilterType.BACKGROUND_COLORIZE -> {
                                setSeekBarMaxAndAnimate(
                                    bindingBackgroundEffect.seekBarBackgroundEffectProgress,
                                    100,
                                    bindingEditing.drawView.colorizeIntensityProgress
                                )
                                setSeekBarMaxAndAnimate(
                                    bindingBackgroundEffect.seekBarBackgroundColorEffectProgress,
                                    360,
                                    bindingEditing.drawView.colorizeProgress
                                )
                            }

                            else -> {}
                        }

                    }

                    // Hiding the sheet only brings the toolbar back; the effect values already
                    // applied stay on the canvas.
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        showView(bindingEditing.toolbar)
                    }
                }
            }

        })
        // Each side gets padding of half the screen width, for example 540 px on a 1080 px wide
        // screen, so the first and last items can scroll to the centre of the list.
        val itemPadding: Int
        val recyclerWidth = applicationContext.resources.displayMetrics.widthPixels
        itemPadding = recyclerWidth / 2
        bindingBackgroundEffect.recyclerViewBackgroundEffect.setPadding(
            itemPadding,
            bindingBackgroundEffect.recyclerViewBackgroundEffect.paddingTop,
            itemPadding,
            bindingBackgroundEffect.recyclerViewBackgroundEffect.paddingBottom
        )

        bindingBackgroundEffect.recyclerViewBackgroundEffect.setHasFixedSize(true)
        // One cached view per effect keeps views scrolled off screen ready without rebinding while
        // the user sweeps through the whole list.
        bindingBackgroundEffect.recyclerViewBackgroundEffect.setItemViewCacheSize(effectsBackgroundAdapter.itemCount)
        // Starts the main slider at 50, the middle of its 0 to 100 range.
        bindingBackgroundEffect.seekBarBackgroundEffectProgress.progress = 50
        bindingBackgroundEffect.seekBarBackgroundColorEffectProgress.setInitProgress(
            0
        )
        // Colour slider used by colorize. Only user drags apply, passing the bar's current colour
        // and progress to drawView.applyColorize; this listener records no undo item.
        bindingBackgroundEffect.seekBarBackgroundColorEffectProgress.setOnSeekBarChangeListener(object :
            SeekBarChangeListener() {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                super.onProgressChanged(seekBar, progress, fromUser)
                if (fromUser) {

                    bindingBackgroundEffect.seekBarBackgroundColorEffectProgress.refreshThumb()

                    bindingEditing.drawView.applyColorize(
                        bindingBackgroundEffect.seekBarBackgroundColorEffectProgress.color,
                        seekBar.progress
                    )
                }
            }
        })
        bindingBackgroundEffect.recyclerViewBackgroundEffect.smoothScrollToPosition(
            0
        )

        // Both the settled snap and every change of the centred item call applyBackgroundEffect,
        // so the slider rebinds to the centred filter while the list is still moving.
        SnapHelperUtil.attach(
            bindingBackgroundEffect.recyclerViewBackgroundEffect,
            true,
            LinearSnapHelper(),
            SnapMode.NOTIFY_ON_SCROLL,
            object : SnapListener {

                override fun onSnapping() {

                }

                override fun onSnapped(index: Int) {
                    applyBackgroundEffect(index)

                }

                override fun onSnapPositionChange(index: Int, view: View?) {

                    applyBackgroundEffect(index)


                }
            })

        // The OK button only hides the sheet; the hide branch of the callback above then restores
        // the toolbar.
        bindingBackgroundEffect.imageViewOkBackgroundEffect.setOnClickListener {

            // This block handles clicks on the ok button
            onBackgroundEffectSheetClick(it)

        }
    }

    /**
     * Logic to handle the Caps style option selection
     **/
    private fun onCapsGroupChecked(group: MaterialButtonToggleGroup, checkedId: Int, isChecked: Boolean) {
        // Toggle groups report both the newly checked and the unchecked button; only the checked
        // one is acted on. The codes match updateTextPropertyButtons: 4 none, 5 lower, 6 upper and
        // 7 title.
        if (isChecked) {
            when (checkedId) {
                bindingTextProperty!!.buttonCaseNone.id ->
                    bindingEditing!!.drawView.setTextCaps(4)
                bindingTextProperty!!.buttonCaseTitle.id ->
                    bindingEditing!!.drawView.setTextCaps(7)
                bindingTextProperty!!.buttonCaseUpper.id ->
                    bindingEditing!!.drawView.setTextCaps(6)
                bindingTextProperty!!.buttonCaseLower.id ->
                    bindingEditing!!.drawView.setTextCaps(5)
            }
        }
    }

    /**
     * Hides the background effect sheet; the view argument is not used.
     */
    private fun onBackgroundEffectSheetClick(view: View) {
        bottomBackgroundEffect.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun setupRotateSheet() {

        // Rotate sheet, shared by the ROTATION and ZOOM tabs, which only change its title before
        // expanding it.
        bottomRotate = BottomSheetBehavior.from(bindingRotate.layoutViewRotate)
        bottomRotate.state = BottomSheetBehavior.STATE_HIDDEN
        // Slider range 0 to 360, one step per degree.
        bindingRotate.rotateSeekBar.max = 360

        bottomRotate.addBottomSheetCallback(object :
            SheetStateCallback() {
            override fun onSheetStateChanged(view: View, newState: Int) {
                super.onSheetStateChanged(view, newState)

                when (newState) {
                    // On expand the toolbar hides and the title and thumb show the current angle
                    // read from drawView.
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        hideView(bindingEditing.toolbar)
                        val angle = bindingEditing.drawView.getCurrentAngle()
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
            hideRotateSheet(it)
        }

        bindingRotate.rotateSeekBar.setOnSeekBarChangeListener(object :
            SeekBarChangeListener() {


            // Drag state kept by this one listener across calls: lastProgress for the artwork
            // delta, startValue and endValue for text and shapes, and the two matrices for the
            // artwork undo item.
            private var lastProgress: Int = 0

            private var startValue: Float = 0f

            private var endValue: Float = 0f


            private val startMatrix = FloatArray(9)
            private var endMatrix = FloatArray(9)

            private var angle = 0

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

                super.onProgressChanged(seekBar, progress, fromUser)
                if (!fromUser) return

                // The snap window is 179 to 181: 179 + 2 > 180 and 179 - 2 < 180 both hold, so
                // 179, 180 and 181 all become 180 and the thumb is moved there.
                angle = progress
                // Snap to 180 degrees when the thumb is close to it
                if (progress + 2 > 180 && progress - 2 < 180) {
                    angle = 180
                    bindingRotate.rotateSeekBar.progress = 180

                }

                bindingRotate.rotateTitle.text =
                    String.format(Locale.ENGLISH, "%d %s", angle, '\u00B0')
                // The title updates even with nothing selected; the angle is only applied when
                // drawView has a handled sticker.
                if (bindingEditing.drawView.getHandlingSticker() == null) return
                val sticker =
                    bindingEditing.drawView.getHandlingSticker()!!
                // Text and shape stickers take the absolute angle in degrees, while bitmap artwork
                // takes a delta in the branch below; other sticker kinds are ignored.
                when(sticker) {
                    is TextSticker,is ShapeSticker->{
                        sticker.rotation = angle.toFloat()
                    }

                    is StickerItem->{
                        // Bitmap artwork is given only the change since the previous event, so
                        // dragging from 30 to 45 passes 15. lastProgress must then move to the new
                        // position, or the next step would be applied twice. The snapped angle is
                        // the position, as for text and shapes.
                        bindingEditing.drawView.setBitmapAngle(angle - lastProgress)
                        lastProgress = angle
                    }
                }
                // Redraws after each change so the rotation is visible while dragging.
                bindingEditing.drawView.invalidate()
            }

            // Captures the before state at touch: the rotation, or in ZOOM mode the text size, for
            // text and shapes, and for artwork the full nine matrix values plus the thumb position
            // that the first delta is measured from.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                super.onStartTrackingTouch(seekBar)
                if (bindingEditing.drawView.getHandlingSticker() == null) return
                val sticker =
                    bindingEditing.drawView.getHandlingSticker()!!
                when(sticker) {
                    is TextSticker, is ShapeSticker -> {

                        // In ZOOM mode the slider stands for text size; a shape in that mode
                        // records 0 because it is not a TextSticker.
                        if (currentEditMode == FilterType.ROTATION) startValue =
                            sticker.getRotation()
                        if (currentEditMode == FilterType.ZOOM) startValue =
                            (sticker as? TextSticker)?.textSize ?: 0f
                    }
                    is StickerItem -> {
                        sticker.transform.getValues(startMatrix)
                        lastProgress = seekBar.progress
                    }
                }
            }

            // On release one undo item covers the whole drag. Text and shapes get a
            // TextRotationEdit whose setRotation holds the start value and setShear the end value,
            // typed TEXT_ROTATED or TEXT_SIZE by mode; artwork gets an ArtworkMatrixEdit with the
            // before and after matrices as a MOVED edit.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                super.onStopTrackingTouch(seekBar)
                if (bindingEditing.drawView.getHandlingSticker() == null) return
                val sticker  =
                    bindingEditing.drawView.getHandlingSticker()!!
                when(sticker){
                    is TextSticker,is ShapeSticker->{
                        if (currentEditMode == FilterType.ROTATION) endValue =
                            sticker.getRotation()
                        if (currentEditMode == FilterType.ZOOM) endValue =
                            (sticker as? TextSticker)?.textSize ?: 0f
                        undoManager.recordAction(
                            TextRotationEdit()
                                .setRotation(startValue)
                                .setShear(endValue)
                                .setStickerId(sticker.getTimestamp())
                                .setActionType(if (currentEditMode == FilterType.ROTATION) EditType.TEXT_ROTATED else EditType.TEXT_SIZE)
                        )
                    }
                    is StickerItem->{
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
                // The undo and redo buttons are refreshed even when no sticker was handled and
                // nothing was recorded.
                refreshEditState()

            }

        })
    }

    private fun setupBlurPanel() {
        // Blur sheet for artwork stickers, started hidden.
        bottomStickerBlur = from(bindingBlur.layoutBlurSeekbar)
        bottomStickerBlur.state = STATE_HIDDEN
        bottomStickerBlur.addBottomSheetCallback(object : SheetStateCallback() {
            override fun onSheetStateChanged(view: View, newState: Int) {
                super.onSheetStateChanged(view, newState)
                when (newState) {
                    STATE_HIDDEN -> {
                        bindingEditing.toolbar.showView()
                    }
                    // On expand the toolbar hides and the slider is synced from the handled
                    // sticker.
                    STATE_EXPANDED -> {
                        bindingEditing.toolbar.hideView()
                        if (bindingEditing.drawView.handlingSticker != null) {
                            // Check if handlingSticker is the correct type
                            if (bindingEditing.drawView.handlingSticker is StickerItem) {
                                // Syncs the seek bar to the selected sticker each time the sheet
                                // opens. Only an StickerItem has its value copied in.
                                bindingBlur.seekbarBlur.progress = bindingEditing.drawView.handlingSticker.blurProgress
                            }
                        }
                    }
                }
            }

        })
        bindingBlur.imageViewOkBlurSeekbar.setOnClickListener { hideStickerBlurSheet(this, it) }
        bindingBlur.layoutBlurSeekbar.isClickable = true
        bindingBlur.layoutBlurSeekbar.isFocusable = true
        // Blur slider range 0 to 25.
        bindingBlur.seekbarBlur.max = 25
        bindingBlur.seekbarBlur.setOnSeekBarChangeListener(object : SeekBarChangeListener() {
            // Values of the handled sticker before the drag, so the undo item can restore both the
            // slider position and the radius.
            private var savedProgress = 0
            private var savedValue = 0f

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                super.onProgressChanged(seekBar, progress, fromUser)
                // Only user drags apply, and only while a sticker is handled; setBlurFilter
                // receives the raw 0 to 25 progress.
                if(fromUser) {
                    bindingEditing.drawView.handlingSticker ?: return
                    bindingEditing.drawView.setBlurFilter(progress)
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                super.onStartTrackingTouch(seekBar)
                bindingEditing.drawView.handlingSticker?.also { sticker ->
                    savedProgress = sticker.blurProgress
                    savedValue = sticker.blurRadius
                }
            }

            // Records one IMAGE_BLUR item from the saved and current progress and radius, keyed by
            // the sticker's tag. The item is recorded even when the value did not change.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                super.onStopTrackingTouch(seekBar)
                bindingEditing.drawView.handlingSticker?.also { sticker ->
                    val action = EditActionBuilder()
                        .setType(EditType.IMAGE_BLUR)
                        .setTargetId(sticker.tag)
                        .setOldProgress(savedProgress)
                        .setOldValue(savedValue)
                        .setNewProgress(sticker.blurProgress)
                        .setNewValue(sticker.blurRadius)
                    undoManager.recordAction(action)
                    refreshEditState()
                }
            }
        })
        // The sheet title is set from resources in code.
        bindingBlur.textViewBlurSeekbar.text = getString(R.string.txt_blur)
    }

    /**
     * Hides the rotate sheet; the view argument is not used.
     */
    private fun hideRotateSheet(view: View) {
        bottomRotate.state = STATE_HIDDEN
    }

    private fun setupColorListPanel() {
        // The colour list sheet is set up hidden here; showColorPanel sizes it, attaches the
        // adapter and expands it on each open.
        bindingBottomColorList.imageViewOkColor.setOnClickListener { hideColorListSheet(this, it) }
        bindingBottomColorList.layoutColorList.isClickable = true
        bindingBottomColorList.layoutColorList.isFocusable = true
        bottomColorList = from(bindingBottomColorList.layoutColorList)
        bottomColorList.state = STATE_HIDDEN
    }

    /**
     * Hides the colour list sheet of the given activity; the view argument is not used.
     */
    private fun hideColorListSheet(activity: MainActivity, view: View) {
        activity.bottomColorList.state = STATE_HIDDEN
    }

    private fun handleActionClick(view: View) {
        // Routes the top bar buttons by view id. The six listeners in setupEditingListeners reach
        // this method through differently named handlers, so only the id decides the action, not
        // which handler was called.
        when (view.id) {
            R.id.action_image_back -> onBackPressed()
            R.id.action_image_duplicate -> {
                // Duplicate needs a non-empty sticker list and a handled sticker; otherwise a
                // toast asks the user to select an item.
                if ((bindingEditing.drawView.stickerList.size > 0) && (bindingEditing.drawView.handlingSticker != null)) {
                    bindingEditing.drawView.duplicateSticker()
                    return
                }
                ToastUtils.showToast(this, getString(R.string.warn_select_item_to_duplicate))
            }
            // Any open sheet is closed first, then the layer list is rebuilt from the current
            // stickers.
            R.id.action_image_layer -> {
                dismissOpenSheet()
                setupLayerSheet()
            }
            R.id.action_image_redo -> undoManager.redo()
            // Share goes through the storage check with code 3 before SaveTask(true) runs.
            R.id.action_image_share -> loadImagesWithPermission()
            R.id.action_image_undo -> undoManager.undo()
        }
    }

    private fun setupColorPalletPanel() {
        // The palette sheet is set up hidden here; setupColorPallet sizes, fills and expands it on
        // each open.
        bindingColorPallet.imageViewOkColorPallet.setOnClickListener { bottomColorPalletList.state = BottomSheetBehavior.STATE_HIDDEN }
        bindingColorPallet.layoutColorPallet.isClickable = true
        bindingColorPallet.layoutColorPallet.isFocusable = true
        bottomColorPalletList = from(bindingColorPallet.layoutColorPallet)
        bottomColorPalletList.state = STATE_HIDDEN
        // The switch listener acts only on presses, so the programmatic isChecked changes made
        // when syncing to a sticker do not send a change back to the canvas.
        bindingColorPallet.switchWordToWord.setOnCheckedChangeListener(WordToWordCheckedListener())
    }

    /**
     * Sends word-to-word palette mode to drawView only for user presses; isPressed is false while
     * code sets isChecked.
     */
    inner class WordToWordCheckedListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            if (buttonView!!.isPressed) {
                bindingEditing.drawView.setWordToWordPallet(isChecked)
            }
        }
    }

    private fun selectMenuTab(@IdRes menuId: Int) {
        // Every section clears the canvas selection first, with text and shape using their own
        // clear calls and background clearing the handled sticker. Only when the section differs
        // from lastEditMode is the tab adapter switched to the new type, re-attached if another
        // adapter replaced it, and the row animated; reselecting the same section just clears the
        // selection.
        when (menuId) {
            R.id.menu_graphics -> {
                bindingEditing.drawView.clearSelection()
                if (lastEditMode != FilterType.TYPE_SYMBOL) {
                    lastEditMode = FilterType.TYPE_SYMBOL
                    bottomTabAdapter.selectType(lastEditMode)
                    if (bindingEditing.recyclerViewBottomTab.adapter !is BottomTabAdapter) {
                        bindingEditing.recyclerViewBottomTab.adapter = bottomTabAdapter
                    }
                    bindingEditing.recyclerViewBottomTab.playBounceAndFade()
                }
            }

            R.id.menu_text -> {
                bindingEditing.drawView.clearSelectionForText()
                if (lastEditMode != FilterType.TYPE_TEXT) {
                    lastEditMode = FilterType.TYPE_TEXT
                    bottomTabAdapter.selectType(lastEditMode)
                    if (bindingEditing.recyclerViewBottomTab.adapter !is BottomTabAdapter) {
                        bindingEditing.recyclerViewBottomTab.adapter = bottomTabAdapter
                    }
                    bindingEditing.recyclerViewBottomTab.playBounceAndFade()
                }
            }

            R.id.menu_image -> {
                bindingEditing.drawView.clearSelection()
                if (lastEditMode != FilterType.TYPE_IMAGE) {
                    lastEditMode = FilterType.TYPE_IMAGE
                    bottomTabAdapter.selectType(lastEditMode)
                    if (bindingEditing.recyclerViewBottomTab.adapter !is BottomTabAdapter) {
                        bindingEditing.recyclerViewBottomTab.adapter = bottomTabAdapter
                    }
                    bindingEditing.recyclerViewBottomTab.playBounceAndFade()
                }
            }

            R.id.menu_background -> {
                bindingEditing.drawView.setHandlingSticker(null)
                if (lastEditMode != FilterType.TYPE_BACKGROUND) {
                    lastEditMode = FilterType.TYPE_BACKGROUND
                    bottomTabAdapter.selectType(lastEditMode)
                    if (bindingEditing.recyclerViewBottomTab.adapter !is BottomTabAdapter) {
                        bindingEditing.recyclerViewBottomTab.adapter = bottomTabAdapter
                    }
                    bindingEditing.recyclerViewBottomTab.playBounceAndFade()
                }
            }

            R.id.menu_shape -> {

                bindingEditing.drawView.clearSelectionForShape()

                if (lastEditMode != FilterType.TYPE_SHAPE) {
                    lastEditMode = FilterType.TYPE_SHAPE
                    bottomTabAdapter.selectType(lastEditMode)
                    if (bindingEditing.recyclerViewBottomTab.adapter !is BottomTabAdapter) {
                        bindingEditing.recyclerViewBottomTab.adapter = bottomTabAdapter
                    }
                    bindingEditing.recyclerViewBottomTab.playBounceAndFade()
                }
            }

            else -> {

            }
        }
    }

    private fun setupColorPicker() {
        // Colour picker sheet, shared by sticker colour, shape border colour and background
        // colour.
        bindingColorPickerNew.layoutColorPickerNew.isClickable = true
        bindingColorPickerNew.layoutColorPickerNew.isFocusable = true
        bottomColorPicker = BottomSheetBehavior.from(bindingColorPickerNew.layoutColorPickerNew)
        bottomColorPicker.state = BottomSheetBehavior.STATE_HIDDEN

        // While sliding, ToolbarAnimator gets the offset and whether the picker is editing the
        // background colour.
        bottomColorPicker.addBottomSheetCallback(object : SheetStateCallback() {
            override fun onSheetSlide(view: View, slideOffset: Float) {
                super.onSheetSlide(view, slideOffset)

                ToolbarAnimator.updateForSlide(
                    bindingEditing.toolbar,
                    slideOffset,
                    currentEditMode == FilterType.BACKGROUND_COLOR
                )
            }
        })


        // Default back button behaviour: for COLOR and SHAPE_BORDER_COLOR the picked colour is
        // added at slot 3 and selected when no case-insensitive match is already listed, then the
        // sheet hides. GraphicsOverlayAdapter and BackgroundColorListener replace this click
        // listener when they are installed.
        bindingColorPickerNew.colorPickerBack.setOnClickListener {
            currentColor?.let { hex ->
                if (currentEditMode == FilterType.COLOR || currentEditMode == FilterType.SHAPE_BORDER_COLOR) {
                    // Add to palette only if not already present
                    if (!containsColorIgnoreCase(hex)) {
                        colorAdapter.addColorIfAbsent(3, hex)
                        colorAdapter.selectPosition(3)
                    }
                }
            }
            bottomColorPicker.state = BottomSheetBehavior.STATE_HIDDEN
        }

        bindingColorPickerNew.colorPicker.setHexPickerEnabled(true)
    }

    private fun openImagePanel() {
        // When i() returns true the picker opens at once. The extras name the template folder as
        // the output directory, ask for PNG and set REPLACE to false, so the result is added as a
        // new image.
        if (permissionRequester.i()) {
            photoPickerLauncher.launch(
                Intent(this, BackgroundPhotoPickerActivity::class.java)
                    .putExtra(
                        "com.yalantis.ucrop.OUTPUR_DIRECTORY",
                        templateFolderPath
                    ).putExtra("com.yalantis.ucrop.REPLACE", false).putExtra("com.yalantis.ucrop.IS_PNG", true)
            )
        } else {
            // Matches the value checked against pendingPermissionAction, so the add request is told apart
            // from the replace request (2).
            pendingPermissionAction = 1
            permissionRequester.d()
        }
    }

    private fun openReplaceImagePanel() {
        // Same picker as openImagePanel, but with REPLACE true; onCropResultReplace reads that
        // flag back from the result to replace the selected artwork.
        if (permissionRequester.i()) {
            photoPickerLauncher.launch(
                Intent(this, BackgroundPhotoPickerActivity::class.java)
                    .putExtra(
                        "com.yalantis.ucrop.OUTPUR_DIRECTORY",
                        templateFolderPath
                    )
                    .putExtra("com.yalantis.ucrop.IS_PNG", true)
                    .putExtra("com.yalantis.ucrop.REPLACE", true)
            )
        } else {
            pendingPermissionAction = 2
            permissionRequester.d()
        }
    }

    private fun loadImagesWithPermission() {
        if (permissionRequester.i()) {
            // Cancels any save already running before starting a save-and-share task; the flag
            // true makes SaveTask chain into PreviewTemplateTask instead of closing the screen.
            backgroundTask?.cancel(true)
            backgroundTask = SaveTask(true)
            backgroundTask?.execute()
        } else {
            pendingPermissionAction = 3
            permissionRequester.d()
        }
    }

    private fun setupTextCurveSheet() {
        // No initial state is set for this sheet here, unlike the others; openCurveSheet expands
        // it when the CURVE tab is picked.
        bottomSeekBarCurve = BottomSheetBehavior.from(bindingTextCurve.layoutSeekbarCurve)
        bindingTextCurve.layoutSeekbarCurve.isClickable = true
        bindingTextCurve.layoutSeekbarCurve.isFocusable = true

        bottomSeekBarCurve.addBottomSheetCallback(object : SheetStateCallback() {
            override fun onSheetStateChanged(view: View, newState: Int) {
                super.onSheetStateChanged(view, newState)
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        bindingEditing.toolbar.hideView()

                        // Each time the sheet opens the slider is seeded from the text sticker's
                        // stored curve progress.
                        if (bindingEditing.drawView.handlingSticker is TextSticker) {
                            val seekbar = bindingTextCurve.seekbar
                            val sticker =
                                bindingEditing.drawView.handlingSticker as TextSticker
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

        // Range 0 to 200 with 100 as the straight middle.
        bindingTextCurve.seekbar.max = 200
        bindingTextCurve.seekbar.progress = 100

        bindingTextCurve.seekbar.setOnSeekBarChangeListener(object : SeekBarChangeListener() {
            private var savedProgress: Int = 100
            private var savedValue: Float = 0f

            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean,
            ) {
                super.onProgressChanged(seekBar, progress, fromUser)
                // The snap window is 97 to 103, so a drag to 98 jumps to 100, and the canvas then
                // receives the snapped value rather than the raw one.
                if (fromUser) {
                    // Snap to the middle (no curve) when close to it
                    if (progress in 97..103) {
                        seekBar.progress = 100
                    }
                    bindingEditing.drawView.setTextCurveValue(seekBar.progress)
                }
            }

            // The defaults of 100 and 0 stay in place when the handled sticker is not text.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                super.onStartTrackingTouch(seekBar)
                if (bindingEditing.drawView.handlingSticker is TextSticker) {
                    savedProgress =
                        (bindingEditing.drawView.handlingSticker as TextSticker).curveProgress
                    savedValue =
                        (bindingEditing.drawView.handlingSticker as TextSticker).curveValue
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                super.onStopTrackingTouch(seekBar)
                // An undo item is recorded only when the thumb ended away from where it started
                // and a text sticker is still handled; applyTextCurve receives the old and new
                // progress together with the old and new curve values.
                if (seekBar.progress != savedProgress && bindingEditing.drawView.handlingSticker is TextSticker) {
                    applyTextCurve(
                        (bindingEditing.drawView.handlingSticker as TextSticker).stickerId,
                        savedProgress,
                        savedValue,
                        (bindingEditing.drawView.handlingSticker as TextSticker).curveProgress,
                        (bindingEditing.drawView.handlingSticker as TextSticker).curveValue,
                    )
                }
            }
        })
    }

    private fun setupEraseSheet() {
        // Erase sheet with four tool buttons; it starts hidden.
        bottomErase = BottomSheetBehavior.from(bindingErase.layoutErase)
        bindingErase.layoutErase.isClickable = true
        bindingErase.layoutErase.isFocusable = true
        bottomErase.state = BottomSheetBehavior.STATE_HIDDEN
        bottomErase.addBottomSheetCallback(object : SheetStateCallback() {
            override fun onSheetStateChanged(view: View, newState: Int) {
                super.onSheetStateChanged(view, newState)
                when (newState) {
                    // With a handled sticker the four buttons stay disabled while drawView hides
                    // its erase tools, and the selection is synced to the sticker's erase mode.
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        bindingEditing.toolbar.hideView()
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
                            // The key is built from the sticker's erase mode, e.g. mode 2 gives
                            // "erase_2".
                            updateEraseSelection(
                                "erase_${(bindingEditing.drawView.handlingSticker!!.eraseMode)}",
                            )
                        }
                    }

                    // Hiding restores the toolbar and the canvas's erase tools in every case, even
                    // when they were not hidden on expand.
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        bindingEditing.toolbar.showView()
                        bindingEditing.drawView.showEraseTools()
                    }
                }
            }

            // Re-enables all four erase buttons of the given activity.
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

        // The four buttons map to erase types 1 to 4 through the companion handlers, each of which
        // also marks its own button's tag as the selected one.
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
        // Looks up the colour's index in the palette adapter, centres the list on it and selects
        // it; a null colour leaves the list alone.
        if (color != null) {
            val i = colorPalletAdapter.indexOfColor(color)
            RecyclerScrollUtil.scrollToCenter(bindingColorPallet.recyclerViewColorPallet, i)
            colorPalletAdapter.selectPosition(i)
        }
    }

    private fun selectColorInList(color: String?) {
        // Linear search for an exact, case-sensitive string match; the first hit is centred and
        // selected, and a miss changes nothing.
        if (color != null) {
            for (i in 0 until colorAdapter.getList().size) {
                if (colorAdapter.getList()[i] == color) {
                    RecyclerScrollUtil.scrollToCenter(bindingBottomColorList.recyclerViewColorList, i)
                    colorAdapter.selectPosition(i)
                    return
                }
            }
        }
    }

    private fun recordStickerChange(sticker: StickerItem) {
        // Records an IMAGE_OVERLAY item only when the overlay position differs from the one
        // captured when the sheet opened. From and to are the two positions, path and value the
        // old and new overlay paths.
        if (currentTab != sticker.overlayPosition) {
            undoManager.recordAction(
                Action()
                    .setType(EditType.IMAGE_OVERLAY)
                    .setId(sticker.stickerId)
                    .setFrom(currentTab)
                    .setTo(sticker.overlayPosition)
                    .setPath(overlayId)
                    .setValue(sticker.overlayPath),
            )
            refreshEditState()
        }
    }

    private fun updateEraseSelection(selectedTag: String) {
        // Checks the first four children of the erase row and marks selected the one whose tag
        // string equals the key, for example "erase_2"; children that are missing or not
        // ImageViewContinueTouch are skipped.
        for (i in 0 until 4) {
            if (bindingErase.eraseItemView.getChildAt(i) is ImageViewContinueTouch) {
                (bindingErase.eraseItemView.getChildAt(i) as ImageViewContinueTouch)
                    .setViewSelected(bindingErase.eraseItemView.getChildAt(i).tag.toString() == selectedTag)
            }
        }
    }

    private fun setupFontBottomSheet() {
        bindingBottomFont.layoutFont.isClickable = true
        bindingBottomFont.layoutFont.isFocusable = true
        // Font sheet, started hidden; setupBottomFont attaches the list and expands it on each
        // open.
        bottomFont = BottomSheetBehavior.from(bindingBottomFont.layoutFont)
        bottomFont.state = BottomSheetBehavior.STATE_HIDDEN
        bindingBottomFont.fontStore.setOnClickListener {
            // The font store's result (a changed list or a chosen font) goes to onFontActivityResult.
            fontLauncher.launch(
                Intent(
                    this,
                    FontManageActivity::class.java
                )
            )

        }
        bindingBottomFont.okFont.setOnClickListener {
            bottomFont.state = BottomSheetBehavior.STATE_HIDDEN
        }

    }

    private fun applyFont(position: Int, subPosition: Int) {
        // Both indexes must be non-negative, and getFontAt returns null for an unknown pair, in
        // which case nothing changes. Custom fonts load from the app's font directory and the
        // others from the "android_fonts/" asset prefix; both indexes go to the canvas with the
        // name.
        if (position >= 0 && subPosition >= 0) {
            val fonts = fontAdapter.getFontAt(position, subPosition)
                ?: return
            bindingEditing.drawView.setFontInfo(
                fonts.items!![subPosition].fontName,
                if (fonts.custom) StorageManager.getFontDirectory(
                    applicationContext
                ) else "android_fonts/", fonts.custom, subPosition, position, appTypefaces
            )
        }
    }

    private fun setupImageFilterSheet() {
        with(bindingFilter) {
            layoutFilter.isClickable = true
            layoutFilter.isFocusable = true

            // Filter preset sheet, shared by the background and graphics filter tabs, started
            // hidden.
            bottomImageFilter = BottomSheetBehavior.from(layoutFilter)
            bottomImageFilter.state = BottomSheetBehavior.STATE_HIDDEN
        }

        bottomImageFilter.addBottomSheetCallback(object : SheetStateCallback() {
                override fun onSheetStateChanged(bottomSheet: View, newState: Int) {
                    super.onSheetStateChanged(bottomSheet, newState)
                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            // What the preview list shows depends on the mode read at the moment
                            // the sheet expands.
                            when (getCurrentEditMode(this@MainActivity)) {
                                FilterType.BACKGROUND_FILTER -> {
                                    val bgType: Int =
                                        getBindingEditing(this@MainActivity).drawView.backgroundType1
                                    // Background previews are rebuilt from the background
                                    // thumbnail only for background types 13, 14 and 5; for other
                                    // types the list keeps whatever source bitmap it had before.
                                    if (bgType == 13 || bgType == 14 || bgType == 5) {
                                        getImageFilterAdapter(this@MainActivity).setSourceBitmap(
                                            getBindingEditing(this@MainActivity).drawView.backgroundFilterPosition,
                                            getBindingEditing(this@MainActivity).drawView.backgroundThumb
                                        )
                                        scrollToCenter(
                                            getBindingFilter(this@MainActivity).recyclerViewFilterList,
                                            getBindingEditing(this@MainActivity).drawView.backgroundFilterPosition
                                        )
                                    }
                                }

                                FilterType.GRAPHICS_FILTER -> {
                                    if (getBindingEditing(this@MainActivity).drawView.handlingSticker != null) {
                                        // For an artwork sticker the previews use a 100 by 100
                                        // scaled copy of its overlay and the list centres on its
                                        // filter position.
                                        if (getBindingEditing(this@MainActivity).drawView.handlingSticker is StickerItem) {
                                            getImageFilterAdapter(this@MainActivity).setSourceBitmap(
                                                getBindingEditing(this@MainActivity).drawView.handlingSticker.filterPosition,
                                                (getBindingEditing(this@MainActivity).drawView.handlingSticker as StickerItem).createScaledOverlay(
                                                    100,
                                                    100,
                                                )
                                            )
                                            scrollToCenter(
                                                getBindingFilter(this@MainActivity).recyclerViewFilterList,
                                                getBindingEditing(this@MainActivity).drawView.handlingSticker.filterPosition
                                            )
                                        }
                                    }

                                }

                                else -> {}
                            }
                            // As on the other sheets: the toolbar is hidden while the sheet is expanded, shown
                            // again when it is hidden. Other states leave it unchanged.
                            hideView(getBindingEditing(this@MainActivity).toolbar)
                        }

                        BottomSheetBehavior.STATE_HIDDEN -> {
                            showView(getBindingEditing(this@MainActivity).toolbar)
                        }

                    }

                }
            })

        // Taps in the preset list reach this activity through onPresetClicked, which applies the
        // filter according to the current mode.
        bindingFilter.okFilter.setOnClickListener { view -> hideImageFilterSheet(this, view) }
        imageFilterAdapter = FilterPresetAdapter(this@MainActivity)
        bindingFilter.recyclerViewFilterList.layoutManager =
            createLayoutManager(this)
        bindingFilter.recyclerViewFilterList.adapter = imageFilterAdapter

    }

    private fun scrollRecyclerToPosition(
        recyclerView: RecyclerView,
        position: Int,
        subPosition: Int, isVertical: Boolean = false,
    ) {
        // Scrolls in two steps: a plain scroll brings the item into layout, then 50 ms later its
        // holder is measured and scrollToPositionWithOffset puts its centre on the list's centre.
        // Negative indexes do nothing.
        if (position >= 0 && subPosition >= 0) {
            try {
                val layoutManager = recyclerView.layoutManager

                // First scroll to the position
                layoutManager!!.scrollToPosition(position)

                // Centre the item after a short delay
                recyclerView.postDelayed({
                    // Get the target view
                    val viewAtPosition = recyclerView.findViewHolderForAdapterPosition(position)
                    // When no holder exists yet, for example because the item was not laid out
                    // within the 50 ms, the attempt ends without centring.
                    if (viewAtPosition != null) {
                        // Get item dimensions
                        val parentCenter = if (isVertical) {
                            recyclerView.height / 2
                        } else {
                            recyclerView.width / 2
                        }

                        val viewSize = if (isVertical) {
                            viewAtPosition.itemView.height
                        } else {
                            viewAtPosition.itemView.width
                        }

                        // The offset is the list's centre minus half the item's size; a 1080 px
                        // wide list and a 200 px wide item give 540 - 100 = 440.
                        val offset = parentCenter - viewSize / 2

                        // Apply the scroll with offset
                        (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                            position,
                            offset
                        )

                        // Set selection
                        if (recyclerView.layoutManager!!.findViewByPosition(position) != null) {
                            // Update adapter selection
                            if (recyclerView.layoutManager!!.findViewByPosition(position) is MyRecyclerViewVertical) {
                                // When the item is itself a vertical sub-list, its adapter
                                // selection is set and the method runs again on that sub-list with
                                // the two indexes swapped and isVertical true, so the sub-position
                                // is centred vertically.
                                val selectedChild = recyclerView.layoutManager!!.findViewByPosition(position) as
                                    MyRecyclerViewVertical?

                                if (selectedChild != null) {
                                    (selectedChild.adapter as SubFontAdapter)
                                        .setSelectedPosition(position , subPosition)
                                    scrollRecyclerToPosition(selectedChild , subPosition , position ,true)
                                }


                            }

                        }
                    }
                }, 50)

            } catch (e: Exception) {
                // Handle exception silently
            }

        }
    }

    // ==================== IMAGE OVERLAY OPERATIONS ====================

    private fun initImageOverlaySheet() {
        // Overlay sheet for artwork stickers, started hidden.
        bottomImageOverlay = BottomSheetBehavior.from(bindingImageOverlay.layoutImageOverlay)
        bindingImageOverlay.layoutImageOverlay.isClickable = true
        bindingImageOverlay.layoutImageOverlay.isFocusable = true
        bottomImageOverlay.state = BottomSheetBehavior.STATE_HIDDEN
        bindingImageOverlay.recyclerViewImageOverlayList.layoutManager = createLayoutManager(this)
        // Thumbnails are sized from dp120 and loaded with displayImageOptions, so initConfig must
        // have run before this setup.
        graphicsOverlayAdapter = OverlayAdapter(
            applicationContext,
            resources.getDimensionPixelSize(com.paulomidia.R.dimen.dp120),
            displayImageOptions,
            object : OverlayAdapter.OverlayListener {
                // A tap scrolls the list and posts the overlay change to the main looper, so it
                // runs after the current click handling has finished.
                override fun onOverlaySelected(position: Int, imagePath: String) {
                    scrollToItem(bindingImageOverlay.recyclerViewImageOverlayList, position)
                    Handler(Looper.getMainLooper()).post {
                        bindingEditing.drawView.setOverlayImage(position, imagePath)
                    }
                }
            }
        )
        bindingImageOverlay.recyclerViewImageOverlayList.adapter = graphicsOverlayAdapter
        bottomImageOverlay.addBottomSheetCallback(object : SheetStateCallback() {
            override fun onSheetStateChanged(view: View, newState: Int) {
                super.onSheetStateChanged(view, newState)
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        // Overlay mode is turned on before the list is synced to the sticker.
                        bindingEditing.drawView.enableOverlayMode()
                        bindingEditing.toolbar.hideView()
                        // Selection is synced only when the handled sticker is an StickerItem.
                        // Otherwise the list keeps its previous selection.
                        if (bindingEditing.drawView.handlingSticker != null) {
                            if (bindingEditing.drawView.handlingSticker is StickerItem) {
                                // These two values are the baseline that recordStickerChange
                                // compares against when the sheet closes.
                                overlayId = ((bindingEditing.drawView.handlingSticker as StickerItem).overlayPath)
                                currentTab = ((bindingEditing.drawView.handlingSticker as StickerItem).overlayPosition)
                                graphicsOverlayAdapter.selectOverlay(getCurrentTab())
                                scrollToItem(bindingImageOverlay.recyclerViewImageOverlayList, getCurrentTab())
                            }
                        }
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        if (bindingEditing.drawView.handlingSticker != null) {
                            // The change is recorded only for an artwork sticker.
                            if (bindingEditing.drawView.handlingSticker is StickerItem) {
                                // The change is recorded before disableOverlayMode(), while
                                // overlay mode is still on. Only StickerItem stickers are
                                // recorded, but overlay mode and the toolbar are reset in every
                                // case.
                                recordStickerChange(bindingEditing.drawView.handlingSticker as StickerItem)
                            }
                        }
                        bindingEditing.drawView.disableOverlayMode()
                        bindingEditing.toolbar.showView()
                    }
                }
            }
        })
        bindingImageOverlay.imageOverlayOk.setOnClickListener { hideImageOverlaySheet(this, it) }
    }

    /**
     * Hides the overlay sheet of the given activity; the view argument is not used.
     */
    private fun hideImageOverlaySheet(activity: MainActivity, it: View) {
        activity.bottomImageOverlay.state = BottomSheetBehavior.STATE_HIDDEN
    }

    // ==================== EFFECT OPERATIONS ====================






    private fun hideImageFilterSheet(activity: MainActivity, it: View) {
        // Hides the filter sheet of the given activity; the view argument is not used.
        activity.bottomImageFilter.state = BottomSheetBehavior.STATE_HIDDEN
    }

    // ==================== TEXT PROPERTY OPERATIONS ====================

    private fun updateTextPropertyButtons(textSticker: TextSticker) {
        // Maps the sticker's stored codes back to the toggle buttons: alignment 0 centre, 1 left,
        // 2 right; caps 4 none, 5 lower, 6 upper, 7 title. Unknown codes fall back to left and
        // none. Checking a button that is not already checked also notifies the group listeners,
        // which pass the same code back to drawView.
        when (textSticker.textAlign) {
            0 -> bindingTextProperty.toggleGroupAlignment.check(bindingTextProperty.buttonAlignCenter.id)
            1 -> bindingTextProperty.toggleGroupAlignment.check(bindingTextProperty.buttonAlignLeft.id)
            2 -> bindingTextProperty.toggleGroupAlignment.check(bindingTextProperty.buttonAlignRight.id)
            else -> bindingTextProperty.toggleGroupAlignment.check(bindingTextProperty.buttonAlignLeft.id)
        }
        when (textSticker.textCaps) {
            4 -> bindingTextProperty.toggleGroupTextCase.check(bindingTextProperty.buttonCaseNone.id)
            5 -> bindingTextProperty.toggleGroupTextCase.check(bindingTextProperty.buttonCaseLower.id)
            6 -> bindingTextProperty.toggleGroupTextCase.check(bindingTextProperty.buttonCaseUpper.id)
            7 -> bindingTextProperty.toggleGroupTextCase.check(bindingTextProperty.buttonCaseTitle.id)
            else -> bindingTextProperty.toggleGroupTextCase.check(bindingTextProperty.buttonCaseNone.id)
        }
    }

    // ==================== TEMPLATE OPERATIONS ====================

    private fun loadTemplateFromIntent() {
        // Two ways in: a parcelled MyTemplate under "template", or a TemplateItem under
        // "template_ITEM" whose zipUrl names a folder under the creation directory that holds
        // logo.json. With neither extra the activity finishes.
        if (intent.hasExtra("template")) {
            template = intent.getParcelableExtra<MyTemplate>("template")
            templatePosition = intent.getIntExtra("col", 0)
        } else if (intent.hasExtra("template_ITEM")) {
            templateItem = intent.getParcelableExtra<TemplateItem>("template_ITEM")
            // A null item or zipUrl returns without finishing. template stays null and
            // templatePosition is left unchanged.
            if (templateItem == null || templateItem!!.zipUrl == null) return
            // The folder path is the creation directory with zipUrl appended directly, so zipUrl
            // carries any separator it needs.
            val templateDirectory = StorageManager.getMyCreationDirectory(applicationContext) + templateItem!!.zipUrl
            val file = File(templateDirectory, "logo.json")
            if (file.exists()) {
                val fileReader = FileReader(file)
                val bufferedReader = BufferedReader(fileReader)
                // The template is rebuilt from the logo.json that SaveTask writes, and zipUrl is
                // copied onto it afterwards.
                template = Gson().fromJson<MyTemplate>(bufferedReader, MyTemplate::class.java)
                template!!.setZipUrl(templateItem!!.zipUrl)
                bufferedReader.close()
            } else {
                // finish() does not leave this method, so templatePosition is still read below.
                finish()
            }
            templatePosition = intent.getIntExtra("col", 0)
        } else {
            finish()
        }
    }

    private fun applyTemplate(width: Int, height: Int, backgroundType: Int, backgroundParent: String, backgroundImage: String, updateList: Boolean) {
        // canvasWidth takes width and canvasHeight takes height before any loading starts, and even
        // when template is null.
        canvasWidth = width
        // Both values are stored before any loading starts.
        canvasHeight = height
        // On a first load, with updateList false, the template's stored background filter values
        // are pushed to the canvas before it loads; a replacement skips this so the current
        // adjustments stay.
        if (!updateList) {
            val template = template
            if (template != null) {
                bindingEditing.drawView.setFilterValues(
                    template.filterPosition.toInt(),
                    template.saturation.toInt(),
                    template.brightness.toInt(),
                    template.contrast.toInt(),
                    template.exposure.toInt(),
                    template.hue.toInt(),
                    template.temperature.toInt(),
                    template.xProcess.toInt(),
                    template.colorize.toInt(),
                    template.colorizeProgress.toInt(),
                    template.colorizeIntensity.toInt()
                )
            }
        }

        try {
            val template = template
            if (template != null) {
                // Only a replacement shows the loading bar here; loadTemplateFunction hides it for
                // the first load and onStickerCreated hides it too.
                if (updateList) {
                    bindingEditing.progressBarTemplateLoading.visibility = View.VISIBLE
                }
                // The completion callback re-applies the template's stored blur on the canvas
                // after the load, through applyTemplateAfterLoad.
                bindingEditing.drawView.loadTemplate(width, height, backgroundType, backgroundParent, backgroundImage, updateList) { applyTemplateAfterLoad(this, template) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun applyTemplateAfterLoad(activity: MainActivity, template: MyTemplate) {
        // Posting to drawView runs the blur step after the work already queued on the view.
        activity.bindingEditing.drawView.post { applyTemplateBlur(activity, template) }
    }

    private fun applyTemplateBlur(activity: MainActivity, template: MyTemplate) {
        // Applies the blur stored on the template object, passing true as the second argument;
        // this runs after every load, replacements included.
        activity.bindingEditing.drawView.setBlur(template.blur.toFloat(), true)
    }

    @SuppressLint("InflateParams")
    private fun showColorPanel() {

        // The color sheet takes the height of the tile area below the canvas (tileH), applied
        // before the sheet is expanded, so it opens at that height.
        bindingBottomColorList.layoutColorList.layoutParams.let {
            (it as CoordinatorLayout.LayoutParams).height = tileH
        }

        // The height is set before expanding so the sheet opens at tileH.
        bottomColorList.state = BottomSheetBehavior.STATE_EXPANDED

        // The callback is added the first time the panel is shown. Hiding the sheet resets the
        // selection, restores the toolbar and detaches the list.
        if (!colorListCallbackAdded) bottomColorList.addBottomSheetCallback(object : SheetStateCallback() {
            // Expanding hides the toolbar. Hiding clears the selection, restores the toolbar,
            // empties the view pool, detaches the adapter and refreshes the canvas; the next open
            // re-attaches the adapter below.
            override fun onSheetStateChanged(view: View, newState: Int) {
                super.onSheetStateChanged(view, newState)
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        bindingEditing.toolbar.hideView()
                    }

                    BottomSheetBehavior.STATE_HIDDEN -> {
                        colorAdapter.selectPosition(-1)
                        bindingEditing.toolbar.showView()
                        bindingBottomColorList.recyclerViewColorList.recycledViewPool.clear()
                        bindingBottomColorList.recyclerViewColorList.adapter = null
                        bindingEditing.drawView.refreshView()
                    }
                }
            }
        })
        // Set after the first add so later opens reuse the same callback.
        colorListCallbackAdded = true

        // The opacity slider serves two modes: in COLOR it edits the sticker's alpha and in
        // SHAPE_BORDER_COLOR the shape's border alpha, both on the 0 to 255 range set below. A new
        // listener replaces the old one on each open.
        bindingBottomColorList.seekbarOpacity.setOnSeekBarChangeListener(object : SeekBarChangeListener() {

            // Drag state for one undo item per drag: the value at touch, the sticker's timestamp
            // and the last value applied.
            private var startValue = 0
            private var stickerId: Long = 0
            private var progress = 0

            // Start values are taken only for text and shape stickers; for artwork the values from
            // the previous drag remain.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                super.onStartTrackingTouch(seekBar)
                bindingEditing.drawView.handlingSticker?.let {
                    if (bindingEditing.drawView.handlingSticker is TextSticker || bindingEditing.drawView.handlingSticker is ShapeSticker) {
                        stickerId = bindingEditing.drawView.handlingSticker.timestamp

                        if (currentEditMode == FilterType.COLOR) {
                            startValue = bindingEditing.drawView.handlingSticker.alpha
                            progress = bindingEditing.drawView.handlingSticker.alpha
                        } else if (currentEditMode == FilterType.SHAPE_BORDER_COLOR) {
                            if (bindingEditing.drawView.handlingSticker is ShapeSticker) {
                                startValue = (bindingEditing.drawView.handlingSticker as ShapeSticker).borderAlpha
                                progress = (bindingEditing.drawView.handlingSticker as ShapeSticker).borderAlpha
                            }
                        }
                    }
                }
            }

            // Only user drags apply; the last value is kept for the undo item.
            override fun onProgressChanged(seekBar: SeekBar, nv: Int, fromUser: Boolean) {
                super.onProgressChanged(seekBar, nv, fromUser)
                if (fromUser) {
                    progress = nv
                    if (currentEditMode == FilterType.COLOR) {
                        bindingEditing.drawView.setViewAlpha(progress)
                    } else if (currentEditMode == FilterType.SHAPE_BORDER_COLOR) {
                        bindingEditing.drawView.setShapeBorderAlpha(progress)
                    }
                }
            }

            // On release a text or shape sticker gets one undo item: TEXT_OPACITY or SHAPE_OPACITY
            // in COLOR mode, SHAPE_BORDER_OPACITY for a shape in border mode. Unlike the curve and
            // spacing sliders, it records even when the value is unchanged.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                super.onStopTrackingTouch(seekBar)
                bindingEditing.drawView.handlingSticker?.let {
                    if (bindingEditing.drawView.handlingSticker is TextSticker || bindingEditing.drawView.handlingSticker is ShapeSticker) {
                        // record the opacity change for undo once the drag ends
                        if (currentEditMode == FilterType.COLOR) {
                            if (bindingEditing.drawView.handlingSticker is TextSticker) {
                                undoManager.recordAction(
                                    OpacityAction()
                                        .setType(EditType.TEXT_OPACITY)
                                        .setStickerId(stickerId)
                                        .setOldValue(startValue)
                                        .setNewValue(progress)
                                )
                            } else if (bindingEditing.drawView.handlingSticker is ShapeSticker) {
                                undoManager.recordAction(
                                    OpacityAction()
                                        .setType(EditType.SHAPE_OPACITY)
                                        .setStickerId(stickerId)
                                        .setOldValue(startValue)
                                        .setNewValue(progress)
                                )
                            }
                        } else if (currentEditMode == FilterType.SHAPE_BORDER_COLOR) {
                            if (bindingEditing.drawView.handlingSticker is ShapeSticker) {
                                undoManager.recordAction(
                                    ShapeBorderOpacityAction()
                                        .setType(EditType.SHAPE_BORDER_OPACITY)
                                        .setStickerId(stickerId)
                                        .setOldValue(startValue)
                                        .setNewValue(progress)
                                )
                            }
                        }
                        refreshEditState()
                    }
                }
            }
        })

        // The adapter is attached on every open because hiding the sheet sets it to null.
        bindingBottomColorList.recyclerViewColorList.layoutManager = RecyclerScrollUtil.createLayoutManager(this)
        bindingBottomColorList.recyclerViewColorList.adapter = colorAdapter

        // Seeds the list selection and the slider from the handled sticker; with nothing handled
        // they keep their previous state.
        if (bindingEditing.drawView.handlingSticker != null) {
            if (currentEditMode == FilterType.COLOR) {
                // A color is preselected only when the colour position is non-negative. The opacity
                // seekbar is seeded either way.
                if(bindingEditing.drawView.handlingSticker.colorPosition >= 0 ){
                    // For COLOR the list is matched against the sticker's colour hex string.
                    selectColorInList(bindingEditing.drawView.handlingSticker.colorHex)
                }
                bindingBottomColorList.seekbarOpacity.max = 255

                bindingBottomColorList.seekbarOpacity.progress = bindingEditing.drawView.handlingSticker.alpha
            } else if (currentEditMode == FilterType.SHAPE_BORDER_COLOR){
                // For border colour only shapes are synced; other stickers leave the list and
                // slider as they were.
                if(bindingEditing.drawView.handlingSticker is ShapeSticker) {
                    selectColorInList((bindingEditing.drawView.handlingSticker as ShapeSticker).borderColor)

                    bindingBottomColorList.seekbarOpacity.max = 255

                    bindingBottomColorList.seekbarOpacity.progress = (bindingEditing.drawView.handlingSticker as ShapeSticker).borderAlpha
                }
            }
        }
    }

    private fun setColorPalletVisible(visible: Boolean) {
        // Stores the flag only.
        colorPalletVisible = visible
    }

    private fun hideBottomLayer() {
        // Looks up the layer sheet's behaviour and hides it. initViews calls it early so
        // bottomLayer is set before the close chains read it, and it runs again when a locked item
        // asks to close the layer list.
        bindingLayer.layoutLayerItem.isClickable = true
        bindingLayer.layoutLayerItem.isFocusable = true
        bottomLayer = BottomSheetBehavior.from(bindingLayer.layoutLayerItem)
        bottomLayer.state = BottomSheetBehavior.STATE_HIDDEN
    }

    @SuppressLint("InflateParams")
    private fun setupColorPallet() {
        val params = bindingColorPallet.layoutColorPallet.layoutParams as CoordinatorLayout.LayoutParams
        // Fixed sheet height of 166 dp, set before expanding.
        params.height = dpToPixels(166)
        bottomColorPalletList.state = BottomSheetBehavior.STATE_EXPANDED
        // Added once: hiding restores the toolbar and detaches the palette adapter; expanding
        // hides the toolbar.
        if (!colorPalletCallbackAdded) bottomColorPalletList.addBottomSheetCallback(object : SheetStateCallback() {
            override fun onSheetStateChanged(view: View, i: Int) {
                super.onSheetStateChanged(view, i)
                when (i) {
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        showView(bindingEditing.toolbar)
                        // release the palette list while the sheet is hidden
                        bindingColorPallet.recyclerViewColorPallet.recycledViewPool.clear()
                        bindingColorPallet.recyclerViewColorPallet.adapter = null
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> hideView(bindingEditing.toolbar)
                }
            }
        })
        colorPalletCallbackAdded = true

        bindingColorPallet.recyclerViewColorPallet.layoutManager = createLayoutManager(this)
        bindingColorPallet.recyclerViewColorPallet.adapter = colorPalletAdapter
        bindingColorPallet.recyclerViewColorPallet.setHasFixedSize(true)
        // For a text sticker the palette selection and the word-to-word switch are synced; the
        // listener is detached while isChecked is set so the sync does not send a change back to
        // the canvas.
        if (bindingEditing.drawView.handlingSticker != null) {
            if (bindingEditing.drawView.handlingSticker is TextSticker) {
                selectPaletteColor(bindingEditing.drawView.handlingSticker.colorPalette)
                bindingColorPallet.switchWordToWord.setOnCheckedChangeListener(null)
                bindingColorPallet.switchWordToWord.isChecked =
                    bindingEditing.drawView.handlingSticker.isColorWordToWord
                bindingColorPallet.switchWordToWord.setOnCheckedChangeListener(
                    WordToWordCheckedListener()
                )
            }
        }
    }

    private fun setupTextSpacingControls() {
        bindingTextSpacing.okSeekbarLetterSpacing.setOnClickListener{
            bottomSeekBarLetterSpacingSheet.state = BottomSheetBehavior.STATE_HIDDEN
        }

        bindingTextSpacing.linearSeekbarLetterSpacing.isClickable = true
        bindingTextSpacing.linearSeekbarLetterSpacing.isFocusable = true

        // Spacing sheet with separate letter and line sliders, started hidden.
        bottomSeekBarLetterSpacingSheet = BottomSheetBehavior.from(bindingTextSpacing.linearSeekbarLetterSpacing)
        bottomSeekBarLetterSpacingSheet.state = BottomSheetBehavior.STATE_HIDDEN


        // Both sliders run 0 to 100 with 50 as no extra spacing.
        bindingTextSpacing.seekbarLetterSpacing.max = 100
        bindingTextSpacing.seekbarLineSpacing.max = 100

        // Drag state for the letter slider: start and current spacing and progress plus the
        // sticker's timestamp, starting at the middle.
        bindingTextSpacing.seekbarLetterSpacing.setOnSeekBarChangeListener(object : SeekBarChangeListener() {
            var letterSpacing = 0f
            var startLetterSpacing =0f
            var timestamp = 0L

            var startProgress = 50
            var currentProgress = 50

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                super.onProgressChanged(seekBar, progress, fromUser)
                // User drags of 49, 50 or 51 snap to 50. Below the middle lerp gets progress + 50
                // with bounds -0.8 and 0, above it progress - 50 with bounds 0 and 3, so progress
                // 25 passes 75 and progress 75 passes 25.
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

                    bindingEditing.drawView.updateLetterSpacing(currentProgress, letterSpacing)
                }
            }

            // Start values come from the handled text sticker; with no text sticker the defaults
            // of 50 or the previous drag's values stay.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                super.onStartTrackingTouch(seekBar)

                if (bindingEditing.drawView.handlingSticker != null){
                    if (bindingEditing.drawView.handlingSticker is TextSticker){
                        val textSticker =bindingEditing.drawView.handlingSticker as TextSticker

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

                        // Records only when the progress moved. TextTransformEdit carries the
                        // spacing in its scaleX and scaleY fields and the progress in its angle
                        // and depth fields.
                        if (currentProgress != startProgress){
                            undoManager.recordAction(
                                TextTransformEdit()
                                    .setType(EditType.TEXT_LETTER_SPACING)
                                    .setTimestamp(timestamp)
                                    .setScaleX(startLetterSpacing)
                                    .setScaleY(letterSpacing)
                                    .setAngle(startProgress)
                                    .setDepth(currentProgress)
                            )
                            refreshEditState()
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

            // Replaced at drag start by twice the sticker's line height; below the middle lerp
            // gets -maxLineSpacing as its first bound, so a 40 px line height gives -80, while the
            // -100 placeholder would give 100.
            private var maxLineSpacing = -100f

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                super.onProgressChanged(seekBar, progress, fromUser)

                // User drags of 48 to 52 snap to 50, a wider window than the letter slider's.
                if (fromUser){
                    // Snap to the centre when the thumb is close to it
                    if (progress <= 52 && 48 <= progress) {
                        seekBar.progress = 50
                    }

                    currentProgress = seekBar.progress
                    if (currentProgress <= 50) {
                        lineSpacing = lerp(currentProgress + 50, -maxLineSpacing, 0f)
                    }
                    // Above the middle the line bounds are 0 and 250.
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
                        // The negative bound follows the sticker's own line height, read at each
                        // drag start.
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
                        // As for letter spacing, an unchanged progress records nothing; the item
                        // type is TEXT_LINE_SPACING.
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
                            refreshEditState()
                        }

                    }
                }
            }
        })

        // Only expand and hide act: expand hides the toolbar and animates both thumbs to the text
        // sticker's stored progress, hide shows the toolbar.
        bottomSeekBarLetterSpacingSheet.addBottomSheetCallback(object : SheetStateCallback() {
            override fun onSheetStateChanged(view: View, newState: Int) {
                super.onSheetStateChanged(view, newState)

                when(newState){

                    BottomSheetBehavior.STATE_COLLAPSED -> {}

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
                    BottomSheetBehavior.STATE_HIDDEN -> bindingEditing.toolbar.showView()
                    BottomSheetBehavior.STATE_SETTLING -> {}


                    else -> {}
                }
            }
        })


    }

    private fun openCurveSheet(){
        // Sets the thumb from the text sticker before expanding; the expand callback sets it again
        // from the same value.
        if (bindingEditing.drawView.handlingSticker != null){
            if (bindingEditing.drawView.handlingSticker is TextSticker){
                val textSticker =bindingEditing.drawView.handlingSticker as TextSticker
                bindingTextCurve.seekbar.progress = textSticker.curveProgress
            }
        }
        bottomSeekBarCurve.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun setupBottomFont() {

        // The adapter is dropped each time the sheet hides, so it is re-attached here on the next
        // open.
        if (bindingBottomFont.recyclerViewFont.adapter == null) {
            bindingBottomFont.recyclerViewFont.setUp(snapHelperFontList, fontAdapter, 0, this@MainActivity)

        }

        bindingEditing.drawView.handlingSticker?.let {
            if(it is TextSticker) {

                try {
                    // findFontPosition returns a pair of indexes; a negative entry means the font
                    // was not found and no scroll happens. The catch covers an index error raised
                    // while looking the pair up.
                    val findResult = fontAdapter.findFontPosition(it.fontName)

                    if (findResult[0] >= 0 && findResult[1] >= 0)
                        scrollRecyclerToPosition(bindingBottomFont.recyclerViewFont, findResult[0], findResult[1])

                } catch (exception: IndexOutOfBoundsException) {
                    exception.printStackTrace()
                }
            }
        }
        // The canvas is prepared before the sheet expands.
        bindingEditing.drawView.prepareForFontChange()
        // The font sheet always opens fully expanded.
        bottomFont.setState(BottomSheetBehavior.STATE_EXPANDED)
        // Added once. Hiding restores the toolbar, evicts the cached typeface of every listed font
        // using the same path prefixes as applyFont, empties the view pool, detaches the adapter
        // and asks the runtime to collect garbage.
        if (!fontCallbackAdded) bottomFont.addBottomSheetCallback(object :
            SheetStateCallback() {
            override fun onStateChanged(view: View, i: Int) {
                super.onStateChanged(view, i)
                when (i) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        bindingEditing.toolbar.hideView()
                    }

                    BottomSheetBehavior.STATE_HIDDEN -> {
                        bindingEditing.toolbar.showView()

                        val fontDirectory = StorageManager.getFontDirectory(applicationContext)

                        // Drop the cached typefaces of every listed font once the sheet is closed
                        fontAdapter.allFontEntries.forEach {
                            if (it.isCustom) {
                                appTypefaces.removeCache(
                                    fontDirectory + it.fontName
                                )
                            } else {
                                appTypefaces.removeCache(
                                    "android_fonts/" + it.fontName
                                )
                            }

                        }

                        bindingBottomFont.recyclerViewFont.recycledViewPool.clear()
                        bindingBottomFont.recyclerViewFont.adapter = null
                        Runtime.getRuntime().gc()
                    }
                }
            }
        })
        fontCallbackAdded = true


    }

    private fun setupLayerSheet() {
        // The layer panel is made visible before expanding.
        bindingLayer.layoutLayerItem.visibility = View.VISIBLE
        bottomLayer.setState(BottomSheetBehavior.STATE_EXPANDED)
        // A new adapter over drawView's live sticker list is built on every open, so the list
        // reflects the current stack and reports through StickerListener.
        val stickerAdapter = StickerAdapter(
            this,
            typeface,
            bindingEditing.drawView.stickerList, StickerListener()
        )

        // reverseLayout places item 0 at the bottom, so the list shows stickerList in reverse
        // order from the top.
        val mLayoutManager = LinearLayoutManager(applicationContext).apply {
            reverseLayout = true
            stackFromEnd = true
        }
        bindingLayer.recyclerView.setPadding(
            0,
            resources.getDimensionPixelSize(com.paulomidia.R.dimen.dp8),
            0,
            resources.getDimensionPixelSize(com.paulomidia.R.dimen.dp8)
        )
        bindingLayer.recyclerView.layoutManager = mLayoutManager

        bindingLayer.recyclerView.adapter = stickerAdapter
        // The empty hint shows only when there are no stickers.
        bindingLayer.noItemLayout.visibility = if (bindingEditing.drawView.stickerList.size == 0) View.VISIBLE else View.GONE

        // The previous touch helper is detached before a new one is bound to the new adapter.
        // Long-press drag and swipe are off, so drags start only from
        // StickerListener.onDragStarted.
        if (::itemTouchHelper.isInitialized) itemTouchHelper.attachToRecyclerView(null)
        itemTouchHelper = ItemTouchHelper(ItemMoveCallback(stickerAdapter).apply {
            setLongPressDragEnabled(false)
            setSwipeEnabled(false)
        })
        itemTouchHelper.attachToRecyclerView(bindingLayer.recyclerView)


        bindingLayer.toolbar.title = this@MainActivity.getString(com.paulomidia.R.string.txt_manage_layer)
        // The navigation icon behaves like back, which closes this sheet first through
        // setLayerSheetOpen.
        bindingLayer.toolbar.setNavigationOnClickListener {


            onBackPressed()
        }

        // Added once: hiding detaches the adapter so the list does not keep the old sticker
        // references.
        if (!layerCallbackAdded) bottomLayer.addBottomSheetCallback(object :
            SheetStateCallback() {
            override fun onStateChanged(view: View, i: Int) {
                super.onStateChanged(view, i)
                when (i) {
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        bindingLayer.recyclerView.adapter = null
                    }
                }
            }
        })
        layerCallbackAdded = true


    }

    private fun setupEditingListeners() {

        // drawView reports sticker events to this activity. All six top bar buttons end in
        // handleActionClick, and the bottom navigation routes both selection and reselection to
        // selectMenuTab.
        bindingEditing.drawView.setOnStickerListener(this)


        bindingEditing.actionImageBack.setOnClickListener {

            onFilterViewClick(it)
        }
        bindingEditing.actionImageLayer.setOnClickListener {

            onTextViewClick(it)
        }
        bindingEditing.actionImageDuplicate.setOnClickListener {

            onMenuViewClick(it)
        }

        bindingEditing.actionImageUndo.setOnClickListener {
            onFontToolClick(this@MainActivity, it)
        }

        bindingEditing.actionImageRedo.setOnClickListener {
            onColorToolClick(this@MainActivity, it)
        }

        bindingEditing.actionImageShare.setOnClickListener {
            onDrawToolClick(this@MainActivity, it)
        }

        bindingEditing.bottomNavigation.setOnItemSelectedListener {

            handleMenuItemSelected(it)
        }

        bindingEditing.bottomNavigation.setOnItemReselectedListener {
            handleMenuItemReselected(it)

        }

    }

    private fun updateDownloadState(isExport: Boolean) {
        // Shows the overlay with the cancel controls hidden and a title for export or save;
        // onDownloadButtonClick later tells the two apart by comparing that title text.
        bindingDownload.loading.visibility = View.VISIBLE
        bindingDownload.cancelDownload.visibility = View.GONE
        bindingDownload.cancelDownloadLine.visibility = View.GONE

        val progressTitle = if (isExport) {
            getString(com.paulomidia.R.string.txt_getting_export)
        } else {
            getString(com.paulomidia.R.string.txt_getting_save)
        }
        bindingDownload.textViewLoading.text = progressTitle
    }

    private fun onDownloadButtonClick(view: View?) {
        // While saving, cancel ends the screen with RESULT_CANCELED; during an export it only
        // hides the overlay and cancels the tasks.
        if (bindingDownload.textViewLoading.text == getString(com.paulomidia.R.string.txt_getting_save)) {
            bindingDownload.loading.visibility = View.GONE
            setResult(Activity.RESULT_CANCELED)
            finish()
        } else hideDownloadView()
    }

    private fun openTextEditor(textCurve: TextSticker?) {
        // Full-screen dialog with the soft keyboard requested visible and a transparent
        // background.
        val dialogTextSelection = Dialog(this, com.paulomidia.R.style.AppTheme_Material_Dark_Text_Dialog_FullScreen)
        dialogTextSelection.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialogTextSelection.setContentView(com.paulomidia.R.layout.dialog_text_selection)
        if (dialogTextSelection.window != null) {
            dialogTextSelection.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialogTextSelection.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            dialogTextSelection.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        val editText = dialogTextSelection.findViewById<EditText>(com.paulomidia.R.id.editTextDialog)
        editText.requestFocus()
        // An existing sticker prefills the field with its text and typeface and puts the cursor at
        // the end; new text uses the app typeface from initConfig.
        if (textCurve != null) {
            editText.setText(textCurve.text)
            editText.typeface = textCurve.typeface
            editText.setSelection(textCurve.text.length)
        } else {
            editText.typeface = typeface
        }
        // OK adds or updates the text through onTextDialogOk; cancel sets the keyboard hidden and
        // dismisses.
        dialogTextSelection.findViewById<ImageView>(com.paulomidia.R.id.imageViewDialogOk)
            .setOnClickListener {
                onTextDialogOk(editText, textCurve, this@MainActivity, dialogTextSelection, it)
            }
        dialogTextSelection.findViewById<ImageView>(com.paulomidia.R.id.imageViewDialogCancel)
            .setOnClickListener {
                hideKeyboardAndDismiss(dialogTextSelection, it)
            }
        // On dismiss the soft input mode is set to hidden.
        dialogTextSelection.setOnDismissListener {
            showKeyboardOnDialogShow(dialogTextSelection, it)
        }
        // The dialog is not shown while the activity is finishing.
        if (!isFinishing)
            dialogTextSelection.show()
    }

    private fun initLoading() {
        // Hides the overlay and sizes its card to 85% of the screen width on tablets and 65%
        // otherwise, for example 702 px on a 1080 px phone.
        bindingDownload.loading.visibility = View.GONE
        bindingDownload.loadingChild.layoutParams.width =
            (getScreenSize(this)[0] * if(isTablet(this)) 0.85F else  0.65F).toInt()
        bindingDownload.textViewLoading.text = getString(R.string.txt_loading)
        bindingDownload.cancelDownload.setOnClickListener { this.onDownloadButtonClick(it) }
    }

    private fun initViews() {
        // Most of these look up their sheet behaviour and hide it, so this must run after the
        // bindings exist and before anything reads the behaviours; the overlay and shape border
        // setups also need displayImageOptions from initConfig.
        setupEditingListeners()
        hideBottomLayer()
        setupFontBottomSheet()
        setupColorPicker()
        setupColorListPanel()
        setupColorPalletPanel()
        setupBlurPanel()
        setupTextSpacingControls()
        setupRotateSheet()
        setupMoveBottomSheet()
        setupShapeBorder()
        setupTextCurveSheet()
        setupTextProperty()
        setupEraseSheet()
        setupStickerEffect()
        setupBackgroundEffectSheet()
        setupBackgroundBlur()
        initImageOverlaySheet()
        setupImageFilterSheet()
    }

    private fun saveTemplateImage(uri: Uri, replace: Boolean) {
        // BitmapSaveListener receives the bitmap with the replace flag and a File built from the
        // URI string.
        val rect = File(uri.toString())
        // The save target size is the template's image size (the design's own size when it has no
        // background image) converted to Int. Unlike
        // applyTemplateSize, nothing catches the exception thrown when template is null.
        ImageLoader.getInstance().loadImage(
            uri.toString(), ImageSize(
                (template!!.imageWidth ?: template!!.templateWidth).toInt(), (template!!.imageHeight ?: template!!.templateHeight).toInt()
            ), BitmapSaveListener(replace, this, rect)
        )
    }

    private fun handleMenuItemSelected(item: MenuItem): Boolean {
        // Returning true keeps the item shown as selected in the bottom navigation.
        selectMenuTab(item.itemId)
        return true
    }

    private fun handleMenuItemReselected(item: MenuItem) {
        selectMenuTab(item.itemId)
    }

    private fun hideKeyboardAndDismiss(dialogTextSelection: Dialog, view: View) {
        // Sets the keyboard hidden before dismissing the dialog.
        dialogTextSelection.window!!.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
        dialogTextSelection.dismiss()
    }

    private fun showKeyboardOnDialogShow(dialogTextSelection: Dialog, di: DialogInterface) {
        // Runs on dismiss and sets the dialog's soft input mode to hidden; the interface argument
        // is not used.
        dialogTextSelection.window!!.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
    }

    private fun applyBackgroundEffect(i: Int) {
        // Called for each snapped effect position: stores the position on the canvas, binds a
        // fresh SeekBarListener for that filter, switches the bar to centred mode except for
        // colorize, shows the colour bar only for colorize and animates the thumbs to the canvas
        // values.
        bindingEditing.drawView.setEffectSeekBarPosition(i)

        val filter = effectsBackgroundAdapter.getFilters()[i]
        // A new listener per selection, so its saved values are filled again at the next drag
        // start.
        bindingBackgroundEffect.seekBarBackgroundEffectProgress
            .setOnSeekBarChangeListener(SeekBarListener(filter))

        val centerBar: SeekBarCentered = bindingBackgroundEffect.seekBarBackgroundEffectProgress
        centerBar.setCenterPointBar(filter != FilterType.BACKGROUND_COLORIZE)

        bindingBackgroundEffect.seekBarBackgroundColorEffectProgress.visibility =
            if (filter == FilterType.BACKGROUND_COLORIZE) View.VISIBLE else View.GONE

        when (filter) {
            FilterType.BACKGROUND_SATURATION ->
                setSeekBarMaxAndAnimate(
                    bindingBackgroundEffect.seekBarBackgroundEffectProgress, 100,
                    bindingEditing.drawView.getSaturationProgress()
                )

            FilterType.BACKGROUND_BRIGHTNESS ->
                setSeekBarMaxAndAnimate(
                    bindingBackgroundEffect.seekBarBackgroundEffectProgress, 100,
                    bindingEditing.drawView.getBrightnessProgress()
                )

            FilterType.BACKGROUND_CONTRAST ->
                setSeekBarMaxAndAnimate(
                    bindingBackgroundEffect.seekBarBackgroundEffectProgress, 100,
                    bindingEditing.drawView.getContrastProgress()
                )

            FilterType.BACKGROUND_EXPOSURE ->
                setSeekBarMaxAndAnimate(
                    bindingBackgroundEffect.seekBarBackgroundEffectProgress, 100,
                    bindingEditing.drawView.getExposureProgress()
                )

            FilterType.BACKGROUND_HUE ->
                setSeekBarMaxAndAnimate(
                    bindingBackgroundEffect.seekBarBackgroundEffectProgress, 100,
                    bindingEditing.drawView.getHueProgress()
                )

            FilterType.BACKGROUND_TEMPERATURE ->
                setSeekBarMaxAndAnimate(
                    bindingBackgroundEffect.seekBarBackgroundEffectProgress, 100,
                    bindingEditing.drawView.getTemperatureProgress()
                )

            FilterType.BACKGROUND_X_PROGRESS ->
                setSeekBarMaxAndAnimate(
                    bindingBackgroundEffect.seekBarBackgroundEffectProgress, 100,
                    bindingEditing.drawView.getXProcessProgress()
                )

            FilterType.BACKGROUND_COLORIZE -> {
                setSeekBarMaxAndAnimate(
                    bindingBackgroundEffect.seekBarBackgroundEffectProgress, 100,
                    bindingEditing.drawView.getColorizeIntensityProgress()
                )
                // The colour bar is set without animation, unlike the main bar.
                bindingBackgroundEffect.seekBarBackgroundColorEffectProgress.setInitProgress(
                    bindingEditing.drawView.getColorizeProgress()
                )
            }

            else -> {
            }
        }
    }

    private fun onFilterViewClick(view: View) = handleActionClick(view)

    private fun onCropResult(result: ActivityResult) {
        // Copies nothing itself; the cropped output URI goes to ImagePickTask, which reads the
        // image bounds and applies the image as the background.
        val data = result.data
        if (result.resultCode == RESULT_OK && data != null) {
            UCrop.getOutput(data)?.let { ImagePickTask().execute(it) }
        }
    }

    // Fits the template size into the available area and applies it
    private fun applyTemplateSize(
        useImageSize: Boolean, backgroundType: Int, backgroundParent: String, backgroundImage: String, replace: Boolean
    ) {
        try {
            // When useImageSize is true and both image dimensions are present, the image size is
            // fitted; otherwise the template's own size is. A null template throws here and the
            // catch below swallows it, so canvasWidth and canvasHeight keep their old values and
            // nothing is applied.
            val c: DoubleArray = if (useImageSize && template!!.imageWidth != null && template!!.imageHeight != null)
                // Image size is used when asked for and both dimensions are known; otherwise the
                // template's own width and height are fitted into the same box.
                fitSizeWithin(
                    doubleArrayOf(template!!.imageWidth.toDouble(), template!!.imageHeight.toDouble()),
                    screenWidth,
                    usableHeight
                )

            else fitSizeWithin(
                doubleArrayOf(template!!.templateWidth.toDouble(), template!!.templateHeight.toDouble()),
                screenWidth, usableHeight
            )
            // The fitted pair is truncated to whole pixels, so 1080.6 becomes 1080, and becomes
            // the canvas size passed to applyTemplate with replace as its updateList flag.
            canvasWidth = c[0].toInt()
            canvasHeight = c[1].toInt()
            applyTemplate(canvasWidth, canvasHeight, backgroundType, backgroundParent, backgroundImage, replace)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onTextViewClick(view: View) = handleActionClick(view)

    private fun onCropResultReplace(result: ActivityResult) {
        // prepare(data) runs on the result before its output is read, and the REPLACE flag set at
        // launch comes back through UCrop.isReplaceImage.
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            if (data != null) {
                prepare(data)
                UCrop.getOutput(data)?.let { saveTemplateImage(it, UCrop.isReplaceImage(data)) }
            }
        }
    }

    private fun applyStickerEffect(i: Int) {
        // This returns without changes when no sticker is selected or the selected one is not an
        // StickerItem. Only those carry the adjustment values read below.
        val sticker: Sticker = bindingEditing.drawView.getHandlingSticker() ?: return
        if (sticker !is StickerItem) return
        // The snapped index is stored on the sticker as zOrder; updateToolControls and the effect
        // sheet's expand callback read it back to find the adjustment.
        sticker.setZOrder(i)
        // The adjustment list and the snapped index must agree, as the index comes straight from
        // the list position.
        val filter = effectsStickerAdapter.getAdjustments()[i]

        bindingStickerEffect.seekBarStickerColorProgress.visibility =
            if (filter == FilterType.COLORIZE) View.VISIBLE else View.GONE
        bindingStickerEffect.seekBarStickerEffectProgress.setCenterPointBar(filter != FilterType.COLORIZE)
        // A fresh EffectSeekListener per selection; its midpoint and before values are taken at
        // drag start.
        bindingStickerEffect.seekBarStickerEffectProgress.setOnSeekBarChangeListener(
            EffectSeekListener(filter)
        )

        when (filter) {
            FilterType.SATURATION ->
                setSeekBarMaxAndAnimate(
                    bindingStickerEffect.seekBarStickerEffectProgress,
                    100, sticker.getSaturationProgress()
                )

            FilterType.BRIGHTNESS -> setSeekBarMaxAndAnimate(
                bindingStickerEffect.seekBarStickerEffectProgress, 100,
                sticker.getBrightnessProgress()
            )

            FilterType.CONTRAST -> setSeekBarMaxAndAnimate(
                bindingStickerEffect.seekBarStickerEffectProgress, 100,
                sticker.getContrastProgress()
            )

            FilterType.EXPOSURE -> setSeekBarMaxAndAnimate(
                bindingStickerEffect.seekBarStickerEffectProgress, 100,
                sticker.getExposureProgress()
            )

            FilterType.TEMPERATURE -> setSeekBarMaxAndAnimate(
                bindingStickerEffect.seekBarStickerEffectProgress, 100,
                sticker.getTemperatureProgress()
            )

            FilterType.X_PROGRESS -> setSeekBarMaxAndAnimate(
                bindingStickerEffect.seekBarStickerEffectProgress, 100,
                sticker.getXProcessProgress()
            )

            FilterType.HUE -> setSeekBarMaxAndAnimate(
                bindingStickerEffect.seekBarStickerEffectProgress, 100,
                sticker.getHueProgress()
            )

            FilterType.COLORIZE -> {
                setSeekBarMaxAndAnimate(
                    bindingStickerEffect.seekBarStickerEffectProgress, 100,
                    sticker.getColorizeIntensity()
                )
                bindingStickerEffect.seekBarStickerColorProgress.setInitProgress(sticker.getColorizeProgress())
            }

            else -> {
            }
        }
    }

    private fun onMenuViewClick(view: View) = handleActionClick(view)

    private fun onFontActivityResult(result: ActivityResult) {
        // With "is_changed" the font list is reloaded by FontApplyTask, which afterwards scrolls
        // to and applies fontName if one came back; otherwise a returned name is looked up and
        // applied straight away. A name not found, with either index negative, changes nothing.
        if (result.resultCode != Activity.RESULT_OK) return
        val data = result.data ?: return
        val fontName = if (data.hasExtra("param_font_name")) {
            data.getStringExtra("param_font_name")
        } else null

        if (data.hasExtra("is_changed")) {
            FontApplyTask(fontName).execute()
        } else if (fontName != null) {
            val positions = fontAdapter.findFontPosition(fontName)
            if (positions[0] < 0 || positions[1] < 0) return
            val fontList = bindingBottomFont.recyclerViewFont
            scrollRecyclerToPosition(fontList, positions[0], positions[1])
            applyFont(positions[0], positions[1])
        }
    }

    private fun containsColorIgnoreCase(color: String): Boolean {
        // Case-insensitive membership test over the colour list, so "#FFAA00" matches "#ffaa00".
        // Both sides are lowercased in Locale.ROOT before comparing; the same test is used for
        // sampled colours and for strings reported by the canvas.
        val iterator = colorAdapter.getList().iterator()
        while (iterator.hasNext()) {
            val item = iterator.next().lowercase(Locale.ROOT)
            val lowercase = color.lowercase(Locale.ROOT)
            if (item.equals(lowercase, false)) {
                return true
            }
        }
        return false
    }

    private fun setupMoveBottomSheet() {
        bindingMove.layoutMove.isClickable = true
        bindingMove.layoutMove.isFocusable = true
        // Nudge sheet, started hidden.
        bottomMoveItem = BottomSheetBehavior.from(bindingMove.layoutMove)
        bottomMoveItem.state = BottomSheetBehavior.STATE_HIDDEN
        bottomMoveItem.addBottomSheetCallback(object : SheetStateCallback() {
            override fun onSheetStateChanged(bottomSheet: View, newState: Int) {
                super.onSheetStateChanged(bottomSheet, newState)
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    hideView(bindingEditing.toolbar)
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    showView(bindingEditing.toolbar)
                }
            }
        })
        // Each direction button reports a pixel offset while it is held, and moveSelectedItem
        // receives it with a code tied to the button: 5 for the centre button, 1 left, 2 right, 3
        // top and 4 bottom. The centre button uses setViewLongTouch, the others
        // configureLongTouch(true, ...).
        bindingMove.moveCenterButton.setViewLongTouch(object : ImageViewContinueTouch.ViewLongTouchListener {
            override fun onPixelChange(offset: Float) {
                setColorPalletVisible(true)
                setColorPalletVisible(true)
                bindingEditing.drawView.moveSelectedItem(offset, 5)
            }
        })
        bindingMove.moveLeftButton.configureLongTouch(true, object : ImageViewContinueTouch.ViewLongTouchListener {
            override fun onPixelChange(offset: Float) {
                setColorPalletVisible(true)
                setColorPalletVisible(true)
                bindingEditing.drawView.moveSelectedItem(offset, 1)
            }
        })
        bindingMove.moveRightButton.configureLongTouch(true, object : ImageViewContinueTouch.ViewLongTouchListener {
            override fun onPixelChange(offset: Float) {
                setColorPalletVisible(true)
                setColorPalletVisible(true)
                bindingEditing.drawView.moveSelectedItem(offset, 2)
            }
        })
        bindingMove.moveTopButton.configureLongTouch(true, object : ImageViewContinueTouch.ViewLongTouchListener {
            override fun onPixelChange(offset: Float) {
                setColorPalletVisible(true)
                setColorPalletVisible(true)
                bindingEditing.drawView.moveSelectedItem(offset, 3)
            }
        })
        bindingMove.moveBottomButton.configureLongTouch(true, object : ImageViewContinueTouch.ViewLongTouchListener {
            override fun onPixelChange(offset: Float) {
                setColorPalletVisible(true)
                setColorPalletVisible(true)
                bindingEditing.drawView.moveSelectedItem(offset, 4)
            }
        })
        bindingMove.okImage.setOnClickListener {
            bottomMoveItem.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    // ShapeActivity returns the picked shape's index under "col"; the shape is added within the
    // box the canvas fits into.
    private fun onShapeActivityResult(result: ActivityResult) {
        // A result without "col" adds nothing.
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null && data.hasExtra("col")) {
                bindingEditing.drawView.addShape(screenWidth, usableHeight, data.getIntExtra("col", 0))
            }
        }
    }

    private fun onGradientActivityResult(result: ActivityResult) {
        // The gradient string and its type, 10 when missing, become the new background.
        // applyTemplateSize fits the image size when known and passes replace true, so the canvas
        // reloads as an update.
        if (result.resultCode != Activity.RESULT_OK) return
        val data = result.data ?: return
        if (data.hasExtra("gradient")) {
            val gradientType = data.getIntExtra("gradient_type", 10)
            val stringExtra = data.getStringExtra("gradient")!!
            applyTemplateSize(true, gradientType, "", stringExtra, true)
        }
    }

    private fun onGraphicsActivityResult(result: ActivityResult) {
        // A returned image path is copied into the template folder by ImageCopyTask, and the row
        // and list state are kept for the next launch; a result without a path resets both.
        if (result.resultCode != Activity.RESULT_OK) return
        val data = result.data ?: return
        if (data.hasExtra("image_path")) {
            colorIndex = data.getIntExtra("row", -1)
            if (data.hasExtra("list_parcelable_state")) {
                savedState = data.getParcelableExtra("list_parcelable_state")
            }
            ImageCopyTask().execute(data.getStringExtra("image_path"))
        } else {
            savedState = null
            colorIndex = -1
        }
    }

    private fun updateToolControls(sticker: StickerItem?) {
        // Syncs whichever sheet belongs to currentEditMode with a newly selected artwork sticker.
        // Each branch touches only its own controls; the colour branch acts only while the list
        // has an adapter, which is only while the colour sheet is shown.
        if (sticker == null) return
        when (currentEditMode) {
            FilterType.COLOR -> {
                if (bindingBottomColorList.recyclerViewColorList.adapter != null) {
                    // A negative colour position scrolls nothing, but the opacity slider is still
                    // updated.
                    if (sticker.colorPosition >= 0) {
                        val list = bindingBottomColorList.recyclerViewColorList
                        scrollToPosition(list, sticker.colorPosition)
                        colorAdapter.selectPosition(sticker.colorPosition)
                    }
                    bindingBottomColorList.seekbarOpacity.progress = sticker.alpha
                }
            }
            FilterType.GRAPHICS_FILTER -> {
                // The previews are rebuilt from a 100 by 100 copy of the sticker's overlay.
                imageFilterAdapter.setSourceBitmap(sticker.filterPosition, sticker.createScaledOverlay(100, 100))
                val list3 = bindingFilter.recyclerViewFilterList
                scrollToPosition(list3, sticker.filterPosition)
            }
            FilterType.ERASE -> {
                updateEraseSelection("erase_${sticker.eraseMode}")
            }
            FilterType.EFFECTS -> {
                // Effects are synced only while that sheet is expanded, and the adjustment is the
                // one at the sticker's zOrder.
                if (bottomStickerFilter.state == BottomSheetBehavior.STATE_EXPANDED) {
                    val adjustment = effectsStickerAdapter.getAdjustments()[sticker.zOrder]
                    bindingStickerEffect.seekBarStickerColorProgress.visibility = if (adjustment == FilterType.COLORIZE) View.VISIBLE else View.GONE
                    val seekbarProgress = bindingStickerEffect.seekBarStickerEffectProgress
                    seekbarProgress.setCenterPointBar(adjustment != FilterType.COLORIZE)
                    seekbarProgress.setOnSeekBarChangeListener(EffectSeekListener(adjustment))
                    when (adjustment) {
                        FilterType.BRIGHTNESS -> setSeekBarMaxAndAnimate(seekbarProgress, 100, sticker.brightness)
                        FilterType.CONTRAST -> setSeekBarMaxAndAnimate(seekbarProgress, 100, sticker.contrast)
                        FilterType.TEMPERATURE -> setSeekBarMaxAndAnimate(seekbarProgress, 100, sticker.temperature)
                        FilterType.SATURATION -> setSeekBarMaxAndAnimate(seekbarProgress, 100, sticker.saturation)
                        FilterType.EXPOSURE -> setSeekBarMaxAndAnimate(seekbarProgress, 100, sticker.exposure)
                        FilterType.COLORIZE -> {
                            setSeekBarMaxAndAnimate(seekbarProgress, 100, sticker.colorizeIntensity)
                            bindingStickerEffect.seekBarStickerColorProgress.setInitProgress(sticker.colorizeProgress)
                        }
                        else -> {}
                    }
                }
            }
            // Crop image also refreshes overlayId and currentTab, the baseline that
            // recordStickerChange compares against.
            FilterType.CROP_IMAGE -> {
                overlayId = sticker.overlayPath
                currentTab = sticker.overlayPosition
                val list2 = bindingImageOverlay.recyclerViewImageOverlayList
                scrollToPosition(list2, sticker.overlayPosition)
                graphicsOverlayAdapter.selectOverlay(sticker.overlayPosition)
            }
            FilterType.BLUR -> {
                // Blur animates the slider on its 0 to 25 range to the sticker's stored progress.
                setSeekBarMaxAndAnimate(bindingBlur.seekbarBlur, 25, sticker.blurProgress)
            }
            FilterType.ROTATION -> {
                // Rotation shows the sticker's normalised rotation truncated to whole degrees.
                bindingRotate.rotateTitle.text = String.format(Locale.ENGLISH, "%d %s", sticker.normalizedRotation.toInt(), Typography.degree)
                bindingRotate.rotateSeekBar.progress = sticker.normalizedRotation.toInt()
            }
            else -> {}
        }
    }

    private fun initConfig() {
        val screenSize = getScreenSize(this)
        // tileH is dp56 plus dp100 in pixels. usableHeight subtracts the action bar, the status
        // bar and tileH from the screen height, for instance 2000 - 150 - 60 - 468 = 1322.
        tileH = resources.getDimensionPixelOffset(R.dimen.dp56) + resources.getDimensionPixelOffset(R.dimen.dp100)
        screenWidth = screenSize[0]
        usableHeight = screenSize[1] - getActionBarHeight(this) - getStatusBarHeight(this) - tileH

        // The database is asserted non-null; the font loading task and SaveTask read it later.
        templateDatabase = TemplateDatabase.getDatabase(applicationContext)!!
        appTypefaces = Typefaces()
        // The typeface loaded here is the default for new text and for the layer list.
        typeface = appTypefaces.getFromAssets(applicationContext, "app_font/avenir.otf")
        hasPendingChange = BillingState.isPurchased()
        // Image options shared by the overlay and shape border lists: a 160 ms fade-in, memory and
        // disk caching and RGB_565 bitmaps.
        displayImageOptions = DisplayImageOptions.Builder()
            .displayer(FadeInBitmapDisplayer(160))
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build()
    }

    // Branches are keyed by the selected edit mode
    private fun updateShapeControls(sticker: ShapeSticker) {
        // COLOR, ROTATION and ERASE are handled the same way in updateTextControls.
        when (currentEditMode) {
            // Colour for a shape reads its textColorPosition and alpha, only while the colour list
            // is attached.
            FilterType.COLOR -> {
                if (bindingBottomColorList.recyclerViewColorList.adapter != null) {
                    if (sticker.textColorPosition >= 0) {
                        RecyclerScrollUtil.scrollToPosition(bindingBottomColorList.recyclerViewColorList, sticker.textColorPosition)
                        colorAdapter.selectPosition(sticker.textColorPosition)
                    }
                    bindingBottomColorList.seekbarOpacity.progress = sticker.alpha
                }
            }
            FilterType.ROTATION -> {
                bindingRotate.rotateTitle.text = String.format(Locale.ENGLISH, "%d %s", sticker.rotation.toInt(), '\u00B0')
                bindingRotate.rotateSeekBar.progress = sticker.rotation.toInt()
            }
            // Border type scrolls to and selects the shape's border style and shows its width
            // truncated to an Int, only while the border list is attached.
            FilterType.SHAPE_BORDER_TYPE -> {
                if (bindingShapeBorder.recyclerViewShapeBorder.adapter != null) {
                    RecyclerScrollUtil.scrollToPosition(bindingShapeBorder.recyclerViewShapeBorder, sticker.borderType)
                    shapeBorderListAdapter.selectItem(sticker.borderType)
                    bindingShapeBorder.strokeWidthSeekBar.progress = sticker.borderWidth.toInt()
                }
            }
            // Border colour reads the shape's own border colour position and border alpha.
            FilterType.SHAPE_BORDER_COLOR -> {
                if (bindingBottomColorList.recyclerViewColorList.adapter != null) {
                    if (sticker.borderColorPosition >= 0) {
                        RecyclerScrollUtil.scrollToPosition(bindingBottomColorList.recyclerViewColorList, sticker.borderColorPosition)
                        colorAdapter.selectPosition(sticker.borderColorPosition)
                    }
                    bindingBottomColorList.seekbarOpacity.progress = sticker.borderAlpha
                }
            }
            FilterType.ERASE -> updateEraseSelection("erase_" + sticker.eraseMode)
            else -> {
            }
        }
    }

    private fun setupBottomTabs() {
        // The editor starts in the background mode. undoManager is created a few lines below, so
        // nothing may record an edit before this method has run.
        currentEditMode = FilterType.TYPE_BACKGROUND
        bindingEditing.recyclerViewBottomTab.layoutManager = RecyclerScrollUtil.createLayoutManager(this)
        bottomTabAdapter = BottomTabAdapter(this)
        bindingEditing.recyclerViewBottomTab.adapter = bottomTabAdapter
        undoManager = EditHistory(this)
        refreshEditState()
        snapHelperFontList = LinearSnapHelper()
        // The font adapter only scrolls on clicks that ask for it; the chosen font is applied from
        // onItemCentered when the list settles.
        fontAdapter = FontAdapter(applicationContext, appTypefaces, bindingBottomFont.recyclerViewFont, object : FontAdapter.OnFontItemClickListener {
            override fun onFontItemClick(position: Int, subPosition: Int, shouldScroll: Boolean) {
                if (shouldScroll) {
                    RecyclerScrollUtil.scrollToPosition(bindingBottomFont.recyclerViewFont, position)
                }
            }
        })
        // Both colour adapters report taps to this activity.
        colorAdapter = ColorPickerAdapter(applicationContext, this)
        colorPalletAdapter = PaletteAdapter(applicationContext, this)
        bindingBottomFont.recyclerViewFont.setUp(snapHelperFontList, fontAdapter, 0, this)
        RecyclerScrollUtil.scrollToPosition(bindingBottomFont.recyclerViewFont, 0)
        // Change animations are turned off on the tab row, so selection changes redraw items
        // without a cross-fade.
        if (bindingEditing.recyclerViewBottomTab.itemAnimator != null) {
            (bindingEditing.recyclerViewBottomTab.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        }
    }

    // Branches are keyed by the selected edit mode
    private fun updateTextControls(aTextView: TextSticker) {
        when (currentEditMode) {
            // Blur sets the slider through SeekBarUtil.setScaledProgress with 25 and the text's
            // blur radius.
            FilterType.BLUR -> SeekBarUtil.setScaledProgress(bindingBlur.seekbarBlur, 25, aTextView.blurRadius)
            FilterType.ROTATION -> {
                bindingRotate.rotateTitle.text = String.format(Locale.ENGLISH, "%d %s", aTextView.rotation.toInt(), '\u00B0')
                bindingRotate.rotateSeekBar.progress = aTextView.rotation.toInt()
            }
            FilterType.ERASE -> updateEraseSelection("erase_" + aTextView.eraseMode)
            // Font: the list fades from alpha 1 to 0 and back to 1 over 400 ms, and the scroll to
            // the sticker's font is posted 250 ms in, while the list is partly faded. Both the
            // cancel and end paths restore full alpha.
            FilterType.FONT -> {
                if (bindingBottomFont.recyclerViewFont.adapter != null && aTextView.fontParentPosition >= 0 && aTextView.fontPosition >= 0) {
                    val animator = ValueAnimator.ofFloat(1.0f, 0.0f, 1.0f)
                    animator.duration = 400L
                    animator.addUpdateListener { animation -> updateBottomFontAlpha(this, animation) }
                    animator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationCancel(animation: Animator) {
                            super.onAnimationCancel(animation)
                            bindingBottomFont.recyclerViewFont.alpha = 1.0f
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            bindingBottomFont.recyclerViewFont.alpha = 1.0f
                        }
                    })
                    animator.start()
                    val positions = fontAdapter.findFontPosition(aTextView.fontName)
                    if (positions[0] >= 0 && positions[1] >= 0) {
                        bindingBottomFont.recyclerViewFont.postDelayed({ scrollFontListTo(positions) }, 250L)
                    }
                }
            }
            FilterType.COLOR -> {
                if (bindingBottomColorList.recyclerViewColorList.adapter != null) {
                    if (aTextView.colorPosition >= 0) {
                        RecyclerScrollUtil.scrollToPosition(bindingBottomColorList.recyclerViewColorList, aTextView.colorPosition)
                        colorAdapter.selectPosition(aTextView.colorPosition)
                    }
                    bindingBottomColorList.seekbarOpacity.progress = aTextView.alpha
                }
            }
            // The palette branch also re-syncs the word-to-word switch with its listener detached,
            // as setupColorPallet does.
            FilterType.COLOR_PALLET -> {
                if (bindingColorPallet.recyclerViewColorPallet.adapter != null) {
                    RecyclerScrollUtil.scrollToPosition(bindingColorPallet.recyclerViewColorPallet, colorPalletAdapter.indexOfColor(aTextView.colorPalette))
                    bindingColorPallet.switchWordToWord.setOnCheckedChangeListener(null)
                    bindingColorPallet.switchWordToWord.isChecked = aTextView.isColorWordToWord
                    bindingColorPallet.switchWordToWord.setOnCheckedChangeListener(WordToWordCheckedListener())
                }
            }
            // Spacing and curve use SeekBarUtil.setCenteredProgress rather than setting progress
            // directly.
            FilterType.SPACING -> {
                SeekBarUtil.setCenteredProgress(bindingTextSpacing.seekbarLetterSpacing, aTextView.letterSpacingProgress)
                SeekBarUtil.setCenteredProgress(bindingTextSpacing.seekbarLineSpacing, aTextView.lineSpacingProgress)
            }
            FilterType.TEXT_PROPERTY -> updateTextPropertyButtons(aTextView)
            FilterType.CURVE -> SeekBarUtil.setCenteredProgress(bindingTextCurve.seekbar, aTextView.curveProgress)
            else -> {
            }
        }
    }

    // Scrolls the font list to the given pair of positions.
    private fun scrollFontListTo(positions: IntArray) {
        // Centres the font list on the group and font indexes in positions.
        scrollRecyclerToPosition(bindingBottomFont.recyclerViewFont, positions[0], positions[1])
    }

    private fun setupShapeBorder() {
        // Shape border sheet, started hidden; the style list is attached only while it is
        // expanded.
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
                    // Style 0 also zeroes the border width. Any other style on a shape whose width
                    // is 0 gets a default width of 20 so the border shows; the resulting width is
                    // then written into the last recorded style edit as its new value.
                    if (position == 0) {
                        bindingEditing.drawView.setShapeBorderWidth(0)
                        bindingShapeBorder.strokeWidthSeekBar.progress = 0
                    } else if (bindingEditing.drawView.handlingSticker != null) {
                        if(bindingEditing.drawView.handlingSticker is ShapeSticker) {
                            val currentSticker = bindingEditing.drawView.handlingSticker as ShapeSticker
                            if(currentSticker.borderWidth == 0f) {
                                bindingShapeBorder.strokeWidthSeekBar.progress = 20
                                bindingEditing.drawView.setShapeBorderWidth(20)
                            }
                        }
                    }
                    (bindingEditing.drawView.handlingSticker as? ShapeSticker)?.let { borderStyleEdit?.setNewValue(it.borderWidth.toInt()) }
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
                        bindingShapeBorder.recyclerViewShapeBorder.adapter = null
                    }
                    // On expand the list and the width slider are synced to the handled shape's
                    // border style and width.
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        hideView(bindingEditing.toolbar)
                        bindingShapeBorder.strokeWidthSeekBar.max = 100
                        bindingShapeBorder.recyclerViewShapeBorder.adapter = shapeBorderListAdapter
                        if (bindingEditing.drawView.handlingSticker != null) {
                            if(bindingEditing.drawView.handlingSticker is ShapeSticker) {
                                val currentSticker = bindingEditing.drawView.handlingSticker as ShapeSticker
                                bindingShapeBorder.strokeWidthSeekBar.progress = currentSticker.borderWidth.toInt()
                                    shapeBorderListAdapter.selectItem(currentSticker.borderType)
                                RecyclerScrollUtil.scrollToItem(bindingShapeBorder.recyclerViewShapeBorder, currentSticker.borderType)
                            }
                        }

                    }
                }
            }
        })
        bindingShapeBorder.strokeWidthSeekBar.max = 100
        bindingShapeBorder.strokeWidthSeekBar.setOnSeekBarChangeListener(object :
            SeekBarChangeListener() {
            // startTime holds the shape's timestamp, which becomes the undo item's id.
            private var startTime = 0L
            private var initialValue = 0
            private var lastValue = 0
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                super.onProgressChanged(seekBar, progress, fromUser)
                if (fromUser) {
                    lastValue = progress
                    bindingEditing.drawView.setShapeBorderWidth(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                super.onStartTrackingTouch(seekBar)

                if (bindingEditing.drawView.handlingSticker != null) {
                    if(bindingEditing.drawView.handlingSticker is ShapeSticker) {
                        startTime = bindingEditing.drawView.handlingSticker.timestamp
                        val currentSticker =
                            bindingEditing.drawView.handlingSticker as ShapeSticker
                        initialValue = currentSticker.borderWidth.toInt()
                        lastValue = currentSticker.borderWidth.toInt()
                    }
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                super.onStopTrackingTouch(seekBar)

                if (bindingEditing.drawView.handlingSticker != null) {

                    if (bindingEditing.drawView.handlingSticker is ShapeSticker) {

                        // Records SHAPE_BORDER_WIDTH from the width at touch to the last width; a
                        // tap without a drag records equal values.
                        undoManager.recordAction(
                            UndoItem()
                                .setType(EditType.SHAPE_BORDER_WIDTH)
                                .setTimestamp(startTime)
                                .setOldValue(initialValue)
                                .setNewValue(lastValue)
                        )
                        refreshEditState()
                    }
                }
            }
        })

    }

    // Enables the undo and redo buttons from the history state and dims the disabled ones.
    private fun refreshEditState() {
        // An empty history gives both buttons disabled at 0.65 alpha; each becomes fully opaque
        // once its action is possible.
        bindingEditing.actionImageUndo.isEnabled = undoManager.canUndo()
        bindingEditing.actionImageRedo.isEnabled = undoManager.canRedo()
        bindingEditing.actionImageUndo.alpha = if (bindingEditing.actionImageUndo.isEnabled) 1f else 0.65f
        bindingEditing.actionImageRedo.alpha = if (bindingEditing.actionImageRedo.isEnabled) 1f else 0.65f
    }

    private fun setupStickerEffect() {
        // Sticker effect sheet, started hidden.
        bottomStickerFilter = BottomSheetBehavior.from(bindingStickerEffect.layoutStickerEffect)
        bindingStickerEffect.layoutStickerEffect.isClickable = true
        bindingStickerEffect.layoutStickerEffect.isFocusable = true
        bottomStickerFilter.state = BottomSheetBehavior.STATE_HIDDEN
        bottomStickerFilter.addBottomSheetCallback(object : SheetStateCallback() {
            override fun onSheetStateChanged(view: View, state: Int) {
                super.onSheetStateChanged(view, state)
                when (state) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        // Sticker effect sheet is expanded, hide the toolbar
                        bindingEditing.toolbar.hideView()
                        // Scroll to the selected sticker's effect position if available
                        if (bindingEditing.drawView.handlingSticker != null && bindingEditing.drawView.handlingSticker is StickerItem)
                            // The list scrolls to the effect stored on the artwork as its zOrder.
                            bindingStickerEffect.recyclerViewStickerEffect.scrollToItem(((bindingEditing.drawView.handlingSticker) as StickerItem).zOrder)
                    }

                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // Sticker effect sheet is hidden, show the toolbar again
                        bindingEditing.toolbar.showView()
                    }
                }
            }
        })

        // Setup Recycler View for Sticker Effects
        bindingStickerEffect.recyclerViewStickerEffect.layoutManager = createSnappyLayoutManager(this)
        effectsStickerAdapter =
            AdjustmentAdapter(applicationContext, object : AdjustmentAdapter.OnAdjustmentClickListener {
                // A tap snaps the list to the item, and onSnapped then applies it.
                override fun onAdjustmentClicked(position: Int, tab: FilterType) {
                    bindingStickerEffect.recyclerViewStickerEffect.snapToItem(position)
                }
            })

        bindingStickerEffect.recyclerViewStickerEffect.adapter = effectsStickerAdapter

        // Add padding to ensure centering of effects
        val spacing = applicationContext.resources.displayMetrics.widthPixels / 2
        bindingStickerEffect.recyclerViewStickerEffect.setPadding(
            spacing,
            bindingStickerEffect.recyclerViewStickerEffect.paddingTop,
            spacing,
            bindingStickerEffect.recyclerViewStickerEffect.paddingBottom
        )
        bindingStickerEffect.recyclerViewStickerEffect.setHasFixedSize(true)
        bindingStickerEffect.recyclerViewStickerEffect.setItemViewCacheSize(effectsStickerAdapter.getItemCount())
        bindingStickerEffect.recyclerViewStickerEffect.smoothScrollToPosition(0)

        // Handle SeekBar changes for sticker color effects
        bindingStickerEffect.seekBarStickerColorProgress.setOnSeekBarChangeListener(object : SeekBarChangeListener() {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                super.onProgressChanged(seekBar, progress, fromUser)
                // Colour slider for colorize: only user drags apply, passing the bar's colour and
                // progress to drawView.applyStickerColor; no undo item is recorded by this
                // listener.
                if (fromUser) {
                    // Update sticker color effect on seek bar changes
                    bindingStickerEffect.seekBarStickerColorProgress.refreshThumb()
                    bindingEditing.drawView.applyStickerColor(
                        bindingStickerEffect.seekBarStickerColorProgress.color,
                        seekBar.progress
                    )
                }
            }
        })

        // Snap to center effect
        SnapHelperUtil.attach(bindingStickerEffect.recyclerViewStickerEffect,
            true,
            LinearSnapHelper(),
            SnapMode.NOTIFY_ON_SCROLL,
            object : SnapListener {
                // Unlike the background list, only a settled snap applies the effect here;
                // position changes while scrolling are ignored.
                override fun onSnapped(position: Int) {
                    applyStickerEffect(position)
                }

                override fun onSnapPositionChange(position: Int, view: View) {}
                override fun onSnapping() {}
            })

        bindingStickerEffect.imageViewOkStickerEffect.setOnClickListener {
            bottomStickerFilter.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    private fun hideDownloadView(){
        // Acts only while the overlay is visible: hides it, clears isSaving and cancels both
        // tasks. A cancelled task calls back into here through refreshEditingPanelState, and the
        // visibility check stops that second pass.
        if(bindingDownload.loading.visibility==View.VISIBLE){
            bindingDownload.loading.visibility=View.GONE
            isSaving = false
            backgroundTask2?.cancel(true)
            backgroundTask?.cancel(true)
        }
    }

    // Confirms the first expanded bottom sheet; returns true when no sheet was expanded.
    private fun setLayerSheetOpen(isLayer: Boolean = false): Boolean {
        // Checks the sheets in a fixed order and closes only the first expanded one, mostly by
        // clicking its OK control so its own close logic runs. With isLayer true an expanded layer
        // sheet is left open and false is still returned. Many canvas callbacks call this after an
        // edit, and onBackPressed relies on the true result to start saving.
        if (bottomLayer.state == BottomSheetBehavior.STATE_EXPANDED) {
            if (!isLayer) {
                bindingEditing.drawView.setHandlingSticker(null)
                bottomLayer.state = BottomSheetBehavior.STATE_HIDDEN
            }
        } else if (bottomImageFilter.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingFilter.okFilter.performClick()
        else if (bottomImageOverlay.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingImageOverlay.imageOverlayOk.performClick()
        else if (bottomStickerFilter.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingStickerEffect.imageViewOkStickerEffect.performClick()
        else if (bottomBackgroundEffect.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingBackgroundEffect.imageViewOkBackgroundEffect.performClick()
        else if (bottomBackgroundBlur.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingBackgroundColor.imageViewOkBlurBackground.performClick()
        else if (bottomErase.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingErase.okErase.performClick()
        else if (bottomTextProperty.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingTextProperty.okImageView.performClick()
        else if (bottomSeekBarCurve.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingTextCurve.okSeekbarCurveImage.performClick()
        else if (bottomRotate.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingRotate.okImage.performClick()
        else if (bottomFont.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingBottomFont.okFont.performClick()
        else if (bottomColorPicker.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingColorPickerNew.colorPickerBack.performClick()
        else if (bottomColorList.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingBottomColorList.imageViewOkColor.performClick()
        else if (bottomColorPalletList.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingColorPallet.imageViewOkColorPallet.performClick()
        else if (bottomStickerBlur.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingBlur.imageViewOkBlurSeekbar.performClick()
        else if (bottomSeekBarLetterSpacingSheet.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingTextSpacing.okSeekbarLetterSpacing.performClick()
        else if (bottomMoveItem.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingMove.okImage.performClick()
        else if (bottomShapeStroke.state == BottomSheetBehavior.STATE_EXPANDED)
            bindingShapeBorder.shapeBorderImage.performClick()
        else
            return true
        return false
    }

    private fun loadTemplateFunction() {
        // The loading bar is hidden before the template is applied; a replacement shows it again
        // in applyTemplate.
        bindingEditing.progressBarTemplateLoading.visibility = View.GONE
        // The watermark is removed when the purchase is active.
        bindingEditing.drawView.setWatermarkRemoved(
            AdsHelper.billingState.isPurchased()
        )
        // A local copy lets the mutable template be smart-cast to non-null.
        val template = template
        if (template != null) {
            // The template's folder under the creation directory becomes the working folder for
            // pickers, copies and saving; it is only assigned here.
            templateFolderPath =
                StorageManager.getMyCreationDirectory(applicationContext) + template.folderName + "/"
            bindingEditing.drawView.setTemplateDirectory(templateFolderPath)
            applyTemplateSize(
                false,
                template.backgroundType.toInt(),
                template.backgroundParent,
                template.backgroundImage,
                false
            )
            // Colours of the template items are added only after applyTemplateSize has set
            // canvasWidth, which the item scale is computed from.
            addTemplateColors()
        }
    }

    private fun addTemplateColors() {
        if (template != null) {
            if (template!!.templateItems != null) {
                if (template!!.templateItems.size > 0) {
                    // Float division, e.g. 1080 / 540 gives 2.0. While canvasWidth is still 0 the
                    // scale is 0, and a previewWidth of 0 gives Infinity or NaN rather than an
                    // exception.
                    val scaleX =
                        canvasWidth.toFloat() / template!!.previewWidth.toFloat()
                    // addTemplateItems places the items on the canvas and returns their colours;
                    // each is added at slot 3 of the colour list if it is not already there.
                    bindingEditing.drawView.addTemplateItems(
                        template!!.templateItems, appTypefaces, scaleX
                    ).forEach {
                        colorAdapter.addColorIfAbsent(
                            3,
                            it
                        )
                    }
                }
            }
        }
    }

    // Closes the first expanded bottom sheet; returns true when none was open.
    private fun dismissOpenSheet(): Boolean {
        // Checks the same sheets in the same order as setLayerSheetOpen, but the layer sheet is
        // always closed here; handleActionClick calls this before rebuilding the layer list.
        if (bottomLayer.state == BottomSheetBehavior.STATE_EXPANDED) {
            // The layer sheet is not closed through an OK control. Instead it clears the selected
            // sticker on the draw view and hides itself.
            bindingEditing.drawView.setHandlingSticker(null)
            // Clearing the selection before hiding means no sticker stays handled after the layer
            // list closes.
            bottomLayer.setState(BottomSheetBehavior.STATE_HIDDEN)
            return false
        }
        if (bottomImageFilter.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingFilter.okFilter.performClick()
            return false
        }
        if (bottomImageOverlay.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingImageOverlay.imageOverlayOk.performClick()
            return false
        }
        if (bottomStickerFilter.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingStickerEffect.imageViewOkStickerEffect.performClick()
            return false
        }
        if (bottomBackgroundEffect.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingBackgroundEffect.imageViewOkBackgroundEffect.performClick()
            return false
        }
        if (bottomBackgroundBlur.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingBackgroundColor.imageViewOkBlurBackground.performClick()
            return false
        }
        if (bottomErase.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingErase.okErase.performClick()
            return false
        }
        if (bottomTextProperty.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingTextProperty.okImageView.performClick()
            return false
        }
        if (bottomSeekBarCurve.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingTextCurve.okSeekbarCurveImage.performClick()
            return false
        } else if (bottomRotate.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingRotate.okImage.performClick()
            return false
        } else if (bottomFont.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingBottomFont.okFont.performClick()
            return false
        } else if (bottomColorPicker.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingColorPickerNew.colorPickerBack.performClick()
            return false
        } else if (bottomColorList.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingBottomColorList.imageViewOkColor.performClick()
            return false
        } else if (bottomColorPalletList.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingColorPallet.imageViewOkColorPallet.performClick()
            return false
        } else if (bottomStickerBlur.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingBlur.imageViewOkBlurSeekbar.performClick()
            return false
        } else if (bottomSeekBarLetterSpacingSheet.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingTextSpacing.okSeekbarLetterSpacing.performClick()
            return false
        } else if (bottomMoveItem.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingMove.okImage.performClick()
            return false
        } else if (bottomShapeStroke.state != BottomSheetBehavior.STATE_EXPANDED) {
            return true
        } else {
            bindingShapeBorder.shapeBorderImage.performClick()
        }
        return false
    }

    private fun setupTextProperty() {
        // Text property sheet holding the alignment and caps toggle groups.
        bottomTextProperty = BottomSheetBehavior.from(bindingTextProperty.linearTextProperty)
        bindingTextProperty.linearTextProperty.isClickable = true
        bindingTextProperty.linearTextProperty.isFocusable = true
        // The sheet starts hidden.
        bottomTextProperty.state = BottomSheetBehavior.STATE_HIDDEN
        bottomTextProperty.addBottomSheetCallback(object : SheetStateCallback() {
            override fun onSheetStateChanged(view: View, newState: Int) {
                super.onSheetStateChanged(view, newState)
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    hideView(bindingEditing.toolbar)
                    // On expand the buttons are synced to the handled text sticker.
                    val sticker = bindingEditing.drawView.getHandlingSticker() as TextSticker?
                    if (sticker != null) {
                        updateTextPropertyButtons(sticker)
                    }
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    showView(bindingEditing.toolbar)
                }
            }
        })
        bindingTextProperty.okImageView.setOnClickListener { view ->
            collapseTextProperty(this,
                view
            )
        }
        bindingTextProperty.toggleGroupAlignment.addOnButtonCheckedListener { group, checkedId, isChecked ->
            onTextAlignmentChecked(this,
                group,
                checkedId,
                isChecked
            )
        }
        bindingTextProperty.toggleGroupTextCase.addOnButtonCheckedListener { group, checkedId, isChecked ->
            onCapsGroupChecked(
                group,
                checkedId,
                isChecked
            )
        }
    }

    override fun onTextDeleted(aTextView: TextSticker, index: Int) {
        // Removes the text from the canvas passing false, then refreshes the undo buttons and
        // closes the first open sheet.
        bindingEditing.drawView.removeItem(aTextView, false)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onStickerLocked(aImageArtwork: StickerItem, index: Boolean) {
        // The boolean asks to hide the layer list. Setting selectedItemId switches the bottom
        // navigation by sticker type, 8 to graphics and 4 to image, and runs selectMenuTab through
        // the selection listener before the tool sheet is synced.
        if (index) {
            hideBottomLayer()
        }
        if (aImageArtwork.stickerType == 8) {
            bindingEditing.bottomNavigation.selectedItemId = com.paulomidia.R.id.menu_graphics
        } else if (aImageArtwork.stickerType == 4) {
            bindingEditing.bottomNavigation.selectedItemId = com.paulomidia.R.id.menu_image
        }
        updateToolControls(aImageArtwork)
    }

    override fun onBoundsChanged(
        timestamp: Long,
        oldwidth: Float,
        oldheight: Float,
        oldRect: RectF,
        newRect: RectF
    ) {
        // Records SHAPE_SIZE_WITH_ANGLE with the old width and height and the old and new rects.
        undoManager.recordAction(
            ShapeSizeEdit()
                .setTimestamp(timestamp)
                .setWidth(oldwidth)
                .setHeight(oldheight)
                .setOldRect(oldRect)
                .setNewRect(newRect)
                .setType(EditType.SHAPE_SIZE_WITH_ANGLE)
        )
        refreshEditState()
    }

    override fun onShapeFrameChanged(timestamp: Long, rect: RectF?): Unit {
        // Sets the shape frame for the given timestamp on the canvas.
        bindingEditing.drawView.setShapeFrame(timestamp, rect)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onOpacityChanged(timestamp: Long, opacity: Int): Unit {
        // Applies the opacity to the shape with the given timestamp.
        bindingEditing.drawView.setShapeOpacity(timestamp, opacity)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onScale(scaleFactor: Float, rotationDegree: Float) {
        // Only in ROTATION mode: the title and thumb follow scaleFactor truncated to an Int, shown
        // with a degree sign.
        if (currentEditMode == FilterType.ROTATION) {
            bindingRotate.rotateTitle.text =
                java.lang.String.format(
                    Locale.ENGLISH,
                    "%d %s",
                    scaleFactor.toInt(),
                    Typography.degree
                )
            bindingRotate.rotateSeekBar.progress = scaleFactor.toInt()
        }
    }

    override fun onIndexChanged(index: Int) {
        // While the rotate sheet is open the title shows index as plain text without a degree sign
        // and the thumb moves to it.
        if (bottomRotate.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingRotate.rotateTitle.text = index.toString()
            bindingRotate.rotateSeekBar.progress = index
        }
    }

    override fun onTextEdited(timestamp: Int, fps: Int, filter0: String, filter: String) {

        // Records BACKGROUND_FILTER with the first string as filter name and the second as value,
        // timestamp as index and fps as level; the canvas's current background effect values are
        // spread in as the old values.
        undoManager.recordAction(
            BackgroundFilterEdit()
                .setType(EditType.BACKGROUND_FILTER)
                .setFilterName(
                    filter0
                )
                .setFilterValue(filter)
                .setIndex(timestamp)
                .setLevel(fps)
                .setOldValues(*bindingEditing.drawView.backgroundEffects)
        )

        refreshEditState()
    }

    private fun setupBackgroundBlur() {
        // Background blur sheet, started hidden.
        bottomBackgroundBlur = BottomSheetBehavior.from(bindingBackgroundColor.layoutBlurBackground)
        bottomBackgroundBlur.state = BottomSheetBehavior.STATE_HIDDEN
        bottomBackgroundBlur.addBottomSheetCallback(object : SheetStateCallback() {
            override fun onSheetStateChanged(view: View, state: Int) {
                super.onSheetStateChanged(view, state)
                when (state) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        hideView(bindingEditing.toolbar)
                        // The slider shows the canvas blurProgress times 25, truncated, so 0.4
                        // shows 10.
                        bindingBackgroundColor.seekBarBlurBackground.progress =
                            (bindingEditing.drawView.blurProgress * 25).toInt()
                    }

                    BottomSheetBehavior.STATE_HIDDEN -> {
                        showView(bindingEditing.toolbar)
                    }
                }
            }
        })
        bindingBackgroundColor.imageViewOkBlurBackground.setOnClickListener { view ->
            collapseBackgroundBlur(this, view)
        }
        bindingBackgroundColor.layoutBlurBackground.setClickable(true)
        bindingBackgroundColor.layoutBlurBackground.setFocusable(true)
        // The slider runs 0 to 100, while the stored progress read back is multiplied by 25.
        bindingBackgroundColor.seekBarBlurBackground.max = 100
        bindingBackgroundColor.seekBarBlurBackground.setOnSeekBarChangeListener(object : SeekBarChangeListener() {
            private var savedBlurProgress = 0
            private var savedBlur = 0f
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                super.onProgressChanged(seekBar, progress, fromUser)
                // Each user step sets the radius from lerp over 0 to 25 of the progress, with
                // false as the second argument.
                if (fromUser) {
                    bindingEditing.drawView.setBlurRadius(lerp(seekBar.progress, 0f, 25f), false)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                super.onStartTrackingTouch(seekBar)
                savedBlurProgress = (bindingEditing.drawView.blurProgress * 25).toInt()
                savedBlur = bindingEditing.drawView.blur
            }

            // Records BACKGROUND_BLUR with start and end progress as blurProgress times 25 and the
            // raw blur values, even when nothing changed.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                super.onStopTrackingTouch(seekBar)
                undoManager.recordAction(
                    BlurEdit()
                        .setType(EditType.BACKGROUND_BLUR)
                        .setStartProgress(savedBlurProgress)
                        .setStartBlur(savedBlur)
                        .setEndProgress((bindingEditing.drawView.blurProgress * 25).toInt())
                        .setEndBlur(bindingEditing.drawView.blur)
                )
                refreshEditState()
            }
        })
        bindingBackgroundColor.textViewBlurBackground.setText(getString(com.paulomidia.R.string.txt_background_blur))
    }

    fun applyTextCurve(
        timestamp: Long,
        start: Int,
        spacing: Float,
        end: Int,
        scale: Float
    ) {
        // Records TEXT_CURVE. In the only shown caller, start and end are the slider positions
        // before and after the drag, and spacing and scale the curve values before and after.
        undoManager.recordAction(
            TextSpacingEdit()
                .setTimestamp(timestamp)
                .setStart(start)
                .setEnd(end)
                .setSpacing(spacing)
                .setScale(scale)
                .setType(EditType.TEXT_CURVE)
        )
        refreshEditState()
    }

    override fun onCropChanged(
        timestamp: Long,
        oldx: Float,
        oldy: Float,
        x: Float,
        y: Float
    ) {
        // Records TEXT_ROTATED_WITH_SIZE from the old point to the new point.
        undoManager.recordAction(
            TextRectEdit().setTimestamp(timestamp).setX1(oldx).setY1(oldy).setX2(x)
                .setY2(y).setType(
                    EditType.TEXT_ROTATED_WITH_SIZE
                )
        )


        refreshEditState()
    }

    fun applyBackgroundEffects(
        brightnessEnabled: Int,
        brightness: Int,
        contrastEnabled: Int,
        contrast: Int,
        saturationEnabled: Int,
        saturation: Int,
        structureEnabled: Int,
        structure: Int,
        highlightsEnabled: Int,
        highlights: Int,
        shadowsEnabled: Int,
        shadows: Int,
        whitesEnabled: Int,
        whites: Int,
        blacksEnabled: Int,
        blacks: Int,
        temperatureEnabled: Int,
        temperature: Int,
        tintEnabled: Int,
        tint: Int,
        hue: Int,
        hueTintColor: Int,
        hueSaturation: Int,
        pixelateEnabled: Int,
        pixelate: Int,
        toneCurveEnabled: Int,
        splitToningEnabled: Int,
        sharpen: Int,
        mosaicEnabled: Int,
        mosaic: Int,
        grainEnabled: Int,
        highlightsGrain: Int,
        shadowsGrain: Int,
        grainSize: Int
    ) {

        // Whatever the parameter names, value1 to value17 receive the 17 values saved at drag
        // start and value18 to value34 the 17 current values, in the order SeekBarListener passes
        // them; each setValueN takes the Nth parameter.
        undoManager.recordAction(
            BackgroundEffectEdit().setType(EditType.BACKGROUND_EFFECTS)
                .setValue18(temperature)
                .setValue19(tintEnabled)
                .setValue20(tint)
                .setValue21(
                    hue
                )
                .setValue22(hueTintColor)
                .setValue23(
                    hueSaturation
                )
                .setValue24(pixelateEnabled)
                .setValue25(
                    pixelate
                )
                .setValue26(
                    toneCurveEnabled
                )
                .setValue27(
                    splitToningEnabled
                )
                .setValue28(
                    sharpen
                )
                .setValue29(
                    mosaicEnabled
                )
                .setValue30(
                    mosaic
                )
                .setValue31(
                    grainEnabled
                )
                .setValue32(
                    highlightsGrain
                )
                .setValue33(
                    shadowsGrain
                )
                .setValue34(
                    grainSize
                )
                .setValue1(
                    brightnessEnabled
                )
                .setValue2(
                    brightness
                )
                .setValue3(
                    contrastEnabled
                )
                .setValue4(contrast)
                .setValue5(
                    saturationEnabled
                )
                .setValue6(
                    saturation
                )
                .setValue7(
                    structureEnabled
                )
                .setValue8(
                    structure
                )
                .setValue9(
                    highlightsEnabled
                )
                .setValue10(
                    highlights
                )
                .setValue11(
                    shadowsEnabled
                )
                .setValue12(
                    shadows
                )
                .setValue13(
                    whitesEnabled
                )
                .setValue14(
                    whites
                )
                .setValue15(
                    blacksEnabled
                )
                .setValue16(
                    blacks
                )
                .setValue17(
                    temperatureEnabled
                )
        )
        refreshEditState()
    }

    /**
     * Stores the mode before anything else, because the sheet callbacks fired by the expansions
     * below read it. Tabs either expand a sheet, open a dialog or launch a picker activity.
     */
    @Suppress("DEPRECATION")
    override fun onTabSelected(tab: FilterType, position: Int) {


        currentEditMode = tab

        RecyclerScrollUtil.scrollToPosition(bindingEditing.recyclerViewBottomTab, position)

        when (tab) {
            FilterType.TEXT -> {
                // TEXT opens an empty text dialog for a new sticker.
                openTextEditor(null)
            }
            FilterType.ADD_IMAGE -> {
                // The handled sticker is cleared so the picked image is added rather than
                // replacing one.
                bindingEditing.drawView.setHandlingSticker(null)
                openImagePanel()

            }

            FilterType.REPLACE_IMAGE -> {
                (bindingEditing.drawView.getHandlingSticker()?.let {
                    // Replace acts only for an artwork sticker.
                    if (it is StickerItem) openReplaceImagePanel()
                })
            }

            FilterType.SYMBOL -> {
                // The graphics picker is given the last row and list state so it reopens where it
                // was.
                graphicsLauncher.launch(
                    Intent(this, GraphicsActivity::class.java).putExtra(
                        "row", colorIndex
                    ).putExtra("list_parcelable_state", savedState)
                )
            }



            FilterType.FONT -> {

                // The font sheet syncs to the handled text and expands itself.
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
                // Each of these tabs only expands its own sheet.
                bottomTextProperty.state = BottomSheetBehavior.STATE_EXPANDED
            }

            FilterType.SPACING -> {
                bottomSeekBarLetterSpacingSheet.state = BottomSheetBehavior.STATE_EXPANDED
            }

            FilterType.EFFECTS -> {
                bottomStickerFilter.state = BottomSheetBehavior.STATE_EXPANDED
            }

            FilterType.CROP_IMAGE -> {
                bottomImageOverlay.state = BottomSheetBehavior.STATE_EXPANDED
            }

            FilterType.BLUR -> {
                bottomStickerBlur.state = BottomSheetBehavior.STATE_EXPANDED
            }

            FilterType.ROTATION -> {
                bindingRotate.rotateTitle.text = getString(R.string.rotation)
                bottomRotate.state = BottomSheetBehavior.STATE_EXPANDED
            }

            FilterType.ZOOM -> {
                bindingRotate.rotateTitle.text = getString(R.string.scale)
                bottomRotate.state = BottomSheetBehavior.STATE_EXPANDED
            }

            FilterType.NUDGE -> {
                bottomMoveItem.state = BottomSheetBehavior.STATE_EXPANDED
            }

            FilterType.BACKGROUND_PACKAGES -> {
                backgroundPackageLauncher.launch(Intent(this, BackgroundPackageActivity::class.java).putExtra("folder_path", templateFolderPath))
            }

            FilterType.BACKGROUND_COLOR -> {

                // Expands the picker, resets the background and, for background type 3, seeds the
                // picker with the current background value.
                bottomColorPicker.state = BottomSheetBehavior.STATE_EXPANDED

                bindingEditing.drawView.resetBackground()

                if (bindingEditing.drawView.getBackgroundType1() == 3) {
                    bindingColorPickerNew.colorPicker.setColor(ColorUtils.parseColorOrDefault(bindingEditing.drawView.getBackgroundImage1()), false)
                }

                // BackgroundColorListener captures the background type, image, parent and view
                // size as the before state for undo, and takes over the back button.
                bindingColorPickerNew.colorPicker.setOnColorChangedListener(
                    BackgroundColorListener(
                        bindingEditing.drawView.getBackgroundType1(), bindingEditing.drawView.getBackgroundImage1(),
                        bindingEditing.drawView.getBackgroundImageParent1(),bindingEditing.drawView.getViewWidth(),
                        bindingEditing.drawView.getViewHeight(),bindingColorPickerNew.colorPickerBack))

            }

            // Both filter tabs share one sheet; its expand callback reads the mode to pick the
            // preview source.
            FilterType.BACKGROUND_FILTER, FilterType.GRAPHICS_FILTER -> {

                bottomImageFilter.state = BottomSheetBehavior.STATE_EXPANDED

            }

            FilterType.BACKGROUND_TRANSPARENT -> {
                // Transparent sets background type 1 with an empty image and parent.
                bindingEditing.drawView.setBackgroundImage(
                    1, "", "", true
                )

            }

            FilterType.BACKGROUND_GRADIENT -> {

                // The picker receives the canvas width to height ratio as a string, for example
                // 1080 / 1350 gives "0.8"; background types 10, 11 and 12 also pass the current
                // gradient and its type so it can be edited.
                val gradientIntent = Intent(
                    this, GradientPickerActivity::class.java
                )

                gradientIntent.putExtra(
                    "extra_dimension_ratio",
                    (bindingEditing.drawView.width.toFloat() / bindingEditing.drawView.height).toString()
                )

                if (bindingEditing.drawView.getBackgroundType1() == 10 || bindingEditing.drawView.getBackgroundType1() == 11 || bindingEditing.drawView.getBackgroundType1() == 12) {
                    gradientIntent.putExtra("gradient", bindingEditing.drawView.getBackgroundImage1())
                    gradientIntent.putExtra("gradient_type", bindingEditing.drawView.getBackgroundType1())
                }

                // An ad is requested before the picker launches.
                AdsHelper.showAd(this)
                gradientLauncher.launch(gradientIntent)
            }

            FilterType.ADD_SHAPE -> {
                shapeLauncher.launch(Intent(this, ShapeActivity::class.java))


            }

            FilterType.SHAPE_BORDER_TYPE -> {
                bottomShapeStroke.state = BottomSheetBehavior.STATE_EXPANDED
            }

            FilterType.SHAPE_BORDER_COLOR -> {
                // Border colour uses the same colour panel; showColorPanel branches on the mode.
                showColorPanel()
            }

            FilterType.ERASE -> {
                bottomErase.state = BottomSheetBehavior.STATE_EXPANDED
            }

            FilterType.BACKGROUND_EFFECTS -> {
                bottomBackgroundEffect.state = BottomSheetBehavior.STATE_EXPANDED
            }

            FilterType.BACKGROUND_BLUR -> {
                bottomBackgroundBlur.state = BottomSheetBehavior.STATE_EXPANDED
            }

            else -> {

            }
        }
    }

    override fun onShapeRemoved(shape: ShapeSticker?, position: Int) {
        // Removes the shape from the canvas with false, then refreshes and closes the first open
        // sheet.
        bindingEditing.drawView.removeShape(shape, false)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onPaletteColorSelected(color: String?, position: Int) {

        // Applies the palette to the canvas and scrolls the palette list to it.
        bindingEditing.drawView.setColorPallet(color)
        RecyclerScrollUtil.scrollToPosition(bindingColorPallet.recyclerViewColorPallet, position)

    }

    override fun onTextFontChanged(id: Long, fontName: String, type: Int, position: Int, fav: Boolean, path: String) {

        // A negative type applies nothing, but the sheet close still runs. In FONT mode the font
        // list scroll is posted on the colour list's queue, so it runs after the current work.
        if (type >= 0) {

            bindingEditing.drawView.applyTextFont(id, fontName, type, position, fav, path, appTypefaces)

            if (currentEditMode == FilterType.FONT) {

                bindingBottomColorList.recyclerViewColorList.post {
                    scrollRecyclerToPosition(bindingBottomFont.recyclerViewFont, type, position)
                }
            }

            refreshEditState()
        }

        setLayerSheetOpen()

    }

    override fun onItemCentered(position: Int) {
        // The font list centred a group; the font applied is the one that group's inner list is
        // scrolled to.
        applyFont(position, fontAdapter.getChildScrollPosition(position))
    }

    override fun onTextMoved(id: Long, currentMatrix: Float, lastRotationFactor: Float) {
        bindingEditing.drawView.moveText(id, currentMatrix, lastRotationFactor)
        refreshEditState()
        setLayerSheetOpen()
    }

    /**
     * Despite the name, records a DELETE_STICKER item for the artwork at its index and clears the
     * filter preview source. While the layer sheet is open the empty hint is updated and the sheet
     * is left open.
     */
    @Suppress("DEPRECATION")
    override fun onStickerLayerChanged(textView: StickerItem, position: Int) {
        if (bottomLayer.state == BottomSheetBehavior.STATE_EXPANDED) bindingLayer.noItemLayout.visibility =
            if (bindingEditing.drawView.getStickerList().isEmpty()) View.VISIBLE else View.GONE
        imageFilterAdapter.setSourceBitmap(0, null)
        val edit =
            StickerEdit().setSticker(textView).setIndex(position).setStickerId(textView.getStickerId())
                .setType(EditType.DELETE_STICKER)
        undoManager.recordAction(edit)
        refreshEditState()
        setLayerSheetOpen(bottomLayer.state == BottomSheetBehavior.STATE_EXPANDED)
    }

    override fun onShapeBorderWidthChanged(id: Long, borderWidth: Int) {
        // Applies the border width to the shape with the given id.
        bindingEditing.drawView.setBorderWidth(id, borderWidth)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onTextCapsChanged(id: Long, type: Int) {
        // Applies the caps code to the text with the given id.
        bindingEditing.drawView.setTextCaps(id, type)

        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onBackgroundFilterChanged(index: Int, filterString: String) {

        // Applies the background filter with false as the last argument.
        bindingEditing.drawView.setBackgroundFilter(index, filterString, false)

        refreshEditState()
        setLayerSheetOpen()

    }

    override fun onFileSaved(path: String?) {
        // Adds a new colour string at slot 3, selects it and applies it through
        // drawView.setBackgroundColor with saturation and brightness derived from the hex; a
        // colour already listed is ignored.
        if (path != null && !containsColorIgnoreCase(path)) {
            colorAdapter.addColor(3, path, true)
            colorAdapter.selectPosition(3)
            bindingEditing.drawView.setBackgroundColor(path, Color.parseColor(path), 3, 0, ColorLevels.saturation(path), 0, ColorLevels.brightness(path), true)
        }
    }

    override fun onExportState(id: Long, type: Boolean, change: Boolean) {

        // Records TEXT_COLOR_PALLET_WORD_TO_WORD with the two flags.
        val edit = TextWordColorEdit().setStickerId(id).setVisible(type).setEnabled(change)
            .setType(EditType.TEXT_COLOR_PALLET_WORD_TO_WORD)
        undoManager.recordAction(edit)

        refreshEditState()
    }

    override fun onTextColorWordChanged(id: Long, type: Boolean) {
        // Applies the word colour flag to the text with the given id.
        bindingEditing.drawView.setTextColorWord(id, type)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onBackgroundBlurChanged(i: Float, i2: Int) {
        // Applies the background blur values.
        bindingEditing.drawView.setBackgroundBlur(i, i2)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onImageOverlayChanged(id: Long, uri: Int, bmp: String?) {
        // Applies the overlay change to the sticker with the given id.
        bindingEditing.drawView.updateImageOverlay(id, uri, bmp)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onStickerCreated(
        x: Int,
        y: Int,
        text: String?,
        hint: String?,
        oldBackground: String?,
        newBackground: String?,
        oldWidth: Int,
        oldHeight: Int,
        newWidth: Int,
        newHeight: Int
    ) {
        // Hides the template loading bar, logs the change and records BACKGROUND_IMAGE. The same
        // builder chain is built twice, once for the log string and once as the undo item.
        bindingEditing.progressBarTemplateLoading.visibility = View.GONE
        Log.d("_TAG_", LogBuilder()
            .withType(EditType.BACKGROUND_IMAGE)
            .withX(x)
            .withY(y)
            .withText(text)
            .withHint(hint)
            .withOldBackground(oldBackground)
            .withNewBackground(newBackground)
            .withOldWidth(oldWidth)
            .withNewWidth(newWidth)
            .withOldHeight(oldHeight)
            .withNewHeight(newHeight).toString())

        undoManager.recordAction(LogBuilder()
            .withType(EditType.BACKGROUND_IMAGE)
            .withX(x)
            .withY(y)
            .withText(text)
            .withHint(hint)
            .withOldBackground(oldBackground)
            .withNewBackground(newBackground)
            .withOldWidth(oldWidth)
            .withNewWidth(newWidth)
            .withOldHeight(oldHeight)
            .withNewHeight(newHeight))
        refreshEditState()
    }

    override fun onTextRotatedWithSize(x: Float, y: Float, id: Long) {
        // Moves the text with the given id to the point.
        bindingEditing.drawView.updatePosition(x, y, id)
        refreshEditState()
        setLayerSheetOpen()

    }

    override fun onPresetClicked(pos: Int, filterString: String) {
        // Applies the preset to the background or to the handled graphic depending on the mode; in
        // other modes the list only scrolls.
        RecyclerScrollUtil.scrollToPosition(bindingFilter.recyclerViewFilterList, pos)
        if(currentEditMode == FilterType.BACKGROUND_FILTER){
            bindingEditing.drawView.applyBackgroundFilter(pos, filterString, true)
        }
        else if(currentEditMode == FilterType.GRAPHICS_FILTER){
            bindingEditing.drawView.applyGraphicsFilter(pos, filterString, true)
        }
    }

    override fun onTextColorChanged(id: Long, hex: String?) {
        // Applies the colour to the text with the given id.
        bindingEditing.drawView.updateTextColor(id, hex)
        refreshEditState()
        setLayerSheetOpen()

    }

    override fun onShapeBorderStyleChanged(id: Long, style: Int) {
        // Applies the border style to the shape with the given id.
        bindingEditing.drawView.updateShapeBorderStyle(id, style)
        refreshEditState()
        setLayerSheetOpen()
    }

    fun setSelectedColorHex(hex: String) {
        // Stores the hex only.
        this.selectedColorHex = hex
    }

    override fun onItemAdded(aTextView: TextSticker, index: Int) {
        // Records ADD_TEXT with the sticker, its index and id.
        undoManager.recordAction( AddTextEdit().setSticker(aTextView).withIndex(index)
            .withId(aTextView.stickerId)
            .withType(EditType.ADD_TEXT)
        )
        refreshEditState()
    }

    fun setLineSpacing(spacing: Int) {
        // Stores the value only.
        this.lineSpacing = spacing
    }

    override fun onShapeBorderOpacityChanged(id: Long, opacity: Int) {
        // Applies the border opacity to the shape with the given id.
        bindingEditing.drawView.updateShapeBorderOpacity(id, opacity)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onShapeAdded(
        shape: ShapeSticker?,
        index: Int
    ) {
        // Places the shape on the canvas at the index.
        bindingEditing.drawView.applyShape(shape, index)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onBackgroundImageChanged(position: Int, parent: String, background: String, width: Int, height: Int) {
        // Re-applies the background with updateList false, so the template's stored filter values
        // are pushed to the canvas again.
        applyTemplate(width, height, position, parent, background, false)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onMatrixChanged(
        id: Long,
        downValues: FloatArray,
        moveValues: FloatArray
    ) {
        // Records MOVED with the matrix values at touch down and after the move.
        undoManager.recordAction(MoveEdit().withId(id).setDownValues(downValues).setMoveValues(moveValues).withType(EditType.MOVED))
        refreshEditState()
    }

    override fun onItemRemoved(textView: TextSticker, index: Int) {
        // While the layer sheet is open the empty hint follows the sticker count; then DELETE_TEXT
        // is recorded and the layer sheet stays open if it was.
        if (bottomLayer.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingLayer.noItemLayout.visibility =
                if (bindingEditing.drawView.stickerList.size == 0) View.VISIBLE else View.GONE
        }
        imageFilterAdapter.setSourceBitmap(0, null)
        undoManager.recordAction(AddStickerTextEdit().setSticker(textView).withIndex(index)
            .withId(textView.stickerId)
            .withType(EditType.DELETE_TEXT)
        )
        refreshEditState()
        setLayerSheetOpen(bottomLayer.state == BottomSheetBehavior.STATE_EXPANDED)
    }

    override fun onTextRotated(angle: Float, id: Long) {
        // Applies the angle to the sticker with the given id.
        bindingEditing.drawView.updateRotation(angle, id)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onElementSelected(shape: ShapeSticker?, index: Int) {
        // Records DELETE_SHAPE for the shape at its index, with the same layer hint handling as
        // onItemRemoved.
        if (bottomLayer.state == BottomSheetBehavior.STATE_EXPANDED) {
            bindingLayer.noItemLayout.visibility =
                if (bindingEditing.drawView.stickerList.size == 0) View.VISIBLE else View.GONE
        }
        imageFilterAdapter.setSourceBitmap(0, null)
        undoManager.recordAction(ShapeDeleteEdit().setShape(shape).withIndex(index)
            .withId(shape!!.stickerId)
            .withType(EditType.DELETE_SHAPE)
        )
        refreshEditState()
        setLayerSheetOpen(bottomLayer.state == BottomSheetBehavior.STATE_EXPANDED)

    }

    override fun onElementLocked(aShapeView: ShapeSticker, closeLayer: Boolean) {
        // The flag asks to hide the layer list; the navigation then switches to the shape section
        // and the tool sheet is synced to the shape.
        if(closeLayer){
            hideBottomLayer()
        }
        bindingEditing.bottomNavigation.selectedItemId = R.id.menu_shape
        updateShapeControls(aShapeView)
    }

    override fun onTextFrameSizeChanged(size: Float, id: Long) {
        // Applies the frame size to the text with the given id.
        bindingEditing.drawView.updateTextFrameSize(size, id)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onShapeDeleted(shape: ShapeSticker?, index: Int) {
        // Deletes the shape from the canvas with false.
        bindingEditing.drawView.deleteShape(shape, false)
        refreshEditState()
        setLayerSheetOpen()

    }

    override fun onTextChanged(id: Long, colorName: String?, colorHex: String?) {
        // Records TEXT_COLOR_PALLET with the colour name and hex.
        undoManager.recordAction(TextColorEdit().withId(id)
            .setColorName(colorName)
            .setColorHex(colorHex)
            .withType(EditType.TEXT_COLOR_PALLET))
        refreshEditState()
    }

    override fun onItemSelected(textSticker: TextSticker?) {
        // Closes the first open sheet, then opens the text dialog for the sticker, which must be
        // non-null.
        setLayerSheetOpen()
        openTextEditor(textSticker!!)
    }

    override fun onColorClick(color: String, position: Int) {
        RecyclerScrollUtil.scrollToPosition(bindingBottomColorList.recyclerViewColorList, position)
        // Slots have fixed roles: 0 opens the custom picker, 2 reuses the colour sampled from the
        // canvas, 1 applies with fixed levels of 50, and any other slot applies with saturation
        // and brightness derived from the hex.
        if (position != 0) {
            if (position != 2) {
                bindingEditing.drawView.stopColorPicking()
                val mode = currentEditMode
                // In COLOR mode the colour goes to the sticker; in border mode to the shape
                // border.
                if (mode == FilterType.COLOR) {
                    if (position == 1) {
                        bindingEditing.drawView.setStickerColor(color, Color.parseColor(color), position, 0, 50, 0, 50, true)
                    } else {
                        bindingEditing.drawView.setStickerColor(
                            color, Color.parseColor(color), position, 0,
                            ColorLevels.saturation(color), 0, ColorLevels.brightness(color), true
                        )
                    }
                } else if (mode == FilterType.SHAPE_BORDER_COLOR) {
                    if (bindingEditing.drawView.handlingSticker != null) {
                        // A shape with no border gets width 20 and, if its style is 0, style 1, so
                        // the new colour is visible.
                        if (bindingEditing.drawView.handlingSticker is ShapeSticker) {
                            // A border colour only shows once the shape has a width and a style
                            if ((bindingEditing.drawView.handlingSticker as ShapeSticker).borderWidth == 0.0f) {
                                bindingShapeBorder.strokeWidthSeekBar.progress = 20
                                bindingEditing.drawView.setShapeBorderWidth(20)
                            }
                            if ((bindingEditing.drawView.handlingSticker as ShapeSticker).borderType == 0) {
                                bindingEditing.drawView.setShapeBorderStyle(1)
                            }
                        }
                    }
                    bindingEditing.drawView.setShapeBorderColor(color, position)
                }
            } else {
                // Position 2 reuses the colour sampled from the canvas bitmap
                if (bindingEditing.drawView.hasBitmapColor()) {
                    // Nothing happens when the canvas has no sampled colour.
                    onFileSaved(bindingEditing.drawView.bitmapColorHex)
                }
            }
        } else {
            // Position 0 opens the custom colour picker for the selected sticker
            bindingEditing.drawView.stopColorPicking()
            // The picker is seeded with the sticker's colour, and GraphicsOverlayAdapter captures
            // the sticker's current values as the undo baseline while taking over the back button.
            val aViewProperty = bindingEditing.drawView.handlingSticker
            if (aViewProperty != null) {
                bindingColorPickerNew.colorPicker.setColor(ColorUtils.parseColorOrDefault(aViewProperty.colorHex), false)
                bindingColorPickerNew.colorPicker.setOnColorChangedListener(
                    GraphicsOverlayAdapter(
                        aViewProperty.stickerId,
                        aViewProperty.colorPosition,
                        aViewProperty.colorHex,
                        aViewProperty.colorValue,
                        aViewProperty.saturation,
                        aViewProperty.saturationProgress,
                        aViewProperty.brightness,
                        aViewProperty.brightnessProgress,
                        aViewProperty.contrast,
                        aViewProperty.contrastProgress,
                        aViewProperty.exposure,
                        aViewProperty.exposureProgress,
                        aViewProperty.temperature,
                        aViewProperty.temperatureProgress,
                        aViewProperty.hue,
                        aViewProperty.hueProgress,
                        aViewProperty.xProcess,
                        aViewProperty.xProcessProgress,
                        aViewProperty.colorize,
                        aViewProperty.colorizeProgress,
                        aViewProperty.colorizeIntensity,
                        aViewProperty.filterPosition,
                        bindingColorPickerNew.colorPickerBack
                    )
                )
            }
            bottomColorPicker.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onShapeSizeChanged(id: Long, rectF: RectF, scale: Float) {
        // Applies the scale and rect to the shape with the given id.
        bindingEditing.drawView.updateRegion(id, scale, rectF)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onTextLineSpacingChanged(id: Long, spacing: Int, value: Float) {
        bindingEditing.drawView.updateLineSpacing(id, spacing, value)
        // In SPACING mode the line spacing thumb animates to the new value.
        if (currentEditMode == FilterType.SPACING) {
            animateSeekBarProgress(bindingTextSpacing.seekbarLineSpacing, spacing)
        }
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onPathChanged(id: Long, hex: String?, text: String?) {
        // Records TEXT_CHANGED with hex stored as the text and text as the hint.
        undoManager.recordAction(TextContentEdit().withType(EditType.TEXT_CHANGED).withId(id).setText(hex).setHint(text))
        refreshEditState()
    }

    override fun onStickerAdded(sticker: StickerItem, index: Int) {
        // Places the sticker on the canvas at the index.
        bindingEditing.drawView.addSticker(sticker, index)
        refreshEditState()
        setLayerSheetOpen()

    }

    override fun onBackPressed() {
        // Nothing happens on back unless setLayerSheetOpen() returns true.
        if (setLayerSheetOpen()) {
            // a save is already running
            if (isSaving) {
                // A second back press during a save only shows this toast.
                val str = getString(com.paulomidia.R.string.saving_template)
                ToastUtils.show(this, str)
                return
            }
            // The flag is set before the task starts; SaveTask(false) finishes the activity when
            // it is done.
            isSaving = true
            backgroundTask?.cancel(true)
            backgroundTask = SaveTask(false)
            backgroundTask!!.execute()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // The navigation bar colour is set before super.onCreate.
        window.navigationBarColor =
            ContextCompat.getColor(applicationContext, com.paulomidia.R.color.colorPrimary)
        super.onCreate(bundle)
        // Every panel binding is bound to the same root, so they all share one view tree.
        binding = ActivityMainBinding.inflate(layoutInflater)
        bindingEditing = EditorBinding.bind(binding.root)
        bindingDownload = DownloadLoadingBinding.bind(binding.root)
        bindingLayer = LayerBinding.bind(binding.root)
        bindingBottomColorList = ColorListBinding.bind(binding.root)
        bindingColorPallet = ColorPalletBinding.bind(binding.root)
        bindingBlur = BlurSeekbarBinding.bind(binding.root)
        bindingBackgroundColor = BlurBackgroundBinding.bind(binding.root)
        bindingFilter = FilterListBinding.bind(binding.root)
        bindingTextCurve = SeekbarCurveBinding.bind(binding.root)
        bindingMove = MoveControlBinding.bind(binding.root)
        bindingTextSpacing = LetterSpacingBinding.bind(binding.root)
        bindingRotate = RotateBinding.bind(binding.root)
        bindingTextProperty = TextPropertyBinding.bind(binding.root)

        bindingStickerEffect = StickerEffectBinding.bind(binding.root)
        bindingImageOverlay = ImageOverlayBinding.bind(binding.root)
        bindingBackgroundEffect = BackgroundEffectBinding.bind(binding.root)
        bindingColorPickerNew = ColorPickerBinding.bind(binding.root)
        bindingShapeBorder = ShapeBorderBinding.bind(binding.root)
        bindingBottomFont = FontStoreBinding.bind(binding.root)
        bindingErase = EraseToolBinding.bind(binding.root)
        setContentView(binding.root)
        // Order matters: the template is read before initConfig and view setup, views are set up
        // before setupBottomTabs creates undoManager and the adapters, and loadTemplateFunction
        // runs last because it fills the canvas and the colour list. FontApplyTask then loads
        // fonts with no name to scroll to.
        loadTemplateFromIntent()
        initConfig()
        initLoading()
        initViews()
        setupBottomTabs()
        setupEditingListeners()
        loadTemplateFunction()
        FontApplyTask().execute()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen cancels any save or export and hides the overlay.
        hideDownloadView()
    }

    override fun onResume() {
        super.onResume()
        val ads = AdsHelper
        // Only a true premium state is applied here; false leaves the earlier state in place.
        if (ads.isPremium()) {
            val premium = ads.isPremium()
            hasPendingChange = premium
            bindingEditing.drawView.setWatermarkRemoved(premium)
        }
    }

    override fun onStart() {
        super.onStart()
        // The ads helper is initialised each time the activity starts.
        AdsHelper.initialize(this)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches that reach the activity are also passed to the canvas, then handled normally.
        bindingEditing.drawView.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    /**
     * Undo-recording callback: it stores the old and new values for undoManager and does not
     * redraw or call setLayerSheetOpen. The other record-only handlers below follow the same pattern.
     */
    override fun onStateChanged(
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
        // Old and new values are stored pairwise by number; the setter calls are not in numeric
        // order.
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
     * Apply-and-save callback: it updates drawView, refreshes state, then calls setLayerSheetOpen. The
     * result of setLayerSheetOpen is not used here. The other handlers that call drawView follow the same
     * pattern.
     */
    override fun onTextChanged(stickerId: Long, text: String) {
        // Replaces the text of the sticker with the given id.
        bindingEditing.drawView.updateText(stickerId, text)
        refreshEditState()
        setLayerSheetOpen()
    }

    fun getCurrentTab(): Int {
        // Returns the overlay position captured for the selected sticker.
        return this.currentTab
    }

    override fun onTextCurveChanged(stickerId: Long, progress: Int, curve: Float) {
        // Applies the curve progress and value to the text with the given id.
        bindingEditing.drawView.updateTextCurve(stickerId, progress, curve)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onSizeChanged(stickerId: Long, horizontal: Int, vertical: Int) {
        // Records TEXT_ALIGNMENT with the two values.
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
        // Records TEXT_FRAME_SIZE with the point.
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
        // Records TEXT_CAPS with the two values.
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
        // Applies the alignment to the text with the given id.
        bindingEditing.drawView.updateTextAlignment(stickerId, alignment)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onTextLetterSpacingChanged(stickerId: Long, progress: Int, letterSpacing: Float) {
        bindingEditing.drawView.updateLetterSpacing(stickerId, progress, letterSpacing)
        // In SPACING mode the letter spacing thumb animates to the new progress.
        if (currentEditMode == FilterType.SPACING) bindingTextSpacing.seekbarLetterSpacing.animateSeekBarProgress(
            progress
        )
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onTextSizeChanged(textSize: Float, stickerId: Long) {
        // Applies the size to the text with the given id.
        bindingEditing.drawView.updateTextSize(textSize, stickerId)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onLayerRenamed(stickerId: Long, oldColor: Int, oldName: String?, newColor: Int, newName: String?) {
        // Records SHAPE_BORDER_COLOR with the old and new colour and name.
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
        // Moves the sticker with the given id by the matrix values.
        bindingEditing.drawView.moveSticker(stickerId, moveValues)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onShapeRestored(shapeSticker: ShapeSticker?, index: Int) {
        // Puts the shape back on the canvas at the index.
        bindingEditing.drawView.addSticker(shapeSticker, index)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onBoundsAdjusted(stickerId: Long, oldX: Float, oldY: Float, newX: Float, newY: Float) {
        // Records TEXT_MOVED, with the old point in left and top and the new point in right and
        // bottom.
        undoManager.recordAction(
            TextBoundsEdit()
                .setLeft(oldX)
                .setRight(newX)
                .setTop(oldY)
                .setBottom(newY)
                .setEditType(EditType.TEXT_MOVED)
                .setStickerId(stickerId)
        )
        refreshEditState()
    }

    override fun onShapeBorderColorChanged(stickerId: Long, colorName: String?, color: Int) {
        // Applies the border colour to the shape with the given id.
        bindingEditing.drawView.updateShapeBorderColor(stickerId, colorName, color)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onTextStyleChanged(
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
        // After applying, in COLOR mode with a non-negative value2 the colour list reselects the
        // handled sticker's colour.
        if (value2 >= 0 && currentEditMode == FilterType.COLOR) {
            if (bindingEditing.drawView.handlingSticker != null) {
                val handlingSticker = bindingEditing.drawView.handlingSticker
                selectColorInList(handlingSticker!!.colorHex)
            }
        }
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onPageChanged(stickerId: Long, oldStyle: Int, newStyle: Int) {
        // Records the old and new style, and the shape's width as both widths until a style pick
        // sets the new one; the canvas is not changed here.
        val width = (bindingEditing.drawView.handlingSticker as ShapeSticker).borderWidth.toInt()
        undoManager.recordAction(
            ShapeBorderStyleEdit()
                .setEditType(EditType.SHAPE_BORDER_STYLE)
                .setStickerId(stickerId)
                .setOldStyle(oldStyle)
                .setNewStyle(newStyle)
                .also { borderStyleEdit = it }.setOldValue(width).setNewValue(width)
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
        // Applies all 17 background values to the canvas.
        bindingEditing.drawView.updateBackgroundEffects(
            value1, value2, value3, value4, value5, value6, value7, value8, value9, value10,
            value11, value12, value13, value14, value15, value16, value17
        )
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onRegionChanged(stickerId: Long, oldRect: RectF, newRect: RectF) {
        // Records SHAPE_FRAME_SIZE with the old and new rects.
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
        // Removes the text from the canvas with false.
        bindingEditing.drawView.removeSticker(aTextView, false)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onStickerDeleted(aBitmapArtwork: StickerItem, index: Int) {
        // Removes the artwork from the canvas with false.
        bindingEditing.drawView.removeSticker(aBitmapArtwork, false)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onStickerRestored(aBitmapArtwork: StickerItem, index: Int) {
        // Puts the artwork back on the canvas at the index.
        bindingEditing.drawView.addSticker(aBitmapArtwork, index)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onItemVisibilityChanged(aTextView: TextSticker, closePanels: Boolean) {
        // The text counterpart of onStickerLocked: optionally hides the layer list, switches to
        // the text section and syncs the tool sheet.
        if (closePanels) {
            hideBottomLayer()
        }
        bindingEditing.bottomNavigation.selectedItemId = com.paulomidia.R.id.menu_text
        updateTextControls(aTextView)
    }

    override fun onCanceled() {
        // Logs the watermark click event.
        AdsHelper.logEvent(this, "on_watermark_cliked")
    }

    override fun onStickerMoved(aImageArtwork: StickerItem, index: Int) {
        // Records ADD_STICKER for the artwork at the index.
        undoManager.recordAction(
            StickerEditAction().setSticker(aImageArtwork)
                .setPosition(index)
                .setTimestamp(aImageArtwork.timestamp)
                .setType(EditType.ADD_STICKER)
        )
        refreshEditState()
    }

    override fun onStickerRemoved(sticker: StickerItem) {
        // Removes the sticker from the canvas with false.
        bindingEditing.drawView.removeSticker(sticker, false)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onElementMoved(aShapeView: ShapeSticker, index: Int) {
        // Records ADD_SHAPE for the shape at the index.
        undoManager.recordAction(
            ShapeEditAction().setShape(aShapeView)
                .setPosition(index)
                .setTimestamp(aShapeView.timestamp)
                .setType(EditType.ADD_SHAPE)
        )
        refreshEditState()
    }

    override fun onTextAdded(aTextView: TextSticker, index: Int) {
        // Places the text on the canvas at the index.
        bindingEditing.drawView.placeText(aTextView, index)
        refreshEditState()
        setLayerSheetOpen()
    }

    override fun onTextRestored(aTextView: TextSticker, index: Int) {
        // Places the text back on the canvas at the index.
        bindingEditing.drawView.placeText(aTextView, index)
        refreshEditState()
        setLayerSheetOpen()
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
        // For a handled text sticker records TEXT_FONT. The parameter names do not match the
        // setters they feed; for example backgroundColor goes to setFontPath and quality to
        // setLetterSpacing.
        val stickerItem = bindingEditing.drawView.handlingSticker

        if (stickerItem == null) {
            return
        }

        if (stickerItem is TextSticker) {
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
        // A colour string not yet in the list tints the adapter's icon; Color.parseColor throws on
        // a string it cannot parse.
        if (error != null && !containsColorIgnoreCase(error)) {
            colorAdapter.setIconTint(Color.parseColor(error))
        }
    }

    override fun onImageBlurChanged(id: Long, blurRadius: Float, adjustType: Int) {
        // Applies the blur to the sticker with the given id.
        bindingEditing.drawView.updateBlur(
            id, blurRadius, adjustType
        )
        refreshEditState()
        setLayerSheetOpen()
    }

    /**
     * Colour picker listener for a sticker. The constructor receives the sticker's values before
     * editing and takes over the picker's back button; changes apply live in COLOR mode, and back
     * adds the colour to the list, hides the picker and, when the handled sticker's timestamp
     * equals the tag, reports before and after values through onStateChanged as one undo item.
     */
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
        colorPickerBack: AppCompatImageView
    ) :
        EmptyColorPickerListener() {
        init {
            // This click listener replaces whatever the back button had before, so only the latest
            // installed listener runs.
            colorPickerBack.setOnClickListener {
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
                if (currentEditMode == FilterType.COLOR) {
                    bindingEditing.drawView.handlingSticker?.let { sticker ->
                        if (tag == sticker.timestamp) {
                            onStateChanged(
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
                                hue0,
                                hueProgress0,
                                xProcess0,
                                xProcessProgress0,
                                colorize0,
                                colorizeProgress0,
                                colorizeIntensity0,
                                filterPosition0,
                                sticker.adjustMode,
                                sticker.colorHex,
                                sticker.colorValue,
                                sticker.saturation,
                                sticker.saturationProgress,
                                sticker.brightness,
                                sticker.brightnessProgress,
                                sticker.contrast,
                                sticker.contrastProgress,
                                sticker.exposure,
                                sticker.exposureProgress,
                                sticker.temperature,
                                sticker.temperatureProgress,
                                sticker.hue,
                                sticker.hueProgress,
                                sticker.xProcess,
                                sticker.xProcessProgress,
                                sticker.colorize,
                                sticker.colorizeProgress,
                                sticker.colorizeIntensity,
                                sticker.filterPosition
                            )
                        }
                    }
                }
            }
        }

        override fun onColorChanged(colorDrawable: Int, value: String?) {

            if (value != null) {
                // Each change stores the hex in currentColor and, in COLOR mode, applies it with
                // slot 3, derived saturation and brightness and false as the last flag.
                currentColor = value
                if (currentEditMode == FilterType.COLOR)
                    bindingEditing.drawView.applyColorEdit(
                        currentColor,
                        colorDrawable,
                        3,
                        0,
                        ColorLevels.saturation(currentColor),
                        0,
                        ColorLevels.brightness(currentColor),
                        false
                    )
            }
        }
    }

    /**
     * Colour picker listener for the background. It is constructed with the background type,
     * image, parent and view size before the change; back records them with the current ones
     * through onStickerCreated when the canvas has a background, then marks the background
     * changed.
     */
    inner class BackgroundColorListener(
        backgroundType0: Int,
        backgroundImage0: String,
        backgroundImageParent0: String,
        viewWidth0: Int,
        viewHeight0: Int,
        colorPickerBack: AppCompatImageView
    ) :
        EmptyColorPickerListener() {
        init {
            colorPickerBack.setOnClickListener {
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
                if (currentEditMode == FilterType.BACKGROUND_COLOR) {
                    if (bindingEditing.drawView.hasBackground()) {
                        val backgroundType1 = bindingEditing.drawView.backgroundType1
                        val backgroundImage1 = bindingEditing.drawView.backgroundImage1
                        val backgroundImageParent1 = bindingEditing.drawView.backgroundImageParent1
                        val viewWidth = bindingEditing.drawView.viewWidth
                        // Arguments go in pairs of old and new: type, image, parent, then old
                        // width and height and new width and height.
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
                            bindingEditing.drawView.viewHeight
                        )
                        bindingEditing.drawView.setBackgroundChanged(true)
                    }
                }
            }
        }

        override fun onColorChanged(colorDrawable: Int, value: String?) {
            super.onColorChanged(colorDrawable, value)
            if (value != null) {
                // Every change passes 3, an empty string and the hex to applyBackgroundColor with
                // false.
                currentColor = value
                bindingEditing.drawView.applyBackgroundColor(
                    3, "", currentColor, false
                )
            }
        }
    }

    /**
     * Loads visible fonts from the database off the main thread, marks them free when
     * hasPendingChange is set, then submits them to the font adapter. With a font name it also
     * scrolls to and applies that font once the list is committed.
     */
    inner class FontApplyTask(private val fontName: String? = null) :
        CoroutineTask<Void?, Void?, String?>() {
        private val fonts = ArrayList<Fonts>()

        override fun doInBackground(vararg params: Void?): String? {
            fonts.addAll(templateDatabase.getFontDao().findByVisible())
            if (hasPendingChange) {
                fonts.forEach { it.paid = false }
            }
            return ""
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            // Run once the list is committed, so that the submitted fonts are in the adapter
            // before scrolling. Nothing is scrolled when fontName is null.
            fontAdapter.submitFonts(fonts) { fontName?.let { scrollToFont() } }
            // One cached view per font.
            bindingBottomFont.recyclerViewFont.setItemViewCacheSize(fontAdapter.itemCount)
        }

        /**
         * fontName is non-null here because the only caller runs this inside fontName?.let.
         */
        private fun scrollToFont() {
            // Find font position in the font list
            val position = fontAdapter.findFontPosition(fontName!!)

            if (position[0] >= 0 && position[1]>=0) {
                val recyclerView = bindingBottomFont.recyclerViewFont
                // Scroll to the font
                scrollRecyclerToPosition(
                    recyclerView, position[0], position[1]
                )

                // Update selection state
                applyFont(
                    position[0],
                    position[1]
                )
            }
        }
    }

    /**
     * Resolves the URI to a file path, reads only the image bounds into the template's image width
     * and height, and returns the file name; null when the path cannot be resolved.
     */
    inner class ImagePickTask : CoroutineTask<Uri?, Void?, String?>() {
        override fun doInBackground(vararg params: Uri?): String? {
            var path: String? = null
            val uri = params[0]

            if (uri != null) {
                val outPutPath = FileUtils.getPath(applicationContext, uri)

                if (outPutPath != null) {
                    path = outPutPath
                    // Read only the image bounds
                    val imageOptions = BitmapFactory.Options()
                    // With inJustDecodeBounds no bitmap is returned, only outWidth and outHeight,
                    // so the image is not decoded in full.
                    imageOptions.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(outPutPath, imageOptions)

                    // Set the image width and height on the template
                    template?.apply {
                        setImageWidth(imageOptions.outWidth.toFloat())
                        setImageHeight(imageOptions.outHeight.toFloat())
                    }
                }
            }

            if (path != null) {
                // Return the file name
                return File(path).name
            }

            return null
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            // A cancelled task or a null name applies nothing; otherwise the file becomes
            // background type 13 from the template folder, fitted by the image size just stored,
            // as a replacement.
            if (!isCancelled) {
                result?.let {
                    applyTemplateSize(true, 13, templateFolderPath, it, true)
                }
            }
        }
    }

    /**
     * Background effect slider for one filter. It moves the matching canvas progress live,
     * snapping to the middle except for colorize, and on release records all 17 background values
     * before and after as one BACKGROUND_EFFECTS item.
     */
    private inner class SeekBarListener(private val tab: FilterType) : SeekBarChangeListener() {
        private var centerProgress = 0

        private var savedSaturationProgress = 0

        private var savedSaturation = 0

        private var savedBrightnessProgress = 0

        private var savedBrightness = 0

        private var savedContrastProgress = 0

        private var savedContrast = 0

        private var savedExposureProgress = 0

        private var savedExposure = 0

        private var savedHueProgress = 0

        private var savedHue = 0

        private var savedTemperatureProgress = 0

        private var savedTemperature = 0

        private var savedXProcessProgress = 0

        private var savedXProcess = 0

        private var savedColorize = 0

        private var savedColorizeProgress = 0

        private var savedColorizeIntensityProgress = 0

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            super.onProgressChanged(seekBar, progress, fromUser)
            // With a max of 100 the centre is 50, and OFFSET 3 gives the snap window 48 to 52.
            if (fromUser) {
                // Snap to the center when the progress is close to it
                if (tab != FilterType.BACKGROUND_COLORIZE && (centerProgress - OFFSET) < progress && progress < (centerProgress + OFFSET)) {
                    seekBar.progress = centerProgress
                }
                when (tab) {
                    FilterType.BACKGROUND_SATURATION -> bindingEditing.drawView.saturationProgress =
                        seekBar.progress

                    FilterType.BACKGROUND_BRIGHTNESS -> bindingEditing.drawView.brightnessProgress =
                        seekBar.progress

                    FilterType.BACKGROUND_CONTRAST -> bindingEditing.drawView.contrastProgress =
                        seekBar.progress

                    FilterType.BACKGROUND_EXPOSURE -> bindingEditing.drawView.exposureProgress =
                        seekBar.progress

                    FilterType.BACKGROUND_HUE -> bindingEditing.drawView.hueProgress =
                        seekBar.progress

                    FilterType.BACKGROUND_TEMPERATURE -> bindingEditing.drawView.temperatureProgress =
                        seekBar.progress

                    FilterType.BACKGROUND_X_PROGRESS -> bindingEditing.drawView.xProcessProgress =
                        seekBar.progress

                    FilterType.BACKGROUND_COLORIZE -> bindingEditing.drawView.colorizeProgressIntensity =
                        seekBar.progress

                    else -> {}
                }
            }
        }

        /**
         * Snapshots every background value, not only this filter's, so one undo item restores the
         * whole set.
         */
        override fun onStartTrackingTouch(seekBar: SeekBar) {
            super.onStartTrackingTouch(seekBar)
            centerProgress = seekBar.max / 2
            // Save the values from before the change
            savedSaturationProgress = bindingEditing.drawView.getSaturationProgress()
            savedSaturation = bindingEditing.drawView.getSaturation()
            savedBrightnessProgress = bindingEditing.drawView.getBrightnessProgress()
            savedBrightness = bindingEditing.drawView.getBrightness()
            savedContrastProgress = bindingEditing.drawView.getContrastProgress()
            savedContrast = bindingEditing.drawView.getContrast()
            savedExposureProgress = bindingEditing.drawView.getExposureProgress()
            savedExposure = bindingEditing.drawView.getExposure()
            savedHueProgress = bindingEditing.drawView.getHueProgress()
            savedHue = bindingEditing.drawView.getHue()
            savedTemperatureProgress = bindingEditing.drawView.getTemperatureProgress()
            savedTemperature = bindingEditing.drawView.getTemperature()
            savedXProcessProgress = bindingEditing.drawView.getXProcessProgress()
            savedXProcess = bindingEditing.drawView.getXProcess()
            savedColorize = bindingEditing.drawView.getColorize()
            savedColorizeProgress = bindingEditing.drawView.getColorizeProgress()
            savedColorizeIntensityProgress = bindingEditing.drawView.getColorizeIntensityProgress()
        }

        /**
         * Reads the same 17 values after the drag and passes saved then current to
         * applyBackgroundEffects.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            super.onStopTrackingTouch(seekBar)
            val currentSaturationProgress = bindingEditing.drawView.getSaturationProgress()
            val currentSaturation = bindingEditing.drawView.getSaturation()
            val currentBrightnessProgress = bindingEditing.drawView.getBrightnessProgress()
            val currentBrightness = bindingEditing.drawView.getBrightness()
            val currentContrastProgress = bindingEditing.drawView.getContrastProgress()
            val currentContrast = bindingEditing.drawView.getContrast()
            val currentExposureProgress = bindingEditing.drawView.getExposureProgress()
            val currentExposure = bindingEditing.drawView.getExposure()
            val currentHueProgress = bindingEditing.drawView.getHueProgress()
            val currentHue = bindingEditing.drawView.getHue()
            val currentTemperatureProgress = bindingEditing.drawView.getTemperatureProgress()
            val currentTemperature = bindingEditing.drawView.getTemperature()
            val currentXProcessProgress = bindingEditing.drawView.getXProcessProgress()
            val currentXProcess = bindingEditing.drawView.getXProcess()
            val currentColorize = bindingEditing.drawView.getColorize()
            val currentColorizeProgress = bindingEditing.drawView.getColorizeProgress()
            val currentColorizeIntensityProgress =
                bindingEditing.drawView.getColorizeIntensityProgress()

            // Pass the old and the new values to the activity
            applyBackgroundEffects(
                savedSaturationProgress, savedSaturation,
                savedBrightnessProgress, savedBrightness,
                savedContrastProgress, savedContrast,
                savedExposureProgress, savedExposure,
                savedHueProgress, savedHue,
                savedTemperatureProgress, savedTemperature,
                savedXProcessProgress, savedXProcess,
                savedColorize, savedColorizeProgress, savedColorizeIntensityProgress,
                currentSaturationProgress, currentSaturation,
                currentBrightnessProgress, currentBrightness,
                currentContrastProgress, currentContrast,
                currentExposureProgress, currentExposure,
                currentHueProgress, currentHue,
                currentTemperatureProgress, currentTemperature,
                currentXProcessProgress, currentXProcess,
                currentColorize, currentColorizeProgress,
                currentColorizeIntensityProgress
            )
        }
    }

    /**
     * Copies the picked image into the template folder under its own name and returns that name;
     * onPostExecute loads it from the folder with ImageLoadCompleteListener.
     */
    inner class ImageCopyTask : CoroutineTask<String?, Void?, String?>() {
        override fun doInBackground(vararg params: String?): String? {
            var result: String? = null

            val inputPath = params[0]

            // Copy the file into the template folder
            if (inputPath!=null) {
                // A null path skips the copy and returns null, so nothing is loaded.
                val source = File(inputPath)
                val destination = File(templateFolderPath, source.name)

                FileUtils.copyFile(source.absolutePath, destination.absolutePath)

                // Store the new file name
                result = destination.name
            }

            return result
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)

            // Load the copied image, if there is one
            result?.let {
                ImageLoader.getInstance().loadImage(
                    "file://" + templateFolderPath + result,
                    ImageLoadCompleteListener(this@MainActivity, result)
                )
            }
        }
    }

    /**
     * Background save task
     */
    private inner class SaveTask(isSaveAndShare: Boolean) :
        CoroutineTask<Void?, Void?, String?>() {
        /**
         * True for save-and-share, which chains into PreviewTemplateTask; false closes the screen
         * with the result.
         */
        private val isSaveAndShare: Boolean

        private lateinit var oldThumbName: String

        private lateinit var images: MutableList<String>

        private var startTime: Long = 0

        init {
            this.isSaveAndShare = isSaveAndShare
        }

        // deletes a file of the directory that is not in the list
        private fun deleteUnlisted(imgInSD: List<String?>, directory: File?, fileToTest: String?): Boolean {
            // Used as the filter of File.list: deletes every file whose name is not in the list
            // and always returns true. The listing itself is discarded, so only the deletions
            // matter.
            if (!imgInSD.contains(fileToTest)) File(directory, fileToTest).delete()
            return true
        }

        /**
         * Backslashes are escaped before quotes, so a"b becomes a\"b without the added backslash
         * being doubled. A null input becomes the text "null".
         */
        private fun jsonText(s: String?): String =
            s.toString().replace("\\", "\\\\").replace("\"", "\\\"")

        // Unlocks the UI and refreshes the editing panel before finishing. The caller gets
        // RESULT_OK with the template's list position under "col" and the template item under
        // "template".
        private fun postResultAndClose(activity: MainActivity) {
            // isSaving is cleared and the overlay hidden before the result is set.
            activity.isSaving = false
            refreshEditingPanelState(activity)
            val intent = Intent()
            intent.putExtra("col", getTemplatePosition(activity))
            intent.putExtra("template", getTemplateItem(activity))
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }

        override fun onPreExecute() {
            super.onPreExecute()

            // Shows the save or export overlay, closes the first open sheet and prepares the
            // canvas before the background work begins.
            updateDownloadState(isSaveAndShare)
            setLayerSheetOpen()
            bindingEditing.drawView.prepareForSave()

            // startTime becomes both the modified time and the new thumbnail name, so the two come
            // from the same moment.
            startTime = System.currentTimeMillis()
        }

/**
 * Deletes from the template folder every file not named in images.
 */
fun collectImages( images:List<String>){
            val dir= templateFolderPath
            File(dir).list { dir1, filename -> deleteUnlisted(images,dir1, filename) }

        }

        override fun doInBackground(vararg params: Void?): String? {

          // Copies the canvas state onto the template: background image, parent and type, modified
          // time, screen density and canvas size.
          bindingEditing.drawView.also {
              // The old thumbnail name is kept so its cache entries can be cleared after the new
              // one is written.
              oldThumbName=template!!.thumb
                template!!.backgroundImage = it.getBackgroundImage1()
                template!!.dataModified = startTime
                template!!.backgroundParent = it.getBackgroundImageParent1()
                template!!.backgroundType = it.getBackgroundType1()
                template!!.dpi = resources.displayMetrics.densityDpi
                // The same canvas width and height are written to the database row below.
                template!!.canvasWidth = canvasWidth.toFloat()
                template!!.canvasHeight = canvasHeight.toFloat()


            // A template opened from a parcel has no item yet; one is created here and returned to
            // the caller.
            if (templateItem == null) {
                templateItem = TemplateItem()
            }

            templateItem!!.also {
                    it.width = canvasWidth
                it.height = canvasHeight
                it.itemOrder = System.currentTimeMillis()
                it.templateItemId = template!!.templateId.toLong()
                it.zipUrl = template!!.folderName
                template!!.thumb = getThumbnailName(startTime)
                it.thumbimage = template!!.thumb
                // The database row is matched by zipUrl and gets the new thumbnail, order and
                // canvas size; this runs on the background thread.
                templateDatabase.templateItemDao.updateThumbById(template!!.thumb, templateItem!!.zipUrl!!,templateItem!!.itemOrder!!,canvasWidth,canvasHeight)
            }
            // currentItemJson gives two strings: [0] is written as the item_json value, and [1],
            // when non-empty, is split on commas into the file names the items use.
            val itemJson =it.currentItemJson
                // LOGO JSON To store in folder
           val sb= StringBuilder("{").apply {
                // logo.json is built by hand: string values go through jsonText and numbers are
                // appended as they are. It is the file loadTemplateFromIntent parses back with
                // Gson.
                append("\"template_id\":").append(template!!.templateId).append(",")
                append("\"category_id\":").append(template!!.categoryId).append(",")
                append("\"project_name\":\"").append(jsonText(template!!.projectName)).append("\",")
                append("\"data_created\":").append(template!!.dataCreated).append(",")
                append("\"data_modified\":").append(template!!.dataModified).append(",")

                append("\"background_type\":").append(template!!.backgroundType).append(",")
                append("\"background_parent\":\"").append(jsonText(template!!.backgroundParent)).append("\",\"background_image\":\"").append(jsonText(template!!.backgroundImage)).append("\",")
                append("\"thumb\":\"").append(jsonText(template!!.thumb)).append("\",")
                append("\"angle\":").append(it.getBackgroundAngle()).append(",")

                append("\"folder_name\":\"").append(jsonText(template!!.folderName)).append("\",")
                append("\"preview_width\":").append(template!!.previewWidth).append(",")
                append("\"preview_height\":").append(template!!.previewHeight).append(",")
                append("\"original_width\":").append(template!!.originalWidth).append(",")
                append("\"original_height\":").append(template!!.originalHeight).append(",")

                append("\"filter_position\":").append(it.getBackgroundFilterPosition()).append(",")
                append("\"brightness\":").append(it.getBrightnessProgress()).append(",")
                append("\"contrast\":").append(it.getContrastProgress()).append(",")
                append("\"saturation\":").append(it.getSaturationProgress()).append(",")
                append("\"exposure\":").append(it.getExposureProgress()).append(",")
                append("\"temperature\":").append(it.getTemperatureProgress()).append(",")
                append("\"colorize\":").append(it.colorize).append(",")
                append("\"colorize_progress\":").append(it.colorizeProgress).append(",")
                append("\"colorize_intensity\":").append(it.colorizeIntensityProgress).append(",")
                append("\"x_progress\":").append(it.xProcessProgress).append(",")
                append("\"blur\":").append(it.blurProgress).append(",")
                append("\"hue\":").append(it.hueProgress).append(",")

                append("\"dpi\":").append(template!!.dpi).append(",")

                append("\"item_json\":").append(itemJson[0]).append('}')

            }
             writeTextToFile(
                 templateFolderPath+"logo.json",sb.toString()
            )
                val imgPath = "file://" + templateFolderPath + oldThumbName
                MemoryCacheUtils.removeFromCache(imgPath, ImageLoader.getInstance().memoryCache)
                DiskCacheUtils.removeFromCache(
                    imgPath,
                    ImageLoader.getInstance().diskCache
                )

             // The new thumbnail is written under the name set above.
             it.saveThumbnail(templateFolderPath,template!!.thumb)
                  // Files to keep: logo.json, the new thumbnail, the background image and the item
                  // files. collectImages deletes everything else in the folder, the old thumbnail
                  // included.
                  images = ArrayList()
                images.add("logo.json")
                images.add(template!!.thumb)
                images.add(template!!.backgroundImage)
                var newItem: String? = itemJson[1]
                if (newItem!=null && newItem!="") {
                    val stickers = newItem.split(",")
                    images.addAll(stickers)
                }

                // Erased bitmaps are written before the folder is pruned.
                ErasedBitmapWriter.writeAll(templateFolderPath, it.getErasedBitmapList())
                collectImages(images)

            }
            return null
          }

        /**
         * A cancelled save hides the overlay through refreshEditingPanelState.
         */
        override fun onCancelled(result: String?) {
            super.onCancelled(result)
            refreshEditingPanelState(this@MainActivity)
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            if (!isCancelled) {
           backgroundTask = null
           // Without share the result is posted 320 ms later; with share a new export task
           // replaces any earlier one.
           if (!isSaveAndShare){
              Handler(Looper.getMainLooper()).postDelayed({ postResultAndClose(this@MainActivity) }, 320)

           } else {
               backgroundTask2?.cancel(true)
               backgroundTask2 = PreviewTemplateTask()

                 backgroundTask2?.execute()
                }


            }

        }
    }

    /**
     * Listener edit sticker
     */
    private inner class StickerListener : StickerActionListener {
        /**
         * Layer list actions. A drag starts through the activity's current touch helper, edit
         * makes the sticker the handled one, redraws and hides the layer sheet, and delete removes
         * it passing true, while the other removals in this file pass false.
         */
        override fun onDragStarted(holder: RecyclerView.ViewHolder, position: Int) {
            val touchHelper = getItemTouchHelper(this@MainActivity)
            touchHelper.startDrag(holder)
        }

        override fun onEditRequested(position: Int, sticker: Sticker) {
            getBindingEditing(this@MainActivity).drawView.handlingSticker = sticker
            getBindingEditing(this@MainActivity).drawView.invalidate()
            getBottomLayer(this@MainActivity).setState(BottomSheetBehavior.STATE_HIDDEN)
        }

        override fun onDeleteRequested(position: Int, sticker: Sticker) {
            getBindingEditing(this@MainActivity).drawView.removeSticker(sticker, true)
        }
    }

    /**
     * Effect slider for artwork stickers. It applies the chosen adjustment live and, on release,
     * commits the colour and reports the sticker's values before and after the drag through
     * onStateChanged as one undo item.
     */
    private inner class EffectSeekListener(private val tab: FilterType) :
        SeekBarChangeListener() {
        /**
         * Despite their names, these fields each hold the sticker value read into them in
         * onStartTrackingTouch, and they are passed on in the same order as the after values.
         */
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

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            super.onProgressChanged(seekBar, progress, fromUser)
            var progress = progress
            // midProgress is max / 2, so 50 on the 0 to 100 bar and 48 to 52 snap;
            // onStartTrackingTouch sets it before any user change arrives.
            if (fromUser) {
                // snap to the middle when the thumb is close to it
                if (tab != FilterType.COLORIZE && progress > midProgress - 3 && progress < midProgress + 3) {
                    progress = midProgress
                    seekBar.progress = midProgress
                }
                // Changes are only applied while a sticker is handled.
                if (getBindingEditing(this@MainActivity).drawView.handlingSticker != null) {
                    when (tab) {
                        FilterType.EXPOSURE ->
                            getBindingEditing(this@MainActivity).drawView.setExposureColor(
                                progress
                            )

                        FilterType.CONTRAST ->
                            getBindingEditing(this@MainActivity).drawView.setContrastColor(
                                progress
                            )

                        FilterType.SATURATION ->
                            getBindingEditing(this@MainActivity).drawView.setSaturationColor(
                                progress
                            )

                        FilterType.BRIGHTNESS ->
                            getBindingEditing(this@MainActivity).drawView.setBrightnessColor(
                                progress
                            )

                        FilterType.TEMPERATURE ->
                            getBindingEditing(this@MainActivity).drawView.setTemperatureColor(
                                progress
                            )

                        FilterType.X_PROGRESS ->
                            getBindingEditing(this@MainActivity).drawView.setXProgressColor(
                                progress
                            )

                        FilterType.HUE ->
                            getBindingEditing(this@MainActivity).drawView.setHueColor(
                                progress
                            )

                        FilterType.COLORIZE ->
                            getBindingEditing(this@MainActivity).drawView.setColorizeIntensity(
                                progress
                            )

                        else -> {}
                    }
                }
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            super.onStartTrackingTouch(seekBar)
            // The midpoint follows the bar's current max.
            midProgress = seekBar.max / 2
            // remember the sticker's values before the change
            val sticker: Sticker? = getBindingEditing(this@MainActivity).drawView.handlingSticker
            if (sticker != null) {
                opacity = sticker.getAdjustMode()
                hexColor = sticker.getColorHex()
                shadowValue = sticker.getColorValue()
                shadowOffsetY = sticker.getSaturation()
                shadowOffsetX = sticker.getSaturationProgress()
                strokeColor = sticker.getBrightness()
                strokeWidth = sticker.getBrightnessProgress()
                lineSpacing = sticker.getContrast()
                letterSpacing = sticker.getContrastProgress()
                rotation = sticker.getExposure()
                fontSize = sticker.getExposureProgress()
                scaleX = sticker.getTemperatureProgress()
                scaleY = sticker.getTemperature()
                posX = sticker.getHueProgress()
                posY = sticker.getHue()
                flipState = sticker.getXProcessProgress()
                alignment = sticker.getXProcess()
                blurRadius = sticker.getColorizeIntensity()
                cornerRadius = sticker.getColorize()
                paddingValue = sticker.getColorizeProgress()
                layerOrder = sticker.getFilterPosition()
            }
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            super.onStopTrackingTouch(seekBar)
            val newSticker: Sticker? = getBindingEditing(this@MainActivity).drawView.handlingSticker
            if (newSticker != null) {
                // commitFilterColor is called first, then the after values are read from the same
                // sticker.
                newSticker.commitFilterColor()
                // hand over the values from before and after the change
                this@MainActivity.onStateChanged(
                    newSticker.timestamp,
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
                    newSticker.getAdjustMode(),
                    newSticker.getColorHex(),
                    newSticker.getColorValue(),
                    newSticker.getSaturation(),
                    newSticker.getSaturationProgress(),
                    newSticker.getBrightness(),
                    newSticker.getBrightnessProgress(),
                    newSticker.getContrast(),
                    newSticker.getContrastProgress(),
                    newSticker.getExposure(),
                    newSticker.getExposureProgress(),
                    newSticker.getTemperature(),
                    newSticker.getTemperatureProgress(),
                    newSticker.getHue(),
                    newSticker.getHueProgress(),
                    newSticker.getXProcess(),
                    newSticker.getXProcessProgress(),
                    newSticker.getColorize(),
                    newSticker.getColorizeProgress(),
                    newSticker.getColorizeIntensity(),
                    newSticker.getFilterPosition()
                )
            }
        }
    }

    /**
     * Exports the canvas as an image: it tries the template size, then the display size, then the
     * canvas size, keeping the first file that is not null. The canvas background is switched off
     * while saving and back on afterwards.
     */
    private inner class PreviewTemplateTask : CoroutineTask<Void?, Void?, String?>() {
        private var savedImage: File? = null

        private var useBackgroundType = true

        @SuppressLint("InflateParams")
        override fun onPreExecute() {
            super.onPreExecute()
            updateDownloadState(true)
            bindingEditing.drawView.setDrawBackground(false)
            // True when the background type is 1, the type the transparent tab sets; it is passed
            // to both the file name and the save call.
            useBackgroundType = bindingEditing.drawView.getBackgroundType1() == 1
        }

        override fun doInBackground(vararg params: Void?): String {
            fun getTemplateWidth(): Int {
                return getTemplate(this@MainActivity)!!.templateWidth.toInt()
            }

            fun getTemplateHeight(): Int {
                return getTemplate(this@MainActivity)!!.templateHeight.toInt()
            }

            fun getDisplayWidth(): Int {
                return getTemplate(this@MainActivity)!!.displayWidth.toInt()
            }

            fun getDisplayHeight(): Int {
                return getTemplate(this@MainActivity)!!.displayHeight.toInt()
            }

            savedImage = bindingEditing.drawView.saveImage(
                StorageManager.getSaveFileNameJPEGorPNG(
                    applicationContext,
                    useBackgroundType,
                    applicationContext.getString(R.string.app_name), getTemplate(this@MainActivity)!!.folderName
                ), useBackgroundType, getTemplateWidth(), getTemplateHeight()
            )
            // fall back to other sizes when saving at the template size fails
            if (savedImage == null) savedImage =
                bindingEditing.drawView.saveImage(
                    StorageManager.getSaveFileNameJPEGorPNG(
                        applicationContext,
                        useBackgroundType,
                        applicationContext.getString(R.string.app_name), getTemplate(this@MainActivity)!!.folderName
                    ), useBackgroundType, getDisplayWidth(), getDisplayHeight()
                )
            if (savedImage == null) savedImage =
                bindingEditing.drawView.saveImage(
                    StorageManager.getSaveFileNameJPEGorPNG(
                        applicationContext,
                        useBackgroundType,
                        applicationContext.getString(R.string.app_name), getTemplate(this@MainActivity)!!.folderName
                    ), useBackgroundType, getCanvasWidth(this@MainActivity), getCanvasHeight(this@MainActivity)
                )
            return ""
        }

        override fun onCancelled(result: String?) {
            super.onCancelled(result)
            refreshEditingPanelState(this@MainActivity)
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            if (!isCancelled) {
                backgroundTask2 = null
                bindingEditing.drawView.setDrawBackground(true)
                // A saved file is scanned into the media store and the preview opens 2000 ms
                // later; no file hides the overlay and shows an error toast.
                if (savedImage != null) {
                    scanMediaFile(this@MainActivity, savedImage!!.absolutePath)
                    val handler: Handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({ openPreview(this@MainActivity) }, 2000)
                } else {
                    refreshEditingPanelState(this@MainActivity)
                    ToastUtils.showToast(
                        this@MainActivity,
                        getString(com.paulomidia.R.string.txt_template_save_error)
                    )
                }
            }
        }

        private fun openPreview(activityMain: MainActivity) {
            // Requests an ad with 1000 before opening the preview with the saved path.
            AdsHelper.showAd(activityMain, 1000)
            startActivity(
                Intent(activityMain, PreviewActivity::class.java)
                    .putExtra("image_path", savedImage!!.absolutePath)
            )

        }
    }

    /**
     * Static accessors for the inner tasks, listeners and the listener classes defined elsewhere;
     * each reads or acts on a field of the given activity.
     */
    companion object {
        @JvmStatic fun getTemplate(activity: MainActivity): MyTemplate? = activity.template

        /**
         * Hides the sticker blur sheet; the view argument is not used.
         */
        private fun hideStickerBlurSheet(activity: MainActivity, view: View) {
            activity.bottomStickerBlur.state = STATE_HIDDEN
        }

        /**
         * This may return null if shapeBorderListAdapter was never assigned.
         */
        fun getStickerAdapter2(activity: MainActivity): ShapeBorderAdapter? {
            return activity.shapeBorderListAdapter
        }

        /**
         * Returns the running export task, if any.
         */
        private fun getExportTask(activity: MainActivity): PreviewTemplateTask? {
            return activity.backgroundTask2
        }

        /**
         * Returns the database set in initConfig.
         */
        fun getTemplateDatabase(activity: MainActivity): TemplateDatabase? {
            return activity.templateDatabase
        }

        /**
         * Returns the template folder path.
         */
        fun getCurrentPath(activity: MainActivity): String? {
            return activity.templateFolderPath
        }

        /**
         * Soft erase maps to type 3.
         */
        private fun onEraseTypeThreeClicked(
            activity: MainActivity,
            view: View
        ) {
            activity.updateEraseSelection(activity.bindingErase.eraseSoft.tag.toString())
            activity.bindingEditing.drawView.setEraseType(3)
        }

        /**
         * The hard undo button maps to type 2.
         */
        private fun onEraseTypeTwoClicked(
            activity: MainActivity,
            view: View
        ) {
            activity.updateEraseSelection(activity.bindingErase.eraseUndoHard.tag.toString())
            activity.bindingEditing.drawView.setEraseType(2)
        }

        /**
         * Hard erase maps to type 1.
         */
        private fun onEraseTypeOneClicked(
            activity: MainActivity,
            view: View
        ) {
            activity.updateEraseSelection(activity.bindingErase.eraseHard.tag.toString())
            activity.bindingEditing.drawView.setEraseType(1)
        }

        /**
         * The soft undo button maps to type 4.
         */
        private fun onEraseTypeFourClicked(
            activity: MainActivity,
            view: View
        ) {
            activity.updateEraseSelection(activity.bindingErase.eraseUndoSoft.tag.toString())
            activity.bindingEditing.drawView.setEraseType(4)
        }

        /**
         * Returns the fitted canvas width.
         */
        fun getCanvasWidth(activity: MainActivity): Int {
            return activity.canvasWidth
        }

        /**
         * Returns the edit history created in setupBottomTabs.
         */
        fun getEditHistory(activity: MainActivity): EditHistory? {
            return activity.undoManager
        }

        /**
         * Returns the fitted canvas height.
         */
        fun getCanvasHeight(activity: MainActivity): Int {
            return activity.canvasHeight
        }

        /**
         * Only hides the overlay and cancels the tasks, through hideDownloadView.
         */
        fun refreshEditingPanelState(activity: MainActivity) {
            activity.hideDownloadView()
        }

        /**
         * Resumes the replace pick, stored as code 2, after the permission flow.
         */
        fun refreshFilterList(activity: MainActivity) {
            activity.openReplaceImagePanel()
        }

        /**
         * Resumes the add pick, stored as code 1, after the permission flow.
         */
        fun refreshFilterPanel(activity: MainActivity) {
            activity.openImagePanel()
        }

        fun getHasPendingChange(activity: MainActivity) : Boolean
        {
            // Returns the purchase flag.
            return activity.hasPendingChange
        }

        // --- Tool bar handlers ---
        private fun onFontToolClick(activity: MainActivity, v: View) = activity.handleActionClick(v)

        /**
         * The undo button's handler; handleActionClick decides by view id.
         */
        private fun onColorToolClick(activity: MainActivity, v: View) = activity.handleActionClick(v)

        /**
         * The share button's handler; handleActionClick decides by view id.
         */
        private fun onDrawToolClick(activity: MainActivity, v: View) = activity.handleActionClick(v)

        // --- Dialog handlers ---
        // Adds a new text sticker, or replaces the text of the one being edited, then closes the dialog
        private fun onTextDialogOk(editText: EditText, textCurve: TextSticker?, activity: MainActivity, dialogTextSelection: Dialog, v: View?) {
            // Empty text closes the dialog without changes; the keyboard is hidden whenever the
            // text is non-null.
            if (editText.text != null) {
                if (editText.text.isNotEmpty()) {
                    if (textCurve == null) {
                        // A null textCurve means the dialog was opened to add text, and a new
                        // sticker is created with canvasWidth as its width cap, passed as a double.
                        activity.bindingEditing.drawView.addText(activity.applicationContext, editText.text.toString(), activity.canvasWidth.toDouble(), activity.appTypefaces)
                    } else
                        activity.bindingEditing.drawView.updateText(editText.text.toString())
                }
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(editText.windowToken, 0)
            }
            dialogTextSelection.dismiss()
        }

        private fun updateBottomFontAlpha(
            activity: MainActivity,
            valueAnimator: ValueAnimator
        ) {
            // Applies the animator's current value as the font list alpha.
            val progress = valueAnimator.animatedValue as Float
            activity.bindingBottomFont.recyclerViewFont.alpha = progress
        }

        private fun hideShapeBorderSheet(activity: MainActivity) {
            // Hides the shape border sheet.
            activity.bottomShapeStroke.state = BottomSheetBehavior.STATE_HIDDEN
        }

        private fun collapseBackgroundBlur(self: MainActivity, view: View) {
            // Hides the background blur sheet; the view argument is not used.
            self.bottomBackgroundBlur.state = BottomSheetBehavior.STATE_HIDDEN
        }

        private fun onTextAlignmentChecked(
            self: MainActivity,
            group: MaterialButtonToggleGroup,
            checkedId: Int,
            isChecked: Boolean
        ) {
            // The codes mirror updateTextPropertyButtons: left 1, right 2, centre 0; unchecked
            // events are ignored.
            if (isChecked) {
                when (checkedId) {
                    self.bindingTextProperty.buttonAlignLeft.id -> self.bindingEditing.drawView.setViewAlignment(
                        1
                    )

                    self.bindingTextProperty.buttonAlignRight.id -> self.bindingEditing.drawView.setViewAlignment(
                        2
                    )

                    self.bindingTextProperty.buttonAlignCenter.id -> self.bindingEditing.drawView.setViewAlignment(
                        0
                    )
                }
            }
        }

        private fun collapseTextProperty(self: MainActivity, view: View) {
            // Hides the text property sheet; the view argument is not used.
            self.bottomTextProperty.state = BottomSheetBehavior.STATE_HIDDEN
        }

        /**
         * Half-width of the snap window around the background slider's centre: with a centre of
         * 50, values 48 to 52 snap.
         */
        private const val OFFSET = 3

        // Read by the inner tasks and listeners and by BitmapSaveListener/ImageLoadCompleteListener.
        @JvmStatic fun getBindingEditing(activity: MainActivity): EditorBinding = activity.bindingEditing

        /**
         * Same value as getCurrentPath.
         */
        @JvmStatic fun getTemplateFolderPath(activity: MainActivity): String? = getCurrentPath(activity)

        /**
         * Returns the layer sheet behaviour.
         */
        fun getBottomLayer(activity: MainActivity): BottomSheetBehavior<*> = activity.bottomLayer

        /**
         * Returns the touch helper bound in setupLayerSheet.
         */
        fun getItemTouchHelper(activity: MainActivity): ItemTouchHelper = activity.itemTouchHelper

        // The list position the editor was opened with goes back to the caller unchanged.
        fun getTemplatePosition(activity: MainActivity): Int = activity.templatePosition

        /**
         * Returns the template item, null until loaded or created by SaveTask.
         */
        fun getTemplateItem(activity: MainActivity): TemplateItem? = activity.templateItem

        /**
         * Returns the current tool mode.
         */
        fun getCurrentEditMode(activity: MainActivity): FilterType = activity.currentEditMode

        /**
         * Returns the filter preset adapter.
         */
        fun getImageFilterAdapter(activity: MainActivity): FilterPresetAdapter = activity.imageFilterAdapter

        /**
         * Returns the filter sheet binding.
         */
        fun getBindingFilter(activity: MainActivity): FilterListBinding = activity.bindingFilter
    }
}
