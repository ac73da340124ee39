/*
 * Binds an already inflated view that contains a curve control: two curve images, an OK image, a
 * frame and a child ConstraintLayout, a centered seek bar and a title text. There is no inflate
 * method, so the caller inflates the view and passes it to bind. bind resolves the seven children
 * by ID in order and throws, naming the first missing one, so a returned binding never holds a
 * null field.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.paulomidia.R;
import com.lanrator.lib.constant.views.SeekBarCentered;

public final class SeekbarCurveBinding implements ViewBinding {
  /**
   * Kept as a plain View, so bind does no cast and any view type can serve as the root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView downCurveImage;

  @NonNull
  public final AppCompatImageView upCurveImage;

  @NonNull
  public final AppCompatImageView okSeekbarCurveImage;

  @NonNull
  public final FrameLayout layoutSeekbarCurve;

  @NonNull
  public final ConstraintLayout seekbarCurveChildLayout;

  @NonNull
  public final SeekBarCentered seekbar;

  @NonNull
  public final AppCompatTextView titleTextView;

  private SeekbarCurveBinding(@NonNull View rootView,
      @NonNull AppCompatImageView downCurveImage, @NonNull AppCompatImageView upCurveImage,
      @NonNull AppCompatImageView okSeekbarCurveImage, @NonNull FrameLayout layoutSeekbarCurve,
      @NonNull ConstraintLayout seekbarCurveChildLayout, @NonNull SeekBarCentered seekbar,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.downCurveImage = downCurveImage;
    this.upCurveImage = upCurveImage;
    this.okSeekbarCurveImage = okSeekbarCurveImage;
    this.layoutSeekbarCurve = layoutSeekbarCurve;
    this.seekbarCurveChildLayout = seekbarCurveChildLayout;
    this.seekbar = seekbar;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SeekbarCurveBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first one missing, breaks out with its ID.
    int id;
    // The labeled block lets each failed lookup jump past the constructor with id still set to the
    // ID that was being searched.
    missingId: {
      id = R.id.appCompatImageViewDownCurve;
      AppCompatImageView downCurveImage = ViewBindings.findChildViewById(rootView, id);
      if (downCurveImage == null) {
        break missingId;
      }

      id = R.id.appCompatImageViewUpCurve;
      AppCompatImageView upCurveImage = ViewBindings.findChildViewById(rootView, id);
      if (upCurveImage == null) {
        break missingId;
      }

      id = R.id.image_view_ok_seekbar_curve;
      AppCompatImageView okSeekbarCurveImage = ViewBindings.findChildViewById(rootView, id);
      if (okSeekbarCurveImage == null) {
        break missingId;
      }

      id = R.id.layout_seekbar_curve;
      FrameLayout layoutSeekbarCurve = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeekbarCurve == null) {
        break missingId;
      }

      // The child layout is found by its own ID, searching from the root rather than from inside
      // layoutSeekbarCurve. Any position under the root therefore resolves.
      id = R.id.layout_seekbar_curve_child;
      ConstraintLayout seekbarCurveChildLayout = ViewBindings.findChildViewById(rootView, id);
      if (seekbarCurveChildLayout == null) {
        break missingId;
      }

      id = R.id.seekbar_curve;
      SeekBarCentered seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.text_view_curve_title;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is stored exactly as given, with no cast. This differs from the other bindings,
      // where the root also fills a typed field.
      return new SeekbarCurveBinding(rootView, downCurveImage, upCurveImage, okSeekbarCurveImage,
          layoutSeekbarCurve, seekbarCurveChildLayout, seekbar, titleTextView);
    }
    // Here id is the first unresolved ID. For example, if both curve images were found but the OK
    // image was not, it is image_view_ok_seekbar_curve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
