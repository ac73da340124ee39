/*
 * A vertically snapping list that reports which item lies nearest the middle of a fixed-size
 * container when scrolling stops. Item and container sizes come from dimension resources in init,
 * and findCenteredPosition measures each visible child against them rather than against the view's
 * real height. setUp creates the layout manager and its own LinearSnapHelper; setListener must
 * supply the callback before the first idle event. smoothScrollTo can suppress the report for the
 * one idle event that follows it.
 */
package com.lanrator.lib.constant.views.recycler.fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.nshmura.snappysmoothscroller.SnappyLinearLayoutManager;
import com.paulomidia.R;

import app.util.RecyclerScrollUtil;

import decoration.SpacingItemDecoration;

import scrolling.ScrollStateListener;

import snap.SnapGravity;

public class MyRecyclerViewVertical extends RecyclerView {
    private SnappyLinearLayoutManager snappyLayoutManager;
    private OnItemCenteredListener listener;
    private boolean initialized = false;

    /**
     * When false, the next idle event skips the listener; the idle handler then sets it back to
     * true, so smoothScrollTo(pos, false) suppresses just one report.
     */
    private boolean notifyOnIdle = true;

    /**
     * These defaults are overwritten in init with pixel sizes from the item_size and
     * container_size dimensions.
     */
    private int itemSize = 80;
    private int containerSize = 240;

    public MyRecyclerViewVertical(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Read first in init so findCenteredPosition and the spacing decoration work from resource
        // sizes.
        itemSize = getContext().getResources().getDimensionPixelSize(R.dimen.item_size);
        containerSize = getContext().getResources().getDimensionPixelSize(R.dimen.container_size);

        RecyclerScrollUtil.configure(this);

        addOnScrollListener(new ScrollStateListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (notifyOnIdle)
                        listener.onItemCentered(findCenteredPosition());


                    // Reset after every idle state, whether or not a report was sent.
                    notifyOnIdle = true;
                }
            }
        });
    }

    private void addSpacingDecoration(int orientation) {
        addItemDecoration(new SpacingItemDecoration(orientation, containerSize, itemSize));
    }

    /**
     * Returns the adapter position of the visible item whose center is closest to the
     * vertical center of the container, or 0 if the first visible item has no view.
     */
    public int findCenteredPosition() {
        int resultPos = 0;

        int lastCompletelyVisibleItemPosition = snappyLayoutManager.findLastVisibleItemPosition();
        int firstCompletelyVisibleItemPosition = snappyLayoutManager.findFirstVisibleItemPosition();

        View view = snappyLayoutManager.findViewByPosition(firstCompletelyVisibleItemPosition);
        if (view != null) {
            resultPos = firstCompletelyVisibleItemPosition;
        } else {
            // With no view for the first visible position, 0 is returned, not that position.
            return resultPos;
        }

        // Example: containerSize 240 and itemSize 80 give midpoint 120; a child with top 0 has
        // center 40 and offset 80, one with top 80 has center 120 and offset 0 and wins.
        int parentCenter = containerSize / 2;
        int firstCentered = parentCenter - (view.getTop() + (itemSize / 2));

        // Starts after the first position, which is already measured; positions with no view are
        // skipped, and strict < keeps the earlier item on a tie.
        for (int i = firstCompletelyVisibleItemPosition + 1; i <= lastCompletelyVisibleItemPosition; i++) {
            View child = snappyLayoutManager.findViewByPosition(i);
            if (child == null) continue;

            int children = parentCenter - (child.getTop() + (itemSize / 2));

            if (Math.abs(children) < Math.abs(firstCentered)) {
                resultPos = i;
                firstCentered = children;
            }
        }

        return resultPos;
    }

    /**
     * Starts the scroll, then stores the flag that the following idle event reads.
     */
    public void smoothScrollTo(int pos, boolean notifyOnIdle) {
        smoothScrollToPosition(pos);
        this.notifyOnIdle = notifyOnIdle;
    }

    public interface OnItemCenteredListener {
        void onItemCentered(int centeredPosition);
    }

    /**
     * Only the first call builds the layout manager and snap helper; later calls just replace the
     * adapter and ignore orientation.
     */
    public void setUp(Adapter adapter, int orientation) {
        if (!initialized) {
            snappyLayoutManager = new SnappyLinearLayoutManager(getContext(), orientation, false);
            snappyLayoutManager.l(300);
            snappyLayoutManager.k(200);
            snappyLayoutManager.n(SnapGravity.CENTER);
            snappyLayoutManager.m(new LinearInterpolator());

            setLayoutManager(snappyLayoutManager);
            setHasFixedSize(true);

            new LinearSnapHelper().attachToRecyclerView(this);

            setAdapter(adapter);
            // Posted, so the decoration is added on a later UI-thread pass, after setUp returns.
            post(() -> addSpacingDecoration(orientation));

            initialized = true;
        } else {
            setAdapter(adapter);
        }
    }

    public void setListener(OnItemCenteredListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public SnappyLinearLayoutManager getLayoutManager() {
        return snappyLayoutManager;
    }
}
