/*
 * Binds a layout whose LinearLayout root holds one required MaterialButton for showing all
 * graphics. inflate creates the layout, optionally adds it to a parent, then calls bind. bind
 * finds the button and reuses the root as container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.paulomidia.R;

public final class NoFavoriteItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton showAllGraphics;

  /**
   * Same object as rootView; bind casts the root rather than searching for it.
   */
  @NonNull
  public final LinearLayout container;

  private NoFavoriteItemsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton showAllGraphics, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.showAllGraphics = showAllGraphics;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoFavoriteItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent only informing layout parameters, before the optional
    // addView.
    View root = inflater.inflate(R.layout.layout_no_favorite_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoFavoriteItemsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the missing view.
    int id;
    // Only one id is looked up, so a thrown message always names button_show_all_graphics.
    missingId: {
      id = R.id.button_show_all_graphics;
      MaterialButton showAllGraphics = ViewBindings.findChildViewById(rootView, id);
      if (showAllGraphics == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after the button was
      // found.
      LinearLayout container = (LinearLayout) rootView;

      return new NoFavoriteItemsBinding((LinearLayout) rootView, showAllGraphics, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
