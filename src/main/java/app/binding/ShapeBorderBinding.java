package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.paulomidia.R;

/**
 * Typed references to the shape border views under one root. All are required, and bind fails
 * rather than returning a partial binding.
 */
public final class ShapeBorderBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatImageView shapeBorderImage;

    @NonNull
    public final FrameLayout shapeBorderLayout;

    @NonNull
    public final ConstraintLayout shapeBorderLayoutChild;

    @NonNull
    public final RecyclerView shapeBorderRecyclerView;

    @NonNull
    public final AppCompatSeekBar strokeWidthSeekBar;

    @NonNull
    public final AppCompatTextView opacityText;

    private ShapeBorderBinding(@NonNull View rootView,
            @NonNull AppCompatImageView shapeBorderImage, @NonNull FrameLayout shapeBorderLayout,
            @NonNull ConstraintLayout shapeBorderLayoutChild,
            @NonNull RecyclerView shapeBorderRecyclerView,
            @NonNull AppCompatSeekBar strokeWidthSeekBar,
            @NonNull AppCompatTextView opacityText) {
        this.rootView = rootView;
        this.shapeBorderImage = shapeBorderImage;
        this.shapeBorderLayout = shapeBorderLayout;
        this.shapeBorderLayoutChild = shapeBorderLayoutChild;
        this.shapeBorderRecyclerView = shapeBorderRecyclerView;
        this.strokeWidthSeekBar = strokeWidthSeekBar;
        this.opacityText = opacityText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Binds a tree the caller inflated. The root may be any View type, since it is only searched
     * and never cast.
     */
    @NonNull
    public static ShapeBorderBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so the message below can name the id that was not found.
        int id;
        missingId: {
            id = R.id.image_view_ok_shape_border;
            // Field names differ from the ids (shapeBorderImage uses image_view_ok_shape_border),
            // so search the layout by id, not by field name.
            AppCompatImageView shapeBorderImage = ViewBindings.findChildViewById(rootView, id);
            if (shapeBorderImage == null) {
                break missingId;
            }

            id = R.id.layout_shape_border;
            FrameLayout shapeBorderLayout = ViewBindings.findChildViewById(rootView, id);
            if (shapeBorderLayout == null) {
                break missingId;
            }

            id = R.id.layout_shape_border_child;
            ConstraintLayout shapeBorderLayoutChild = ViewBindings.findChildViewById(rootView, id);
            if (shapeBorderLayoutChild == null) {
                break missingId;
            }

            id = R.id.recycler_view_shape_border;
            RecyclerView shapeBorderRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (shapeBorderRecyclerView == null) {
                break missingId;
            }

            id = R.id.seekbar_shape_stroke_width;
            AppCompatSeekBar strokeWidthSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (strokeWidthSeekBar == null) {
                break missingId;
            }

            id = R.id.text_view_seekbar_shape_border_opacity;
            AppCompatTextView opacityText = ViewBindings.findChildViewById(rootView, id);
            if (opacityText == null) {
                break missingId;
            }

            // Reached only when all six lookups found a view.
            return new ShapeBorderBinding(rootView, shapeBorderImage, shapeBorderLayout,
                    shapeBorderLayoutChild, shapeBorderRecyclerView, strokeWidthSeekBar,
                    opacityText);
        }
        // An id absent from these resources makes getResourceName throw before the
        // NullPointerException is built.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
