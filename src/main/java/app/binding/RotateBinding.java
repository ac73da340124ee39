/*
 * Resolves five required views of an already inflated layout (an image view, a frame and a
 * constraint container, a SeekBar and a text view) and holds them as non-null fields beside the
 * root. bind checks them in a fixed order and either returns a complete binding or throws, naming
 * the first missing ID; no inflation happens here, so the caller supplies and owns the view tree.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.paulomidia.R;

public final class RotateBinding implements ViewBinding {

    @NonNull
    public final AppCompatImageView okImage;

    @NonNull
    public final FrameLayout layoutViewRotate;

    @NonNull
    public final ConstraintLayout rotateChildLayout;

    @NonNull
    public final SeekBar rotateSeekBar;

    @NonNull
    public final AppCompatTextView rotateTitle;
    @NonNull
    private final View rootView;

    /**
     * Private, so instances exist only through bind, which passes views it has already
     * null-checked.
     */
    private RotateBinding(@NonNull View rootView, @NonNull AppCompatImageView okImage, @NonNull FrameLayout layoutViewRotate, @NonNull ConstraintLayout rotateChildLayout, @NonNull SeekBar rotateSeekBar, @NonNull AppCompatTextView rotateTitle) {
        this.rootView = rootView;
        this.okImage = okImage;
        this.layoutViewRotate = layoutViewRotate;
        this.rotateChildLayout = rotateChildLayout;
        this.rotateSeekBar = rotateSeekBar;
        this.rotateTitle = rotateTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RotateBinding bind(@NonNull View rootView) {
        // id always names the view being searched: with image_view_ok_scale_rotate,
        // layout_view_rotate and layout_view_rotate_child present but seek_bar_rotate absent, id
        // ends as R.id.seek_bar_rotate and textViewRotateTitle is never checked.
        int id = R.id.image_view_ok_scale_rotate;
        AppCompatImageView okImage = ViewBindings.findChildViewById(rootView, R.id.image_view_ok_scale_rotate);
        if (okImage != null) {
            id = R.id.layout_view_rotate;
            FrameLayout layoutViewRotate = ViewBindings.findChildViewById(rootView, R.id.layout_view_rotate);
            if (layoutViewRotate != null) {
                id = R.id.layout_view_rotate_child;
                ConstraintLayout rotateChildLayout = ViewBindings.findChildViewById(rootView, R.id.layout_view_rotate_child);
                if (rotateChildLayout != null) {
                    id = R.id.seek_bar_rotate;
                    SeekBar rotateSeekBar = ViewBindings.findChildViewById(rootView, R.id.seek_bar_rotate);
                    if (rotateSeekBar != null) {
                        id = R.id.textViewRotateTitle;
                        AppCompatTextView rotateTitle = ViewBindings.findChildViewById(rootView, R.id.textViewRotateTitle);
                        if (rotateTitle != null) {
                            return new RotateBinding(rootView, okImage, layoutViewRotate, rotateChildLayout, rotateSeekBar, rotateTitle);
                        }
                    }
                }
            }
        }
        // getResourceName expands the failing id into its full resource name for the message, and
        // throws Resources.NotFoundException itself if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
