/*
 * Runs a three-tab font manager: a reorderable list of installed fonts from the database, a font
 * store read from a JSON list, and a page for adding font files from storage. A store download and
 * a picked file follow the same install path: a zip is extracted, FontFileTask reports through
 * ExtractCallback, and AddFontsTask inserts one Fonts row and puts it at the top of the list.
 * Deleting, hiding, dragging or installing a font sets isChanged. When isChanged is set, leaving
 * the screen or picking a font first runs SaveFontOrderTask, which writes every font's position
 * and visibility before finishing with a result. storeFontName and downloadStatus carry state
 * between the download callbacks and AddFontsTask.
 */
package com.tordevik.postro.fonts

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.fonts.adapter.FontCategoryAdapter
import app.fonts.adapter.FontManagerAdapter
import adapters.FontStoreItemAdapter
import com.tordevik.postro.room.FontItems
import com.tordevik.postro.room.FontStoreCategoryData
import com.tordevik.postro.room.FontStoreCategoryItemData
import com.tordevik.postro.room.Fonts
import com.tordevik.postro.room.JsonFontStoreCategory
import com.tordevik.postro.room.TemplateDatabase
import com.google.gson.Gson
import com.paulomidia.R
import com.lanrator.lib.constant.app.StorageManager
import com.lanrator.lib.constant.app.Typefaces
import app.binding.DownloadLoadingBinding
import app.binding.FontManagerBinding
import downloader.FileDownloader
import com.yalantis.ucrop.util.FileUtils
import files.FontFileTask
import app.ads.AdsHelper
import app.helper.AssetReader
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
import com.nostra13.universalimageloader.core.DisplayImageOptions
import app.download.listener.DownloadListener2
import app.preferences.Preferences
import reactive.DisposableBag
import touch.DragListener
import app.layer.list.ItemMoveCallback
import app.util.CoroutineTask
import app.util.FontMimeTypes
import app.util.getGridColumnCount
import app.util.getScreenSize
import app.util.isNetworkAvailable
import app.util.isTablet
import app.util.showErrorDialog
import app.util.showToast
import zip.ExtractListener
import zip.ZipExtractCallback
import zip.extractZip
import java.io.File
import java.util.ArrayList
import java.util.Locale

/**
 * Acts as the listener for all three adapters, so font clicks, deletions, visibility toggles,
 * category taps and store item taps all come back into this activity.
 */
class FontManageActivity : AppCompatActivity(), FontManagerAdapter.FontManageListener, FontCategoryAdapter.OnCategoryClickListener, FontStoreItemAdapter.FontStoreItemListener {

	private lateinit var binding: FontManagerBinding
	private lateinit var bindingLoading: DownloadLoadingBinding
	private lateinit var templateDatabase: TemplateDatabase
	private lateinit var mLayerItemTouchHelper: ItemTouchHelper
	private lateinit var fontManageAdapter: FontManagerAdapter
	private lateinit var fontStoreAdapter: FontCategoryAdapter
	private lateinit var fontStoreItemAdapter: FontStoreItemAdapter
	private lateinit var installedFonts: MutableList<String>
	private lateinit var fontDirectory: String
	private var storageDirectory: File? = null
	private var fontsLoaded = false
	/**
	 * Set to true only when the category adapter holds at least one category, so selecting the
	 * store tab again retries the load until a non-empty list has been shown.
	 */
	private var fontStoreLoaded = false
	/**
	 * Decides whether leaving the screen must first save the order through SaveFontOrderTask;
	 * nothing in the code resets it.
	 */
	private var isChanged = false
	private val disposables = DisposableBag()
	/**
	 * Holds the current download so stopDownload can cancel it; it is replaced on each new store
	 * download.
	 */
	private var downloadTask: FileDownloader? = null
	/**
	 * Holds the result of AdsHelper.BillingState.isPremium(), read in onCreate and refreshed in
	 * onResume; it lets paid store fonts be downloaded.
	 */
	private var hasStoragePermission = false
	private lateinit var viewPool: RecyclerView.RecycledViewPool

