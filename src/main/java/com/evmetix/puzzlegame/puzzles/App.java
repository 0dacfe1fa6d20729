/*
 * Creates the process-wide application object at startup, keeps it in a static field for
 * getInstance, and builds the one in-app billing client that every selling screen borrows through
 * getBilling. Purchases from that client are checked by a LocalPurchaseVerifier built from the
 * configured public key. Startup also registers the activity lifecycle tracker, and the object
 * offers a connectivity check.
 */
package com.evmetix.puzzlegame.puzzles;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evmetix.puzzlegame.puzzles.billing.verification.LocalPurchaseVerifier;
import com.evmetix.puzzlegame.puzzles.helpers.ActivityLifecycleTracker;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.PurchaseVerifier;

/**
 * The application: one instance per process, reached through getInstance as a Context.
 */
public class App extends Application {
    private static App instance;

    private Billing billing;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set first in onCreate so that code run from here on can reach the app through
        // getInstance; before onCreate runs, getInstance returns null.
        instance = this;
        billing = new Billing(this, new Billing.DefaultConfiguration() {
            // The store's public key is not in the sources: this stands in its place and is no
            // key, so no signature verifies.
            @Override
            public String getPublicKey() {
                return "store-public-key-not-in-sources";
            }

            @Override
            public PurchaseVerifier getPurchaseVerifier() {
                // Each call builds a new verifier from the key returned above.
                return new LocalPurchaseVerifier(getPublicKey());
            }
        });
        ActivityLifecycleTracker.register(this);
    }

    public Billing getBilling() {
        return billing;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and having no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
