package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's ad callbacks (the SDK is not served here).
 */
public abstract class AdListener {
    /**
     * Only onAdLoaded and onAdClosed exist in this stub; the SDK's listener has more callbacks,
     * such as onAdFailedToLoad.
     */
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
