/*
 * Holds typed references to three views found under a root view the caller already has, so the
 * color picker, its back image and its layout can be reached without repeated id lookups. Only
 * bind creates an instance. It searches the root for each id in turn and either returns a fully
 * populated binding or throws, naming the first id it failed to find.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.paulomidia.R;
import com.evrolix.mycolorpicker.jaredrummler.ColorPickerViewKt;

public final class ColorPickerBinding implements ViewBinding {
  /**
   * The view passed to bind, stored as is and returned by getRoot; nothing is inflated here.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ColorPickerViewKt colorPicker;

  /**
   * Filled from R.id.image_view_color_picker_back, so the field name does not match its id.
   */
  @NonNull
  public final AppCompatImageView colorPickerBack;

  @NonNull
  public final ConstraintLayout layoutColorPickerNew;

  private ColorPickerBinding(@NonNull View rootView, @NonNull ColorPickerViewKt colorPicker,
      @NonNull AppCompatImageView colorPickerBack,
      @NonNull ConstraintLayout layoutColorPickerNew) {
    this.rootView = rootView;
    this.colorPicker = colorPicker;
    this.colorPickerBack = colorPickerBack;
    this.layoutColorPickerNew = layoutColorPickerNew;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Because id is assigned just before each lookup, a break leaves it holding the failing id;
    // with both color_picker and layout_color_picker_new absent, the message names color_picker
    // only.
    missingId: {
      id = R.id.color_picker;
      ColorPickerViewKt colorPicker = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

      id = R.id.image_view_color_picker_back;
      AppCompatImageView colorPickerBack = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerBack == null) {
        break missingId;
      }

      id = R.id.layout_color_picker_new;
      ConstraintLayout layoutColorPickerNew = ViewBindings.findChildViewById(rootView, id);
      if (layoutColorPickerNew == null) {
        break missingId;
      }

      return new ColorPickerBinding(rootView, colorPicker, colorPickerBack, layoutColorPickerNew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