	/**
	 * Registered as a property initializer, so the registration happens during construction,
	 * before the activity starts, as activity result registration requires.
	 */
	private val filePickerLauncher: ActivityResultLauncher<Intent> =
		registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
			onFilePicked(result)
		}

	/**
	 * Extracts the zip, then scans the extracted folder with FontFileTask; both a scan result and
	 * an extraction error end up in ExtractCallback, which either runs AddFontsTask or hides the
	 * overlay and shows a toast.
	 */
	private fun installFontArchive(font: File) {
		extractZip(font, object : ZipExtractCallback {
			override fun onSuccess(folderPath: String, fileName: String) {
				FontFileTask(applicationContext, ExtractCallback()).execute(folderPath)
			}

			override fun onError(throwable: Throwable, retry: Boolean) {
				// ExtractListener.onError takes an Exception, so the Throwable is wrapped before
				// it is passed on.
				ExtractCallback().onError(Exception(throwable))
			}
		})
	}

	/**
	 * Set in initDatabaseAndOptions and passed to both store adapters in onCreate, so it must be
	 * built before they are created.
	 */
	private lateinit var optionsSquarePreview: DisplayImageOptions

	private fun reloadStoreFonts() {
		loadStoreFonts(true)
	}

	private fun showStoreCategory(it: FontStoreCategoryData) {
		populateStoreCategory(it)
	}

	/**
	 * Must run before the adapters are built in onCreate; the !! throws if getDatabase returns
	 * null.
	 */
	private fun initDatabaseAndOptions() {
		setSupportActionBar(binding.toolbar)
		templateDatabase = TemplateDatabase.getDatabase(applicationContext)!!
		// Store previews fade in over 160 ms, are cached in memory and on disk, and show the same
		// placeholder while loading, on an empty URI and on failure.
		optionsSquarePreview = DisplayImageOptions.Builder()
			.displayer(FadeInBitmapDisplayer(160))
			.cacheInMemory(true)
			.showImageOnLoading(R.drawable.loading_tranparent)
			.showImageForEmptyUri(R.drawable.loading_tranparent)
			.showImageOnFail(R.drawable.loading_tranparent)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.build()
	}

	/**
	 * Maps the bottom menu ids to tab indices 0, 1 and 2; any other id is ignored.
	 */
	private fun onMenuItemSelected(itemId: Int) {
		when (itemId) {
			R.id.menu_installed_fonts -> selectTab(0)
			R.id.menu_store_fonts -> selectTab(1)
			R.id.menu_custom_fonts -> selectTab(2)
		}
	}

	/**
	 * Tab 0 loads fonts from the database only while the list adapter is empty, tab 1 loads the
	 * store only until fontStoreLoaded is set, and tab 2 only refreshes its texts.
	 */
	private fun selectTab(index: Int): Boolean {
		when (index) {
			0 -> {
				if (fontManageAdapter.itemCount == 0) {
					showDownloadDialog(true, getString(R.string.txt_loading), false)
					LoadFontsTask().execute()
				}
				showContentView(binding.recyclerView.id)
			}
			1 -> {
				// onCategorySelected swaps this recycler to the item adapter, so the category
				// adapter has to be put back when the store tab is shown again.
				if (binding.recyclerViewFontStore.adapter !is FontCategoryAdapter) {
					binding.recyclerViewFontStore.adapter = fontStoreAdapter
				}
				if (!fontStoreLoaded) {
					reloadStoreFonts()
				}
				showContentView(binding.recyclerViewFontStore.id)
			}
			2 -> {
				showContentView(binding.layoutLocalFont.id)
				updateStoragePermissionButton()
			}
		}
		return true
	}

	/**
	 * Returns true so the bottom navigation marks the tapped item as selected.
	 */
	private fun onMenuTabSelected(itemId: Int): Boolean {
		onMenuItemSelected(itemId)
		return true
	}

	private fun openFilePicker() {
		val filePickerIntent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
			addCategory(Intent.CATEGORY_OPENABLE)
			addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
			type = "*/*"
			putExtra(Intent.EXTRA_MIME_TYPES, FontMimeTypes.getFontMimeTypes())
		}
		filePickerLauncher.launch(filePickerIntent)
	}

	/**
	 * Always returns RESULT_OK: "is_changed" is added only when it is true, and the three font
	 * extras only when a font was chosen.
	 */
	private fun finishWithResult(isFontSelected: Boolean = false, fontName: String? = null, fontPath: String? = null, isCustom: Boolean = false) {
		val intent = Intent().apply {
			if (isChanged) {
				putExtra("is_changed", isChanged)
			}
			if (isFontSelected) {
				putExtra("param_font_name", fontName)
				putExtra("param_font_path", fontPath)
				putExtra("param_font_custom", isCustom)
			}
		}
		setResult(Activity.RESULT_OK, intent)
		finish()
	}

	private fun setLoadingText(text: String) {
		bindingLoading.textViewLoading.text = text
	}

	/**
	 * Gives each item its list position and parent id; paid items are unlocked only for premium
	 * users. Example: three items, the second paid, for a user who is not premium: orderBy becomes
	 * 0, 1 and 2, and the second keeps isPaid 1.
	 */
	private fun populateStoreCategory(storeCategory: FontStoreCategoryData) {
		if (!isNetworkAvailable(this)) {
			hideDownloadDialog()
			this.showErrorDialog(Exception(getString(R.string.warn_no_internet)))
			return
		}
		showDownloadDialog(true, getString(R.string.txt_getting_server_fonts), false)
		// Throws if the category has no data list.
		val items = storeCategory.data!!
		var order = 0
		val showAll = AdsHelper.BillingState.isPremium()
		for (item in items) {
			item.orderBy = order++
			item.parentId = storeCategory.id ?: 0
			// Paid items are unlocked for premium users only
			if (item.isPaid == 1) {
				item.isPaid = if (showAll) 0 else 1
			}
		}
		fontStoreItemAdapter.setItems(items)
		hideDownloadDialog()
	}

	/**
	 * Returns without showing anything when there is no network, so fontStoreLoaded stays false
	 * and the next selection of the store tab tries again. The adapter is updated only when
	 * showDialog is true.
	 */
	private fun loadStoreFonts(showDialog: Boolean) {
		if (!isNetworkAvailable(this)) {
			return
		}
		if (showDialog) {
			showDownloadDialog(true, getString(R.string.txt_getting_server_fonts), false)
		}
		val preferences = Preferences.getInstance()
		var str = preferences.getString("fonts", "")
		val reader = AssetReader
		// Fall back to the bundled font list when no valid list is stored
		if (!reader.isValid(str)) {
			// Uses the list from the raw resource whenever AssetReader rejects the stored "fonts"
			// preference, including when it is missing.
			str = reader.readRaw(this, R.raw.fonts)
		}
		val fontStoreCategory = Gson().fromJson(str, JsonFontStoreCategory::class.java)
		if (showDialog) {
			fontStoreAdapter.updateCategories(fontStoreCategory.data!!)
			fontStoreLoaded = fontStoreAdapter.itemCount > 0
		}
		// Numbers the categories 0, 1, 2 and so on in list order.
		var order = 0
		for (item in fontStoreCategory.data!!) {
			item.orderBy = order++
		}
		if (showDialog) {
			hideDownloadDialog()
		}
	}

	/**
	 * An interstitial is requested only when the target view is currently INVISIBLE, that is, when
	 * the tab actually changes; then exactly one of the three views is made visible.
	 */
	private fun showContentView(id: Int) {
		if (id == binding.recyclerView.id && binding.recyclerView.visibility == View.INVISIBLE) {
			AdsHelper.BillingState.showInterstitial(this)
		} else if (id == binding.recyclerViewFontStore.id && binding.recyclerViewFontStore.visibility == View.INVISIBLE) {
			AdsHelper.BillingState.showInterstitial(this)
		} else if (id == binding.layoutLocalFont.id && binding.layoutLocalFont.visibility == View.INVISIBLE) {
			AdsHelper.BillingState.showInterstitial(this)
		}
		// Every view whose id does not match becomes INVISIBLE rather than GONE, which keeps the
		// INVISIBLE checks above working.
		binding.recyclerView.visibility = if (id == binding.recyclerView.id) View.VISIBLE else View.INVISIBLE
		binding.recyclerViewFontStore.visibility = if (id == binding.recyclerViewFontStore.id) View.VISIBLE else View.INVISIBLE
		binding.layoutLocalFont.visibility = if (id == binding.layoutLocalFont.id) View.VISIBLE else View.INVISIBLE
	}

	private fun updateStoragePermissionButton() {
		// Above API 28 the texts always offer the picker; on 28 and lower they depend on
		// READ_EXTERNAL_STORAGE. The button opens the picker in both cases.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
			binding.textViewLoadingTitle.text = getString(R.string.add_your_own_fonts)
			binding.textViewLoadingDescription.text = getString(R.string.add_your_own_fonts_desc)
			binding.buttonPermission.text = getString(R.string.pick_from_storage)
		} else {
			if (AdsHelper.BillingState.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
				binding.textViewLoadingTitle.text = getString(R.string.add_your_own_fonts)
				binding.textViewLoadingDescription.text = getString(R.string.add_your_own_fonts_desc)
				binding.buttonPermission.text = getString(R.string.pick_from_storage)
			} else {
				binding.textViewLoadingTitle.text = getString(R.string.allow_permission)
				binding.textViewLoadingDescription.text = getString(R.string.rationale_storage)
				binding.buttonPermission.text = getString(R.string.allow_permission)
			}
		}
	}

	/**
	 * A menuId of -1 hides the bottom menu, as in a store category's item list. Any other id is
	 * selected, which reaches selectTab through the menu listeners set in onCreate.
	 */
	private fun setToolbarTitle(toolbarTitle: String, toolbarSubTitle: String, menuId: Int) {
		if (menuId != -1) {
			binding.bottomFontMenu.selectedItemId = menuId
		}
		binding.toolbar.title = toolbarTitle
		binding.toolbar.subtitle = toolbarSubTitle
		binding.bottomFontMenu.visibility = if (menuId == -1) View.GONE else View.VISIBLE
	}

	/**
	 * Hiding the overlay also cancels any running download.
	 */
	private fun hideDownloadDialog() {
		bindingLoading.loading.visibility = View.GONE
		stopDownload()
	}

	/**
	 * The loading card is 85% of the screen width on tablets and 65% elsewhere; for example, a
	 * 1000 px wide phone gets a 650 px card.
	 */
	private fun initLoading() {
		bindingLoading.loading.visibility = View.GONE
		val layoutParams = bindingLoading.loadingChild.layoutParams
		layoutParams.width = if (this.isTablet()) {
			val x = this.getScreenSize()[0] * 0.85f
			x.toInt()
		} else {
			val x = this.getScreenSize()[0] * 0.65f
			x.toInt()
		}
		bindingLoading.cancelDownload.visibility = View.GONE
		bindingLoading.cancelDownloadLine.visibility = View.GONE
		bindingLoading.textViewLoading.text = getString(R.string.txt_loading_fonts)
		bindingLoading.cancelDownload.setOnClickListener {
			stopDownload()
		}
	}

	/**
	 * Runs on the UI thread so download callbacks can call it. Determinate mode starts the bar at
	 * 1, and the cancel button appears only when cancelVisible is true.
	 */
	private fun showDownloadDialog(indeterminate: Boolean = false, message: String = getString(R.string.txt_downloading), cancelVisible: Boolean = true) {
		runOnUiThread {
			bindingLoading.progressBar.visibility = View.GONE
			bindingLoading.progressBar.isIndeterminate = indeterminate
			bindingLoading.progressBar.visibility = View.VISIBLE
			if (!indeterminate) {
				bindingLoading.progressBar.progress = 1
			}
			bindingLoading.textViewLoading.text = message
			bindingLoading.loading.visibility = View.VISIBLE
			bindingLoading.cancelDownloadLine.visibility = if (cancelVisible) View.VISIBLE else View.GONE
			bindingLoading.cancelDownload.visibility = if (cancelVisible) View.VISIBLE else View.GONE
		}
	}

	/**
	 * Progress is ignored while the bar is indeterminate.
	 */
	private fun updateDownloadProgress(progress: Int) {
		runOnUiThread {
			if (!bindingLoading.progressBar.isIndeterminate) {
				bindingLoading.progressBar.progress = progress
			}
		}
	}

	// -1 while no download is running, 1 once a download has started
	private var downloadStatus = -1
	// The store font being installed, kept as the new row's package name
	private var storeFontName: String? = null

	/**
	 * The download goes into the font cache directory, and the !! throws if that directory is
	 * null. A finished file is extracted through installFontArchive.
	 */
	private fun startFileDownloadServiceNew(pathItem: String) {
		if (!isNetworkAvailable(this)) {
			hideDownloadDialog()
			this.showErrorDialog(Exception(getString(R.string.warn_no_internet)))
			return
		}
		downloadTask = FileDownloader
			.TemplateDownloaderBuilder(this, pathItem)
			.setDirectory(StorageManager.getFontCacheDirectory(applicationContext)!!)
			.setListener(object : DownloadListener2 {
				override fun onStart() {
					downloadStatus = 1
				}

				override fun onFailure(path: String) {
					hideDownloadDialog()
					this@FontManageActivity.showToast(getString(R.string.txt_font_download_error))
				}

				override fun onProgressUpdate(downloadProgress: Int, downloadedKb: Int, totalSizeInKb: Int) {
					updateDownloadProgress(downloadProgress)
				}

				override fun onCancel() {
					hideDownloadDialog()
				}

				override fun onCompleted(file: File?) {
					// Resetting the status first means the hideDownloadDialog calls made later
					// during extraction do not cancel the finished task.
					downloadStatus = -1
					setLoadingText(getString(R.string.txt_extracting))
					if (file != null) {
						installFontArchive(file)
					}
				}
			}).build()
		downloadTask?.start()
	}

	/**
	 * The status is reset before cancel(), so if cancelling reports back through onCancel, the
	 * nested hideDownloadDialog call finds -1 and does not cancel again.
	 */
	private fun stopDownload() {
		if (downloadStatus != -1) {
			downloadStatus = -1
			downloadTask?.cancel()
		}
	}

	/**
	 * Clears the previous category's items before filling the list, and passes -1 so the bottom
	 * menu is hidden while a category is open.
	 */
	override fun onCategorySelected(selectedCategory: String, storeCategory: FontStoreCategoryData) {
		AdsHelper.BillingState.showInterstitial(this)
		binding.recyclerViewFontStore.adapter = fontStoreItemAdapter
		fontStoreItemAdapter.setItems(ArrayList())
		showDownloadDialog(true, getString(R.string.txt_getting_server_fonts), false)
		showStoreCategory(storeCategory)
		setToolbarTitle(selectedCategory, getString(R.string.txt_fonts_store), -1)
	}

	override fun onStoreFontClicked(selectedItem: String, premium: Int, downloadPath: String) {
		// A download is allowed when the premium flag is set or the item is free; otherwise only
		// an analytics event is logged.
		if (hasStoragePermission || premium == 0) {
			object : CoroutineTask<String?, Void, Int>() {
				override fun doInBackground(vararg params: String?): Int {
					val fontName = params[0]
					return if (fontName != null) {
						// The count is read off the main thread; a count above zero gives an
						// "already installed" toast instead of a download.
						val count = templateDatabase.getFontDao().isFontExist(fontName)
						count
					} else 0
				}

				override fun onPostExecute(result: Int?) {
					super.onPostExecute(result)
					if (result != null) {
						if (result > 0) {
							this@FontManageActivity.showToast(getString(R.string.already_installed, selectedItem))
						} else {
							showDownloadDialog()
							// Kept so AddFontsTask can store the store item's name as the new
							// row's packageName.
							storeFontName = selectedItem
							startFileDownloadServiceNew(downloadPath)
						}
					}
				}
			}.execute(selectedItem)
		} else {
			AdsHelper.BillingState.logEvent(this, "on_font_store_category_selected")
		}
	}

	/**
	 * Removes the database row, then deletes each listed file from fontDirectory by its fontName.
	 * This runs in the background, and a file that is already gone is skipped silently.
	 */
	override fun onFontDeleted(position: Int, id: Int, items: List<FontItems>?) {
		isChanged = true
		object : CoroutineTask<Void?, Void, Int>() {
			override fun doInBackground(vararg params: Void?): Int {
				templateDatabase.getFontDao().deleteById(id)
				items?.let {
					for (itemItem in it) {
						val fontFile = File(fontDirectory, itemItem.fontName)
						fontFile.delete()
					}
				}
				return -1
			}
		}.execute()
	}

	override fun onVisibilityChanged(position: Int, isEnable: Boolean, id: Int) {
		isChanged = true
		object : CoroutineTask<Void?, Void, Int>() {
			override fun doInBackground(vararg params: Void?): Int {
				// Visibility is stored as 1 or 0.
				templateDatabase.getFontDao().updateFontVisibility(id, if (isEnable) 1 else 0)
				return -1
			}
		}.execute()
	}

	override fun onBackPressed() {
		// Back steps out in order: it first closes the overlay and any download, then leaves a
		// category's item list, and only then leaves the screen.
		if (bindingLoading.loading.visibility == View.VISIBLE) {
			hideDownloadDialog()
		} else if (binding.recyclerViewFontStore.adapter is FontStoreItemAdapter) {
			// Leaving a category's font list returns to the store tab
			AdsHelper.BillingState.showInterstitial(this)
			setToolbarTitle(getString(R.string.font_manager), "", R.id.menu_store_fonts)
		} else {
			if (isChanged) {
				bindingLoading.textViewLoading.text = getString(R.string.txt_please_wait)
				showDownloadDialog(true, getString(R.string.txt_loading), false)
				// The save runs 400 ms after the loading overlay is shown, and SaveFontOrderTask
				// finishes the activity when it is done.
				Handler(Looper.getMainLooper()).postDelayed({
					SaveFontOrderTask().execute()
				}, 400)
			} else {
				finishWithResult()
			}
		}
	}

	/**
	 * The database and image options are set up before the adapters that use them. The loading
	 * views are bound from the same root view as the main layout.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		window.navigationBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
		super.onCreate(savedInstanceState)
		binding = FontManagerBinding.inflate(layoutInflater)
		bindingLoading = DownloadLoadingBinding.bind(binding.root)
		setContentView(binding.root)
		hasStoragePermission = AdsHelper.BillingState.isPremium()
		initDatabaseAndOptions()
		binding.toolbar.setTitleTextColor(Color.WHITE)
		binding.toolbar.setSubtitleTextColor(Color.WHITE)
		initLoading()
		viewPool = RecyclerView.RecycledViewPool()
		val typefaces = Typefaces()
		val fontManageList = ArrayList<Fonts>()
		val dragListener = DragCallback()
		fontManageAdapter = FontManagerAdapter(this, typefaces, fontManageList, viewPool, dragListener, this)
		val fontStoreCategory = ArrayList<FontStoreCategoryData>()
		fontStoreAdapter = FontCategoryAdapter(this, fontStoreCategory, optionsSquarePreview, this)
		val fontStoreItem = ArrayList<FontStoreCategoryItemData>()
		fontStoreItemAdapter = FontStoreItemAdapter(this, fontStoreItem, optionsSquarePreview, this)
		val itemTouchCallback = ItemMoveCallback(fontManageAdapter)
		mLayerItemTouchHelper = ItemTouchHelper(itemTouchCallback)
		mLayerItemTouchHelper.attachToRecyclerView(binding.recyclerView)
		val storageManager = StorageManager
		storageDirectory = storageManager.getExternalStorageDirectory()
		fontDirectory = storageManager.getFontDirectory(applicationContext)!!
		installedFonts = ArrayList<String>()
		binding.recyclerView.layoutManager = LinearLayoutManager(applicationContext)
		binding.recyclerView.adapter = fontManageAdapter
		binding.recyclerViewFontStore.layoutManager =
			StaggeredGridLayoutManager(this.getGridColumnCount(), StaggeredGridLayoutManager.VERTICAL)
		binding.recyclerViewFontStore.adapter = fontStoreAdapter
		binding.bottomFontMenu.setOnItemSelectedListener { item ->
			onMenuTabSelected(item.itemId)
		}
		binding.bottomFontMenu.setOnItemReselectedListener { item ->
			onMenuItemSelected(item.itemId)
		}
		// Posting the selection makes the menu listener run after onCreate, which opens tab 0 and
		// starts the first LoadFontsTask.
		Handler(Looper.getMainLooper()).post {
			binding.bottomFontMenu.selectedItemId = R.id.menu_installed_fonts
		}
		binding.buttonPermission.setOnClickListener {
			openFilePicker()
		}
	}

	override fun onDestroy() {
		stopDownload()
		disposables.dispose()
		super.onDestroy()
	}

	/**
	 * The toolbar home button acts like back; every item is reported as handled.
	 */
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == android.R.id.home) {
			onBackPressed()
		}
		return true
	}

	/**
	 * When the premium state has changed since it was last read, all three adapters are redrawn.
	 */
	override fun onResume() {
		super.onResume()
		val currentPremium = AdsHelper.BillingState.isPremium()
		if (hasStoragePermission != currentPremium) {
			hasStoragePermission = currentPremium
			fontManageAdapter.notifyDataSetChanged()
			fontStoreAdapter.notifyDataSetChanged()
			fontStoreItemAdapter.notifyDataSetChanged()
		}
	}

	override fun onStart() {
		super.onStart()
		AdsHelper.BillingState.showInterstitial(this)
	}

	/**
	 * A clicked font is returned straight away unless there are unsaved changes, in which case the
	 * order is saved first and the font is returned afterwards.
	 */
	override fun onFontClicked(fontName: String, fontPath: String, isCustom: Boolean) {
		if (isChanged) {
			bindingLoading.textViewLoading.text = getString(R.string.txt_please_wait)
			showDownloadDialog(true, getString(R.string.txt_loading), false)
			Handler(Looper.getMainLooper()).postDelayed({
				SaveFontOrderTask(true, fontName, fontPath, isCustom).execute()
			}, 400)
		} else {
			finishWithResult(true, fontName, fontPath, isCustom)
		}
	}

	/**
	 * Errors hide the overlay and show a toast; extracted font paths go on to AddFontsTask.
	 */
	private inner class ExtractCallback : ExtractListener {
		override fun onError(e: Exception) {
			e.printStackTrace()
			hideDownloadDialog()
			showToast(R.string.problem_to_extract_font)
		}

		override fun onFilesExtracted(fontList: ArrayList<String>) {
			AddFontsTask().execute(fontList)
		}
	}

	/**
	 * Both starting and dropping a drag mark the list as changed; starting a drag hands the holder
	 * to the ItemTouchHelper built in onCreate.
	 */
	private inner class DragCallback : DragListener {
		override fun onItemDropped(position: Int) {
			isChanged = true
		}

		override fun onStartDrag(fontHolder: RecyclerView.ViewHolder) {
			isChanged = true
			mLayerItemTouchHelper.startDrag(fontHolder)
		}
	}

	/**
	 * Reads every font row in the background, then replaces the adapter's list on the main thread
	 * and hides the overlay.
	 */
	inner class LoadFontsTask : CoroutineTask<Void?, Void, String>() {

		private val loadedFonts = ArrayList<Fonts>()

		override fun doInBackground(vararg params: Void?): String {
			loadedFonts.addAll(templateDatabase.getFontDao().getAll())
			return ""
		}

		override fun onPostExecute(result: String?) {
			super.onPostExecute(result)
			fontManageAdapter.replaceFonts(loadedFonts)
			bindingLoading.loading.visibility = View.GONE
			if (!fontsLoaded) {
				fontsLoaded = true
			}
		}
	}

	/**
	 * Writes each font's list position as its order. For example, a list of three fonts stores
	 * orders 0, 1 and 2, together with 1 or 0 for visible. The activity then finishes with the
	 * given selection.
	 */
	inner class SaveFontOrderTask(
		val isFontSelected: Boolean = false,
		val name: String? = null,
		val path: String? = null,
		val isCustom: Boolean = false,
	) : CoroutineTask<Void?, Void, String>() {

		// Stores the current list order and visibility of every font
		override fun doInBackground(vararg params: Void?): String {
			for ((index, item) in fontManageAdapter.getFonts().withIndex()) {
				templateDatabase.getFontDao()
					.updateItemByID(
						item.id,
						index,
						if (item.visible) 1 else 0
					)
			}
			return ""
		}

		override fun onPostExecute(result: String?) {
			super.onPostExecute(result)
			hideDownloadDialog()
			finishWithResult(isFontSelected, name, path, isCustom)
		}
	}

	/**
	 * Builds one Fonts row from a list of font file paths. Each entry is named by the part after
	 * the first underscore: "12_Roboto.ttf" becomes the sanitized "Roboto.ttf", while the full
	 * file name is kept alongside.
	 */
	inner class AddFontsTask : CoroutineTask<ArrayList<String>?, Void, String>() {

		private var addedFont: Fonts? = null

		override fun doInBackground(vararg strings: ArrayList<String>?): String {
			val text = strings[0]
			if (text != null) {
				// New fonts go to the top of the list
				val orderIndex = templateDatabase.getFontDao().getMinOrderIndex() - 1
				val templateModel = Fonts(true, orderIndex, true, false)
				val items1 = ArrayList<FontItems>()
				for (name in text) {
					val fontFile = File(name)
					val font = fontFile.name
					items1.add(FontItems(FileUtils.sanitize(if (font.contains("_")) font.split("_")[1] else font), font))
				}
				templateModel.items = items1
				// This is null for fonts picked from storage, because onFilePicked clears
				// storeFontName.
				templateModel.packageName = storeFontName
				// The Long row id returned by insert is narrowed to Int.
				templateModel.id = templateDatabase.getFontDao().insert(templateModel).toInt()
				// Added at index 0 in onPostExecute, matching the lowest order index given above;
				// views are then refreshed with notifyDataSetChanged.
				addedFont = templateModel
			}
			return ""
		}

		/**
		 * Even when nothing was added, the overlay is hidden, the list scrolls to the top and the
		 * installed tab is selected.
		 */
		override fun onPostExecute(result: String?) {
			super.onPostExecute(result)
			isChanged = true
			hideDownloadDialog()
			addedFont?.let {
				fontManageAdapter.addFont(0, it)
				fontManageAdapter.notifyDataSetChanged()
				showToast(getString(R.string.txt_install_fonts))
			}
			if (installedFonts.isNotEmpty()) {
				installedFonts.clear()
			}
			binding.recyclerView.post {
				binding.recyclerView.smoothScrollToPosition(0)
			}
			setToolbarTitle(this@FontManageActivity.getString(R.string.font_manager), "", R.id.menu_installed_fonts)
		}
	}

	/**
	 * Only RESULT_OK is handled. A zip goes through extraction, an .otf or .ttf file goes straight
	 * to AddFontsTask, and a name ending in ".exist" gives an "already installed" toast. A missing
	 * URI or file name gives the error toast once, at the end.
	 */
	private fun onFilePicked(result: ActivityResult) {
		if (result.resultCode == Activity.RESULT_OK) {
			storeFontName = null
			var success = false
			val data = result.data
			if (data != null) {
				val path = data.data
				if (path != null) {
					val filePath = FileUtils.getFileName(path, applicationContext)
					if (filePath != null) {
						success = true
						showDownloadDialog(true, getString(R.string.txt_loading), false)
						Log.d("_TAG_", "FontManageActivity: 244 : $filePath")
						if (filePath.lowercase(Locale.ROOT).endsWith(".zip")) {
							installFontArchive(File(filePath))
						} else if (
							filePath.lowercase(Locale.ROOT).endsWith(".otf") ||
							filePath.lowercase(Locale.ROOT).endsWith(".ttf")
						) {
							arrayListOf(filePath).let { list ->
								AddFontsTask().execute(list)
							}
						} else if (filePath.lowercase(Locale.ROOT).endsWith(".exist")) {
							hideDownloadDialog()
							showToast(getString(R.string.already_installed, FileUtils.sanitize(filePath.replace(".exist", ""))))
						} else {
							hideDownloadDialog()
							showToast(R.string.problem_to_extract_font)
						}
					}
				}
			}
			if (!success) {
				showToast(R.string.problem_to_extract_font)
			}
		}
	}
}
