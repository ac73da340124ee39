/*
 * Holds the editor screen's state: view bindings for each tool panel, adapters, typefaces, edit
 * history and the current selection. Two activity-result launchers are registered when the
 * activity is constructed. One passes its result to onColorResultTab. The other writes a returned
 * colour into the drawing view at the stored selectedIndex and selectedPosition. An inner listener
 * passes a switch's state to the drawing view, but only when the user pressed the switch.
 */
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

    /**
     * selectedIndex and selectedPosition are read when a colour result comes back, not when the
     * picker is launched. They must still hold the target slot at that point. Both start at 0, so
     * a result that arrives before either is set recolours index 0, position 0.
     */
    private var selectedIndex = 0
    private var selectedPosition = 0

    /**
     * Registering in a field initializer runs during construction, which meets the rule that
     * launchers must be registered before the activity reaches STARTED. Every result, whatever its
     * code, goes to onColorResultTab together with this activity.
     */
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
            // A successful result without a "col" extra, or with no Intent at all, is ignored.
            if (data != null && data.hasExtra("col")) {
                // bindingEditing is lateinit, so this callback needs it assigned before any result
                // arrives; otherwise it throws UninitializedPropertyAccessException.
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

    private var hasPendingChange = false

    private lateinit var displayImageOptions: o8.c_2

    private var hasChanges = false

    private lateinit var colorPalletAdapter: PaletteAdapter
    private lateinit var colorAdapter: ColorPickerAdapter
    private lateinit var fontAdapter: FontAdapter
    private lateinit var snapHelperFontList: LinearSnapHelper
    /**
     * Stays null until a task is assigned, so callers must null-check it before use.
     */
    private var loadTask: LoadTask? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private lateinit var typeface: Typeface
    private lateinit var appTypefaces: Typefaces
    private lateinit var undoManager: EditHistory
    private lateinit var bottomTabAdapter: BottomTabAdapter
    private var savedState: Parcelable? = null
    /**
     * The editor opens with no edit mode active.
     */
    private var currentEditMode = FilterType.NONE

    // Word-to-word pallet toggle
    inner class WordToWordCheckedListener : CompoundButton.OnCheckedChangeListener {
        /**
         * The !! throws NullPointerException if the callback passes a null button.
         */
        override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
            // isPressed is true only while the user is touching the switch. Calling setChecked
            // from code leaves the pallet mode untouched, so updating the switch's state from code
            // won't feed back into the drawing view.
            if (compoundButton!!.isPressed) {
                bindingEditing.drawView.setWordToWordPallet(isChecked)
            }
        }
    }

}
