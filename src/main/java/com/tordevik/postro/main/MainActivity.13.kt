/*
 * Declares the state of an editor screen held by an AppCompatActivity. The activity also
 * implements listener interfaces for color, palette and filter-preset clicks, sticker drawing
 * events, drawing events and centered-item callbacks, so those components can call straight back
 * into it. It keeps one lateinit view binding per editor panel, two effect adapters, nullable
 * references to a bottom sheet behavior, a template database and a template, and several integer
 * indices that all start at -1.
 */
package com.tordevik.postro.main

import android.app.Dialog
import android.content.DialogInterface
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.graphics.Typeface
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import app.binding.BackgroundEffectBinding
import app.binding.BlurSeekbarBinding
import app.binding.ColorListBinding
import app.binding.ColorPalletBinding
import app.binding.DownloadLoadingBinding
import app.binding.EditorBinding
import app.binding.FontStoreBinding
import app.binding.RotateBinding
import app.binding.StickerEffectBinding
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import app.util.FilterType
import app.util.fitSizeWithin
import app.util.getScreenSize
import app.util.isTablet
import app.util.prepare
import app.util.setSeekBarMaxAndAnimate
import com.tordevik.postro.room.TemplateDatabase
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.paulomidia.R
import com.evrolix.mystickers.ABitmapArtwork
import com.evrolix.mystickers.Sticker
import com.lanrator.lib.constant.bean.template.MyTemplate
import com.lanrator.lib.constant.views.SeekBarCentered
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import com.yalantis.ucrop.UCrop
import java.io.File
import drawing.DrawViewListener
import ui.filter.adapters.AdjustmentAdapter
import ui.filter.adapters.BackgroundAdapter
import ui.filter.adapters.FilterPresetAdapter
import stickers.StickersOnDrawEventListener
import tabs.BottomTabAdapter

class MainActivity : AppCompatActivity(), BottomTabAdapter.ColorPickerListener, ColorPickerAdapter.OnColorClickListener,
    StickersOnDrawEventListener, DrawViewListener, MyRecyclerViewHorizontal.OnItemCenteredListener, FilterPresetAdapter.OnPresetClickListener, PaletteAdapter.OnPaletteClickListener {

    /**
     * Each binding is lateinit, so it must be assigned before its first read; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingRotate: RotateBinding
    private lateinit var bindingBlur: BlurSeekbarBinding
    private lateinit var bindingColorPallet: ColorPalletBinding
    private lateinit var bindingBottomColorList: ColorListBinding
    private lateinit var bindingBottomFont: FontStoreBinding
    private lateinit var bindingStickerEffect: StickerEffectBinding
    private lateinit var bindingBackgroundEffect: BackgroundEffectBinding
    private lateinit var bindingDownload: DownloadLoadingBinding

    /**
     * These adapters are lateinit like the bindings, so any listener callback that uses them must
     * run after they are assigned.
     */
    private lateinit var effectsBackgroundAdapter: BackgroundAdapter
    private lateinit var effectsStickerAdapter: AdjustmentAdapter

    private var displayImageOptions: o8.c_2? = null
    private var typeface: Typeface? = null
    /**
     * These fields start as null, so they need safe calls or null checks; the star projection lets
     * the behavior hold a bottom sheet for any view type.
     */
    private var bottomImageFilter: BottomSheetBehavior<*>? = null
    private var templateDatabase: TemplateDatabase? = null
    private var template: MyTemplate? = null

    /**
     * Starting at -1 puts each index outside every list or adapter position, since those begin at
     * 0, so a check for -1 tells the unset state apart.
     */
    private var selectedIndex = -1
    private var selectedIndex2 = -1

    private var selectedPosition = -1

    private var editingIndex = -1
    private var fontIndex = -1

}
