/*
 * Lets the user pick a background image, either by tapping a grid of device images or through a
 * system content chooser, then crops it with UCrop and returns the cropped Uri to the caller.
 * onCreate reads the crop settings from intent extras, then initViews builds the grid and calls
 * updatePermissionState, which starts a MediaImageTask whose progress and results come back
 * through the MediaLoadListener callbacks. A grid tap or a picker result goes to startCrop, and
 * cropImageLauncher's result goes to handleCropResult, which sets the result and finishes. When
 * permissionsRequester.i() is false, pendingAction records which action to run from the block
 * given to k.
 */
package com.tordevik.postro.background

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.BackgroundPhotoBinding
import app.ads.AdsHelper
import app.ui.GraphicsPackageAdapter
import app.util.MediaImageTask
import app.util.MediaLoadListener
import app.util.MediaStoreImage
import app.util.getGridColumnCount
import com.paulomidia.R
import com.lanrator.lib.constant.app.StorageManager
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.util.getCropIntent
import com.zipoapps.permissions.MultiplePermissionsRequester

class BackgroundPhotoPickerActivity : AppCompatActivity(), MediaLoadListener {

    private lateinit var binding: BackgroundPhotoBinding
    private var photoLoadTask: MediaImageTask? = null
    /**
     * 0 matches neither branch in the k block, so nothing resumes until loadPhotosWithPermission
     * or openImagePicker sets ACTION_LOAD or ACTION_PICK before calling d().
     */
    private var pendingAction: Int = 0

    /**
     * These four values come from onCreate and are passed unchanged to getCropIntent in startCrop,
     * so they must be set before any crop is launched.
     */
    private var replaceImage: Boolean = false
    private var isPng: Boolean = false
    private lateinit var destinationDir: String
    private lateinit var filePrefix: String
    private val permissionsRequester = MultiplePermissionsRequester(
        this,
        // From SDK 33 on, images are read under READ_MEDIA_IMAGES; the two storage permissions are no longer granted.
        if (Build.VERSION.SDK_INT >= 33) arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES) else arrayOf(
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    ).k {
        // Resume the action that triggered the permission request
        when (pendingAction) {
            ACTION_LOAD -> loadPhotosWithPermission()
            ACTION_PICK -> openImagePicker()
        }
    }.m(PermissionRationaleCallback).l(PermissionDeniedCallback)

