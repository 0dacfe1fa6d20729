/*
 * Shows a store dialog over a billing activity. It hosts the caller's toolbar, lists shop items in
 * a RecyclerView and routes each tap by its SKU. Store SKUs go to the activity's purchase flow.
 * The rewarded-video entry goes through the inherited video request, throttled by two keys in
 * default SharedPreferences that canShowVideoAd reads and onVideoRewarded writes. The gem entry
 * trades gems for a hint in the repository. After any change, updateCounters rereads the user and
 * refreshes the toolbar's hint and gem labels.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evmetix.puzzlegame.puzzles.App;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.RemoteConfigManager;
import com.evmetix.puzzlegame.puzzles.activity.BillingActivity;
import com.evmetix.puzzlegame.puzzles.adapter.ShopAdapter;
import com.evmetix.puzzlegame.puzzles.database.model.User;
import com.evmetix.puzzlegame.puzzles.helpers.Analytics;
import com.evmetix.puzzlegame.puzzles.model.ShopItem;
import com.puzor.pdom.colbox.R;

import java.util.ArrayList;
import java.util.List;

public class DialogShop extends RewardedVideoDialog {

    @BindView(R.id.shopItemsContainer)
    RecyclerView recyclerView;
    @BindView(R.id.toolbarContainer)
    ViewGroup toolbarContainer;
    /**
     * Handed out by getLoadingView and bound to onProgressClick, so taps on it are consumed by
     * this view.
     */
    @BindView(R.id.videoLoadingContainer)
    ViewGroup loadingContainer;

    /**
     * Both labels stay null if the passed toolbar lacks those ids, which is why updateCounters
     * checks them.
     */
    private TextView hintsText;
    private TextView gemsText;
    private ShopAdapter shopAdapter;
    /**
     * Kept so the dismiss listener can close a settings dialog opened from here. It is null until
     * the menu button is first tapped, and each tap replaces it with a new instance.
     */
    private DialogSettings settingsDialog;

    public DialogShop(BillingActivity activity, View toolbar) {
        super(activity);

        toolbarContainer.addView(toolbar);

        hintsText = toolbar.findViewById(R.id.hintsCount);
        gemsText = toolbar.findViewById(R.id.gemsCount);
        View settingsBtn = toolbar.findViewById(R.id.menuButton);
        // The menu button is optional; without it no settings entry is wired.
        if (settingsBtn != null) {
            settingsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    settingsDialog = new DialogSettings(getContext());
                    settingsDialog.show();

                    Analytics.trackEvent("Dialogs", "Settings click from Shop Dialog.");
                }
            });
        }

        setupRecyclerView(activity);
        updateCounters();

        // Closes a still-open settings dialog together with the shop, so it is not left on screen
        // alone.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (settingsDialog != null && settingsDialog.isShowing()) {
                    settingsDialog.dismiss();
                }
            }
        });
    }

    private void setupRecyclerView(final BillingActivity activity) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        final List<ShopItem> shopItems = buildShopItems(activity);
        // Switches on the SKU strings that buildShopItems assigns. Any SKU other than the two
        // in-app ones is treated as a store product and passed to startPurchase.
        shopAdapter = new ShopAdapter(shopItems, new ShopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String sku) {
                if (sku.equals("REWARDED_VIDEO")) {
                    // When the limit blocks, a toast is shown and no video is requested.
                    if (canShowVideoAd()) {
                        requestRewardedVideo(1);
                    } else {
                        Toast.makeText(getContext(), R.string.video_ads_limit_message, Toast.LENGTH_SHORT).show();
                    }
                } else if (sku.equals("HINT_FOR_GEMS")) {
                    // Trades 30 gems for 1 hint: with 45 gems the user ends at 15 gems and one
                    // more hint. The repository is changed before the labels and the activity UI
                    // refresh, so both read the new totals.
                    if (hasEnoughGems()) {
                        PuzzleRepository.getInstance().addHints(1);
                        PuzzleRepository.getInstance().addGems(-30);
                        updateCounters();
                        activity.refreshUi();

                        Analytics.trackEvent("General", "Shop. Hint purchased for Gems");
                    } else {
                        Toast.makeText(getContext(), R.string.not_enough_gems_to_buy_hint_message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    activity.startPurchase(sku);
                }
            }
        });
        recyclerView.setAdapter(shopAdapter);
    }

    /**
     * This 30 must stay equal to the amount deducted in the HINT_FOR_GEMS branch, or a purchase
     * could take gems below zero.
     */
    private boolean hasEnoughGems() {
        return PuzzleRepository.getInstance().getUser().getGems() >= 30;
    }

    // Videos are allowed until the counter wraps to zero at the limit, then again two hours later.
    private boolean canShowVideoAd() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        int videoAdsCounter = preferences.getInt("video_ads_shown", 0);
        long lastShownMillis = preferences.getLong("video_ads_last_shown", 0);
        long diff = System.currentTimeMillis() - lastShownMillis;
        // Example with a limit of 3: the counter goes to 1, then 2, then resets to 0 with a
        // timestamp on the third reward. A counter of 0 then allows videos only after more than
        // 7,200,000 ms (120 minutes). On first run both keys are absent, so diff is the full epoch
        // time and videos are allowed.
        return diff > 1000 * 60 * 120 || videoAdsCounter != 0;
    }

    /**
     * Reads the current user on each call and writes both counts as text; a label missing from the
     * toolbar is skipped.
     */
    public void updateCounters() {
        User user = PuzzleRepository.getInstance().getUser();
        if (hintsText != null) {
            hintsText.setText(String.valueOf(user.getHints()));
        }
        if (gemsText != null) {
            gemsText.setText(String.valueOf(user.getGems()));
        }
    }

    /**
     * Builds the list in display order: remove-ads, unlock-all-games, the five paid hint packs,
     * the rewarded video, then the gem-for-hint offer. Remove-ads is left out for VIP users or
     * once ads are removed, and unlock-all is left out once every game is unlocked. Every item is
     * built even when not added. Store prices come from the activity by SKU; the video and gem
     * items carry a null price because they are not store products.
     */
    private List<ShopItem> buildShopItems(BillingActivity activity) {
        List<ShopItem> shopItems = new ArrayList<>();

        ShopItem hint2Dollar = new ShopItem(1, ShopItem.SHOP_ITEM_TYPE_HINT, "2dollar",
                R.drawable.tips_purple, activity.getSkuPrice("2dollar"),
                "10", 0, 0, R.drawable.shop_hint_1_background);

        ShopItem hint3Dollar = new ShopItem(2, ShopItem.SHOP_ITEM_TYPE_HINT, "3dollar",
                R.drawable.tips_green, activity.getSkuPrice("3dollar"),
                "25", R.drawable.sticker, R.string.shop_sticker_text, R.drawable.shop_hint_2_background);

        ShopItem hint5Dollar = new ShopItem(3, ShopItem.SHOP_ITEM_TYPE_HINT, "5dollar",
                R.drawable.tips_green_blue, activity.getSkuPrice("5dollar"),
                "50", 0, 0, R.drawable.shop_hint_3_background);

        ShopItem hint10Dollar = new ShopItem(4, ShopItem.SHOP_ITEM_TYPE_HINT, "10dollar",
                R.drawable.tips_dark_pink, activity.getSkuPrice("10dollar"),
                "150", 0, 0, R.drawable.shop_hint_4_background);

        ShopItem hint25Dollar = new ShopItem(5, ShopItem.SHOP_ITEM_TYPE_HINT, "25dollar",
                R.drawable.tips_purple, activity.getSkuPrice("25dollar"),
                "500", R.drawable.sticker2, R.string.sticker_2_text, R.drawable.shop_hint_5_background);

        ShopItem videoItem = new ShopItem(6, ShopItem.SHOP_ITEM_TYPE_VIDEO, "REWARDED_VIDEO",
                R.drawable.tips_violet, null,
                "1", 0, 0, R.drawable.shop_video_background);

        ShopItem removeAdsItem = new ShopItem(7, ShopItem.SHOP_ITEM_TYPE_NON_CONSUMABLE, "removeads",
                R.drawable.ads_icon_shop, activity.getSkuPrice("removeads"),
                App.getInstance().getString(R.string.shop_remove_ads), 0, 0, R.drawable.shop_ads_background);

        ShopItem unlockAllGamesItem = new ShopItem(8, ShopItem.SHOP_ITEM_TYPE_NON_CONSUMABLE, "unlockallgames",
                R.drawable.unlock_games_icon_shop, activity.getSkuPrice("unlockallgames"),
                App.getInstance().getString(R.string.shop_unlock_all_games), 0, 0, R.drawable.shop_unlock_games_background);

        ShopItem hintForGems = new ShopItem(9, ShopItem.SHOP_ITEM_TYPE_HINTS_FOR_GEMS, "HINT_FOR_GEMS",
                R.drawable.tips_green_blue, null, "1", 0, 0, R.drawable.shop_video_background);

        if (!PuzzleRepository.getInstance().getUser().isVip() && !PuzzleRepository.getInstance().getUser().isAdsRemoved()) {
                shopItems.add(removeAdsItem);
        }
        if (!PuzzleRepository.getInstance().areAllGamesUnlocked()) {
            shopItems.add(unlockAllGamesItem);
        }

        shopItems.add(hint2Dollar);
        shopItems.add(hint3Dollar);
        shopItems.add(hint5Dollar);
        shopItems.add(hint10Dollar);
        shopItems.add(hint25Dollar);

        // Checked once at build time; the list is not rebuilt if connectivity changes while the
        // dialog is open.
        if (App.getInstance().isNetworkAvailable()) {
            shopItems.add(videoItem);
        }

        if (RemoteConfigManager.getInstance().canBuyHintsForGems()) {
            shopItems.add(hintForGems);
        }

        return shopItems;
    }

    @Override
    protected View getLoadingView() {
        return loadingContainer;
    }

    @Override
    protected void onVideoRewarded() {
        activity.refreshUi();
        updateCounters();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        int currentCount = preferences.getInt("video_ads_shown", 0);
        currentCount++;
        if (currentCount >= RemoteConfigManager.getInstance().getHintsLimitForVideo()) {
            preferences.edit().putLong("video_ads_last_shown", System.currentTimeMillis()).apply();
            currentCount = 0;
        }
        preferences.edit().putInt("video_ads_shown", currentCount).apply();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_shop;
    }

    /**
     * Bound to the loading container: having a click handler makes that view clickable, so taps on
     * it do nothing instead of reaching the views beneath it.
     */
    @OnClick
    void onProgressClick() { }

}
