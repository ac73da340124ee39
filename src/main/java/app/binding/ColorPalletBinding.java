package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.paulomidia.R;

/**
 * Holds the color palette panel views. Only bind is offered, so the caller inflates the layout and
 * passes its root, which may be of any class.
 */
public final class ColorPalletBinding implements ViewBinding {


    @NonNull
    private final View rootView;

    /**
     * The ImageView used as an "OK" button for selecting a color from the color palette.
     */
    @NonNull
    public final AppCompatImageView imageViewOkColorPallet;

    /**
     * The FrameLayout containing the layout for the color palette.
     */
    @NonNull
    public final FrameLayout layoutColorPallet;

    /**
     * The ConstraintLayout containing the child components of the color palette.
     */
    @NonNull
    public final ConstraintLayout layoutColorPalletChild;

    /**
     * The RecyclerView displaying a list of colors in the color palette.
     */
    @NonNull
    public final RecyclerView recyclerViewColorPallet;

    /**
     * The SwitchCompat toggle for a "word to word" operation in the color palette.
     */
    @NonNull
    public final SwitchCompat switchWordToWord;

    /**
     * Constructor for the ColorPalletBinding class, initializing the references to view components.
     *
     * @param view                   The root view of this view binding.
     * @param appCompatImageView     The ImageView used as an "OK" button for selecting a color from the color palette.
     * @param frameLayout            The FrameLayout containing the layout for the color palette.
     * @param constraintLayout       The ConstraintLayout containing the child components of the color palette.
     * @param recyclerView           The RecyclerView displaying a list of colors in the color palette.
     * @param switchCompat           The SwitchCompat toggle for a "word to word" operation in the color palette.
     */
    private ColorPalletBinding(@NonNull View view, @NonNull AppCompatImageView appCompatImageView, @NonNull FrameLayout frameLayout, @NonNull ConstraintLayout constraintLayout, @NonNull RecyclerView recyclerView, @NonNull SwitchCompat switchCompat) {
        // Private; bind calls it only after all five lookups succeed, so every field is non-null.
        this.rootView = view;
        this.imageViewOkColorPallet = appCompatImageView;
        this.layoutColorPallet = frameLayout;
        this.layoutColorPalletChild = constraintLayout;
        this.recyclerViewColorPallet = recyclerView;
        this.switchWordToWord = switchCompat;
    }

    /**
     * Returns the root view of this view binding layout.
     *
     * @return The root view, which is the top-level View in this layout.
     */
    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }



    /**
     * Binds the views of an XML layout file to the fields of the ColorPalletBinding.
     *
     * @param rootView The root view of the XML layout file to bind.
     *
     * @return A new instance of ColorPalletBinding with the bound views.
     *
     * @throws NullPointerException If a required view is missing in the XML layout file.
     */
    @NonNull
    public static ColorPalletBinding bind(@NonNull View rootView) {
        // i records the ID in progress, so the exception reports the first missing view. Keep each
        // update before its lookup.
        int i = R.id.image_view_ok_color_pallet;
        // findChildViewById does not match the root itself, so these IDs must sit on its
        // descendants.
        AppCompatImageView imageViewOkColorPallet = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.image_view_ok_color_pallet);
        if (imageViewOkColorPallet != null) {
            i = R.id.layout_color_pallet;
            FrameLayout layoutColorPallet = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.layout_color_pallet);
            if (layoutColorPallet != null) {
                i = R.id.layout_color_pallet_child;
                ConstraintLayout layoutColorPalletChild = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layout_color_pallet_child);
                if (layoutColorPalletChild != null) {
                    i = R.id.recycler_view_color_pallet;
                    RecyclerView recyclerViewColorPallet = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycler_view_color_pallet);
                    if (recyclerViewColorPallet != null) {
                        i = R.id.switch_word_to_word;
                        // A view with this ID that is not a SwitchCompat throws ClassCastException
                        // rather than the missing-view exception.
                        SwitchCompat switchWordToWord = (SwitchCompat) ViewBindings.findChildViewById(rootView, R.id.switch_word_to_word);
                        if (switchWordToWord != null) {
                            return new ColorPalletBinding(rootView, imageViewOkColorPallet, layoutColorPallet, layoutColorPalletChild, recyclerViewColorPallet, switchWordToWord);
                        }
                    }
                }
            }
        }
        // Thrown only after a null lookup. Later views are not checked, so a layout missing
        // several views reports them one at a time.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
