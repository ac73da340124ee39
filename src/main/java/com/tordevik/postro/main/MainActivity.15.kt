package com.tordevik.postro.main

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Parcelable
import android.widget.CompoundButton
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.SimpleItemAnimator
import animation.SimpleAnimatorListener
import billing.BillingState
import app.binding.BlurSeekbarBinding
import app.binding.ColorListBinding
import app.binding.ColorPalletBinding
import app.binding.EditorBinding
import app.binding.FontStoreBinding
import app.binding.ImageOverlayBinding
import app.binding.LayerBinding
import app.binding.LetterSpacingBinding
import app.binding.RotateBinding
import app.binding.SeekbarCurveBinding
import app.binding.ShapeBorderBinding
import app.binding.TextPropertyBinding
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import com.tordevik.postro.room.TemplateDatabase
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.paulomidia.R
import com.evrolix.mystickers.ShapeSticker
import com.evrolix.mystickers.TextSticker
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.bean.template.MyTemplate
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import ui.filter.adapters.FilterPresetAdapter
import fonts.FontAdapter
import editor.history.EditHistory
import editor.history.EditListener
import java.util.Locale
import shapes.ui.ShapeBorderAdapter
import sticker.filter.StickerEventListener
import tabs.BottomTabAdapter
import app.util.FilterType
import app.util.RecyclerScrollUtil
import util.SeekBarUtil
import app.util.getActionBarHeight
import app.util.getScreenSize
import app.util.getStatusBarHeight

/**
 * Main editor activity.
 */
