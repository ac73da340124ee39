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

/**
 * Binds the image overlay panel inside an existing tree; no inflate, so the caller owns inflation
 * and the root.
 */
public final class ImageOverlayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView imageOverlayOk;

  @NonNull
  public final FrameLayout imageOverlayLayout;

  @NonNull
  public final ConstraintLayout imageOverlayChild;

  @NonNull
  public final RecyclerView imageOverlayList;

  private ImageOverlayBinding(@NonNull View rootView, @NonNull AppCompatImageView imageOverlayOk,
      @NonNull FrameLayout imageOverlayLayout, @NonNull ConstraintLayout imageOverlayChild,
      @NonNull RecyclerView imageOverlayList) {
    this.rootView = rootView;
    this.imageOverlayOk = imageOverlayOk;
    this.imageOverlayLayout = imageOverlayLayout;
    this.imageOverlayChild = imageOverlayChild;
    this.imageOverlayList = imageOverlayList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The root is kept as a plain View and never cast; all four ids must be found below it.
   */
  @NonNull
  public static ImageOverlayBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.image_view_ok_image_overlay;
      AppCompatImageView imageOverlayOk = ViewBindings.findChildViewById(rootView, id);
      if (imageOverlayOk == null) {
        break missingId;
      }

      id = R.id.layout_image_overlay;
      FrameLayout imageOverlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageOverlayLayout == null) {
        break missingId;
      }

      // Looked up from rootView like the others, not from imageOverlayLayout, so it may sit
      // anywhere below the root.
      id = R.id.layout_image_overlay_child;
      ConstraintLayout imageOverlayChild = ViewBindings.findChildViewById(rootView, id);
      if (imageOverlayChild == null) {
        break missingId;
      }

      id = R.id.recycler_view_image_overlay_list;
      RecyclerView imageOverlayList = ViewBindings.findChildViewById(rootView, id);
      if (imageOverlayList == null) {
        break missingId;
      }

      return new ImageOverlayBinding(rootView, imageOverlayOk, imageOverlayLayout,
          imageOverlayChild, imageOverlayList);
    }
    // The message names the id by its qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
