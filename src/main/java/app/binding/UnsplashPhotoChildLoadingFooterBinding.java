/*
 * Binds the views of a loading footer layout rooted at a LinearLayout that holds a progress bar, a
 * no-data text and a no-data button. inflate creates the layout under a given parent and hands its
 * root to bind. bind resolves the three child ids and throws a NullPointerException naming the
 * first one missing, and it also uses the root itself as contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.paulomidia.R;

public final class UnsplashPhotoChildLoadingFooterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatButton buttonNoData;

    /**
     * Same object as the root, which bind casts instead of looking up.
     */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final AppCompatTextView textViewNoData;

    private UnsplashPhotoChildLoadingFooterBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatButton buttonNoData, @NonNull LinearLayout contentLayout,
            @NonNull ProgressBar progressBar, @NonNull AppCompatTextView textViewNoData) {
        this.rootView = rootView;
        this.buttonNoData = buttonNoData;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.textViewNoData = textViewNoData;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UnsplashPhotoChildLoadingFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving the inflater a parent while attachToRoot is false produces layout params for that
        // parent and still returns the footer's own root for bind.
        View root = inflater.inflate(R.layout.unsplash_photo_child_loading_footer, parent, false);
        // parent must be non-null when attachToParent is true, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UnsplashPhotoChildLoadingFooterBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Example: with button_view_no_data and progress_bar_loading present but text_view_no_data
        // absent, the last break leaves id at R.id.text_view_no_data, and the throw names it.
        missingId: {
            id = R.id.button_view_no_data;
            AppCompatButton buttonNoData = ViewBindings.findChildViewById(rootView, id);
            if (buttonNoData == null) {
                break missingId;
            }

            // If the root is not a LinearLayout, this cast throws ClassCastException rather than
            // the missing-view exception.
            LinearLayout contentLayout = (LinearLayout) rootView;

            id = R.id.progress_bar_loading;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.text_view_no_data;
            AppCompatTextView textViewNoData = ViewBindings.findChildViewById(rootView, id);
            if (textViewNoData == null) {
                break missingId;
            }

            return new UnsplashPhotoChildLoadingFooterBinding((LinearLayout) rootView, buttonNoData,
                    contentLayout, progressBar, textViewNoData);
        }
        // The numeric id becomes its package:type/entry resource name so the message identifies
        // the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
