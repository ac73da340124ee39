// Stand-in for androidx.viewbinding.ViewBinding (AndroidX view binding runtime, not served here).
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A class that binds the views of one layout; getRoot() is the layout's root view. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
