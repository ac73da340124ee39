/*
 * Wraps the bottom_sheet_add_template layout so callers reach its title, name field and buttons
 * through typed fields instead of repeated lookups. Both inflate overloads build the view tree and
 * hand it to bind. bind checks each required child and casts the root, and only then calls the
 * private constructor, so an instance never holds a missing view. getRoot returns the same root
 * that bind received, for use as the sheet's content.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.paulomidia.R;

public final class AddTemplateSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind sets both from the one cast root. The layout's outer
   * ConstraintLayout is therefore exposed publicly under this name.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialButton buttonBackgroundColor;

  @NonNull
  public final MaterialButton buttonBackgroundGallery;

  @NonNull
  public final MaterialButton buttonDismissTemplatePicker;

  @NonNull
  public final MaterialButton buttonUnsplash;

  @NonNull
  public final MaterialButton buttonWebImage;

  @NonNull
  public final EditText editTextTemplateName;

  @NonNull
  public final AppCompatTextView textViewTitle;

  private AddTemplateSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull MaterialButton buttonBackgroundColor,
      @NonNull MaterialButton buttonBackgroundGallery,
      @NonNull MaterialButton buttonDismissTemplatePicker, @NonNull MaterialButton buttonUnsplash,
      @NonNull MaterialButton buttonWebImage, @NonNull EditText editTextTemplateName,
      @NonNull AppCompatTextView textViewTitle) {
    this.rootView = rootView;
    this.container = container;
    this.buttonBackgroundColor = buttonBackgroundColor;
    this.buttonBackgroundGallery = buttonBackgroundGallery;
    this.buttonDismissTemplatePicker = buttonDismissTemplatePicker;
    this.buttonUnsplash = buttonUnsplash;
    this.buttonWebImage = buttonWebImage;
    this.editTextTemplateName = editTextTemplateName;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTemplateSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree with no parent layout params, so the caller must add getRoot to a
    // parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddTemplateSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent; a non-null
    // parent only supplies layout params here. When attachToParent is true, parent must be
    // non-null, or addView below throws a NullPointerException.
    View root = inflater.inflate(R.layout.bottom_sheet_add_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddTemplateSheetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // The root is taken by cast, not by id, because findChildViewById only searches below
      // rootView. A root that is not a ConstraintLayout throws ClassCastException here, before any
      // child check.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.button_background_color;
      MaterialButton buttonBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackgroundColor == null) {
        // Breaking the labelled block skips the return and leaves id set to the view that failed,
        // which the throw below names.
        break missingId;
      }

      id = R.id.button_background_gallery;
      MaterialButton buttonBackgroundGallery = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackgroundGallery == null) {
        break missingId;
      }

      id = R.id.button_dismiss_template_picker;
      MaterialButton buttonDismissTemplatePicker = ViewBindings.findChildViewById(rootView, id);
      if (buttonDismissTemplatePicker == null) {
        break missingId;
      }

      id = R.id.button_unsplash;
      MaterialButton buttonUnsplash = ViewBindings.findChildViewById(rootView, id);
      if (buttonUnsplash == null) {
        break missingId;
      }

      id = R.id.button_web_image;
      MaterialButton buttonWebImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonWebImage == null) {
        break missingId;
      }

      id = R.id.editTextTemplateName;
      EditText editTextTemplateName = ViewBindings.findChildViewById(rootView, id);
      if (editTextTemplateName == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      AppCompatTextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new AddTemplateSheetBinding((ConstraintLayout) rootView, container,
          buttonBackgroundColor, buttonBackgroundGallery, buttonDismissTemplatePicker,
          buttonUnsplash, buttonWebImage, editTextTemplateName, textViewTitle);
    }
    // getResourceName gives the full package:type/entry form, so a missing button_web_image yields
    // a message ending in id/button_web_image. Lookups stop at the first gap, so when several
    // views are absent only the earliest in this order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
