/*
 * Holds typed references to the views of the activity_graphics2 layout, whose root is a
 * ConstraintLayout. Callers either inflate the layout through one of the two inflate overloads or
 * pass an already inflated root to bind, and both paths end in bind. bind finds each child view by
 * id in a fixed order and builds the object only when every lookup succeeds. If one fails, it
 * throws a NullPointerException that names the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.paulomidia.R;
import com.zipoapps.ads.PhShimmerBannerAdView;

public final class ActivityGraphicsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final PhShimmerBannerAdView bannerAdView;

    @NonNull
    public final BottomNavigationView bottomNavigationView;

    /**
     * Not a child view: bind sets this to the root itself, so this field and getRoot() return the
     * same ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final MaterialButton buttonPurchase;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * The arguments are not in field order: buttonPurchase comes before contentLayout. Keep the
     * call in bind in step with this order, because swapping the two ConstraintLayout arguments
     * still compiles.
     */
    private ActivityGraphicsBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppBarLayout appBarLayout, @NonNull PhShimmerBannerAdView bannerAdView,
            @NonNull BottomNavigationView bottomNavigationView,
            @NonNull MaterialButton buttonPurchase, @NonNull ConstraintLayout contentLayout,
            @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.bannerAdView = bannerAdView;
        this.bottomNavigationView = bottomNavigationView;
        this.buttonPurchase = buttonPurchase;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGraphicsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attaching, the root gets no layout params built for a
        // container and stays detached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGraphicsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params suited to
        // parent while still returning the layout's own root. With true, the inflater would return
        // parent instead, and bind would search the wrong tree.
        View root = inflater.inflate(R.layout.activity_graphics2, parent, false);
        // attachToParent set to true requires a non-null parent, since addView is called on it
        // with no check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGraphicsBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Each failed lookup breaks out of this labeled block, which skips the return and reaches
        // the throw below with id still holding the view that was not found. Because lookups run
        // in order, only the first missing view is reported.
        missingId: {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.banner_layout;
            // Example: if app_bar_layout is found but banner_layout is not, id equals
            // R.id.banner_layout at the break, and the message names that id.
            PhShimmerBannerAdView bannerAdView = ViewBindings.findChildViewById(rootView, id);
            if (bannerAdView == null) {
                break missingId;
            }

            id = R.id.bottom_graphics_menu;
            BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigationView == null) {
                break missingId;
            }

            id = R.id.button_purchase;
            MaterialButton buttonPurchase = ViewBindings.findChildViewById(rootView, id);
            if (buttonPurchase == null) {
                break missingId;
            }

            // The root is cast, not looked up, so it is never reported as missing. A root that is
            // not a ConstraintLayout makes this cast throw ClassCastException instead.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // All six lookups succeeded. The root is cast again for the rootView argument, so it
            // is the same object as contentLayout.
            return new ActivityGraphicsBinding((ConstraintLayout) rootView, appBarLayout,
                    bannerAdView, bottomNavigationView, buttonPurchase, contentLayout, recyclerView,
                    toolbar);
        }
        // getResourceName returns the id in package:type/entry form, and that text ends up in the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
