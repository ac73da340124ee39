/*
 * Declares an activity that acts as the callback target for color picker, palette, filter preset,
 * sticker event, edit history and centered-item events, and holds references to view bindings,
 * bottom sheet behaviors, adapters, a template manager and an edit history. Every field except
 * currentEditMode is lateinit, so each must be assigned before its first read, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.tordevik.postro.main

import adapter.ColorListAdapter
import adapter.ImageFilterAdapter
import android.graphics.Color
import android.graphics.RectF
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import background.LogBuilder
import binding.BackgroundBinding
import app.binding.ColorListBinding
import app.binding.ColorPickerBinding
import app.binding.EditorBinding
import app.binding.FilterListBinding
import app.binding.LayerBinding
import app.binding.LetterSpacingBinding
import app.binding.ShapeBorderBinding
import binding.TextShadowBinding
import binding.TextStyleBinding
import bottomtab.BottomTabAdapter
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.paulomidia.R
import com.evrolix.mystickers.AShapeView
import com.evrolix.mystickers.StickerItem
import com.evrolix.mystickers.TextSticker
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import editor.ColorLevels
import sticker.filter.StickerEventListener
import editor.history.EditHistory
import editor.history.EditListener
import editor.history.EditType
import shape.ShapeDeleteEdit
import template.TemplateManager
import app.text.edit.AddStickerTextEdit
import app.text.edit.AddTextEdit
import app.text.edit.TextColorEdit
import app.text.edit.TextContentEdit
import transform.MoveEdit
import util.ColorConverter
import app.util.FilterType
import app.util.RecyclerScrollUtil
import app.util.animateSeekBarProgress

/**
 * Because the class implements all seven listener interfaces, one activity instance can be passed
 * wherever any of those listener types is expected.
 */
class MainActivity : AppCompatActivity(), BottomTabAdapter.ColorPickerListener,
    ColorPickerAdapter.OnColorClickListener,
    StickerEventListener, EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener,
    ImageFilterAdapter.OnPresetClickListener, PaletteAdapter.OnPaletteClickListener {

    /**
     * The star projection lets this field hold a BottomSheetBehavior bound to any View subtype;
     * the same holds for the other two sheet fields.
     */
    private lateinit var bottomLayer: BottomSheetBehavior<*>
    private lateinit var bottomColorList: BottomSheetBehavior<*>
    private lateinit var templateManager: TemplateManager
    private lateinit var colorListAdapter: ColorListAdapter
    private lateinit var imageFilterAdapter: ImageFilterAdapter
    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingLayer: LayerBinding
    private lateinit var bindingBottomColorList: ColorListBinding
    private lateinit var bindingFilter: FilterListBinding
    /**
     * Despite its name, this field is typed as EditHistory, while the activity itself also
     * implements EditListener.
     */
    private lateinit var undoManager: EditHistory
    private lateinit var bindingTextSpacing: LetterSpacingBinding
    private lateinit var bindingTextStyle: TextStyleBinding
    private lateinit var bindingShapeBorder: ShapeBorderBinding
    private lateinit var bindingTextShadow: TextShadowBinding
    private lateinit var bindingBackground: BackgroundBinding
    private lateinit var bindingColorPickerNew: ColorPickerBinding
    private lateinit var bottomColorPicker: BottomSheetBehavior<*>
    /**
     * Nullable with a null initializer, so it is readable before any assignment, unlike the
     * lateinit fields above.
     */
    private var currentEditMode: FilterType? = null

}
