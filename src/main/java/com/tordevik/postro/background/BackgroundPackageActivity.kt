/*
 * Shows a grid of background images and returns one chosen, cropped image to the caller as this
 * activity's result. The grid's list is parsed from JSON: a cached copy saved under "backgrounds"
 * in Preferences, or the bundled raw resource when no valid copy is cached. When the user taps a
 * free item, the image is downloaded into the background directory unless that file is already
 * there. Then a crop screen opens, and a successful crop ends in submitResult. The gallery menu
 * item takes the same path through pickLauncher. downloadState is shared by the download listener,
 * stopDownload and the loading overlay, and -1 means no download is running.
 */
package com.tordevik.postro.background

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binding.ActivityBackgroundBinding
import app.binding.DownloadLoadingBinding
import downloader.FileDownloader
import app.download.listener.DownloadListener2
import app.files.FileHelper
import app.ads.AdsHelper
import app.helper.AppConfig
import app.helper.AssetReader
import app.preferences.Preferences
import app.ui.BackgroundAdapter
import app.util.RecyclerScrollUtil
import app.util.SnackbarUtils
import app.util.ToastUtils
import app.util.dpToPixels
import app.util.getGridColumnCount
import app.util.getScreenSize
import app.util.isNetworkAvailable
import app.util.isTablet
import app.util.showErrorDialog
import com.tordevik.postro.room.BackgroundItem
import com.tordevik.postro.room.BackgroundPackage
import com.tordevik.postro.room.TemplateDatabase
import com.google.gson.Gson
import com.paulomidia.R
import com.lanrator.lib.constant.app.StorageManager
import com.lanrator.lib.constant.app.Typefaces
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.util.getCropIntent
import com.nostra13.universalimageloader.utils.DiskCacheUtils
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import java.io.File

class BackgroundPackageActivity : AppCompatActivity(), BackgroundAdapter.BackgroundItemListener {
    private lateinit var binding: ActivityBackgroundBinding
    private lateinit var bindingDownload: DownloadLoadingBinding
    lateinit var typeface: Typeface
    private lateinit var database: TemplateDatabase
    /**
     * Set only when the launching intent carries "folder_path".
     */
    private var fromFolderPath: Boolean = false
    /**
     * Directory where images are downloaded, and where an existing file with the same name is
     * looked for before any download.
     */
    private lateinit var backgroundPath: String
    /**
     * Output directory passed to the crop intent and to the photo picker. It is the "folder_path"
     * extra when present, otherwise backgroundPath.
     */
    private lateinit var logoPath: String
    private var adapter: BackgroundAdapter? = null
    private var downloader: FileDownloader? = null
    private lateinit var optionsSquarePreview: DisplayImageOptions
    /**
     * Premium status seen at creation or at the last onResume. onResume compares it with the
     * current status to spot a change.
     */
    private var wasPremium = false
    private var needsRefresh = true

