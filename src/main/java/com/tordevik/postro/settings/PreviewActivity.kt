package com.tordevik.postro.settings

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.ads.AdsHelper
import app.binding.ActivityPreviewBinding
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.nostra13.universalimageloader.utils.DiskCacheUtils
import com.nostra13.universalimageloader.utils.MemoryCacheUtils
import app.util.ToastUtils
import app.util.shareImageFile
import com.tordevik.postro.home.TemplateActivity
import com.paulomidia.R
import com.zipoapps.permissions.MultiplePermissionsRequester
import java.io.File

/**
 * Shows a saved image and shares it to other apps.
 */
class PreviewActivity : AppCompatActivity() {

    /**
     * Stays null if the extra is absent; every share method then does nothing, because each body
     * sits inside imagePath?.let.
     */
    private var imagePath: String? = null
    /**
     * Codes 1 to 5 select shareToFacebook, shareToWhatsApp, shareToPinterest, shareToInstagram and
     * shareImage in the lambda passed to k; the initial 0 selects nothing.
     */
    private var pendingAction = 0
    /**
     * Set true after a targeted share launches or when the "happy_moment_action" broadcast
     * arrives; onResume sets it back to false.
     */
    private var externalAppLaunched = false

    /**
     * Built in loadImageArguments; being lateinit, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var displayImageOptions: DisplayImageOptions

    private lateinit var binding: ActivityPreviewBinding

    /**
     * The binding is inflated before setContentView and setupToolbar, which both read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window.navigationBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
        super.onCreate(savedInstanceState)
        binding = ActivityPreviewBinding.inflate(layoutInflater)
        AdsHelper.BillingState.initialize(this)
        setContentView(binding.root)
        // Must stay paired with unregisterReceiver in onDestroy, since unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        registerReceiver(happyMomentReceiver, IntentFilter("happy_moment_action"))

        setupToolbar()
        loadImageArguments()
        initViews()
    }

    // Retries the share action that was waiting for storage permission
    private val permissionsRequester = MultiplePermissionsRequester(
            this,
            arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
    ).k {
        // Each branch calls the same method a button tap calls, so the retry reads imagePath again
        // at that moment.
        when (pendingAction) {
            1 -> shareToFacebook()
            2 -> shareToWhatsApp()
            3 -> shareToPinterest()
            4 -> shareToInstagram()
            5 -> shareImage()
        }
    }.m { requester, result ->
        requester.g(
                R.string.allow_permission,
                R.string.rationale_storage,
                R.string.ok
        )
    }.l { requester, result, showGoSettings ->
        if (showGoSettings) {
            // Reached only when showGoSettings is true; otherwise this lambda does nothing.
            requester.f(
                    R.string.allow_permission,
                    R.string.rationale_storage,
                    R.string.go_to_settings, R.string.later)
        }
    }

    /**
     * Same shape as the other three targeted shares, differing only in the target string given to
     * shareImageFile, the app name in the toast and the pendingAction code.
     */
    private fun shareToInstagram() {
        imagePath?.let { path ->
            if (permissionsRequester.i()) {
                // A result of 0 is taken as the target app not being installed and only shows a
                // toast; any other value counts as a launch. All four targeted shares pass
                // requestCode 10016.
                val shared = File(path).shareImageFile(this, "instagram", requestCode = 10016)
                if (shared == 0) {
                    val toast = getString(R.string.app_not_installed, "Instagram")
                    ToastUtils.showToast(this, toast)
                } else {
                    // Set before showInterstitial, matching what happyMomentReceiver sets.
                    externalAppLaunched = true
                    AdsHelper.BillingState.showInterstitial()
                }
            } else {
                // Code 4 matches the shareToInstagram branch in the lambda passed to k.
                pendingAction = 4
                permissionsRequester.d()
            }
        }
    }

