/*
 * Gives typed access to the activity_layout_size_box screen under a ConstraintLayout root. It
 * covers an app bar and toolbar, a banner ad view, a background color button, width and height
 * text fields with their input layouts, and an aspect ratio switch. inflate builds the tree and
 * passes it to bind. bind resolves each child by ID in the order written and throws on the first
 * missing one, so every field of a returned binding is set. contentLayout is the root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.paulomidia.R;
import com.zipoapps.ads.PhShimmerBannerAdView;

public final class LayoutSizeBoxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final PhShimmerBannerAdView bannerLayout;

  @NonNull
  public final MaterialButton backgroundColorButton;

  @NonNull
  public final TextInputEditText editTextHeightIn;

  @NonNull
  public final TextInputLayout heightInputLayout;

  @NonNull
  public final TextInputEditText editTextWidthIn;

  @NonNull
  public final TextInputLayout widthInputLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final SwitchCompat aspectRatioSwitch;

  @NonNull
  public final Toolbar toolbar;

  private LayoutSizeBoxBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull PhShimmerBannerAdView bannerLayout, @NonNull MaterialButton backgroundColorButton,
      @NonNull TextInputEditText editTextHeightIn, @NonNull TextInputLayout heightInputLayout,
      @NonNull TextInputEditText editTextWidthIn, @NonNull TextInputLayout widthInputLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull SwitchCompat aspectRatioSwitch,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bannerLayout = bannerLayout;
    this.backgroundColorButton = backgroundColorButton;
    this.editTextHeightIn = editTextHeightIn;
    this.heightInputLayout = heightInputLayout;
    this.editTextWidthIn = editTextWidthIn;
    this.widthInputLayout = widthInputLayout;
    this.contentLayout = contentLayout;
    this.aspectRatioSwitch = aspectRatioSwitch;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSizeBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until it is
    // added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSizeBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The view is added to it below when attachToParent
    // is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_layout_size_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSizeBoxBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first one missing, breaks out with its ID.
    int id;
    // A break leaves id at the ID being searched, so the error below names the first missing child
    // in this order.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.banner_layout;
      PhShimmerBannerAdView bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.button_background_color;
      MaterialButton backgroundColorButton = ViewBindings.findChildViewById(rootView, id);
      if (backgroundColorButton == null) {
        break missingId;
      }

      id = R.id.edit_text_height_in;
      TextInputEditText editTextHeightIn = ViewBindings.findChildViewById(rootView, id);
      if (editTextHeightIn == null) {
        break missingId;
      }

      // This ID is bound as a TextInputLayout and stored as heightInputLayout; the height edit
      // text itself comes from edit_text_height_in above.
      id = R.id.edit_text_height_in_px;
      TextInputLayout heightInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (heightInputLayout == null) {
        break missingId;
      }

      id = R.id.edit_text_width_in;
      TextInputEditText editTextWidthIn = ViewBindings.findChildViewById(rootView, id);
      if (editTextWidthIn == null) {
        break missingId;
      }

      // In the same way, the width ID ending in _px is bound as a TextInputLayout, separate from
      // the editTextWidthIn field found above.
      id = R.id.edit_text_width_in_px;
      TextInputLayout widthInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (widthInputLayout == null) {
        break missingId;
      }

      // The root doubles as contentLayout. This cast does not go through a lookup, so it cannot
      // reach the missing-ID path.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.switch_aspect_ratio;
      SwitchCompat aspectRatioSwitch = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioSwitch == null) {
        break missingId;
      }

      // The toolbar is looked up under toolbar_title, not under the toolbar ID that the preview
      // and settings bindings use.
      id = R.id.toolbar_title;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new LayoutSizeBoxBinding((ConstraintLayout) rootView, appBar, bannerLayout,
          backgroundColorButton, editTextHeightIn, heightInputLayout, editTextWidthIn, widthInputLayout,
          contentLayout, aspectRatioSwitch, toolbar);
    }
    // Converts the numeric ID to its resource name so the message shows a layout ID rather than an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
