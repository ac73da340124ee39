/*
 * Gives typed access to the views of the activity_layout_size layout, rooted at a
 * ConstraintLayout. Both inflate overloads hand the new root to bind, which is also the entry
 * point for a root that was inflated elsewhere. bind resolves nine child ids in a fixed order and
 * reuses the root as contentLayout. It either builds the object or throws a NullPointerException
 * that names the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.paulomidia.R;
import com.zipoapps.ads.PhShimmerBannerAdView;

public final class ActivityLayoutSizeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final PhShimmerBannerAdView bannerAdView;

    @NonNull
    public final MaterialButton buttonSize;

    @NonNull
    public final MaterialCardView cardViewFrame;

    /**
     * Not found by id: bind assigns the root view itself, so this field and getRoot() are the same
     * object.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatImageView rotateImageView;

    /**
     * Filled from R.id.recyclerViewColor. recyclerViewSize has the same type, so only the id used
     * in bind tells the two apart.
     */
    @NonNull
    public final RecyclerView recyclerViewColor;

    @NonNull
    public final RecyclerView recyclerViewSize;

    /**
     * Filled from R.id.textViewProjectTitle. The field name does not match the id, so search by id
     * when tracing it in the layout.
     */
    @NonNull
    public final AppCompatTextView projectTitleText;

    /**
     * Filled from R.id.toolbar_title, not from an id named toolbar.
     */
    @NonNull
    public final Toolbar toolbarTitle;

    /**
     * recyclerViewColor and recyclerViewSize share a type, as do rootView and contentLayout. If
     * bind passes either pair in swapped order, the code still compiles but binds the wrong views.
     */
    private ActivityLayoutSizeBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppBarLayout appBarLayout, @NonNull PhShimmerBannerAdView bannerAdView,
            @NonNull MaterialButton buttonSize, @NonNull MaterialCardView cardViewFrame,
            @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageView rotateImageView,
            @NonNull RecyclerView recyclerViewColor, @NonNull RecyclerView recyclerViewSize,
            @NonNull AppCompatTextView projectTitleText, @NonNull Toolbar toolbarTitle) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.bannerAdView = bannerAdView;
        this.buttonSize = buttonSize;
        this.cardViewFrame = cardViewFrame;
        this.contentLayout = contentLayout;
        this.rotateImageView = rotateImageView;
        this.recyclerViewColor = recyclerViewColor;
        this.recyclerViewSize = recyclerViewSize;
        this.projectTitleText = projectTitleText;
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLayoutSizeBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no container-specific layout params and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLayoutSizeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params. Keeping
        // attachToRoot false makes inflate return the layout's root rather than parent, which is
        // what bind needs.
        View root = inflater.inflate(R.layout.activity_layout_size, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLayoutSizeBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // A break from any lookup below jumps past the return to the throw, and id still holds the
        // view that failed. The lookup order therefore decides which missing view is reported when
        // several are absent.
        missingId: {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.banner_layout;
            PhShimmerBannerAdView bannerAdView = ViewBindings.findChildViewById(rootView, id);
            if (bannerAdView == null) {
                break missingId;
            }

            id = R.id.buttonSize;
            MaterialButton buttonSize = ViewBindings.findChildViewById(rootView, id);
            if (buttonSize == null) {
                break missingId;
            }

            id = R.id.card_view_frame;
            MaterialCardView cardViewFrame = ViewBindings.findChildViewById(rootView, id);
            if (cardViewFrame == null) {
                break missingId;
            }

            // Cast rather than looked up. id is not changed here, so a wrong root type shows up as
            // a ClassCastException, not as a missing-view message.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.image_view_rotate_layout;
            AppCompatImageView rotateImageView = ViewBindings.findChildViewById(rootView, id);
            if (rotateImageView == null) {
                break missingId;
            }

            // Example: if every view through image_view_rotate_layout is found but
            // recyclerViewColor is not, id is R.id.recyclerViewColor at the break. The message
            // names it, and recyclerViewSize is never looked up.
            id = R.id.recyclerViewColor;
            RecyclerView recyclerViewColor = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewColor == null) {
                break missingId;
            }

            id = R.id.recyclerViewSize;
            RecyclerView recyclerViewSize = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewSize == null) {
                break missingId;
            }

            id = R.id.textViewProjectTitle;
            AppCompatTextView projectTitleText = ViewBindings.findChildViewById(rootView, id);
            if (projectTitleText == null) {
                break missingId;
            }

            id = R.id.toolbar_title;
            Toolbar toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            // This argument order must match the constructor, where the two RecyclerViews and the
            // two ConstraintLayouts could be swapped without a compile error.
            return new ActivityLayoutSizeBinding((ConstraintLayout) rootView, appBarLayout,
                    bannerAdView, buttonSize, cardViewFrame, contentLayout, rotateImageView,
                    recyclerViewColor, recyclerViewSize, projectTitleText, toolbarTitle);
        }
        // The id is turned into its package:type/entry resource name so the message says which
        // view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
