/*
 * Gives typed access to the font_child layout, whose root is a vertical list view with no
 * children. bind only casts that root, so rootView and recyclerView are the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.paulomidia.R;
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewVertical;

public final class FontChildBinding implements ViewBinding {
  @NonNull
  private final MyRecyclerViewVertical rootView;

  @NonNull
  public final MyRecyclerViewVertical recyclerView;

  private FontChildBinding(@NonNull MyRecyclerViewVertical rootView,
      @NonNull MyRecyclerViewVertical recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public MyRecyclerViewVertical getRoot() {
    return rootView;
  }

  @NonNull
  public static FontChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout params but never attached here, so a true attachToParent
    // requires a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.font_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FontChildBinding bind(@NonNull View rootView) {
    // Checked explicitly because there is no child lookup that would otherwise fail on a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The list is the root, so a root of another type throws ClassCastException here.
    MyRecyclerViewVertical recyclerView = (MyRecyclerViewVertical) rootView;

    return new FontChildBinding((MyRecyclerViewVertical) rootView, recyclerView);
  }
}
