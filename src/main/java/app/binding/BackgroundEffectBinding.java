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

/**
 * Binds the background effect panel. Only bind is offered, so the caller inflates the layout and
 * passes its root. The layout must declare HueSeekBar and SeekBarCentered, or subclasses of them,
 * at their IDs for the casts in bind to succeed.
 */
public final class BackgroundEffectBinding implements ViewBinding {


    /**
     * The same object passed to bind. No cast is applied, so any root class works.
     */
    @NonNull
    private final View rootView;

    /**
     * The ImageView used as an "OK" button for selecting a background effect.
     */
    @NonNull
    public final AppCompatImageView imageViewOkBackgroundEffect;

    /**
     * The FrameLayout containing the layout for managing background effects.
     */
    @NonNull
    public final FrameLayout layoutBackgroundEffect;

    /**
     * The child ConstraintLayout of the view hierarchy.
     */
    @NonNull
    public final ConstraintLayout layoutBackgroundEffectChild;

    /**
     * The RecyclerView displaying a list of background effects.
     */
    @NonNull
    public final RecyclerView recyclerViewBackgroundEffect;

    /**
     * The HueSeekBar used for controlling the background color effect progress.
     */
    @NonNull
    public final HueSeekBar seekBarBackgroundColorEffectProgress;

    /**
     * The SeekBarCentered used for controlling the background effect progress.
     */
    @NonNull
    public final SeekBarCentered seekBarBackgroundEffectProgress;

    /**
     * Constructor for the BackgroundEffectBinding class, initializing the references to view components.
     *
     * @param view                       The root view of this view binding.
     * @param imageViewOkBackgroundEffect The ImageView used as an "OK" button for selecting a background effect.
     * @param layoutBackgroundEffect        The FrameLayout containing the layout for managing background effects.
     * @param layoutBackgroundEffectChild   The child ConstraintLayout of the view hierarchy.
     * @param recyclerViewBackgroundEffect   The RecyclerView displaying a list of background effects.
     * @param seekBarBackgroundColorEffectProgress  The HueSeekBar used for controlling the background color effect progress.
     * @param seekBarBackgroundEffectProgress     The SeekBarCentered used for controlling the background effect progress.
     */
    private BackgroundEffectBinding(@NonNull View view, @NonNull AppCompatImageView imageViewOkBackgroundEffect, @NonNull FrameLayout layoutBackgroundEffect, @NonNull ConstraintLayout layoutBackgroundEffectChild, @NonNull RecyclerView recyclerViewBackgroundEffect, @NonNull HueSeekBar seekBarBackgroundColorEffectProgress, @NonNull SeekBarCentered seekBarBackgroundEffectProgress) {
        // Private; reached only from bind after all six lookups succeed, so no field is ever null.
        this.rootView = view;
        this.imageViewOkBackgroundEffect = imageViewOkBackgroundEffect;
        this.layoutBackgroundEffect = layoutBackgroundEffect;
        this.layoutBackgroundEffectChild = layoutBackgroundEffectChild;
        this.recyclerViewBackgroundEffect = recyclerViewBackgroundEffect;
        this.seekBarBackgroundColorEffectProgress = seekBarBackgroundColorEffectProgress;
        this.seekBarBackgroundEffectProgress = seekBarBackgroundEffectProgress;
    }

    /**
     * Returns the root view of this binding, which is the top-level View in the hierarchy.
     *
     * @return The root view of the binding.
     */
    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Binds the provided view to this binding by finding and wrapping its child views into this binding instance.
     *
     * @param rootView The root view of the layout being bound.
     *
     * @return The newly bound binding instance.
     */
    @NonNull
    public static BackgroundEffectBinding bind(@NonNull View rootView) {
        // i is updated before each lookup so the exception reports the ID that failed. Lookups run
        // in field order and stop at the first null, so with two views missing only the earlier
        // one is named.
        int i = R.id.image_view_ok_background_effect;
        AppCompatImageView imageViewOkBackgroundEffect = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.image_view_ok_background_effect);
        if (imageViewOkBackgroundEffect != null) {
            i = R.id.layout_background_effect;
            FrameLayout layoutBackgroundEffect = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.layout_background_effect);
            if (layoutBackgroundEffect != null) {
                i = R.id.layout_background_effect_child;
                ConstraintLayout layoutBackgroundEffectChild = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layout_background_effect_child);
                if (layoutBackgroundEffectChild != null) {
                    i = R.id.recycler_view_background_effect;
                    RecyclerView recyclerViewBackgroundEffect = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycler_view_background_effect);
                    if (recyclerViewBackgroundEffect != null) {
                        i = R.id.seek_bar_background_color_effect_progress;
                        // A view with this ID that is not a HueSeekBar throws ClassCastException
                        // here instead of the missing-view NullPointerException.
                        HueSeekBar seekBarBackgroundColorEffectProgress = (HueSeekBar) ViewBindings.findChildViewById(rootView, R.id.seek_bar_background_color_effect_progress);
                        if (seekBarBackgroundColorEffectProgress != null) {
                            i = R.id.seek_bar_background_effect_progress;
                            SeekBarCentered seekBarBackgroundEffectProgress = (SeekBarCentered) ViewBindings.findChildViewById(rootView, R.id.seek_bar_background_effect_progress);
                            if (seekBarBackgroundEffectProgress != null) {
                                return new BackgroundEffectBinding(rootView, imageViewOkBackgroundEffect, layoutBackgroundEffect, layoutBackgroundEffectChild, recyclerViewBackgroundEffect, seekBarBackgroundColorEffectProgress, seekBarBackgroundEffectProgress);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
