/*
 * Gives typed access to the views of the background_package_child layout, whose root is a card
 * holding a preview image and a crown and pro marker. inflate builds the card under an optional
 * parent and passes it to bind, which resolves the four inner views. cardView is the root itself,
 * so cardView and getRoot return the same card. Only the three-argument inflate is offered, since
 * the card is meant to sit inside a parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.paulomidia.R;
import com.lanrator.lib.constant.views.SquareWidthImageView;

public final class BackgroundPackageChildBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final AppCompatImageView crownImage;

  /**
   * Bound from the id imageView; the type is a square image view, so the layout must declare that
   * class under this id.
   */
  @NonNull
  public final SquareWidthImageView previewImage;

  @NonNull
  public final AppCompatImageView imageViewPro;

  @NonNull
  public final LinearLayout imageViewProContainer;

  private BackgroundPackageChildBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView, @NonNull AppCompatImageView crownImage,
      @NonNull SquareWidthImageView previewImage, @NonNull AppCompatImageView imageViewPro,
      @NonNull LinearLayout imageViewProContainer) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.crownImage = crownImage;
    this.previewImage = previewImage;
    this.imageViewPro = imageViewPro;
    this.imageViewProContainer = imageViewProContainer;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BackgroundPackageChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent so layout params match it, but never attached here; when attachToParent
    // is true parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.background_package_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackgroundPackageChildBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is assigned before each lookup, so a break leaves the failing id; the card cast comes
    // first and has no id, so a wrong root type throws ClassCastException instead.
    missingId: {
      MaterialCardView cardView = (MaterialCardView) rootView;

      id = R.id.crownImage;
      AppCompatImageView crownImage = ViewBindings.findChildViewById(rootView, id);
      if (crownImage == null) {
        break missingId;
      }

      id = R.id.imageView;
      SquareWidthImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.imageViewPro;
      AppCompatImageView imageViewPro = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPro == null) {
        break missingId;
      }

      id = R.id.imageViewProContainer;
      // imageViewPro and its container are bound separately, so both ids must exist even though
      // one holds the other in the layout.
      LinearLayout imageViewProContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProContainer == null) {
        break missingId;
      }

      return new BackgroundPackageChildBinding((MaterialCardView) rootView, cardView, crownImage,
          previewImage, imageViewPro, imageViewProContainer);
    }
    // Converts the id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
