/*
 * Collects the font picker panel's views from a root view the caller already has: a floating
 * action button, an OK image, a ConstraintLayout and a horizontal recycler. bind looks the four
 * ids up in order and builds the binding only if all of them exist. Otherwise it throws, naming
 * the first missing one.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.paulomidia.R;
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal;

public final class FontStoreBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Bound from R.id.image_view_font_store, although it is a FloatingActionButton, not an image
   * view.
   */
  @NonNull
  public final FloatingActionButton fontStore;

  @NonNull
  public final AppCompatImageView okFont;

  @NonNull
  public final ConstraintLayout layoutFont;

  /**
   * Held with its concrete class, so callers reach MyRecyclerViewHorizontal members without a
   * cast.
   */
  @NonNull
  public final MyRecyclerViewHorizontal recyclerViewFont;

  private FontStoreBinding(@NonNull View rootView, @NonNull FloatingActionButton fontStore,
      @NonNull AppCompatImageView okFont, @NonNull ConstraintLayout layoutFont,
      @NonNull MyRecyclerViewHorizontal recyclerViewFont) {
    this.rootView = rootView;
    this.fontStore = fontStore;
    this.okFont = okFont;
    this.layoutFont = layoutFont;
    this.recyclerViewFont = recyclerViewFont;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FontStoreBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookup order is the store button, the OK image, the layout, then the recycler; a break at
    // any step skips the rest.
    missingId: {
      id = R.id.image_view_font_store;
      FloatingActionButton fontStore = ViewBindings.findChildViewById(rootView, id);
      if (fontStore == null) {
        break missingId;
      }

      id = R.id.image_view_ok_font;
      AppCompatImageView okFont = ViewBindings.findChildViewById(rootView, id);
      if (okFont == null) {
        break missingId;
      }

      id = R.id.layout_font;
      ConstraintLayout layoutFont = ViewBindings.findChildViewById(rootView, id);
      if (layoutFont == null) {
        break missingId;
      }

      id = R.id.recycler_view_font;
      // recyclerViewFont must be a MyRecyclerViewHorizontal or a subclass for the same reason.
      MyRecyclerViewHorizontal recyclerViewFont = ViewBindings.findChildViewById(rootView, id);
      // A view of another class under this id fails at the assignment's implicit cast with
      // ClassCastException, before this null check runs.
      if (recyclerViewFont == null) {
        break missingId;
      }

      return new FontStoreBinding(rootView, fontStore, okFont, layoutFont, recyclerViewFont);
    }
    // Builds the message from the id left by the failing step, for example the recycler_view_font
    // name when only the recycler is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
