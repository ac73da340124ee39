/*
 * Binds the template_single_child layout: a MaterialCardView root holding an item image and its
 * parent, crown and pro images with their container, and a title row made of a text view, a
 * ConstraintLayout and a second image. inflate creates the layout and passes its root to bind.
 * bind casts the root to a card, then looks up eight children by id in a fixed order, building the
 * instance only when all are found. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.paulomidia.R;

public final class SingleChildTitleBinding implements ViewBinding {
    /**
     * The same object as cardView; both are taken from the root passed to bind.
     */
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final AppCompatImageView crownImage;

    @NonNull
    public final AppCompatImageView imageViewMore;

    @NonNull
    public final AppCompatImageView imageViewPro;

    @NonNull
    public final LinearLayout imageViewProContainer;

    @NonNull
    public final AppCompatImageView itemImage;

    @NonNull
    public final ConstraintLayout itemImageParent;

    @NonNull
    public final ConstraintLayout layoutTitleMore;

    @NonNull
    public final AppCompatTextView textViewTitle;

    private SingleChildTitleBinding(@NonNull MaterialCardView rootView,
            @NonNull MaterialCardView cardView, @NonNull AppCompatImageView crownImage,
            @NonNull AppCompatImageView imageViewMore, @NonNull AppCompatImageView imageViewPro,
            @NonNull LinearLayout imageViewProContainer, @NonNull AppCompatImageView itemImage,
            @NonNull ConstraintLayout itemImageParent, @NonNull ConstraintLayout layoutTitleMore,
            @NonNull AppCompatTextView textViewTitle) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.crownImage = crownImage;
        this.imageViewMore = imageViewMore;
        this.imageViewPro = imageViewPro;
        this.imageViewProContainer = imageViewProContainer;
        this.itemImage = itemImage;
        this.itemImageParent = itemImageParent;
        this.layoutTitleMore = layoutTitleMore;
        this.textViewTitle = textViewTitle;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static SingleChildTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; when attachToParent is true the root is added by hand
        // afterwards, so the card is returned in both cases. attachToParent true with a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.template_single_child, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleChildTitleBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block: a failed lookup breaks out with id still set to the id that was not
        // found.
        missingId: {
            // Taken from the root by cast rather than lookup, so a non-card root fails here with
            // ClassCastException before any id check.
            MaterialCardView cardView = (MaterialCardView) rootView;

            id = R.id.crownImage;
            AppCompatImageView crownImage = ViewBindings.findChildViewById(rootView, id);
            if (crownImage == null) {
                break missingId;
            }

            id = R.id.imageViewMore;
            AppCompatImageView imageViewMore = ViewBindings.findChildViewById(rootView, id);
            if (imageViewMore == null) {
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

            id = R.id.layoutTitleMore;
            ConstraintLayout layoutTitleMore = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitleMore == null) {
                break missingId;
            }

            id = R.id.text_view_title;
            AppCompatTextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewTitle == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeed; the root is cast again for the field
            // getRoot returns.
            return new SingleChildTitleBinding((MaterialCardView) rootView, cardView, crownImage,
                    imageViewMore, imageViewPro, imageViewProContainer, itemImage, itemImageParent,
                    layoutTitleMore, textViewTitle);
        }
        // Reached only through a break; getResourceName gives the full resource name of the first
        // missing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
