package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.paulomidia.R;

/**
 * Binds a font manager row whose root must be a ConstraintLayout. Unlike the panel bindings, it
 * can also inflate its own layout.
 */
public final class FontManagerChildBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Filled from the view with ID cardView2, not from an ID named cardView.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final AppCompatImageView imageViewDelete;

    @NonNull
    public final AppCompatImageView imageViewDrag;

    @NonNull
    public final AppCompatImageView imageViewVisibility;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The private constructor for the FontManagerChildBinding class, used internally for initializing the fields.
     *
     * @param rootView             The top-level ConstraintLayout container.
     * @param cardView             The CardView containing font-related elements.
     * @param imageViewDelete      The ImageView for deleting fonts.
     * @param imageViewDrag        The ImageView for dragging fonts.
     * @param imageViewVisibility  The ImageView for toggling font visibility.
     * @param recyclerView         The RecyclerView displaying a list of font items.
     */
    private FontManagerChildBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView, @NonNull AppCompatImageView imageViewDelete, @NonNull AppCompatImageView imageViewDrag, @NonNull AppCompatImageView imageViewVisibility, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.imageViewDelete = imageViewDelete;
        this.imageViewDrag = imageViewDrag;
        this.imageViewVisibility = imageViewVisibility;
        this.recyclerView = recyclerView;
    }

    /**
     * Returns the root view of this binding, which is the top-level ConstraintLayout container.
     *
     * @return The root view (ConstraintLayout) for this binding.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates a new binding instance from the provided layout inflater to create the view hierarchy.
     *
     * @param inflater    The LayoutInflater used to inflate the layout.
     * @param parent      The parent ViewGroup to which the inflated view will be attached.
     * @param attachToParent  True if the inflated view should be attached to the parent, false otherwise.
     *
     * @return The newly inflated binding instance.
     */
    @NonNull
    public static FontManagerChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the inflated root is returned rather than the
        // parent. Passing parent still lets it supply the root's layout params. The view is then
        // added by hand only when asked.
        View inflate = inflater.inflate(R.layout.font_manager_child, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null despite @Nullable, or addView
            // throws NullPointerException.
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Binds the provided view to this binding by finding and wrapping its child views into this binding instance.
     *
     * @param view The root view of the layout being bound.
     *
     * @return The newly bound binding instance.
     */
    @NonNull
    public static FontManagerChildBinding bind(@NonNull View view) {
        // i tracks the ID being looked up, so the exception names the first missing view.
        int i = R.id.cardView2;
        CardView cardView2 = (CardView) ViewBindings.findChildViewById(view, R.id.cardView2);
        if (cardView2 != null) {
            i = R.id.image_view_delete;
            AppCompatImageView imageViewDelete = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.image_view_delete);
            if (imageViewDelete != null) {
                i = R.id.image_view_drag;
                AppCompatImageView imageViewDrag = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.image_view_drag);
                if (imageViewDrag != null) {
                    i = R.id.image_view_visibility;
                    AppCompatImageView imageViewVisibility = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.image_view_visibility);
                    if (imageViewVisibility != null) {
                        i = R.id.recycler_view;
                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_view);
                        if (recyclerView != null) {
                            // The root is cast only after every child is found. A root that is not
                            // a ConstraintLayout therefore fails here with ClassCastException.
                            return new FontManagerChildBinding((ConstraintLayout) view, cardView2, imageViewDelete, imageViewDrag, imageViewVisibility, recyclerView);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
