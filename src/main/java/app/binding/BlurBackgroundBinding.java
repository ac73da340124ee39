package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.paulomidia.R;

/**
 * This binding offers only bind, so the layout is inflated elsewhere and its root passed in. Every
 * public field is set once by bind and is never null, since bind throws before building an
 * instance with a missing view.
 */
public final class BlurBackgroundBinding implements ViewBinding {


    /**
     * The root view of this view binding.
     */
    @NonNull
    private final View root;

    /**
     * The ImageView used as an "OK" button for blurring the background.
     */
    @NonNull
    public final AppCompatImageView imageViewOkBlurBackground;

    /**
     * The FrameLayout containing the layout for blurring the background.
     */
    @NonNull
    public final FrameLayout layoutBlurBackground;

    /**
     * The child ConstraintLayout of the view hierarchy for blurring the background.
     */
    @NonNull
    public final ConstraintLayout layoutBlurBackgroundChild;

    /**
     * The AppCompatSeekBar used for controlling the background blur.
     */
    @NonNull
    public final AppCompatSeekBar seekBarBlurBackground;

    /**
     * The AppCompatTextView displaying information related to background blurring.
     */
    @NonNull
    public final AppCompatTextView textViewBlurBackground;

    /**
     * Constructor for the BlurBackgroundBinding class, initializing the references to view components.
     *
     * @param root                          The root view of this view binding.
     * @param imageViewOkBlurBackground      The ImageView used as an "OK" button for blurring the background.
     * @param layoutBlurBackground            The FrameLayout containing the layout for blurring the background.
     * @param layoutBlurBackgroundChild       The child ConstraintLayout of the view hierarchy for blurring the background.
     * @param seekBarBlurBackground           The AppCompatSeekBar used for controlling the background blur.
     * @param textViewBlurBackground          The AppCompatTextView displaying information related to background blurring.
     */
    private BlurBackgroundBinding(@NonNull View root, @NonNull AppCompatImageView imageViewOkBlurBackground, @NonNull FrameLayout layoutBlurBackground, @NonNull ConstraintLayout layoutBlurBackgroundChild, @NonNull AppCompatSeekBar seekBarBlurBackground, @NonNull AppCompatTextView textViewBlurBackground) {
        // Private; only bind calls this, and only after every lookup has succeeded.
        this.root = root;
        this.imageViewOkBlurBackground = imageViewOkBlurBackground;
        this.layoutBlurBackground = layoutBlurBackground;
        this.layoutBlurBackgroundChild = layoutBlurBackgroundChild;
        this.seekBarBlurBackground = seekBarBlurBackground;
        this.textViewBlurBackground = textViewBlurBackground;
    }

    /**
     * Returns the root view of this view binding layout.
     *
     * @return The root view, which is the top-level View in this layout.
     */
    @Override
    @NonNull
    public View getRoot() {
        // Returns the exact view passed to bind, with no cast applied.
        return this.root;
    }

    /**
     * Binds the views of an XML layout file to the fields of the {@code BlurBackgroundBinding}.
     *
     * @param view The root view of the XML layout file to bind.
     *
     * @return A new instance of {@code BlurBackgroundBinding} with the bound views.
     *
     * @throws NullPointerException If a required view is missing in the XML layout file.
     */
    @NonNull
    public static BlurBackgroundBinding bind(@NonNull View view) {
        // i always holds the ID being looked up, so a failed lookup leaves it naming that view for
        // the exception below. Keep each assignment directly before its lookup, or the message
        // names the wrong ID.
        int i = R.id.image_view_ok_blur_background;
        // findChildViewById searches the root's descendants, not the root itself, and finds
        // nothing when the root is not a ViewGroup. A view with this ID but another class throws
        // ClassCastException here rather than the NullPointerException below.
        AppCompatImageView imageViewOkBlurBackground = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.image_view_ok_blur_background);
        if (imageViewOkBlurBackground != null) {
            i = R.id.layout_blur_background;
            FrameLayout layoutBlurBackground = (FrameLayout) ViewBindings.findChildViewById(view, R.id.layout_blur_background);
            if (layoutBlurBackground != null) {
                i = R.id.layout_blur_background_child;
                ConstraintLayout layoutBlurBackgroundChild = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.layout_blur_background_child);
                if (layoutBlurBackgroundChild != null) {
                    i = R.id.seek_bar_blur_background;
                    AppCompatSeekBar seekBarBlurBackground = (AppCompatSeekBar) ViewBindings.findChildViewById(view, R.id.seek_bar_blur_background);
                    if (seekBarBlurBackground != null) {
                        i = R.id.text_view_blur_background;
                        AppCompatTextView textViewBlurBackground = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.text_view_blur_background);
                        if (textViewBlurBackground != null) {
                            // The root is stored as the plain View it was passed as, so any root
                            // class is accepted.
                            return new BlurBackgroundBinding(view, imageViewOkBlurBackground, layoutBlurBackground, layoutBlurBackgroundChild, seekBarBlurBackground, textViewBlurBackground);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The checks stop at the first missing view, so
        // later missing views go unreported until it is fixed.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
