/*
 * Wraps a filter list panel: an OK image, a ConstraintLayout and a RecyclerView found under a
 * given root view. bind resolves the three ids in turn and either returns the binding or throws a
 * NullPointerException naming the missing id.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.paulomidia.R;

public final class FilterListBinding implements ViewBinding {
  /**
   * The caller's view as passed to bind; getRoot returns it typed as plain View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView okFilter;

  @NonNull
  public final ConstraintLayout layoutFilter;

  /**
   * Only the RecyclerView reference is kept; no adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView recyclerViewFilterList;

  private FilterListBinding(@NonNull View rootView, @NonNull AppCompatImageView okFilter,
      @NonNull ConstraintLayout layoutFilter, @NonNull RecyclerView recyclerViewFilterList) {
    this.rootView = rootView;
    this.okFilter = okFilter;
    this.layoutFilter = layoutFilter;
    this.recyclerViewFilterList = recyclerViewFilterList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // If layout_filter is absent, recycler_view_filter_list is never looked up and the message
    // names layout_filter.
    missingId: {
      id = R.id.image_view_ok_filter;
      AppCompatImageView okFilter = ViewBindings.findChildViewById(rootView, id);
      if (okFilter == null) {
        break missingId;
      }

      id = R.id.layout_filter;
      ConstraintLayout layoutFilter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilter == null) {
        break missingId;
      }

      id = R.id.recycler_view_filter_list;
      RecyclerView recyclerViewFilterList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFilterList == null) {
        break missingId;
      }

      return new FilterListBinding(rootView, okFilter, layoutFilter, recyclerViewFilterList);
    }
    // The exception carries the resource name rather than the raw int, so the message reads like
    // the id in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
