/*
 * Binds the template_single_child_1 layout, whose root is a MaterialCardView holding an item
 * image, its parent ConstraintLayout, a crown image and a container with a second image. inflate
 * creates the layout and passes its root to bind. bind casts the root to a card, then looks up
 * five children by id in a fixed order. A missing child ends binding with a NullPointerException
 * naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.paulomidia.R;

public final class SingleChildCardBinding implements ViewBinding {
    /**
     * The same object as cardView; both come from the single root passed to bind.
     */
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final AppCompatImageView crownImage;

    @NonNull
    public final AppCompatImageView imageViewPro;

    @NonNull
    public final LinearLayout imageViewProContainer;

    @NonNull
    public final AppCompatImageView itemImage;

    @NonNull
    public final ConstraintLayout itemImageParent;

    private SingleChildCardBinding(@NonNull MaterialCardView rootView,
            @NonNull MaterialCardView cardView, @NonNull AppCompatImageView crownImage,
            @NonNull AppCompatImageView imageViewPro, @NonNull LinearLayout imageViewProContainer,
            @NonNull AppCompatImageView itemImage, @NonNull ConstraintLayout itemImageParent) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.crownImage = crownImage;
        this.imageViewPro = imageViewPro;
        this.imageViewProContainer = imageViewProContainer;
        this.itemImage = itemImage;
        this.itemImageParent = itemImageParent;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static SingleChildCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; when attachToParent is true the root is added by hand
        // afterwards, so the card itself is returned either way. attachToParent true with a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.template_single_child_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleChildCardBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block: a failed lookup breaks out with id still set to the id that was not
        // found.
        missingId: {
            // cardView is the root itself and is not looked up, so this line can never cause a
            // missing-id error.
            MaterialCardView cardView = (MaterialCardView) rootView;

            id = R.id.crownImage;
            AppCompatImageView crownImage = ViewBindings.findChildViewById(rootView, id);
            if (crownImage == null) {
                break missingId;
            }

            id = R.id.imageViewPro;
            AppCompatImageView imageViewPro = ViewBindings.findChildViewById(rootView, id);
            if (imageViewPro == null) {
                break missingId;
            }

            id = R.id.imageViewProContainer;
            LinearLayout imageViewProContainer = ViewBindings.findChildViewById(rootView, id);
            if (imageViewProContainer == null) {
                break missingId;
            }

            id = R.id.itemImage;
            AppCompatImageView itemImage = ViewBindings.findChildViewById(rootView, id);
            if (itemImage == null) {
                break missingId;
            }

            id = R.id.itemImageParent;
            ConstraintLayout itemImageParent = ViewBindings.findChildViewById(rootView, id);
            if (itemImageParent == null) {
                break missingId;
            }

            // Casts the root a second time for the root field, so getRoot() and cardView return
            // the same card.
            return new SingleChildCardBinding((MaterialCardView) rootView, cardView, crownImage,
                    imageViewPro, imageViewProContainer, itemImage, itemImageParent);
        }
        // Reached only through a break; getResourceName gives the full resource name of the first
        // missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
