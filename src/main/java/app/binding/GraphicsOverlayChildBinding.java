package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.paulomidia.R;
import com.lanrator.lib.constant.views.SquareHeightCardView;
import com.lanrator.lib.constant.views.SquareWidthImageView;

/**
 * Binding for one overlay item whose root is a SquareHeightCardView. The root must be that class
 * or a subclass for the cast in bind to succeed.
 */
public final class GraphicsOverlayChildBinding implements ViewBinding {


    /**
     * The same object as cardView.
     */
    @NonNull
    private final SquareHeightCardView rootView;

    /**
     * The SquareHeightCardView serving as a container for graphics overlay elements.
     */
    @NonNull
    public final SquareHeightCardView cardView;

    /**
     * The SquareWidthImageView displaying a graphics overlay image.
     */
    @NonNull
    public final SquareWidthImageView imageView;

    /**
     * The AppCompatImageView displaying a pro indicator for graphics overlay.
     */
    @NonNull
    public final AppCompatImageView imageViewPro;

    /**
     * Constructor for the GraphicsOverlayChildBinding class, initializing the references to view components.
     *
     * @param rootView      The root SquareHeightCardView of this view binding.
     * @param cardView      The SquareHeightCardView serving as a container for graphics overlay elements.
     * @param imageView     The SquareWidthImageView displaying a graphics overlay image.
     * @param imageViewPro  The AppCompatImageView displaying a pro indicator for graphics overlay.
     */
    private GraphicsOverlayChildBinding(@NonNull SquareHeightCardView rootView, @NonNull SquareHeightCardView cardView, @NonNull SquareWidthImageView imageView, @NonNull AppCompatImageView imageViewPro) {
        // rootView and cardView receive the same instance from bind.
        this.rootView = rootView;
        this.cardView = cardView;
        this.imageView = imageView;
        this.imageViewPro = imageViewPro;
    }

    /**
     * Returns the root view of this view binding layout.
     *
     * @return The root view, which is the top-level SquareHeightCardView in this layout.
     */
    @Override
    @NonNull
    public SquareHeightCardView getRoot() {
        return this.rootView;
    }

    /**
     * Inflates a new GraphicsOverlayChildBinding from an XML layout file.
     *
     * @param inflater  The LayoutInflater used to inflate the layout file.
     * @param parent     The parent ViewGroup to which this inflated layout belongs.
     * @param attachToParent  Set to true if the inflated layout should be attached to the parent.
     *
     * @return A new instance of GraphicsOverlayChildBinding inflated from the XML layout.
     */
    @NonNull
    public static GraphicsOverlayChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so it can supply layout params. The view is attached by hand so
        // the card, not the parent, is returned. With attachToParent true, parent must be
        // non-null.
        View inflate = inflater.inflate(R.layout.graphics_overlay_child, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Binds the views of an XML layout file to the fields of the GraphicsOverlayChildBinding.
     *
     * @param view The root view of the XML layout file to bind.
     *
     * @return A new instance of GraphicsOverlayChildBinding with the bound views.
     *
     * @throws NullPointerException If a required view is missing in the XML layout file.
     */
    @NonNull
    public static GraphicsOverlayChildBinding bind(@NonNull View view) {
        // The cast happens before the child lookups. A wrong root type throws ClassCastException
        // even when both children exist.
        SquareHeightCardView squareHeightCardView = (SquareHeightCardView) view;
        // Updated before each lookup, so the message names the ID that was absent.
        int i = R.id.imageView;
        SquareWidthImageView squareWidthImageView = (SquareWidthImageView) ViewBindings.findChildViewById(view, R.id.imageView);
        if (squareWidthImageView != null) {
            i = R.id.imageViewPro;
            // A view with this ID that is not an AppCompatImageView throws ClassCastException.
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.imageViewPro);
            if (appCompatImageView != null) {
                return new GraphicsOverlayChildBinding(squareHeightCardView, squareHeightCardView, squareWidthImageView, appCompatImageView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
