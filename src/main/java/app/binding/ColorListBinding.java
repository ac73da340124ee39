package app.binding;

import android.view.View;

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
 * Holds the color list panel views. Only bind exists, so the caller inflates the layout. Its
 * container is a single ConstraintLayout, with no FrameLayout wrapper as in the other panels.
 */
public final class ColorListBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    /**
     * The ImageView used as an "OK" button for a color selection.
     */
    @NonNull
    public final AppCompatImageView imageViewOkColor;

    /**
     * The ConstraintLayout of the view hierarchy for managing a list of colors.
     */
    @NonNull
    public final ConstraintLayout layoutColorList;

    /**
     * The RecyclerView displaying a list of colors.
     */
    @NonNull
    public final RecyclerView recyclerViewColorList;

    /**
     * The AppCompatSeekBar used for adjusting color opacity.
     */
    @NonNull
    public final AppCompatSeekBar seekbarOpacity;

    /**
     * The AppCompatTextView displaying information related to opacity seekbar.
     */
    @NonNull
    public final AppCompatTextView textViewSeekbarOpacity;

    /**
     * Constructor for the ColorListBinding class, initializing the references to view components.
     *
     * @param view                   The root view of this view binding.
     * @param appCompatImageView     The ImageView used as an "OK" button for a color selection.
     * @param constraintLayout       The ConstraintLayout of the view hierarchy for managing a list of colors.
     * @param recyclerView          The RecyclerView displaying a list of colors.
     * @param appCompatSeekBar      The AppCompatSeekBar used for adjusting color opacity.
     * @param appCompatTextView     The AppCompatTextView displaying information related to opacity seekbar.
     */
    private ColorListBinding(@NonNull View view, @NonNull AppCompatImageView appCompatImageView, @NonNull ConstraintLayout constraintLayout, @NonNull RecyclerView recyclerView, @NonNull AppCompatSeekBar appCompatSeekBar, @NonNull AppCompatTextView appCompatTextView) {
        // Private; only bind calls this, after all five lookups succeed, so no field is ever null.
        this.rootView = view;
        this.imageViewOkColor = appCompatImageView;
        this.layoutColorList = constraintLayout;
        this.recyclerViewColorList = recyclerView;
        this.seekbarOpacity = appCompatSeekBar;
        this.textViewSeekbarOpacity = appCompatTextView;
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
     * Binds the views of an XML layout file to the fields of the ColorListBinding.
     *
     * @param view The root view of the XML layout file to bind.
     *
     * @return A new instance of ColorListBinding with the bound views.
     *
     * @throws NullPointerException If a required view is missing in the XML layout file.
     */
    @NonNull
    public static ColorListBinding bind(@NonNull View view) {
        // i follows each lookup, so the exception names the first missing ID in package:type/entry
        // form.
        int i = R.id.image_view_ok_color;
        // A view with this ID but another class throws ClassCastException rather than the
        // NullPointerException below.
        AppCompatImageView appCompatImageView1 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.image_view_ok_color);
        if (appCompatImageView1 != null) {
            i = R.id.layout_color_list;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.layout_color_list);
            if (constraintLayout != null) {
                i = R.id.recycler_view_color_list;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_view_color_list);
                if (recyclerView != null) {
                    i = R.id.seekbar_opacity;
                    AppCompatSeekBar appCompatSeekBar = (AppCompatSeekBar) ViewBindings.findChildViewById(view, R.id.seekbar_opacity);
                    if (appCompatSeekBar != null) {
                        i = R.id.text_view_seekbar_opacity;
                        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.text_view_seekbar_opacity);
                        if (appCompatTextView != null) {
                            // The arguments must match the constructor order. The five views have
                            // distinct types, so a swap fails to compile.
                            return new ColorListBinding(view, appCompatImageView1, constraintLayout, recyclerView, appCompatSeekBar, appCompatTextView);
                        }
                    }
                }
            }
        }
        // Thrown only after a null lookup; views after that one are not checked.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
