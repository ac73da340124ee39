package com.tordevik.postro.main

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import app.binding.EditorBinding
import app.binding.RotateBinding
import app.colorpicker.ColorPickerAdapter
import app.colorpicker.PaletteAdapter
import app.util.CoroutineTask
import app.util.ToastUtils
import app.util.scanMediaFile
import bindingMain.BottomTabAdapter
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.settings.PreviewActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lanrator.lib.constant.app.StorageManager
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import app.image.DisplayOptions
import sticker.filter.StickerEventListener
import editor.history.EditListener
import ui.filter.adapters.FilterPresetAdapter
import app.ads.AdsHelper
import java.io.File

class MainActivity : AppCompatActivity(), BottomTabAdapter.ColorPickerListener,
    ColorPickerAdapter.OnColorClickListener,
    StickerEventListener, EditListener, MyRecyclerViewHorizontal.OnItemCenteredListener,
    FilterPresetAdapter.OnPresetClickListener, PaletteAdapter.OnPaletteClickListener {
    private var hasChanges: Boolean = false
    private lateinit var savedState: Parcelable
    private lateinit var bindingEditing: EditorBinding
    private lateinit var bindingRotate: RotateBinding
    private lateinit var displayImageOptions: DisplayOptions
    private lateinit var templateDatabase: TemplateDatabase


    private var selectedIndex = 0
    private var selectedIndex2 = 0
    private var selectedPosition = 0

    private lateinit var colorPalletAdapter: PaletteAdapter
    private lateinit var colorAdapter: ColorPickerAdapter
    private lateinit var typeface: Typeface

    private lateinit var typefaces: Typefaces
    private lateinit var bottomColorList: BottomSheetBehavior<*>
    private lateinit var bottomColorPalletList: BottomSheetBehavior<*>
    private lateinit var bottomImageFilter: BottomSheetBehavior<*>
    private lateinit var bottomSheetR: BottomSheetBehavior<*>


    /**
     * Saves the edited canvas off the main thread and then opens PreviewActivity on the saved
     * file. The canvas background is hidden for the save and turned back on only when the task
     * finishes without being cancelled.
     */
    private inner class PreviewTemplateTask : CoroutineTask<Void?, Void?, String?>() {
        private var savedImage: File? = null
        private var useBackgroundType = true

        @SuppressLint("InflateParams")
        override fun onPreExecute() {
            super.onPreExecute()
            forwardDownloadState(true)
            bindingEditing.drawView.setDrawBackground(false)
            // This is read on the main thread before the background step. It picks both the file
            // name from getSaveFileNameJPEGorPNG and the saveImage mode, and stays the same for
            // every attempt.
            useBackgroundType = bindingEditing.drawView.getBackgroundType1() == 1
        }


        override fun doInBackground(vararg params: Void?): String {
            fun getTemplateWidth(): Int {
                return getTemplate(this@MainActivity)!!.templateWidth.toInt()
            }

            fun getTemplateHeight(): Int {
                return getTemplate(this@MainActivity)!!.templateHeight.toInt()
            }

            fun getDisplayWidth(): Int {
                return getTemplate(this@MainActivity)!!.displayWidth.toInt()
            }

            fun getDisplayHeight(): Int {
                return getTemplate(this@MainActivity)!!.displayHeight.toInt()
            }

            // Each attempt builds a fresh file name. The later attempts run only while savedImage
            // is still null, so the first non-null result is kept.
            savedImage = bindingEditing.drawView.saveImage(
                StorageManager.getSaveFileNameJPEGorPNG(
                    applicationContext,
                    useBackgroundType,
                    applicationContext.getString(com.inmobi.ads.R.string.app_name), getTemplate(this@MainActivity)!!.folderName
                ), useBackgroundType, getTemplateWidth(), getTemplateHeight()
            )
            // fall back to other sizes when saving at the template size fails
            if (savedImage == null) savedImage =
                bindingEditing.drawView.saveImage(
                    StorageManager.getSaveFileNameJPEGorPNG(
                        applicationContext,
                        useBackgroundType,
                        applicationContext.getString(com.inmobi.ads.R.string.app_name), getTemplate(this@MainActivity)!!.folderName
                    ), useBackgroundType, getDisplayWidth(), getDisplayHeight()
                )
            if (savedImage == null) savedImage =
                bindingEditing.drawView.saveImage(
                    StorageManager.getSaveFileNameJPEGorPNG(
                        applicationContext,
                        useBackgroundType,
                        applicationContext.getString(com.inmobi.ads.R.string.app_name), getTemplate(this@MainActivity)!!.folderName
                    ), useBackgroundType, getFontSubIndexPrev(this@MainActivity), getFontIndex(this@MainActivity)
                )
            // The returned string is not used; success is judged from savedImage in onPostExecute.
            return ""
        }

        // A cancelled run calls refreshEditingPanel here, and the draw background is not
        // re-enabled on this path.
        override fun onCancelled(result: String?) {
            super.onCancelled(result)
            refreshEditingPanel()
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            // After a cancellation nothing happens here: the pending listener is kept and the
            // background stays off.
            if (!isCancelled) {
                setPendingListener(this@MainActivity, null)
                bindingEditing.drawView.setDrawBackground(true)
                if (savedImage != null) {
                    scanMediaFile(this@MainActivity, savedImage!!.absolutePath)
                    val handler: Handler = Handler(Looper.getMainLooper())
                    // The preview opens 2000 ms later on the main looper, and the posted lambda
                    // keeps the activity referenced until then.
                    handler.postDelayed({ openPreview(this@MainActivity) }, 2000)
                } else {
                    refreshEditingPanel()
                    ToastUtils.showToast(
                        this@MainActivity,
                        getString(com.paulomidia.R.string.txt_template_save_error)
                    )
                }
            }
        }

        private fun openPreview(activityMain: MainActivity) {
            AdsHelper.showAd(activityMain, 1000)
            startActivity(
                Intent(activityMain, PreviewActivity::class.java)
                    .putExtra("image_path", savedImage!!.absolutePath)
            )

        }
    }

}
