package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's ad request (the SDK is not served here); carries nothing.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        /**
         * Builds an empty request; the SDK's builder also takes keywords and other targeting.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
