/*
 * Gives typed access to the views of the activity_template layout: app bar, banner view, bottom
 * bar with its floating button and tab area, two lists, two buttons, a chip and the toolbar.
 * inflate builds the layout and passes the root to bind, and bind resolves all children in one
 * pass. If any child is absent, nothing is returned; bind throws and names the first missing id.
 * The root is a CoordinatorLayout, and coordinatorLayout and getRoot refer to that same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.paulomidia.R;
import com.zipoapps.ads.PhShimmerBannerAdView;

public final class ActivityTemplateBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final PhShimmerBannerAdView bannerLayout;

  /**
   * Looked up under the id bar, not bottom_bar.
   */
  @NonNull
  public final BottomAppBar bottomBar;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final Chip debugChip;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ConstraintLayout bottomTabLayout;

  @NonNull
  public final RecyclerView recyclerViewTabCategory;

  @NonNull
  public final RecyclerView recyclerViewTemplate;

  /**
   * Bound from text_view_my_design, but typed as a MaterialButton, so the layout must declare a
   * button there, not a plain text view.
   */
  @NonNull
  public final MaterialButton myDesignButton;

  /**
   * Bound from text_view_template, with the same MaterialButton type requirement as
   * myDesignButton.
   */
  @NonNull
  public final MaterialButton templateButton;

  @NonNull
  public final Toolbar toolbar;

  private ActivityTemplateBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull PhShimmerBannerAdView bannerLayout,
      @NonNull BottomAppBar bottomBar, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull Chip debugChip, @NonNull FloatingActionButton fab,
      @NonNull ConstraintLayout bottomTabLayout, @NonNull RecyclerView recyclerViewTabCategory,
      @NonNull RecyclerView recyclerViewTemplate, @NonNull MaterialButton myDesignButton,
      @NonNull MaterialButton templateButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bannerLayout = bannerLayout;
    this.bottomBar = bottomBar;
    this.coordinatorLayout = coordinatorLayout;
    this.debugChip = debugChip;
    this.fab = fab;
    this.bottomTabLayout = bottomTabLayout;
    this.recyclerViewTabCategory = recyclerViewTabCategory;
    this.recyclerViewTemplate = recyclerViewTemplate;
    this.myDesignButton = myDesignButton;
    this.templateButton = templateButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are ignored and the caller must
    // attach it, usually as the activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so layout params come from parent while the add happens
    // explicitly; attachToParent true with a null parent throws NullPointerException in addView.
    View root = inflater.inflate(R.layout.activity_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Every lookup stores its id first, so breaking out leaves id at the failing view; the checks
    // run in this fixed order, which decides which of several missing ids is reported.
    missingId: {
      id = R.id.app_bar_layout;
      // findChildViewById is generic, so a view with this id but of another type throws
      // ClassCastException on assignment instead of counting as missing.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.banner_layout;
      PhShimmerBannerAdView bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.bar;
      BottomAppBar bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      // The root itself serves as coordinatorLayout; a root of another type throws
      // ClassCastException here.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.debugChip;
      Chip debugChip = ViewBindings.findChildViewById(rootView, id);
      if (debugChip == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.layout_bottom_tab;
      ConstraintLayout bottomTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view_tab_category;
      RecyclerView recyclerViewTabCategory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTabCategory == null) {
        break missingId;
      }

      id = R.id.recycler_view_template;
      RecyclerView recyclerViewTemplate = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTemplate == null) {
        break missingId;
      }

      id = R.id.text_view_my_design;
      MaterialButton myDesignButton = ViewBindings.findChildViewById(rootView, id);
      if (myDesignButton == null) {
        break missingId;
      }

      id = R.id.text_view_template;
      MaterialButton templateButton = ViewBindings.findChildViewById(rootView, id);
      if (templateButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed, so no field of the result is ever null.
      return new ActivityTemplateBinding((CoordinatorLayout) rootView, appBarLayout, bannerLayout,
          bottomBar, coordinatorLayout, debugChip, fab, bottomTabLayout, recyclerViewTabCategory,
          recyclerViewTemplate, myDesignButton, templateButton, toolbar);
    }
    // getResourceName gives the readable package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
