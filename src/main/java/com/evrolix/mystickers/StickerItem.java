/*
 * Holds one image sticker on an editing canvas: a source bitmap placed by a transform matrix, with
 * a colour filter, an optional blur, an optional overlay composite and an optional erase mask.
 * draw picks what to paint, which is the blurred copy, the source, or maskBitmap when an overlay
 * is set. When the sticker is erased, draw combines that bitmap with eraseBitmap through DST_OUT
 * inside a saved layer, then draws the frame and handle. The filter setters rebuild the
 * ColorFilter on bitmapPaint according to adjustMode, and the overlay setters redraw maskBitmap
 * and rerun applyBlur so the blurred copy follows the new pixels. Erasing needs startEditing or
 * initEraseLayer first, because those create the brush, the paints and the erase canvas; toJson
 * and duplicate carry the state out to a JSON string or a new instance.
 */
package com.evrolix.mystickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import sticker.filter.ColorAdjuster;
import sticker.filter.GeometryUtils;
import app.util.LayoutUtilKt;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class StickerItem extends Sticker {


    private Bitmap sourceBitmap;
    private float width;
    /**
     * Scratch buffer shared by every getMatrixValue call, so a value must be read before the next
     * call fills it again.
     */
    private final float[] matrixValues = new float[9];
    /**
     * boundsPoints, touchPoint, cornerPoints and transformedCorners are reused by containsPoint on
     * each hit test instead of allocating new arrays.
     */
    private final float[] boundsPoints = new float[8];
    /**
     * Input corners for computeHandlePoints, which maps them into a fresh output array.
     */
    private final float[] handlePoints = new float[8];
    private final float[] touchPoint = new float[2];
    private final float[] cornerPoints = new float[8];
    private final float[] transformedCorners = new float[8];
    private final RectF bounds = new RectF();
    /**
     * Maps sticker-local coordinates (0..width, 0..height) to canvas coordinates; rotation, scale
     * and the mapped centre are all read back out of it.
     */
    private final Matrix transform = new Matrix();
    private final Matrix userMatrix = new Matrix();

    private float height;
    /**
     * Pixel radius from 10dp, used as the outer handle circle, as the half-size of the handle hit
     * rect and as the padding around the body in containsPoint.
     */
    private float cornerRadius;
    /**
     * Radius of the inner filled handle circle; the handle's cross arms are half of it.
     */
    private float handleRadius;


    private Context context;
    /**
     * overlayBitmap is loaded from overlayPath, maskBitmap is a source-sized composite of source
     * clipped to the overlay, eraseBitmap holds erase strokes in canvas coordinates, and
     * blurredBitmap is the output of applyBlur.
     */
    private Bitmap overlayBitmap;
    private Bitmap brushBitmap;
    private Bitmap eraseBitmap;
    private Bitmap blurredBitmap;
    private Bitmap maskBitmap;
    private Canvas eraseCanvas;
    private Canvas maskCanvas;
    private Paint brushPaint;
    private Paint eraserPaint;
    private Paint outlinePaint;
    /**
     * Bounds passed to saveLayer in draw; set only by startEditing and initEraseLayer.
     */
    private RectF layerBounds;


    private long timestamp;

    private float rotation = 0;
    private float scale;
    private float offsetX;
    private float offsetY;
    private float pivotX = 0;
    private float pivotY = 0;
    private float zoom;

    private String sourceName;
    private String imagePath;
    private int stickerType = 1;
    private boolean visible = true;
    private boolean locked = false;
    private int alpha = 255;
    private String colorHex = "#000000";
    /**
     * Integer form of colorHex, used as the base colour for the single-colour tint mode.
     */
    private int colorValue = Color.BLACK;
    private float blurRadius =0;


    // Filter
    int filterPosition = 0;

    private Paint bitmapPaint;
    private Paint borderPaint;

    /**
     * Raw slider values, defaulting to 50; the fields from brightness onward keep the derived
     * values that the filter builder and toJson use.
     */
    private int brightnessProgress = 50;
    private int contrastProgress = 50;
    private int saturationProgress = 50;
    private int exposureProgress= 50;
    private int temperatureProgress = 50;
    private int hueProgress = 50;
    private int xProcessProgress = 50;
    private int colorizeProgress = 0;
    private int colorizeIntensity = 0;


    private int brightness = 0;
    private int contrast = 0;
    private int saturation = 0;
    private int temperature = 0;
    private int exposure = 0;
    private int hue = 0;
    private int xProcess = 0;
    private int colorize = 0;

    /**
     * 0 removes the colour filter in setBrightness and setSaturation, 1 uses the ColorAdjuster
     * chain, and any other value uses a single-colour SRC_ATOP tint.
     */
    private int adjustMode = 1;
    private int blurProgress = 0;

    private int zOrder = 0;

    /**
     * Last tint produced by buildColorizeFilter; commitFilterColor copies it into colorValue.
     */
    private int filterColor;

    private int[] scaledSize = new int[2];

    /**
     * When scaleActive is set, draw wraps everything in an extra canvas scale by scaleFactor
     * around the mapped centre.
     */
    private float scaleFactor = 1.0f;
    private boolean scaleActive = false;
    private Matrix tmpMatrix = new Matrix();

    private boolean editing;

    private boolean erased = false;

    private boolean eraseLocked = false;

    private int eraseWidth;
    private int eraseHeight;
    /**
     * Start off-screen so no brush outline can appear before a touch arrives.
     */
    private float touchX = -100;
    private float touchY = -100;
    /**
     * Modes 1 and 3 paint strokes with SRC_OVER and modes 2 and 4 with DST_OUT; 3 and 4 use a
     * blurred brush edge.
     */
    private int eraseMode = 0;
    private float eraseScale = 1.0f;
    private boolean eraseTouching;

    /**
     * 0 means no overlay and draw uses sourceBitmap; any other value makes draw use maskBitmap.
     */
    private int overlayPosition = 0;
    private String overlayPath = "";
    private Matrix overlayMatrix = new Matrix();
    /**
     * redrawOverlay only composites while this is false; a composite that uses an overlay bitmap
     * sets it to true, and the overlay setters clear it again.
     */
    private boolean overlayDirty = false;
    private boolean overlayFlag = false;
    /**
     * Canvas position of the top-left handle, written by drawHandles and read by getHitRect, so
     * the handle hit test follows the last drawn frame.
     */
    private float[] anchorPoint = new float[2];

    /**
     * A null bitmap gives a 0×0 sticker and skips creating maskBitmap and maskCanvas, so the
     * overlay methods, which draw onto maskCanvas, need a non-null bitmap here.
     */
    public StickerItem(Context context, String sourceName, String imagePath, Bitmap sourceBitmap) {
        this.sourceName = sourceName;
        this.context = context;
        this.imagePath = imagePath;
        this.sourceBitmap = sourceBitmap;

        if (sourceBitmap != null) {
            width = sourceBitmap.getWidth();
            height = sourceBitmap.getHeight();
        } else {
            width = 0;
            height = 0;
        }
        cornerRadius = LayoutUtilKt.dpToPixels(10);
        handleRadius = LayoutUtilKt.dpToPixels(8);
        setScaleFactor(1.0f, false);
        initPaints();

        if (sourceBitmap != null) {
            initEraseCanvas(sourceBitmap);
        }
    }

    /**
     * Centre of the untransformed bitmap bounds; for example a 200×100 bitmap gives (100, 50).
     */
    private void storeCenter(@NonNull PointF point) {
        point.set(getWidth() * 1.0f / 2, getHeight() * 1.0f / 2);
    }

    private float[] getAnchorPoint() {
        return anchorPoint;
    }

    private void mapToTransform(@NonNull float[] out, @NonNull float[] in) {
        transform.mapPoints(out, in);
    }

    /**
     * An Android matrix for rotation θ and scale s has MSCALE_X = s·cosθ and MSKEW_X = −s·sinθ, so
     * negating atan2 of the two gives θ; at 90° that is −atan2(−s, 0) = 90. The result lies in
     * [−180, 180].
     */
    private float extractRotation(@NonNull Matrix matrix) {
        return (float) Math.toDegrees(-Math.atan2(getMatrixValue(matrix, Matrix.MSKEW_X), getMatrixValue(matrix, Matrix.MSCALE_X)));
    }

    /**
     * Length of the first column, which is the uniform scale whatever the rotation; for scale 2 at
     * 30°, sqrt(1.732² + 1²) = 2.
     */
    private float extractScale(@NonNull Matrix matrix) {
        return (float) Math.sqrt(Math.pow(getMatrixValue(matrix, Matrix.MSCALE_X), 2) + Math.pow(getMatrixValue(matrix, Matrix.MSKEW_Y), 2));
    }

    /**
     * Copies all nine values into the shared buffer and returns the one at valueIndex.
     */
    private float getMatrixValue(@NonNull Matrix matrix, @IntRange(from = 0, to = 9) int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    /**
     * Pushes each corner outward by cornerRadius divided by the current scale, so the gap stays
     * cornerRadius pixels on screen; with cornerRadius 30 and scale 2 the local offset is 15,
     * which maps back to 30. Output order is top-left, top-right, bottom-left, bottom-right.
     */
    private float[] computeHandlePoints() {
        float[] dst = new float[8];
        handlePoints[0] = 0 - cornerRadius / getTransformScale();
        handlePoints[1] = 0 - cornerRadius / getTransformScale();
        handlePoints[2] = getWidth() + cornerRadius / getTransformScale();
        handlePoints[3] = 0 - cornerRadius / getTransformScale();
        handlePoints[4] = 0 - cornerRadius / getTransformScale();
        handlePoints[5] = getHeight() + cornerRadius / getTransformScale();
        handlePoints[6] = getWidth() + cornerRadius / getTransformScale();
        handlePoints[7] = getHeight() + cornerRadius / getTransformScale();
        transform.mapPoints(dst, handlePoints);
        return dst;
    }

    /**
     * Stroke used for the brush outline; draw overwrites its width on each frame.
     */
    private void initOutlinePaint() {
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(4f);
    }

    /**
     * bitmapPaint carries the alpha and colour filter for every bitmap draw; borderPaint is shared
     * by the frame lines and the handle circles, and drawHandles changes its style, width and
     * colour as it goes.
     */
    private void initPaints() {
        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(0xfffb6468);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(5);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * The tint comes from colorValue shifted by saturationProgress and brightnessProgress and is
     * kept in filterColor; SRC_ATOP paints that colour over the opaque pixels while keeping the
     * bitmap's alpha.
     */
    private PorterDuffColorFilter buildColorizeFilter() {
        filterColor = GeometryUtils.adjustColor(colorValue, saturationProgress, brightnessProgress);
        return new PorterDuffColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Contrast, saturation, brightness, exposure and hue go in as derived values, while tint and
     * fade take the raw xProcessProgress and temperatureProgress sliders.
     */
    private ColorFilter buildAdjustFilter() {
        ColorAdjuster.FilterBuilder builder = new ColorAdjuster.FilterBuilder();
        return builder.setContrast(contrast)
                .setSaturation(saturation)
                .setBrightness(brightness)
                .setExposure(exposure)
                .setTint(xProcessProgress)
                .setHue(hue)
                .setFade(this.temperatureProgress)
                .setOverlay(colorize, colorizeIntensity)
                .toFilter();
    }

    /**
     * The mask matches the source size. Multiplying by TRANSPARENT zeroes every pixel, and the
     * overlay methods reuse the same call to clear the mask.
     */
    private void initEraseCanvas(Bitmap bitmap) {
        maskBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);
        maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * With no usable overlay bitmap, the source is drawn straight into the mask through
     * overlayMatrix. With an overlay, the overlay is fitted into the source bounds, and the source
     * is then drawn with SRC_IN so its pixels survive only where the overlay has alpha.
     */
    private void redrawOverlay() {
        if (!overlayDirty) {


            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (overlayBitmap == null || overlayBitmap.isRecycled()) {
                maskCanvas.drawBitmap(sourceBitmap, overlayMatrix, paint);
            } else {
                RectF srcRect = new RectF(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight());
                RectF dstRect = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                Matrix fit = new Matrix();
                // CENTER keeps the aspect ratio; a 100×50 overlay fitted into a 400×400 source
                // becomes 400×200 and is moved down by 100.
                fit.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);
                maskCanvas.drawBitmap(overlayBitmap, fit, paint);
                maskCanvas.save();
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                maskCanvas.drawBitmap(sourceBitmap, overlayMatrix, paint);
                maskCanvas.restore();
                overlayDirty = true;
                // applyBlur reads maskBitmap whenever overlayPosition is not 0, so rerunning it
                // here keeps the blurred copy in step with the new composite.
                if (blurProgress > 0) {
                    applyBlur(blurProgress);

                }
            }
        }
    }

    /**
     * Skipped while erasing is active or the sticker is hidden. Draws the padded frame and a
     * single handle at the top-left corner.
     */
    private void drawHandles(Canvas canvas) {
        if (editing || !visible) return;

        float[] handlePoints = computeHandlePoints();

        float x1 = handlePoints[0]; //anchor point x
        float y1 = handlePoints[1]; //anchor point y

        float x2 = handlePoints[2];
        float y2 = handlePoints[3];
        float x3 = handlePoints[4];
        float y3 = handlePoints[5];
        float x4 = handlePoints[6];
        float y4 = handlePoints[7];


        borderPaint.setColor(0xfffb6468);
        // The four lines join TL–TR, TL–BL, TR–BR and BR–BL to form the rotated quad.
        canvas.drawLine(x1, y1, x2, y2, borderPaint);
        canvas.drawLine(x1, y1, x3, y3, borderPaint);

        canvas.drawLine(x2, y2, x4, y4, borderPaint);
        canvas.drawLine(x4, y4, x3, y3, borderPaint);

        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStrokeWidth(0);
        borderPaint.setColor(Color.WHITE);
        canvas.drawCircle(x1, y1, cornerRadius, borderPaint);
        borderPaint.setColor(0xfffb6468);
        canvas.drawCircle(x1, y1, handleRadius, borderPaint);
        borderPaint.setStrokeWidth(LayoutUtilKt.dpToPixels(2));
        borderPaint.setColor(Color.WHITE);

        // Stored in canvas coordinates so getHitRect can test raw touch points without mapping
        // them.
        anchorPoint[0] = x1;
        anchorPoint[1] = y1;

        // Two diagonals across the inner circle draw a cross whose half-arm is handleRadius/2.
        canvas.drawLine(x1 - handleRadius / 2, y1 - handleRadius / 2, x1 + handleRadius / 2, y1 + handleRadius / 2, borderPaint);
        canvas.drawLine(x1 - handleRadius / 2, y1 + handleRadius / 2, x1 + handleRadius / 2, y1 - handleRadius / 2, borderPaint);

    }

    /**
     * Unpadded local corners in the same order as computeHandlePoints.
     */
    private void fillBounds(@NonNull float[] boundsPoints) {
        boundsPoints[0] = 0;
        boundsPoints[1] = 0;
        boundsPoints[2] = getWidth();
        boundsPoints[3] = 0;
        boundsPoints[4] = 0;
        boundsPoints[5] = getHeight();
        boundsPoints[6] = getWidth();
        boundsPoints[7] = getHeight();
    }

    /**
     * Starting from infinities lets the first point set all four edges. Each coordinate is rounded
     * to one decimal, so 12.345 becomes 12.3, to absorb float noise from rotating back. sort then
     * keeps left ≤ right and top ≤ bottom.
     */
    private static void computeBounds(@NonNull RectF boundRect, @NonNull float[] boundsPoints) {
        boundRect.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        for (int i = 1; i < boundsPoints.length; i += 2) {
            float x = Math.round(boundsPoints[i - 1] * 10) / 10f;
            float y = Math.round(boundsPoints[i] * 10) / 10f;
            boundRect.left = x < boundRect.left ? x : boundRect.left;
            boundRect.top = y < boundRect.top ? y : boundRect.top;
            boundRect.right = x > boundRect.right ? x : boundRect.right;
            boundRect.bottom = y > boundRect.bottom ? y : boundRect.bottom;
        }
        boundRect.sort();
    }


    /**
     * The image and overlay matrices are written as quoted strings of nine comma-separated floats
     * in getValues order. scale, rotation and pointX/pointY come from the transform rather than
     * from the scale and rotation fields. erase_bitmap only names a file built from the timestamp;
     * no image is written here.
     */
    @Override
    public String toJson() {
        float[] imageMatrix = new float[9];
        getTransform().getValues(imageMatrix);

        float[] overlayMatrix = new float[9];
        getOverlayMatrix().getValues(overlayMatrix);

        PointF centerPoint = getMappedCenter();

        return "{" +
                "\"type\":" + stickerType + "," +
                "\"tag\":" + timestamp + "," +
                "\"is_locked\":" + locked + "," +
                "\"image_path\":\"" + imagePath + "\"," +
                "\"width\":" + getWidth() + "," +
                "\"height\":" + getHeight() + "," +
                "\"color\":\"" + getColorHex() + "\"," +
                "\"color_position\":" + getAdjustMode() + "," +
                "\"brightness\":" + brightness + "," +
                "\"brightness_progress\":" + brightnessProgress + "," +
                "\"saturation\":" + saturation + "," +
                "\"saturation_progress\":" + saturationProgress + "," +
                "\"exposure\":" + exposure + "," +
                "\"exposure_progress\":" + exposureProgress + "," +
                "\"temperature\":" + temperature + "," +
                "\"temperature_progress\":" + temperatureProgress + "," +
                "\"contrast\":" + contrast + "," +
                "\"contrast_progress\":" + contrastProgress + "," +
                "\"hue\":" + hue + "," +
                "\"hue_progress\":" + hueProgress + "," +
                "\"x_process\":" + xProcess + "," +
                "\"x_process_progress\":" + xProcessProgress + "," +
                "\"colorize\":" + colorize + "," +
                "\"colorize_progress\":" + colorizeProgress + "," +
                "\"colorize_intensity\":" + colorizeIntensity + "," +
                "\"filter_position\":" + filterPosition + "," +
                "\"blur_progress\":" + blurProgress + "," +
                "\"alpha\":" + getAlpha() + "," +
                "\"image_matrix\":\"" +
                imageMatrix[0] + "," +
                imageMatrix[1] + "," +
                imageMatrix[2] + "," +
                imageMatrix[3] + "," +
                imageMatrix[4] + "," +
                imageMatrix[5] + "," +
                imageMatrix[6] + "," +
                imageMatrix[7] + "," +
                imageMatrix[8] + "\"," +
                "\"scale\":" + getTransformScale() + "," +
                "\"rotation\":" + getRotation() + "," +
                "\"pointX\":" + centerPoint.x + "," +
                "\"pointY\":" + centerPoint.y + "," +
                "\"is_erased\":" + erased + "," +
                "\"is_erase_locked\":" + eraseLocked + "," +
                "\"erase_bitmap\":\"erase_image_" + getTimestamp() + ".png\"" + "," +
                "\"image_overlay_position\":" + overlayPosition + "," +
                "\"image_overlay_path\":\"" + overlayPath + "\"," +
                "\"image_overlay_matrix\":\"" +
                overlayMatrix[0] + "," +
                overlayMatrix[1] + "," +
                overlayMatrix[2] + "," +
                overlayMatrix[3] + "," +
                overlayMatrix[4] + "," +
                overlayMatrix[5] + "," +
                overlayMatrix[6] + "," +
                overlayMatrix[7] + "," +
                overlayMatrix[8] + "\"" +
                "}";

    }

    /**
     * Only records the level; blurredBitmap is not rebuilt until applyBlur runs.
     */
    public void setBlurLevel(int blurLevel) {
        this.blurProgress = blurLevel;
        this.blurRadius = blurLevel;
    }

    @Override
    public int getSaturation() {
        return saturation;
    }

    @Override
    public int getSaturationProgress() {
        return saturationProgress;
    }



    /**
     * Read from the transform, not from the rotation field that setRotation writes.
     */
    public float getRotation() {
        return extractRotation(transform);
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    @Override
    public int getTemperature() {
        return temperature;
    }

    /**
     * On-screen width; for example 200 local pixels at scale 1.5 gives 300.
     */
    float getScaledWidth() {
        return extractScale(transform) * getWidth();
    }

    @Override
    public int getTemperatureProgress() {
        return temperatureProgress;
    }

    /**
     * Square of side 2·cornerRadius centred on the last drawn top-left handle; before the first
     * draw the anchor is (0, 0).
     */
    public RectF getHitRect() {
        float[] anchor = getAnchorPoint();

        float x = anchor[0];
        float y = anchor[1];

        return new RectF(x - cornerRadius, y - cornerRadius, x + cornerRadius, y + cornerRadius);
    }

    /**
     * Falls back to the bitmap when the stored width is 0; otherwise the float width is truncated.
     */
    @Override
    public int getWidth() {
        if (sourceBitmap != null && width == 0) {
            return sourceBitmap.getWidth();
        }
        return (int) width;
    }


    public Matrix getUserMatrix() {
        return userMatrix;
    }

    @Override
    public int getXProcess() {
        return xProcess;
    }

    public int getZOrder() {
        return zOrder;
    }

    @Override
    public int getXProcessProgress() {
        return xProcessProgress;
    }


    public int getEraseMode() {
        return eraseMode;
    }

    /**
     * Only the handle area counts here; hitTest is the check that covers the sticker body.
     */
    @Override
    public boolean contains(float x, float y) {
        if (!visible) return false;
        return getHitRect().contains(x, y);
    }

    public int getHeight() {
        if (sourceBitmap != null && height == 0) {
            return sourceBitmap.getHeight();
        }
        return (int) height;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    String getImagePath() {
        return imagePath;
    }

    @Override
    public boolean isErased() {
        return erased;
    }

    @Override
    public void setErased(boolean erased) {
        this.erased = erased;
    }

    public int getStickerType() {
        return stickerType;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }


    public float getOffsetX() {
        return offsetX;
    }

    /**
     * Allocates a new point and new buffers on each call; computeMappedCenter lets callers reuse
     * their own.
     */
    @NonNull
    PointF getMappedCenter() {
        PointF center = createCenterPoint();
        computeMappedCenter(center, new float[2], new float[2]);
        return center;
    }

    /**
     * Maps the local centre through the transform; a 200×100 sticker translated by (50, 20) gives
     * (150, 70).
     */
    void computeMappedCenter(@NonNull PointF center, @NonNull float[] outF, @NonNull float[] temp) {
        storeCenter(center);
        temp[0] = center.x;
        temp[1] = center.y;
        mapToTransform(outF, temp);
        center.set(outF[0], outF[1]);
    }


    /**
     * The alpha field is kept as well because the filter setters set it on the paint again after
     * changing the filter.
     */
    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        bitmapPaint.setAlpha(alpha);
    }

    /**
     * Stores the value only; the transform, and so drawing, is unchanged.
     */
    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public Matrix getTransform() {
        return transform;
    }


    /**
     * Rebuilds blurredBitmap from sourceBitmap when there is no overlay, or from maskBitmap when
     * there is one. Levels outside 1..25, the range ScriptIntrinsicBlur accepts, skip the work and
     * leave blurredBitmap as it was.
     */
    @Override
    public void applyBlur(int blurLevel) {

        this.blurProgress = blurLevel;
        this.blurRadius = blurLevel;


        if (blurRadius > 0 && blurRadius <= 25) {
            RenderScript rs = null;
            Allocation overlayAlloc = null;
            Allocation blurredOverlayAlloc = null;
            ScriptIntrinsicBlur blurScript = null;
            try {

                Bitmap sourceBmp = overlayPosition == 0 ? sourceBitmap : maskBitmap;

                // Create blurred bitmap
                if (blurredBitmap != null && blurredBitmap.getWidth() == sourceBmp.getWidth() && blurredBitmap.getHeight() == sourceBmp.getHeight()) {
                    blurredBitmap.eraseColor(Color.TRANSPARENT); // Clear previous
                } else {
                    blurredBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                }

                rs = RenderScript.create(context);

                overlayAlloc = Allocation.createFromBitmap(rs, sourceBmp, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
                blurredOverlayAlloc = Allocation.createTyped(rs, overlayAlloc.getType());


                // U8_4 matches the four 8-bit channels of an ARGB_8888 bitmap.
                blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                blurScript.setRadius(blurRadius);

                blurScript.setInput(overlayAlloc);
                blurScript.forEach(blurredOverlayAlloc);

                blurredOverlayAlloc.copyTo(blurredBitmap);

            } catch (Exception e) {
                // Dropping the bitmap makes draw fall back to the unblurred image.
                blurredBitmap = null;
            } finally {
                // Every call creates and destroys its own RenderScript context and allocations, so
                // nothing is held between blurs.
                if (overlayAlloc != null) overlayAlloc.destroy();
                if (blurredOverlayAlloc != null) blurredOverlayAlloc.destroy();
                if (blurScript != null) blurScript.destroy();
                if (rs != null) rs.destroy();
            }
        }


    }


    /**
     * Mode 0 removes the filter without storing the value. Mode 1 keeps the raw slider in
     * brightnessProgress and a bounded copy in brightness. Other modes store only the slider and
     * rebuild the tint from it.
     */
    @Override
    public void setBrightness(int brightness) {
        switch (adjustMode) {
            case 0:
                bitmapPaint.setColorFilter(null);
                break;
            case 1:
                this.brightnessProgress = brightness;
                this.brightness = GeometryUtils.clampRange(brightness, -100, 100);
                bitmapPaint.setColorFilter(buildAdjustFilter());
                break;
            default:
                brightnessProgress = brightness;
                bitmapPaint.setColorFilter(buildColorizeFilter());
                break;
        }
        bitmapPaint.setAlpha(alpha);
    }

    /**
     * Ignored, and the value not stored, unless adjustMode is 1; the same holds for setColorize,
     * setContrast, setExposure, setHue, setTemperature and setXProcess.
     */
    @Override
    public void setColorizeIntensity(int intensity) {
        if (adjustMode == 1) {
            this.colorizeIntensity = intensity;
            bitmapPaint.setColorFilter(buildAdjustFilter());
            bitmapPaint.setAlpha(alpha);
        }
    }

    /**
     * Fresh copy of the transform's nine values, so changing the array leaves the sticker
     * unchanged.
     */
    public float[] getMatrixValues() {
        float[] matrixValues = new float[9]; // Android uses 9-element matrix
        Matrix animatedMatrix = getTransform();
        animatedMatrix.getValues(matrixValues);
        return matrixValues;
    }

    @Override
    public void setColorize(int colorize, int progress) {
        if (adjustMode == 1) {
            this.colorizeProgress = progress;
            this.colorize = colorize;
            bitmapPaint.setColorFilter(buildAdjustFilter());
            bitmapPaint.setAlpha(alpha);
        }
    }

    public int getOverlayPosition() {
        return overlayPosition;
    }

    @Override
    public void setContrast(int percent) {
        if (adjustMode == 1) {
            this.contrastProgress = percent;
            this.contrast = GeometryUtils.clampRange(percent, -80, 80);
            bitmapPaint.setColorFilter(buildAdjustFilter());
            bitmapPaint.setAlpha(alpha);
        }
    }

    Matrix getOverlayMatrix() {
        return overlayMatrix;
    }

    /**
     * Read by draw on each frame; no matrix is changed.
     */
    @Override
    public void setScaleFactor(float factor, boolean scale) {
        scaleFactor = factor;
        scaleActive = scale;
    }

    public String getOverlayPath() {
        return overlayPath;
    }


    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getOffsetY() {
        return offsetY;
    }

    /**
     * Ignored outside editing; the new position only moves the brush outline.
     */
    @Override
    public void setTouch(float x, float y) {
        if (!editing) return;
        touchX = x;
        touchY = y;
    }

    /**
     * Tests the whole rotated body plus cornerRadius of padding, unlike contains, which tests only
     * the handle.
     */
    @Override
    public boolean hitTest(float cx, float cy) {
        return containsPoint(new float[]{cx, cy});
    }

    /**
     * Strokes go onto eraseCanvas at raw canvas coordinates, because draw paints eraseBitmap at
     * (0, 0) without the transform. It needs the brush, paints and canvas from startEditing or
     * initEraseLayer, and modes other than 1–4 only update the touch state.
     */
    @Override
    public void eraseAt(float x, float y, float zoom) {
        if (!editing) return;
        eraseTouching = true;
        eraseScale = zoom;
        erased = true;
        touchX = x;
        touchY = y;
        if (eraseMode == 1 || eraseMode == 2) {
            brushPaint.setMaskFilter(null);
            // Hard brush whose radius is half the brush width over the zoom; a 120px brush at zoom
            // 2 gives radius 30.
            eraseCanvas.drawCircle(x, y, brushBitmap.getWidth() / 2f / eraseScale, brushPaint);
        } else if (eraseMode == 3 || eraseMode == 4) {
            // Soft brush: the blur is 60/zoom and the radius shrinks by 39/zoom, so a 120px brush
            // at zoom 1 draws radius 21 with a 60px blur.
            float blurRadius = 60 / eraseScale;
            float offsetY = (4 / eraseScale) + (35 / eraseScale);

            brushPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
            eraseCanvas.drawCircle(x, y, -offsetY + (brushBitmap.getWidth() / 2f / eraseScale), brushPaint);
        }
    }

    public float getScale() {
        return scale;
    }

    /**
     * Order matters: outer save, optional scale save, the sticker bitmap, then the handles, then
     * the restores in reverse. Nothing is drawn while sourceBitmap is null.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        if (sourceBitmap != null) {
            canvas.save();

            if (scaleActive) {
                canvas.save();
                canvas.scale(scaleFactor, scaleFactor, getMappedCenter().x, getMappedCenter().y);
            }


            if (overlayPosition == 0) {
                if (erased) {
                    canvas.save();
                    // The offscreen layer makes the DST_OUT pass from eraseBitmap cut only the
                    // sticker pixels, not what is already on the canvas beneath.
                    canvas.saveLayer(layerBounds, null, Canvas.ALL_SAVE_FLAG);
                    if (blurRadius > 0 && blurredBitmap != null && !blurredBitmap.isRecycled()) {
                        canvas.drawBitmap(blurredBitmap, getTransform(), bitmapPaint);
                    } else {
                        canvas.drawBitmap(sourceBitmap, getTransform(), bitmapPaint);

                    }
                    // Opaque pixels in eraseBitmap remove sticker pixels. Strokes from modes 1 and
                    // 3 therefore erase, and modes 2 and 4 take strokes out of the mask, which
                    // brings pixels back.
                    canvas.drawBitmap(eraseBitmap, 0, 0, eraserPaint);
                    // The two restores pop the saveLayer and then the save before it.
                    canvas.restore();

                    canvas.restore();
                    if (eraseTouching && editing) {
                        if (brushBitmap != null) {
                            canvas.save();
                            // Drawn after the layer is restored, so the outline is never cut by
                            // the erase mask; its stroke is divided by eraseScale like the brush
                            // radius.
                            outlinePaint.setStrokeWidth(4 / eraseScale);
                            canvas.drawCircle(touchX, touchY, brushBitmap.getWidth() / 2f / eraseScale, outlinePaint);
                            canvas.restore();
                        }
                    }
                } else {
                    if (blurRadius > 0 && blurredBitmap != null && !blurredBitmap.isRecycled()) {
                        canvas.drawBitmap(blurredBitmap, getTransform(), bitmapPaint);
                    } else {
                        canvas.drawBitmap(sourceBitmap, getTransform(), bitmapPaint);
                    }

                }
            } else {

                if (erased) {
                    canvas.save();
                    canvas.saveLayer(layerBounds, null, Canvas.ALL_SAVE_FLAG);
                    if (blurRadius > 0 && blurredBitmap != null && !blurredBitmap.isRecycled()) {
                        canvas.drawBitmap(blurredBitmap, getTransform(), bitmapPaint);
                    } else {
                        canvas.drawBitmap(maskBitmap, getTransform(), bitmapPaint);
                    }
                    canvas.drawBitmap(eraseBitmap, 0, 0, eraserPaint);
                    canvas.restore();
                    canvas.restore();
                    if (eraseTouching && editing) {
                        if (brushBitmap != null) {
                            canvas.save();
                            outlinePaint.setStrokeWidth(4 / eraseScale);
                            canvas.drawCircle(touchX, touchY, brushBitmap.getWidth() / 2f / eraseScale, outlinePaint);
                            canvas.restore();
                        }
                    }
                } else {
                    // Uses blurProgress where the other branches use blurRadius; applyBlur and
                    // setBlurLevel always set both to the same level.
                    if(blurProgress>0) {
                        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
                            canvas.drawBitmap(blurredBitmap, getTransform(), bitmapPaint);
                        } else {
                            canvas.drawBitmap(maskBitmap, getTransform(), bitmapPaint);
                        }
                    }else {
                        canvas.drawBitmap(maskBitmap, getTransform(), bitmapPaint);
                    }


                }

            }



            drawHandles(canvas);

            if (scaleActive) {
                canvas.restore();
            }
            canvas.restore();
        }

    }

    /**
     * Moves the outline far off-canvas and stops it from being drawn.
     */
    @Override
    public void resetTouch() {
        touchX = touchY = -10000;
        eraseTouching = false;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    /**
     * Ignored outside editing. For modes outside 1–4 the previous xfermode stays, and eraseAt
     * draws nothing for them.
     */
    @Override
    public void setEraseMode(int mode) {
        if (!editing) return;
        eraseMode = mode;
        switch (mode) {
            case 1:
            case 3:
                brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                break;
            case 2:
            case 4:
                brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                break;
        }
    }

    /**
     * Negative angles are moved up by 360, so −90 becomes 270. The result also overwrites the
     * rotation field.
     */
    @Override
    public float getNormalizedRotation() {
        rotation = getRotation();
        if (rotation > 180) {
            rotation -= 360;
        }
        if (rotation < 0) {
            rotation += 360;
        }
        return rotation;
    }


    @Override
    public void setExposure(int exposureProgress) {
        if (adjustMode == 1) {
            this.exposureProgress = exposureProgress;
            this.exposure = GeometryUtils.clampRange(exposureProgress, -50, 50);
            bitmapPaint.setColorFilter(buildAdjustFilter());
            bitmapPaint.setAlpha(alpha);
        }
    }

    /**
     * Keeps the transform, filter fields and overlay fields. New paints are created, so the colour
     * filter and alpha on bitmapPaint return to defaults until a setter applies them again.
     */
    public void reinitialize(Context context, String sourceName, String imagePath, Bitmap sourceBmp) {
        this.sourceName = sourceName;
        this.context = context;
        this.imagePath = imagePath;
        this.sourceBitmap = sourceBmp;
        // Unlike the constructor, this requires a non-null bitmap. It rebuilds the mask, so any
        // previous overlay composite is dropped, and blurredBitmap is rebuilt when a blur is set.
        width = sourceBmp.getWidth();
        height = sourceBmp.getHeight();
        cornerRadius = LayoutUtilKt.dpToPixels(10);
        handleRadius = LayoutUtilKt.dpToPixels(8);
        setScaleFactor(1.0f, false);
        initPaints();
        initEraseCanvas(sourceBmp);
        if (blurProgress > 0) {
            applyBlur(blurProgress);
        }

    }

    @Override
    public float getBlurRadius() {
        return blurRadius;
    }

    /**
     * Mode 1 takes the derived values as given, except that temperature and xProcess are copied
     * from their sliders. Any other mode, including 0, derives bounded values from the sliders,
     * adjusts colorValue once here and installs a tint filter. Color.parseColor throws
     * IllegalArgumentException for a malformed colour string.
     */
    @Override
    public void setFilterValues(String colorHex, int colorValue, int adjustMode, int saturation,
                                int saturationProgress, int brightness, int brightnessProgress,
                                int contrast, int contrastProgress, int exposure, int exposureProgress,
                                int temperature, int temperatureProgress, int hue, int hueProgress,
                                int xProcess, int xProcessProgress, int colorize, int colorizeProgress,
                                int colorizeIntensity, int filterPosition) {
        this.adjustMode = adjustMode;
        this.filterPosition = filterPosition;

        if (adjustMode == 1) {
            this.colorHex = colorHex;
            this.colorValue = Color.parseColor(colorHex);
            this.contrastProgress = contrastProgress;
            this.saturationProgress = saturationProgress;
            this.brightnessProgress = brightnessProgress;
            this.exposureProgress = exposureProgress;
            this.temperatureProgress = temperatureProgress;
            this.hueProgress = hueProgress;
            this.xProcessProgress = xProcessProgress;
            this.colorizeProgress = colorizeProgress;
            this.colorizeIntensity = colorizeIntensity;
            this.saturation = saturation;
            this.brightness = brightness;
            this.contrast = contrast;
            this.exposure = exposure;
            this.hue = hue;
            this.temperature = this.temperatureProgress;
            this.xProcess = this.xProcessProgress;
            this.colorize = colorize;
            bitmapPaint.setColorFilter(buildAdjustFilter());
        } else {
            this.colorHex = colorHex;
            this.colorValue = Color.parseColor(colorHex);
            this.saturationProgress = saturationProgress;
            this.brightnessProgress = brightnessProgress;
            this.contrastProgress = contrastProgress;
            this.exposureProgress = exposureProgress;
            this.temperatureProgress = temperatureProgress;
            this.hueProgress = hueProgress;
            this.hue = GeometryUtils.clampRange(hueProgress, -180, 180);
            this.saturation = GeometryUtils.clampRange(saturationProgress, -100, 100);
            this.brightness = GeometryUtils.clampRange(brightnessProgress, -50, 50);
            this.contrast = GeometryUtils.clampRange(contrastProgress, -50, 50);
            this.exposure = GeometryUtils.clampRange(exposureProgress, -50, 50);
            this.temperature = GeometryUtils.clampRange(temperatureProgress, -50, 50);
            this.colorValue = GeometryUtils.adjustColor(this.colorValue, saturationProgress, brightnessProgress);
            bitmapPaint.setColorFilter(buildColorizeFilter());
        }
        bitmapPaint.setAlpha(alpha);

    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    @Override
    public int getBlurProgress() {
        return blurProgress;
    }

    @Override
    public void setHue(int hue) {
        if (adjustMode == 1) {
            this.hueProgress = hue;
            this.hue = GeometryUtils.clampRange(hue, -180, 180);
            bitmapPaint.setColorFilter(buildAdjustFilter());
            bitmapPaint.setAlpha(alpha);
        }
    }

    public void setPivotX(float pivotX) {
        this.pivotX = pivotX;
    }

    @Override
    public int getBrightness() {
        return brightness;
    }


    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
    }
    public void setPivotY(float pivotY) {
        this.pivotY = pivotY;
    }

    @Override
    public int getBrightnessProgress() {
        return brightnessProgress;
    }

    /**
     * Same mode handling as setBrightness; mode 1 bounds the value to −100..100.
     */
    @Override
    public void setSaturation(int saturationProgress) {
        switch (adjustMode) {
            case 0:
                bitmapPaint.setColorFilter(null);
                break;
            case 1:
                this.saturationProgress = saturationProgress;
                this.saturation = GeometryUtils.clampRange(saturationProgress, -100, 100);
                bitmapPaint.setColorFilter(buildAdjustFilter());
                break;
            default:
                this.saturationProgress = saturationProgress;
                bitmapPaint.setColorFilter(buildColorizeFilter());
                break;
        }
        bitmapPaint.setAlpha(alpha);
    }

    /**
     * The context stored here is the one applyBlur uses to create its RenderScript.
     */
    public StickerItem withContext(Context context) {
        this.context = context;
        return this;
    }

    @Override
    public float getPivotX() {
        return pivotX;
    }

    /**
     * Temperature is stored unbounded and equal to the slider, while the fade in buildAdjustFilter
     * reads temperatureProgress.
     */
    @Override
    public void setTemperature(int temperatureProgress) {
        if (adjustMode == 1) {
            this.temperatureProgress = temperatureProgress;
            this.temperature = temperatureProgress;
            bitmapPaint.setColorFilter(buildAdjustFilter());
            bitmapPaint.setAlpha(alpha);
        }
    }

    /**
     * Copies the values, so later changes to the argument do not reach this sticker.
     */
    public void setUserMatrix(@Nullable  Matrix matrix) {
        userMatrix.set(matrix);
    }


    @Override
    public float getPivotY() {
        return pivotY;
    }

    @Override
    public void setXProcess(int xProcessProgress) {
        if (adjustMode == 1) {
            this.xProcessProgress = xProcessProgress;
            this.xProcess = xProcessProgress;
            bitmapPaint.setColorFilter(buildAdjustFilter());
            bitmapPaint.setAlpha(alpha);
        }
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }


    /**
     * w and h size the erase layer in canvas pixels. When the sticker is already erased, nothing
     * is allocated and the existing layer, brush and paints stay in use. Any exception is printed
     * and swallowed, and fields set before the failing step remain.
     */
    @Override
    public void startEditing(int w, int h) {
        try {
            editing = true;
            if (!erased) {
                eraseWidth = w;
                eraseHeight = h;
                int size = LayoutUtilKt.getScaledDensity();
                // Loaded synchronously, as a square of getScaledDensity pixels; its width sets the
                // brush and outline radii.
                brushBitmap = ImageLoader.getInstance().loadImageSync("drawable://" + R.drawable.brush_cursor, new ImageSize(size, size));
                layerBounds = new RectF(0, 0, eraseWidth, eraseHeight);
                brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                eraseBitmap = Bitmap.createBitmap(eraseWidth, eraseHeight, Bitmap.Config.ARGB_8888);
                eraseCanvas = new Canvas(eraseBitmap);

                initOutlinePaint();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setEraseLocked(boolean lock) {
        eraseLocked = lock;
    }

    @Override
    public int getAdjustMode() {
        return adjustMode;
    }


    /**
     * An erased sticker keeps its erase layer and paints so draw can keep applying them. Otherwise
     * they are released, and the erase canvas is cleared before its bitmap is recycled.
     */
    @Override
    public void stopEditing() {
        editing = false;
        eraseTouching =false;
        if (!erased) {
            layerBounds = null;
            brushPaint = null;
            eraserPaint = null;
            outlinePaint = null;
            if (brushBitmap != null && !brushBitmap.isRecycled()) {
                brushBitmap.recycle();
                brushBitmap = null;
            }
            if (eraseBitmap != null && !eraseBitmap.isRecycled()) {
                eraseCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                eraseBitmap.recycle();
                eraseBitmap = null;
            }
        }
    }

    /**
     * Works on a mutable copy, so later strokes do not touch the bitmap passed in. The layer
     * bounds come from that bitmap's size.
     */
    public void initEraseLayer(Bitmap bitmap) {
        eraseBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        erased = true;
        int size = LayoutUtilKt.getScaledDensity();
        brushBitmap = ImageLoader.getInstance().loadImageSync("drawable://" + R.drawable.brush_cursor, new ImageSize(size, size));
        layerBounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        eraseCanvas = new Canvas(eraseBitmap);
        initOutlinePaint();
    }

    @Override
    public int getColorize() {
        return colorize;
    }

    /**
     * Makes the last built tint the base colour that later tints start from.
     */
    @Override
    public void commitFilterColor() {
        colorValue = filterColor;
    }

    /**
     * id > 0 clears the mask, resets the overlay placement and loads the overlay on the calling
     * thread. id 0 recycles any overlay and reblurs from the source. In both cases redrawOverlay
     * then rebuilds the mask.
     */
    void setOverlay(int id, String path) {
        overlayDirty = false;
        overlayPosition = id;
        overlayPath = path;
        if (id > 0) {
            maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);
            overlayMatrix.reset();
            overlayBitmap = ImageLoader.getInstance().loadImageSync(path);

        } else {
            if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
                overlayBitmap.recycle();
            }
            if (blurProgress > 0) {
                applyBlur(blurProgress);
            }
        }
        redrawOverlay();

    }

    @Override
    public int getColorizeIntensity() {
        return colorizeIntensity;
    }

    /**
     * Composites as redrawOverlay does but with the given placement and without checking
     * overlayDirty. The overlay at path must load, because its size is read straight away.
     */
    void setOverlayWithMatrix(int id, String path, Matrix matrix) {
        overlayMatrix.set(matrix);
        overlayDirty = false;
        overlayPosition = id;
        overlayPath = path;
        maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);
        overlayBitmap = ImageLoader.getInstance().loadImageSync(path);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF srcRect = new RectF(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight());
        RectF dstRect = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        Matrix fit = new Matrix();
        fit.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);
        maskCanvas.drawBitmap(overlayBitmap, fit, paint);
        maskCanvas.save();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        maskCanvas.drawBitmap(sourceBitmap, overlayMatrix, paint);
        maskCanvas.restore();
        overlayDirty = true;
        if (blurProgress > 0) {
            applyBlur(blurProgress);
        }


    }

    @Override
    public int getColorizeProgress() {
        return colorizeProgress;
    }

    /**
     * Moves the source inside the overlay: the matrix is copied, the mask cleared and the
     * composite redrawn, which also reblurs when an overlay bitmap is present.
     */
    void applyOverlayMatrix(Matrix matrix) {
        overlayMatrix.set(matrix);
        overlayDirty = false;
        maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);
        redrawOverlay();
    }

    @Override
    public int getContrast() {
        return contrast;
    }

    public StickerItem withStickerType(int stickerType) {
        this.stickerType = stickerType;
        return this;
    }

    @Override
    public int getContrastProgress() {
        return contrastProgress;
    }

    /**
     * Rotating the corners and the touch point by −rotation about the origin puts both in the same
     * unrotated frame. The rotated sticker then becomes an axis-aligned box, padded by
     * cornerRadius, and a plain contains test is enough.
     */
    public boolean containsPoint(@NonNull float[] px) {
        Matrix rotateMat = new Matrix();
        rotateMat.setRotate(-getRotation());
        fillBounds(cornerPoints);
        mapToTransform(transformedCorners, cornerPoints);
        rotateMat.mapPoints(boundsPoints, transformedCorners);
        rotateMat.mapPoints(touchPoint, px);
        computeBounds(bounds, boundsPoints);
        bounds.inset(-cornerRadius, -cornerRadius);
        return bounds.contains(touchPoint[0], touchPoint[1]);
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    @Override
    public float getTransformScale() {
        return extractScale(transform);
    }

    /**
     * The copy gets a new timestamp and starts hidden. Filter values, the transform and the
     * overlay placement are copied, and the overlay composite is rebuilt from them. An erased
     * source also needs a non-null eraseBitmap, because that bitmap is copied into the new erase
     * layer.
     */
    StickerItem duplicate(Bitmap sourceBmp) {
        StickerItem newSticker = new StickerItem(context, sourceName, imagePath, sourceBmp);
        newSticker.setTimestamp(System.currentTimeMillis());
        newSticker.setAlpha(getAlpha());
        newSticker.setRotation(getNormalizedRotation());
        newSticker.setZoom(getZoom());
        newSticker.setScale(getScale());
        newSticker.setOffsetX(getOffsetX());
        newSticker.setOffsetY(getOffsetY());
        newSticker.setPivotX(getPivotX());
        newSticker.setPivotY(getPivotY());
        newSticker.withContext(context);
        newSticker.setVisible(false);
        newSticker.setLocked(isLocked());
        newSticker.setFilterValues(colorHex, colorValue, adjustMode, saturation, saturationProgress,
                brightness, brightnessProgress, contrast, contrastProgress, exposure,exposureProgress,  temperature,
                temperatureProgress, hue, hueProgress, xProcess, xProcessProgress, colorize, colorizeProgress,
                colorizeIntensity, filterPosition);

        newSticker.withStickerType(getStickerType());
        // setTransform copies the values, so moving one sticker does not move the other.
        newSticker.setTransform(getTransform());
        if (overlayPosition > 0) newSticker.setOverlayWithMatrix(overlayPosition, overlayPath, overlayMatrix);
        else newSticker.setOverlay(overlayPosition,overlayPath);
        if (this.isErased()) {
            newSticker.setErased(this.isErased());
            newSticker.eraseMode = this.getEraseMode();
            newSticker.initEraseLayer(this.getEraseBitmap());
        }

        return newSticker;
    }

    public void setTransform(@Nullable Matrix matrix) {
        transform.set(matrix);
    }

    @Override
    public Bitmap getEraseBitmap() {
        return eraseBitmap;
    }

    /**
     * Post-rotation applies after the existing scale and translation, turning the sticker around a
     * canvas point.
     */
    void rotateAround(float angle, PointF point) {
        transform.postRotate(angle, point.x, point.y);
    }

    @Override
    public int getExposure() {
        return exposure;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    @Override
    public int getExposureProgress() {
        return exposureProgress;
    }

    void setOverlayFlag(boolean overlayFlag) {
        this.overlayFlag = overlayFlag;
    }

    @Override
    public int getFilterPosition() {
        return filterPosition;
    }

    /**
     * GeometryUtils.fitSize decides the target size, which is kept in scaledSize, and a new
     * filtered bitmap is returned; the result is null when there is no source.
     */
    public Bitmap createScaledOverlay(int containerWidth, int containerHeight) {
        if (sourceBitmap != null) {
            int bitw = sourceBitmap.getWidth();
            int bith = sourceBitmap.getHeight();
            scaledSize = GeometryUtils.fitSize(containerWidth, containerHeight, bitw, bith);
            return Bitmap.createScaledBitmap(sourceBitmap, scaledSize[0], scaledSize[1], true);
        }
        return null;

    }

    public StickerItem setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }


    @Override
    public String getColorHex() {
        return colorHex;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public int getHue() {
        return hue;
    }

    public float getZoom() {
        return zoom;
    }

    public Bitmap getBlurredBitmap() {
        return blurredBitmap;
    }

    void onEnter() {
    }

    void onExit() {
    }

    @Override
    public int getHueProgress() {
        return hueProgress;
    }

    @Override
    public int getColorValue() {
        return colorValue;
    }

    /**
     * New point at the local centre, before the transform is applied.
     */
    @NonNull
    PointF createCenterPoint () {
        PointF point = new PointF();
        storeCenter(point);
        return point;
    }
}
