package com.tordevik.postro.main

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearSnapHelper
import app.binding.ColorListBinding
import app.binding.EditorBinding
import app.binding.ImageOverlayBinding
import app.binding.RotateBinding
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import app.util.CoroutineTask
import app.util.getThumbnailName
import app.util.writeTextToFile
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import fonts.FontAdapter
import imageloader.DisplayOptions
import imageloader.ImageLoader
import tabs.BottomTabAdapter
import ui.filter.adapters.AdjustmentAdapter
import ui.filter.adapters.FilterPresetAdapter
import sticker.filter.StickerEventListener
import editor.history.EditHistory
import editor.history.EditListener
import cache.CacheFileDeleter
import cache.MemoryCacheCleaner
import eraser.ErasedBitmapWriter
import java.io.File

class MainActivity : AppCompatActivity(), BottomTabAdapter.OnTabClickListener,
    ColorPickerAdapter.OnColorClickListener,
    StickerEventListener, EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener, PaletteAdapter.OnPaletteClickListener {
    private lateinit var colorPalletAdapter: PaletteAdapter
    private lateinit var bottomColorList:BottomSheetBehavior<*>
    private lateinit var colorAdapter: ColorPickerAdapter
    private lateinit var currentColor:String
    private lateinit var fontAdapter: FontAdapter
    private lateinit var snapHelper: LinearSnapHelper
    private lateinit var itemTouchHelper: ItemTouchHelper
    private lateinit var bottomStickerBlur:BottomSheetBehavior<*>
    private lateinit var bottomBackgroundBlur:BottomSheetBehavior<*>
    private lateinit var bottomShapeBorder:BottomSheetBehavior<*>
    private lateinit var effectsStickerAdapter: AdjustmentAdapter
    private lateinit var bottomBackgroundEffect:BottomSheetBehavior<*>
    private lateinit var bottomImageFilter:BottomSheetBehavior<*>
    private var selectedIndex=0
    private lateinit var bindingEditing: EditorBinding
    private var selectedPosition = 0
    private var editingIndex=0
    private var fontIndex=0
    private lateinit var bindingBottomColorList:ColorListBinding

    private var selectedIndex2=0
    private lateinit var templateDatabase: TemplateDatabase;
    private lateinit var displayImageOptions: DisplayOptions


private lateinit var typeface: Typeface
private lateinit var typefaces: Typefaces
 private var hasChanges = false
    private lateinit var undoManager:EditHistory
    private lateinit var bindingRotate:RotateBinding
    private var templateItem: TemplateItem?=null
    private lateinit var bottomTabAdapter:BottomTabAdapter
    private lateinit var bindingImageOverlay: ImageOverlayBinding
    private var savedState: Parcelable? = null
    private lateinit var bottomColorPalletList: BottomSheetBehavior<*>

private var selectedIndex3=-1

    /**
     * Saves the current canvas into the template folder. With reopenEditor false the activity
     * finishes afterwards; otherwise a fresh preview task is started.
     */
    private inner class SaveTask(private val reopenEditor: Boolean) :
        CoroutineTask<Void, Void, String>() {
        private var startTime:Long=0
        private lateinit var oldThumbName:String
        private lateinit var images:MutableList<String>
        override fun onPreExecute() {
            super.onPreExecute()

            forwardDownloadState(reopenEditor)
            forwardSetupPanel()
            bindingEditing.drawView.prepareForSave()

            // Set on the main thread before the background work. It becomes both dataModified and
            // the new thumbnail name, so both describe the same save.
            startTime = System.currentTimeMillis()
        }
/**
 * Calls deleteUnlisted once for each entry in the template folder, passing the names that must
 * stay. The name array that list returns is never used. If the folder cannot be listed, nothing is
 * called.
 */
fun collectImages( images:List<String>){
            val dir= templateFolderPath
            File(dir).list { dir1, filename -> deleteUnlisted(images,dir1, filename) }

        }

        override fun doInBackground(vararg params: Void?): String? {

          bindingEditing.drawView.also {
              // Captured before the thumb is renamed further down, so the old thumbnail's cache
              // entries can still be evicted after the new name is set.
              oldThumbName=currentTemplate!!.thumb
                currentTemplate!!.backgroundImage = it.getBackgroundImage1()
                currentTemplate!!.dataModified = startTime
                currentTemplate!!.backgroundParent = it.getBackgroundImageParent1()
                currentTemplate!!.backgroundType = it.getBackgroundType1()
                currentTemplate!!.dpi = resources.displayMetrics.densityDpi
                // Canvas width and height come from fontSubIndexPrev and fontIndex. The same pair
                // is written to the database row below.
                currentTemplate!!.canvasWidth = fontSubIndexPrev.toFloat()
                currentTemplate!!.canvasHeight = fontIndex.toFloat()


            // On a first save there is no item yet, so one is created here and then filled in.
            if (templateItem == null) {
                templateItem = TemplateItem()
            }

            templateItem!!.also {
                    it.width = fontSubIndexPrev
                it.height = fontIndex
                // Gets a fresh timestamp on every save, so the last saved template has the largest
                // itemOrder.
                it.itemOrder = System.currentTimeMillis()
                it.templateItemId = currentTemplate!!.templateId.toLong()
                it.zipUrl = currentTemplate!!.folderName
                // The name comes from startTime, so each save writes a new thumbnail file instead
                // of overwriting the one the image caches already hold.
                currentTemplate!!.thumb = getThumbnailName(startTime)
                it.thumbimage = currentTemplate!!.thumb
                // The row is matched by zipUrl, which is the template's folder name.
                templateDatabase.templateItemDao.updateThumbById(templateItem!!.zipUrl!!, currentTemplate!!.thumb,templateItem!!.itemOrder!!,fontSubIndexPrev,fontIndex)
            }
            // Element 0 is inserted as raw JSON for "item_json". Element 1 is a comma-separated
            // list of extra file names that the save keeps.
            val itemJson =it.currentItemJson
                // LOGO JSON To store in folder
           val sb= StringBuilder("{").apply {
                append("\"template_id\":").append(currentTemplate!!.templateId).append(",")
                append("\"category_id\":").append(currentTemplate!!.categoryId).append(",")
                append("\"project_name\":\"").append(currentTemplate!!.projectName).append("\",")
                append("\"data_created\":").append(currentTemplate!!.dataCreated).append(",")
                append("\"data_modified\":").append(currentTemplate!!.dataModified).append(",")

                append("\"background_type\":").append(currentTemplate!!.backgroundType).append(",")
                append("\"background_parent\":\"").append(currentTemplate!!.backgroundParent).append("\",\"background_image\":\"").append(currentTemplate!!.backgroundImage).append("\",")
                append("\"thumb\":\"").append(currentTemplate!!.thumb).append("\",")
                append("\"angle\":").append(it.getBackgroundAngle()).append(",")

                append("\"folder_name\":\"").append(currentTemplate!!.folderName).append("\",")
                append("\"preview_width\":").append(currentTemplate!!.previewWidth).append(",")
                append("\"preview_height\":").append(currentTemplate!!.previewHeight).append(",")
                append("\"original_width\":").append(currentTemplate!!.originalWidth).append(",")
                append("\"original_height\":").append(currentTemplate!!.originalHeight).append(",")

                append("\"filter_position\":").append(it.getBackgroundFilterPosition()).append(",")
                append("\"brightness\":").append(it.getBrightnessProgress()).append(",")
                append("\"contrast\":").append(it.getContrastProgress()).append(",")
                append("\"saturation\":").append(it.getSaturationProgress()).append(",")
                append("\"exposure\":").append(it.getExposureProgress()).append(",")
                append("\"temperature\":").append(it.getTemperatureProgress()).append(",")
                append("\"colorize\":").append(it.colorize).append(",")
                append("\"colorize_progress\":").append(it.colorizeProgress).append(",")
                append("\"colorize_intensity\":").append(it.colorizeIntensityProgress).append(",")
                append("\"x_progress\":").append(it.xProcessProgress).append(",")
                append("\"blur\":").append(it.blurProgress).append(",")
                append("\"hue\":").append(it.hueProgress).append(",")

                append("\"dpi\":").append(currentTemplate!!.dpi).append(",")

                append("\"item_json\":").append(itemJson[0]).append('}')

            }
             writeTextToFile(
                 templateFolderPath+"logo.json",sb.toString()
            )
                // The old thumbnail is evicted from both the memory and disk caches under this
                // file: path, so later loads read the new file and not a stale bitmap.
                val imgPath = "file:/" + templateFolderPath + oldThumbName
                MemoryCacheCleaner.removeFromCache(imgPath, ImageLoader.getInstance().memoryCache)
                CacheFileDeleter.removeFromCache(
                    imgPath,
                    ImageLoader.getInstance().diskCache
                )

             it.saveThumbnail(templateFolderPath,currentTemplate!!.thumb)
                  images = ArrayList()
                images.add("logo.json")
                images.add(currentTemplate!!.thumb)
                images.add(currentTemplate!!.backgroundImage)
                var newItem: String? = itemJson[1]
                // With a null or empty list, only logo.json, the thumbnail and the background
                // image are kept.
                if (newItem!=null && newItem!="") {
                    val stickers = newItem.split(",")
                    images.addAll(stickers)
                }

                ErasedBitmapWriter.writeAll(templateFolderPath, it.getErasedBitmapList())
                // Runs last, after logo.json, the thumbnail and the erased bitmaps have been
                // written, so every kept name already exists on disk.
                collectImages(images)

            }
            // The result is always null, and onPostExecute does not read it.
            return null
          }

        override fun onCancelled(result: String?) {
            super.onCancelled(result)
            refreshEditingPanel()
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            // A cancelled task gets onCancelled instead of this path, so it never finishes the
            // activity or starts a preview.
            if (!isCancelled) {
           setPendingAdapter( null)
           if (!reopenEditor){
              // The activity finishes after a delay of 320 ms instead of at once.
              Handler(Looper.getMainLooper()).postDelayed({ finishWithResult() }, 320)

           } else {
               // Any preview that is still running is cancelled first, so only one
               // PreviewTemplateTask stays live.
               previewTemplate?.cancel(true)
               previewTemplate = PreviewTemplateTask()

                 previewTemplate?.execute()
                }


            }

        }

    }
}
