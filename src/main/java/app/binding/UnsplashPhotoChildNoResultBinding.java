/*
 * Binds the no-result layout, a LinearLayout root holding a progress bar and a text view. inflate
 * builds the layout under a parent and passes the root to bind. bind uses the root as
 * contentLayout and looks up the two child ids, throwing a NullPointerException naming the first
 * one not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.paulomidia.R;

public final class UnsplashPhotoChildNoResultBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final AppCompatTextView textView;

    private UnsplashPhotoChildNoResultBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout contentLayout, @NonNull ProgressBar progressBar,
            @NonNull AppCompatTextView textView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.textView = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UnsplashPhotoChildNoResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the layout params here. With attachToRoot false, the inflater
        // returns this layout's root for bind rather than parent.
        View root = inflater.inflate(R.layout.unsplash_photo_child_no_result, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called without a
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UnsplashPhotoChildNoResultBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        missingId: {
            // The root cast comes before id is first assigned. Any break added above the first
            // assignment would leave id unassigned at the throw, which Java's definite-assignment
            // rule rejects at compile time.
            LinearLayout contentLayout = (LinearLayout) rootView;

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Example: if progress_bar is found but text_view is not, id is R.id.text_view when
            // the throw below runs.
            id = R.id.text_view;
            AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            return new UnsplashPhotoChildNoResultBinding((LinearLayout) rootView, contentLayout,
                    progressBar, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
