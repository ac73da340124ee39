/*
 * Inflates or binds a layout whose root is a LinearLayout and exposes its five buttons and one
 * plain view as non-null fields. inflate delegates to inflateAndAttach with no parent, which
 * inflates R.layout.pop_menu and passes the result to bind. bind looks each child up by ID in a
 * fixed order and throws, naming the first missing one; getRoot is typed as LinearLayout because
 * bind casts the root to that type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.paulomidia.R;

public final class PopMenuBinding implements ViewBinding {

    @NonNull
    public final AppCompatButton buttonDelete;

    @NonNull
    public final AppCompatButton buttonEdit;

    @NonNull
    public final AppCompatButton buttonLock;

    @NonNull
    public final AppCompatButton buttonUnlock;

    /**
     * Looked up with R.id.view1 but typed as AppCompatButton, so the view carrying that ID must be
     * an AppCompatButton or subclass, or bind throws ClassCastException.
     */
    @NonNull
    public final AppCompatButton view1Button;

    /**
     * Typed as plain View, so a view of any class with R.id.view2 satisfies the lookup.
     */
    @NonNull
    public final View view2;
    @NonNull
    private final LinearLayout rootLayout;

    private PopMenuBinding(@NonNull LinearLayout rootLayout, @NonNull AppCompatButton buttonDelete, @NonNull AppCompatButton buttonEdit, @NonNull AppCompatButton buttonLock, @NonNull AppCompatButton buttonUnlock, @NonNull AppCompatButton view1Button, @NonNull View view2) {
        this.rootLayout = rootLayout;
        this.buttonDelete = buttonDelete;
        this.buttonEdit = buttonEdit;
        this.buttonLock = buttonLock;
        this.buttonUnlock = buttonUnlock;
        this.view1Button = view1Button;
        this.view2 = view2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static PopMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflater has nothing to build LayoutParams from, so layout attributes
        // on the root element are not applied until the view is added to some container.
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static PopMenuBinding inflateAndAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach set to false lets the inflater create LayoutParams
        // of the parent's type while leaving insertion to the explicit addView below, so the view
        // is attached at most once; parent must be non-null whenever attachToParent is true.
        View rootView = inflater.inflate(R.layout.pop_menu, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static PopMenuBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so if buttonDelete through buttonUnlock exist but
        // view1 is missing, id ends as R.id.view1 and view2 is never searched.
        int id = R.id.buttonDelete;
        AppCompatButton buttonDelete = ViewBindings.findChildViewById(rootView, R.id.buttonDelete);
        if (buttonDelete != null) {
            id = R.id.buttonEdit;
            AppCompatButton buttonEdit = ViewBindings.findChildViewById(rootView, R.id.buttonEdit);
            if (buttonEdit != null) {
                id = R.id.buttonLock;
                AppCompatButton buttonLock = ViewBindings.findChildViewById(rootView, R.id.buttonLock);
                if (buttonLock != null) {
                    id = R.id.buttonUnlock;
                    AppCompatButton buttonUnlock = ViewBindings.findChildViewById(rootView, R.id.buttonUnlock);
                    if (buttonUnlock != null) {
                        id = R.id.view1;
                        AppCompatButton view1Button = ViewBindings.findChildViewById(rootView, R.id.view1);
                        if (view1Button != null) {
                            id = R.id.view2;
                            View view2 = ViewBindings.findChildViewById(rootView, R.id.view2);
                            if (view2 != null) {
                                // The cast assumes the pop_menu root is a LinearLayout; any other
                                // root type throws ClassCastException here, even after all six
                                // children were found.
                                return new PopMenuBinding((LinearLayout) rootView, buttonDelete, buttonEdit, buttonLock, buttonUnlock, view1Button, view2);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
