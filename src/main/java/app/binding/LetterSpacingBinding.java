/*
 * Collects seven child views under an existing root: two SeekBarCentered bars, three
 * AppCompatImageViews, a FrameLayout and a ConstraintLayout. No inflate method is offered, so the
 * caller supplies a root that was already inflated or included elsewhere, and bind looks up each
 * child by id in a fixed order. If any lookup fails, bind throws a NullPointerException naming the
 * first missing id, so a returned binding has every field set. getRoot returns exactly the view
 * passed to bind.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.paulomidia.R;
import com.lanrator.lib.constant.views.SeekBarCentered;

public final class LetterSpacingBinding implements ViewBinding {
    /**
     * Kept as a plain View because bind accepts a root of any type and never casts it.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatImageView letterSpacingThumb;

    @NonNull
    public final AppCompatImageView lineSpacingThumb;

    @NonNull
    public final AppCompatImageView okSeekbarLetterSpacing;

    @NonNull
    public final FrameLayout linearSeekbarLetterSpacing;

    @NonNull
    public final ConstraintLayout linearSeekbarLetterSpacingChild;

    @NonNull
    public final SeekBarCentered seekbarLetterSpacing;

    @NonNull
    public final SeekBarCentered seekbarLineSpacing;

    private LetterSpacingBinding(@NonNull View rootView,
            @NonNull AppCompatImageView letterSpacingThumb,
            @NonNull AppCompatImageView lineSpacingThumb,
            @NonNull AppCompatImageView okSeekbarLetterSpacing,
            @NonNull FrameLayout linearSeekbarLetterSpacing,
            @NonNull ConstraintLayout linearSeekbarLetterSpacingChild,
            @NonNull SeekBarCentered seekbarLetterSpacing,
            @NonNull SeekBarCentered seekbarLineSpacing) {
        this.rootView = rootView;
        this.letterSpacingThumb = letterSpacingThumb;
        this.lineSpacingThumb = lineSpacingThumb;
        this.okSeekbarLetterSpacing = okSeekbarLetterSpacing;
        this.linearSeekbarLetterSpacing = linearSeekbarLetterSpacing;
        this.linearSeekbarLetterSpacingChild = linearSeekbarLetterSpacingChild;
        this.seekbarLetterSpacing = seekbarLetterSpacing;
        this.seekbarLineSpacing = seekbarLineSpacing;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LetterSpacingBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block: a failed lookup breaks out with id still set to the id that was not
        // found.
        missingId: {
            id = R.id.image_view_letter_spacing_thumb;
            AppCompatImageView letterSpacingThumb = ViewBindings.findChildViewById(rootView, id);
            if (letterSpacingThumb == null) {
                break missingId;
            }

            id = R.id.image_view_line_spacing_thumb;
            AppCompatImageView lineSpacingThumb = ViewBindings.findChildViewById(rootView, id);
            if (lineSpacingThumb == null) {
                break missingId;
            }

            id = R.id.image_view_ok_seekbar_letter_spacing;
            AppCompatImageView okSeekbarLetterSpacing = ViewBindings.findChildViewById(rootView, id);
            if (okSeekbarLetterSpacing == null) {
                break missingId;
            }

            id = R.id.linear_seekbar_letter_spacing;
            FrameLayout linearSeekbarLetterSpacing = ViewBindings.findChildViewById(rootView, id);
            if (linearSeekbarLetterSpacing == null) {
                break missingId;
            }

            id = R.id.linear_seekbar_letter_spacing_child;
            ConstraintLayout linearSeekbarLetterSpacingChild = ViewBindings.findChildViewById(rootView, id);
            if (linearSeekbarLetterSpacingChild == null) {
                break missingId;
            }

            id = R.id.seekbar_letter_spacing;
            SeekBarCentered seekbarLetterSpacing = ViewBindings.findChildViewById(rootView, id);
            if (seekbarLetterSpacing == null) {
                break missingId;
            }

            id = R.id.seekbar_line_spacing;
            SeekBarCentered seekbarLineSpacing = ViewBindings.findChildViewById(rootView, id);
            if (seekbarLineSpacing == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeed; rootView is stored as given, without a
            // cast.
            return new LetterSpacingBinding(rootView, letterSpacingThumb, lineSpacingThumb,
                    okSeekbarLetterSpacing, linearSeekbarLetterSpacing,
                    linearSeekbarLetterSpacingChild, seekbarLetterSpacing, seekbarLineSpacing);
        }
        // Reached only through a break; getResourceName gives the full resource name of the first
        // id not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
