package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.paulomidia.R;

/**
 * Binding for a font item whose root is a CardView holding one text view.
 */
public final class FontSubChildBinding implements ViewBinding {


    @NonNull
    private final CardView rootView;

    /**
     * The CardView containing UI elements related to font selection.
     */
    @NonNull
    public final CardView cardView;

    /**
     * The AppCompatTextView displaying font-related text information.
     */
    @NonNull
    public final AppCompatTextView textView;

    /**
     * Constructor for the FontSubChildBinding class, initializing the references to view components.
     *
     * @param rootView   The root CardView of this view binding.
     * @param cardView   The CardView containing font-related UI elements.
     * @param textView   The AppCompatTextView displaying font-related text information.
     */
    private FontSubChildBinding(@NonNull CardView rootView, @NonNull CardView cardView, @NonNull AppCompatTextView textView) {
        // rootView and cardView are the same object, both set from the root passed to bind.
        this.rootView = rootView;
        this.cardView = cardView;
        this.textView = textView;
    }

    /**
     * Returns the root view of this view binding layout.
     *
     * @return The root view, which is the top-level CardView in this layout.
     */
    @Override
    @NonNull
    public CardView getRoot() {
        return this.rootView;
    }

    /**
     * Inflates a new FontSubChildBinding from an XML layout file.
     *
     * @param inflater  The LayoutInflater used to inflate the layout file.
     * @param parent     The parent ViewGroup to which this inflated layout belongs.
     * @param attachToParent  Set to true if the inflated layout should be attached to the parent.
     *
     * @return A new instance of FontSubChildBinding inflated from the XML layout.
     */
    @NonNull
    public static FontSubChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent false keeps the card as the returned view. A true flag with a null parent
        // throws NullPointerException at addView.
        View inflate = inflater.inflate(R.layout.font_sub_child, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Binds the views of an XML layout file to the fields of the FontSubChildBinding.
     *
     * @param view The root view of the XML layout file to bind.
     *
     * @return A new instance of FontSubChildBinding with the bound views.
     *
     * @throws NullPointerException If a required view is missing in the XML layout file.
     */
    @NonNull
    public static FontSubChildBinding bind(@NonNull View view) {
        // The root is cast before any lookup. A root that is not a CardView throws
        // ClassCastException even when text_view is present.
        CardView cardView = (CardView) view;
        // Set before the only lookup, so the message names text_view if it is absent.
        int i = R.id.text_view;
        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.text_view);
        if (appCompatTextView != null) {
            return new FontSubChildBinding(cardView, cardView, appCompatTextView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
