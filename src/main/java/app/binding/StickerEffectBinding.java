/*
 * Binds the sticker-effect controls (an ok image, two layouts, a list and two seek bars) found
 * beneath a caller-supplied root view. Only bind is offered, so the view tree must already exist.
 * bind checks all six children and builds the object only when each one is found. The root is kept
 * as a plain View, so no cast is made and any view type can serve as root.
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
import com.evrolix.mycolorpicker.views.HueSeekBar;
import com.lanrator.lib.constant.views.SeekBarCentered;

public final class StickerEffectBinding implements ViewBinding {
  /**
   * Held as View rather than as a layout class, so getRoot hands back whatever view bind was
   * given.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView imageViewOkStickerEffect;

  @NonNull
  public final FrameLayout layoutStickerEffect;

  @NonNull
  public final ConstraintLayout layoutStickerEffectChild;

  @NonNull
  public final RecyclerView recyclerViewStickerEffect;

  /**
   * Both seek bars use library types, and the layout's elements must match the declared types or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final HueSeekBar seekBarStickerColorProgress;

  @NonNull
  public final SeekBarCentered seekBarStickerEffectProgress;

  private StickerEffectBinding(@NonNull View rootView,
      @NonNull AppCompatImageView imageViewOkStickerEffect,
      @NonNull FrameLayout layoutStickerEffect,
      @NonNull ConstraintLayout layoutStickerEffectChild,
      @NonNull RecyclerView recyclerViewStickerEffect,
      @NonNull HueSeekBar seekBarStickerColorProgress,
      @NonNull SeekBarCentered seekBarStickerEffectProgress) {
    this.rootView = rootView;
    this.imageViewOkStickerEffect = imageViewOkStickerEffect;
    this.layoutStickerEffect = layoutStickerEffect;
    this.layoutStickerEffectChild = layoutStickerEffectChild;
    this.recyclerViewStickerEffect = recyclerViewStickerEffect;
    this.seekBarStickerColorProgress = seekBarStickerColorProgress;
    this.seekBarStickerEffectProgress = seekBarStickerEffectProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Because rootView is never cast, a root of any class is accepted. If it is not a ViewGroup,
   * every lookup returns null and image_view_ok_sticker_effect, the first id, is reported.
   */
  @NonNull
  public static StickerEffectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.image_view_ok_sticker_effect;
      AppCompatImageView imageViewOkStickerEffect = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOkStickerEffect == null) {
        break missingId;
      }

      id = R.id.layout_sticker_effect;
      FrameLayout layoutStickerEffect = ViewBindings.findChildViewById(rootView, id);
      if (layoutStickerEffect == null) {
        break missingId;
      }

      // layout_sticker_effect_child is matched anywhere under rootView, not necessarily inside
      // layout_sticker_effect; the lookup only checks that the id exists below the root.
      id = R.id.layout_sticker_effect_child;
      ConstraintLayout layoutStickerEffectChild = ViewBindings.findChildViewById(rootView, id);
      if (layoutStickerEffectChild == null) {
        break missingId;
      }

      id = R.id.recycler_view_sticker_effect;
      RecyclerView recyclerViewStickerEffect = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewStickerEffect == null) {
        break missingId;
      }

      id = R.id.seek_bar_sticker_color_progress;
      HueSeekBar seekBarStickerColorProgress = ViewBindings.findChildViewById(rootView, id);
      if (seekBarStickerColorProgress == null) {
        break missingId;
      }

      id = R.id.seek_bar_sticker_effect_progress;
      SeekBarCentered seekBarStickerEffectProgress = ViewBindings.findChildViewById(rootView, id);
      if (seekBarStickerEffectProgress == null) {
        break missingId;
      }

      return new StickerEffectBinding(rootView, imageViewOkStickerEffect, layoutStickerEffect,
          layoutStickerEffectChild, recyclerViewStickerEffect, seekBarStickerColorProgress,
          seekBarStickerEffectProgress);
    }
    // id holds the failing lookup. For example, a tree lacking the color seek bar yields a message
    // ending in id/seek_bar_sticker_color_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