    /**
     * Both launchers are registered as field initializers, so registration happens during
     * construction, before the activity is started, as the Activity Result API requires.
     */
    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // A cancelled pick or a result without a Uri is ignored, and the grid stays open.
                result.data?.data?.let { uri ->
                    startCrop(uri)
                }
            }
        }

    private val cropImageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // If the crop is cancelled, the activity stays open so another image can be
                // chosen.
                handleCropResult(result.data)
            }
        }

    /**
     * RESULT_CANCELED with no data tells the caller that no image was produced.
     */
    override fun onBackPressed() {
        setResult(RESULT_CANCELED)
        finishAfterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.navigationBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
        super.onCreate(savedInstanceState)
        binding = BackgroundPhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        replaceImage = intent.getBooleanExtra("com.yalantis.ucrop.REPLACE", false)
        isPng = intent.getBooleanExtra("com.yalantis.ucrop.IS_PNG", false)
        // The prefix is fixed once per onCreate, so every crop launched from this instance shares
        // it.
        filePrefix = "Image_" + System.currentTimeMillis() + "_"

        // The cache directory is used when the extra is missing or holds null; the !! throws if
        // getMyCacheDirectory returns null.
        destinationDir = if (intent.hasExtra("com.yalantis.ucrop.OUTPUR_DIRECTORY")) {
            intent.getStringExtra("com.yalantis.ucrop.OUTPUR_DIRECTORY")
                ?: StorageManager.getMyCacheDirectory(applicationContext)!!
        } else {
            StorageManager.getMyCacheDirectory(applicationContext)!!
        }

        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        initViews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Returns true for every item, so no menu item reaches the default handling.
        return true
    }

    override fun onStart() {
        super.onStart()
        AdsHelper.onActivityStarted(this)
    }

    override fun onDestroy() {
        // Cancelling the task keeps a load still running from calling back into this activity's
        // views after destruction.
        photoLoadTask?.cancel(true)
        photoLoadTask = null
        super.onDestroy()
    }

    private fun initViews() {
        // Uses one more column than getGridColumnCount returns, e.g. 3 becomes 4.
        binding.recyclerViewAlbum.layoutManager = GridLayoutManager(applicationContext, getGridColumnCount(this) + 1)
        // Images whose contentUri is null are ignored on tap.
        binding.recyclerViewAlbum.adapter = GraphicsPackageAdapter(applicationContext) { image ->
            image.contentUri?.let { startCrop(it) }
        }
        // Both views start hidden, and updatePermissionState decides which one to show.
        binding.recyclerViewAlbum.visibility = View.GONE
        binding.layoutPermission.visibility = View.GONE

        binding.buttonPermission.setOnClickListener {
            loadPhotosWithPermission()
        }

        binding.fab.setOnClickListener {
            openImagePicker()
        }

        updatePermissionState()
    }

    /**
     * Toggles between the grid with fab and the permission layout depending on i(). Images are
     * loaded only while the adapter is empty, so calling this again after a load does not reload.
     */
    private fun updatePermissionState() {
        if (permissionsRequester.i()) {
            binding.fab.show()
            binding.recyclerViewAlbum.visibility = View.VISIBLE
            binding.progressBarLoading.visibility = View.GONE
            binding.layoutPermission.visibility = View.GONE

            if (binding.recyclerViewAlbum.adapter?.itemCount == 0) {
                // Any earlier task is cancelled before being replaced, so only one task at a time
                // loads images.
                photoLoadTask?.cancel(true)
                photoLoadTask = MediaImageTask(applicationContext, this).apply { execute() }
            }
        } else {
            binding.fab.hide()
            binding.progressBarLoading.visibility = View.GONE
            binding.recyclerViewAlbum.visibility = View.GONE
            binding.layoutPermission.visibility = View.VISIBLE
        }
    }

    private fun loadPhotosWithPermission() {
        if (permissionsRequester.i()) {
            updatePermissionState()
        } else {
            pendingAction = ACTION_LOAD
            permissionsRequester.d()
        }
    }

    private fun openImagePicker() {
        if (permissionsRequester.i()) {
            AdsHelper.launchChooser(this, pickImageLauncher, Intent().addCategory(Intent.CATEGORY_OPENABLE).setAction(Intent.ACTION_GET_CONTENT).setType("image/*"), R.string.select_options)
        } else {
            pendingAction = ACTION_PICK
            permissionsRequester.d()
        }
    }

    private fun startCrop(uri: Uri?) {
        uri?.let {
            // AdsHelper.beforeExternalLaunch is called before every crop launch, from both the
            // grid and the picker path.
            AdsHelper.beforeExternalLaunch(this)
            cropImageLauncher.launch(getCropIntent(it, destinationDir, replaceImage, isPng, filePrefix = filePrefix))
        }
    }

    private fun handleCropResult(data: Intent?) {
        data?.let {
            // If UCrop returns no output Uri, no result is set and the activity stays open.
            val resultUri = UCrop.getOutput(it)
            resultUri?.let { uri ->
                val resultIntent = Intent()
                resultIntent.putExtra("com.yalantis.ucrop.OutputUri", uri)
                // The REPLACE flag is read back from the crop result, not from the replaceImage
                // field.
                resultIntent.putExtra("com.yalantis.ucrop.REPLACE", UCrop.isReplaceImage(it))
                setResult(RESULT_OK, resultIntent)
                finish()
            }
        }
    }

    /**
     * Only the spinner is hidden, so the grid keeps whatever list it already had.
     */
    override fun onError(e: Exception) {
        e.printStackTrace()
        binding.progressBarLoading.visibility = View.GONE
    }

    override fun onLoadStarted() {
        binding.progressBarLoading.visibility = View.VISIBLE
    }

    /**
     * The nullable cast skips submitting if the adapter is missing or has another type.
     */
    override fun onImagesLoaded(images: ArrayList<MediaStoreImage>) {
        binding.progressBarLoading.visibility = View.GONE
        (binding.recyclerViewAlbum.adapter as GraphicsPackageAdapter?)?.submitList(images)
    }

    /**
     * Given to m. It ignores the list of permissions and always passes the same three string
     * resources to g.
     */
    private object PermissionRationaleCallback : (MultiplePermissionsRequester, List<String>) -> Unit {
        override fun invoke(requester: MultiplePermissionsRequester, rationalePermissions: List<String>) {
            requester.g(R.string.allow_permission, R.string.rationale_storage, R.string.ok)
        }
    }

    private object PermissionDeniedCallback : (MultiplePermissionsRequester, Map<String, Boolean>, Boolean) -> Unit {
        override fun invoke(requester: MultiplePermissionsRequester, grantedPermissions: Map<String, Boolean>, permissionPermanentlyDenied: Boolean) {
            // Only the permanently denied case is handled here; otherwise the permission layout
            // shown by updatePermissionState stays as the way to retry.
            if (permissionPermanentlyDenied) {
                requester.f(R.string.allow_permission, R.string.rationale_storage, R.string.go_to_settings, R.string.later)
            }
        }
    }

    companion object {
        private const val ACTION_LOAD = 1
        private const val ACTION_PICK = 2
    }
}
