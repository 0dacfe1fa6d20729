package com.evmetix.puzzlegame.puzzles.ads;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;
import com.evmetix.puzzlegame.puzzles.App;
import com.evmetix.puzzlegame.puzzles.helpers.Analytics;

/**
 * AdSlot over a single interstitial, loaded once in the constructor and never reloaded after
 * closing.
 */
public class AdmobInterstitial implements AdSlot {
    private String label;
    private AdClosedListener listener;
    private g interstitialAd;

    public AdmobInterstitial(String adId, String label, AdClosedListener lst) {
        this.label = label;
        listener = lst;

        // Built on the application context, so the ad does not hold the activity that created it.
        interstitialAd = new g(App.getInstance());
        interstitialAd.a(adId);
        interstitialAd.a(new a_2() {
            @Override
            public void c() {
                Analytics.trackEvent("Ads", "Total Ads closed");
                Analytics.trackEvent("Ads", "Admob closed");

                // The listener is cleared by release(), so a close arriving after the activity is
                // destroyed is dropped.
                if (listener != null)
                    listener.onAdClosed();
            }

            @Override
            public void b() {

            }
        });

        // Loading starts immediately; isLoaded() stays false until the request completes.
        loadAd();
    }

    private void loadAd() {
        c_2.a_2 builder = new c_2.a_2();

        interstitialAd.a(builder.a());
    }

    @Override
    public void release() {
        // Only drops the listener; the underlying ad object is left as is.
        listener = null;
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd.a();
    }

    @Override
    public void show() {
        Analytics.trackEvent("Ads", "Total Ads Showed");
        Analytics.trackEvent("Ads", label+" Showed");

        // Analytics counts a show even if the ad fails to appear.
        interstitialAd.b();
    }
}
