package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.paulomidia.R;

/**
 * The root is kept as a plain View: there is no inflate here and the root is never cast. bind
 * therefore accepts any view that has all fourteen ids beneath it.
 */
public final class TextPropertyBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final MaterialButtonToggleGroup alignmentButtonGroup;

    @NonNull
    public final MaterialButton alignCenterButton;

    @NonNull
    public final MaterialButton alignLeftButton;

    @NonNull
    public final MaterialButton alignRightButton;

    @NonNull
    public final AppCompatTextView alignTitleView;

    @NonNull
    public final MaterialButtonToggleGroup capsButtonGroup;

    @NonNull
    public final MaterialButton capsCapitalizeButton;

    @NonNull
    public final MaterialButton capsLowerButton;

    @NonNull
    public final MaterialButton capsNoneButton;

    @NonNull
    public final MaterialButton capsUpperButton;

    @NonNull
    public final AppCompatTextView capsTitleView;

    @NonNull
    public final AppCompatImageView okImageView;

    @NonNull
    public final ConstraintLayout innerTextLayout;

    @NonNull
    public final FrameLayout textPropertyLayout;

    /**
     * The arguments are not in field order. Both toggle groups come first, then the seven
     * MaterialButtons, with the two title views last. Because seven arguments share one type, an
     * ordering mistake in bind still compiles and silently binds the wrong buttons.
     */
    private TextPropertyBinding(@NonNull View rootView,
            @NonNull MaterialButtonToggleGroup alignmentButtonGroup,
            @NonNull MaterialButtonToggleGroup capsButtonGroup,
            @NonNull MaterialButton alignCenterButton, @NonNull MaterialButton alignLeftButton,
            @NonNull MaterialButton alignRightButton, @NonNull MaterialButton capsCapitalizeButton,
            @NonNull MaterialButton capsLowerButton, @NonNull MaterialButton capsNoneButton,
            @NonNull MaterialButton capsUpperButton, @NonNull AppCompatImageView okImageView,
            @NonNull ConstraintLayout innerTextLayout, @NonNull FrameLayout textPropertyLayout,
            @NonNull AppCompatTextView alignTitleView, @NonNull AppCompatTextView capsTitleView) {
        this.rootView = rootView;
        this.alignmentButtonGroup = alignmentButtonGroup;
        this.capsButtonGroup = capsButtonGroup;
        this.alignCenterButton = alignCenterButton;
        this.alignLeftButton = alignLeftButton;
        this.alignRightButton = alignRightButton;
        this.capsCapitalizeButton = capsCapitalizeButton;
        this.capsLowerButton = capsLowerButton;
        this.capsNoneButton = capsNoneButton;
        this.capsUpperButton = capsUpperButton;
        this.okImageView = okImageView;
        this.innerTextLayout = innerTextLayout;
        this.textPropertyLayout = textPropertyLayout;
        this.alignTitleView = alignTitleView;
        this.capsTitleView = capsTitleView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the View passed to bind, whatever its type.
        return rootView;
    }

    @NonNull
    public static TextPropertyBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // The fourteen lookups run in this order. The exception names only the first id that finds
        // nothing, so other missing views are not reported in the same failure.
        missingId: {
            id = R.id.buttonGroupAlignment;
            MaterialButtonToggleGroup alignmentButtonGroup = ViewBindings.findChildViewById(rootView, id);
            if (alignmentButtonGroup == null) {
                break missingId;
            }

            id = R.id.buttonGroupCaps;
            MaterialButtonToggleGroup capsButtonGroup = ViewBindings.findChildViewById(rootView, id);
            if (capsButtonGroup == null) {
                break missingId;
            }

            id = R.id.buttonTextAlignCenter;
            MaterialButton alignCenterButton = ViewBindings.findChildViewById(rootView, id);
            if (alignCenterButton == null) {
                break missingId;
            }

            id = R.id.buttonTextAlignLeft;
            MaterialButton alignLeftButton = ViewBindings.findChildViewById(rootView, id);
            if (alignLeftButton == null) {
                break missingId;
            }

            id = R.id.buttonTextAlignRight;
            MaterialButton alignRightButton = ViewBindings.findChildViewById(rootView, id);
            if (alignRightButton == null) {
                break missingId;
            }

            id = R.id.buttonTextCapsCapitalize;
            MaterialButton capsCapitalizeButton = ViewBindings.findChildViewById(rootView, id);
            if (capsCapitalizeButton == null) {
                break missingId;
            }

            id = R.id.buttonTextCapsLower;
            MaterialButton capsLowerButton = ViewBindings.findChildViewById(rootView, id);
            if (capsLowerButton == null) {
                break missingId;
            }

            id = R.id.buttonTextCapsNone;
            MaterialButton capsNoneButton = ViewBindings.findChildViewById(rootView, id);
            if (capsNoneButton == null) {
                break missingId;
            }

            id = R.id.buttonTextCapsUpper;
            MaterialButton capsUpperButton = ViewBindings.findChildViewById(rootView, id);
            if (capsUpperButton == null) {
                break missingId;
            }

            id = R.id.image_view_ok_text_property;
            AppCompatImageView okImageView = ViewBindings.findChildViewById(rootView, id);
            if (okImageView == null) {
                break missingId;
            }

            // If a view of another type has this id, the assignment throws ClassCastException
            // rather than reaching the null check.
            id = R.id.linear_inner_text_property;
            ConstraintLayout innerTextLayout = ViewBindings.findChildViewById(rootView, id);
            if (innerTextLayout == null) {
                break missingId;
            }

            // textPropertyLayout is found by id beneath rootView rather than taken from the root
            // itself.
            id = R.id.linear_text_property;
            FrameLayout textPropertyLayout = ViewBindings.findChildViewById(rootView, id);
            if (textPropertyLayout == null) {
                break missingId;
            }

            id = R.id.textViewAlignTitle;
            AppCompatTextView alignTitleView = ViewBindings.findChildViewById(rootView, id);
            if (alignTitleView == null) {
                break missingId;
            }

            id = R.id.textViewCapsTitle;
            AppCompatTextView capsTitleView = ViewBindings.findChildViewById(rootView, id);
            if (capsTitleView == null) {
                break missingId;
            }

            return new TextPropertyBinding(rootView, alignmentButtonGroup, capsButtonGroup,
                    alignCenterButton, alignLeftButton, alignRightButton, capsCapitalizeButton,
                    capsLowerButton, capsNoneButton, capsUpperButton, okImageView, innerTextLayout,
                    textPropertyLayout, alignTitleView, capsTitleView);
        }
        // Reached only through a break, with id left at the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