    /**
     * Sends the file through an ACTION_SEND chooser instead of shareImageFile, and neither sets
     * externalAppLaunched nor calls showInterstitial.
     */
    private fun shareImage() {
        imagePath?.let { path ->
            if (permissionsRequester.i()) {
                val sendIntent = Intent(Intent.ACTION_SEND)
                // The MIME type is fixed to PNG whatever the file's actual format.
                sendIntent.type = "image/png"
                // Uses packageName as the authority, so the manifest's FileProvider authority must
                // equal the package name and its paths must cover the file, or getUriForFile
                // throws IllegalArgumentException.
                val screenshotUri = FileProvider.getUriForFile(
                        this,
                        packageName,
                        File(path)
                )
                sendIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri)
                AdsHelper.BillingState.startChooser(this, sendIntent, R.string.share_via)
            } else {
                pendingAction = 5
                permissionsRequester.d()
            }
        }
    }

    private fun shareToPinterest() {
        imagePath?.let { path ->
            if (permissionsRequester.i()) {
                val shared = File(path).shareImageFile(this, "pinterest", requestCode = 10016)
                if (shared == 0) {
                    val toast = getString(R.string.app_not_installed, "Pinterest")
                    ToastUtils.showToast(this, toast)
                } else {
                    externalAppLaunched = true
                    AdsHelper.BillingState.showInterstitial()
                }
            } else {
                // Code 3 matches the shareToPinterest branch in the lambda passed to k.
                pendingAction = 3
                permissionsRequester.d()
            }
        }
    }

    private fun shareToWhatsApp() {
        imagePath?.let { path ->
            if (permissionsRequester.i()) {
                val shared = File(path).shareImageFile(this, "whatsapp", requestCode = 10016)
                if (shared == 0) {
                    val toast = getString(R.string.app_not_installed, "WhatsApp")
                    ToastUtils.showToast(this, toast)
                } else {
                    externalAppLaunched = true
                    AdsHelper.BillingState.showInterstitial()
                }
            } else {
                // Code 2 matches the shareToWhatsApp branch in the lambda passed to k.
                pendingAction = 2
                permissionsRequester.d()
            }
        }
    }

    private fun shareToFacebook() {
        imagePath?.let { path ->
            if (permissionsRequester.i()) {
                val shared = File(path).shareImageFile(this, "facebook", requestCode = 10016)
                if (shared == 0) {
                    val toast = getString(R.string.app_not_installed, "Facebook")
                    ToastUtils.showToast(this, toast)
                } else {
                    externalAppLaunched = true
                    AdsHelper.BillingState.showInterstitial()
                }
            } else {
                // Code 1 matches the shareToFacebook branch in the lambda passed to k.
                pendingAction = 1
                permissionsRequester.d()
            }
        }
    }

    /**
     * Starts an asynchronous load of the image into previewImage and wires each share button to
     * its method.
     */
    private fun initViews() {
        val message = getString(R.string.tap_to_use_hashtag, "@DemoMakers")
        val share_text = SpannableStringBuilder(message)
        val startIndexOfLink = share_text.indexOf("@")
        share_text.setSpan(
                ForegroundColorSpan(
                        ContextCompat.getColor(
                                applicationContext,
                                R.color.colorAccent
                        )
                ),
                startIndexOfLink, startIndexOfLink + "@DemoMakers".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        share_text.setSpan(
                RelativeSizeSpan(1.1f),
                startIndexOfLink,
                startIndexOfLink + "@DemoMakers".length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The bar starts hidden and onLoadingStarted shows it. It is hidden again on
        // completion, failure or cancel.
        binding.progressBar.visibility = View.GONE
        // onDestroy rebuilds the same "file://" key to evict this image from both caches, so
        // changing one key without the other leaves entries behind. A null imagePath gives
        // "file://null".
        ImageLoader.getInstance().displayImage("file://" + imagePath,
                binding.previewImage,
                displayImageOptions,
                object : ImageLoadingListener {
                    override fun onLoadingStarted(imageUri: String?, view: View?) {
                        binding.progressBar.visibility = View.VISIBLE
                    }

                    override fun onLoadingFailed(
                            imageUri: String?,
                            view: View?,
                            failReason: FailReason?
                    ) {
                        binding.progressBar.visibility = View.GONE
                    }

                    override fun onLoadingComplete(
                            imageUri: String?,
                            view: View?,
                            loadedImage: Bitmap?
                    ) {
                        binding.progressBar.visibility = View.GONE
                    }

                    override fun onLoadingCancelled(imageUri: String?, view: View?) {
                        binding.progressBar.visibility = View.GONE
                    }
                })

        // Each handler only forwards to its share method, so a tap and a permission-driven retry
        // run the same code.
        binding.instagramImage.setOnClickListener { view: View -> onInstagramClick(view) }
        binding.facebookImage.setOnClickListener { view: View -> onFacebookClick(view) }
        binding.pinterestImage.setOnClickListener { view: View -> onPinterestClick(view) }
        binding.whatsAppImage.setOnClickListener { view: View -> onWhatsAppClick(view) }
        binding.moreImage.setOnClickListener { view: View -> onShareClick(view) }
    }

    private fun onInstagramClick(view: View) {
        shareToInstagram()
    }

    private fun onFacebookClick(view: View) {
        shareToFacebook()
    }

    private fun onPinterestClick(view: View) {
        shareToPinterest()
    }

    private fun onWhatsAppClick(view: View) {
        shareToWhatsApp()
    }

    private fun onShareClick(view: View) {
        shareImage()
    }

    /**
     * Returning true lets the menu_preview items show in the toolbar.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_preview, menu)
        return true
    }

    /**
     * R.id.home is the app's own menu item and android.R.id.home the toolbar's up arrow; every
     * item, matched or not, returns true, so the event is always consumed here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.home -> openTemplates()
            android.R.id.home -> onBackPressed()
        }
        return true
    }

    override fun onDestroy() {
        MemoryCacheUtils.removeFromCache(
                "file://" + imagePath,
                ImageLoader.getInstance().memoryCache)
        DiskCacheUtils.removeFromCache("file://" + imagePath, ImageLoader.getInstance().diskCache)
        binding.contentLayout.removeAllViews()
        System.gc()
        // Unregistered before super.onDestroy, pairing the registerReceiver call in onCreate.
        unregisterReceiver(happyMomentReceiver)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        if (externalAppLaunched) {
            externalAppLaunched = false
        }
    }

    /**
     * Starts TemplateActivity with CLEAR_TOP, then finishAffinity finishes this activity and the
     * same-affinity activities below it in the task.
     */
    private fun openTemplates() {
        val intent = Intent(this, TemplateActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finishAffinity()
    }

    /**
     * The options fade in over 160 ms, cache in memory and on disk, and decode as ARGB_8888 at 4
     * bytes per pixel, so a 1080x1080 image takes 1080 × 1080 × 4 = 4,665,600 bytes, about 4.67
     * MB.
     */
    private fun loadImageArguments() {
        imagePath = intent.getStringExtra("image_path")
        displayImageOptions = DisplayImageOptions.Builder()
                .displayer(FadeInBitmapDisplayer(160))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build()
    }

    /**
     * Property initializers run at construction, before onCreate, so this receiver already exists
     * when onCreate registers it even though it is declared further down.
     */
    private val happyMomentReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            externalAppLaunched = true
        }
    }

    /**
     * Enables the up arrow, whose android.R.id.home selection onOptionsItemSelected maps to
     * onBackPressed.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
