/*
 * Gives typed access to the views of the activity_preview layout: an app bar and toolbar, a banner
 * ad view, a progress bar and six image views. inflate builds the view tree and hands it to bind.
 * bind looks up every child by ID and either returns a fully populated holder or throws, so a
 * returned binding never holds a null field. contentLayout is not looked up; it is the root itself
 * cast to ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.paulomidia.R;
import com.zipoapps.ads.PhShimmerBannerAdView;

public final class ActivityPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final PhShimmerBannerAdView bannerLayout;

  @NonNull
  public final AppCompatImageView facebookImage;

  @NonNull
  public final AppCompatImageView instagramImage;

  @NonNull
  public final AppCompatImageView moreImage;

  @NonNull
  public final AppCompatImageView pinterestImage;

  @NonNull
  public final AppCompatImageView previewImage;

  @NonNull
  public final AppCompatImageView whatsAppImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull PhShimmerBannerAdView bannerLayout, @NonNull AppCompatImageView facebookImage,
      @NonNull AppCompatImageView instagramImage, @NonNull AppCompatImageView moreImage,
      @NonNull AppCompatImageView pinterestImage, @NonNull AppCompatImageView previewImage,
      @NonNull AppCompatImageView whatsAppImage, @NonNull ConstraintLayout contentLayout,
      @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bannerLayout = bannerLayout;
    this.facebookImage = facebookImage;
    this.instagramImage = instagramImage;
    this.moreImage = moreImage;
    this.pinterestImage = pinterestImage;
    this.previewImage = previewImage;
    this.whatsAppImage = whatsAppImage;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params from it. The view is
    // attached separately below when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first one missing, breaks out with its ID.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id still
    // holds the ID being searched. The exception therefore names the first missing view in the
    // order listed here, from the app bar first to the toolbar last.
    missingId: {
      id = R.id.app_bar_layout;
      // findChildViewById searches below the root, not the root itself, and returns null when
      // nothing matches; that null is what triggers the break.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.banner_layout;
      PhShimmerBannerAdView bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.imageViewFacebook;
      AppCompatImageView facebookImage = ViewBindings.findChildViewById(rootView, id);
      if (facebookImage == null) {
        break missingId;
      }

      id = R.id.imageViewInstagram;
      AppCompatImageView instagramImage = ViewBindings.findChildViewById(rootView, id);
      if (instagramImage == null) {
        break missingId;
      }

      id = R.id.imageViewMore;
      AppCompatImageView moreImage = ViewBindings.findChildViewById(rootView, id);
      if (moreImage == null) {
        break missingId;
      }

      id = R.id.imageViewPinterest;
      AppCompatImageView pinterestImage = ViewBindings.findChildViewById(rootView, id);
      if (pinterestImage == null) {
        break missingId;
      }

      id = R.id.imageViewPreview;
      AppCompatImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.imageViewWhatsApp;
      AppCompatImageView whatsAppImage = ViewBindings.findChildViewById(rootView, id);
      if (whatsAppImage == null) {
        break missingId;
      }

      // The root itself doubles as contentLayout. This cast sits among the lookups but can never
      // reach the missing-ID path; a root of another type fails here with a ClassCastException
      // instead.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.progress_bar_loading;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityPreviewBinding((ConstraintLayout) rootView, appBar, bannerLayout,
          facebookImage, instagramImage, moreImage, pinterestImage, previewImage, whatsAppImage,
          contentLayout, progressBar, toolbar);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so a missing toolbar,
    // for example, is reported by its resource name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
