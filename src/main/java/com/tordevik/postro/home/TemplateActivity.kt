/*
 * Runs the home screen where users browse template packages and categories, keep their own
 * templates, and start new ones from a colour, a picked or shared image, or a server package. One
 * RecyclerView, recyclerViewTemplate, swaps between three adapters: packages, user templates, and
 * the templates of one category. The adapter on screen decides what scrolling, the toolbar icon
 * and Back do. New templates follow one path: a background task writes a folder under
 * templateParent with logo.json, inserts a TemplateItem row, adds it to userTemplateAdapter and
 * opens MainActivity, whose result updates or adds the row. Server packages go download, unzip,
 * ExtractServerTemplateTask, then LoadExtractedTemplateTask, and downloadState ties the shared
 * overlay's cancel to whichever stage is running.
 */
package com.tordevik.postro.home

import app.template.adapter.TemplateCategoryAdapter
import app.template.adapter.TemplateMultiTypeAdapter
import app.template.adapter.TemplatePackageAdapter
import app.template.adapter.UserTemplateAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.NonNull
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tordevik.postro.background.BackgroundPackageActivity
import com.tordevik.postro.background.BackgroundPhotoPickerActivity
import com.tordevik.postro.background.LayoutSizeActivity
import com.tordevik.postro.main.MainActivity
import com.tordevik.postro.room.JsonTemplate
import com.tordevik.postro.room.JsonTemplateCategory
import com.tordevik.postro.room.TemplateCategoryData
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import com.tordevik.postro.room.TemplatePackageData
import com.tordevik.postro.settings.SettingsActivity
import com.tordevik.postro.unsplash.UnsplashActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.paulomidia.R
import com.lanrator.lib.constant.app.StorageManager
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.bean.template.MyTemplate
import com.lanrator.lib.constant.layoutmanager.MyLayoutManager
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.util.FileUtils
import com.yalantis.ucrop.util.getCropIntent
import app.binding.ActivityTemplateBinding
import app.binding.AddTemplateSheetBinding
import app.binding.DownloadLoadingBinding
import app.download.listener.DownloadListener2 as DownloadListener
import downloader.FileDownloader
import app.ads.AdsHelper
import app.helper.AppConfig
import app.helper.AssetReader
import com.nostra13.universalimageloader.core.ImageLoader
import app.preferences.Preferences
import app.util.CoroutineTask
import app.util.DialogUtils
import app.util.RecyclerScrollUtil
import app.util.ToastUtils
import app.util.buildImageOptions
import app.util.clearCaches
import app.util.copyFile
import app.util.createSolidColorImage
import app.util.createSolidColorImageFromHex
import app.util.getThumbnailName
import app.util.dpToPixels
import app.util.fitSizeWithin
import app.util.getGridColumnCount
import app.util.AppSetupState
import app.util.screenDensityDpi
import app.util.getScreenSize
import app.util.isLastCallExpired
import app.util.isNetworkAvailable
import app.util.isTablet
import app.util.moveCursorToEnd
import app.util.showErrorDialog
import app.util.updateLastCallTime
import app.util.writeTextToFile
import zip.ZipExtractCallback
import zip.extractZip
import zip.extractZipAlternative
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import retrofit2.Call

/**
 * Listens to all three adapters, so taps in any list come back here through the override methods
 * below.
 */
