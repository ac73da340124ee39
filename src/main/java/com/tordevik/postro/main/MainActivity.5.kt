package com.tordevik.postro.main

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import app.binding.ColorPickerBinding
import app.binding.EditorBinding
import app.binding.FontStoreBinding
import app.binding.RotateBinding
import bottomtab.BottomTabAdapter
import listeners.SheetStateCallback
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import com.tordevik.postro.background.BackgroundPhotoPickerActivity
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.paulomidia.R
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import com.zipoapps.permissions.MultiplePermissionsRequester
import ui.filter.adapters.FilterPresetAdapter
import editor.history.EditListener
import sticker.filter.StickerEventListener
import app.util.FilterType
import util.ToolbarAnimator
import app.util.playBounceAndFade

class MainActivity : AppCompatActivity(),
    BottomTabAdapter.ColorPickerListener,
    ColorPickerAdapter.OnColorClickListener,
    StickerEventListener,
    EditListener,
    MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener,
    PaletteAdapter.OnPaletteClickListener
{

    // Object

    private lateinit var bottomColorPalletList: BottomSheetBehavior<*>
    // Nullable, unlike the other sheets, so it may stay unset.
    private var bottomImageFilter: BottomSheetBehavior<*>? = null

    private lateinit var permissionRequester: MultiplePermissionsRequester
    private  lateinit var activityResultLauncher: ActivityResultLauncher<android.content.Intent>

    private var itemTouchHelper: ItemTouchHelper? = null

    // Main Binding
    private lateinit var bindingEditing: EditorBinding

    private lateinit var bindingBottomFont: FontStoreBinding

    private lateinit var bindingRotate: RotateBinding

    // Template
    private lateinit var templateFolderPath: String

    private lateinit var templateDatabase: TemplateDatabase
    private var templateItem: TemplateItem? = null

    private var typeface: Typeface? = null

    // Bottom Toolbar
    private lateinit var bottomTabAdapter: BottomTabAdapter

    // Bottom Popup
    private lateinit var bottomColorPicker: BottomSheetBehavior<*>

    private lateinit var bindingColorPickerNew: ColorPickerBinding

    private var currentColor: String? = null
    private lateinit var colorAdapter: ColorPickerAdapter

    // currentEditMode decides how the color picker acts. lastEditMode tracks the bottom-tab type
    // set in selectMenuTab.
    private var currentEditMode: FilterType = FilterType.NONE
    private var lastEditMode: FilterType = FilterType.NONE


    // Records which image request was held back: 1 from openImagePanel, 2 from
    // openReplaceImagePanel. 0 is the starting value.
    private var pendingIndex: Int = 0

    private var selectedPosition = 0
    private var selectedIndex2 = 0
    private var currentIndex = 0


    // Reselecting the tab that is already active only clears the canvas selection. The type
    // switch, the adapter check and the bounce animation run only when lastEditMode changes, so
    // repeated taps don't replay the animation. Unknown ids do nothing.
    private fun selectMenuTab(@IdRes menuId: Int) {
        when (menuId) {
            R.id.menu_graphics -> {
                bindingEditing.drawView.clearSelection()
                if (lastEditMode != FilterType.TYPE_SYMBOL) {
                    lastEditMode = FilterType.TYPE_SYMBOL
                    bottomTabAdapter.selectType(lastEditMode)
                    // The adapter is reset only if something else replaced it, so the list isn't
                    // rebound on every tab switch.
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
                // The background tab drops the handled sticker outright, unlike the other tabs,
                // which call a clearSelection variant.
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
        // A clickable, focusable sheet consumes touches, so taps on it don't fall through to the
        // canvas beneath.
        bindingColorPickerNew.layoutColorPickerNew.isClickable = true
        bindingColorPickerNew.layoutColorPickerNew.isFocusable = true
        bottomColorPicker = BottomSheetBehavior.from(bindingColorPickerNew.layoutColorPickerNew)
        // Starts hidden. The sheet appears only when another step changes its state.
        bottomColorPicker.state = BottomSheetBehavior.STATE_HIDDEN

        bottomColorPicker.addBottomSheetCallback(object : SheetStateCallback() {
            override fun onSheetSlide(view: View, slideOffset: Float) {
                super.onSheetSlide(view, slideOffset)

                // The last flag is true only in BACKGROUND_COLOR mode, so the toolbar moves
                // differently while the background is being recolored.
                ToolbarAnimator.updateForSlide(
                    bindingEditing.toolbar,
                    slideOffset,
                    currentEditMode == FilterType.BACKGROUND_COLOR
                )
            }
        })


        bindingColorPickerNew.colorPickerBack.setOnClickListener {
            // With no color chosen (null), nothing is added to the palette, but the sheet is still
            // hidden below.
            currentColor?.let { hex ->
                if (currentEditMode == FilterType.COLOR || currentEditMode == FilterType.SHAPE_BORDER_COLOR) {
                    // Add to palette only if not already present
                    if (!containsColorIgnoreCase(hex)) {
                        // Inserts the custom color at palette slot 3 and selects that same slot,
                        // so both calls must use the same index.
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
        if (permissionRequester.i()) {
            // Same launch as openReplaceImagePanel except the REPLACE extra is false here. Both
            // write PNG output into templateFolderPath.
            activityResultLauncher.launch(
                Intent(this, BackgroundPhotoPickerActivity::class.java)
                    .putExtra(
                        "com.yalantis.ucrop.OUTPUR_DIRECTORY",
                        templateFolderPath
                    ).putExtra("com.yalantis.ucrop.REPLACE", false).putExtra("com.yalantis.ucrop.IS_PNG", true)
            )
        } else {
            // Matches the value checked against pendingIndex, so the add request is told apart
            // from the replace request (2).
            pendingIndex = 1
            permissionRequester.d()
        }
    }

    private fun openReplaceImagePanel() {
        if (permissionRequester.i()) {
            activityResultLauncher.launch(
                Intent(this, BackgroundPhotoPickerActivity::class.java)
                    .putExtra(
                        "com.yalantis.ucrop.OUTPUR_DIRECTORY",
                        templateFolderPath
                    )
                    .putExtra("com.yalantis.ucrop.IS_PNG", true)
                    .putExtra("com.yalantis.ucrop.REPLACE", true)
            )
        } else {
            pendingIndex = 2
            permissionRequester.d()
        }
    }


}
