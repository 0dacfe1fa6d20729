/*
 * Gives selling screens a shared lifecycle. onCreate sets the subclass's layout, binds its views
 * and starts a checkout on the app's one Billing client; onDestroy stops the checkout and unbinds.
 * Both the purchase flow and every inventory load lead to onPurchased, which consumes hint packs
 * before granting them and grants everything else at once. grant then updates PuzzleRepository,
 * refreshes the screen and posts update events. Prices from the inventory are cached per SKU for
 * getSkuPrice; subclasses supply getLayoutId and may override updateUi to redraw.
 */
package com.evmetix.puzzlegame.puzzles.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evmetix.puzzlegame.puzzles.App;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.events.GameUnlockedEvent;
import com.evmetix.puzzlegame.puzzles.events.UserUpdatedEvent;
import com.evmetix.puzzlegame.puzzles.helpers.Analytics;
import com.puzor.pdom.colbox.R;

import org.greenrobot.eventbus.EventBus;
import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.ResponseCodes;
import org.solovyev.android.checkout.Sku;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of every screen that can sell: sets the layout, binds views, and runs the in-app billing
 * checkout. Prices come from the store's inventory; owned items are restored from it and bought
 * items are granted when the store confirms them.
 */
public abstract class BillingActivity extends AppCompatActivity {

    private static final String PREMIUM_SKU = "premium";
    private static final String PREMIUM_DISCOUNT_SKU = "premium_discount";
    // Hint packs are consumed, so they can be bought again.
    private static final List<String> HINT_SKUS = Arrays.asList("2dollar", "3dollar", "5dollar", "10dollar", "25dollar");
    /**
     * Every SKU whose price and purchases are loaded; a SKU left out of this list gets no cached
     * price and is never restored.
     */
    private static final List<String> SKUS = Arrays.asList("2dollar", "3dollar", "5dollar", "10dollar", "25dollar",
            "removeads", "unlockallgames", "unlockallgames_hints", "removeallads_hints",
            PREMIUM_SKU, PREMIUM_DISCOUNT_SKU, "premium50off");

    /**
     * Maps each SKU code to the store's display price; it stays empty until an inventory load
     * succeeds with in-app products supported.
     */
    private final Map<String, String> prices = new HashMap<>();
    private ActivityCheckout checkout;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    public static String getPremiumSku() {
        return PREMIUM_SKU;
    }

    public static String getPremiumDiscountSku() {
        return PREMIUM_DISCOUNT_SKU;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding right after setContentView means the subclass's fields are set before its own
        // onCreate code runs after super.onCreate.
        unbinder = ButterKnife.bind(this);

        checkout = Checkout.forActivity(this, App.getInstance().getBilling());
        // Started before the purchase flow is created and before the inventory request that uses
        // it.
        checkout.start();
        checkout.createPurchaseFlow(new EmptyRequestListener<Purchase>() {
            @Override
            public void onSuccess(Purchase purchase) {
                onPurchased(purchase);
            }

            @Override
            public void onError(int response, Exception e) {
                // An item already owned is restored with the next inventory load.
                if (response == ResponseCodes.ITEM_ALREADY_OWNED) loadInventory();
            }
        });
        // Loading on every create restores owned items, because onInventoryLoaded grants each
        // purchased item again.
        loadInventory();
    }

    private void loadInventory() {
        checkout.loadInventory(Inventory.Request.create().loadAllPurchases().loadSkus(ProductTypes.IN_APP, SKUS), this::onInventoryLoaded);
    }

    private void onInventoryLoaded(Inventory.Products products) {
        Inventory.Product product = products.get(ProductTypes.IN_APP);
        // When in-app products are unsupported, no prices are cached and the screen is not
        // refreshed.
        if (!product.supported) return;
        for (Sku sku : product.getSkus()) {
            prices.put(sku.id.code, sku.price);
        }
        for (Purchase purchase : product.getPurchases()) {
            // Owned items are granted on every load. Flags such as ads removed or VIP are simply
            // set again, while a hint pack pays only when its consume call succeeds.
            if (purchase.state == Purchase.State.PURCHASED) onPurchased(purchase);
        }
        refreshUi();
    }

    private void onPurchased(final Purchase purchase) {
        if (HINT_SKUS.contains(purchase.sku)) {
            // The hints are granted once the store has consumed the purchase.
            checkout.whenReady(new Checkout.EmptyListener() {
                @Override
                public void onReady(BillingRequests requests) {
                    requests.consume(purchase.token, new EmptyRequestListener<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            // Granting happens only inside the consume success callback, so a
                            // failed consume gives no hints.
                            grant(purchase.sku);
                        }
                    });
                }
            });
        } else {
            grant(purchase.sku);
        }
    }

    private void grant(String sku) {
        PuzzleRepository repository = PuzzleRepository.getInstance();
        switch (sku) {
            case "2dollar": repository.addHints(10); break;
            case "3dollar": repository.addHints(25); break;
            case "5dollar": repository.addHints(50); break;
            case "10dollar": repository.addHints(150); break;
            case "25dollar": repository.addHints(500); break;
            case "removeads": repository.setAdsRemoved(true); break;
            case "unlockallgames": repository.unlockAllGames(); break;
            case "unlockallgames_hints":
                // The 40 bonus hints come only when not every game was already unlocked. A user
                // who already has all games, or a repeat grant on reload, therefore gets no hints.
                if (!repository.areAllGamesUnlocked()) repository.addHints(40);
                repository.unlockAllGames();
                break;
            case "removeallads_hints":
                // The same rule applies here: the 20 hints come only while ads are still shown, so
                // restoring the item from the inventory adds none.
                if (!repository.getUser().isAdsRemoved()) repository.addHints(20);
                repository.setAdsRemoved(true);
                break;
            case PREMIUM_SKU:
            case PREMIUM_DISCOUNT_SKU:
            case "premium50off": repository.setVip(true); break;
            // An unknown SKU grants nothing but still refreshes the screen, posts both events and
            // is tracked below.
            default: break;
        }
        refreshUi();
        EventBus.getDefault().post(new UserUpdatedEvent());
        EventBus.getDefault().post(new GameUnlockedEvent());
        Analytics.trackEvent("Purchases", "Purchased \"" + sku + "\"");
    }

    public void startPurchase(String sku) {
        Analytics.trackEvent("Purchases", "Purchase started \"" + sku + "\"");
        checkout.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(BillingRequests requests) {
                // The result comes back through the purchase flow created in onCreate, so a
                // success also ends up in onPurchased.
                requests.purchase(ProductTypes.IN_APP, sku, null, checkout.getPurchaseFlow());
            }
        });
    }

    /**
     * The store's display price, or a plain label while the inventory is not loaded (no store).
     */
    public String getSkuPrice(String sku) {
        String price = prices.get(sku);
        return price != null ? price : getString(R.string.price_unavailable);
    }

    /**
     * Refreshes the screen's counters on the UI thread; callers may be on any thread.
     */
    public void refreshUi() {
        runOnUiThread(() -> {
            // Skipped once the activity is finishing, so updateUi never runs for a screen that is
            // closing.
            if (!isFinishing()) updateUi();
        });
    }

    protected void updateUi() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Billing results are passed to the checkout so the purchase flow can finish.
        checkout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The checkout is stopped before the views are unbound and before super.onDestroy.
        checkout.stop();
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }
}
