/*
 * Stand-in for uCrop's HorizontalProgressWheelView (not served here): a ruler of lines that the
 * finger drags sideways, reporting each move to its listener. setLineColor is the fork's own.
 */
package com.yalantis.ucrop.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HorizontalProgressWheelView extends View {

    public interface ScrollingListener {
        void onScrollStart();

        void onScroll(float delta, float totalDistance);

        void onScrollEnd();
    }

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMiddleLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineSpacing;
    private ScrollingListener mScrollingListener;
    private float mLastTouchedPosition;
    private float mTotalScrollDistance;

    public HorizontalProgressWheelView(Context context) {
        this(context, null);
    }

    public HorizontalProgressWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mLineSpacing = 8 * density;
        mLinePaint.setStrokeWidth(2 * density);
        mLinePaint.setColor(0xff9e9e9e);
        mMiddleLinePaint.setStrokeWidth(3 * density);
        mMiddleLinePaint.setColor(0xffffffff);
    }

    public void setScrollingListener(ScrollingListener scrollingListener) {
        mScrollingListener = scrollingListener;
    }

    public void setMiddleLineColor(int color) {
        mMiddleLinePaint.setColor(color);
        invalidate();
    }

    public void setLineColor(int color) {
        mLinePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (mLineSpacing * 4);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchedPosition = event.getX();
                // onScrollStart fires on the touch down here, even if the finger never moves,
                // while uCrop fires it on the first move that covers some distance.
                if (mScrollingListener != null) mScrollingListener.onScrollStart();
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = event.getX() - mLastTouchedPosition;
                if (distance != 0) {
                    mTotalScrollDistance -= distance;
                    mLastTouchedPosition = event.getX();
                    invalidate();
                    if (mScrollingListener != null) mScrollingListener.onScroll(-distance, mTotalScrollDistance);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScrollingListener != null) mScrollingListener.onScrollEnd();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float offset = -mTotalScrollDistance % mLineSpacing;
        float top = getHeight() / 4f, bottom = getHeight() * 3 / 4f;
        // Every line is drawn in the one paint at full strength, while uCrop fades the lines
        // toward both ends of the wheel.
        for (float x = offset; x < getWidth(); x += mLineSpacing) {
            canvas.drawLine(x, top, x, bottom, mLinePaint);
        }
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), mMiddleLinePaint);
    }
}
