/*
 * Binds the erase tool panel: four buttons, an OK image, a FrameLayout and a ConstraintLayout, all
 * found beneath a root view supplied by the caller. bind checks seven ids in declaration order and
 * returns a binding only when all of them are present. Otherwise it throws, naming the first gap.
 * Every field is final, so an instance never changes after construction.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.paulomidia.R;

public final class EraseToolBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Bound from R.id.imageViewEraseHard; all four erase button fields drop the imageView prefix of
   * their ids, and each is a MaterialButton.
   */
  @NonNull
  public final MaterialButton eraseHard;

  @NonNull
  public final MaterialButton eraseSoft;

  @NonNull
  public final MaterialButton eraseUndoHard;

  @NonNull
  public final MaterialButton eraseUndoSoft;

  /**
   * Bound from R.id.image_view_ok_erase, an AppCompatImageView rather than a button.
   */
  @NonNull
  public final AppCompatImageView okErase;

  @NonNull
  public final FrameLayout layoutErase;

  /**
   * Bound from R.id.layout_erase_item_view, not from an id named eraseItemView.
   */
  @NonNull
  public final ConstraintLayout eraseItemView;

  private EraseToolBinding(@NonNull View rootView, @NonNull MaterialButton eraseHard,
      @NonNull MaterialButton eraseSoft, @NonNull MaterialButton eraseUndoHard,
      @NonNull MaterialButton eraseUndoSoft, @NonNull AppCompatImageView okErase,
      @NonNull FrameLayout layoutErase, @NonNull ConstraintLayout eraseItemView) {
    this.rootView = rootView;
    this.eraseHard = eraseHard;
    this.eraseSoft = eraseSoft;
    this.eraseUndoHard = eraseUndoHard;
    this.eraseUndoSoft = eraseUndoSoft;
    this.okErase = okErase;
    this.layoutErase = layoutErase;
    this.eraseItemView = eraseItemView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EraseToolBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The seven lookups run in the same order as the constructor's parameters; the first null ends
    // the block, so later views are not searched for.
    missingId: {
      id = R.id.imageViewEraseHard;
      MaterialButton eraseHard = ViewBindings.findChildViewById(rootView, id);
      if (eraseHard == null) {
        break missingId;
      }

      id = R.id.imageViewEraseSoft;
      MaterialButton eraseSoft = ViewBindings.findChildViewById(rootView, id);
      if (eraseSoft == null) {
        break missingId;
      }

      id = R.id.imageViewEraseUndoHard;
      MaterialButton eraseUndoHard = ViewBindings.findChildViewById(rootView, id);
      if (eraseUndoHard == null) {
        break missingId;
      }

      id = R.id.imageViewEraseUndoSoft;
      MaterialButton eraseUndoSoft = ViewBindings.findChildViewById(rootView, id);
      if (eraseUndoSoft == null) {
        break missingId;
      }

      id = R.id.image_view_ok_erase;
      AppCompatImageView okErase = ViewBindings.findChildViewById(rootView, id);
      if (okErase == null) {
        break missingId;
      }

      id = R.id.layout_erase;
      FrameLayout layoutErase = ViewBindings.findChildViewById(rootView, id);
      if (layoutErase == null) {
        break missingId;
      }

      id = R.id.layout_erase_item_view;
      ConstraintLayout eraseItemView = ViewBindings.findChildViewById(rootView, id);
      if (eraseItemView == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null, which is what lets every field
      // carry @NonNull.
      return new EraseToolBinding(rootView, eraseHard, eraseSoft, eraseUndoHard, eraseUndoSoft,
          okErase, layoutErase, eraseItemView);
    }
    // id still holds the value set just before the failed lookup, for example
    // R.id.image_view_ok_erase when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
