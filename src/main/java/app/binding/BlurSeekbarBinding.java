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
 * Holds the blur seekbar panel views. Only bind is offered, so the caller inflates the layout and
 * passes its root, which may be of any class.
 */
public final class BlurSeekbarBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    /**
     * The ImageView used as an "OK" button for blurring to a SeekBar.
     */
    @NonNull
    public final AppCompatImageView imageViewOkBlurSeekbar;

    /**
     * The ConstraintLayout containing the child components of the blur layout.
     */
    @NonNull
    public final ConstraintLayout layoutBlurChild;

    /**
     * The FrameLayout containing the layout for blurring to a SeekBar.
     */
    @NonNull
    public final FrameLayout layoutBlurSeekbar;

    /**
     * The AppCompatSeekBar used for adjusting blur intensity.
     */
    @NonNull
    public final AppCompatSeekBar seekbarBlur;

    /**
     * The AppCompatTextView displaying the selected blur intensity.
     */
    @NonNull
    public final AppCompatTextView textViewBlurSeekbar;

    /**
     * Constructor for the BlurSeekbarBinding class, initializing references to view components.
     *
     * @param view                  The root view of this view binding.
     * @param appCompatImageView1    The ImageView used as an "OK" button for blurring to a SeekBar.
     * @param constraintLayout       The ConstraintLayout containing the child components of the blur layout.
     * @param frameLayout            The FrameLayout containing the layout for blurring to a SeekBar.
     * @param appCompatSeekBar      The AppCompatSeekBar used for adjusting blur intensity.
     * @param appCompatTextView      The AppCompatTextView displaying the selected blur intensity.
     */
    private BlurSeekbarBinding(@NonNull View view, @NonNull AppCompatImageView appCompatImageView1, @NonNull ConstraintLayout constraintLayout, @NonNull FrameLayout frameLayout, @NonNull AppCompatSeekBar appCompatSeekBar, @NonNull AppCompatTextView appCompatTextView) {
        // The two layouts have different types, as do the three views. Passing a ConstraintLayout
        // or FrameLayout in the wrong slot therefore fails to compile instead of binding the wrong
        // field.
        this.rootView = view;
        this.imageViewOkBlurSeekbar = appCompatImageView1;
        this.layoutBlurChild = constraintLayout;
        this.layoutBlurSeekbar = frameLayout;
        this.seekbarBlur = appCompatSeekBar;
        this.textViewBlurSeekbar = appCompatTextView;
    }

    /**
     * Returns the root view of this layout binding.
     *
     * @return The root view, which is the top-level View in this layout.
     */
    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Binds the views of an XML layout file to the fields of the BlurSeekbarBinding.
     *
     * @param view The root view of the XML layout file to bind.
     *
     * @return A new instance of BlurSeekbarBinding with the bound views.
     *
     * @throws NullPointerException If a required view is missing in the XML layout file.
     */
    @NonNull
    public static BlurSeekbarBinding bind(@NonNull View view) {
        // i names the lookup in progress, so the failure message reports the first absent ID. Move
        // each assignment with its lookup if the order changes.
        int i = R.id.image_view_ok_blur_seekbar;
        // Only the root's descendants are searched. A view with this ID but another class throws
        // ClassCastException instead of the exception below.
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.image_view_ok_blur_seekbar);
        if (appCompatImageView != null) {
            i = R.id.layout_blur_child;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.layout_blur_child);
            if (constraintLayout != null) {
                i = R.id.layout_blur_seekbar;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.layout_blur_seekbar);
                if (frameLayout != null) {
                    i = R.id.seekbar_blur;
                    AppCompatSeekBar appCompatSeekBar = (AppCompatSeekBar) ViewBindings.findChildViewById(view, R.id.seekbar_blur);
                    if (appCompatSeekBar != null) {
                        i = R.id.text_view_blur_seekbar;
                        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.text_view_blur_seekbar);
                        if (appCompatTextView != null) {
                            // The root is kept as a plain View and never cast.
                            return new BlurSeekbarBinding(view, appCompatImageView, constraintLayout, frameLayout, appCompatSeekBar, appCompatTextView);
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; views after that one are not checked.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
