/*
 * Wraps a layout whose root is itself a single MaterialButton, so there are no children to look up
 * and both the root and the button field refer to the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.paulomidia.R;

public final class SettingItemBinding implements ViewBinding {

    @NonNull
    public final MaterialButton button;

    @NonNull
    private final MaterialButton rootButton;

    private SettingItemBinding(@NonNull MaterialButton rootButton, @NonNull MaterialButton button) {
        this.rootButton = rootButton;
        this.button = button;
    }

    @Override
    @NonNull
    public MaterialButton getRoot() {
        return rootButton;
    }

    /**
     * parent supplies LayoutParams during inflation, and the view is added to it only when
     * attachToParent is true, which then requires parent to be non-null.
     */
    @NonNull
    public static SettingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.setting_items_child, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static SettingItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No ID lookup happens; the cast throws ClassCastException unless the root is a
        // MaterialButton, so there is never a missing view to report.
        MaterialButton button = (MaterialButton) rootView;

        return new SettingItemBinding(button, button);
    }
}
