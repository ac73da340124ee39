/*
 * Resolves the eight required views of an already inflated layout by ID and exposes them as typed,
 * non-null fields: five ImageViewContinueTouch views, one image view and two container layouts.
 * bind is the only entry point; it searches in a fixed order and either returns a complete binding
 * or throws with the name of the first ID it could not find. The root view is kept as given and
 * returned by getRoot, so inflation and attachment stay with the caller.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.paulomidia.R;
import com.lanrator.lib.constant.views.ImageViewContinueTouch;

public final class MoveControlBinding implements ViewBinding {

    /**
     * Like the other four ImageViewContinueTouch fields, this gets its type from the cast implied
     * by the generic findChildViewById; a view with this ID but of another class makes the
     * assignment in bind throw ClassCastException rather than yield null.
     */
    @NonNull
    public final ImageViewContinueTouch moveBottomButton;

    @NonNull
    public final ImageViewContinueTouch moveCenterButton;

    @NonNull
    public final ImageViewContinueTouch moveLeftButton;

    @NonNull
    public final ImageViewContinueTouch moveRightButton;

    @NonNull
    public final ImageViewContinueTouch moveTopButton;

    @NonNull
    public final AppCompatImageView okImage;

    @NonNull
    public final FrameLayout layoutMove;

    @NonNull
    public final ConstraintLayout moveChildLayout;

    @NonNull
    private final View rootView;

    /**
     * Parameter order here must match the argument order in bind; five parameters share the type
     * ImageViewContinueTouch, so swapping two of them still compiles but silently binds the wrong
     * views to the wrong fields.
     */
    private MoveControlBinding(@NonNull View rootView, @NonNull ImageViewContinueTouch moveBottomButton, @NonNull ImageViewContinueTouch moveCenterButton, @NonNull ImageViewContinueTouch moveLeftButton, @NonNull ImageViewContinueTouch moveRightButton, @NonNull ImageViewContinueTouch moveTopButton, @NonNull AppCompatImageView okImage, @NonNull FrameLayout layoutMove, @NonNull ConstraintLayout moveChildLayout) {
        this.rootView = rootView;
        this.moveBottomButton = moveBottomButton;
        this.moveCenterButton = moveCenterButton;
        this.moveLeftButton = moveLeftButton;
        this.moveRightButton = moveRightButton;
        this.moveTopButton = moveTopButton;
        this.okImage = okImage;
        this.layoutMove = layoutMove;
        this.moveChildLayout = moveChildLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MoveControlBinding bind(@NonNull View rootView) {
        // id tracks the view being searched so the failure path can name it. For example, if
        // imageViewMoveBottom through imageViewMoveTop are all found but image_view_ok_move is
        // not, id ends as R.id.image_view_ok_move and layout_move and layout_move_child are never
        // looked up.
        int id = R.id.imageViewMoveBottom;
        ImageViewContinueTouch moveBottomButton = ViewBindings.findChildViewById(rootView, R.id.imageViewMoveBottom);
        if (moveBottomButton != null) {
            id = R.id.imageViewMoveCenter;
            ImageViewContinueTouch moveCenterButton = ViewBindings.findChildViewById(rootView, R.id.imageViewMoveCenter);
            if (moveCenterButton != null) {
                id = R.id.imageViewMoveLeft;
                ImageViewContinueTouch moveLeftButton = ViewBindings.findChildViewById(rootView, R.id.imageViewMoveLeft);
                if (moveLeftButton != null) {
                    id = R.id.imageViewMoveRight;
                    ImageViewContinueTouch moveRightButton = ViewBindings.findChildViewById(rootView, R.id.imageViewMoveRight);
                    if (moveRightButton != null) {
                        id = R.id.imageViewMoveTop;
                        ImageViewContinueTouch moveTopButton = ViewBindings.findChildViewById(rootView, R.id.imageViewMoveTop);
                        if (moveTopButton != null) {
                            id = R.id.image_view_ok_move;
                            AppCompatImageView okImage = ViewBindings.findChildViewById(rootView, R.id.image_view_ok_move);
                            if (okImage != null) {
                                id = R.id.layout_move;
                                FrameLayout layoutMove = ViewBindings.findChildViewById(rootView, R.id.layout_move);
                                if (layoutMove != null) {
                                    id = R.id.layout_move_child;
                                    ConstraintLayout moveChildLayout = ViewBindings.findChildViewById(rootView, R.id.layout_move_child);
                                    if (moveChildLayout != null) {
                                        // Reached only after all eight lookups succeeded, so no
                                        // field passed to the constructor can be null.
                                        return new MoveControlBinding(rootView, moveBottomButton, moveCenterButton, moveLeftButton, moveRightButton, moveTopButton, okImage, layoutMove, moveChildLayout);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only the first missing ID is reported; if several views are absent, fixing this one may
        // expose the next on the following run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
