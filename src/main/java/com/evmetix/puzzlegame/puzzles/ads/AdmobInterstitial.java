/*
 * Wraps a Google Mobile Ads interstitial behind AdSlot. The constructor sets the unit id and an ad
 * listener, then starts loading a single ad. isLoaded reports the SDK's ready state, and show logs
 * two analytics events before displaying the ad. On close, two more events are logged and the
 * stored AdClosedListener is notified, unless release has already cleared it.
 */
package com.evmetix.puzzlegame.puzzles.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evmetix.puzzlegame.puzzles.App;
import com.evmetix.puzzlegame.puzzles.helpers.Analytics;

public class AdmobInterstitial implements AdSlot {
    private String label;
    private AdClosedListener listener;
    private InterstitialAd interstitialAd;

    public AdmobInterstitial(String adId, String label, AdClosedListener lst) {
        this.label = label;
        listener = lst;

        interstitialAd = new InterstitialAd(App.getInstance());
        interstitialAd.setAdUnitId(adId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Analytics.trackEvent("Ads", "Total Ads closed");
                Analytics.trackEvent("Ads", "Admob closed");

                // release sets the listener to null, so a close that arrives after the owner is
                // destroyed reaches no one.
                if (listener != null)
                    listener.onAdClosed();
            }

            @Override
            public void onAdLoaded() {

            }
        });

        loadAd();
    }

    private void loadAd() {
        AdRequest.Builder builder = new AdRequest.Builder();

        interstitialAd.loadAd(builder.build());
    }

    @Override
    public void release() {
        listener = null;
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd.isLoaded();
    }

    @Override
    public void show() {
        Analytics.trackEvent("Ads", "Total Ads Showed");
        Analytics.trackEvent("Ads", label+" Showed");

        interstitialAd.show();
    }
}
