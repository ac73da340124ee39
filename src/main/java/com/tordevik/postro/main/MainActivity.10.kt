package com.tordevik.postro.main

import android.annotation.SuppressLint
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrolix.mystickers.TextSticker
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import app.binding.ColorPalletBinding
import app.binding.EditorBinding
import app.binding.RotateBinding
import ui.filter.adapters.FilterPresetAdapter
import editor.history.EditHistory
import editor.history.EditListener
import listeners.SheetStateCallback
import sticker.filter.StickerEventListener
import tabs.BottomTabAdapter
import app.util.createLayoutManager
import app.util.dpToPixels
import app.util.hideView
import app.util.showView

class MainActivity : AppCompatActivity(),
    BottomTabAdapter.ColorPickerListener,
    ColorPickerAdapter.OnColorClickListener,
    StickerEventListener,
    EditListener,
    MyRecyclerViewHorizontal.OnItemCenteredListener, FilterPresetAdapter.OnPresetClickListener,
    PaletteAdapter.OnPaletteClickListener {

    private lateinit var colorPalletAdapter: PaletteAdapter
    private lateinit var firstBottomSheet: BottomSheetBehavior<*>
    private lateinit var secondBottomSheet: BottomSheetBehavior<*>
    private lateinit var thirdBottomSheet: BottomSheetBehavior<*>
    private var selectedIndex = 0
    private lateinit var bindingEditing: EditorBinding
    private var selectedPosition = 0
    private var fontIndex = 0
    private var selectedIndex2 = 0
    private lateinit var templateDatabase: TemplateDatabase
    private lateinit var bindingColorPallet: ColorPalletBinding
    private lateinit var typefaces: Typefaces
    private lateinit var editHistory: EditHistory
    private lateinit var bindingRotate: RotateBinding
    private var templateItem: TemplateItem? = null
    private var colorPalletVisible = false
    private lateinit var bottomColorPalletList: BottomSheetBehavior<*>

    @SuppressLint("InflateParams")
    private fun setupColorPallet() {
        val params = bindingColorPallet.layoutColorPallet.layoutParams as CoordinatorLayout.LayoutParams
        params.height = dpToPixels(166)
        bottomColorPalletList.state = BottomSheetBehavior.STATE_EXPANDED
        bottomColorPalletList.addBottomSheetCallback(object : SheetStateCallback() {
            override fun onSheetStateChanged(view: View, i: Int) {
                super.onSheetStateChanged(view, i)
                // Only hidden and expanded change the toolbar. Dragging, settling and collapsed
                // leave it as it is.
                when (i) {
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        hideView(bindingEditing.toolbar)
                        // release the palette list while the sheet is hidden
                        bindingColorPallet.recyclerViewColorPallet.recycledViewPool.clear()
                        bindingColorPallet.recyclerViewColorPallet.adapter = null
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> showView(bindingEditing.toolbar)
                }
            }
        })

        bindingColorPallet.recyclerViewColorPallet.layoutManager = createLayoutManager(this)
        // The adapter is attached on every call because hiding the sheet sets it to null. This
        // method must run again before the palette can show its list after a hide.
        bindingColorPallet.recyclerViewColorPallet.adapter = colorPalletAdapter
        bindingColorPallet.recyclerViewColorPallet.setHasFixedSize(true)
        // Only a TextSticker syncs the palette and the switch. With no selected sticker, or
        // another type, the switch keeps its previous state.
        if (bindingEditing.drawView.handlingSticker != null) {
            if (bindingEditing.drawView.handlingSticker is TextSticker) {
                // Highlights the selected sticker's own palette, so the list opens on its current
                // colour.
                selectPaletteColor(bindingEditing.drawView.handlingSticker.paletteColor)
                // The listener is detached before isChecked is set from the sticker, so loading
                // its stored value is not sent back to drawView as a change. It is attached again
                // afterwards.
                bindingColorPallet.switchWordToWord.setOnCheckedChangeListener(null)
                bindingColorPallet.switchWordToWord.isChecked =
                    bindingEditing.drawView.handlingSticker.isWordToWordPallet
                bindingColorPallet.switchWordToWord.setOnCheckedChangeListener(
                    WordToWordCheckedListener()
                )
            }
        }
    }

    inner class WordToWordCheckedListener : CompoundButton.OnCheckedChangeListener {
        /**
         * A null buttonView throws here; the switch always passes itself.
         */
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            // only react to user taps, not to programmatic changes
            if (buttonView!!.isPressed) {
                bindingEditing.drawView.setWordToWordPallet(isChecked)
            }
        }
    }
}
