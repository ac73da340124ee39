/*
 * Lets the user browse pages of recent Unsplash photos in a grid, switch to a paged keyword
 * search, pick one photo, download it into the cache directory, crop it and return the cropped
 * image's Uri to the caller. Two RecyclerViews share one screen area, and setRecyclerViewRecent
 * chooses which is shown and resets search paging on entry. Paging is driven by scroll listeners
 * that call onLoad or onSearch once the last rows are visible and a loading flag allows it; the
 * network callbacks reopen those flags and manage a footer row that shows loading or retry. A
 * click runs three steps in order: resolve the download URL through NetworkCallManager, download
 * the file while an overlay shows progress, then open the crop screen, whose result finishes the
 * activity.
 */
package com.tordevik.postro.unsplash

import downloader.FileDownloader
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ActivityUnsplashBinding
import app.binding.DownloadLoadingBinding
import app.download.listener.DownloadListener2
import app.util.ToastUtils
import app.util.buildImageOptions
import app.util.getGridColumnCount
import app.util.getScreenSize
import app.util.isNetworkAvailable
import app.util.isTablet
import app.util.showErrorDialog
import com.tordevik.postro.network.NetworkCallManager
import com.tordevik.postro.unsplash.download.DownloadBean
import com.tordevik.postro.unsplash.download.DownloadListener
import com.tordevik.postro.unsplash.recent.RecentQueryResponse
import com.tordevik.postro.unsplash.recent.UnsplashRecentPhotoAdapter
import com.tordevik.postro.unsplash.recent.UnsplashRecentPhotoInterface
import com.tordevik.postro.unsplash.search.SearchQueryBean
import com.tordevik.postro.unsplash.search.SearchQueryResponse
import com.tordevik.postro.unsplash.search.UnSplashSearchPhotoAdapter
import com.tordevik.postro.unsplash.search.UnsplashSearchPhotoInterface
import com.paulomidia.R
import com.lanrator.lib.constant.app.StorageManager
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.layoutmanager.MyLayoutManager
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.util.getCropIntent
import com.nostra13.universalimageloader.core.ImageLoader
import app.ads.AdsHelper
import com.nostra13.universalimageloader.utils.DiskCacheUtils
import com.nostra13.universalimageloader.utils.MemoryCacheUtils
import java.io.File
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Implements both adapters' listener interfaces, so row clicks in either grid and the retry footer
 * of the recent grid call back into this activity.
 */
