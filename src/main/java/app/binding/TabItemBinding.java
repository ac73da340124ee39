/*
 * Inflates or binds a layout whose ConstraintLayout root holds a single Chip found by ID. inflate
 * attaches to parent only when asked and then delegates to bind, which either returns the binding
 * or throws, naming the missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.paulomidia.R;

public final class TabItemBinding implements ViewBinding {

    @NonNull
    public final Chip chip;

    @NonNull
    private final ConstraintLayout rootLayout;

    private TabItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull Chip chip) {
        this.rootLayout = rootLayout;
        this.chip = chip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * parent supplies LayoutParams during inflation; it must be non-null when attachToParent is
     * true, since addView is then called on it.
     */
    @NonNull
    public static TabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.tab_item_child, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static TabItemBinding bind(@NonNull View rootView) {
        // With a single child, id can only ever hold R.id.text_view_chip; it is set here so the
        // failure path below can name it.
        int id = R.id.text_view_chip;
        Chip chip = ViewBindings.findChildViewById(rootView, R.id.text_view_chip);
        if (chip != null) {
            // The cast assumes the root is a ConstraintLayout; any other root type throws
            // ClassCastException even though the chip was found.
            return new TabItemBinding((ConstraintLayout) rootView, chip);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
