/*
 * Gives typed access to the editor screen: the drawing view, six action icons, app bar, bottom
 * navigation, editing area, loading indicator, bottom tab list and a toolbar that is a
 * ConstraintLayout. Only bind is provided, so the caller supplies a view that already holds these
 * children. bind looks up every child under the root in one pass and either returns a fully filled
 * object or throws for the first missing id. The root is kept as a plain View and is never cast,
 * so any view type can serve as root.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.paulomidia.R;
import com.evrolix.mystickers.ADrawView;

public final class EditorBinding implements ViewBinding {
  /**
   * Typed as View, not a layout class, so getRoot offers no layout-specific methods and bind never
   * fails on the root's type.
   */
  @NonNull
  private final View rootView;

  /**
   * The drawing surface, bound from the id aDrawView.
   */
  @NonNull
  public final ADrawView drawView;

  @NonNull
  public final AppCompatImageView actionImageBack;

  @NonNull
  public final AppCompatImageView actionImageDuplicate;

  @NonNull
  public final AppCompatImageView actionImageLayer;

  @NonNull
  public final AppCompatImageView actionImageRedo;

  @NonNull
  public final AppCompatImageView actionImageShare;

  @NonNull
  public final AppCompatImageView actionImageUndo;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Bound from bottom_navigation_main.
   */
  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final ConstraintLayout editingLayout;

  /**
   * Bound from progress_bar_template_loading; like every field it must exist in the layout even if
   * it is usually hidden.
   */
  @NonNull
  public final LinearProgressIndicator progressBarTemplateLoading;

  @NonNull
  public final RecyclerView recyclerViewBottomTab;

  /**
   * Named toolbar but typed ConstraintLayout, so the view under R.id.toolbar must be a
   * ConstraintLayout, not a Toolbar.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  private EditorBinding(@NonNull View rootView, @NonNull ADrawView drawView,
      @NonNull AppCompatImageView actionImageBack, @NonNull AppCompatImageView actionImageDuplicate,
      @NonNull AppCompatImageView actionImageLayer, @NonNull AppCompatImageView actionImageRedo,
      @NonNull AppCompatImageView actionImageShare, @NonNull AppCompatImageView actionImageUndo,
      @NonNull AppBarLayout appBarLayout, @NonNull BottomNavigationView bottomNavigation,
      @NonNull ConstraintLayout editingLayout,
      @NonNull LinearProgressIndicator progressBarTemplateLoading,
      @NonNull RecyclerView recyclerViewBottomTab, @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.drawView = drawView;
    this.actionImageBack = actionImageBack;
    this.actionImageDuplicate = actionImageDuplicate;
    this.actionImageLayer = actionImageLayer;
    this.actionImageRedo = actionImageRedo;
    this.actionImageShare = actionImageShare;
    this.actionImageUndo = actionImageUndo;
    this.appBarLayout = appBarLayout;
    this.bottomNavigation = bottomNavigation;
    this.editingLayout = editingLayout;
    this.progressBarTemplateLoading = progressBarTemplateLoading;
    this.recyclerViewBottomTab = recyclerViewBottomTab;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The only way to build this binding: without inflate, the caller must already have inflated or
   * located a view holding these children.
   */
  @NonNull
  public static EditorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Twelve lookups run in the order written, each setting id first, so a break leaves id at the
    // first absent view; with both action_image_redo and toolbar missing, action_image_redo is
    // reported.
    missingId: {
      id = R.id.aDrawView;
      // The generic lookup is assigned to a typed local, so a view of another class under this id
      // throws ClassCastException instead of counting as missing.
      ADrawView drawView = ViewBindings.findChildViewById(rootView, id);
      if (drawView == null) {
        break missingId;
      }

      id = R.id.action_image_back;
      AppCompatImageView actionImageBack = ViewBindings.findChildViewById(rootView, id);
      if (actionImageBack == null) {
        break missingId;
      }

      id = R.id.action_image_duplicate;
      AppCompatImageView actionImageDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (actionImageDuplicate == null) {
        break missingId;
      }

      id = R.id.action_image_layer;
      AppCompatImageView actionImageLayer = ViewBindings.findChildViewById(rootView, id);
      if (actionImageLayer == null) {
        break missingId;
      }

      id = R.id.action_image_redo;
      AppCompatImageView actionImageRedo = ViewBindings.findChildViewById(rootView, id);
      if (actionImageRedo == null) {
        break missingId;
      }

      id = R.id.action_image_share;
      AppCompatImageView actionImageShare = ViewBindings.findChildViewById(rootView, id);
      if (actionImageShare == null) {
        break missingId;
      }

      id = R.id.action_image_undo;
      AppCompatImageView actionImageUndo = ViewBindings.findChildViewById(rootView, id);
      if (actionImageUndo == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_navigation_main;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.editing_layout;
      ConstraintLayout editingLayout = ViewBindings.findChildViewById(rootView, id);
      if (editingLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar_template_loading;
      LinearProgressIndicator progressBarTemplateLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarTemplateLoading == null) {
        break missingId;
      }

      id = R.id.recycler_view_bottom_tab;
      RecyclerView recyclerViewBottomTab = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBottomTab == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The last check; reaching the constructor means none of the twelve references is null.
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is passed through uncast, unlike the other bindings, since the field is a plain
      // View.
      return new EditorBinding(rootView, drawView, actionImageBack, actionImageDuplicate,
          actionImageLayer, actionImageRedo, actionImageShare, actionImageUndo, appBarLayout,
          bottomNavigation, editingLayout, progressBarTemplateLoading, recyclerViewBottomTab,
          toolbar);
    }
    // Maps the stored id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