class TemplateActivity : AppCompatActivity(),
    UserTemplateAdapter.OnUserTemplateListener,
    TemplateCategoryAdapter.OnTemplateCategoryListener,
    TemplateMultiTypeAdapter.OnTemplateItemListener {

    private lateinit var binding: ActivityTemplateBinding
    /**
     * Views of the loading and download overlay; bound to the same root as binding in onCreate, so
     * the overlay is part of the activity layout and not a separate dialog.
     */
    private lateinit var bindingDownload: DownloadLoadingBinding
    /**
     * Set by downloadTemplateZip and cancelled by stopDownload only while downloadState is not -1.
     */
    private var downloader: FileDownloader? = null
    private lateinit var templateDatabase: TemplateDatabase
    private lateinit var templatePackageAdapter: TemplateMultiTypeAdapter
    private lateinit var userTemplateAdapter: UserTemplateAdapter
    private lateinit var templateCategoryAdapter: TemplateCategoryAdapter
    /**
     * Holds the templates of one selected category; while it is the list's adapter, Back and the
     * toolbar navigation icon return to the last tab.
     */
    private lateinit var templateCategoryWiseAdapter: TemplatePackageAdapter
    /**
     * Counters for the category view, refreshed in onScrolled and compared there to decide whether
     * to load more.
     */
    private var categoryVisibleItemCount = 0
    private var categoryTotalItemCount = 0
    private var categoryFirstVisibleItem = 0
    private lateinit var jsonPath: String
    /**
     * Root folder of the user's own templates. Some paths below join it to a folder name by plain
     * string concatenation, so those paths only land inside it when this value ends in a
     * separator.
     */
    private lateinit var templateParent: String
    /**
     * Folder where package zips are downloaded and unpacked; ExtractServerTemplateTask copies from
     * here into templateParent.
     */
    private lateinit var serverTemplateParent: String
    /**
     * Gate for paging packages. It is cleared before a load starts and set again once items
     * arrive, so one burst of scroll events triggers at most one load.
     */
    private var packageCanLoadMore = true
    private var packageVisibleItemCount = 0
    private var packageTotalItemCount = 0
    private var packageFirstVisibleItem = 0
    private var categoryCanLoadMore = true
    private lateinit var typeface: Typeface
    private var templateCall: Call<JsonTemplate>? = null
    private var categoryCall: Call<JsonTemplateCategory>? = null
    private lateinit var menuItem: MenuItem
    /**
     * 0 means packages and 1 means user templates. It is kept while the category view is open, so
     * Back can rebuild the right tab.
     */
    private var selectedTab = 0
    /**
     * Seeded with the current time in onCreate and incremented once per inserted package, so each
     * cached row gets a rising primaryIndex.
     */
    private var packageIndexCounter = 1L
    /**
     * Guard flags for the overlay views added to coordinatorLayout; the add and remove helpers
     * check them, so each overlay exists at most once.
     */
    private var noUserDataShown = false
    private var loadingShown = false
    /**
     * The last extraction started; stopDownload cancels it when no download is running.
     */
    private var extractTask: ExtractServerTemplateTask? = null
    /**
     * Saved layout-manager states, so each tab returns to its scroll position after a switch.
     */
    private var packagesScrollState: Parcelable? = null
    private var userTemplatesScrollState: Parcelable? = null
    private var userTemplatesLoadTask: LoadUserTemplatesTask? = null
    /**
     * Set to 1 from a download's onStart until onCompleted, and -1 otherwise; stopDownload uses it
     * to choose between cancelling the download and cancelling extraction.
     */
    private var downloadState = -1
    private var pendingZipFile: File? = null
    // UCrop Result Handler
    private val imageResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Every launch through this launcher ends in handleCropResult. That covers the crop of
            // a shared image, Unsplash, background packages and the gallery picker, so each of
            // those screens has to return a UCrop output intent.
            handleCropResult(result.data)
        }
    }

    // Layout result handler
    private val layoutResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Extras are passed in the order colour, width, height, title, which
            // CreateColorTemplateTask reads as strings[0] to strings[3].
            result.data?.let { intent ->
                if (intent.hasExtra("param_color")) {
                    showDownloadDialog(true, getString(R.string.txt_loading), false)

                    CreateColorTemplateTask().execute(
                        intent.getStringExtra("param_color"),
                        intent.getStringExtra("param_width"),
                        intent.getStringExtra("param_height"),
                        intent.getStringExtra("param_title"),
                    )
                }
            }
        }
    }

    // Main result handler
    private val mainResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // MainActivity returns the edited item with its column. A col of 0 or more replaces
            // that row, a negative col adds the item as new, and in both cases the list scrolls to
            // the top.
            result.data?.let { intent ->
                if (intent.extras != null && intent.hasExtra("col") && intent.hasExtra("template")) {
                    val col = intent.extras!!.getInt("col")
                    try {
                        if (col >= 0) {
                            intent.extras?.getParcelable<TemplateItem>("template")?.let {
                                userTemplateAdapter.updateItem(col, it)
                                binding.recyclerViewTemplate.scrollToPosition(0)
                            }
                        } else {
                            intent.extras?.getParcelable<TemplateItem>("template")?.let {
                                userTemplateAdapter.addItem(it)
                                binding.recyclerViewTemplate.scrollToPosition(0)
                            }
                        }

                    } catch (e: Exception) {

                    }
                }
                // The empty-state overlay is removed for any OK result that has data, even when
                // the col or template extras are absent.
                removeNoUserDataView()
            }
        }
    }
    /**
     * Both tasks are created when the activity object is built. onDestroy cancels whichever ones
     * are held, and ClearTemplatePackagesTask swaps insertPackagesTask for a new one when it
     * chains an insert.
     */
    private var clearPackagesTask: ClearTemplatePackagesTask? = ClearTemplatePackagesTask(null)
    private var insertPackagesTask: InsertTemplatePackagesTask? = InsertTemplatePackagesTask()
    /**
     * Unpacks a downloaded package zip. It tries extractZip first and extractZipAlternative if
     * that fails. Either success deletes the archive and hands the unpacked name to
     * startExtractTask; only a second failure ends the flow with the overlay hidden and a toast.
     */
    private fun extractTemplateZip(zipFile: File) {
        setDownloadText(getString(R.string.txt_extracting))
        extractZip(zipFile, object : ZipExtractCallback {
            override fun onSuccess(folderPath: String, fileName: String) {
                // The archive is addressed as the unpacked folder path plus .zip and deleted once
                // its contents are out.
                File("$folderPath.zip").delete()
                startExtractTask(fileName)
            }

            override fun onError(throwable: Throwable, isJavaImploded: Boolean) {
                this@TemplateActivity.extractZipAlternative(
                    zipFile,
                    object : ZipExtractCallback {
                        override fun onSuccess(folderPath: String, fileName: String) {
                            File("$folderPath.zip").delete()
                            startExtractTask(fileName)
                        }

                        override fun onError(throwable: Throwable, isJavaImploded: Boolean) {
                            dismissDownloadDialog()
                            ToastUtils.show(
                                this@TemplateActivity,
                                getString(R.string.txt_template_download_error)
                            )
                        }
                    },
                    false
                )
            }
        })
    }

    /**
     * Must run before initViews, because the lateinit adapters, folders and typeface set here are
     * used by switchTab and the sheets. The !! calls make onCreate throw if a storage folder or
     * the database cannot be obtained.
     */
    private fun initDependencies() {
        templateParent = StorageManager.getMyCreationDirectory(applicationContext)!!
        serverTemplateParent = StorageManager.getServerTemplateDirectory(applicationContext)!!
        templateDatabase = TemplateDatabase.getDatabase(applicationContext)!!

        templatePackageAdapter = TemplateMultiTypeAdapter(
            applicationContext, buildImageOptions(), this
        )
        val userTemplateList: ArrayList<TemplateItem> = ArrayList()
        userTemplateAdapter = UserTemplateAdapter(
            applicationContext, userTemplateList, buildImageOptions(), this
        )

        templateCategoryAdapter = TemplateCategoryAdapter(applicationContext, this)
        templateCategoryWiseAdapter = TemplatePackageAdapter(
            applicationContext, buildImageOptions(), this
        )
        typeface = Typefaces().getFromAssets(applicationContext, "app_font/avenir.otf")
        jsonPath = StorageManager.getJsonPath(applicationContext)!!
    }

    /**
     * A shared image arrives as the image_path extra and is sent to the cropper with the
     * Shared_Image_ prefix. The crop comes back through imageResultLauncher to handleCropResult,
     * which builds a draft template.
     */
    private fun handleImagePathExtra() {
        if (intent.hasExtra("image_path")) {
            Uri.parse(intent.getStringExtra("image_path"))?.let { uri ->
                showDownloadDialog(true, getString(R.string.txt_loading), true)
                AdsHelper.showAppOpenAd(this)
                imageResultLauncher.launch(
                    getCropIntent(
                        uri, false, prefix = "Shared_Image_"
                    )
                )
            }
        }
    }

    /**
     * The navigation icon has two uses: in a category view it acts as Back to the last tab, and
     * otherwise it opens settings.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            if (binding.recyclerViewTemplate.adapter is TemplatePackageAdapter) {
                removeHomeLoadingView()
                menuItem.isVisible = true
                // isCategory true makes switchTab rebuild the list even though selectedTab has not
                // changed.
                switchTab(selectedTab, true)
                AdsHelper.showInterstitial(this)
            } else {
                startActivity(
                    Intent(
                        this, SettingsActivity::class.java
                    )
                )
            }
        }
    }

    /**
     * Starts copying an unpacked server package into the user's templates. The task is kept in
     * extractTask so stopDownload can cancel it.
     */
    private fun startExtractTask(zipFileName: String) {
        showDownloadDialog(true, getString(R.string.txt_loading), false)
        extractTask = ExtractServerTemplateTask()
        extractTask!!.execute(zipFileName)
    }

    /**
     * Downloads into serverTemplateParent; destination is used only to delete the partial file
     * when the download fails. The overlay helpers these callbacks call all post through
     * runOnUiThread.
     */
    private fun downloadTemplateZip(url: String, destination: File) {
        downloader = FileDownloader.TemplateDownloaderBuilder(this@TemplateActivity, url)
            .setDestination(serverTemplateParent)
            .setListener(object : DownloadListener {
                override fun onStart() {
                    setDownloadProgress(0)
                    downloadState = 1
                }

                override fun onProgressUpdate(progress: Int, current: Int, total: Int) {
                    setDownloadProgress(progress)
                }

                override fun onCompleted(file: File?) {
                    downloadState = -1
                    // A finished download goes on to extraction through onDownloadComplete.
                    file?.let { onDownloadComplete(it) }
                }

                override fun onFailure(errorMessage: String) {
                    Log.d("_TAG_", "TemplateActivity: 1751 : $errorMessage")
                    destination.delete()
                    dismissDownloadDialog()
                    ToastUtils.show(
                        this@TemplateActivity,
                        errorMessage ?: getString(R.string.txt_template_download_error)
                    )
                }

                override fun onCancel() {
                    dismissDownloadDialog()
                }
            }).build()
        downloader?.start()
    }

    /**
     * Waits 320 ms on the main looper, then hides the overlay and opens MainActivity with the item
     * and its list column. The result returns to mainResultLauncher.
     */
    fun openTemplateEditor(
        activity: AppCompatActivity,
        item: TemplateItem,
        col: Int
    ) {
        Handler(Looper.getMainLooper()).postDelayed({
            dismissDownloadDialog()
            mainResultLauncher.launch(Intent(activity, MainActivity::class.java).putExtra("template_ITEM", item).putExtra("col", col))
        }, 320)
    }


    /**
     * Rebuilds the list for tab 0 (packages) or tab 1 (user templates) when isCategory is true or
     * the tab changes; otherwise only the toolbar is reset. It cancels pending loads, saves the
     * scroll state of the outgoing list, installs a fresh grid layout manager with the new
     * adapter, restores that tab's saved state and toggles the bottom buttons. For example,
     * initViews calls switchTab(0, true) while selectedTab is already 0, and the true argument is
     * what makes the first build happen.
     */
    private fun switchTab(item: Int, isCategory: Boolean) {
        binding.toolbar.navigationIcon = ContextCompat.getDrawable(
            applicationContext,
            R.drawable.svg_menu_lines
        )
        binding.toolbar.title = getString(R.string.app_name)
        if (isCategory || selectedTab != item) {

            // Pending loads are cancelled first. LoadUserTemplatesTask checks isCancelled before
            // touching the adapter.
            templateCall?.cancel()
            categoryCall?.cancel()
            userTemplatesLoadTask?.cancel(true)
            removeHomeLoadingView()

            if (item == 0) {
                removeNoUserDataView()
                // the list currently shows the user templates, so their position is saved
                if (binding.recyclerViewTemplate.layoutManager != null) {
                    userTemplatesScrollState =
                        binding.recyclerViewTemplate.layoutManager?.onSaveInstanceState()!!
                }

                // A new layout manager is created on every switch, so the saved state is the only
                // thing that carries the scroll position across.
                binding.recyclerViewTemplate.layoutManager = MyLayoutManager(
                    getGridColumnCount(this@TemplateActivity), 1
                )
                binding.recyclerViewTemplate.adapter = templatePackageAdapter
                if (binding.recyclerViewTemplate.layoutManager != null && packagesScrollState != null) {
                    binding.recyclerViewTemplate.layoutManager?.onRestoreInstanceState(
                        packagesScrollState
                    )
                }
                selectedTab = 0
                // The category strip shows only on tab 0, and only once categories have loaded.
                binding.recyclerViewTabCategory.visibility =
                    if (templateCategoryAdapter.itemCount == 0) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }


                binding.bottomTabLayout.getChildAt(0).isSelected = true
                binding.bottomTabLayout.getChildAt(1).isSelected = false



                // These loads run only for empty adapters, so returning to tab 0 reuses what was
                // already fetched.
                if (templateCategoryAdapter.itemCount == 0) {
                    loadTemplateCategories()
                }
                if (templatePackageAdapter.itemCount == 0) {
                    loadPackages(true)
                }
            } else {
                // the list currently shows the packages, so their position is saved
                if (binding.recyclerViewTemplate.layoutManager != null) {
                    packagesScrollState =
                        binding.recyclerViewTemplate.layoutManager!!.onSaveInstanceState()!!
                }
                binding.recyclerViewTemplate.layoutManager = MyLayoutManager(
                    getGridColumnCount(this@TemplateActivity), 1
                )
                binding.recyclerViewTemplate.adapter = userTemplateAdapter
                if (binding.recyclerViewTemplate.layoutManager != null && userTemplatesScrollState != null) {
                    binding.recyclerViewTemplate.layoutManager?.onRestoreInstanceState(
                        userTemplatesScrollState
                    )
                }
                selectedTab = 1
                binding.recyclerViewTabCategory.visibility = View.GONE

                binding.bottomTabLayout.getChildAt(0).isSelected = false
                binding.bottomTabLayout.getChildAt(1).isSelected = true


                // Unlike the packages, user templates reload on every switch to tab 1, so the list
                // follows the current database rows and folders.
                userTemplatesLoadTask = LoadUserTemplatesTask()
                userTemplatesLoadTask!!.execute()
            }
        }
    }

    /**
     * Opens a bottom sheet with four ways to start a template. Web image, Unsplash and gallery go
     * through imageResultLauncher to the crop flow, and background colour goes through
     * layoutResultLauncher to CreateColorTemplateTask. Every child of container is cast to
     * TextView to set the typeface, so only TextViews may sit there.
     */
    @SuppressLint("InflateParams")
    private fun showAddOptions() {
        val templateBinding = AddTemplateSheetBinding.inflate(layoutInflater)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(templateBinding.root)
        dialog.show()
        DialogUtils.setDialogWidth(dialog)

        for (i in 0 until templateBinding.container.childCount) {
            val v = templateBinding.container.getChildAt(i)
            (v as TextView).typeface = typeface
        }
        templateBinding.buttonDismissTemplatePicker.setOnClickListener { dialog.dismiss() }

        templateBinding.buttonUnsplash.visibility = View.VISIBLE
        templateBinding.buttonWebImage.visibility = View.VISIBLE

        templateBinding.buttonWebImage.setOnClickListener {
            startActivityForResultBackground(dialog)
        }

        templateBinding.buttonUnsplash.setOnClickListener {
            imageResultLauncher.launch(Intent(this, UnsplashActivity::class.java))
            dialog.dismiss()
        }
        templateBinding.buttonBackgroundColor.setOnClickListener {
            layoutResultLauncher.launch(Intent(this, LayoutSizeActivity::class.java))
            dialog.dismiss()
        }
        templateBinding.buttonBackgroundGallery.setOnClickListener {
            imageResultLauncher.launch(Intent(this, BackgroundPhotoPickerActivity::class.java))
            dialog.dismiss()
        }
    }

    /**
     * Opens the background package screen, whose result comes back through imageResultLauncher,
     * and closes the sheet.
     */
    private fun TemplateActivity.startActivityForResultBackground(dialog: BottomSheetDialog) {
        imageResultLauncher.launch(Intent(this, BackgroundPackageActivity::class.java))
        dialog.dismiss()
    }

    // TemplateDownloadCallback reaches the download dialog and the extract task through these.
    companion object {
        fun dismissDownloadDialog(activity: TemplateActivity) = activity.dismissDownloadDialog()
        fun startExtractTaskFor(activity: TemplateActivity, zipFileName: String) = activity.startExtractTask(zipFileName)
    }

    /**
     * Hides the overlay and calls stopDownload, so each dismissal also cancels whichever download
     * or extraction stopDownload selects. It posts through runOnUiThread, so download and task
     * callbacks can call it directly.
     */
    private fun dismissDownloadDialog() {
        runOnUiThread {
            bindingDownload.loading.visibility = View.GONE

            stopDownload()
        }
    }

    private fun setDownloadText(text: String) {
        runOnUiThread {
            bindingDownload.textViewLoading.text = text
        }
    }
    /**
     * Resets the overlay for a new stage. indeterminate picks a spinner, or a progress bar started
     * at 1. isCancel shows or hides the cancel button together with its divider line.
     */
    private fun showDownloadDialog(@NonNull indeterminate: Boolean = false,@NonNull loadingText: String = getString(R.string.txt_downloading),@NonNull isCancel:Boolean = true) {
        runOnUiThread {
            bindingDownload.progressBar.visibility = View.GONE
            bindingDownload.progressBar.isIndeterminate = indeterminate
            bindingDownload.progressBar.visibility = View.VISIBLE
            if (!indeterminate) {
                bindingDownload.progressBar.progress = 1
            }
            bindingDownload.textViewLoading.text = loadingText
            bindingDownload.loading.visibility = View.VISIBLE
            bindingDownload.cancelDownloadLine.visibility = if(isCancel) View.VISIBLE else View.GONE
            bindingDownload.cancelDownload.visibility = if(isCancel) View.VISIBLE else View.GONE
        }
    }

    /**
     * Ignored while the bar is indeterminate, so progress only shows after showDownloadDialog was
     * called with indeterminate false, as the download in onTemplateSelected does.
     */
    private fun setDownloadProgress(progress: Int) {
        runOnUiThread {
            if (!bindingDownload.progressBar.isIndeterminate) {
                bindingDownload.progressBar.progress = progress
            }
        }

    }

    /**
     * Cancels the stage in progress. While a download runs (downloadState is not -1), it resets
     * the state, cancels the downloader and deletes the partial zip. Otherwise it cancels
     * extractTask, which may already be finished.
     */
    private fun stopDownload() {
        bindingDownload.loading.visibility = View.GONE
        if (downloadState != -1) {
            downloadState = -1
            downloader?.cancel()

            pendingZipFile?.delete()
        } else {
            extractTask?.cancel(true)
        }
    }
    /**
     * Turns the cropped output URI into a file path and builds a draft template from it. An intent
     * without UCrop output starts no task.
     */
    private fun handleCropResult(intent: Intent?) {
        intent?.let {
            UCrop.getOutput(it)?.let { output ->
                showDownloadDialog(true, getString(R.string.txt_loading), false)
                CreateTemplateFromImageTask().execute(
                    FileUtils.getPath(applicationContext, output)
                )
            }
        }
    }

    private fun onDownloadComplete(zipFile: File) {

        extractTemplateZip(zipFile)
    }


    /**
     * Prepares the overlay hidden and sizes it to 85% of screen width on tablets and 65% on
     * phones; for example, a 1080 px wide phone gives 702 px. The cancel button calls
     * stopDownload, which also hides the overlay.
     */
    private fun initLoading() {
        bindingDownload.loading.visibility = View.GONE
        bindingDownload.loadingChild.layoutParams.width = if (isTablet(this)) {
            (getScreenSize(this)[0] * 0.85f).toInt()
        } else {
            (getScreenSize(this)[0] * 0.65f).toInt()
        }
        bindingDownload.cancelDownload.visibility = View.GONE
        bindingDownload.cancelDownloadLine.visibility = View.GONE
        bindingDownload.textViewLoading.text = getString(R.string.txt_getting_template)
        bindingDownload.cancelDownload.setOnClickListener { stopDownload() }
    }

    /**
     * Wires both lists, the paging scroll listener, the FAB and the two bottom tab buttons, then
     * builds tab 0.
     */
    private fun initViews() {
        RecyclerScrollUtil.applyDefaults(binding.recyclerViewTabCategory)
        RecyclerScrollUtil.applyDefaults(binding.recyclerViewTemplate)

        binding.recyclerViewTabCategory.layoutManager =
            RecyclerScrollUtil.createLayoutManager(this@TemplateActivity)


        binding.recyclerViewTabCategory.adapter = templateCategoryAdapter
        binding.recyclerViewTabCategory.visibility = View.GONE
        binding.recyclerViewTemplate.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // Paging check for whichever adapter is shown. With no network it returns at once, so
            // nothing loads and even the app bar elevation is left as it was.
            override fun onScrolled(@NonNull recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!isNetworkAvailable(this@TemplateActivity)) {
                    return
                }
                if (recyclerView.adapter is TemplateMultiTypeAdapter) {

                    if (templatePackageAdapter.itemCount > 1) {
                        packageVisibleItemCount = recyclerView.layoutManager!!.childCount
                        packageTotalItemCount = recyclerView.layoutManager!!.itemCount
                        val positions =
                            (recyclerView.layoutManager as MyLayoutManager).findFirstVisibleItemPositions(
                                null
                            )
                        if (positions != null && positions.isNotEmpty()) {
                            packageFirstVisibleItem = positions[0]
                        }
                        // Loads when the visible window reaches the end. For example, 6 visible
                        // children starting at position 14 of 20 items gives 6 + 14 = 20, which
                        // meets the total. The flag is cleared first, so further scroll events do
                        // nothing until a load sets it again.
                        if (packageCanLoadMore && packageVisibleItemCount + packageFirstVisibleItem >= packageTotalItemCount) {
                            packageCanLoadMore = false


                            // More is fetched only past the first page and only when the last page
                            // held 20 or more items; a shorter page stops paging here.
                            if (templatePackageAdapter.page > 0) {
                                if (templatePackageAdapter.pageSize >= 20) {

                                    loadPackages(false)
                                }
                            }
                        }
                    }
                } else if (recyclerView.adapter is TemplatePackageAdapter) {

                    if (templateCategoryWiseAdapter.itemCount > 1) {
                        categoryVisibleItemCount = recyclerView.layoutManager!!.childCount
                        categoryTotalItemCount = recyclerView.layoutManager!!.itemCount
                        val positions =
                            (recyclerView.layoutManager as MyLayoutManager).findFirstVisibleItemPositions(
                                null
                            )
                        if (positions != null && positions.isNotEmpty()) {
                            categoryFirstVisibleItem = positions[0]
                        }
                        // Applies the same rule as the package list, checked against the category
                        // adapter's page and pageSize.
                        if (categoryCanLoadMore
                            && categoryVisibleItemCount + categoryFirstVisibleItem >= categoryTotalItemCount
                        ) {
                            categoryCanLoadMore = false


                            if (templateCategoryWiseAdapter.page > 0) {
                                if (templateCategoryWiseAdapter.pageSize >= 20) {
                                    loadCategoryWiseTemplates(false)
                                }
                            }
                        }
                    }
                }
                // The app bar is raised only while the list can still scroll up, that is, when it
                // is not at the top.
                binding.appBarLayout.elevation = if (recyclerView.canScrollVertically(-1)) 50f else 0f
            }
        })
        binding.fab.setOnClickListener { showAddOptions() }
        // Leaving a category view brings back the store menu item and forces a rebuild through
        // isCategory; the My Design button below does the same for tab 1.
        binding.templateButton.setOnClickListener {
            val isCategory = binding.recyclerViewTemplate.adapter is TemplatePackageAdapter
            if (isCategory) {
                menuItem.isVisible = true

            }
            switchTab(0, isCategory)
            AdsHelper.showInterstitial(this)
        }
        binding.myDesignButton.setOnClickListener {
            val isCategory = binding.recyclerViewTemplate.adapter is TemplatePackageAdapter
            if (isCategory) {
                menuItem.isVisible = true
            }
            switchTab(1, isCategory)
            AdsHelper.showInterstitial(this)
        }
        switchTab(0, true)
    }

    /**
     * With initial true, it shows cached package rows from the database first and then replaces
     * them with the JSON list on the main thread. With false, it appends the JSON list as the next
     * page. Paging stays blocked until loadPackagesFromJson sets packageCanLoadMore again.
     */
    private fun loadPackages(initial: Boolean) {
        if (initial) {
            packageCanLoadMore = false
            object : CoroutineTask<Void?, Void?, List<TemplatePackageData>?>() {
                override fun doInBackground(vararg voids: Void?): List<TemplatePackageData>? {
                    return templateDatabase.templatePackageDataDao.getAll(0)
                }

                override fun onPostExecute(cachePackageData: List<TemplatePackageData>?) {
                    super.onPostExecute(cachePackageData)
                    if (cachePackageData != null) {
                        templatePackageAdapter.addItems(cachePackageData)
                        packageCanLoadMore = true
                    }

                    // Runs even when the cache read returns null or nothing, and setItems there
                    // replaces the cached rows.
                    loadPackagesFromJson(true)
                }
            }.execute()
        } else {
            loadPackagesFromJson(false)
        }
    }

    /**
     * Removes the tagged loading overlay only if loadingShown says it was added; the flag is reset
     * even when no view with that tag is found.
     */
    private fun removeHomeLoadingView() {
        if (!loadingShown) {
            return
        }

        val toRemove = binding.coordinatorLayout.findViewWithTag<View?>("home_loading")
        if (toRemove != null) {
            binding.coordinatorLayout.removeView(toRemove)
        }
        loadingShown = false
    }

    /**
     * Same pattern as removeHomeLoadingView for the empty-state view; the flag is cleared before
     * the lookup here.
     */
    private fun removeNoUserDataView() {
        if (!noUserDataShown) {
            return
        }
        noUserDataShown = false
        val toRemove = binding.coordinatorLayout.findViewWithTag<View?>("home_no_user_data")
        if (toRemove != null) {
            binding.coordinatorLayout.removeView(toRemove)
        }
    }

    /**
     * Hides the store item for pro users. Otherwise it shows the item with the unlock icon tinted
     * dark yellow; mutate() gives this drawable its own state, so the tint does not spread to
     * other users of the same resource.
     */
    private fun updateProMenuItem() {
        val isPro = AdsHelper.isPro()
        if (isPro) {
            menuItem.setVisible(false)
        } else {
            menuItem.setVisible(true)
            var drawable: Drawable? = AppCompatResources.getDrawable(
                this@TemplateActivity,
                R.drawable.svg_unlock_pro
            )
            drawable?.mutate()
            drawable?.setColorFilter(
                PorterDuffColorFilter(
                    ContextCompat.getColor(
                        this@TemplateActivity,
                        R.color.dark_yellow
                    ), PorterDuff.Mode.SRC_IN
                )
            )
            menuItem.setIcon(drawable)
        }
    }

    /**
     * Reads the category list from the template_categories preference, falling back to the bundled
     * raw resource when AssetReader.isValid rejects it, and numbers each entry's orderBy by its
     * index. With loadFromDefault the strip is hidden first, and it is shown again only if tab 0
     * is active.
     */
    private fun loadCategories(loadFromDefault: Boolean) {
        if (loadFromDefault) {
            binding.recyclerViewTabCategory.visibility = View.GONE
        }
        var categoriesJson =
            Preferences.getInstance().getString("template_categories", "")
        if (!AssetReader.isValid(categoriesJson)) {
            categoriesJson =
                AssetReader.readRaw(this@TemplateActivity, R.raw.template_categories)
        }
        val category = Gson().fromJson(
            categoriesJson, JsonTemplateCategory::class.java
        )
        if (selectedTab == 0) {
            binding.recyclerViewTabCategory.visibility = View.VISIBLE
        }
        // Parsed JSON without a data array throws a NullPointerException here.
        for (i in category.data!!.indices) {
            category.data!![i].orderBy = i
        }
        templateCategoryAdapter.setItems(category.data!!)
    }

    private fun loadTemplateCategories() {
        object : CoroutineTask<Void, Void, String>() {
            private val categoryDataList: ArrayList<TemplateCategoryData> = ArrayList()
            override fun doInBackground(vararg voids: Void): String {
                return ""
            }

            override fun onPostExecute(s: String?) {
                super.onPostExecute(s)
                if (categoryDataList.isNotEmpty()) {
                    if (selectedTab == 0) {
                        binding.recyclerViewTabCategory.visibility = View.VISIBLE
                    }
                    templateCategoryAdapter.setItems(categoryDataList)
                    loadCategories(false)
                } else {
                    loadCategories(true)
                }
            }
        }.execute()
    }

    /**
     * Fills the category view from the templates held in selectedCategory, with no network call.
     * pageSize becomes the list size, which the scroll listener compares with 20. Each template
     * gets its index as orderBy and the category id, and isPaid is normalised as in
     * loadPackagesFromJson. Both paging flags are reopened and the loading overlay is removed at
     * the end.
     */
    private fun loadCategoryWiseTemplates(loadFromDefault: Boolean) {
        if (loadFromDefault) {
            categoryCanLoadMore = false
        }


        addHomeLoadingView()

        if (binding.recyclerViewTemplate.adapter !is TemplatePackageAdapter) {
            return
        }

        val templateData = templateCategoryWiseAdapter.selectedCategory
        val templateList = templateData!!.data
        templateCategoryWiseAdapter.pageSize = templateList!!.size
        // Paid items stay 1 for free users and become 0 for pro users; free items keep their
        // value. For example, isPaid 1 for a pro user turns into 0, so onTemplateSelected lets the
        // package download.
        val paidValue = if (!AdsHelper.isPro()) 1 else 0
        for (i in templateList.indices) {
            val template = templateList[i]
            template.orderBy = i
            template.categoryId = templateCategoryWiseAdapter.selectedCategory?.id ?: 0
            if (template.isPaid == 1) {
                template.isPaid = paidValue
            }
        }
        templateCategoryWiseAdapter.setItems(templateList)
        packageCanLoadMore = true
        categoryCanLoadMore = true
        removeHomeLoadingView()
    }

    /**
     * Runs only while the package adapter is shown, so a result arriving after a tab switch is
     * dropped. It reads the templates preference, falls back to the bundled raw resource,
     * normalises isPaid, and either replaces (loadFromDefault) or appends the adapter contents.
     */
    private fun loadPackagesFromJson(loadFromDefault: Boolean) {
        if (binding.recyclerViewTemplate.adapter !is TemplateMultiTypeAdapter) {

            return
        }


        if (loadFromDefault) {
            packageCanLoadMore = false
        }
        var packageJson = Preferences.getInstance().getString("templates", "")
        if (!AssetReader.isValid(packageJson)) {
            packageJson = AssetReader.readRaw(this@TemplateActivity, R.raw.templates)
        }
        val jsonTemplate = Gson().fromJson(
            packageJson,
            JsonTemplate::class.java
        )
        val paidValue = if (!AdsHelper.isPro()) 1 else 0
        for (i in jsonTemplate.data!!.indices) {
            val template = jsonTemplate.data!![i]
            template.orderBy = i
            if (template.isPaid == 1) {
                template.isPaid = paidValue
            }
        }
        if (loadFromDefault) {
            templatePackageAdapter.setItems(jsonTemplate.data!!)
        } else {
            templatePackageAdapter.addItems(jsonTemplate.data!!)
        }
        packageCanLoadMore = true
    }

    /**
     * Adds a spinner overlay to coordinatorLayout that copies the list's padding and layout
     * params, so it covers the same area. The tag is how removeHomeLoadingView finds it again, and
     * loadingShown keeps it to one copy.
     */
    @SuppressLint("InflateParams")
    private fun addHomeLoadingView() {
        if (!loadingShown) {
            val view = LayoutInflater.from(applicationContext).inflate(
                R.layout.layout_home_loading, null
            )
            binding.coordinatorLayout.addView(view)
            val drawable = view.findViewById<ProgressBar>(R.id.progressBar).indeterminateDrawable
            drawable?.colorFilter =
                PorterDuffColorFilter(
                    ContextCompat.getColor(applicationContext, R.color.colorAccent),
                    PorterDuff.Mode.SRC_IN
                )
            val padding = binding.recyclerViewTemplate.getPaddingLeft()
            val padding2 = binding.recyclerViewTemplate.getPaddingTop()
            val padding3 = binding.recyclerViewTemplate.getPaddingRight()
            view.setPadding(
                padding, padding2, padding3, binding.recyclerViewTemplate.getPaddingBottom()
            )
            view.layoutParams = binding.recyclerViewTemplate.layoutParams
            view.tag = "home_loading"
            loadingShown = true
        }
    }

    /**
     * Same pattern for the empty-state view shown when the user has no templates.
     */
    @SuppressLint("InflateParams")
    private fun addNoUserDataView() {
        if (!noUserDataShown) {
            val view = LayoutInflater.from(applicationContext).inflate(
                R.layout.layout_no_user_template, null
            )
            binding.coordinatorLayout.addView(view)
            val padding = binding.recyclerViewTemplate.getPaddingLeft()
            val padding2 = binding.recyclerViewTemplate.getPaddingTop()
            val padding3 = binding.recyclerViewTemplate.getPaddingRight()
            view.setPadding(
                padding, padding2, padding3, binding.recyclerViewTemplate.getPaddingBottom()
            )
            view.layoutParams = binding.recyclerViewTemplate.layoutParams
            view.tag = "home_no_user_data"
            noUserDataShown = true
        }
    }

    /**
     * Reuses the add-template sheet as a small state machine for one user template, keyed on the
     * title text. In select_options state the gallery button deletes, the colour button copies and
     * the Unsplash button renames. Delete moves to the warn_delete_template confirmation, and
     * rename moves to txt_template_rename with the name field. The dismiss button closes the sheet
     * only from select_options; from the other states it returns to select_options.
     */
    @SuppressLint("InflateParams")
    override fun showTemplateOptions(column: Int, item: TemplateItem) {
        val templateBinding = AddTemplateSheetBinding.inflate(layoutInflater)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(templateBinding.root)
        dialog.show()
        DialogUtils.setupEdgeToEdge(dialog, templateBinding.root)
        DialogUtils.setDialogWidth(dialog)


        for (i in 0 until templateBinding.container.childCount) {
            val v = templateBinding.container.getChildAt(i)
            (v as TextView).typeface = typeface
        }

        templateBinding.textViewTitle.text = getString(R.string.select_options)
        // The existing buttons are relabelled instead of adding new views, so each click handler
        // below branches on the current title.
        templateBinding.buttonBackgroundGallery.text = getString(R.string.txt_delete_logo)

        templateBinding.buttonBackgroundColor.text = getString(R.string.txt_make_a_copy)
        templateBinding.buttonUnsplash.text = getString(R.string.txt_rename_logo)

        templateBinding.buttonDismissTemplatePicker.setOnClickListener {
            if (templateBinding.textViewTitle.text
                == getString(R.string.select_options)
            )
                dialog.dismiss()
            else {
                templateBinding.textViewTitle.text = getString(R.string.select_options)
                templateBinding.buttonBackgroundGallery.text = getString(R.string.txt_delete_logo)
                templateBinding.buttonDismissTemplatePicker.text = getString(R.string.dismiss)
                val layoutParams = templateBinding.buttonBackgroundGallery.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topMargin = dpToPixels(0)
                if (templateBinding.editTextTemplateName.visibility == View.VISIBLE) {
                    templateBinding.editTextTemplateName.visibility = View.GONE
                    val imm =
                        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(templateBinding.editTextTemplateName.windowToken, 0)
                }
                templateBinding.buttonUnsplash.visibility = View.VISIBLE
                templateBinding.buttonBackgroundColor.visibility = View.VISIBLE
            }
        }
        // Acts as rename confirm, delete step one or delete confirm, depending on the title.
        // Rename with an empty name does nothing and leaves the sheet open.
        templateBinding.buttonBackgroundGallery.setOnClickListener {
            if (templateBinding.textViewTitle.text == getString(R.string.txt_template_rename)) {
                val name = templateBinding.editTextTemplateName.text
                if (name!!.isNotEmpty()) {
                    if (templateBinding.editTextTemplateName.visibility == View.VISIBLE) {
                        templateBinding.editTextTemplateName.visibility = View.GONE
                        val imm =
                            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(
                            templateBinding.editTextTemplateName.windowToken,
                            0
                        )
                    }
                    dialog.dismiss()
                    // The sheet is dismissed before the task runs; the row at column is relabelled
                    // in RenameTemplateTask.onPostExecute.
                    RenameTemplateTask(column, templateBinding.editTextTemplateName.text.toString()).execute(
                        item
                    )
                }
            } else if (templateBinding.textViewTitle.text == getString(R.string.select_options)) {
                templateBinding.textViewTitle.text = getString(R.string.warn_delete_template)
                templateBinding.buttonBackgroundGallery.text = getString(R.string.txt_delete)

                templateBinding.buttonDismissTemplatePicker.text = getString(R.string.txt_cancel)

                val layoutParams = templateBinding.buttonBackgroundGallery.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topMargin = dpToPixels(16)


                if (templateBinding.editTextTemplateName.visibility == View.VISIBLE) {
                    templateBinding.editTextTemplateName.visibility = View.GONE
                    val imm =
                        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(templateBinding.editTextTemplateName.windowToken, 0)
                }
                templateBinding.buttonUnsplash.visibility = View.GONE
                templateBinding.buttonBackgroundColor.visibility = View.GONE

            } else if (templateBinding.textViewTitle.text == getString(R.string.warn_delete_template)) {
                dialog.dismiss()
                DeleteTemplateTask(column).execute(item)
            }
        }
        // Switches to rename mode: the field is filled with the current title, the cursor is
        // placed at the end, the keyboard is requested and the sheet is fully expanded.
        templateBinding.buttonUnsplash.setOnClickListener {
            templateBinding.textViewTitle.text = getString(R.string.txt_template_rename)
            templateBinding.buttonBackgroundGallery.text =
                getString(R.string.txt_template_update)

            templateBinding.buttonDismissTemplatePicker.text = getString(R.string.txt_cancel)

            (templateBinding.buttonBackgroundGallery.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                dpToPixels(16)
            templateBinding.editTextTemplateName.visibility = View.VISIBLE
            templateBinding.editTextTemplateName.setText(item.title)
            templateBinding.editTextTemplateName.requestFocus()
            moveCursorToEnd(templateBinding.editTextTemplateName)

            templateBinding.buttonUnsplash.visibility = View.GONE
            templateBinding.buttonBackgroundColor.visibility = View.GONE

            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(templateBinding.editTextTemplateName, InputMethodManager.SHOW_IMPLICIT)
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }


        // Copy runs at once without a confirmation step, and the copy appears right after the
        // original.
        templateBinding.buttonBackgroundColor.setOnClickListener {
            dialog.dismiss()
            CopyTemplateTask(column).execute(item)
        }
    }

    /**
     * Shows a non-cancellable overlay, which openTemplateEditor hides after its delay.
     */
    override fun onTemplateClick(col: Int, item: TemplateItem, loadFrom: Int) {
        showDownloadDialog(true, getString(R.string.txt_loading), false)
        openTemplateEditor(this@TemplateActivity, item, col)
    }

    /**
     * Enters the category view. It saves the current tab's scroll state, swaps in
     * templateCategoryWiseAdapter with a new grid layout, hides the store item and the category
     * strip, and shows a back arrow titled with the category name. Paging is reset to page 0 with
     * pageSize 20 before loading.
     */
    override fun onCategoryClick(position: Int, data: TemplateCategoryData) {
        AdsHelper.showInterstitial(this)
        binding.recyclerViewTabCategory.smoothScrollToPosition(position)
        if (binding.recyclerViewTemplate.layoutManager != null) {
            if (selectedTab == 0) {
                packagesScrollState = binding.recyclerViewTemplate.layoutManager!!.onSaveInstanceState()
            } else {
                userTemplatesScrollState = binding.recyclerViewTemplate.layoutManager!!.onSaveInstanceState()
            }
        }
        binding.recyclerViewTemplate.layoutManager =
            MyLayoutManager(getGridColumnCount(this@TemplateActivity), 1)
        binding.recyclerViewTemplate.adapter = templateCategoryWiseAdapter
        binding.appBarLayout.setExpanded(true)
        menuItem.isVisible = false

        binding.toolbar.navigationIcon = ContextCompat.getDrawable(
            applicationContext,
            R.drawable.svg_back_arrow
        )
        binding.toolbar.title = data.name
        binding.recyclerViewTabCategory.visibility = View.GONE
        templateCategoryWiseAdapter.page = 0
        templateCategoryWiseAdapter.pageSize = 20

        templateCategoryWiseAdapter.selectedCategory = data
        loadCategoryWiseTemplates(true)
    }

    /**
     * Paid packages open a link instead of downloading. Otherwise the zip name without .zip
     * becomes the folder name; for example, a zipUrl ending in pack_a.zip gives pack_a. If that
     * folder already exists under serverTemplateParent, it is reused with no download. If not, and
     * the network is available, pack_a.zip is downloaded there and then unpacked.
     */
    override fun onTemplateSelected(template: TemplatePackageData) {

        if (template.isPaid != 0) {
            AdsHelper.openLink(this, "on_template_selected")
            return
        }

        val url = template.zipUrl

        if (url != null) {
            val remoteZipUrl = AppConfig.baseUrl() + url

            val localFileName = File(remoteZipUrl).name

            // replace removes every .zip in the name, not only the one at the end.
            val localFile = localFileName.replace(".zip", "")


            if (File(serverTemplateParent, localFile).exists()) {
                startExtractTask(localFile)
            } else {
                // Without network an error dialog is shown and nothing starts; the reuse path
                // above works offline.
                if (!isNetworkAvailable(this@TemplateActivity)) {
                    showErrorDialog(
                        this@TemplateActivity, Exception(
                            getString(R.string.warn_no_internet)
                        )
                    )


                    return
                }

                // The default arguments give a cancellable, determinate bar, so
                // setDownloadProgress can update it.
                showDownloadDialog()
                // This file in the server template directory is the one stopDownload deletes on
                // cancel.
                pendingZipFile = File(
                    serverTemplateParent,
                    "$localFile.zip"
                )
                downloadTemplateZip(
                    remoteZipUrl, File(
                        serverTemplateParent, "$localFile.zip"
                    )
                )
            }
        }

    }

    /**
     * Back works in stages. It first dismisses the overlay, which also cancels the running stage;
     * then it leaves a category view; then it goes from tab 1 to tab 0. Only on tab 0 does it ask
     * AdsHelper.shouldExitApp before calling finishAffinity. super.onBackPressed is not called, so
     * the activity closes only through finishAffinity.
     */
    override fun onBackPressed() {
        if (bindingDownload.loading.visibility == View.VISIBLE) {
            dismissDownloadDialog()
        } else {
            if (binding.recyclerViewTemplate.adapter is TemplatePackageAdapter) {
                AdsHelper.showInterstitial(this@TemplateActivity)
                switchTab(selectedTab, true)
                menuItem.isVisible = true

                binding.toolbar.navigationIcon = ContextCompat.getDrawable(
                    applicationContext, R.drawable.svg_menu_lines
                )
                binding.toolbar.title = getString(R.string.app_name)
                removeHomeLoadingView()

            } else if (selectedTab == 1) {
                AdsHelper.showInterstitial(this@TemplateActivity)
                switchTab(0, false)
            } else {


                if (AdsHelper.shouldExitApp(this)) {
                    finishAffinity()
                }
            }
        }
    }

    /**
     * Order matters here. Bindings come before anything that touches views, initDependencies comes
     * before initViews because switchTab uses the adapters, and packageIndexCounter is seeded with
     * the current time so later package rows get primaryIndex values above it. Default data
     * insertion and shared-image handling run last.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTemplateBinding.inflate(layoutInflater)
        bindingDownload = DownloadLoadingBinding.bind(binding.root)
        setContentView(binding.root)
        packageIndexCounter = System.currentTimeMillis()
        initDependencies()
        setupToolbar()
        initViews()
        initLoading()

        InitDefaultDataTask().execute()
        handleImagePathExtra()
    }

    /**
     * This method initializes the contents of the Activity's options menu.
     * Also update menu icon item title
     *
     * @param menu The options menu in which you place items.
     * @return You must return true for the menu to be displayed;
     * if you return false it will not be shown.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_single_item, menu)
        menuItem = menu.findItem(R.id.action_single_item)
        menuItem.setTitle(R.string.action_store)
        updateProMenuItem()
        return true
    }

    /**
     * Image caches are cleared only when isLastCallExpired reports the call_clear_cache timestamp
     * as expired, and the timestamp is then renewed. Package tasks are cancelled and any running
     * download or extraction is stopped. Each step has its own try, so one failure does not skip
     * the rest or super.onDestroy.
     */
    override fun onDestroy() {

        if (isLastCallExpired(this@TemplateActivity, "call_clear_cache")) {
            updateLastCallTime(this@TemplateActivity, "call_clear_cache")

            ImageLoader.getInstance().clearMemoryCache()
            ImageLoader.getInstance().clearDiskCache()
        }

        try {

            clearPackagesTask?.cancel(true)


            insertPackagesTask?.cancel(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            clearCaches(this@TemplateActivity)
        } catch (ignored: Exception) {
        }
        try {

            stopDownload()
        } catch (ignored: Exception) {
        }
        super.onDestroy()
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     * The default implementation simply returns false to have the normal processing happen
     *
     * @param item The menu item that was selected. This value must never be null.
     * @return Return false to allow normal menu processing to proceed, true to consume it here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Free users are sent to a link; for pro users the tap does nothing, and true is returned
        // either way.
        if (item.itemId == R.id.action_single_item) {

            if (!AdsHelper.isPro()) {
                AdsHelper.openLink(this, "on_open_instagram_page")
            }
        }
        return true
    }

    /**
     * Hides any overlay still shown when the activity comes back from being stopped, for example
     * after MainActivity or a picker returns.
     */
    override fun onRestart() {
        super.onRestart()
        dismissDownloadDialog()
    }

    /**
     * Unlocks paid items in both package adapters once the user is pro. menuItem is set in
     * onCreateOptionsMenu, which can run after the first onResume, so the isInitialized check
     * guards it.
     */
    override fun onResume() {
        super.onResume()
        if (AdsHelper.isPro()) {

            templatePackageAdapter.unlockAll()
            templateCategoryWiseAdapter.unlockAll()
        }
        if (this::menuItem.isInitialized) {
            updateProMenuItem()
        }
    }

    /**
     * Called when the activity is becoming visible to the user.
     */
    override fun onStart() {
        super.onStart()
        AdsHelper.showInterstitial(this)
        overridePendingTransition(0, 0)
        // Writes the call_clear_cache timestamp only while getStoredTimestamp returns -1, so an
        // existing timestamp is kept and onDestroy measures expiry from it.
        if (AppSetupState.getStoredTimestamp(this, "call_clear_cache") == -1L) {
            updateLastCallTime(this, "call_clear_cache")
        }
    }

    /**
     * These accessors let ClearTemplatePackagesTask swap in the insert task it chains to.
     */
    fun getInsertPackagesTask(): InsertTemplatePackagesTask? {
        return insertPackagesTask
    }

    fun setInsertPackagesTask(insertPackagesTask: InsertTemplatePackagesTask?) {
        this.insertPackagesTask = insertPackagesTask
    }

    /**
     * Inserts default app data on a background thread, then sets the window background to
     * colorPrimary unless the task was cancelled.
     */
    private inner class InitDefaultDataTask :
        CoroutineTask<Void?, Void?, String?>() {
        override fun doInBackground(vararg voids: Void?): String? {
            templateDatabase.insertDefaultAppData(this@TemplateActivity.getApplicationContext())
            return ""
        }

        override fun onPostExecute(s: String?) {
            super.onPostExecute(s)
            if (!isCancelled) {
                window.setBackgroundDrawable(
                    ColorDrawable(
                        ContextCompat.getColor(
                            this@TemplateActivity.getApplicationContext(),
                            R.color.colorPrimary
                        )
                    )
                )
            }
        }
    }

    /**
     * Loads template rows in the order getTemplatesInDescendingOrder gives and keeps only those
     * whose folder, named by zipUrl, exists under templateParent. Rows with a null zipUrl or no
     * folder are hidden, not deleted. The filtered list replaces the adapter contents on the main
     * thread, and an empty result shows the no-templates view.
     */
    inner class LoadUserTemplatesTask(
        private val showLoading: Boolean = true
    ) : CoroutineTask<Void?, Void?, String?>() {
        /**
         * Filled in doInBackground and read in onPostExecute; switchTab creates a new task for
         * each load, so this list never holds a previous run's items.
         */
        private val templateItems: ArrayList<TemplateItem> = ArrayList<TemplateItem>()
        override fun onPreExecute() {
            super.onPreExecute()
            if (showLoading) {
                addHomeLoadingView()
            }
        }

        override fun doInBackground(vararg voids: Void?): String? {
            val items =
                templateDatabase.templateItemDao.getTemplatesInDescendingOrder().toMutableList()
            val N = items.size
            for (i in 0 until N) {
                val zipUrl = items[i].zipUrl
                if (zipUrl != null) {
                    val parent: String = templateParent
                    val f = File(parent, zipUrl)
                    if (f.exists()) {
                        templateItems.add(items[i])
                    }
                }
            }
            items.clear()
            return ""
        }

        override fun onPostExecute(s: String?) {
            super.onPostExecute(s)
            if (!isCancelled) {
                if (showLoading) {
                    removeHomeLoadingView()
                }
                userTemplateAdapter.setItems(templateItems)


                if (userTemplateAdapter.itemCount == 0 && !noUserDataShown) {


                    addNoUserDataView()
                }
            }
        }
    }

    /**
     * Creates a solid-colour template from the strings colour, width, height and title. It makes a
     * Template_<millis> folder under templateParent, inserts a DB row whose id goes into both item
     * and template, fills the thumbnail with the hex colour and writes logo.json. Width and height
     * must be integer text, since they go through toFloat for the canvas and toInt for the item;
     * for example, "1080" gives 1080.0 and 1080.
     */
    inner class CreateColorTemplateTask : CoroutineTask<String?, Void?, String?>() {
        private val template: MyTemplate = MyTemplate()
        private val item: TemplateItem = TemplateItem()
        override fun onPreExecute() {
            super.onPreExecute()
            setDownloadText(getString(R.string.txt_loading))
        }

        override fun doInBackground(vararg strings: String?): String? {
            val timeStamp = System.currentTimeMillis()
            val projectName = "Template_$timeStamp"
            template.setTemplateId(-1)
            template.setDpi(screenDensityDpi)
            template.setTitle(strings[3])
            template.setFolderName(projectName)
            template.setThumbnail(getThumbnailName(timeStamp))
            template.setPrimaryFlag(0)
            template.setSecondaryFlag(0)
            val rootPath: String = templateParent
            val fileDir = File(rootPath, template.getFolderName())
            if (!fileDir.exists()) {
                fileDir.mkdirs()
            }
            template.setCreatedAt(timeStamp)
            template.setUpdatedAt(timeStamp)
            template.setTemplateType(3)
            template.setBackgroundFolder("-")
            template.setBackground(strings[0])
            template.setCanvasWidth(strings[1]!!.toFloat())
            template.setCanvasHeight(strings[2]!!.toFloat())
            template.setOriginalWidth(strings[1]!!.toFloat())
            template.setOriginalHeight(strings[2]!!.toFloat())

            item.title = template.getTitle()
            item.width = strings[1]!!.toInt()
            item.height = strings[2]!!.toInt()
            item.itemOrder = timeStamp
            item.zipUrl = template.getFolderName()
            item.thumbimage = template.getThumbnail()
            // also stores the inserted row id in item.templateItemId, then the same id goes into
            // the template's itemId, so the logo.json written below carries it.
            template.setItemId(templateDatabase.templateItemDao.insert(item).also { item.templateItemId = it })
            // The thumbnail path is joined by string concatenation, so it relies on templateParent
            // ending in a separator.
            val creationPath = templateParent + template.getFolderName() + '/' + template.getThumbnail()
            createSolidColorImageFromHex(creationPath, strings[0]!!)
            val jsonFile = templateParent + template.getFolderName() + "/logo.json"


            writeTextToFile(jsonFile, template.toJson())
            return ""
        }

        override fun onPostExecute(s: String?) {
            super.onPostExecute(s)
            // The item is added before the editor opens, and the empty-state view is removed
            // because the list now has an entry.
            userTemplateAdapter.addItem(item)
            removeNoUserDataView()

            // Column 0 is passed, so MainActivity's OK result replaces row 0 through
            // mainResultLauncher.
            openTemplateEditor(this@TemplateActivity, item, 0)
        }
    }

    /**
     * Builds a draft template around an image file. It reads only the image bounds, makes a
     * Template_<millis> folder and copies the image in as B_<millis>.<ext>. Canvas and original
     * size become the image's pixel size, and the item size is that size fitted within 400 by 400.
     * It then inserts the row and writes logo.json. A null path returns null, and onPostExecute
     * then does nothing.
     */
    inner class CreateTemplateFromImageTask : CoroutineTask<String?, Void?, String?>() {
        private val template: MyTemplate = MyTemplate()
        private val item: TemplateItem = TemplateItem()
        override fun onPreExecute() {
            super.onPreExecute()
            setDownloadText(getString(R.string.txt_loading))
        }

        override fun doInBackground(vararg strings: String?): String? {
            if (strings[0] != null) {
                val backgroundFile = File(strings[0])
                val currentTimeMillis = System.currentTimeMillis()
                val projectName = "Template_$currentTimeMillis"
                val options = BitmapFactory.Options()
                // inJustDecodeBounds fills outWidth and outHeight without loading pixels, and an
                // error while decoding sets them to -1.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(backgroundFile.absolutePath, options)
                val imageSize = doubleArrayOf(
                    options.outWidth.toDouble(), options.outHeight.toDouble()
                )
                val thumbSize: DoubleArray = fitSizeWithin(imageSize, 400.0, 400.0)
                val rootPath: String = templateParent
                val fileDir = File(rootPath, projectName)
                if (!fileDir.exists()) {
                    fileDir.mkdirs()
                }
                template.setTemplateId(-1)
                template.setDpi(screenDensityDpi)
                template.setTitle(getString(R.string.txt_draft))
                template.setFolderName(projectName)
                template.setThumbnail(getThumbnailName(currentTimeMillis))
                template.setPrimaryFlag(0)
                template.setSecondaryFlag(0)
                template.setCreatedAt(currentTimeMillis)
                template.setUpdatedAt(currentTimeMillis)
                template.setTemplateType(13)
                template.setBackgroundFolder(projectName)
                template.setBackground("B_" + currentTimeMillis + "." + backgroundFile.extension)
                template.setOriginalWidth(options.outWidth.toFloat())
                template.setOriginalHeight(options.outHeight.toFloat())
                template.setCanvasWidth(options.outWidth.toFloat())
                template.setCanvasHeight(options.outHeight.toFloat())
                template.setItemId(-1)
                item.title = template.getTitle()
                item.width = thumbSize[0].toInt()
                item.height = thumbSize[1].toInt()
                item.itemOrder = currentTimeMillis
                item.zipUrl = template.getFolderName()
                item.thumbimage = template.getThumbnail()
                template.setItemId(templateDatabase.templateItemDao.insert(item).also { item.templateItemId = it })
                try {
                    // Errors while copying the image or making the thumbnail are only printed; the
                    // row and logo.json are still written.
                    copyFile(backgroundFile, File(fileDir, template.getBackground()))
                    val creationPath = templateParent + template.getFolderName() + '/' + template.getThumbnail()
                    // The thumbnail starts as a plain white image.
                    createSolidColorImage(
                        creationPath,
                        ContextCompat.getColor(applicationContext, R.color.white)
                    )
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val jsonFile = templateParent + template.getFolderName() + "/logo.json"


                writeTextToFile(jsonFile, template.toJson())
                return ""
            }
            return null
        }

        override fun onPostExecute(s: String?) {
            super.onPostExecute(s)
            if (s != null) {
                userTemplateAdapter.addItem(item)
                openTemplateEditor(this@TemplateActivity, item, 0)
            }
        }
    }

    /**
     * Takes the name of an unpacked package folder in serverTemplateParent, deletes its zip and
     * copies the folder into templateParent as <name>_<millis>, so the same package can be added
     * again and again without a clash. A null name or an IOException during the copy returns null
     * and shows a toast; a copied folder goes on to LoadExtractedTemplateTask.
     */
    inner class ExtractServerTemplateTask : CoroutineTask<String?, Void?, File?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            setDownloadText(getString(R.string.txt_loading))
        }

        override fun doInBackground(vararg strings: String?): File? {
            val name = strings[0]
            if (name != null) {
                // Covers both entry paths, downloaded and reused; when the zip is already gone,
                // delete just returns false.
                File(serverTemplateParent, "$name.zip").delete()
                val sourceFile = File(serverTemplateParent, name)

                val projectName =
                    sourceFile.getName() + "_" + System.currentTimeMillis()

                val copyFile = File(templateParent, projectName)

                if (!copyFile.exists()) {
                    copyFile.mkdirs()
                }
                try {
                    copyFile(sourceFile, copyFile)
                } catch (e: IOException) {
                    e.printStackTrace()
                    return null
                }
                return copyFile
            }
            return null
        }

        override fun onPostExecute(file: File?) {
            super.onPostExecute(file)
            if (file != null) {
                LoadExtractedTemplateTask().execute(file)
            } else {
                ToastUtils.show(
                    this@TemplateActivity, getString(
                        R.string.template_download_error
                    )
                )
            }
        }
    }

    /**
     * Registers a copied package. It parses its logo.json into MyTemplate, clears the item and
     * template ids, sets the folder name with a trailing slash and defaults missing flags to 0. It
     * then inserts a TemplateItem sized by the canvas and opens the editor. A folder without
     * logo.json yields null, which dismisses the overlay and shows a toast.
     */
    inner class LoadExtractedTemplateTask : CoroutineTask<File?, Void?, TemplateItem?>() {
        override fun doInBackground(vararg files: File?): TemplateItem? {
            val jsonFile = File(files[0], "logo.json")
            if (jsonFile.exists()) {
                val myTemplate = BufferedReader(FileReader(jsonFile)).use { reader ->
                    Gson().fromJson(reader, MyTemplate::class.java)
                }
                myTemplate.setItemId(-1)
                myTemplate.setTemplateId(-1)
                // The trailing slash lets templateParent + zipUrl form the folder path, as
                // DeleteTemplateTask uses it.
                myTemplate.setFolderName(files[0]!!.getName() + "/")
                if (myTemplate.getPrimaryFlag() == null) {
                    myTemplate.setPrimaryFlag(0)
                }
                if (myTemplate.getSecondaryFlag() == null) {
                    myTemplate.setSecondaryFlag(0)
                }
                val currentTimeMillis = System.currentTimeMillis()
                val templateItem = TemplateItem()
                templateItem.title = myTemplate.getTitle()
                // Canvas sizes are floats and are truncated here; for example, 1080.7 becomes
                // 1080.
                templateItem.width = myTemplate.getCanvasWidth().toInt()
                templateItem.height = myTemplate.getCanvasHeight().toInt()
                templateItem.itemOrder = currentTimeMillis
                templateItem.zipUrl = myTemplate.getFolderName()
                templateItem.thumbimage = myTemplate.getThumbnail()
                myTemplate.setItemId(templateDatabase.templateItemDao.insert(templateItem).also { templateItem.templateItemId = it })
                // The editor reads the row id and folder from this file, so they are written back.
                jsonFile.writeText(myTemplate.toJson())
                return templateItem
            }
            return null
        }

        override fun onPostExecute(templateItem: TemplateItem?) {
            super.onPostExecute(templateItem)
            if (templateItem != null) {
                userTemplateAdapter.addItem(templateItem)
                openTemplateEditor(this@TemplateActivity, templateItem, 0)
            } else {
                dismissDownloadDialog()
                ToastUtils.show(
                    this@TemplateActivity, getString(
                        R.string.template_download_error
                    )
                )
            }
        }
    }

    /**
     * Updates only the title in the database and returns the new item when exactly one row
     * changed. Otherwise it returns null, and both the list update and the toast are skipped.
     */
    inner class RenameTemplateTask(
        private val column: Int, private val name: String
    ) : CoroutineTask<TemplateItem?, Void?, TemplateItem?>() {
        override fun doInBackground(vararg templateItems: TemplateItem?): TemplateItem? {
            val templateItem = templateItems[0]
            if (templateItem != null) {
                // Id, order and size are set again after copy, so the updated row matches the
                // original in every field but the title.
                val updatedItem = templateItem.copy(title = name)
                updatedItem.templateItemId = templateItem.templateItemId
                updatedItem.itemOrder = templateItem.itemOrder
                updatedItem.width = templateItem.width
                updatedItem.height = templateItem.height
                if (templateDatabase.templateItemDao
                        .update(updatedItem) == 1
                ) {
                    return updatedItem
                }
            }
            return null
        }

        override fun onPostExecute(templateItem: TemplateItem?) {
            super.onPostExecute(templateItem)
            if (templateItem != null) {
                userTemplateAdapter.renameItem(
                    column, templateItem
                )
                ToastUtils.show(
                    this@TemplateActivity, getString(
                        R.string.txt_template_renamed
                    )
                )
            }
        }
    }

    /**
     * Deletes the database rows for the item id and the item's folder at templateParent + zipUrl.
     * It then removes the row at column and shows the empty-state view when nothing is left. A
     * null item returns null and changes nothing.
     */
    inner class DeleteTemplateTask(private val column: Int) :
        CoroutineTask<TemplateItem?, Void?, String?>() {
        override fun doInBackground(vararg templateItems: TemplateItem?): String? {
            val templateItem = templateItems[0]
            if (templateItem != null) {
                templateDatabase.templateItemDao
                    .deleteAllByItemId(templateItem.templateItemId)
                File(
                    templateParent + templateItem.zipUrl
                ).deleteRecursively()
                return ""
            }
            return null
        }

        override fun onPostExecute(s: String?) {
            super.onPostExecute(s)
            if (s != null) {
                userTemplateAdapter.removeItem(column)
                ToastUtils.show(
                    this@TemplateActivity, getString(
                        R.string.txt_template_deleted
                    )
                )


                if (userTemplateAdapter.itemCount == 0 && !noUserDataShown) {


                    addNoUserDataView()
                }
            }
        }
    }

    /**
     * Copies a template folder recursively into a new Template_<millis> folder, overwriting
     * same-named files, and inserts a row with the same title, thumbnail name, order and size. The
     * new item goes in at column + 1, directly after the original. The scroll is posted, so it
     * runs after the adapter change has been laid out.
     */
    inner class CopyTemplateTask(private val column: Int) :
        CoroutineTask<TemplateItem?, Void?, TemplateItem?>() {
        override fun doInBackground(vararg templateItems: TemplateItem?): TemplateItem? {
            val templateItem = templateItems[0]
            if (templateItem != null) {
                val templateZipUrl = templateItem.zipUrl
                if (templateZipUrl != null) {
                    val projectName = "Template_" + System.currentTimeMillis()
                    val sourceFile =
                        File(templateParent, templateZipUrl)
                    sourceFile.copyRecursively(
                        File(templateParent, projectName), true
                    )
                    val copyItem = TemplateItem(
                        templateItem.title, templateItem.thumbimage, "$projectName/"
                    )
                    copyItem.itemOrder = templateItem.itemOrder
                    copyItem.width = templateItem.width
                    copyItem.height = templateItem.height
                    copyItem.templateItemId = templateDatabase.templateItemDao.insert(copyItem)
                    return copyItem
                }
            }
            return null
        }

        override fun onPostExecute(templateItem: TemplateItem?) {
            super.onPostExecute(templateItem)
            if (templateItem != null) {
                userTemplateAdapter.addItemAt(
                    column + 1, templateItem
                )
                binding.recyclerViewTemplate.post {
                    binding.recyclerViewTemplate.smoothScrollToPosition(
                        column + 1
                    )
                }
                ToastUtils.show(
                    this@TemplateActivity, getString(
                        R.string.txt_project_copied
                    )
                )
            }
        }
    }

    /**
     * Deletes cached package rows for the Int passed to execute; that argument is required,
     * because integers[0]!! throws without it. Then, unless cancelled, it cancels the previous
     * insert task and starts a new InsertTemplatePackagesTask with data, so the old rows are gone
     * before new ones go in.
     */
    inner class ClearTemplatePackagesTask(private val data: ArrayList<TemplatePackageData>?) :
        CoroutineTask<Int?, Void?, Void?>() {
        override fun doInBackground(vararg integers: Int?): Void? {
            if (!isCancelled) {
                val dao =
                    templateDatabase.templatePackageDataDao
                dao.deleteAllData(integers[0]!!)
            }
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            if (isCancelled) {
                return
            }
            if (data != null && data.size > 0) {
                getInsertPackagesTask()?.cancel(true)

                this@TemplateActivity.setInsertPackagesTask(InsertTemplatePackagesTask())
                getInsertPackagesTask()?.execute(data)
            }
        }
    }

    /**
     * Gives each package a rising primaryIndex from packageIndexCounter and inserts them all in
     * one call. For example, with the counter at 1000, three items get 1001, 1002 and 1003, and
     * the counter ends at 1003. A cancelled task, or an empty, null or absent list, inserts
     * nothing.
     */
    inner class InsertTemplatePackagesTask :
        CoroutineTask<ArrayList<TemplatePackageData>?, Void?, Void?>() {
        override fun doInBackground(vararg lists: ArrayList<TemplatePackageData>?): Void? {
            if (!isCancelled) {
                if (lists.size == 0) return null
                val data = lists[0]
                if (data != null && data.size > 0) {
                    for (i in data.indices) {
                        packageIndexCounter++
                        data[i].primaryIndex = packageIndexCounter
                    }
                    val dao =
                        templateDatabase.templatePackageDataDao
                    dao.insertAll(*data.toTypedArray())
                }
            }
            return null
        }
    }
}
