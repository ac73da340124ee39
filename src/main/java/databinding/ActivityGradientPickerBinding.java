/*
 * inflate creates the activity_gradient_picker layout and hands its root to bind. bind looks up
 * the six required child views by id and builds the binding from them, and getRoot returns the
 * view that bind was given. Callers can either inflate afresh or bind a view they already hold.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrolix.mycolorpicker.jaredrummler.ColorPickerViewKt;
import com.evrolix.mycolorpicker.views.GradientView;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.paulomidia.R;

/**
 * Typed handles to the views of activity_gradient_picker. Every field is set once in bind and is
 * non-null after it, since bind throws instead of returning a partial binding.
 */
public final class ActivityGradientPickerBinding implements ViewBinding {
  /**
   * The layout's root; bind casts the view it receives to ConstraintLayout, so a root of any other
   * class throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView addButton;

  @NonNull
  public final ColorPickerViewKt colorPicker;

  @NonNull
  public final RecyclerView colorRecycler;

  @NonNull
  public final MaterialButtonToggleGroup gradientTypeGroup;

  @NonNull
  public final GradientView preview;

  @NonNull
  public final Toolbar toolbar;

  private ActivityGradientPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView addButton, @NonNull ColorPickerViewKt colorPicker,
      @NonNull RecyclerView colorRecycler, @NonNull MaterialButtonToggleGroup gradientTypeGroup,
      @NonNull GradientView preview, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.colorPicker = colorPicker;
    this.colorRecycler = colorRecycler;
    this.gradientTypeGroup = gradientTypeGroup;
    this.preview = preview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGradientPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back unattached, so the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGradientPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when attaching, so the root itself and
    // not the parent comes back for bind, and the addView below does the attaching. attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_gradient_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGradientPickerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup first stores its id, and the code after the block reads that id to name the
      // failure; when several views are absent, only the earliest in this order is named.
      id = R.id.addButton;
      // The result is cast to the declared type, so a view with this id but of another class
      // throws ClassCastException rather than reaching the null check.
      AppCompatImageView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.colorPicker;
      ColorPickerViewKt colorPicker = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

      id = R.id.colorRecycler;
      RecyclerView colorRecycler = ViewBindings.findChildViewById(rootView, id);
      if (colorRecycler == null) {
        break missingId;
      }

      id = R.id.gradientTypeGroup;
      MaterialButtonToggleGroup gradientTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (gradientTypeGroup == null) {
        break missingId;
      }

      id = R.id.preview;
      GradientView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded.
      return new ActivityGradientPickerBinding((ConstraintLayout) rootView, addButton, colorPicker,
          colorRecycler, gradientTypeGroup, preview, toolbar);
    }
    // getResourceName gives the full package:type/entry form, so the message names the id exactly
    // rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // inflate calls bind directly, so it throws this same exception for a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
