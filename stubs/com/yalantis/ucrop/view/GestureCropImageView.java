/*
 * Stand-in for uCrop's GestureCropImageView and the CropImageView it extends (not served here):
 * keeps the image covering the overlay's crop rectangle, scales and pans it with gestures,
 * rotates it about the rectangle's centre, and crops what the rectangle shows into the output
 * Uri. cancelCurrentTask is the fork's own.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class GestureCropImageView extends TransformImageView {

    private OverlayView mOverlayView;
    private float mTargetAspectRatio;
    private float mMaxScaleMultiplier = 10f;
    private long mImageToWrapCropBoundsAnimDuration = 500;
    private int mMaxResultImageSizeX;
    private int mMaxResultImageSizeY;
    private boolean mIsScaleEnabled = true;
    private boolean mIsRotateEnabled = true;
    private Runnable mCropTask;
    private BitmapCropCallback mCropCallback;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mIsScaleEnabled) zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
                postTranslate(-distanceX, -distanceY);
                return true;
            }
        });
    }

    void setOverlayView(OverlayView overlayView) {
        mOverlayView = overlayView;
        overlayView.setCropRectChangeListener(this::setImageToWrapCropBounds);
    }

    public float getTargetAspectRatio() {
        return mTargetAspectRatio;
    }

    /** 0 takes the image's own ratio. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        applyAspectRatio();
    }

    private void applyAspectRatio() {
        float ratio = mTargetAspectRatio;
        if (ratio == 0 && mBitmap != null) ratio = (float) mBitmap.getWidth() / mBitmap.getHeight();
        if (mOverlayView != null) mOverlayView.setTargetAspectRatio(ratio);
    }

    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        mMaxScaleMultiplier = maxScaleMultiplier;
    }

    public void setImageToWrapCropBoundsAnimDuration(long duration) {
        // The duration is stored but nothing reads it, because the image moves back under the crop
        // rectangle at once, unlike uCrop, which animates that move over this duration.
        mImageToWrapCropBoundsAnimDuration = duration;
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        mMaxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        mMaxResultImageSizeY = maxResultImageSizeY;
    }

    public boolean isScaleEnabled() {
        return mIsScaleEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        mIsScaleEnabled = scaleEnabled;
    }

    public boolean isRotateEnabled() {
        return mIsRotateEnabled;
    }

    /** Two-finger rotation; this stand-in rotates only through postRotate. */
    public void setRotateEnabled(boolean rotateEnabled) {
        // The flag is only stored here and no gesture reads it, so a two-finger twist never turns
        // the image in this stub, unlike uCrop, where an enabled rotate flag lets a two-finger
        // rotation gesture turn it.
        mIsRotateEnabled = rotateEnabled;
    }

    /** Changes are applied at once, so there is no animation to stop. */
    public void cancelAllAnimations() {
    }

    @Override
    protected void onImageLoaded() {
        super.onImageLoaded();
        applyAspectRatio();
        setImageToWrapCropBounds();
    }

    /** Rotates about the crop rectangle's centre. */
    public void postRotate(float deltaAngle) {
        RectF crop = cropRect();
        postRotate(deltaAngle, crop.centerX(), crop.centerY());
    }

    private void zoom(float deltaScale, float px, float py) {
        float min = minimumScale();
        float scale = getCurrentScale() * deltaScale;
        if (min > 0) scale = Math.max(min, Math.min(scale, min * mMaxScaleMultiplier));
        postScale(scale / getCurrentScale(), px, py);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) return false;
        // Only pinch and drag are detected here, so a double tap does not zoom the image as it
        // does in uCrop.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) setImageToWrapCropBounds();
        return true;
    }

    private RectF cropRect() {
        RectF rect = mOverlayView != null ? mOverlayView.getCropViewRect() : new RectF();
        return rect.isEmpty() ? new RectF(0, 0, getWidth(), getHeight()) : rect;
    }

    /** The scale at which the turned image just covers the crop rectangle. */
    private float minimumScale() {
        if (mBitmap == null) return 0;
        RectF crop = cropRect();
        double angle = Math.toRadians(getCurrentAngle());
        double cos = Math.abs(Math.cos(angle)), sin = Math.abs(Math.sin(angle));
        return (float) Math.max((crop.width() * cos + crop.height() * sin) / mBitmap.getWidth(),
                (crop.width() * sin + crop.height() * cos) / mBitmap.getHeight());
    }

    /** Scales the image up and moves it so that it covers the whole crop rectangle. */
    public void setImageToWrapCropBounds() {
        if (mBitmap == null || cropRect().isEmpty()) return;
        RectF crop = cropRect();
        float min = minimumScale();
        if (getCurrentScale() < min) postScale(min / getCurrentScale(), crop.centerX(), crop.centerY());
        Matrix inverse = new Matrix();
        mCurrentImageMatrix.invert(inverse);
        float[] corners = {crop.left, crop.top, crop.right, crop.top, crop.right, crop.bottom, crop.left, crop.bottom};
        inverse.mapPoints(corners);
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < corners.length; i += 2) {
            minX = Math.min(minX, corners[i]);
            maxX = Math.max(maxX, corners[i]);
            minY = Math.min(minY, corners[i + 1]);
            maxY = Math.max(maxY, corners[i + 1]);
        }
        float[] shift = {minX < 0 ? minX : Math.max(maxX - mBitmap.getWidth(), 0),
                minY < 0 ? minY : Math.max(maxY - mBitmap.getHeight(), 0)};
        mCurrentImageMatrix.mapVectors(shift);
        postTranslate(shift[0], shift[1]);
    }

    /**
     * Crops what the crop rectangle shows, at the image's own resolution (capped by the maximum
     * result size), after the current pass; a cancel before then reports onCropCancelled.
     */
    public void cropAndSaveImage(@NonNull Bitmap.CompressFormat format, int quality, @NonNull BitmapCropCallback callback) {
        mCropCallback = callback;
        mCropTask = () -> {
            mCropTask = null;
            try {
                crop(format, quality, callback);
            } catch (Exception e) {
                callback.onCropFailure(e);
            }
        };
        // The crop runs on the main thread once the current pass is over, unlike uCrop, which
        // crops and saves in a background task.
        mHandler.post(mCropTask);
    }

    /** Stops a crop that hasn't run yet; true when there was one. */
    public boolean cancelCurrentTask() {
        if (mCropTask == null) return false;
        mHandler.removeCallbacks(mCropTask);
        mCropTask = null;
        mCropCallback.onCropCancelled();
        return true;
    }

    private void crop(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) throws Exception {
        if (mBitmap == null) throw new IllegalStateException("There is no image to crop");
        if (mImageOutputUri == null) throw new IllegalStateException("There is no output Uri");
        setImageToWrapCropBounds();
        RectF crop = cropRect();
        float scale = getCurrentScale();
        float resize = 1f;
        if (mMaxResultImageSizeX > 0 && mMaxResultImageSizeY > 0) {
            resize = Math.min(1f, Math.min(mMaxResultImageSizeX * scale / crop.width(), mMaxResultImageSizeY * scale / crop.height()));
        }
        int width = Math.max(1, Math.round(crop.width() / scale * resize));
        int height = Math.max(1, Math.round(crop.height() / scale * resize));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.scale(width / crop.width(), height / crop.height());
        canvas.translate(-crop.left, -crop.top);
        canvas.drawBitmap(mBitmap, mCurrentImageMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        try (OutputStream out = "file".equals(mImageOutputUri.getScheme())
                ? new FileOutputStream(mImageOutputUri.getPath())
                : getContext().getContentResolver().openOutputStream(mImageOutputUri)) {
            result.compress(format, quality, out);
        }
        RectF image = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mCurrentImageMatrix.mapRect(image);
        callback.onBitmapCropped(mImageOutputUri, Math.round((crop.left - image.left) / scale),
                Math.round((crop.top - image.top) / scale), width, height);
    }
}
