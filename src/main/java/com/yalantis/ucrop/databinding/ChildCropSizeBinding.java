/*
 * View binding for a crop-size child layout whose ConstraintLayout root holds one required
 * aspect-ratio image view. inflate inflates the layout, adds it to the parent only when asked, and
 * hands the root to bind, which finds the image by id or throws a NullPointerException naming the
 * missing resource.
 */
package com.yalantis.ucrop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yalantis.ucrop.R;
import com.yalantis.ucrop.view.widget.AspectRatioImageView;

public final class ChildCropSizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AspectRatioImageView imageViewRatioChild;

  private ChildCropSizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AspectRatioImageView imageViewRatioChild) {
    this.rootView = rootView;
    this.imageViewRatioChild = imageViewRatioChild;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildCropSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildCropSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.child_crop_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildCropSizeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so the message after the block can name it.
      id = R.id.imageViewRatioChild;
      AspectRatioImageView imageViewRatioChild = ViewBindings.findChildViewById(rootView, id);
      if (imageViewRatioChild == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ChildCropSizeBinding((ConstraintLayout) rootView, imageViewRatioChild);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
