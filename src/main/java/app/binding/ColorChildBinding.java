/*
 * Gives typed access to the color_child layout, whose root is a round color view with no children.
 * bind only casts the root, so rootView and colorView are the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.paulomidia.R;
import com.lanrator.lib.constant.views.RoundColorView;

public final class ColorChildBinding implements ViewBinding {
  @NonNull
  private final RoundColorView rootView;

  @NonNull
  public final RoundColorView colorView;

  private ColorChildBinding(@NonNull RoundColorView rootView, @NonNull RoundColorView colorView) {
    this.rootView = rootView;
    this.colorView = colorView;
  }

  @Override
  @NonNull
  public RoundColorView getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent with attachToParent true makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.color_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorChildBinding bind(@NonNull View rootView) {
    // An explicit check, because there is no child lookup that would otherwise fail on a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The whole layout is this one view; a root of another type throws ClassCastException.
    RoundColorView colorView = (RoundColorView) rootView;

    return new ColorChildBinding((RoundColorView) rootView, colorView);
  }
}
