package com.tordevik.postro.main

import android.graphics.Typeface
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearSnapHelper
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evrolix.mystickers.ABitmapArtwork
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import databinding.DownloadDialogBinding
import app.binding.EditorBinding
import app.binding.RotateBinding
import app.binding.SeekbarCurveBinding
import app.binding.StickerEffectBinding
import editor.history.EditListener
import ui.filter.adapters.AdjustmentAdapter
import ui.filter.adapters.FilterPresetAdapter
import listeners.SeekBarChangeListener
import listeners.SheetStateCallback
import snap.SnapListener
import snap.SnapMode
import snap.attachSnapHelper
import sticker.filter.StickerEventListener
import tabs.BottomTabAdapter
import app.util.FilterType
import app.util.createSnappyLayoutManager
import app.util.hideView
import app.util.scrollToItem
import app.util.showView
import app.util.snapToItem

class MainActivity : AppCompatActivity(),
    BottomTabAdapter.ColorPickerListener,
    ColorPickerAdapter.OnColorClickListener,
    StickerEventListener,
    EditListener,
    MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener,
    PaletteAdapter.OnPaletteClickListener {

    private var templateItem: TemplateItem?=null
    private var typeface: Typeface?=null

    private lateinit var templateDatabase: TemplateDatabase

    private lateinit var bottomColorList: BottomSheetBehavior<*>

    private lateinit var bottomImageFilter: BottomSheetBehavior<*>

    private lateinit var bottomStickerFilter: BottomSheetBehavior<*>


    private var selectedIndex =0
    private var selectedIndex2 =0
    private var selectedPosition =0
    private var fontIndex =0

    private lateinit var bindingStickerEffect: StickerEffectBinding
    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingRotate: RotateBinding
    private lateinit var bindingTextCurve: SeekbarCurveBinding
    private lateinit var bindingDownload: DownloadDialogBinding

    private lateinit var effectsStickerAdapter: AdjustmentAdapter


    private var backgroundTask: FirstLoadTask? = null
    private var backgroundTask2: SecondLoadTask? = null



    private fun setupStickerEffect() {
        bottomStickerFilter = BottomSheetBehavior.from(bindingStickerEffect.layoutStickerEffect)
        // A clickable, focusable sheet consumes touches instead of passing them to the drawing
        // view underneath.
        bindingStickerEffect.layoutStickerEffect.isClickable = true
        bindingStickerEffect.layoutStickerEffect.isFocusable = true
        // The sheet starts hidden, and the toolbar is shown until the sheet expands.
        bottomStickerFilter.state = BottomSheetBehavior.STATE_HIDDEN
        bottomStickerFilter.addBottomSheetCallback(object : SheetStateCallback() {
            override fun onSheetStateChanged(view: View, state: Int) {
                super.onSheetStateChanged(view, state)
                when (state) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        // Sticker effect sheet is expanded, hide the toolbar
                        bindingEditing.toolbar.hideView()
                        // Scroll to the selected sticker's effect position if available
                        if (bindingEditing.drawView.handlingSticker != null && bindingEditing.drawView.handlingSticker is ABitmapArtwork)
                            // The sticker's zOrder is used as the list position. Any other kind of
                            // sticker leaves the list where it is.
                            bindingStickerEffect.recyclerViewStickerEffect.scrollToItem(((bindingEditing.drawView.handlingSticker) as ABitmapArtwork).zOrder)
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
                override fun onAdjustmentClicked(position: Int, tab: FilterType) {
                    // A click only snaps the list. The effect is selected in onSnapped, so clicks
                    // and swipes take the same path.
                    bindingStickerEffect.recyclerViewStickerEffect.snapToItem(position)
                }
            })

        bindingStickerEffect.recyclerViewStickerEffect.adapter = effectsStickerAdapter

        // Add padding to ensure centering of effects
        val spacing = applicationContext.resources.displayMetrics.widthPixels / 2
        // Half the screen width as start and end padding lets even the first and last effect reach
        // the centre, where the snap helper stops. On a 1080 px wide screen that is 540 px on each
        // side.
        bindingStickerEffect.recyclerViewStickerEffect.setPadding(
            spacing,
            bindingStickerEffect.recyclerViewStickerEffect.paddingTop,
            spacing,
            bindingStickerEffect.recyclerViewStickerEffect.paddingBottom
        )
        bindingStickerEffect.recyclerViewStickerEffect.setHasFixedSize(true)
        // A cache as large as the item count keeps every effect view alive, so scrolling never
        // rebinds one.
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
                // Only user drags apply a color, so setting the progress from code leaves the
                // sticker unchanged.
                if (fromUser) {
                    // Update sticker color effect on seek bar changes
                    bindingStickerEffect.seekBarStickerColorProgress.updateColor()
                    bindingEditing.drawView.applyStickerColor(
                        bindingStickerEffect.seekBarStickerColorProgress.color,
                        seekBar.progress
                    )
                }
            }
        })

        // Snap to center effect
        bindingStickerEffect.recyclerViewStickerEffect.attachSnapHelper(
            true,
            LinearSnapHelper(),
            SnapMode.NOTIFY_ON_SCROLL,
            object : SnapListener {
                override fun onSnapped(position: Int) {
                    forwardSelectSticker(position)
                }

                override fun onSnapPositionChange(position: Int, view: View) {}
                override fun onSnapping() {}
            })

        // Hiding the sheet fires the STATE_HIDDEN callback, which shows the toolbar again.
        bindingStickerEffect.imageViewOkStickerEffect.setOnClickListener {
            bottomStickerFilter.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    private fun hideDownloadView(){
        // The tasks are cancelled only while the loader is visible, so repeated calls do nothing.
        // Null tasks are skipped, and true lets a running task be interrupted.
        if(bindingDownload.loading.visibility==View.VISIBLE){
            bindingDownload.loading.visibility=View.GONE
            backgroundTask2?.cancel(true)
            backgroundTask?.cancel(true)
        }
    }

}
