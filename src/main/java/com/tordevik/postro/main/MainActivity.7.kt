package com.tordevik.postro.main

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ColorListBinding
import app.binding.ColorPickerBinding
import app.binding.EditorBinding
import app.binding.EraseToolBinding
import app.binding.FilterListBinding
import app.binding.FontStoreBinding
import app.binding.RotateBinding
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import app.util.FilterType
import app.util.createLayoutManager
import app.util.hideView
import app.util.scrollToCenter
import app.util.showView
import com.tordevik.postro.fonts.FontManageActivity
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrolix.mystickers.ABitmapArtwork
import com.lanrator.lib.constant.app.StorageManager
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.views.ImageViewContinueTouch
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewVertical
import editor.history.EditHistory
import editor.history.EditListener
import fonts.FontAdapter
import fonts.FontSubItemAdapter
import listeners.SheetStateCallback
import sticker.filter.StickerEventListener
import tabs.BottomTabAdapter
import ui.filter.adapters.FilterPresetAdapter

class MainActivity : AppCompatActivity(),
    BottomTabAdapter.ColorPickerListener,
    ColorPickerAdapter.OnColorClickListener,
    StickerEventListener,
    EditListener,
    MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener,
    PaletteAdapter.OnPaletteClickListener {

    private var bottomColorList: BottomSheetBehavior<*>? = null
    private lateinit var bottomFont: BottomSheetBehavior<*>
    private lateinit var fontAdapter: FontAdapter

    private lateinit var imageFilterAdapter: FilterPresetAdapter
    private lateinit var bottomImageFilter : BottomSheetBehavior<*>

    private var selectedIndex: Int = 0

    private lateinit var bindingEditing : EditorBinding
    private lateinit var bindingBottomColorList : ColorListBinding
    private var selectedIndex2: Int = 0
    private lateinit var bindingBottomFont: FontStoreBinding
    private lateinit var bindingFilter: FilterListBinding
    private lateinit var bindingErase: EraseToolBinding
    private lateinit var bindingColorPickerNew: ColorPickerBinding
    private lateinit var bindingRotate:RotateBinding

    /**
     * Only the first four children are checked. getChildAt returns null past the end, which fails
     * the type check, so a shorter container is fine. Exactly the child whose tag matches is
     * marked selected.
     */
    private fun updateEraseSelection(selectedTag: String) {
        for (i in 0 until 4) {
            if (bindingErase.eraseItemView.getChildAt(i) is ImageViewContinueTouch) {
                (bindingErase.eraseItemView.getChildAt(i) as ImageViewContinueTouch)
                    .setViewSelected(bindingErase.eraseItemView.getChildAt(i).tag.toString() == selectedTag)
            }
        }
    }

   
    private fun setupFontBottomSheet() {
        // A clickable, focusable sheet consumes touches so they do not reach the canvas
        // underneath.
        bindingBottomFont.layoutFont.isClickable = true
        bindingBottomFont.layoutFont.isFocusable = true
        bottomFont = BottomSheetBehavior.from(bindingBottomFont.layoutFont)
        // Starts hidden until a font action opens it.
        bottomFont.state = BottomSheetBehavior.STATE_HIDDEN
        bindingBottomFont.fontStore.setOnClickListener {
            // The font store opens through a launcher whose result callback is empty, so nothing
            // returned from it is applied here.
            colorResultLauncher.launch(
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

    /**
     * Negative indices mean no font is chosen and are ignored, as is a group the adapter cannot
     * return. Custom fonts are read from the app's font directory; the rest come from the
     * "android_fonts/" path.
     */
    private fun applyFont(position: Int, subPosition: Int) {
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

            bottomImageFilter = BottomSheetBehavior.from(layoutFilter)
            bottomImageFilter.state = BottomSheetBehavior.STATE_HIDDEN
        }

        bottomImageFilter.addBottomSheetCallback(object : SheetStateCallback() {
                override fun onSheetStateChanged(bottomSheet: View, newState: Int) {
                    super.onSheetStateChanged(bottomSheet, newState)
                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            // On expand, seed the preview bitmap and current filter index, then
                            // centre the list on that index so the active preset is visible.
                            when (getCurrentEditMode(this@MainActivity)) {
                                FilterType.BACKGROUND_FILTER -> {
                                    val bgType: Int =
                                        getBindingEditing(this@MainActivity).drawView.backgroundType1
                                    // Only these background types get a filter preview; other
                                    // backgrounds open the sheet without refreshing it.
                                    if (bgType == 13 || bgType == 14 || bgType == 5) {
                                        getTextFontAdapter(this@MainActivity).setSourceBitmap(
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
                                        // Only bitmap stickers are previewed, using a 100x100
                                        // scaled overlay. The sticker's quality value serves as
                                        // the selected filter index.
                                        if (getBindingEditing(this@MainActivity).drawView.handlingSticker is ABitmapArtwork) {
                                            getTextFontAdapter(this@MainActivity).setSourceBitmap(
                                                getBindingEditing(this@MainActivity).drawView.handlingSticker.quality,
                                                (getBindingEditing(this@MainActivity).drawView.handlingSticker as ABitmapArtwork).createScaledOverlay(
                                                    100,
                                                    100,
                                                )
                                            )
                                            scrollToCenter(
                                                getBindingFilter(this@MainActivity).recyclerViewFilterList,
                                                getBindingEditing(this@MainActivity).drawView.handlingSticker.quality
                                            )
                                        }
                                    }

                                }

                            }
                            // The toolbar follows the sheet: shown when it is expanded, hidden
                            // when it is hidden. Other states leave it unchanged.
                            showView(getBindingEditing(this@MainActivity).toolbar)
                        }

                        BottomSheetBehavior.STATE_HIDDEN -> {
                            hideView(getBindingEditing(this@MainActivity).toolbar)
                        }

                    }

                }
            })

        bindingFilter.okFilter.setOnClickListener { view -> hideImageFilterSheet(this, view) }
        // The activity itself receives preset clicks.
        imageFilterAdapter = FilterPresetAdapter(this@MainActivity)
        bindingFilter.recyclerViewFilterList.layoutManager =
            createLayoutManager(this)
        bindingFilter.recyclerViewFilterList.adapter = imageFilterAdapter

    }

    /**
     * Scrolls the item roughly into view first, then centres it 50 ms later, once the row has had
     * a chance to be laid out and measured. Negative indices do nothing.
     */
    private fun scrollRecyclerToPosition(
        recyclerView: RecyclerView,
        position: Int,
        subPosition: Int, isVertical: Boolean = false,
    ) {
        if (position >= 0 && subPosition >= 0) {
            try {
                val layoutManager = recyclerView.layoutManager

                // First scroll to the position
                layoutManager!!.scrollToPosition(position)

                // Centre the item after a short delay
                recyclerView.postDelayed({
                    // Get the target view
                    val viewAtPosition = recyclerView.findViewHolderForAdapterPosition(position)
                    // If the row is still not laid out after the delay, neither centring nor
                    // selection happens.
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

                        // Places the item's leading edge so its middle meets the list's middle; a
                        // 1080 px wide list with a 200 px item gives 540 - 100 = 440.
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
                                val selectedChild = recyclerView.layoutManager!!.findViewByPosition(position) as
                                    MyRecyclerViewVertical?

                                if (selectedChild != null) {
                                    (selectedChild.adapter as FontSubItemAdapter)
                                        .setSelectedPosition(position , subPosition)
                                    // Recurses into the nested vertical list with the two indices
                                    // swapped, so the inner call centres the sub-item. Both
                                    // indices were already checked to be non-negative.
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

    companion object{


        /**
         * Each erase button marks its own tag as selected and passes a fixed type to the canvas:
         * eraseHard 1, eraseUndoHard 2, eraseSoft 3, eraseUndoSoft 4.
         */
        private fun onEraseTypeThreeClicked(
            activity: MainActivity,
            view: View
        ) {
            activity.updateEraseSelection(activity.bindingErase.eraseSoft.tag.toString())
            activity.bindingEditing.drawView.setEraseType(3)
        }

        private fun onEraseTypeTwoClicked(
            activity: MainActivity,
            view: View
        ) {
            activity.updateEraseSelection(activity.bindingErase.eraseUndoHard.tag.toString())
            activity.bindingEditing.drawView.setEraseType(2)
        }
        private fun onEraseTypeOneClicked(
            activity: MainActivity,
            view: View
        ) {
            activity.updateEraseSelection(activity.bindingErase.eraseHard.tag.toString())
            activity.bindingEditing.drawView.setEraseType(1)
        }

        private fun onEraseTypeFourClicked(
            activity: MainActivity,
            view: View
        ) {
            activity.updateEraseSelection(activity.bindingErase.eraseUndoSoft.tag.toString())
            activity.bindingEditing.drawView.setEraseType(4)
        }


        fun getFontSubIndexPrev(activity: MainActivity): Int {
            return activity.editingIndex
        }


        /**
         * Returns the undo history, which stays null until it is assigned.
         */
        fun getTextColorAdapter(activity: MainActivity): EditHistory? {
            return activity.undoManager
        }
        fun getFontIndex(activity: MainActivity): Int {
            return activity.fontIndex
        }

  

 

        fun refreshEditingPanelState(activity: MainActivity) {
            activity.hideDownloadView()
        }


        fun refreshFilterList(activity: MainActivity) {
            activity.openReplaceImagePanel()
        }

        fun refreshFilterPanel(activity: MainActivity) {
            activity.openImagePanel()
        }
        fun getHasPendingChange(activity: MainActivity) : Boolean
        {
            return activity.hasPendingChange
        }

      
      


    }

    private var fontIndex = 0
    private var editingIndex = 0
    private var selectedPosition = 0
    private lateinit var appTypefaces: Typefaces

    var typeface: Typeface? = null
    private var templateItem: TemplateItem? = null

    /**
     * Starts false and is exposed only through getHasPendingChange.
     */
    private var hasPendingChange = false

    private var templateDatabase: TemplateDatabase? = null

    private var undoManager: EditHistory? = null

    /**
     * Registered in a property initializer, so it exists before the activity starts, as
     * registerForActivityResult requires.
     */
    private val colorResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { }

}
