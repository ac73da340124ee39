/*
 * Represents one graphics package card: a ConstraintLayout root holding a crown image, a rounded
 * clip image, a pro badge inside its container, and a title. inflate creates the card layout,
 * optionally adds it to a parent, then delegates to bind. bind finds the five child views and
 * casts the root to ConstraintLayout. Either path throws if a required child is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.paulomidia.R;
import com.lanrator.lib.constant.views.ImageViewClipRounded;

public final class GraphicsPackageCardBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root, so getRoot can return it without a
   * further cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView crownImage;

  /**
   * Bound from R.id.imageView; the field name drops the View suffix.
   */
  @NonNull
  public final ImageViewClipRounded image;

  @NonNull
  public final AppCompatImageView imageViewPro;

  @NonNull
  public final LinearLayout imageViewProContainer;

  @NonNull
  public final AppCompatTextView textViewTitle;

  private GraphicsPackageCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView crownImage, @NonNull ImageViewClipRounded image,
      @NonNull AppCompatImageView imageViewPro, @NonNull LinearLayout imageViewProContainer,
      @NonNull AppCompatTextView textViewTitle) {
    this.rootView = rootView;
    this.crownImage = crownImage;
    this.image = image;
    this.imageViewPro = imageViewPro;
    this.imageViewProContainer = imageViewProContainer;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GraphicsPackageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only supplies layout parameters and the view
    // stays detached until the explicit addView below.
    View root = inflater.inflate(R.layout.graphics_package_card, parent, false);
    // With attachToParent true the view is added as the parent's last child before binding, so it
    // is already attached if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GraphicsPackageCardBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The first four lookups follow the field order; text_view_title is checked last, so it is
    // reported only when the other four exist.
    missingId: {
      id = R.id.crownImage;
      AppCompatImageView crownImage = ViewBindings.findChildViewById(rootView, id);
      if (crownImage == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageViewClipRounded image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageViewPro;
      AppCompatImageView imageViewPro = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPro == null) {
        break missingId;
      }

      id = R.id.imageViewProContainer;
      LinearLayout imageViewProContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProContainer == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      AppCompatTextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, even after all
      // five children were found.
      return new GraphicsPackageCardBinding((ConstraintLayout) rootView, crownImage, image,
          imageViewPro, imageViewProContainer, textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
