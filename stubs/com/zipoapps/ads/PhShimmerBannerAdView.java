// Stand-in for com.zipoapps.ads.PhShimmerBannerAdView, the banner view of the Zipoapps premium
// helper SDK (not served here). It shows no ad: an empty frame that layouts can hold.
package com.zipoapps.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PhShimmerBannerAdView extends FrameLayout {

    public PhShimmerBannerAdView(Context context) {
        super(context);
    }

    public PhShimmerBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
