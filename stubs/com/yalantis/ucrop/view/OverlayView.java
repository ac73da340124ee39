/*
 * Stand-in for uCrop's OverlayView (not served here): the crop rectangle of the target ratio,
 * centred in the view, with the dimmed layer (square or round) around it, its frame and grid. In a
 * freestyle mode (not 0) a corner dragged resizes the rectangle; other touches pass to the image.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class OverlayView extends View {

    private final RectF mCropViewRect = new RectF();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mTargetAspectRatio;
    private int mFreestyleCropMode;
    private int mDimmedColor = 0x8c000000;
    private boolean mCircleDimmedLayer;
    private boolean mShowCropFrame = true;
    private boolean mShowCropGrid = true;
    private int mCropGridRowCount = 2;
    private int mCropGridColumnCount = 2;
    private Runnable mCropRectChangeListener;
    private int mTouchCorner = -1;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (Paint paint : new Paint[]{mFramePaint, mGridPaint, mCornerPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xffffffff);
        }
    }

    void setCropRectChangeListener(Runnable listener) {
        mCropRectChangeListener = listener;
    }

    public RectF getCropViewRect() {
        // A copy is returned, so changes the caller makes to it do not move the crop rectangle,
        // unlike uCrop, which hands back its own rectangle.
        return new RectF(mCropViewRect);
    }

    /** Width over height of the crop rectangle; 0 or less takes the whole view. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        setupCropBounds();
    }

    public void setFreestyleCropMode(int mode) {
        mFreestyleCropMode = mode;
    }

    public void setDimmedColor(int color) {
        mDimmedColor = color;
        invalidate();
    }

    public void setCircleDimmedLayer(boolean circleDimmedLayer) {
        mCircleDimmedLayer = circleDimmedLayer;
        invalidate();
    }

    public void setShowCropFrame(boolean show) {
        mShowCropFrame = show;
        invalidate();
    }

    public void setCropFrameColor(int color) {
        mFramePaint.setColor(color);
        invalidate();
    }

    public void setCropFrameStrokeWidth(int width) {
        mFramePaint.setStrokeWidth(width);
        mCornerPaint.setStrokeWidth(width * 3);
        invalidate();
    }

    public void setShowCropGrid(boolean show) {
        mShowCropGrid = show;
        invalidate();
    }

    public void setCropGridRowCount(int count) {
        mCropGridRowCount = count;
        invalidate();
    }

    public void setCropGridColumnCount(int count) {
        mCropGridColumnCount = count;
        invalidate();
    }

    public void setCropGridColor(int color) {
        mGridPaint.setColor(color);
        invalidate();
    }

    public void setCropGridCornerColor(int color) {
        mCornerPaint.setColor(color);
        invalidate();
    }

    public void setCropGridStrokeWidth(int width) {
        mGridPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setupCropBounds();
    }

    private void setupCropBounds() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) return;
        float cropWidth = width, cropHeight = height;
        if (mTargetAspectRatio > 0) {
            if (width / height > mTargetAspectRatio) cropWidth = height * mTargetAspectRatio;
            else cropHeight = width / mTargetAspectRatio;
        }
        float left = getPaddingLeft() + (width - cropWidth) / 2, top = getPaddingTop() + (height - cropHeight) / 2;
        mCropViewRect.set(left, top, left + cropWidth, top + cropHeight);
        if (mCropRectChangeListener != null) mCropRectChangeListener.run();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCropViewRect.isEmpty() || mFreestyleCropMode == 0) return false;
        float x = Math.max(getPaddingLeft(), Math.min(event.getX(), getWidth() - getPaddingRight()));
        float y = Math.max(getPaddingTop(), Math.min(event.getY(), getHeight() - getPaddingBottom()));
        float reach = 24 * getResources().getDisplayMetrics().density;
        RectF r = mCropViewRect;
        switch (event.getActionMasked()) {
            // Only a touch near one of the four corners is taken, so in freestyle mode a drag
            // inside the rectangle goes to the image and does not move the rectangle as it does in
            // uCrop.
            case MotionEvent.ACTION_DOWN:
                float[] corners = {r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom};
                mTouchCorner = -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - corners[2 * i], y - corners[2 * i + 1]) < reach) mTouchCorner = i;
                }
                return mTouchCorner >= 0;
            case MotionEvent.ACTION_MOVE:
                if (mTouchCorner == 0 || mTouchCorner == 3) r.left = Math.min(x, r.right - reach);
                else r.right = Math.max(x, r.left + reach);
                if (mTouchCorner < 2) r.top = Math.min(y, r.bottom - reach);
                else r.bottom = Math.max(y, r.top + reach);
                invalidate();
                return true;
            default:
                mTouchCorner = -1;
                if (mCropRectChangeListener != null) mCropRectChangeListener.run();
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCropViewRect.isEmpty()) return;
        canvas.save();
        Path hole = new Path();
        if (mCircleDimmedLayer) {
            hole.addCircle(mCropViewRect.centerX(), mCropViewRect.centerY(),
                    Math.min(mCropViewRect.width(), mCropViewRect.height()) / 2, Path.Direction.CW);
        } else {
            hole.addRect(mCropViewRect, Path.Direction.CW);
        }
        canvas.clipPath(hole, Region.Op.DIFFERENCE);
        canvas.drawColor(mDimmedColor);
        canvas.restore();
        if (mShowCropGrid) {
            for (int i = 1; i <= mCropGridRowCount; i++) {
                float y = mCropViewRect.top + mCropViewRect.height() * i / (mCropGridRowCount + 1);
                canvas.drawLine(mCropViewRect.left, y, mCropViewRect.right, y, mGridPaint);
            }
            for (int i = 1; i <= mCropGridColumnCount; i++) {
                float x = mCropViewRect.left + mCropViewRect.width() * i / (mCropGridColumnCount + 1);
                canvas.drawLine(x, mCropViewRect.top, x, mCropViewRect.bottom, mGridPaint);
            }
        }
        if (mShowCropFrame) {
            canvas.drawRect(mCropViewRect, mFramePaint);
            float corner = Math.min(mCropViewRect.width(), mCropViewRect.height()) / 10;
            RectF r = mCropViewRect;
            float[] lines = {r.left, r.top, r.left + corner, r.top, r.left, r.top, r.left, r.top + corner,
                    r.right, r.top, r.right - corner, r.top, r.right, r.top, r.right, r.top + corner,
                    r.left, r.bottom, r.left + corner, r.bottom, r.left, r.bottom, r.left, r.bottom - corner,
                    r.right, r.bottom, r.right - corner, r.bottom, r.right, r.bottom, r.right, r.bottom - corner};
            canvas.drawLines(lines, mCornerPaint);
        }
    }
}
