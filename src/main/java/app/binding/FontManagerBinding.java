/*
 * Binds the activity_font_manager layout to typed fields covering its app bar, toolbar, bottom
 * menu, two lists, loading texts, purchase and permission buttons, local-font section and banner
 * view. inflate builds the tree and passes it to bind. bind walks twelve id lookups in a fixed
 * order and also casts the root, building the object only when every step succeeds. rootView and
 * rootLayout end up as the same ConstraintLayout: the first is kept private for getRoot and the
 * second is public.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.paulomidia.R;
import com.zipoapps.ads.PhShimmerBannerAdView;

public final class FontManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final PhShimmerBannerAdView bannerLayout;

  @NonNull
  public final BottomNavigationView bottomFontMenu;

  @NonNull
  public final MaterialButton buttonPermission;

  @NonNull
  public final MaterialButton buttonPurchase;

  @NonNull
  public final AppCompatImageView imageViewEmptyFolder;

  @NonNull
  public final LinearLayout layoutLocalFont;

  /**
   * Not looked up by id: bind assigns the cast root, so this is identical to getRoot's result.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * recyclerView and recyclerViewFontStore are bound from distinct ids, and bind fails if either
   * one is absent.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewFontStore;

  @NonNull
  public final AppCompatTextView textViewLoadingDescription;

  @NonNull
  public final AppCompatTextView textViewLoadingTitle;

  @NonNull
  public final Toolbar toolbar;

  private FontManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull PhShimmerBannerAdView bannerLayout,
      @NonNull BottomNavigationView bottomFontMenu, @NonNull MaterialButton buttonPermission,
      @NonNull MaterialButton buttonPurchase, @NonNull AppCompatImageView imageViewEmptyFolder,
      @NonNull LinearLayout layoutLocalFont, @NonNull ConstraintLayout rootLayout,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerViewFontStore,
      @NonNull AppCompatTextView textViewLoadingDescription,
      @NonNull AppCompatTextView textViewLoadingTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bannerLayout = bannerLayout;
    this.bottomFontMenu = bottomFontMenu;
    this.buttonPermission = buttonPermission;
    this.buttonPurchase = buttonPurchase;
    this.imageViewEmptyFolder = imageViewEmptyFolder;
    this.layoutLocalFont = layoutLocalFont;
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
    this.recyclerViewFontStore = recyclerViewFontStore;
    this.textViewLoadingDescription = textViewLoadingDescription;
    this.textViewLoadingTitle = textViewLoadingTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FontManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FontManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false takes layout params from parent while still returning the
    // layout's root. Attachment happens only through addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_font_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FontManagerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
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

      // Lookup order follows the constructor's argument order. When several views are missing, the
      // earliest in this sequence is the one named, for example bottom_font_menu before
      // buttonPermission.
      id = R.id.bottom_font_menu;
      BottomNavigationView bottomFontMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomFontMenu == null) {
        break missingId;
      }

      id = R.id.buttonPermission;
      MaterialButton buttonPermission = ViewBindings.findChildViewById(rootView, id);
      if (buttonPermission == null) {
        break missingId;
      }

      id = R.id.button_purchase;
      MaterialButton buttonPurchase = ViewBindings.findChildViewById(rootView, id);
      if (buttonPurchase == null) {
        break missingId;
      }

      id = R.id.imageViewEmptyFolder;
      AppCompatImageView imageViewEmptyFolder = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEmptyFolder == null) {
        break missingId;
      }

      id = R.id.layoutLocalFont;
      LinearLayout layoutLocalFont = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocalFont == null) {
        break missingId;
      }

      // The root is cast partway through the sequence, so a non-ConstraintLayout root is detected
      // only after the first seven lookups succeed. If any of those fail, the NullPointerException
      // is thrown instead.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewFontStore;
      RecyclerView recyclerViewFontStore = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFontStore == null) {
        break missingId;
      }

      id = R.id.textViewLoadingDescription;
      AppCompatTextView textViewLoadingDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewLoadingDescription == null) {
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

      // The fourteen arguments sit in fixed positions. Adding a view means updating the field, the
      // constructor parameter and this call in the same order. Several arguments share a type, so
      // swapping two of them would still compile.
      return new FontManagerBinding((ConstraintLayout) rootView, appBarLayout, bannerLayout,
          bottomFontMenu, buttonPermission, buttonPurchase, imageViewEmptyFolder, layoutLocalFont,
          rootLayout, recyclerView, recyclerViewFontStore, textViewLoadingDescription,
          textViewLoadingTitle, toolbar);
    }
    // For a layout missing recyclerViewFontStore, the lookups before it pass and id is left as
    // R.id.recyclerViewFontStore, so the message ends in id/recyclerViewFontStore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
