/*
 * Shows a crop screen where the user picks a preset aspect ratio from a snapping horizontal list,
 * turns the image with a wheel and saves the crop. onCreate binds the views and wires the size
 * list, whose centred item sets the overlay mode and the target ratio. setImageData then reads the
 * intent options and loads the image, while a blocking overlay and an animated loader hold input
 * until the image listener reports that loading is complete. Saving goes through
 * GestureCropImageView.cropAndSaveImage, and every outcome puts either result extras or an error
 * into the result and then finishes. The flag isSaving and the blocking view's clickability are
 * shared state, toggled by the load and save callbacks.
 */
package com.yalantis.ucrop

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Animatable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.lanrator.lib.constant.layoutmanager.CenterLayoutManager
import com.yalantis.ucrop.adapter.UCropLayoutSizeAdapter
import com.yalantis.ucrop.callback.BitmapCropCallback
import com.yalantis.ucrop.databinding.ActivityUcropLayoutBinding
import com.yalantis.ucrop.util.BitmapLoadUtils
import com.yalantis.ucrop.view.GestureCropImageView
import com.yalantis.ucrop.view.OverlayView
import com.yalantis.ucrop.view.TransformImageView
import com.yalantis.ucrop.view.widget.HorizontalProgressWheelView
import java.util.Locale
import kotlin.math.min
import snap.SnapHelperUtil
import snap.SnapListener
import snap.SnapMode
import app.util.dpToPixels
import app.util.getActivityColor

/**
 * Also listens for taps on the size adapter, so a tapped item is scrolled to the centre, where the
 * snap listener applies it.
 */
class UcropSizeActivity : AppCompatActivity(), UCropLayoutSizeAdapter.OnLayoutSizeListener {

    //region referencias

    private lateinit var binding: ActivityUcropLayoutBinding

    /**
     * Holds the ratio labels shown in the size list. Each item after position 0 is read as "W x H"
     * text by the snap listener.
     */
    private lateinit var uCropLayoutSizeAdapter: UCropLayoutSizeAdapter

    private lateinit var mGestureCropImageView: GestureCropImageView

    private lateinit var mOverlayView: OverlayView

    /**
     * A full-size overlay placed below the app bar. While it is clickable it takes every touch, so
     * the crop view underneath gets none. It is created lazily, and onDestroy removes it along
     * with the other container children.
     */
    private var mBlockingView: FrameLayout? = null

    //endregion

    //region variables

    private var mRootViewBackgroundColor = 0

    /**
     * Reads the same intent key and default as mRootViewBackgroundColor.
     */
    private var mRootViewBackgroundSurfaceColor = 0

    private var mActiveControlsWidgetColor = 0

    private var mInActiveControlsWidgetColor = 0

    /**
     * Read from the intent in processOptions and returned unchanged in the success result.
     */
    private var isReplace: Boolean = false

    /**
     * Captured once, after the crop view's first layout pass.
     */
    private var viewHeight = 0
    private var viewWidth = 0

    //endregion

    private var isSaving = false

    /**
     * Builds the success intent. The aspect ratio is whatever target ratio the crop view holds at
     * save time, so it is 0 when the freestyle item was selected.
     */
    protected fun setResultUri(uri: Uri?, resultAspectRatio: Float, offsetX: Int, offsetY: Int, imageWidth: Int, imageHeight: Int) {
        setResult(
            RESULT_OK, Intent()
                .putExtra("com.yalantis.ucrop.OutputUri", uri)
                .putExtra("com.yalantis.ucrop.CropAspectRatio", resultAspectRatio)
                .putExtra("com.yalantis.ucrop.ImageWidth", imageWidth)
                .putExtra("com.yalantis.ucrop.ImageHeight", imageHeight)
                .putExtra("com.yalantis.ucrop.OffsetX", offsetX)
                .putExtra("com.yalantis.ucrop.OffsetY", offsetY)
                .putExtra("com.yalantis.ucrop.REPLACE", isReplace)
        )
    }

