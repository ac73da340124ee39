/*
 * Gathers six views of a download progress layout, including a cancel button, a progress indicator
 * and a text view, behind one object built from an existing root view. bind looks each id up below
 * the root in a fixed order. It either builds the binding with all six views or throws a
 * NullPointerException naming the first absent id. getRoot hands back the same root that was
 * passed in.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.paulomidia.R;

public final class DownloadLoadingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton cancelDownload;

  /**
   * Typed only as View, so a widget of any kind with id cancelDownloadLine satisfies the lookup.
   */
  @NonNull
  public final View cancelDownloadLine;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final MaterialCardView loadingChild;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final AppCompatTextView textViewLoading;

  private DownloadLoadingBinding(@NonNull View rootView, @NonNull MaterialButton cancelDownload,
      @NonNull View cancelDownloadLine, @NonNull LinearLayout loading,
      @NonNull MaterialCardView loadingChild, @NonNull CircularProgressIndicator progressBar,
      @NonNull AppCompatTextView textViewLoading) {
    this.rootView = rootView;
    this.cancelDownload = cancelDownload;
    this.cancelDownloadLine = cancelDownloadLine;
    this.loading = loading;
    this.loadingChild = loadingChild;
    this.progressBar = progressBar;
    this.textViewLoading = textViewLoading;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadLoadingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookup order sets which id the exception reports: if progressBar and textViewLoading are
    // both absent, the search stops at progressBar and textViewLoading is never checked.
    missingId: {
      id = R.id.cancelDownload;
      MaterialButton cancelDownload = ViewBindings.findChildViewById(rootView, id);
      if (cancelDownload == null) {
        break missingId;
      }

      id = R.id.cancelDownloadLine;
      View cancelDownloadLine = ViewBindings.findChildViewById(rootView, id);
      if (cancelDownloadLine == null) {
        break missingId;
      }

      id = R.id.loading;
      LinearLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loadingChild;
      MaterialCardView loadingChild = ViewBindings.findChildViewById(rootView, id);
      if (loadingChild == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // If the view with this id is not a CircularProgressIndicator, the assignment's implicit
      // cast throws ClassCastException instead of reaching the null check.
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textViewLoading;
      AppCompatTextView textViewLoading = ViewBindings.findChildViewById(rootView, id);
      if (textViewLoading == null) {
        break missingId;
      }

      return new DownloadLoadingBinding(rootView, cancelDownload, cancelDownloadLine, loading,
          loadingChild, progressBar, textViewLoading);
    }
    // Reached only through a break, so id holds the failing lookup; getResourceName turns the int
    // into a readable resource name, such as one ending in id/loadingChild, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
