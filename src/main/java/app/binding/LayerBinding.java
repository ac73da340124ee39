/*
 * Wraps an already inflated screen layout and resolves its eight required child views by resource
 * ID, so callers reach them as typed, non-null fields. The only way to build an instance is bind,
 * which looks the views up one after another and either returns a fully populated binding or
 * throws, naming the first view it could not find. Nothing is inflated here, so the caller must
 * supply a view tree that already contains every ID, and getRoot hands back that same tree.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.paulomidia.R;
import com.zipoapps.ads.PhShimmerBannerAdView;

public final class LayerBinding implements ViewBinding {

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final PhShimmerBannerAdView bannerAd;

    @NonNull
    public final AppCompatImageView noItemImage;

    @NonNull
    public final FrameLayout layoutLayerItem;

    @NonNull
    public final LinearLayout noItemLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatTextView noItemText;

    @NonNull
    public final Toolbar toolbar;

    /**
     * The view given to bind, which getRoot returns unchanged; the binding neither inflates nor
     * detaches it, so its lifetime is managed by whoever inflated it.
     */
    @NonNull
    private final View rootView;

    /**
     * Private, so bind is the sole creator; since bind calls this only after every lookup returned
     * non-null, each public field is non-null for the binding's whole lifetime.
     */
    private LayerBinding(@NonNull View rootView, @NonNull AppBarLayout appBar, @NonNull PhShimmerBannerAdView bannerAd, @NonNull AppCompatImageView noItemImage, @NonNull FrameLayout layoutLayerItem, @NonNull LinearLayout noItemLayout, @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView noItemText, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.bannerAd = bannerAd;
        this.noItemImage = noItemImage;
        this.layoutLayerItem = layoutLayerItem;
        this.noItemLayout = noItemLayout;
        this.recyclerView = recyclerView;
        this.noItemText = noItemText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayerBinding bind(@NonNull View rootView) {
        // id always holds the ID about to be searched, so when a lookup returns null and the
        // nested checks fall through, it names exactly the missing view. Lookups run in this fixed
        // order and stop at the first failure: with app_bar_layer present but banner_layout
        // absent, id ends as R.id.banner_layout and the six later views are never searched.
        int id = R.id.app_bar_layer;
        AppBarLayout appBar = ViewBindings.findChildViewById(rootView, R.id.app_bar_layer);
        if (appBar != null) {
            id = R.id.banner_layout;
            PhShimmerBannerAdView bannerAd = ViewBindings.findChildViewById(rootView, R.id.banner_layout);
            if (bannerAd != null) {
                id = R.id.image_view_layer_no_item;
                AppCompatImageView noItemImage = ViewBindings.findChildViewById(rootView, R.id.image_view_layer_no_item);
                if (noItemImage != null) {
                    id = R.id.layout_layer_item;
                    FrameLayout layoutLayerItem = ViewBindings.findChildViewById(rootView, R.id.layout_layer_item);
                    if (layoutLayerItem != null) {
                        id = R.id.no_layer_item_layout;
                        LinearLayout noItemLayout = ViewBindings.findChildViewById(rootView, R.id.no_layer_item_layout);
                        if (noItemLayout != null) {
                            id = R.id.recycler_view_layer;
                            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view_layer);
                            if (recyclerView != null) {
                                id = R.id.text_view_layer_no_item;
                                AppCompatTextView noItemText = ViewBindings.findChildViewById(rootView, R.id.text_view_layer_no_item);
                                if (noItemText != null) {
                                    id = R.id.toolbar_layer;
                                    Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar_layer);
                                    if (toolbar != null) {
                                        return new LayerBinding(rootView, appBar, bannerAd, noItemImage, layoutLayerItem, noItemLayout, recyclerView, noItemText, toolbar);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup failed; getResourceName turns the numeric id into its full
        // resource name for the message, and itself throws Resources.NotFoundException if the id
        // is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