class MainActivity : AppCompatActivity(), BottomTabAdapter.ColorPickerListener, ColorPickerAdapter.OnColorClickListener, StickerEventListener, EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener, FilterPresetAdapter.OnPresetClickListener,
    PaletteAdapter.OnPaletteClickListener {

    private var selectedIndex = 0
    private var selectedPosition = 0

    private val fileResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onColorResultTab(this, result)
    }

    private val colorResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == -1) {
            val data = result.data
            if (data != null && data.hasExtra("col")) {
                // The target is read from selectedIndex and selectedPosition when the result
                // arrives, so both must be set before this launcher starts.
                bindingEditing.drawView.updateColor(selectedIndex, selectedPosition, data.getIntExtra("col", 0))
            }
        }
    }

    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingLayer: LayerBinding

    private lateinit var bindingColorPallet: ColorPalletBinding
    private lateinit var bindingShapeBorder: ShapeBorderBinding
    private lateinit var bindingBottomFont: FontStoreBinding
    private lateinit var bindingBottomColorList: ColorListBinding
    private lateinit var bindingImageOverlay: ImageOverlayBinding
    private lateinit var bindingRotate: RotateBinding
    private lateinit var bindingBlur: BlurSeekbarBinding
    private lateinit var bindingTextCurve: SeekbarCurveBinding
    private lateinit var bindingTextSpacing: LetterSpacingBinding
    private lateinit var bindingTextProperty: TextPropertyBinding
    private lateinit var templateDatabase: TemplateDatabase
    private lateinit var shapeBorderListAdapter: ShapeBorderAdapter

    private var hasPendingChange = false

    private lateinit var displayImageOptions: o8.c_2

    private var hasChanges = false

    private lateinit var colorPalletAdapter: PaletteAdapter
    private lateinit var colorAdapter: ColorPickerAdapter
    private lateinit var fontAdapter: FontAdapter
    private lateinit var snapHelperFontList: LinearSnapHelper
    private var saveTask: SaveTask? = null
    private var loadTask: LoadTask? = null
    private var editorSheetBehavior: BottomSheetBehavior<*>? = null
    private var optionSheetBehavior: BottomSheetBehavior<*>? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var screenWidth = 0
    private var usableHeight = 0
    private var tileH = 0
    private lateinit var typeface: Typeface
    private lateinit var appTypefaces: Typefaces
    private lateinit var undoManager: EditHistory
    private var myTemplate: MyTemplate? = null
    private lateinit var bottomTabAdapter: BottomTabAdapter
    private var savedState: Parcelable? = null
    private var selectedEditMode = FilterType.NONE
    private var currentEditMode = FilterType.NONE

    // Word-to-word pallet toggle
    inner class WordToWordCheckedListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
            // Only a toggle the user pressed reaches drawView, so programmatic isChecked changes
            // are ignored even when a listener is attached. A null button throws here.
            if (compoundButton!!.isPressed) {
                bindingEditing.drawView.setWordToWordPallet(isChecked)
            }
        }
    }

    private fun initConfig() {
        val screenSize = getScreenSize(this)
        tileH = resources.getDimensionPixelOffset(R.dimen.dp56) + resources.getDimensionPixelOffset(R.dimen.dp100)
        screenWidth = screenSize[0]
        // Height left for the canvas, for example 1920 - 168 action bar - 72 status bar - 468
        // tiles (dp56 + dp100 at 3x density) = 1212 px.
        usableHeight = screenSize[1] - getActionBarHeight(this) - getStatusBarHeight(this) - tileH

        // This throws if getDatabase returns null.
        templateDatabase = TemplateDatabase.getDatabase(applicationContext)!!
        appTypefaces = Typefaces()
        typeface = appTypefaces.getFromAssets(applicationContext, "app_font/avenir.otf")
        hasPendingChange = BillingState.isPurchased()
        displayImageOptions = o8.c_2.b_2()
            .y(s8.b_2(160))
            .v(true)
            .w(true)
            .t(Bitmap.Config.RGB_565)
            .u()
    }

    // Branches are keyed by the ordinal of the selected edit mode
    private fun updateShapeControls(sticker: ShapeSticker) {
        // Matching is on ordinal, so reordering or inserting FilterType entries changes which
        // branch runs. Ordinals 8, 14 and 34 are handled the same way in updateTextControls.
        when (selectedEditMode.ordinal) {
            8 -> {
                if (bindingBottomColorList.recyclerViewColorList.adapter != null) {
                    // A negative index skips the list selection, but the opacity is still applied.
                    if (sticker.colorIndex >= 0) {
                        RecyclerScrollUtil.scrollToPosition(bindingBottomColorList.recyclerViewColorList, sticker.colorIndex)
                        colorAdapter.selectPosition(sticker.colorIndex)
                    }
                    bindingBottomColorList.seekbarColorList.progress = sticker.colorOpacity
                }
            }
            14 -> {
                // toInt truncates toward zero, for example 45.7 shows "45 °" and -30.9 shows "-30
                // °".
                bindingRotate.textViewRotate.text = String.format(Locale.ENGLISH, "%d %s", sticker.rotation.toInt(), '\u00B0')
                bindingRotate.seekbarRotate.progress = sticker.rotation.toInt()
            }
            33 -> {
                if (bindingShapeBorder.recyclerViewShapeBorder.adapter != null) {
                    RecyclerScrollUtil.scrollToPosition(bindingShapeBorder.recyclerViewShapeBorder, sticker.shapeBorderIndex)
                    shapeBorderListAdapter.selectPosition(sticker.shapeBorderIndex)
                    bindingShapeBorder.seekbarShapeBorder.progress = sticker.shapeBorderWidth.toInt()
                }
            }
            32 -> {
                if (bindingBottomColorList.recyclerViewColorList.adapter != null) {
                    if (sticker.borderColorIndex >= 0) {
                        RecyclerScrollUtil.scrollToPosition(bindingBottomColorList.recyclerViewColorList, sticker.borderColorIndex)
                        colorAdapter.selectPosition(sticker.borderColorIndex)
                    }
                    bindingBottomColorList.seekbarColorList.progress = sticker.borderColorOpacity
                }
            }
            // The selection key is built from the erase type, for example "erase_2" for type 2.
            34 -> updateEraseSelection("erase_" + sticker.eraseType)
            else -> {
            }
        }
    }

    private fun setupBottomTabs() {
        // The editor starts in background mode before any tab is selected.
        currentEditMode = FilterType.TYPE_BACKGROUND
        bindingEditing.bottomTabRecyclerView.layoutManager = RecyclerScrollUtil.createLayoutManager(this)
        bottomTabAdapter = BottomTabAdapter(this)
        bindingEditing.bottomTabRecyclerView.adapter = bottomTabAdapter
        undoManager = EditHistory(this)
        snapHelperFontList = LinearSnapHelper()
        fontAdapter = FontAdapter(applicationContext, appTypefaces, bindingBottomFont.recyclerViewFont, object : FontAdapter.OnFontItemClickListener {
            override fun onFontItemClick(position: Int, subPosition: Int, shouldScroll: Boolean) {
                if (shouldScroll) {
                    RecyclerScrollUtil.scrollToPosition(bindingBottomFont.recyclerViewFont, position)
                }
            }
        })
        colorAdapter = ColorPickerAdapter(applicationContext, this)
        colorPalletAdapter = PaletteAdapter(applicationContext, this)
        bindingBottomFont.recyclerViewFont.setUp(snapHelperFontList, fontAdapter, 0, this)
        // This starts the font list at its first item.
        RecyclerScrollUtil.scrollToPosition(bindingBottomFont.recyclerViewFont, 0)
        // This turns off the change cross-fade on tabs. The cast requires a SimpleItemAnimator,
        // such as the default one.
        if (bindingEditing.bottomTabRecyclerView.itemAnimator != null) {
            (bindingEditing.bottomTabRecyclerView.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        }
    }

    // Branches are keyed by the ordinal of the selected edit mode
    private fun updateTextControls(aTextView: TextSticker) {
        when (selectedEditMode.ordinal) {
            55 -> SeekBarUtil.setScaledProgress(bindingBlur.seekbarBlur, 25, aTextView.blurRadius)
            14 -> {
                bindingRotate.textViewRotate.text = String.format(Locale.ENGLISH, "%d %s", aTextView.rotation.toInt(), '\u00B0')
                bindingRotate.seekbarRotate.progress = aTextView.rotation.toInt()
            }
            34 -> updateEraseSelection("erase_" + aTextView.eraseType)
            6 -> {
                // The fade and scroll run only when the list has an adapter and the sticker has
                // non-negative font group and font indices.
                if (bindingBottomFont.recyclerViewFont.adapter != null && aTextView.fontGroupIndex >= 0 && aTextView.fontIndex >= 0) {
                    // Alpha goes 1 to 0 and back to 1 over 400 ms. The font scroll below is posted
                    // at 250 ms, just after the 200 ms midpoint, so the list jumps while it is
                    // still mostly faded.
                    val animator = ValueAnimator.ofFloat(1.0f, 0.0f, 1.0f)
                    animator.duration = 400L
                    animator.addUpdateListener { animation -> updateBottomFontAlpha(animation) }
                    animator.addListener(object : SimpleAnimatorListener() {
                        // Both cancel and end restore full alpha, so an interrupted fade never
                        // leaves the list partly transparent.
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
                    val positions = fontAdapter.findFontPositions(aTextView.fontName)
                    // Both returned indices must be non-negative. If the font is not found, no
                    // scroll is posted.
                    if (positions[0] >= 0 && positions[1] >= 0) {
                        bindingBottomFont.recyclerViewFont.postDelayed({ scrollFontListTo(positions) }, 250L)
                    }
                }
            }
            8 -> {
                if (bindingBottomColorList.recyclerViewColorList.adapter != null) {
                    if (aTextView.colorIndex >= 0) {
                        RecyclerScrollUtil.scrollToPosition(bindingBottomColorList.recyclerViewColorList, aTextView.colorIndex)
                        colorAdapter.selectPosition(aTextView.colorIndex)
                    }
                    bindingBottomColorList.seekbarColorList.progress = aTextView.colorOpacity
                }
            }
            9 -> {
                if (bindingColorPallet.recyclerViewColorPallet.adapter != null) {
                    RecyclerScrollUtil.scrollToPosition(bindingColorPallet.recyclerViewColorPallet, colorPalletAdapter.indexOfColor(aTextView.palletColor))
                    // The listener is detached while the switch is set from the sticker, so the
                    // sticker's own value is not written back into drawView.
                    bindingColorPallet.switchWordToWord.setOnCheckedChangeListener(null)
                    bindingColorPallet.switchWordToWord.isChecked = aTextView.isWordToWordPallet
                    bindingColorPallet.switchWordToWord.setOnCheckedChangeListener(WordToWordCheckedListener())
                }
            }
            12 -> {
                SeekBarUtil.setCenteredProgress(bindingTextSpacing.seekbarLetterSpacing, aTextView.textLetterSpacing)
                SeekBarUtil.setCenteredProgress(bindingTextSpacing.seekbarLineSpacing, aTextView.textLineSpacing)
            }
            10 -> updateTextPropertyChecks(aTextView)
            13 -> SeekBarUtil.setCenteredProgress(bindingTextCurve.seekbarCurve, aTextView.textCurve)
            else -> {
            }
        }
    }
}