    /**
     * A successful pick is read with UCrop.getOutput, just like a crop result. A cancelled pick
     * does nothing, since no overlay was shown for it.
     */
    private val pickLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            handleCropResult(result.data)
        }
    }

    /**
     * Any result other than OK, such as the user backing out of the crop screen, hides the overlay
     * left showing since the image was fetched.
     */
    private val cropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            handleCropResult(result.data)
        } else {
            hideDownloadDialog()
        }
    }

    /**
     * A missing intent or missing output URI counts as a failure: the overlay is hidden and a
     * toast is shown, and the activity stays open.
     */
    private fun handleCropResult(data: Intent?) {
        val resultUri = data?.let { UCrop.getOutput(it) }
        if (resultUri != null) {
            submitResult(resultUri)
        } else {
            hideDownloadDialog()
            ToastUtils.show(this, getString(R.string.toast_cannot_retrieve_cropped_image))
        }
    }

    /**
     * Hides the overlay directly, because stopDownload leaves it alone when downloadState is
     * already -1, as it is after a completed download.
     */
    private fun hideDownloadDialog() {
        bindingDownload.loading.visibility = View.GONE
        stopDownload()
    }

    /**
     * The card width is the first value from getScreenSize times the scale. For example, 1080 px
     * on a phone gives 1080 × 0.65 = 702 px. The cancel controls stay hidden until
     * showDownloadProgress shows them.
     */
    private fun initLoading() {
        bindingDownload.loading.visibility = View.VISIBLE
        val layoutParams = bindingDownload.loadingChild.layoutParams
        val scale = if (isTablet(this)) 0.85f else 0.65f
        val screen = getScreenSize(this)[0].toFloat()
        layoutParams.width = (screen * scale).toInt()
        bindingDownload.cancelDownload.visibility = View.GONE
        bindingDownload.cancelDownloadLine.visibility = View.GONE
        bindingDownload.textViewLoading.text = getString(R.string.txt_getting_backgrounds)
        bindingDownload.cancelDownload.setOnClickListener { hideDownloadDialog() }
    }

    /**
     * The adapter must already exist, created in initData, because it is attached here before
     * loadBackgrounds fills it.
     */
    private fun initViews() {
        RecyclerScrollUtil.configure(binding.recyclerView)
        val p = dpToPixels(8)
        binding.recyclerView.setPadding(p, p, p, p)
        binding.recyclerView.layoutManager = StaggeredGridLayoutManager(getGridColumnCount(this), StaggeredGridLayoutManager.VERTICAL)
        binding.recyclerView.adapter = adapter
        initLoading()
        loadBackgrounds(true)
    }

    /**
     * For each thumbnail, removes the disk-cache entry keyed by AppConfig.baseUrl() plus
     * thumbImage, then empties the adapter's list.
     */
    private fun clearAdapterCache() {
        val loader = ImageLoader.getInstance().diskCache
        adapter?.list?.let { list ->
            for (item in list) {
                DiskCacheUtils.removeFromCache(AppConfig.baseUrl() + item.thumbImage, loader)
            }
            list.clear()
        }
    }

    // -1 while no download is running
    private var downloadState = -1

    /**
     * Runs synchronously, so the overlay is shown and hidden within this one call, and only while
     * no download owns it. The !! on pack.data throws if the parsed JSON has no data list.
     */
    private fun loadBackgrounds(showLoader: Boolean) {
        if (showLoader && downloadState == -1) {
            bindingDownload.loading.visibility = View.VISIBLE
        }
        val cache = Preferences.getInstance().getString("backgrounds", "")
        // Falls back to the bundled list when no valid cached list is stored
        var json = if (AssetReader.isValid(cache)) cache else AssetReader.readRaw(this, R.raw.backgrounds)
        val pack = Gson().fromJson(json, BackgroundPackage::class.java)
        // Premium users see every item as free, because each isPaid is reset to 0 before the items
        // reach the adapter.
        if (AdsHelper.BillingState.isPremium()) pack.data?.forEach { it.isPaid = 0 }
        adapter?.setItems(pack.data!!)
        if (downloadState == -1) {
            bindingDownload.loading.visibility = View.GONE
        }
    }

    /**
     * The !! calls throw if the background directory or the database cannot be obtained. This must
     * run before initViews, which attaches the adapter created here.
     */
    private fun initData() {
        backgroundPath = StorageManager.getBackgroundDirectory(applicationContext)!!
        if (intent.hasExtra("folder_path")) {
            fromFolderPath = true
            logoPath = if (intent.hasExtra("folder_path")) {
                intent.getStringExtra("folder_path")!!
            } else {
                backgroundPath
            }
        } else {
            logoPath = backgroundPath
        }

        database = TemplateDatabase.getDatabase(applicationContext)!!
        typeface = Typefaces().getFromAssets(applicationContext, "app_font/avenir.otf")
        // Thumbnails are cached on disk only, with no memory cache, and fade in over 160 ms. A
        // transparent loading drawable stands in while loading, for empty URIs and on failure.
        optionsSquarePreview = DisplayImageOptions.Builder()
            .displayer(FadeInBitmapDisplayer(160))
            .resetViewBeforeLoading(true)
            .showImageOnLoading(R.drawable.loading_tranparent)
            .showImageForEmptyUri(R.drawable.loading_tranparent)
            .showImageOnFail(R.drawable.loading_tranparent)
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build()

        adapter = BackgroundAdapter(applicationContext, ArrayList(), optionsSquarePreview, this)
    }

    private fun initToolbar() {
        binding.toolbar.setTitle(R.string.backgrounds)
        setSupportActionBar(binding.toolbar)
    }

    /**
     * The cancel button and its divider are made visible only here, so only a download started
     * from a tap can be cancelled.
     */
    private fun showDownloadProgress(message: String) {
        bindingDownload.progressBar.isIndeterminate = true
        bindingDownload.textViewLoading.text = message
        bindingDownload.cancelDownload.visibility = View.VISIBLE
        bindingDownload.cancelDownloadLine.visibility = View.VISIBLE
        bindingDownload.loading.visibility = View.VISIBLE
    }

    /**
     * The file is named after the URL's last path segment. For example, ".../bg/sea.jpg" becomes
     * backgroundPath/sea.jpg, so two URLs that end in the same name share one file.
     */
    private fun startFileDownloadServiceNew(url: String) {
        if (!isNetworkAvailable(this)) {
            val errorMsg = getString(R.string.warn_no_internet)
            showErrorDialog(this, Exception(errorMsg))
            hideDownloadDialog()
            return
        }

        val destFile = File(backgroundPath, File(url).name)
        Log.d("_TAG_", "BackgroundPackageActivity: 229 : ${destFile.absolutePath} ${destFile.exists()}")

        // Already on disk: the download is skipped and the crop opens right away. An ad is shown
        // before launching it.
        if (destFile.exists()) {
            downloadState = -1
            bindingDownload.textViewLoading.text = getString(R.string.txt_loading)
            val uri = Uri.fromFile(destFile)
            if (uri != null) {
                AdsHelper.BillingState.showAd(this)
                cropLauncher.launch(getCropIntent(this, uri, logoPath, false, false, 0, "Backgrounds_"))
            }
        } else {
            downloader = FileDownloader.TemplateDownloaderBuilder(this, url)
                .setDirectory(backgroundPath)
                .setSize(FileHelper.getWidth(destFile), FileHelper.getHeight(destFile))
                .setListener(object : DownloadListener2 {
                    // Marking a download as running lets stopDownload, and so the cancel button
                    // and back press, call downloader.cancel().
                    override fun onStart() {
                        downloadState = 1
                        bindingDownload.textViewLoading.text = getString(R.string.txt_downloading)
                    }

                    // The state is reset before the crop launches, so the overlay stays up with
                    // the loading text. cropLauncher hides it if the crop is cancelled.
                    override fun onCompleted(result: File?) {
                        downloadState = -1
                        bindingDownload.textViewLoading.text = getString(R.string.txt_loading)
                        val uri = Uri.fromFile(result)
                        if (uri != null) {
                            AdsHelper.BillingState.showAd(this@BackgroundPackageActivity)
                            cropLauncher.launch(getCropIntent(this@BackgroundPackageActivity, uri, logoPath, false, false, 0, "Backgrounds_"))
                        } else {
                            ToastUtils.show(this@BackgroundPackageActivity, getString(R.string.txt_download_error))
                            hideDownloadDialog()
                        }
                    }

                    // Progress is ignored because showDownloadProgress makes the bar
                    // indeterminate.
                    override fun onProgressUpdate(progress: Int, read: Int, total: Int) {}
                    override fun onFailure(error: String) {
                        ToastUtils.show(this@BackgroundPackageActivity, getString(R.string.txt_download_error))
                        hideDownloadDialog()
                    }
                    override fun onCancel() {
                        hideDownloadDialog()
                    }
                })
                .build()
            downloader?.start()
        }
    }

    /**
     * Does nothing while no download is running. Otherwise it resets the state first, so the
     * onCancel callback that follows finds it already at -1.
     */
    private fun stopDownload() {
        if (downloadState != -1) {
            downloadState = -1
            downloader?.cancel()
            bindingDownload.loading.visibility = View.GONE
        }
    }

    /**
     * Paid items open the paywall and start no download. Free items show the cancelable overlay
     * first, so it is visible even if the file already exists.
     */
    override fun onBackgroundClick(originalImageUrl: String, isPaid: Boolean) {
        if (isPaid) {
            AdsHelper.BillingState.showPaywall(this, "on_background_selected")
        } else {
            showDownloadProgress(getString(R.string.txt_getting_image))
            startFileDownloadServiceNew(originalImageUrl)
        }
    }

    /**
     * The navigation bar color is set before super.onCreate. bindingDownload binds to the same
     * root, since the overlay views are part of this activity's layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window.navigationBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
        super.onCreate(savedInstanceState)
        binding = ActivityBackgroundBinding.inflate(layoutInflater)
        bindingDownload = DownloadLoadingBinding.bind(binding.root)
        setContentView(binding.root)

        wasPremium = AdsHelper.BillingState.isPremium()
        needsRefresh = true
        bindingDownload.loading.visibility = View.GONE
        initToolbar()
        initData()
        initViews()
    }

    /**
     * Reuses a single-item menu, retitled as a gallery picker with a plus icon.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_single_item, menu)
        menu.findItem(R.id.action_single_item)?.apply {
            setTitle(R.string.pick_from_gallery)
            setIcon(R.drawable.svg_plus)
        }
        return true
    }

    /**
     * Returns true for every item, including those not handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_single_item -> {
                pickLauncher.launch(Intent(this, BackgroundPhotoPickerActivity::class.java).putExtra("com.yalantis.ucrop.OUTPUR_DIRECTORY", logoPath))
            }

            android.R.id.home -> onBackPressed()
        }
        return true
    }

    /**
     * The cropped image's URI goes back under UCrop.EXTRA_OUTPUT_URI, and the activity finishes.
     */
    private fun submitResult(uri: Uri) {
        Intent().also { intent ->
            intent.putExtra(UCrop.EXTRA_OUTPUT_URI, uri)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * When premium status changes, gaining premium calls adapter.refresh(). Losing it rebuilds the
     * list from JSON, so the isPaid flags that were cleared come back.
     */
    override fun onResume() {
        super.onResume()
        needsRefresh = true
        if (!isNetworkAvailable(this)) {
            SnackbarUtils.show(binding.mainContainer, R.string.txt_no_internet_error)
        }
        val isPremiumNow = AdsHelper.BillingState.isPremium()
        if (wasPremium != isPremiumNow) {
            wasPremium = isPremiumNow
            if (isPremiumNow) adapter?.refresh() else loadBackgrounds(true)
        }
    }

    /**
     * Registers with the billing state on every start.
     */
    override fun onStart() {
        super.onStart()
        AdsHelper.BillingState.register(this)
    }

    override fun onPause() {
        super.onPause()
        needsRefresh = true
    }

    /**
     * While the overlay is visible, a back press only closes it and cancels any running download.
     * The next back press leaves the activity.
     */
    override fun onBackPressed() {
        if (!isFinishing && bindingDownload.loading.visibility == View.VISIBLE) {
            hideDownloadDialog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Cancels any running download and drops the thumbnail disk-cache entries before the views are
     * torn down.
     */
    override fun onDestroy() {
        stopDownload()
        clearAdapterCache()
        binding.mainContainer.removeAllViews()
        super.onDestroy()
    }
}
