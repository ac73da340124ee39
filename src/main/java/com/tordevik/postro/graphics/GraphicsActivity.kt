/*
 * Shows graphics packages in a grid, a favourites list and the items of one package, and returns
 * the path of a chosen image file to the caller as the activity result. onCreate inflates the
 * layout, builds the adapters, reads the intent extras, then loadPackages parses the package JSON
 * and fills the package adapter, and loadFavorites marks favourites from the Room table.
 * showContent switches the single RecyclerView between three adapters according to selectedRow,
 * saving and restoring the scroll state of each list. Picking a free item either reuses a file
 * already in the graphics directory or downloads it with FileDownloader. While a download runs, a
 * progress overlay is shown, and downloadState controls whether that download may be cancelled.
 */
package com.tordevik.postro.graphics

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binding.ActivityGraphicsBinding
import app.binding.DownloadLoadingBinding
import downloader.FileDownloader
import app.download.listener.DownloadListener2
import app.graphics.adapters.GraphicsItemsAdapter
import app.graphics.adapters.GraphicsPackageAdapter
import app.graphics.adapters.MixedPackageAdapter
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
import app.preferences.Preferences
import app.helper.AssetReader
import app.ads.AdsHelper.BillingState
import app.util.CoroutineTask
import app.util.playBounceAndFade
import app.util.RecyclerScrollUtil
import app.util.getGridColumnCount
import app.util.getScreenSize
import app.util.hideView
import app.util.isNetworkAvailable
import app.util.isTablet
import app.util.showErrorDialog
import app.util.showView
import app.util.slideInView
import com.tordevik.postro.room.GraphicsPackageData
import com.tordevik.postro.room.GraphicsPackageFavoriteData
import com.tordevik.postro.room.JsonGraphicsPackage
import com.tordevik.postro.room.TemplateDatabase
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.paulomidia.R
import com.lanrator.lib.constant.app.StorageManager
import com.lanrator.lib.constant.app.Typefaces
import java.io.File

