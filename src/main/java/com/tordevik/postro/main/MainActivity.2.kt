package com.tordevik.postro.main

import android.graphics.Typeface
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import app.binding.BackgroundEffectBinding
import app.binding.EditorBinding
import app.binding.RotateBinding
import app.binding.TextPropertyBinding
import bottom.BottomTabAdapter
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import options.DisplayOptions
import snap.SnapHelperUtil
import snap.SnapListener
import snap.SnapMode
import listeners.SeekBarChangeListener
import listeners.SheetStateCallback
import app.util.FilterType
import app.util.RecyclerScrollUtil
import app.util.hideView
import app.util.setSeekBarMaxAndAnimate
import app.util.showView
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButtonToggleGroup
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.layoutmanager.CenterLayoutManager
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import editor.history.EditListener
import sticker.filter.StickerEventListener
import ui.filter.adapters.BackgroundAdapter
import ui.filter.adapters.FilterPresetAdapter

class MainActivity() : AppCompatActivity(), BottomTabAdapter.ColorPickerListener,
     ColorPickerAdapter.OnColorClickListener,
     StickerEventListener, EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener,
     FilterPresetAdapter.OnPresetClickListener, PaletteAdapter.OnPaletteClickListener {


    private lateinit var bottomColorList: BottomSheetBehavior<*>
    private lateinit var bottomBackgroundEffect: BottomSheetBehavior<*>
    private lateinit var effectsBackgroundAdapter: BackgroundAdapter

    private lateinit var bottomImageFilter: BottomSheetBehavior<*>


    private lateinit var displayImageOptions: DisplayOptions

    private var selectedPosition = 0
    private var selectedIndex2 = 0
    private var selectedIndex3 = -1

    private lateinit var typeface: Typeface
    private lateinit var typefaces: Typefaces

    private lateinit var templateItem: TemplateItem
    private lateinit var templateDatabase: TemplateDatabase
    var hasChanges: Boolean = false
    var selectedIndex: Int = 0

    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingTextProperty: TextPropertyBinding
    private lateinit var bindingRotate: RotateBinding
    private lateinit var bindingBackgroundEffect: BackgroundEffectBinding

    // BottomSheet
    private fun setupBackgroundEffectSheet() {
        // BottomSheetBehavior.from throws if the layout's parent is not a CoordinatorLayout or the
        // view has no BottomSheetBehavior.
        bottomBackgroundEffect =
            BottomSheetBehavior.from<View?>(bindingBackgroundEffect.layoutBackgroundEffect)
        // A clickable, focusable sheet consumes touches, so taps on it do not fall through to the
        // views underneath.
        bindingBackgroundEffect.layoutBackgroundEffect.isClickable = true
        bindingBackgroundEffect.layoutBackgroundEffect.isFocusable = true
        // The sheet starts hidden, which matches the toolbar being visible.
        bottomBackgroundEffect.setState(BottomSheetBehavior.STATE_HIDDEN)


        bindingBackgroundEffect.recyclerViewBackgroundEffect.layoutManager =
            CenterLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)

        effectsBackgroundAdapter =
            BackgroundAdapter(applicationContext, object :
                BackgroundAdapter.OnFilterClickListener {
                override fun onFilterClicked(i: Int, tab: FilterType) {
                    // The expanded-state handler reads this value later to pick which filter's
                    // progress to restore.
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
                    // Each time the sheet opens, the bars are restored from the values stored on
                    // drawView for the current filter. Filters not listed leave the bars as they
                    // were.
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        hideView(bindingEditing.toolbar)
                        RecyclerScrollUtil.centerPosition(
                            bindingBackgroundEffect.recyclerViewBackgroundEffect,
                            bindingEditing.drawView.effectSeekBarPosition,
                        )

                        // effectSeekBarPosition must be a valid index into getFilters(), or this
                        // lookup throws. It is set from the clicked position in onFilterClicked.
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

                            FilterType.BACKGROUND_COLORIZE -> {
                                setSeekBarMaxAndAnimate(
                                    bindingBackgroundEffect.seekBarBackgroundEffectProgress,
                                    100,
                                    bindingEditing.drawView.colorizeIntensityProgress
                                )
                                // Colorize is the only filter that uses two bars. Intensity runs
                                // 0..100 like the others, while this bar runs 0..360.
                                setSeekBarMaxAndAnimate(
                                    bindingBackgroundEffect.seekBarBackgroundColorEffectProgress,
                                    360,
                                    bindingEditing.drawView.colorizeProgress
                                )
                            }

                            else -> {}
                        }

                    }

                    // Only the hidden state brings the toolbar back. Collapsed, dragging and
                    // settling states leave it as it is.
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        showView(bindingEditing.toolbar)
                    }
                }
            }

        })
        val itemPadding: Int
        val recyclerWidth = applicationContext.resources.displayMetrics.widthPixels
        // Half the screen width on each side lets the first and last items scroll to the middle of
        // the list, where the snap helper centers them. For example, a 1080 px wide screen gives
        // 540 px of padding left and right.
        itemPadding = recyclerWidth / 2
        bindingBackgroundEffect.recyclerViewBackgroundEffect.setPadding(
            itemPadding,
            bindingBackgroundEffect.recyclerViewBackgroundEffect.paddingTop,
            itemPadding,
            bindingBackgroundEffect.recyclerViewBackgroundEffect.bottom
        )

        bindingBackgroundEffect.recyclerViewBackgroundEffect.setHasFixedSize(true)
        // Cache size is taken once, here, so every item the adapter holds at setup stays cached.
        // Items added later are not counted.
        bindingBackgroundEffect.recyclerViewBackgroundEffect.setItemViewCacheSize(effectsBackgroundAdapter.itemCount)
        // Starts at the midpoint of the 0..100 range used by the single-bar filters.
        bindingBackgroundEffect.seekBarBackgroundEffectProgress.progress = 50
        bindingBackgroundEffect.seekBarBackgroundColorEffectProgress.setInitProgress(
            0
        )
        bindingBackgroundEffect.seekBarBackgroundColorEffectProgress.setOnSeekBarChangeListener(object :
            SeekBarChangeListener() {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                super.onProgressChanged(seekBar, progress, fromUser)
                // Only user drags apply colorize. Progress set in code, such as the animated
                // restore when the sheet expands, is ignored here, so opening the sheet does not
                // reapply the effect.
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

        SnapHelperUtil.attach(
            bindingBackgroundEffect.recyclerViewBackgroundEffect,
            true,
            LinearSnapHelper(),
            SnapMode.NOTIFY_ON_SCROLL,
            object : SnapListener {

                override fun onSnapping() {

                }

                // onSnapped and onSnapPositionChange both forward the index, so updateFromSticker
                // may run twice for the same index and has to tolerate repeats.
                override fun onSnapped(index: Int) {
                    updateFromSticker(index)

                }

                override fun onSnapPositionChange(index: Int, view: View?) {

                    updateFromSticker(index)


                }
            })

        bindingBackgroundEffect.imageViewOkBackgroundEffect.setOnClickListener {

            // This block handles clicks on the ok button
            onBackgroundEffectSheetClick(it)

        }
    }

    /**
     * Logic to handle the Caps style option selection
     **/
    private fun onCapsGroupChecked(group: MaterialButtonToggleGroup, checkedId: Int, isChecked: Boolean) {
        // The toggle group also reports the button that was just unchecked. Acting only on
        // isChecked applies one caps style per change.
        if (isChecked) {
            when (checkedId) {
                // The caps codes do not follow button order: none is 4, capitalize 7, upper 6 and
                // lower 5.
                bindingTextProperty!!.capsNoneButton.id ->
                    bindingEditing!!.drawView.setTextCaps(4)
                bindingTextProperty!!.capsCapitalizeButton.id ->
                    bindingEditing!!.drawView.setTextCaps(7)
                bindingTextProperty!!.capsUpperButton.id ->
                    bindingEditing!!.drawView.setTextCaps(6)
                bindingTextProperty!!.capsLowerButton.id ->
                    bindingEditing!!.drawView.setTextCaps(5)
            }
        }
    }

    private fun onBackgroundEffectSheetClick(view: View) {
        // Hiding the sheet triggers the STATE_HIDDEN callback, which shows the toolbar again.
        bottomBackgroundEffect.state = BottomSheetBehavior.STATE_HIDDEN
    }

}
