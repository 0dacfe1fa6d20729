package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Mobile Ads SDK's banner view (the SDK is not served here): shows no ad.
 */
public class AdView extends View {
    /**
     * Extends View in this stub, not ViewGroup as the SDK's AdView does, and has no loadAd or
     * setAdSize.
     */
    public AdView(Context context) {
        super(context);
    }

    public void destroy() {
    }
}
