/*
 * Binds the activity_background_photo layout, exposing its app bar, toolbar, album list, loading
 * widgets, permission prompt, empty-folder image, banner view and fab as typed fields. inflate
 * builds the tree and defers to bind, which requires all ten children to exist before it
 * constructs the object. The root is stored privately and returned by getRoot. Callers get either
 * a complete binding or a NullPointerException naming the first missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.paulomidia.R;
import com.zipoapps.ads.PhShimmerBannerAdView;

public final class BackgroundPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Typed as PhShimmerBannerAdView, so the layout's banner_layout element must be that class; any
   * other view class there fails at the assignment in bind with ClassCastException.
   */
  @NonNull
  public final PhShimmerBannerAdView bannerLayout;

  @NonNull
  public final MaterialButton buttonPermission;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final AppCompatImageView imageViewEmptyFolder;

  @NonNull
  public final LinearLayout layoutPermission;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RecyclerView recyclerViewAlbum;

  @NonNull
  public final AppCompatTextView textViewLoadingTitle;

  @NonNull
  public final Toolbar toolbar;

  private BackgroundPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull PhShimmerBannerAdView bannerLayout,
      @NonNull MaterialButton buttonPermission, @NonNull FloatingActionButton fab,
      @NonNull AppCompatImageView imageViewEmptyFolder,
      @NonNull LinearLayout layoutPermission, @NonNull ProgressBar progressBarLoading,
      @NonNull RecyclerView recyclerViewAlbum, @NonNull AppCompatTextView textViewLoadingTitle,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bannerLayout = bannerLayout;
    this.buttonPermission = buttonPermission;
    this.fab = fab;
    this.imageViewEmptyFolder = imageViewEmptyFolder;
    this.layoutPermission = layoutPermission;
    this.progressBarLoading = progressBarLoading;
    this.recyclerViewAlbum = recyclerViewAlbum;
    this.textViewLoadingTitle = textViewLoadingTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackgroundPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent-derived layout params; suited to callers that
    // attach getRoot themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackgroundPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root, and attaching is
    // done separately below. With attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_background_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackgroundPhotoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // Lookups search only rootView's descendants. If rootView is not a ViewGroup, none can be
      // found, and app_bar_layout, the first id, is reported.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.banner_layout;
      PhShimmerBannerAdView bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      // Presence is all that is checked, so a child that is hidden or gone in the layout still
      // binds.
      id = R.id.buttonPermission;
      MaterialButton buttonPermission = ViewBindings.findChildViewById(rootView, id);
      if (buttonPermission == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.imageViewEmptyFolder;
      AppCompatImageView imageViewEmptyFolder = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEmptyFolder == null) {
        break missingId;
      }

      id = R.id.layoutPermission;
      LinearLayout layoutPermission = ViewBindings.findChildViewById(rootView, id);
      if (layoutPermission == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.recyclerViewAlbum;
      RecyclerView recyclerViewAlbum = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAlbum == null) {
        break missingId;
      }

      id = R.id.textViewLoadingTitle;
      AppCompatTextView textViewLoadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewLoadingTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, but this is checked only here, after all ten lookups
      // have succeeded.
      return new BackgroundPhotoBinding((ConstraintLayout) rootView, appBarLayout, bannerLayout,
          buttonPermission, fab, imageViewEmptyFolder, layoutPermission, progressBarLoading,
          recyclerViewAlbum, textViewLoadingTitle, toolbar);
    }
    // id still holds the last value tried, so the message names exactly the view that was null.
    // For example, a layout without textViewLoadingTitle reports a name ending in
    // id/textViewLoadingTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
