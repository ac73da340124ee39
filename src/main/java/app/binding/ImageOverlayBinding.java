/*
 * Binds an image overlay panel from a root view created elsewhere: an OK image, a FrameLayout, a
 * nested ConstraintLayout and a RecyclerView list. bind resolves the four ids in order and returns
 * a binding only when each one is found. Otherwise it throws with the name of the first missing
 * id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.paulomidia.R;

public final class ImageOverlayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Bound from R.id.image_view_ok_image_overlay; the field name reorders the words of the id.
   */
  @NonNull
  public final AppCompatImageView imageOverlayOk;

  @NonNull
  public final FrameLayout layoutImageOverlay;

  /**
   * The field name is shorter than its id, R.id.layout_image_overlay_child.
   */
  @NonNull
  public final ConstraintLayout imageOverlayChild;

  @NonNull
  public final RecyclerView recyclerViewImageOverlayList;

  private ImageOverlayBinding(@NonNull View rootView, @NonNull AppCompatImageView imageOverlayOk,
      @NonNull FrameLayout layoutImageOverlay, @NonNull ConstraintLayout imageOverlayChild,
      @NonNull RecyclerView recyclerViewImageOverlayList) {
    this.rootView = rootView;
    this.imageOverlayOk = imageOverlayOk;
    this.layoutImageOverlay = layoutImageOverlay;
    this.imageOverlayChild = imageOverlayChild;
    this.recyclerViewImageOverlayList = recyclerViewImageOverlayList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageOverlayBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Checks run as OK image, frame, child layout, list; if the frame is missing, the child layout
    // is not searched, even though its search does not start from the frame.
    missingId: {
      id = R.id.image_view_ok_image_overlay;
      AppCompatImageView imageOverlayOk = ViewBindings.findChildViewById(rootView, id);
      if (imageOverlayOk == null) {
        break missingId;
      }

      id = R.id.layout_image_overlay;
      FrameLayout layoutImageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageOverlay == null) {
        break missingId;
      }

      // Looked up from rootView like the others, not from layoutImageOverlay, so it may sit
      // anywhere below the root.
      id = R.id.layout_image_overlay_child;
      ConstraintLayout imageOverlayChild = ViewBindings.findChildViewById(rootView, id);
      if (imageOverlayChild == null) {
        break missingId;
      }

      id = R.id.recycler_view_image_overlay_list;
      // A RecyclerView subclass under this id passes; a view that is not a RecyclerView fails the
      // implicit cast with ClassCastException.
      RecyclerView recyclerViewImageOverlayList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewImageOverlayList == null) {
        break missingId;
      }

      return new ImageOverlayBinding(rootView, imageOverlayOk, layoutImageOverlay,
          imageOverlayChild, recyclerViewImageOverlayList);
    }
    // id was last set at the failed step, so the message names exactly one view even when several
    // are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
