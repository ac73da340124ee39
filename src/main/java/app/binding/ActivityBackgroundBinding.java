/*
 * Wraps the views of the activity_background layout in one object whose fields are typed and never
 * null, so callers reach the toolbar, app bar, banner ad view, purchase button and list without
 * separate lookups. Either inflate overload creates the layout and hands its root to bind. bind
 * looks up each required child by id in a fixed order and builds the instance through the private
 * constructor. The first child that cannot be found stops binding with a NullPointerException
 * naming that id, so a returned binding has every field set.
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
import com.google.android.material.button.MaterialButton;
import com.paulomidia.R;
import com.zipoapps.ads.PhShimmerBannerAdView;

/**
 * Binding for a screen whose root ConstraintLayout is exposed twice, as getRoot() and as
 * mainContainer.
 */
public final class ActivityBackgroundBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final PhShimmerBannerAdView bannerAd;

    @NonNull
    public final MaterialButton purchaseButton;

    @NonNull
    public final ConstraintLayout mainContainer;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    private ActivityBackgroundBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppBarLayout appBarLayout, @NonNull PhShimmerBannerAdView bannerAd,
            @NonNull MaterialButton purchaseButton, @NonNull ConstraintLayout mainContainer,
            @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.bannerAd = bannerAd;
        this.purchaseButton = purchaseButton;
        this.mainContainer = mainContainer;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and attachToParent false, so the addView branch below is never
        // reached from here.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBackgroundBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; when attachToParent is true the root is added by hand
        // afterwards, so the returned view is the layout's own root either way, while a non-null
        // parent still supplies layout params. attachToParent true with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.activity_background, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBackgroundBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block with id still holding the id it was
        // looking for, and the code after the block reports that id.
        missingId: {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.banner_layout;
            PhShimmerBannerAdView bannerAd = ViewBindings.findChildViewById(rootView, id);
            if (bannerAd == null) {
                break missingId;
            }

            id = R.id.button_purchase;
            MaterialButton purchaseButton = ViewBindings.findChildViewById(rootView, id);
            if (purchaseButton == null) {
                break missingId;
            }

            // No lookup here: the root itself is cast, so mainContainer and rootView refer to the
            // same view. A root that is not a ConstraintLayout throws ClassCastException, not the
            // missing-id error.
            ConstraintLayout mainContainer = (ConstraintLayout) rootView;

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

            return new ActivityBackgroundBinding((ConstraintLayout) rootView, appBarLayout, bannerAd,
                    purchaseButton, mainContainer, recyclerView, toolbar);
        }
        // Reached only through a break; getResourceName turns the numeric id into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
