/*
 * Holds typed references for the child_color_pallet item layout, a square card that wraps a single
 * color palette view. Only the three-argument inflate exists, so callers must pass the parent and
 * say whether to attach. It delegates to bind, which casts the root and looks up the one child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.paulomidia.R;
import com.lanrator.lib.constant.views.ColorPalletView;
import com.lanrator.lib.constant.views.SquareHeightCardView;

public final class ColorPalletItemBinding implements ViewBinding {
  @NonNull
  private final SquareHeightCardView rootView;

  @NonNull
  public final SquareHeightCardView cardView;

  @NonNull
  public final ColorPalletView colorPalletView;

  private ColorPalletItemBinding(@NonNull SquareHeightCardView rootView,
      @NonNull SquareHeightCardView cardView, @NonNull ColorPalletView colorPalletView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.colorPalletView = colorPalletView;
  }

  @Override
  @NonNull
  public SquareHeightCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPalletItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater only borrows parent for its layout params.
    // Attaching happens below, only when requested.
    View root = inflater.inflate(R.layout.child_color_pallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPalletItemBinding bind(@NonNull View rootView) {
    // The root is the card itself. Because this cast runs before the lookup, a root of the wrong
    // type fails with a ClassCastException before any ID is checked.
    SquareHeightCardView cardView = (SquareHeightCardView) rootView;

    // Looks up the required child; if it is missing, breaks out with its ID.
    int id;
    missingId: {
      id = R.id.color_pallet_view;
      ColorPalletView colorPalletView = ViewBindings.findChildViewById(rootView, id);
      if (colorPalletView == null) {
        break missingId;
      }

      return new ColorPalletItemBinding((SquareHeightCardView) rootView, cardView,
          colorPalletView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
