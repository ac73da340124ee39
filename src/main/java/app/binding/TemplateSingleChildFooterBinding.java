/*
 * Wraps the template_single_child_footer layout, whose only bound view is its ConstraintLayout
 * root; inflate builds the tree and bind stores the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.paulomidia.R;

public final class TemplateSingleChildFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private TemplateSingleChildFooterBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateSingleChildFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.template_single_child_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateSingleChildFooterBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, and casting null does not throw. Without this check, a
    // null root would pass the cast silently and be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TemplateSingleChildFooterBinding((ConstraintLayout) rootView);
  }
}