class GraphicsActivity : AppCompatActivity(), GraphicsPackageAdapter.PackageListener,
    GraphicsItemsAdapter.ItemActionListener {

    /**
     * Holds every package. The favourites list is always filtered from this adapter's list, so its
     * favourite flags decide what the favourites screen shows.
     */
    private lateinit var graphicsPackageAdapter: GraphicsPackageAdapter
    private lateinit var graphicsFavoriteAdapter: MixedPackageAdapter
    private lateinit var graphicsItemAdapter: GraphicsItemsAdapter
    /**
     * Scroll position of the package list, saved under index 0 by saveListState.
     */
    private var packageListState: Parcelable? = null
    private var restoredListState: Parcelable? = null
    /**
     * Scroll position of the favourites list, saved under index 1 by saveListState.
     */
    private var favoriteListState: Parcelable? = null
    private lateinit var templateDatabase: TemplateDatabase

    private var graphicsDirectory: String? = null
    private lateinit var typeface: Typeface
    private lateinit var typefaces: Typefaces
    private lateinit var optionsSquarePreview: DisplayImageOptions

    private var favoriteMenuItem: MenuItem? = null

    /**
     * Package whose items are on screen, or null while a list is shown; the favourite menu action
     * acts on it.
     */
    private var selectedPackage: GraphicsPackageData? = null
    /**
     * Records whether the open package was reached from the favourites list, so that back
     * navigation and the saved scroll state go to the right list.
     */
    private var fromFavorites = false

    private lateinit var binding: ActivityGraphicsBinding
    private lateinit var bindingDownload: DownloadLoadingBinding

    /**
     * Premium state as of the last check, compared in onResume to detect a change.
     */
    private var proUnlocked = false

    private var downloadTask: FileDownloader? = null
    private var initialLoad = true

    /**
     * Screen selector: -1 is the package list, -2 the favourites list, and 0 or more is the row of
     * an opened package.
     */
    private var selectedRow = -1
    /**
     * Is -1 when no download is cancellable and 1 once the downloader reports its start.
     * stopDownload only cancels when this is not -1.
     */
    private var downloadState = -1

    /**
     * setupAdapters runs before readIntentExtras, so the item adapter is always built with
     * selectedRow still at -1.
     */
    private fun setupAdapters() {
        templateDatabase = TemplateDatabase.getDatabase(applicationContext)!!
        typefaces = Typefaces()

        // Previews fade in over 160 ms and are cached both in memory and on disk.
        optionsSquarePreview = DisplayImageOptions.Builder()
            .displayer(FadeInBitmapDisplayer(160))
            .considerExifParams(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build()

        typeface = typefaces.getFromAssets(applicationContext, "app_font/avenir.otf")

        graphicsPackageAdapter =
            GraphicsPackageAdapter(applicationContext, typeface, ArrayList(), optionsSquarePreview, this)
        graphicsFavoriteAdapter =
            MixedPackageAdapter(applicationContext, typeface, ArrayList(), optionsSquarePreview, this)
        graphicsItemAdapter =
            GraphicsItemsAdapter(applicationContext, selectedRow, ArrayList(), optionsSquarePreview, this)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setTitle(getString(R.string.graphics))
    }

    /**
     * Any item other than the graphics entry opens favourites.
     */
    private fun handleNavSelection(itemId: Int) {
        if (itemId == R.id.menu_graphics) {
            showContent(-1, null)
        } else {
            showContent(-2, null)
        }
    }

    /**
     * Index 0 is the package list and 1 the favourites list; other values do nothing, and a state
     * that was never saved is skipped.
     */
    private fun restoreListState(row: Int) {
        when (row) {
            0 -> {
                if (packageListState != null) {
                    binding.recyclerView.layoutManager?.onRestoreInstanceState(packageListState)
                }
            }
            1 -> {
                if (favoriteListState != null) {
                    binding.recyclerView.layoutManager?.onRestoreInstanceState(favoriteListState)
                }
            }
        }
    }

    private fun saveListState(row: Int) {
        when (row) {
            0 -> {
                binding.recyclerView.layoutManager?.let { packageListState = it.onSaveInstanceState() }
            }
            1 -> {
                binding.recyclerView.layoutManager?.let { favoriteListState = it.onSaveInstanceState() }
            }
        }
    }

    /**
     * Writes extras under the same keys that readIntentExtras reads, "row" and
     * "list_parcelable_state", so the caller can pass them back to reopen the same screen and
     * scroll position.
     */
    private fun finishWithResult(imagePath: String) {
        val intentBack = Intent()
        intentBack.putExtra("image_path", imagePath)
        intentBack.putExtra("row", selectedRow)

        if (binding.recyclerView.adapter != null) {
            binding.recyclerView.layoutManager?.let {
                intentBack.putExtra("list_parcelable_state", it.onSaveInstanceState())
            }
        }
        setResult(RESULT_OK, intentBack)
        finish()
    }

    /**
     * The selector drawable is set to checked or empty, and its current drawable is taken as the
     * icon, so the icon matches the favourite flag.
     */
    private fun updateFavoriteIcon(isFavorite: Boolean) {
        favoriteMenuItem?.isChecked = isFavorite
        val stateListDrawable = AppCompatResources.getDrawable(this, R.drawable.drawable_start_selector) as StateListDrawable
        stateListDrawable.state = intArrayOf(if (isFavorite) android.R.attr.state_checked else android.R.attr.state_empty)
        favoriteMenuItem?.icon = stateListDrawable.current
    }

    /**
     * Each list branch saves the scroll state of the other list before swapping adapters, then
     * restores its own. For example, going from favourites to packages saves index 1 and restores
     * index 0.
     */
    private fun showContent(row: Int, packageData: GraphicsPackageData?) {
        when (row) {
            -1 -> {
                saveListState(1)
                selectedPackage = null
                selectedRow = row
                binding.toolbar.setTitle(getString(R.string.graphics))
                binding.toolbar.subtitle = ""
                binding.bottomNavigationView.visibility = View.VISIBLE
                binding.recyclerView.adapter = graphicsPackageAdapter
                restoreListState(0)
                hideView(binding.buttonPurchase)
                initialLoad = false
                favoriteMenuItem?.isVisible = false
            }
            -2 -> {
                saveListState(0)
                selectedPackage = null
                selectedRow = row
                binding.toolbar.setTitle(getString(R.string.graphics))
                binding.toolbar.subtitle = ""
                binding.bottomNavigationView.visibility = View.VISIBLE
                binding.recyclerView.adapter = graphicsFavoriteAdapter
                // The favourites are rebuilt from the package adapter before the adapter is shown,
                // so flags changed since the last visit are reflected.
                refreshFavoritesNow()
                restoreListState(1)
                hideView(binding.buttonPurchase)
                favoriteMenuItem?.isVisible = false
            }
            else -> {
                // A row of 0 or more without package data, such as the row restored from the
                // intent, falls back to the package list.
                if (row >= 0 && packageData != null) {
                    selectedPackage = packageData
                    binding.bottomNavigationView.visibility = View.GONE
                    selectedRow = row
                    graphicsItemAdapter.setPackageData(packageData)
                    binding.toolbar.title = packageData.title
                    binding.toolbar.subtitle = getString(R.string.graphics)
                    // Saves the scroll state of the list the package was opened from before the
                    // item adapter replaces it.
                    saveListState(if (fromFavorites) 1 else 0)
                    binding.recyclerView.adapter = graphicsItemAdapter

                    if (packageData.isPro == 1) {
                        showView(binding.buttonPurchase)
                        slideInView(binding.buttonPurchase)
                    } else {
                        hideView(binding.buttonPurchase)
                    }

                    loadItemsForPackage(packageData)
                    updateFavoriteIcon(packageData.isFavorite)
                    favoriteMenuItem?.isVisible = true
                } else {
                    showContent(-1, null)
                }
            }
        }
    }

    /**
     * Determinate mode starts the bar at 1, and onProgressUpdate then moves it. Only the download
     * started by onPackageSelected shows the cancel controls.
     */
    private fun showDownloadDialog(isIndeterminate: Boolean, message: String, showCancel: Boolean) {
        runOnUiThread {
            bindingDownload.progressBar.visibility = View.GONE
            bindingDownload.progressBar.isIndeterminate = isIndeterminate
            bindingDownload.progressBar.visibility = View.VISIBLE

            if (!isIndeterminate) {
                bindingDownload.progressBar.progress = 1
            }

            bindingDownload.textViewLoading.text = message
            bindingDownload.loading.visibility = View.VISIBLE
            bindingDownload.cancelDownloadLine.visibility = if (showCancel) View.VISIBLE else View.GONE
            bindingDownload.cancelDownload.visibility = if (showCancel) View.VISIBLE else View.GONE
        }
    }

    /**
     * With no favourites, the list gets one entry with id -1 and a final flag of true, so the
     * favourites adapter never receives an empty list.
     */
    private fun refreshFavoritesNow() {
        val source = graphicsPackageAdapter.getList()
        val favorites = ArrayList(source.filter { it.isFavorite })
        if (favorites.isEmpty()) {
            favorites.add(GraphicsPackageData(-1, "", 0, "", 0, true))
        }
        graphicsFavoriteAdapter.updateList(favorites)
    }

    /**
     * Also calls stopDownload, so closing the overlay cancels a download that has reported its
     * start.
     */
    private fun hideDownloadDialog() {
        bindingDownload.loading.visibility = View.GONE
        stopDownload()
    }

    private fun initLoading() {
        bindingDownload.loading.visibility = View.GONE
        val loadingParams = bindingDownload.loadingChild.layoutParams
        // The dialog width is a share of the screen width. On a 1000 px wide screen it is 850 px
        // on a tablet and 650 px otherwise.
        loadingParams.width = if (isTablet(this)) {
            (getScreenSize(this)[0] * 0.85f).toInt()
        } else {
            (getScreenSize(this)[0] * 0.65f).toInt()
        }

        bindingDownload.cancelDownload.visibility = View.GONE
        bindingDownload.cancelDownloadLine.visibility = View.GONE
        bindingDownload.textViewLoading.text = getString(R.string.txt_getting_graphics)
        bindingDownload.cancelDownload.setOnClickListener { stopDownload() }
    }

    private fun initViews() {
        RecyclerScrollUtil.configure(binding.recyclerView)

        binding.buttonPurchase.setOnClickListener {
            BillingState.launchPurchase(this, "graphics")
        }

        // The second argument 1 is the vertical orientation of StaggeredGridLayoutManager.
        binding.recyclerView.layoutManager = StaggeredGridLayoutManager(getGridColumnCount(this), 1)

        binding.bottomNavigationView.setOnItemSelectedListener { item ->
            handleNavSelection(item.itemId)
            true
        }

        // When the user returns from an item list, the graphics entry can still be selected, so
        // only the reselect callback fires. It therefore performs the same switch.
        binding.bottomNavigationView.setOnItemReselectedListener { item ->
            handleNavSelection(item.itemId)
        }
    }

    private fun startFileDownloadServiceNew(url: String) {
        // The local name is the last path segment of the URL, for example ".../b.png" becomes
        // b.png in the graphics directory. An existing file ends the activity at once without
        // using the network.
        val file = File(graphicsDirectory, File(url).name)
        if (file.exists()) {
            finishWithResult(file.absolutePath)
        } else {
            // The overlay was already shown by onPackageSelected, so it is closed here before the
            // error appears.
            if (!isNetworkAvailable(this)) {
                hideDownloadDialog()
                showErrorDialog(this, Exception(getString(R.string.warn_no_internet)))
                return
            }

            val builder = FileDownloader.TemplateDownloaderBuilder(this, url)
                .setDirectory(graphicsDirectory!!)
                .setListener(object : DownloadListener2 {
                    // downloadState is reset before hideDownloadDialog runs, so stopDownload does
                    // not cancel a task that has already completed.
                    override fun onCompleted(file: File?) {
                        downloadState = -1
                        hideDownloadDialog()
                        finishWithResult(graphicsDirectory + file!!.name)
                    }

                    // downloadState is still 1 here if the start was reported, so
                    // hideDownloadDialog also calls cancel on the task.
                    override fun onFailure(reason: String) {
                        hideDownloadDialog()
                        showErrorDialog(this@GraphicsActivity, Exception(getString(R.string.txt_download_error)))
                    }

                    override fun onProgressUpdate(progress: Int, total: Int, speed: Int) {
                        updateDownloadProgress(progress)
                    }

                    override fun onStart() {
                        downloadState = 1
                    }

                    override fun onCancel() {
                        hideDownloadDialog()
                    }
                })

            downloadTask = builder.build()
            downloadTask?.start()
        }
    }

    private fun stopDownload() {
        if (downloadState != -1) {
            downloadState = -1
            downloadTask?.cancel()
        }
    }

    /**
     * Progress values are ignored while the bar is indeterminate.
     */
    private fun updateDownloadProgress(value: Int) {
        runOnUiThread {
            if (!bindingDownload.progressBar.isIndeterminate) {
                bindingDownload.progressBar.progress = value
            }
        }
    }

    /**
     * Without network the item adapter keeps its previous items. Each item gets its list position
     * as orderBy and the package id as parentId, and the package must carry its item list.
     */
    private fun loadItemsForPackage(data: GraphicsPackageData) {
        if (!isNetworkAvailable(this)) return

        showDownloadDialog(true, getString(R.string.txt_getting_graphics), false)

        val items = data.data!!
        items.forEachIndexed { index, item ->
            item.orderBy = index
            item.parentId = data.id
        }

        graphicsItemAdapter.setItems(items)
        hideDownloadDialog()
    }

    /**
     * Uses the JSON stored in preferences under "graphics" when AssetReader accepts it, and
     * otherwise the bundled raw resource. Nothing is loaded while offline.
     */
    private fun loadPackages(forceReload: Boolean) {
        if (!isNetworkAvailable(this)) {
            return
        }

        showDownloadDialog(true, getString(R.string.txt_getting_graphics), false)

        val cached = Preferences.getInstance().getString("graphics", "")
        val packageJson = if (AssetReader.isValid(cached)) cached
        else AssetReader.readRaw(this, R.raw.graphics)

        val packages = Gson().fromJson(packageJson, JsonGraphicsPackage::class.java)
        val isProAvailable = !BillingState.isPremium()

        // Pro packages stay locked unless the user has premium
        packages.data!!.forEachIndexed { index, pkg ->
            pkg.orderBy = index
            if (pkg.isPro == 1) {
                pkg.isPro = if (isProAvailable) 1 else 0
            }
        }

        // showContent runs before the adapter receives the new list. A restored row of 0 or more
        // always leads to the package list here, because no package data is passed.
        showContent(selectedRow, null)
        graphicsPackageAdapter.updateList(packages.data!!)
        hideDownloadDialog()
        // Favourites load after the package list is filled, so setFavorite can find the packages
        // by id.
        loadFavorites()
    }

    // Marks the packages that the favourites table holds
    private fun loadFavorites() {
        object : CoroutineTask<Void?, Void?, List<GraphicsPackageFavoriteData>>() {
            override fun doInBackground(vararg params: Void?) = templateDatabase.getGraphicsPackageFavoriteData().getAll()

            override fun onPostExecute(result: List<GraphicsPackageFavoriteData>?) {
                result?.forEach { graphicsPackageAdapter.setFavorite(it.categoryId, true) }
            }
        }.execute()
    }

    /**
     * Also resolves the graphics directory, which downloads and the existing-file check depend on.
     */
    private fun readIntentExtras() {
        intent.let { intent ->
            selectedRow = intent.getIntExtra("row", -1)
            restoredListState = if (intent.hasExtra("list_parcelable_state")) {
                intent.getParcelableExtra("list_parcelable_state")
            } else {
                null
            }
        }

        graphicsDirectory = StorageManager.getGraphicsDirectory(applicationContext)
    }

    /**
     * Setting the selected bottom item fires the navigation listener, which shows the package
     * list.
     */
    override fun onUnlockClick() {
        binding.bottomNavigationView.selectedItemId = R.id.menu_graphics
    }

    /**
     * Pro packages only animate the purchase button. Free ones open a determinate, cancellable
     * overlay, then reuse or download the file.
     */
    override fun onPackageSelected(packageData: GraphicsPackageData, row: Int, imageUrl: String) {
        if (packageData.isPro == 1) {
            binding.buttonPurchase.playBounceAndFade()
        } else {
            showDownloadDialog(false, getString(R.string.txt_getting_graphics), true)
            startFileDownloadServiceNew(imageUrl)
        }
    }

    override fun onPackageClick(packageData: GraphicsPackageData, row: Int, isFavorite: Boolean) {
        fromFavorites = isFavorite
        // Purchases are refreshed before the package opens. showContent reads isPro as it stands
        // at that moment to show or hide the purchase button.
        BillingState.refreshPurchases(this)
        showContent(row, packageData)
    }

    /**
     * The checks run in order: an open overlay is closed first, favourites go back to packages, an
     * item list goes back to the list that opened it, and only the package list closes the
     * activity.
     */
    override fun onBackPressed() {
        when {
            bindingDownload.loading.visibility == View.VISIBLE -> hideDownloadDialog()
            binding.recyclerView.adapter is MixedPackageAdapter -> binding.bottomNavigationView.selectedItemId = R.id.menu_graphics
            binding.recyclerView.adapter is GraphicsItemsAdapter -> {
                if (fromFavorites) {
                    binding.bottomNavigationView.selectedItemId = R.id.menu_favorite
                } else {
                    binding.bottomNavigationView.selectedItemId = R.id.menu_graphics
                }
            }
            else -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The navigation bar colour is set before super.onCreate.
        window.navigationBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
        super.onCreate(savedInstanceState)

        binding = ActivityGraphicsBinding.inflate(layoutInflater)
        // The loading overlay views are bound from the same root, so they are part of the activity
        // layout.
        bindingDownload = DownloadLoadingBinding.bind(binding.root)
        setContentView(binding.root)

        proUnlocked = BillingState.isPremium()

        setupToolbar()
        setupAdapters()
        initViews()
        initLoading()
        // Runs before loadPackages, which uses the restored selectedRow.
        readIntentExtras()
        loadPackages(true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_single_item, menu)
        // The favourite action stays hidden until showContent opens a package.
        favoriteMenuItem = menu.findItem(R.id.action_single_item)?.apply {
            setTitle(R.string.txt_favorite)
            setIcon(R.drawable.drawable_start_selector)
            isVisible = false
        }
        return true
    }

    /**
     * Cancels the task whatever downloadState is.
     */
    override fun onDestroy() {
        downloadState = -1
        downloadTask?.cancel()
        binding.contentLayout.removeAllViews()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == android.R.id.home) {
            onBackPressed()
        } else if (itemId == R.id.action_single_item && selectedPackage != null) {
            // The database write runs in the background. It deletes the favourite row when the
            // package is marked as a favourite, and otherwise inserts one stamped with the current
            // time.
            object : CoroutineTask<Void?, Void?, String?>() {
                override fun doInBackground(vararg params: Void?): String {
                    if (selectedPackage!!.isFavorite) {
                        templateDatabase.getGraphicsPackageFavoriteData().deleteFavorite(selectedPackage!!.id)
                    } else {
                        templateDatabase.getGraphicsPackageFavoriteData().insertFavorite(
                            selectedPackage!!.id,
                            System.currentTimeMillis()
                        )
                    }

                    return ""
                }

                override fun onPostExecute(s: String?) {
                    super.onPostExecute(s)
                    // Both values come from the flag as it stands before the adapter update, so
                    // they give the new favourite state.
                    val isFav = !selectedPackage!!.isFavorite
                    updateFavoriteIcon(!selectedPackage!!.isFavorite)
                    graphicsPackageAdapter.setFavorite(selectedPackage!!.id, isFav)

                    // The favourites list is rebuilt only when a package was removed from
                    // favourites.
                    if (!isFav) {
                        refreshFavoritesNow()
                    }
                }

            }.execute()
        }
        return true
    }

    override fun onResume() {
        super.onResume()

        if (!isNetworkAvailable(this)) {
            Snackbar.make(binding.contentLayout, R.string.txt_no_internet_error, Snackbar.LENGTH_LONG)
                .show()
        }

        // Gaining premium clears the pro locks and hides the purchase button. Losing it reloads
        // the packages so the pro flags are applied again.
        val isProNow = BillingState.isPremium()
        if (proUnlocked != isProNow) {
            proUnlocked = isProNow
            if (isProNow) {
                graphicsPackageAdapter.clearPro()
                hideView(binding.buttonPurchase)
            } else {
                loadPackages(true)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        BillingState.refreshPurchases(this)
    }

    override fun onProRequired() {
        binding.buttonPurchase.playBounceAndFade()
    }
}
