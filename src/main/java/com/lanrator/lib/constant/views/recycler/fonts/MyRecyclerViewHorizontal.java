/*
 * A horizontally snapping list that reports which item sits nearest its center once scrolling
 * stops. setUp must run first: it creates the layout manager, attaches the given snap helper and
 * adapter, pads both sides and, on a later UI pass, adds spacing. After that, each time the scroll
 * state turns idle the listener receives findCenteredPosition, which compares every visible
 * child's center with the view's own midpoint.
 */
package com.lanrator.lib.constant.views.recycler.fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.nshmura.snappysmoothscroller.SnappyLinearLayoutManager;

import app.util.RecyclerScrollUtil;

import decoration.SpacingItemDecoration;

import scrolling.ScrollStateListener;

import snap.SnapGravity;

public class MyRecyclerViewHorizontal extends RecyclerView {
    /**
     * Created once in setUp and null before it; findCenteredPosition and getLayoutManager both
     * read this field.
     */
    private SnappyLinearLayoutManager snappyLayoutManager;
    private OnItemCenteredListener listener;
    /**
     * Guards setUp so the layout manager, snap helper, padding and decoration are set up once;
     * later calls only swap the adapter.
     */
    private boolean initialized = false;

    private boolean notifyOnIdle = true;

    public MyRecyclerViewHorizontal(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        RecyclerScrollUtil.configure(this);

        addOnScrollListener(new ScrollStateListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only the idle state triggers a callback, so a drag or fling yields one report
                // after it settles; the listener passed to setUp must be non-null by then.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (notifyOnIdle)
                        listener.onItemCentered(findCenteredPosition());

                    notifyOnIdle = true;
                }
            }
        });
    }

    private void addSpacingDecoration(int orientation) {
        addItemDecoration(new SpacingItemDecoration(getContext(), orientation));
    }

    /**
     * Returns the adapter position of the visible item whose center is closest to the
     * horizontal center of this view.
     */
    public int findCenteredPosition() {
        int centerPosition = 0;
        int firstCentered;
        int children = 0;

        // Integer midpoint of this view's own width, e.g. a width of 1080 px gives 540.
        int parentCenter = getWidth() / 2;
        int lastCompletelyVisibleItemPosition = snappyLayoutManager.findLastVisibleItemPosition();
        int firstCompletelyVisibleItemPosition = snappyLayoutManager.findFirstVisibleItemPosition();

        // If no view is laid out for the first visible position, that position is returned as is
        // without comparing distances.
        View view = snappyLayoutManager.findViewByPosition(firstCompletelyVisibleItemPosition);
        if (view != null) {
            centerPosition = firstCompletelyVisibleItemPosition;
            firstCentered = parentCenter - (view.getLeft() + (view.getWidth()) / 2);
        } else {
            return firstCompletelyVisibleItemPosition;
        }

        // Walks first to last visible inclusive, measuring the first again; strict < keeps the
        // earlier item on a tie. Example: midpoint 540, a child at left 450 with width 120 has
        // center 510 and offset 30, the next at left 590 has center 650 and offset -110, so the
        // first wins.
        for (int i = firstCompletelyVisibleItemPosition; i <= lastCompletelyVisibleItemPosition; i++) {
            View child = snappyLayoutManager.findViewByPosition(i);
            if (child != null) {
                children = parentCenter - (child.getLeft() + (child.getWidth()) / 2);
                if (Math.abs(children) < Math.abs(firstCentered)) {
                    centerPosition = i;
                    firstCentered = children;
                }
            }
        }

        return centerPosition;
    }

    public static interface OnItemCenteredListener {
        public void onItemCentered(int centeredPosition);
    }

    public SnappyLinearLayoutManager getSnappyLinearLayoutManager() {
        return snappyLayoutManager;
    }

    /**
     * The listener is replaced on every call, but snapHelper and orientation are used only on the
     * first call.
     */
    public void setUp(SnapHelper snapHelper, Adapter adapter, int orientation, final OnItemCenteredListener listener) {
        this.listener = listener;
        if (!initialized) {
            snappyLayoutManager = new SnappyLinearLayoutManager(getContext(), orientation, false);
            snappyLayoutManager.l(300);
            snappyLayoutManager.n(SnapGravity.CENTER);
            snappyLayoutManager.m(new LinearInterpolator());

            setLayoutManager(snappyLayoutManager);
            setHasFixedSize(true);
            snapHelper.attachToRecyclerView(this);
            setAdapter(adapter);

            // Each side is padded by half the display width in pixels, e.g. 540 px on a 1080 px
            // display; this reads the screen, not this view's width.
            int padding = getContext().getResources().getDisplayMetrics().widthPixels / 2;
            setPadding(padding, 0, padding, 0);
            // Posted, so the decoration is added on a later pass of the UI thread's queue, after
            // setUp returns.
            post(() -> addSpacingDecoration(orientation));

            initialized = true;
        } else {
            setAdapter(adapter);
        }
    }

    /**
     * Narrows the return type to the snappy manager; returns null until setUp has run.
     */
    @Nullable
    @Override
    public SnappyLinearLayoutManager getLayoutManager() {
        return snappyLayoutManager;
    }
}
