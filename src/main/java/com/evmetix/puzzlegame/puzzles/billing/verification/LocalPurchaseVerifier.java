/*
 * Keeps only the purchases it accepts and passes them to the listener in one success call. A
 * purchase whose SKU is in KNOWN_TEST_SKUS is kept without any check. Any other purchase is kept
 * only when SignatureUtils.verifyPurchase returns true for the stored public key, the purchase
 * data and its signature. Each rejected purchase is sent to Analytics.trackEvent with its SKU,
 * labelled as having an empty or a wrong signature.
 */
package com.evmetix.puzzlegame.puzzles.billing.verification;

import android.text.TextUtils;

import com.evmetix.puzzlegame.puzzles.helpers.Analytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.PurchaseVerifier;
import org.solovyev.android.checkout.RequestListener;

/**
 * Simple class to verify purchases locally
 */
public class LocalPurchaseVerifier implements PurchaseVerifier {

    // Test SKUs, accepted without a signature check
    static final Set<String> KNOWN_TEST_SKUS = new HashSet<>(Arrays.asList("android.test.purchased", "android.test.canceled", "android.test.refunded", "android.test.item_unavailable"));

    private final String publicKey;

    public LocalPurchaseVerifier(String publicKey) {
        this.publicKey = publicKey;
    }

    @Override
    public void verify(List<Purchase> purchases, RequestListener<List<Purchase>> resultListener) {
        final List<Purchase> goodPurchases = new ArrayList<>(purchases.size());
        // The test-SKU check comes first, so those purchases never reach the signature check or
        // the analytics events.
        for (Purchase purchase : purchases) {
            // Test purchases are not verified
            if (KNOWN_TEST_SKUS.contains(purchase.sku)) goodPurchases.add(purchase);
            else if (SignatureUtils.verifyPurchase(publicKey, purchase.data, purchase.signature)) goodPurchases.add(purchase);
            else if(TextUtils.isEmpty(purchase.signature)) Analytics.trackEvent("Purchases", "Empty signature \"" + purchase.sku + "\"");
            else Analytics.trackEvent("Purchases", "Wrong signature \"" + purchase.sku + "\"");
        }
        // This is always a success call, even when every purchase was rejected; an empty input
        // gives an empty list.
        resultListener.onSuccess(goodPurchases);
    }
}