    /**
     * Returns result code 96 with the throwable under the Error extra. Every failure path in this
     * class calls this and then finish.
     */
    protected fun setResultError(throwable: Throwable?) {

        setResult(96, Intent().putExtra("com.yalantis.ucrop.Error", throwable))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityUcropLayoutBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // The listener removes itself on the first global layout, so the width and height are
        // recorded once, after the view has real dimensions, instead of the zeros returned before
        // layout.
        if (binding.mCropView.viewTreeObserver.isAlive)

            binding.mCropView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {

                    binding.mCropView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    viewWidth = binding.mCropView.width

                    viewHeight = binding.mCropView.height
                }
            })

        mGestureCropImageView = binding.mCropView.cropImageView

        mOverlayView = binding.mCropView.overlayView

        // Cleared here because the freestyle item at position 0 also clears it, so the label only
        // shows a ratio for sized items.
        binding.buttonSize.text = ""

        uCropLayoutSizeAdapter = UCropLayoutSizeAdapter(this)

        binding.recyclerViewSize.layoutManager = CenterLayoutManager(
            applicationContext, RecyclerView.HORIZONTAL, false
        )

        binding.recyclerViewSize.adapter = uCropLayoutSizeAdapter

        // A cache as large as the list keeps every item view bound, so scrolling does not rebind
        // them.
        binding.recyclerViewSize.setItemViewCacheSize(uCropLayoutSizeAdapter.size)

        SnapHelperUtil.attachSnapHelperWithListener(binding.recyclerViewSize,
            true,
            LinearSnapHelper(),
            SnapMode.NOTIFY_ON_SCROLL,
            object : SnapListener {
                override fun onSnapping() {}

                override fun onSnapped(position: Int) {}

                // Fires when a new item reaches the snap position. Position 0 switches the overlay
                // to mode 2 with ratio 0. Any other item parses its label; for example "16 x 9"
                // splits into "16" and "9", giving a ratio of 16 / 9 ≈ 1.778 and overlay mode 0.
                override fun onSnapPositionChange(position: Int, itemView: View?) {

                    // Computed for every position, but the parts are only read in the else branch,
                    // so a label at position 0 without " x " does no harm.
                    val sizes = uCropLayoutSizeAdapter.list[position].split(" x ")

                    if (position == 0) {

                        binding.buttonSize.text = ""

                        mOverlayView.setFreestyleCropMode(2)

                        mGestureCropImageView.targetAspectRatio = 0f

                    } else {

                        binding.buttonSize.text =
                            String.format("%s %s %s", sizes[0], " x ", sizes[1])

                        mOverlayView.setFreestyleCropMode(0)

                        mGestureCropImageView.targetAspectRatio =
                            sizes[0].toFloat() / sizes[1].toFloat()
                    }

                    // Re-fits the image inside the new crop bounds after the ratio or mode has
                    // changed.
                    mGestureCropImageView.setImageToWrapCropBounds()
                }

            }
        )

        // Padding of half the screen width minus half an item lets the first and last items reach
        // the centre. For example, on a 1080 px screen where 100 dp is 280 px, the padding is
        // (1080 - 280) / 2 = 400 px on each side.
        val padding = (applicationContext.resources.displayMetrics.widthPixels - 100.dpToPixels()) / 2

        binding.recyclerViewSize.apply {
            setPadding(
                padding, binding.recyclerViewSize.paddingTop, padding,
                binding.recyclerViewSize.paddingBottom
            )
        }

        mGestureCropImageView.setTransformImageListener(mImageListener)

        binding.imageViewClose.setOnClickListener { stopProcessWithExit() }

        binding.imageViewCrop.setOnClickListener { cropAndSaveImage() }

        // setImageData has to run before addBlockingView, because processOptions sets the active
        // colour that animateSaveIcon uses to tint the loader.
        intent.also {

            setImageData(it)
        }

        // Blocks input and shows the loader until onLoadComplete clears the block and restores the
        // check icon.
        addBlockingView()
    }

    override fun onDestroy() {

        binding.container.removeAllViews()

        Runtime.getRuntime().gc()

        super.onDestroy()
    }

    private fun addBlockingView() {

        // Only the first call builds the view and its constraints. Later calls reuse the same
        // instance.
        if (mBlockingView == null) {

            mBlockingView = FrameLayout(this)

            val lp = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            ).apply {
                startToStart = binding.container.id
                topToBottom = binding.appBarLayout.id
                endToEnd = binding.container.id
                bottomToBottom = binding.container.id
            }


            mBlockingView!!.layoutParams = lp

            mBlockingView!!.isClickable = true
        }

        // Adds the view to the container without checking whether it already has a parent, so this
        // method depends on being called only once per view.
        binding.container.addView(mBlockingView)

        animateSaveIcon()

    }

    /**
     * Replaces the save icon with the loader drawable, tinted with the active controls colour, and
     * starts it if it is animatable.
     */
    private fun animateSaveIcon() {

        val mDrawableLoaderAnimated: Drawable? =
            ContextCompat.getDrawable(applicationContext, R.drawable.ucrop_vector_loader)

        if (mDrawableLoaderAnimated != null) {

            try {

                // Mutating first gives this drawable its own state, so the colour filter does not
                // change other drawables loaded from the same resource.
                mDrawableLoaderAnimated.mutate()

                mDrawableLoaderAnimated.colorFilter =
                    PorterDuffColorFilter(mActiveControlsWidgetColor, PorterDuff.Mode.SRC_IN)

                binding.imageViewCrop.setImageDrawable(mDrawableLoaderAnimated)

                if (mDrawableLoaderAnimated is Animatable)

                    (mDrawableLoaderAnimated as Animatable?)!!.start()

            } catch (e: IllegalStateException) {

                e.printStackTrace()
            }
        }
    }

    private fun cropAndSaveImage() {

        // Ignores repeated taps while a save is running. Every callback below resets the flag
        // before finishing.
        if (isSaving) return

        isSaving = true

        mBlockingView?.isClickable = true

        animateSaveIcon()

        // Uses the format and quality that processOptions read from the intent, or the companion
        // defaults when the intent has none.
        mGestureCropImageView.cropAndSaveImage(mCompressFormat, mCompressQuality,
            object : BitmapCropCallback {

                override fun onBitmapCropped(
                    resultUri: Uri,
                    offsetX: Int,
                    offsetY: Int,
                    imageWidth: Int,
                    imageHeight: Int
                ) {

                    // Unblocks input and clears the flag before the result is set and the activity
                    // finishes.
                    mBlockingView?.isClickable = false
                    isSaving = false

                    setResultUri(
                        resultUri,
                        mGestureCropImageView.targetAspectRatio, offsetX, offsetY, imageWidth,
                        imageHeight
                    )

                    finish()
                }

                override fun onCropFailure(t: Throwable) {

                    mBlockingView?.isClickable = false
                    isSaving = false
                    setResultError(t)
                    finish()
                }

                override fun onCropCancelled() {

                    // A cancelled crop is reported through the same error result as a failure,
                    // with a fixed message.
                    mBlockingView?.isClickable = false
                    isSaving = false
                    setResultError(Exception("Operation Cancelled by user."))
                    finish()
                }
            })
    }


    /**
     * Reads every styling, compression, gesture, overlay and ratio option from the intent and
     * applies it to the window, the crop view and the overlay. It must run before processWidget,
     * which uses the control colours set here.
     */
    private fun processOptions(intent: Intent) {

        isReplace = intent.getBooleanExtra("com.yalantis.ucrop.REPLACE", false)

        mActiveControlsWidgetColor = getActivityColor(
            this, intent
                .getIntExtra("com.yalantis.ucrop.UcropColorControlsWidgetActive", R.color.ucrop_color_active_controls_color)
        )

        mInActiveControlsWidgetColor = getActivityColor(
            this, intent
                .getIntExtra("com.yalantis.ucrop.UcropColorControlsWidgetInActive", R.color.ucrop_color_active_controls_color)
        )

        mRootViewBackgroundColor = getActivityColor(
            this, intent
                .getIntExtra(
                    "com.yalantis.ucrop.UcropRootViewBackgroundColor",
                    R.color.ucrop_color_crop_background
                )
        )

        mRootViewBackgroundSurfaceColor = getActivityColor(
            this, intent
                .getIntExtra(
                    "com.yalantis.ucrop.UcropRootViewBackgroundColor",
                    R.color.ucrop_color_crop_background
                )
        )

        window.setBackgroundDrawable(ColorDrawable(mRootViewBackgroundColor))

        window.statusBarColor = mRootViewBackgroundColor
        window.navigationBarColor = mRootViewBackgroundColor


        // Compression settings
        val compressionFormatName = intent.getStringExtra("com.yalantis.ucrop.CompressionFormatName")
        // An absent or empty name falls back to DEFAULT_COMPRESS_FORMAT. Any other name has to
        // match a Bitmap.CompressFormat constant exactly.
        val compressFormat =
            if (compressionFormatName != null && !TextUtils.isEmpty(compressionFormatName)
            ) {
                Bitmap.CompressFormat.valueOf(compressionFormatName)
            } else null

        mCompressFormat = compressFormat ?: DEFAULT_COMPRESS_FORMAT

        mCompressQuality = intent.getIntExtra(
            "com.yalantis.ucrop.CompressionQuality",
            DEFAULT_COMPRESS_QUALITY
        )

        // Gestures settings
        mGestureCropImageView.setMaxBitmapSize(
            intent.getIntExtra(
                "com.yalantis.ucrop.MaxBitmapSize",
                BitmapLoadUtils.calculateMaxBitmapSize(applicationContext)
            )
        )

        // Clamps the size taken from the intent to the computed device limit. For example, an
        // intent value of 8192 with a computed limit of 4096 leaves 4096.
        mGestureCropImageView.setMaxBitmapSize(
            min(
                mGestureCropImageView.getMaxBitmapSize().toDouble(),
                BitmapLoadUtils.calculateMaxBitmapSize(applicationContext).toDouble()
            ).toInt()
        )
        mGestureCropImageView.setMaxScaleMultiplier(
            intent.getFloatExtra(
                "com.yalantis.ucrop.MaxScaleMultiplier",
                10f
            )
        )
        mGestureCropImageView.setImageToWrapCropBoundsAnimDuration(
            intent.getIntExtra(
                "com.yalantis.ucrop.ImageToCropBoundsAnimDuration",
                500
            ).toLong()
        )


        // Overlay

        mOverlayView.setFreestyleCropMode(2)

        mOverlayView.setDimmedColor(
            getActivityColor(
                this, intent.getIntExtra(
                    "com.yalantis.ucrop.DimmedLayerColor",
                    R.color.ucrop_color_default_dimmed
                )
            )
        )

        mOverlayView.setCircleDimmedLayer(
            intent.getBooleanExtra(
                "com.yalantis.ucrop.CircleDimmedLayer",
                false
            )
        )
        mOverlayView.setShowCropFrame(
            intent.getBooleanExtra(
                "com.yalantis.ucrop.ShowCropFrame",
                true
            )
        )
        mOverlayView.setCropFrameColor(
            getActivityColor(
                this,
                intent.getIntExtra(
                    "com.yalantis.ucrop.CropFrameColor",
                    R.color.ucrop_color_default_crop_frame
                )
            )
        )
        mOverlayView.setCropFrameStrokeWidth(
            intent.getIntExtra(
                "com.yalantis.ucrop.CropFrameStrokeWidth",
                resources.getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width)
            )
        )
        mOverlayView.setShowCropGrid(
            intent.getBooleanExtra(
                "com.yalantis.ucrop.ShowCropGrid",
                true
            )
        )
        mOverlayView.setCropGridRowCount(
            intent.getIntExtra("com.yalantis.ucrop.CropGridRowCount", 2)
        )
        mOverlayView.setCropGridColumnCount(
            intent.getIntExtra("com.yalantis.ucrop.CropGridColumnCount", 2)
        )
        mOverlayView.setCropGridColor(
            getActivityColor(
                this,
                intent.getIntExtra(
                    "com.yalantis.ucrop.CropGridColor",
                    R.color.ucrop_color_default_crop_grid
                )
            )
        )
        mOverlayView.setCropGridCornerColor(
            getActivityColor(
                this,
                intent.getIntExtra(
                    "com.yalantis.ucrop.CropGridCornerColor",
                    R.color.ucrop_color_default_crop_grid
                )
            )
        )
        mOverlayView.setCropGridStrokeWidth(
            intent.getIntExtra(
                "com.yalantis.ucrop.CropGridStrokeWidth",
                resources.getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width)
            )
        )


        // Aspect ratio options
        mGestureCropImageView.setTargetAspectRatio(
            intent
                .getFloatExtra("com.yalantis.ucrop.AspectRatioSelectedByDefault", 0f)
        )

        // A value of 0 or less means no limit. Both maxSizeX and maxSizeY must be positive;
        // otherwise neither is applied.
        val maxSizeX =
            intent.getIntExtra(
                "com.yalantis.ucrop.MaxSizeX",
                0
            )
        val maxSizeY =
            intent.getIntExtra(
                "com.yalantis.ucrop.MaxSizeY",
                0
            )

        if (maxSizeX > 0 && maxSizeY > 0) {

            mGestureCropImageView.setMaxResultImageSizeX(maxSizeX)

            mGestureCropImageView.setMaxResultImageSizeY(maxSizeY)
        }
    }

    /**
     * Wires the rotation wheel and the reset and 90-degree buttons to the crop view, and colours
     * them with the values from processOptions.
     */
    private fun processWidget() {


        binding.imageViewPlaceholder.colorFilter =
            PorterDuffColorFilter(mInActiveControlsWidgetColor, PorterDuff.Mode.SRC_IN)

        binding.rotateScrollWheel2.setScrollingListener(object : HorizontalProgressWheelView.ScrollingListener {
            override fun onScrollStart() {

                // Stops any running wrap or scale animation so the wheel drag does not fight it.
                mGestureCropImageView.cancelAllAnimations()
            }

            override fun onScroll(delta: Float, totalDistance: Float) {


                // Divides the wheel movement by 42. For example, a delta of 84 rotates by 2 and a
                // delta of 21 rotates by 0.5.
                mGestureCropImageView.postRotate(delta / ROTATE_WIDGET_SENSITIVITY_COEFFICIENT)
            }

            override fun onScrollEnd() {

                mGestureCropImageView.setImageToWrapCropBounds()
            }
        })

        binding.rotateScrollWheel2.setMiddleLineColor(mActiveControlsWidgetColor)

        binding.rotateScrollWheel2.setLineColor(mInActiveControlsWidgetColor)

        binding.materialButtonReset2.setOnClickListener {

            // Rotating by the negative of the current angle brings the angle back to zero. The
            // image is then re-fitted to the crop bounds.
            mGestureCropImageView.postRotate(-mGestureCropImageView.currentAngle)

            mGestureCropImageView.setImageToWrapCropBounds()
        }

        binding.materialButton90Angle2.setOnClickListener {

            mGestureCropImageView.postRotate(90f)

            mGestureCropImageView.setImageToWrapCropBounds()
        }


        binding.textViewRotate.setTextColor(mActiveControlsWidgetColor)
    }

    private fun setAngleText(angle: Float) {

        // Formats with one decimal place in the default locale. For example, 12.345 shows as
        // "12.3°", or "12,3°" in locales that use a comma.
        binding.textViewRotate.text = String.format(Locale.getDefault(), "%.1f°", angle)
    }

    /**
     * Both the InputUri and OutputUri extras are required. If either is missing, or if setImageUri
     * throws, the activity returns an error and finishes.
     */
    private fun setImageData(intent: Intent) {

        val inputUri: Uri? =
            intent.getParcelableExtra("com.yalantis.ucrop.InputUri")
        val outputUri: Uri? =
            intent.getParcelableExtra("com.yalantis.ucrop.OutputUri")

        processOptions(intent)

        processWidget()

        if (inputUri != null && outputUri != null) {
            try {

                mGestureCropImageView.setImageUri(inputUri, outputUri)

                mGestureCropImageView.isScaleEnabled = true
                // Pinch scaling stays on, but gesture rotation is turned off, so the angle only
                // changes through the wheel and the buttons.
                mGestureCropImageView.isRotateEnabled = false

            } catch (e: Exception) {

                setResultError(e)
                finish()
            }
        } else {
            setResultError(NullPointerException(getString(R.string.ucrop_error_input_data_is_absent)))
            finish()
        }
    }

    /**
     * Receives the crop view's load and transform events. A successful load reveals the view and
     * releases the input block; a failed load ends the activity with an error.
     */
    private val mImageListener: TransformImageView.TransformImageListener = object : TransformImageView.TransformImageListener {

        override fun onLoadComplete() {

            // Fades the crop view to full opacity over 300 ms.
            binding.mCropView.animate()
                .alpha(1f)
                .setDuration(300)
                .setInterpolator(AccelerateInterpolator())
                .start()

            mBlockingView?.isClickable = false

            binding.imageViewCrop.setImageResource(R.drawable.svg_check)
        }

        override fun onLoadFailure(e: Exception) {
            setResultError(e)
            finish()
        }

        override fun onRotate(currentAngle: Float) {
            setAngleText(currentAngle)
        }

        override fun onScale(currentScale: Float) {}
    }

    /**
     * The activity backs out only when cancelCurrentTask returns false. A true return keeps the
     * screen open.
     */
    private fun stopProcessWithExit() {

        if (!mGestureCropImageView.cancelCurrentTask())

            onBackPressed()
    }

    override fun onStop() {
        super.onStop()
        // Stops pending image animations when the screen is no longer visible.
        mGestureCropImageView.cancelAllAnimations()
    }

    override fun onLayoutSizeSelected(position: Int, x: Int, y: Int, itemView: View?) {
        // Only scrolls. The ratio change itself happens in onSnapPositionChange once the item
        // settles in the centre.
        binding.recyclerViewSize.smoothScrollToPosition(position)
    }


    companion object {

        const val DEFAULT_COMPRESS_QUALITY = 100

        val DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG

        /**
         * The divisor applied to wheel deltas in processWidget.
         */
        const val ROTATE_WIDGET_SENSITIVITY_COEFFICIENT: Int = 42

    }

    /**
     * Set to the defaults at construction and replaced by processOptions during onCreate.
     */
    private var mCompressFormat = DEFAULT_COMPRESS_FORMAT
    private var mCompressQuality = DEFAULT_COMPRESS_QUALITY
}
