/*
 * Binds the views of a text property panel: two MaterialButtonToggleGroups, one for alignment and
 * one for letter case, along with their buttons and title texts, an ok image and two container
 * layouts. Unlike the other bindings here it has no inflate method, so callers must pass bind a
 * view whose descendants already carry all fourteen ids. The root is kept as a plain View without
 * any cast. bind looks each id up in a fixed order and throws a NullPointerException that names
 * the first one missing.
 */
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

public final class TextPropertyBinding implements ViewBinding {
    /**
     * Declared as View, so any view type can be passed to bind without a cast, and getRoot returns
     * it unchanged.
     */
    @NonNull
    private final View rootView;

    /**
     * Filled from R.id.buttonGroupAlignment. The three alignment buttons are found by their own
     * ids, not taken from this group.
     */
    @NonNull
    public final MaterialButtonToggleGroup toggleGroupAlignment;

    @NonNull
    public final MaterialButton buttonAlignCenter;

    @NonNull
    public final MaterialButton buttonAlignLeft;

    @NonNull
    public final MaterialButton buttonAlignRight;

    /**
     * Filled from R.id.textViewAlignTitle.
     */
    @NonNull
    public final AppCompatTextView alignTitleView;

    /**
     * Filled from R.id.buttonGroupCaps, which holds the four case buttons below.
     */
    @NonNull
    public final MaterialButtonToggleGroup toggleGroupTextCase;

    /**
     * Filled from R.id.buttonTextCapsCapitalize.
     */
    @NonNull
    public final MaterialButton buttonCaseTitle;

    @NonNull
    public final MaterialButton buttonCaseLower;

    @NonNull
    public final MaterialButton buttonCaseNone;

    @NonNull
    public final MaterialButton buttonCaseUpper;

    /**
     * Filled from R.id.textViewCapsTitle.
     */
    @NonNull
    public final AppCompatTextView capsTitleView;

    /**
     * Filled from R.id.image_view_ok_text_property.
     */
    @NonNull
    public final AppCompatImageView okImageView;

    /**
     * Filled from R.id.linear_inner_text_property and typed as ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout innerTextLayout;

    /**
     * Filled from R.id.linear_text_property and typed as FrameLayout, so it is a separate view
     * from rootView.
     */
    @NonNull
    public final FrameLayout linearTextProperty;

    /**
     * The parameters list both toggle groups before any button, unlike the field order. The call
     * in bind must follow this order, and because seven parameters share the MaterialButton type,
     * swapping any two of them still compiles.
     */
    private TextPropertyBinding(@NonNull View rootView,
            @NonNull MaterialButtonToggleGroup toggleGroupAlignment,
            @NonNull MaterialButtonToggleGroup toggleGroupTextCase,
            @NonNull MaterialButton buttonAlignCenter, @NonNull MaterialButton buttonAlignLeft,
            @NonNull MaterialButton buttonAlignRight, @NonNull MaterialButton buttonCaseTitle,
            @NonNull MaterialButton buttonCaseLower, @NonNull MaterialButton buttonCaseNone,
            @NonNull MaterialButton buttonCaseUpper, @NonNull AppCompatImageView okImageView,
            @NonNull ConstraintLayout innerTextLayout, @NonNull FrameLayout linearTextProperty,
            @NonNull AppCompatTextView alignTitleView, @NonNull AppCompatTextView capsTitleView) {
        this.rootView = rootView;
        this.toggleGroupAlignment = toggleGroupAlignment;
        this.toggleGroupTextCase = toggleGroupTextCase;
        this.buttonAlignCenter = buttonAlignCenter;
        this.buttonAlignLeft = buttonAlignLeft;
        this.buttonAlignRight = buttonAlignRight;
        this.buttonCaseTitle = buttonCaseTitle;
        this.buttonCaseLower = buttonCaseLower;
        this.buttonCaseNone = buttonCaseNone;
        this.buttonCaseUpper = buttonCaseUpper;
        this.okImageView = okImageView;
        this.innerTextLayout = innerTextLayout;
        this.linearTextProperty = linearTextProperty;
        this.alignTitleView = alignTitleView;
        this.capsTitleView = capsTitleView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TextPropertyBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Each failed lookup breaks out of this labeled block, skipping the return and landing on
        // the throw with id still set to the id that came back null.
        missingId: {
            // Example: if buttonGroupAlignment exists but buttonGroupCaps does not, id is
            // R.id.buttonGroupCaps at the break. The message names that id even when later views
            // are also missing.
            id = R.id.buttonGroupAlignment;
            MaterialButtonToggleGroup toggleGroupAlignment = ViewBindings.findChildViewById(rootView, id);
            if (toggleGroupAlignment == null) {
                break missingId;
            }

            id = R.id.buttonGroupCaps;
            MaterialButtonToggleGroup toggleGroupTextCase = ViewBindings.findChildViewById(rootView, id);
            if (toggleGroupTextCase == null) {
                break missingId;
            }

            id = R.id.buttonTextAlignCenter;
            MaterialButton buttonAlignCenter = ViewBindings.findChildViewById(rootView, id);
            if (buttonAlignCenter == null) {
                break missingId;
            }

            id = R.id.buttonTextAlignLeft;
            MaterialButton buttonAlignLeft = ViewBindings.findChildViewById(rootView, id);
            if (buttonAlignLeft == null) {
                break missingId;
            }

            id = R.id.buttonTextAlignRight;
            MaterialButton buttonAlignRight = ViewBindings.findChildViewById(rootView, id);
            if (buttonAlignRight == null) {
                break missingId;
            }

            id = R.id.buttonTextCapsCapitalize;
            MaterialButton buttonCaseTitle = ViewBindings.findChildViewById(rootView, id);
            if (buttonCaseTitle == null) {
                break missingId;
            }

            id = R.id.buttonTextCapsLower;
            MaterialButton buttonCaseLower = ViewBindings.findChildViewById(rootView, id);
            if (buttonCaseLower == null) {
                break missingId;
            }

            id = R.id.buttonTextCapsNone;
            MaterialButton buttonCaseNone = ViewBindings.findChildViewById(rootView, id);
            if (buttonCaseNone == null) {
                break missingId;
            }

            id = R.id.buttonTextCapsUpper;
            MaterialButton buttonCaseUpper = ViewBindings.findChildViewById(rootView, id);
            if (buttonCaseUpper == null) {
                break missingId;
            }

            // The ok image is looked up like every other view, so a layout without it fails here
            // even if all the buttons are present.
            id = R.id.image_view_ok_text_property;
            AppCompatImageView okImageView = ViewBindings.findChildViewById(rootView, id);
            if (okImageView == null) {
                break missingId;
            }

            id = R.id.linear_inner_text_property;
            ConstraintLayout innerTextLayout = ViewBindings.findChildViewById(rootView, id);
            if (innerTextLayout == null) {
                break missingId;
            }

            // linearTextProperty is found by id beneath rootView rather than taken from the root
            // itself.
            id = R.id.linear_text_property;
            FrameLayout linearTextProperty = ViewBindings.findChildViewById(rootView, id);
            if (linearTextProperty == null) {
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

            // The argument order follows the constructor, with the toggle groups first and the
            // title texts last.
            return new TextPropertyBinding(rootView, toggleGroupAlignment, toggleGroupTextCase,
                    buttonAlignCenter, buttonAlignLeft, buttonAlignRight, buttonCaseTitle,
                    buttonCaseLower, buttonCaseNone, buttonCaseUpper, okImageView, innerTextLayout,
                    linearTextProperty, alignTitleView, capsTitleView);
        }
        // getResourceName converts the numeric id to its package:type/entry name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
