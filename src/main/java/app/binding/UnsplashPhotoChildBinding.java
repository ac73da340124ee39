/*
 * Binds the unsplash_photo_child layout, a CardView holding a thumbnail image and two text views.
 * inflate builds the tree, and bind resolves the three children by id while taking the card itself
 * from the root by cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.paulomidia.R;

public final class UnsplashPhotoChildBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as the private root, because bind assigns both from the one cast; cardView and
   * getRoot therefore return the same card.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatTextView imageByText;

  @NonNull
  public final AppCompatImageView imageViewThumb;

  @NonNull
  public final AppCompatTextView textView;

  private UnsplashPhotoChildBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull AppCompatTextView imageByText, @NonNull AppCompatImageView imageViewThumb,
      @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageByText = imageByText;
    this.imageViewThumb = imageViewThumb;
    this.textView = textView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static UnsplashPhotoChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent only supplies layout params and the card is returned
    // unattached.
    View root = inflater.inflate(R.layout.unsplash_photo_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnsplashPhotoChildBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a CardView fails with
      // ClassCastException even if all children exist.
      CardView cardView = (CardView) rootView;

      id = R.id.image_by_text;
      AppCompatTextView imageByText = ViewBindings.findChildViewById(rootView, id);
      if (imageByText == null) {
        break missingId;
      }

      id = R.id.image_view_thumb;
      AppCompatImageView imageViewThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewThumb == null) {
        break missingId;
      }

      id = R.id.text_view;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new UnsplashPhotoChildBinding((CardView) rootView, cardView, imageByText,
          imageViewThumb, textView);
    }
    // If image_view_thumb is absent, image_by_text has already passed and id equals
    // R.id.image_view_thumb, so the message ends in id/image_view_thumb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
