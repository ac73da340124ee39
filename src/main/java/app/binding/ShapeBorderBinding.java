/*
 * Collects six child views under an existing root: an image view, a FrameLayout, a
 * ConstraintLayout, a RecyclerView, a seek bar and a text view. No inflate method is offered; bind
 * takes a root the caller already has, looks up each child by id in a fixed order and builds the
 * instance only when all six are found. Otherwise it throws a NullPointerException naming the
 * first missing id.
 */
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

public final class ShapeBorderBinding implements ViewBinding {
    /**
     * A plain View, because bind neither casts the root nor requires a particular layout type for
     * it.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatImageView shapeBorderImage;

    @NonNull
    public final FrameLayout layoutShapeBorder;

    @NonNull
    public final ConstraintLayout shapeBorderLayoutChild;

    @NonNull
    public final RecyclerView recyclerViewShapeBorder;

    @NonNull
    public final AppCompatSeekBar strokeWidthSeekBar;

    @NonNull
    public final AppCompatTextView opacityText;

    private ShapeBorderBinding(@NonNull View rootView,
            @NonNull AppCompatImageView shapeBorderImage, @NonNull FrameLayout layoutShapeBorder,
            @NonNull ConstraintLayout shapeBorderLayoutChild,
            @NonNull RecyclerView recyclerViewShapeBorder,
            @NonNull AppCompatSeekBar strokeWidthSeekBar,
            @NonNull AppCompatTextView opacityText) {
        this.rootView = rootView;
        this.shapeBorderImage = shapeBorderImage;
        this.layoutShapeBorder = layoutShapeBorder;
        this.shapeBorderLayoutChild = shapeBorderLayoutChild;
        this.recyclerViewShapeBorder = recyclerViewShapeBorder;
        this.strokeWidthSeekBar = strokeWidthSeekBar;
        this.opacityText = opacityText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ShapeBorderBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block: a failed lookup breaks out with id still set to the id that was not
        // found, for the error after the block.
        missingId: {
            id = R.id.image_view_ok_shape_border;
            AppCompatImageView shapeBorderImage = ViewBindings.findChildViewById(rootView, id);
            if (shapeBorderImage == null) {
                break missingId;
            }

            id = R.id.layout_shape_border;
            FrameLayout layoutShapeBorder = ViewBindings.findChildViewById(rootView, id);
            if (layoutShapeBorder == null) {
                break missingId;
            }

            id = R.id.layout_shape_border_child;
            ConstraintLayout shapeBorderLayoutChild = ViewBindings.findChildViewById(rootView, id);
            if (shapeBorderLayoutChild == null) {
                break missingId;
            }

            id = R.id.recycler_view_shape_border;
            RecyclerView recyclerViewShapeBorder = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewShapeBorder == null) {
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

            // Reached only when all six lookups succeed, so no field of the new binding is null.
            return new ShapeBorderBinding(rootView, shapeBorderImage, layoutShapeBorder,
                    shapeBorderLayoutChild, recyclerViewShapeBorder, strokeWidthSeekBar,
                    opacityText);
        }
        // Reached only through a break; getResourceName gives the full resource name of the
        // missing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
