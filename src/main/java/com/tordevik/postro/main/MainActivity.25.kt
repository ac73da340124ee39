package com.tordevik.postro.main

import app.colorpicker.ColorPickerAdapter
import ui.filter.adapters.FilterPresetAdapter
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import app.binding.ColorListBinding
import app.binding.EditorBinding
import app.binding.RotateBinding
import bottomtab.BottomTabAdapter
import com.tordevik.postro.room.Fonts
import com.tordevik.postro.room.TemplateDatabase
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import com.yalantis.ucrop.util.FileUtils
import editor.history.EditListener
import imaging.DisplayOptions
import imaging.ImageFetcher
import java.io.File
import app.colorpicker.PaletteAdapter
import listeners.SeekBarChangeListener
import sticker.filter.StickerEventListener
import app.util.CoroutineTask
import app.util.FilterType

class MainActivity : AppCompatActivity(),
    BottomTabAdapter.ColorPickerListener, ColorPickerAdapter.OnColorClickListener,
    StickerEventListener, EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener,
    PaletteAdapter.OnPaletteClickListener, FilterPresetAdapter.OnPresetClickListener {
    companion object {
        private const val OFFSET = 3
    }

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    private lateinit var paletteAdapter: PaletteAdapter
    private lateinit var otherBottomSheetBehavior: BottomSheetBehavior<*>
    private lateinit var bindingEditing: EditorBinding
    private var selectedPosition = 0
    private var selectedIndex2 = 0
    private lateinit var bindingRotate: RotateBinding
    private var fontIndex = 0
    private lateinit var templateDatabase: TemplateDatabase
    private lateinit var displayOptions: DisplayOptions
    private lateinit var typefaces: Typefaces
    private var hasChanges = false
    private lateinit var bindingBottomColorList: ColorListBinding
    private var selectedIndex3 = -1

    inner class FontApplyTask(private val fontName: String? = null) :
        CoroutineTask<Void?, Void?, String?>() {
        private val fonts = ArrayList<Fonts>()
        override fun doInBackground(vararg params: Void?): String? {
            fonts.addAll(templateDatabase.fontDao.findByVisible())
            // Only the fonts in this local list are marked as not paid, and the adapter receives
            // them that way.
            if (hasPendingChange) {
                fonts.forEach { it.paid = false }
            }
            // The result is not used by onPostExecute.
            return ""
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            fontAdapter.submitFonts(fonts)
            // The cache holds every font row, so scrolling back does not rebind them.
            bindingBottomFont.recyclerViewFont.setItemViewCacheSize(fontAdapter.itemCount)
            // Deferred to a later main-thread message so the submitted fonts are in the adapter
            // before scrolling. Nothing is scrolled when fontName is null.
            fontName?.let { Handler(Looper.getMainLooper()).post(Runnable { scrollToFont() }) }
        }

        private fun scrollToFont() {
            // Find font position in the font list
            val position = fontAdapter.findFontPosition(fontName!!)

            // A negative index in either slot means the font was not found, and the list is left
            // as it is.
            if (position[0] >= 0 && position[1]>=0) {
                val recyclerView = bindingBottomFont.recyclerViewFont
                // Scroll to the font
                scrollRecyclerTo(
                    recyclerView, position[0], position[1]
                )

                // Update selection state
                updateBottomFontSelection(
                    position[0],
                    position[1]
                )
            }
        }
    }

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
                    // Only the bounds are decoded, so no pixel memory is allocated. If the file
                    // cannot be decoded, outWidth and outHeight are left at -1 and that is what
                    // the template gets.
                    imageOptions.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(outPutPath, imageOptions)

                    // Set the image width and height on the template
                    mTemplate?.apply {
                        setImageWidth(imageOptions.outWidth.toFloat())
                        setImageHeight(imageOptions.outHeight.toFloat())
                    }
                }
            }

            // Null when the uri is null or cannot be resolved to a path, and then onPostExecute
            // does nothing.
            if (path != null) {
                // Return the file name
                return File(path).name
            }

            return null
        }


        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            // A cancelled task never opens the panel, even if a name was found.
            if (!isCancelled) {
                result?.let {
                    // Only the file name is passed. The folder is supplied separately as
                    // templateFolderPath.
                    forwardSetupPanel(true, 13, templateFolderPath, it, true)
                }
            }
        }
    }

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
            if (fromUser) {
                // Snap to the center when the progress is close to it
                if (tab != FilterType.BACKGROUND_COLORIZE && (centerProgress - OFFSET) < progress && progress < (centerProgress + OFFSET)) {
                    seekBar.progress = centerProgress
                }
                // Reads seekBar.progress rather than progress, so the draw view gets the snapped
                // value whenever the snap above applied.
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

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            super.onStartTrackingTouch(seekBar)
            // Computed on each touch, so a change of max between touches is picked up.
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

    inner class ImageCopyTask : CoroutineTask<String?, Void?, String?>() {
        override fun doInBackground(vararg params: String?): String? {
            var result: String? = null

            val inputPath = params[0]

            // Copy the file into the template folder
            if (inputPath!=null) {
                val source = File(inputPath)
                // The copy keeps the source's file name inside templateFolderPath.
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
                // The URI is built by plain concatenation with no separator, so it only points at
                // the copied file if templateFolderPath ends with one.
                ImageFetcher.getInstance().loadImage(
                    "file://" + templateFolderPath + result,
                    ImageLoadCompleteListener(this@MainActivity, result)
                )
            }
        }
    }

}
