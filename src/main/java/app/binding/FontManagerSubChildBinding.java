package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.paulomidia.R;

/**
 * Binding for a layout whose root is also its only view, a single AppCompatTextView.
 */
public final class FontManagerSubChildBinding implements ViewBinding {


    @NonNull
    private final AppCompatTextView rootView;

    /**
     * The AppCompatTextView displaying text information related to a font-related UI element.
     */
    @NonNull
    public final AppCompatTextView textView;

    /**
     * Constructor for the FontManagerSubChildBinding class, initializing the reference to the 'textView' view component.
     *
     * @param rootView   The root AppCompatTextView of this view binding.
     * @param textView   The AppCompatTextView displaying text information related to a font-related UI element.
     */
    private FontManagerSubChildBinding(@NonNull AppCompatTextView rootView, @NonNull AppCompatTextView textView) {
        // rootView and textView are the same object, so changes through either field affect that
        // one view.
        this.rootView = rootView;
        this.textView = textView;
    }

    /**
     * Returns the root view of this view binding layout.
     *
     * @return The root view, which is the top-level View in this layout.
     */
    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return this.rootView;
    }

    /**
     * Inflates a new {@code FontManagerSubChildBinding} from an XML layout file.
     *
     * @param inflater  The LayoutInflater used to inflate the layout file.
     * @param parent     The parent ViewGroup to which this inflated layout belongs.
     * @param attachToParent  Set to true if the inflated layout should be attached to the parent.
     *
     * @return A new instance of {@code FontManagerSubChildBinding} inflated from the XML layout.
     */
    @NonNull
    public static FontManagerSubChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the text view itself is returned. It is added to
        // parent by hand only when asked, and parent must then be non-null.
        View inflate = inflater.inflate(R.layout.font_manager_sub_child, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Binds the views of an XML layout file to the fields of the {@code FontManagerSubChildBinding}.
     *
     * @param view The root view of the XML layout file to bind.
     *
     * @return A new instance of {@code FontManagerSubChildBinding} with the bound views.
     *
     * @throws NullPointerException If the root view is null.
     */
    @NonNull
    public static FontManagerSubChildBinding bind(@NonNull View view) {
        // Guards callers that ignore @NonNull. No child lookup happens here, so there is no
        // missing-ID failure.
        if (view != null) {
            // A root that is not an AppCompatTextView throws ClassCastException.
            AppCompatTextView appCompatTextView = (AppCompatTextView) view;
            return new FontManagerSubChildBinding(appCompatTextView, appCompatTextView);
        }
        throw new NullPointerException("rootView");
    }
}