class UnsplashActivity : AppCompatActivity(), UnsplashRecentPhotoAdapter.OnUnsplashItemListener,
    UnSplashSearchPhotoAdapter.OnUnSplashSearchItemListener {

    /**
     * Created in onCreate; recent pages, search pages and download URLs are all requested through
     * this one instance.
     */
    private var networkCallManager: NetworkCallManager? = null
    /**
     * These three are rewritten on each scroll of the recent grid. A page is requested when
     * visible count plus first visible position reaches the total, e.g. 12 visible + 68 first = 80
     * of 80 rows.
     */
    private var recentTotalItemCount: Int = 0
    private var recentVisibleItemCount: Int = 0
    private var recentPastVisibleItems: Int = 0
    /**
     * Set by the footer scans in onLoad's callbacks and read later inside posted runnables, so
     * those runnables see the value from the most recent scan.
     */
    private var recentFooterPosition: Int = 0
    private var recentPhotoAdapter: UnsplashRecentPhotoAdapter? = null
    /**
     * Gate for recent paging: true means the next page may be requested. The scroll listener
     * clears it before calling onLoad, and every reply sets it again; being offline also sets it.
     */
    internal var recentPhotoLoading: Boolean = false
    /**
     * The same list object is handed to recentPhotoAdapter, so the activity changes it directly
     * and must announce every change to the adapter.
     */
    private var recentPhotoList: MutableList<RecentQueryResponse>? = null
    /**
     * True while the search grid is the one on screen; it also lets the search scroll listener
     * act.
     */
    private var isSearchVisible: Boolean = false
    private lateinit var typeface: Typeface
    private var searchVisibleItemCount: Int = 0
    private var searchTotalItemCount: Int = 0
    private var searchPastVisibleItems: Int = 0
    private var searchPhotoAdapter: UnSplashSearchPhotoAdapter? = null
    /**
     * Gate for search paging, reopened only when a page with results arrives or when the device is
     * offline.
     */
    internal var searchPhotoLoading: Boolean = false
    /**
     * Handed to the search adapter in onCreate; after that it is changed through the adapter's own
     * methods.
     */
    private var searchPhotoList: MutableList<SearchQueryResponse>? = null
    /**
     * Next search page to request, starting at 1; reset to 1 when a new search begins over old
     * results.
     */
    private var searchPhotoListPage = 1
    private var recentPhotoListPage = 1
    private var searchView: SearchView? = null
    /**
     * Page count from the last search reply. onSearch is only called while it is at least the next
     * page, e.g. with 3 pages, after page 3 arrives the next page is 4 and paging stops.
     */
    private var totalSearchPages = 1
    /**
     * Trimmed text of the SearchView, updated on every keystroke and used for scroll paging; a
     * submit uses the submitted query as given.
     */
    private var searchQuery: String = ""
    /**
     * Scratch value used only while onDestroy evicts thumbnails from the image caches.
     */
    private var imagePath: String? = null
    private var downloadState = -1
    /**
     * The most recent downloader, kept so stopDownload can cancel it from the back key, the cancel
     * button or onDestroy.
     */
    private var downloader: FileDownloader? = null

    /**
     * Registered while the activity object is built, as the Activity Result API requires
     * registration before the activity starts. Only RESULT_OK reaches handleCropResult, so a
     * cancelled crop leaves this screen open.
     */
    private val startUcropActivity = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            handleCropResult(result.data)
        }
    }
    /**
     * Bound to the same root view as binding, so the download overlay is part of this activity's
     * own layout.
     */
    private lateinit var bindingDownload: DownloadLoadingBinding
    private lateinit var binding: ActivityUnsplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        window.navigationBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
        super.onCreate(savedInstanceState)

        //set binding and content view
        binding = ActivityUnsplashBinding.inflate(layoutInflater)
        // Binds the overlay views inside the just inflated layout rather than inflating a second
        // one.
        bindingDownload = DownloadLoadingBinding.bind(binding.root)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        networkCallManager = NetworkCallManager()
        // Both lists must exist before the adapters below, which are built on these same list
        // objects.
        recentPhotoList = ArrayList()
        searchPhotoList = ArrayList()

        //Init adapters
        recentPhotoAdapter = UnsplashRecentPhotoAdapter(
            applicationContext,
            buildImageOptions(),
            recentPhotoList!!,
            0,
            this
        )
        searchPhotoAdapter =
            UnSplashSearchPhotoAdapter(
                applicationContext,
                buildImageOptions(),
                searchPhotoList!!,
                this
            )
        //init view
        initViews()
        initLoading()
        // Starts in recent mode with the recent grid visible.
        setRecyclerViewRecent(false)
        // Requests the first page of recent photos; when offline it only sets the loading gate and
        // the grid stays empty.
        onLoad()

    }

    protected override fun onDestroy() {
        super.onDestroy()
        // All cleanup runs inside a try whose exceptions are discarded. Rows without a urlsBean,
        // such as footer rows, are skipped.
        try {

            // Cancels a running download through the same path as the overlay's cancel button.
            stopDownload()

            // Each loaded thumbnail is evicted from the image loader's disk and memory caches by
            // its thumb URL before the list is emptied.
            if (recentPhotoList!!.size > 0) {
                for (i in recentPhotoList!!.indices) {
                    val urlsBean = recentPhotoList!![i].urlsBean

                    imagePath = urlsBean?.thumb ?: continue

                    DiskCacheUtils.removeFromCache(imagePath, ImageLoader.getInstance().diskCache)
                    MemoryCacheUtils.removeFromCache(imagePath, ImageLoader.getInstance().memoryCache)
                }
                recentPhotoList!!.clear()
            }

            if (searchPhotoList!!.size > 0) {
                for (i in searchPhotoList!!.indices) {
                    val urlsBean = searchPhotoList!![i].urlsBean

                    imagePath = urlsBean?.thumb ?: continue

                    DiskCacheUtils.removeFromCache(imagePath, ImageLoader.getInstance().diskCache)
                    MemoryCacheUtils.removeFromCache(imagePath, ImageLoader.getInstance().memoryCache)
                }
                searchPhotoList!!.clear()
            }
            binding.contentLayout.removeAllViews()
            System.gc()
        } catch (e: Exception) {
        }

    }

    //Init
    private fun initViews() {
        // The font is loaded from the app's assets once per activity.
        typeface = Typefaces().getFromAssets(applicationContext, "app_font/avenir.otf")

        binding.recyclerView.visibility = View.VISIBLE
        binding.recyclerViewSearch.visibility = View.GONE

        //init layout managers
        val recentLayoutManagerRecent = MyLayoutManager(
            getGridColumnCount(this@UnsplashActivity),
            RecyclerView.VERTICAL
        )
        binding.recyclerView.layoutManager = recentLayoutManagerRecent
        val searchLayoutManagerRecent =
            MyLayoutManager(
                getGridColumnCount(this@UnsplashActivity),
                RecyclerView.VERTICAL
            )
        binding.recyclerViewSearch.layoutManager = searchLayoutManagerRecent

        //Set scroll listeners of recycler view for content
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(binding.recyclerView, dx, dy)

                // Requires more than one row, so a lone loading or retry footer never starts
                // paging by scrolling.
                if (recentPhotoList!!.size > 1) {
                    recentVisibleItemCount = recentLayoutManagerRecent.childCount
                    recentTotalItemCount = recentLayoutManagerRecent.itemCount
                    val firstVisibleItemPositions =
                        recentLayoutManagerRecent.findFirstVisibleItemPositions(null)
                    // Only the first entry of the returned array is used as the first visible
                    // position.
                    if (firstVisibleItemPositions != null && firstVisibleItemPositions.isNotEmpty()) recentPastVisibleItems =
                        firstVisibleItemPositions[0]
                    // The gate is cleared before onLoad so further scroll events during the
                    // request do nothing; e.g. 10 visible + 70 first = 80 of 80 rows triggers
                    // exactly one request.
                    if (recentPhotoLoading) {
                        if (recentVisibleItemCount + recentPastVisibleItems >= recentTotalItemCount) {
                            recentPhotoLoading = false
                            onLoad()
                        }
                    }
                }
            }
        })

        //Set scroll listeners of recycler view for search results
        binding.recyclerViewSearch.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(binding.recyclerView, dx, dy)

                // Same scheme as the recent grid, but it acts only while the search grid is shown.
                if (isSearchVisible && searchPhotoList!!.size > 1) {
                    searchVisibleItemCount = searchLayoutManagerRecent.childCount
                    searchTotalItemCount = searchLayoutManagerRecent.itemCount
                    val firstVisibleItemPositions =
                        searchLayoutManagerRecent.findFirstVisibleItemPositions(null)
                    if (firstVisibleItemPositions != null && firstVisibleItemPositions.isNotEmpty()) searchPastVisibleItems =
                        firstVisibleItemPositions[0]
                    if (searchPhotoLoading &&
                        searchVisibleItemCount + searchPastVisibleItems >= searchTotalItemCount
                    ) {
                        // The gate is cleared even when no request follows, so paging stays off
                        // until a new search resets it.
                        searchPhotoLoading = false

                        // Stops past the last page, e.g. with totalSearchPages 2 and next page 3
                        // no request is made.
                        if (totalSearchPages >= searchPhotoListPage)
                            onSearch(searchQuery)
                    }
                }
            }
        })

        //Set Adapter on recycler view
        binding.recyclerView.adapter = recentPhotoAdapter
        // Adapters are attached after the scroll listeners are in place.
        binding.recyclerViewSearch.adapter = searchPhotoAdapter
    }

    /**
     * Hides the overlay and sizes its card to a share of the screen width: 85% on tablets, 65% on
     * phones, e.g. a 1080 px wide phone gives 702 px.
     */
    private fun initLoading() {
        bindingDownload.loading.visibility = View.GONE

        val layoutParams = bindingDownload.loadingChild.layoutParams

        if (isTablet(this@UnsplashActivity)) {
            layoutParams.width = (getScreenSize(this@UnsplashActivity)[0] * 0.85f).toInt()
        } else {
            layoutParams.width = (getScreenSize(this@UnsplashActivity)[0] * 0.65f).toInt()
        }

        bindingDownload.cancelDownload.visibility = View.GONE
        bindingDownload.cancelDownloadLine.visibility = View.GONE
        bindingDownload.textViewLoading.text = getString(R.string.txt_downloading)

        // The button only cancels the download; it does not hide the overlay itself.
        bindingDownload.cancelDownload.setOnClickListener {
            stopDownload()
        }
    }

    /**
     * Runs on the UI thread, so it can be called from any thread. The one call in this class uses
     * the defaults: a determinate bar, the downloading text and a visible cancel button.
     */
    private fun showDownloadDialog(
        isIndeterminate: Boolean = false,
        message: String = getString(R.string.txt_downloading),
        doShowProgressBtn: Boolean = true
    ) {
        runOnUiThread {
            bindingDownload.progressBar.visibility = View.GONE

            bindingDownload.progressBar.isIndeterminate = isIndeterminate
            bindingDownload.progressBar.visibility = View.VISIBLE
            if (!isIndeterminate)
                // A determinate bar starts at 1 and is then moved by updateDownloadProgress.
                bindingDownload.progressBar.progress = 1
            bindingDownload.textViewLoading.text = message
            bindingDownload.loading.visibility = View.VISIBLE
            // The cancel button and its divider line are shown or hidden together.
            bindingDownload.cancelDownloadLine.visibility =
                if (doShowProgressBtn) View.VISIBLE else View.GONE
            bindingDownload.cancelDownload.visibility =
                if (doShowProgressBtn) View.VISIBLE else View.GONE
        }
    }

    /**
     * Called from the retry footer. Refuses with an error dialog when offline; otherwise clears
     * the gate so scrolling cannot start a second request while this one runs.
     */
    override fun onUnsplashRecentRetry() {
        if (!isNetworkAvailable(this@UnsplashActivity)) {
            showErrorDialog(this@UnsplashActivity, Exception(getString(R.string.warn_no_internet)))
            return
        }
        recentPhotoLoading = false
        if (!isSearchVisible) {
            // When the footer is the only row, the first page failed; it is turned back into a
            // loading footer at once. With more rows, onFetchingData changes the footer instead.
            if (recentPhotoList!!.size == 1) {
                val recentQueryResponse = RecentQueryResponse()
                recentQueryResponse.itemType = UnsplashRecentPhotoAdapter.FOOTER
                recentQueryResponse.isRetry = false
                recentPhotoList!![0] = recentQueryResponse
                recentPhotoAdapter!!.notifyItemChanged(0)
            }
        }
        onLoad()
    }

    override fun onUnsplashRecentItemClicked(link: String?) {
        downloadImageFromUnsplash(link)
    }

    override fun onUnSplashSearchItemClicked(link: String?) {
        downloadImageFromUnsplash(link)

    }

    /**
     * Both grids send clicks here. The link must not be null, as the !! throws otherwise. The
     * overlay is shown first and stays up while the download URL is resolved and the file
     * downloads.
     */
    private fun downloadImageFromUnsplash(link: String?) {
        if (!isNetworkAvailable(this@UnsplashActivity)) {
            showErrorDialog(this@UnsplashActivity, Exception(getString(R.string.warn_no_internet)))
            return
        }
        showDownloadDialog()

        networkCallManager?.getDownloadVolleyPath(
            applicationContext, link!!,
            object : DownloadListener() {
                override fun getDownloadUrl(bean: DownloadBean) {
                    // A reply without a URL hides the overlay and shows a toast; nothing is
                    // downloaded.
                    if (bean.url != null) {
                        startFileDownloadServiceNew(bean.url!!)
                    } else {
                        hideDownloadDialog()
                        ToastUtils.show(
                            this@UnsplashActivity,
                            getString(R.string.error_download_unsplash)
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    hideDownloadDialog()
                    ToastUtils.show(
                        this@UnsplashActivity,
                        "There is problem to get image! Please check your internet connection."
                    )
                }

                // Nothing to do here, since the overlay is already on screen.
                override fun onFetchingData() {

                }
            })
    }

    /**
     * Fetches the next recent page. The callbacks below keep at most one footer row at the end of
     * the list, in a loading or retry state, and reopen the gate after each reply.
     */
    private fun onLoad() {
        if (!isNetworkAvailable(this@UnsplashActivity)) {
            recentPhotoLoading = true
            return
        }
        val baseUrl = getString(R.string.unsplash_base_api)
        val clientId = getString(R.string.unsplash_access_key)
        networkCallManager!!.getRecentPhotos(
            baseUrl,
            clientId,
            recentPhotoListPage,
            80,
            object : UnsplashRecentPhotoInterface() {
                override fun getRecentPhotoList(recentQueryResponseList: List<RecentQueryResponse>?) {

                    // A last row whose view type is 1 is taken as the footer and removed before
                    // new rows are added.
                    if (recentPhotoList!!.size > 0 && recentPhotoAdapter!!.getItemViewType(
                            recentPhotoList!!.size - 1
                        ) == 1
                    ) {
                        val index = recentPhotoList!!.size - 1
                        recentPhotoList!!.removeAt(index)
                        // The reply comes on the main thread outside any layout, so each change is
                        // announced at once, before a layout can see it unannounced.
                        recentPhotoAdapter!!.notifyItemRemoved(index)
                    }
                    // Example: 81 rows with a footer at 80 become 80 rows, 80 new rows are
                    // appended as range 80 to 159, and the page number moves on by one.
                    if (recentQueryResponseList != null) {
                        //add data
                        val oldCount = recentPhotoList!!.size
                        recentPhotoList!!.addAll(recentQueryResponseList)
                        recentPhotoAdapter!!.notifyItemRangeInserted(
                            oldCount,
                            recentPhotoList!!.size - oldCount
                        )
                        //increase the page number
                        recentPhotoListPage++
                    } else {
                        // A null reply (no data, or an error passed on from onError) turns the end
                        // of the list into a retry footer.
                        if (recentPhotoList!!.size > 0) {
                            var isRetryPresent = false
                            recentFooterPosition = 0

                            for (recentQueryResponse in recentPhotoList!!) {
                                if (recentQueryResponse.itemType == UnsplashRecentPhotoAdapter.FOOTER)
                                    isRetryPresent = true

                                recentFooterPosition++
                            }
                            // No footer yet, so a retry footer is appended; its insert notice is
                            // posted to the RecyclerView's queue.
                            if (!isRetryPresent) {
                                val recentQueryResponses = RecentQueryResponse()
                                recentQueryResponses.itemType = UnsplashRecentPhotoAdapter.FOOTER
                                recentQueryResponses.isRetry = true
                                recentPhotoList!!.add(recentQueryResponses)
                                binding.recyclerView.post(Runnable {
                                    recentPhotoAdapter!!.notifyItemInserted(recentPhotoList!!.size - 1)
                                })
                            } else {
                                val recentQueryResponses = RecentQueryResponse()
                                recentQueryResponses.itemType = UnsplashRecentPhotoAdapter.FOOTER
                                recentQueryResponses.isRetry = true
                                recentPhotoList!![recentFooterPosition] =
                                    recentQueryResponses
                                binding.recyclerView.post { recentPhotoAdapter!!.notifyItemChanged(recentFooterPosition) }
                            }
                        } else {
                            // An empty list means the first page failed; the lone retry footer
                            // added here is the single-row state that onUnsplashRecentRetry and
                            // onError check for.
                            val recentQueryResponses = RecentQueryResponse()
                            recentQueryResponses.itemType = UnsplashRecentPhotoAdapter.FOOTER
                            recentQueryResponses.isRetry = true
                            recentPhotoList!!.add(recentQueryResponses)
                            binding.recyclerView.post {
                                recentPhotoAdapter!!.notifyItemInserted(
                                    recentPhotoList!!.size - 1
                                )
                            }
                        }
                    }
                    // Reopened after every reply, with or without data, so the next scroll to the
                    // end may ask again.
                    recentPhotoLoading = true
                }

                override fun onError(e: Throwable) {
                    // Any error is handled like a failed page: the footer becomes a retry row and
                    // the gate reopens. Errors are also logged.
                    getRecentPhotoList(null)
                    // With only a footer row, a host lookup failure marks that footer as retry
                    // again and posts the change.
                    if (e is UnknownHostException) {
                        if (recentPhotoList!!.size == 1) {
                            if (recentPhotoList!![0].itemType == UnsplashRecentPhotoAdapter.FOOTER) {
                                val recentQueryResponse = RecentQueryResponse()
                                recentQueryResponse.itemType = UnsplashRecentPhotoAdapter.FOOTER
                                recentQueryResponse.isRetry = true
                                recentPhotoList!![0] = recentQueryResponse
                                binding.recyclerView.post { recentPhotoAdapter!!.notifyItemChanged(0) }
                            }
                        }
                    }
                    e.printStackTrace()
                }

                // Acts only while the gate is closed, i.e. during a load started by scrolling,
                // retry or onCreate. The scan stops at the first footer, so recentFooterPosition
                // is its index; e.g. 80 rows with no footer get a loading footer appended at 80.
                override fun onFetchingData() {
                    if (!recentPhotoLoading) {
                        var isRetryPresent = false
                        recentFooterPosition = 0
                        for (recentQueryResponse in recentPhotoList!!) {
                            if (recentQueryResponse.itemType == UnsplashRecentPhotoAdapter.FOOTER) {
                                isRetryPresent = true
                                break
                            }

                            recentFooterPosition++
                        }
                        if (isRetryPresent) {
                            val recentQueryResponse = RecentQueryResponse()
                            recentQueryResponse.itemType = UnsplashRecentPhotoAdapter.FOOTER
                            recentQueryResponse.isRetry = false
                            recentPhotoList!![recentFooterPosition] = recentQueryResponse
                            binding.recyclerView.post { recentPhotoAdapter!!.notifyItemChanged(recentFooterPosition) }
                        } else {
                            val recentQueryResponse = RecentQueryResponse()
                            recentQueryResponse.itemType = UnsplashRecentPhotoAdapter.FOOTER
                            recentQueryResponse.isRetry = false
                            recentPhotoList!!.add(recentQueryResponse)
                            recentPhotoAdapter!!.notifyItemInserted(
                                recentPhotoList!!.size - 1
                            )
                        }
                    }
                }
            })
    }

    //======================= Search options for user ==================================================
    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The SearchView is kept in a field so back handling and the close listener can collapse
        // it.
        menuInflater.inflate(R.menu.unsplash_search_menu, menu)
        searchView = menu.findItem(R.id.action_search).actionView as SearchView
        searchView?.setIconifiedByDefault(true)
        searchView?.setQueryHint(getString(R.string.txt_search))
        searchView?.inputType = InputType.TYPE_CLASS_TEXT
        searchView?.setPadding(0, 0, 0, 0)

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Leading and trailing characters up to a space are trimmed, e.g. "  cats "
                // becomes "cats"; empty text gives "".
                searchQuery = if (!TextUtils.isEmpty(newText)) newText.trim({ it <= ' ' }) else ""
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                // Switching to search first clears old results and sets both page counters to 1,
                // so the check below passes for a new query.
                setRecyclerViewRecent(true)
                if (totalSearchPages >= searchPhotoListPage)
                    onSearch(query)
                // Returning false leaves the SearchView's own submit handling in place.
                return false
            }
        })

        // Opening the search field only sets the flag; the grids switch on submit.
        searchView?.setOnSearchClickListener { isSearchVisible = true }

        // Collapsing returns to the recent grid; returning true consumes the close event.
        searchView?.setOnCloseListener {
            searchView?.onActionViewCollapsed()
            setRecyclerViewRecent(false)
            true
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the home button is handled, and every item reports as handled.
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return true
    }

    override fun onStart() {
        super.onStart()
        // AdsHelper's billing state is told each time the activity starts.
        AdsHelper.BillingState.onActivityStart(this@UnsplashActivity)
    }

    /**
     * Back works in layers: first it closes the download overlay and cancels the download, then it
     * leaves search, and only then finishes the activity.
     */
    override fun onBackPressed() {

        if (bindingDownload.loading.visibility == View.VISIBLE) {
            hideDownloadDialog()
            return
        }

        if (isSearchVisible) {
            searchView?.onActionViewCollapsed()
            setRecyclerViewRecent(false)
        } else
            super.onBackPressed()
    }

    /**
     * The parameter shadows the field and is copied into it first, as the search scroll listener
     * reads the field.
     */
    fun setRecyclerViewRecent(isSearchVisible: Boolean) {
        this.isSearchVisible = isSearchVisible
        if (isSearchVisible) {
            binding.recyclerView.visibility = View.GONE
            binding.recyclerViewSearch.visibility = View.VISIBLE
            // Entering search with old results clears them and resets paging; e.g. 40 old rows
            // with next page 3 become 0 rows with page 1 and total 1.
            if (searchPhotoList!!.size > 0) {
                searchPhotoAdapter!!.clearData()
                searchPhotoListPage = 1
                totalSearchPages = 1
                searchPhotoLoading = false
                searchPhotoAdapter?.notifyDataSetChanged()
            }

        } else {
            // Leaving search keeps the old results in place; they are cleared the next time search
            // is entered.
            binding.recyclerView.visibility = View.VISIBLE
            binding.recyclerViewSearch.visibility = View.GONE
        }
    }

    /**
     * Requests page searchPhotoListPage for the query. Offline, it only reopens the gate so a
     * later scroll can try again.
     */
    private fun onSearch(query: String) {

        if (!isNetworkAvailable(this@UnsplashActivity)) {
            searchPhotoLoading = true
            return
        }


        networkCallManager!!.getSearchPhotos(
            getString(R.string.unsplash_base_api), getString(
                R.string.unsplash_access_key
            ), query, searchPhotoListPage, 80,
            object : UnsplashSearchPhotoInterface() {
                override fun getRecentPhotoList(searchQueryBean: SearchQueryBean?) {
                    // Any reply first removes the loading footer that onFetchingData posted.
                    searchPhotoAdapter!!.removeFooter()

                    if (searchQueryBean != null) {
                        totalSearchPages = searchQueryBean.total_pages
                        // Zero pages shows a no result row instead of photos.
                        if (totalSearchPages == 0)
                            searchPhotoAdapter!!.setNoResultFound("No data found for : $query")
                        else {
                            val searchQueryResponses = searchQueryBean.searchList

                            // A page with rows is appended and moves paging on; a null reply or an
                            // empty page leaves the gate closed.
                            if (searchQueryResponses != null && searchQueryResponses.isNotEmpty()) {
                                searchPhotoAdapter!!.addListToAdapter(searchQueryResponses)
                                searchPhotoListPage++
                                searchPhotoLoading = true
                            }
                        }
                    }

                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    searchPhotoAdapter!!.removeFooter()

                    // Only host lookup failures and timeouts get a message row; other errors just
                    // remove the footer.
                    if (e is UnknownHostException) {
                        searchPhotoAdapter!!.showErrorResultItem("No internet connection!")
                    } else if (e is SocketTimeoutException) {
                        searchPhotoAdapter!!.showErrorResultItem("Query time out, please try again!")
                    }
                }

                override fun onFetchingData() {
                    // The footer is added through a post, so it goes onto the RecyclerView's
                    // message queue.
                    binding.recyclerViewSearch.post {
                        searchPhotoAdapter!!.addFooter()
                    }
                }
            })
    }

    /**
     * Downloads the resolved URL into the app cache directory, then opens the crop screen on the
     * file. The network is checked again because time has passed since the click.
     */
    private fun startFileDownloadServiceNew(downloadUrl: String) {

        if (!isNetworkAvailable(this@UnsplashActivity)) {
            hideDownloadDialog()
            showErrorDialog(this@UnsplashActivity, Exception(getString(R.string.warn_no_internet)))
            return
        }

        // The builder's listener callbacks drive the overlay: progress updates move the bar, and
        // completion, failure and cancel each hide it.
        val downloader = FileDownloader.TemplateDownloaderBuilder(this@UnsplashActivity, downloadUrl)
            .setDownloadDir(StorageManager.getMyCacheDirectory(applicationContext)!!)
            .setListener(object : DownloadListener2 {
                override fun onStart() {
                    // downloadState is 1 while a download runs, -1 otherwise.
                    // stopDownload() cancels only when it is not -1.
                    downloadState = 1
                }

                override fun onProgressUpdate(progress: Int, current: Int, total: Int) {
                    updateDownloadProgress(progress)


                }

                // State is reset before hideDownloadDialog so its stopDownload does not cancel a
                // download that has already finished.
                override fun onCompleted(file: File?) {
                    downloadState = -1
                    hideDownloadDialog()

                    val imageUri = Uri.fromFile(file)
                    imageUri?.let {
                        // AdsHelper is told before the crop screen starts; the crop uses a circle
                        // crop and the name prefix "Unsplash_".
                        AdsHelper.BillingState.beforeStartActivity(this@UnsplashActivity)
                        startUcropActivity.launch(
                            getCropIntent(
                                this@UnsplashActivity,
                                it,
                                doCircleCrop = true,
                                namePrefix = "Unsplash_"
                            )
                        )
                    }
                }

                // downloadState is left as it is here, so hideDownloadDialog's stopDownload may
                // still call cancel on this downloader.
                override fun onFailure(errorMessage: String) {
                    hideDownloadDialog()
                    ToastUtils.show(
                        this@UnsplashActivity,
                        getString(R.string.error_download_unsplash)
                    )
                }

                override fun onCancel() {
                    hideDownloadDialog()
                }
            })
            .build()

        // Stored before start so stopDownload can reach it as soon as the download begins.
        this.downloader = downloader

        // Start download
        downloader?.start()
    }


    /**
     * The state is reset before cancel, so if cancel reports back through onCancel, the nested
     * stopDownload finds -1 and does nothing.
     */
    private fun stopDownload() {
        if (downloadState != -1) {
            downloadState = -1
            downloader?.cancel()
        }
    }

    /**
     * Every path that hides the overlay also cancels any running download.
     */
    private fun hideDownloadDialog() {
        bindingDownload.loading.visibility = View.GONE
        stopDownload()
    }

    /**
     * Posts to the UI thread, as the downloader may report progress from another thread; values
     * are ignored while the bar is indeterminate.
     */
    private fun updateDownloadProgress(progress: Int) {
        runOnUiThread {
            if (!bindingDownload.progressBar.isIndeterminate) {
                bindingDownload.progressBar.progress = progress
            }
        }
    }

    /**
     * UCrop.getOutput reads the cropped image's Uri from the result; with no intent or no Uri
     * nothing happens and the screen stays open.
     */
    private fun handleCropResult(result: Intent?) {
        if (result != null) {
            val resultUri = UCrop.getOutput(result)
            if (resultUri != null) {
                submitResult(resultUri)
            }
        }
    }

    /**
     * Returns the cropped image's Uri to the caller under the key "com.yalantis.ucrop.OutputUri"
     * with RESULT_OK, then closes this screen.
     */
    private fun submitResult(resultUri: Uri?) {
        val loadedImageIntent = Intent().apply {
            putExtra("com.yalantis.ucrop.OutputUri", resultUri)
        }

        setResult(Activity.RESULT_OK, loadedImageIntent)
        finish()
    }
    //=================================================================================================
}
