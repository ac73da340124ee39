/*
 * Binds one layer row whose ConstraintLayout root holds a card, a handle image, a preview image, a
 * delete image and a text view. inflate creates the row from its layout, optionally adds it to a
 * parent and then calls bind. bind looks up the five children and reuses the root itself as
 * container, so getRoot and container refer to the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.paulomidia.R;

public final class LayerChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView childCard;

  @NonNull
  public final AppCompatImageView handle;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView imageViewDelete;

  /**
   * Not looked up by id; bind sets it to the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView textView;

  private LayerChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView childCard, @NonNull AppCompatImageView handle,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatImageView imageViewDelete,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.childCard = childCard;
    this.handle = handle;
    this.imageView = imageView;
    this.imageViewDelete = imageViewDelete;
    this.container = container;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching is done separately below, according
    // to the flag.
    View root = inflater.inflate(R.layout.layer_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerChildBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.child_card;
      MaterialCardView childCard = ViewBindings.findChildViewById(rootView, id);
      if (childCard == null) {
        break missingId;
      }

      id = R.id.handle;
      AppCompatImageView handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Uses a camelCase id, unlike the snake_case ids around it.
      id = R.id.imageViewDelete;
      AppCompatImageView imageViewDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDelete == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException after imageViewDelete is found and before text_view is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Looked up last; if it alone is missing, the message names text_view.
      id = R.id.text_view;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Casts rootView again, so the rootView and container fields end up as the same
      // ConstraintLayout.
      return new LayerChildBinding((ConstraintLayout) rootView, childCard, handle, imageView,
          imageViewDelete, container, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
