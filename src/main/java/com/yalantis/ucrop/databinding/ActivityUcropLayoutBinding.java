/*
 * View binding for the crop screen layout: inflate builds the view tree and bind collects its
 * required children into final fields. bind looks up twelve children by id in a fixed order,
 * recording each id before its lookup; the first one not found ends the labeled block and throws a
 * NullPointerException naming that resource. The root must be a ConstraintLayout, and container is
 * that same root rather than a separate child.
 */
package com.yalantis.ucrop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yalantis.ucrop.R;
import com.yalantis.ucrop.view.UCropView;
import com.yalantis.ucrop.view.widget.HorizontalProgressWheelView;
import com.zipoapps.ads.PhShimmerBannerAdView;

public final class ActivityUcropLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; container refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PhShimmerBannerAdView adBanner;

  /**
   * Field names follow the layout ids in camel case, e.g. app_bar_layout becomes appBarLayout.
   */
  @NonNull
  public final ConstraintLayout appBarLayout;

  @NonNull
  public final MaterialButton buttonSize;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView imageViewClose;

  @NonNull
  public final AppCompatImageView imageViewCrop;

  @NonNull
  public final AppCompatImageView imageViewPlaceholder;

  @NonNull
  public final UCropView mCropView;

  @NonNull
  public final MaterialButton materialButton90Angle2;

  @NonNull
  public final MaterialButton materialButtonReset2;

  @NonNull
  public final RecyclerView recyclerViewSize;

  @NonNull
  public final HorizontalProgressWheelView rotateScrollWheel2;

  @NonNull
  public final AppCompatTextView textViewRotate;

  /**
   * Private, so instances are made only by bind once every child is found.
   */
  private ActivityUcropLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull PhShimmerBannerAdView adBanner, @NonNull ConstraintLayout appBarLayout,
      @NonNull MaterialButton buttonSize, @NonNull ConstraintLayout container,
      @NonNull AppCompatImageView imageViewClose, @NonNull AppCompatImageView imageViewCrop,
      @NonNull AppCompatImageView imageViewPlaceholder, @NonNull UCropView mCropView,
      @NonNull MaterialButton materialButton90Angle2, @NonNull MaterialButton materialButtonReset2,
      @NonNull RecyclerView recyclerViewSize,
      @NonNull HorizontalProgressWheelView rotateScrollWheel2,
      @NonNull AppCompatTextView textViewRotate) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.appBarLayout = appBarLayout;
    this.buttonSize = buttonSize;
    this.container = container;
    this.imageViewClose = imageViewClose;
    this.imageViewCrop = imageViewCrop;
    this.imageViewPlaceholder = imageViewPlaceholder;
    this.mCropView = mCropView;
    this.materialButton90Angle2 = materialButton90Angle2;
    this.materialButtonReset2 = materialButtonReset2;
    this.recyclerViewSize = recyclerViewSize;
    this.rotateScrollWheel2 = rotateScrollWheel2;
    this.textViewRotate = textViewRotate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUcropLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUcropLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root, which
    // is then added by hand; parent must be non-null when attachToParent is true, or addView
    // fails.
    View root = inflater.inflate(R.layout.activity_ucrop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUcropLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so breaking out of this block leaves the id of the missing view
    // for the message built after it.
    missingId: {
      id = R.id.adBanner;
      // findChildViewById returns null when no child has the id, which triggers the break.
      PhShimmerBannerAdView adBanner = ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      ConstraintLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.buttonSize;
      MaterialButton buttonSize = ViewBindings.findChildViewById(rootView, id);
      if (buttonSize == null) {
        break missingId;
      }

      // Not looked up: the root itself is cast, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.imageViewClose;
      AppCompatImageView imageViewClose = ViewBindings.findChildViewById(rootView, id);
      if (imageViewClose == null) {
        break missingId;
      }

      id = R.id.imageViewCrop;
      AppCompatImageView imageViewCrop = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCrop == null) {
        break missingId;
      }

      id = R.id.imageViewPlaceholder;
      AppCompatImageView imageViewPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPlaceholder == null) {
        break missingId;
      }

      id = R.id.mCropView;
      UCropView mCropView = ViewBindings.findChildViewById(rootView, id);
      if (mCropView == null) {
        break missingId;
      }

      id = R.id.materialButton90Angle2;
      MaterialButton materialButton90Angle2 = ViewBindings.findChildViewById(rootView, id);
      if (materialButton90Angle2 == null) {
        break missingId;
      }

      id = R.id.materialButtonReset2;
      MaterialButton materialButtonReset2 = ViewBindings.findChildViewById(rootView, id);
      if (materialButtonReset2 == null) {
        break missingId;
      }

      id = R.id.recyclerViewSize;
      RecyclerView recyclerViewSize = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSize == null) {
        break missingId;
      }

      id = R.id.rotateScrollWheel2;
      HorizontalProgressWheelView rotateScrollWheel2 = ViewBindings.findChildViewById(rootView, id);
      if (rotateScrollWheel2 == null) {
        break missingId;
      }

      id = R.id.textViewRotate;
      AppCompatTextView textViewRotate = ViewBindings.findChildViewById(rootView, id);
      if (textViewRotate == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded.
      return new ActivityUcropLayoutBinding((ConstraintLayout) rootView, adBanner, appBarLayout,
          buttonSize, container, imageViewClose, imageViewCrop, imageViewPlaceholder, mCropView,
          materialButton90Angle2, materialButtonReset2, recyclerViewSize, rotateScrollWheel2,
          textViewRotate);
    }
    // getResourceName gives the full package:type/entry name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
