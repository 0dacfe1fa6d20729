/*
 * Shop screen whose host must be a BillingActivity: it shows a premium purchase panel and a list
 * of shop items chosen from user state, remote config and network availability. A click on an item
 * does one of three things: it starts a billing purchase, trades gems for a hint, or shows a
 * rewarded video ad. How often videos can be shown is limited by counters kept in the default
 * SharedPreferences. EventBus events, received between onAttach and onDetach, retry a pending
 * video, count video rewards and refresh the premium panel. While the version-3 discount offer is
 * active, a Handler re-posts a countdown every second until the offer ends or the fragment
 * detaches.
 */
package com.evmetix.puzzlegame.puzzles.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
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
import com.evmetix.puzzlegame.puzzles.RewardedAdManager;
import com.evmetix.puzzlegame.puzzles.activity.BillingActivity;
import com.evmetix.puzzlegame.puzzles.adapter.ShopAdapter;
import com.evmetix.puzzlegame.puzzles.events.RewardedVideoRewardEvent;
import com.evmetix.puzzlegame.puzzles.events.RewardedVideoStatusEvent;
import com.evmetix.puzzlegame.puzzles.events.UserUpdatedEvent;
import com.evmetix.puzzlegame.puzzles.helpers.Analytics;
import com.evmetix.puzzlegame.puzzles.helpers.PremiumOffer;
import com.evmetix.puzzlegame.puzzles.model.ShopItem;
import com.puzor.pdom.colbox.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows list of available shop items
 */
public class ShopFragment extends LayoutFragment {

    /**
     * Set by the generated binding; premiumPriceNew, timerRoot and timerText are bound as optional
     * views, so they are null when the inflated layout lacks them.
     */
    @BindView(R.id.premiumRoot) ViewGroup premiumRoot;
    @BindView(R.id.premiumPrice) TextView premiumPrice;
    @BindView(R.id.premiumPriceNew) TextView premiumPriceNew;
    @BindView(R.id.timerRoot) ViewGroup timerRoot;
    @BindView(R.id.timerTime) TextView timerText;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.videoLoadingContainer) ViewGroup loadingContainer;
    @BindView(R.id.shopTitle) TextView shopTitle;

    /**
     * Created by startTimer and re-posted by itself each second; stopTimer must pass this same
     * instance to remove the pending post.
     */
    private Runnable timerRunnable;
    /**
     * Handler() uses the looper of the thread that constructs the fragment, so timer ticks run on
     * that thread.
     */
    private Handler handler = new Handler();

    /**
     * Cast from the host in onAttach and cleared in onDetach; the event handlers check it for null
     * before use.
     */
    private BillingActivity purchaseActivity;
    private ShopAdapter adapter;

    public static ShopFragment newInstance() {
        ShopFragment fragment = new ShopFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registration comes after the cast, so a host of another type gets a ClassCastException
     * before the fragment subscribes to any event.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            purchaseActivity = (BillingActivity) activity;
            EventBus.getDefault().register(this);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must be PurchaseActivity");
        }
    }

    /**
     * Unregistering and removing the pending countdown post here stop both event handling and
     * timer ticks once the host is gone.
     */
    @Override
    public void onDetach() {
        purchaseActivity = null;
        EventBus.getDefault().unregister(this);
        stopTimer();
        super.onDetach();
    }

    /**
     * Both steps read purchaseActivity, which onAttach has already set because attachment precedes
     * view creation.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updatePremiumView();
        setupRecyclerView();
    }

    /**
     * Non-VIP users see the regular premium price, and only shop button version 3 adds the
     * discounted price and countdown, which are shown only while the offer is active. VIP users
     * instead get the panel hidden and the title given extra top padding. Runs again on every
     * UserUpdatedEvent.
     */
    private void updatePremiumView() {
        if (!PuzzleRepository.getInstance().getUser().isVip()) {
            if (purchaseActivity != null) {
                premiumPrice.setText(purchaseActivity.getSkuPrice(BillingActivity.getPremiumSku()));

                if (RemoteConfigManager.getInstance().getShopButtonVersion() == 3) {
                    // These are optional bindings, so the discount part is skipped when the layout
                    // does not contain them.
                    if (premiumPriceNew == null || timerRoot == null || timerText == null) {
                        return;
                    }

                    if (PremiumOffer.isPremiumOfferActive()) {
                        premiumPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        premiumPriceNew.setVisibility(View.VISIBLE);
                        timerRoot.setVisibility(View.VISIBLE);
                        startTimer();
                    } else {
                        premiumPriceNew.setVisibility(View.GONE);
                        timerRoot.setVisibility(View.GONE);
                    }

                    // Set whether shown or hidden, so the discounted price text is in place
                    // whenever the view becomes visible.
                    premiumPriceNew.setText(purchaseActivity.getSkuPrice(BillingActivity.getPremiumDiscountSku()));
                }
            }
        } else {
            shopTitle.setPadding(shopTitle.getPaddingLeft(),
                    getResources().getDimensionPixelSize(R.dimen.shop_title_padding),
                    shopTitle.getPaddingRight(), shopTitle.getPaddingBottom());
            premiumRoot.setVisibility(View.GONE);
        }
    }

    private void startTimer() {
        if (timerText == null) {
            return;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // the remaining time is formatted as a duration, not as a local time of day
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        long end = PremiumOffer.getPremiumOfferEnd();
        // The deadline is captured once, so each tick recomputes the remaining time from the clock
        // instead of decrementing a stored value; the first tick is posted at once.
        timerRunnable = () -> updateTimer(end, dateFormat);
        handler.post(timerRunnable);
    }

    private void updateTimer(long end, SimpleDateFormat dateFormat) {
        // Example: 3,725,000 ms left formats as "01:02:05", and the tick re-posts itself one
        // second later.
        long timer = (end - System.currentTimeMillis());
        if (timer > 0) {
            timerText.setText(dateFormat.format(new Date(end - System.currentTimeMillis())));
            handler.postDelayed(timerRunnable, 1000);
        } else {
            // Offer over: only the strike-through bit is cleared, and the timer and new price
            // scale to zero over 500 ms; nothing is re-posted, so the loop ends here.
            premiumPrice.setPaintFlags(premiumPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            com.github.florent37.viewanimator.ViewAnimator.animate(timerRoot, premiumPriceNew)
                    .duration(500)
                    .scale(1f, 0f)
                    .start();
        }
    }

    private void stopTimer() {
        // timerRunnable stays null until startTimer runs, as for VIP users or when the offer is
        // inactive.
        if (handler != null && timerRunnable != null) {
            handler.removeCallbacks(timerRunnable);
        }
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter reports the clicked item's SKU string, and onShopItemClick dispatches on it.
        adapter = new ShopAdapter(buildShopItems(purchaseActivity), sku -> onShopItemClick(sku));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Two SKU strings are handled locally; every other SKU goes to the billing flow of the host.
     */
    private void onShopItemClick(String sku) {
        if (sku.equals("REWARDED_VIDEO")) {
            if (isVideoAdAvailable()) {
                showRewardedVideo(1);
            } else {
                Toast.makeText(getContext(), R.string.video_ads_limit_message, Toast.LENGTH_SHORT).show();
            }
        } else if (sku.equals("HINT_FOR_GEMS")) {
            // One hint costs 30 gems: with exactly 30 gems the purchase goes through and leaves 0,
            // and refreshUi lets the host redraw its counters.
            if (hasEnoughGems()) {
                PuzzleRepository.getInstance().addHints(1);
                PuzzleRepository.getInstance().addGems(-30);
                purchaseActivity.refreshUi();
                Analytics.trackEvent("General", "Shop. Hint purchased for Gems");
            } else {
                Toast.makeText(getContext(), R.string.not_enough_gems_to_buy_hint_message, Toast.LENGTH_SHORT).show();
            }
        } else {
            purchaseActivity.startPurchase(sku);
        }
    }

    private boolean hasEnoughGems() {
        return PuzzleRepository.getInstance().getUser().getGems() >= 30;
    }

    /**
     * Starting from empty preferences (count 0, last time 0), more than two hours have passed, so
     * videos are allowed; after the limit resets the count to 0 and stores the time, videos are
     * refused until two hours have gone by.
     */
    private boolean isVideoAdAvailable() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        int videoAdsShownCount = sp.getInt("video_ads_shown", 0);
        long lastTime = sp.getLong("video_ads_last_shown", 0);

        return (System.currentTimeMillis() - lastTime > TimeUnit.HOURS.toMillis(2)) || videoAdsShownCount != 0;
    }

    /**
     * While an ad is still loading, the overlay is shown and the request waits for a
     * RewardedVideoStatusEvent; a ready ad is shown; otherwise a toast reports that no video is
     * available.
     */
    private void showRewardedVideo(int type) {
        if (RewardedAdManager.getInstance().isLoading()) {
            loadingContainer.setVisibility(View.VISIBLE);
        } else if (RewardedAdManager.getInstance().isAdReady()) {
            RewardedAdManager.getInstance().showRewardedAd(type);
        } else {
            Toast.makeText(purchaseActivity, R.string.no_video_ads, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void onRewardedVideoStatusChanged(RewardedVideoStatusEvent event) {
        // A visible overlay marks a request made while the ad was loading; the overlay is hidden
        // and the request is retried, which shows the ad, shows a toast, or shows the overlay
        // again if loading continues.
        if (loadingContainer.getVisibility() == View.VISIBLE && purchaseActivity != null && !purchaseActivity.isFinishing()) {
            loadingContainer.setVisibility(View.GONE);
            showRewardedVideo(1);
        }
    }

    @Subscribe
    public void onRewardedVideoReward(RewardedVideoRewardEvent event) {
        if (purchaseActivity != null && !purchaseActivity.isFinishing()) {
            purchaseActivity.refreshUi();
        }
        // Each reward adds one to the count; with a remote limit of 3, the third reward stores the
        // current time and resets the count to 0, which starts the two-hour wait checked by
        // isVideoAdAvailable.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        int videoAdsShownCount = sp.getInt("video_ads_shown", 0);

        videoAdsShownCount += 1;
        if (videoAdsShownCount >= RemoteConfigManager.getInstance().getHintsLimitForVideo()) {
            sp.edit().putLong("video_ads_last_shown", System.currentTimeMillis()).apply();
            videoAdsShownCount = 0;
        }

        sp.edit().putInt("video_ads_shown", videoAdsShownCount).apply();
    }

    /**
     * List order: remove ads, unlock games, the five hint packs, then video and hint-for-gems,
     * each conditional item present only when its check below passes.
     */
    private List<ShopItem> buildShopItems(BillingActivity activity) {
        List<ShopItem> items = new ArrayList<>();

        ShopItem hint2Dollars = new ShopItem(1, ShopItem.SHOP_ITEM_TYPE_HINT,
                "2dollar",
                R.drawable.tips_purple,
                activity.getSkuPrice("2dollar"),
                "10",
                0,
                0,
                R.drawable.shop_hint_1_background);

        ShopItem hint3Dollars = new ShopItem(2, ShopItem.SHOP_ITEM_TYPE_HINT,
                "3dollar",
                R.drawable.tips_green,
                activity.getSkuPrice("3dollar"),
                "25",
                R.drawable.sticker,
                R.string.shop_sticker_text,
                R.drawable.shop_hint_2_background);

        ShopItem hint5Dollars = new ShopItem(3, ShopItem.SHOP_ITEM_TYPE_HINT,
                "5dollar",
                R.drawable.tips_green_blue,
                activity.getSkuPrice("5dollar"),
                "50",
                0,
                0,
                R.drawable.shop_hint_3_background);

        ShopItem hint10Dollars = new ShopItem(4, ShopItem.SHOP_ITEM_TYPE_HINT,
                "10dollar",
                R.drawable.tips_dark_pink,
                activity.getSkuPrice("10dollar"),
                "150",
                0,
                0,
                R.drawable.shop_hint_4_background);

        ShopItem hint25Dollars = new ShopItem(5, ShopItem.SHOP_ITEM_TYPE_HINT,
                "25dollar",
                R.drawable.tips_purple,
                activity.getSkuPrice("25dollar"),
                "500",
                R.drawable.sticker2,
                R.string.sticker_2_text,
                R.drawable.shop_hint_5_background);

        // The video and hint-for-gems items have no price and carry SKU strings that
        // onShopItemClick handles itself rather than sending to billing.
        ShopItem videoAd = new ShopItem(6, ShopItem.SHOP_ITEM_TYPE_VIDEO,
                "REWARDED_VIDEO",
                R.drawable.tips_violet,
                null,
                "1",
                0,
                0,
                R.drawable.shop_video_background);

        ShopItem removeAds = new ShopItem(7, ShopItem.SHOP_ITEM_TYPE_NON_CONSUMABLE,
                "removeads",
                R.drawable.ads_icon_shop,
                activity.getSkuPrice("removeads"),
                getString(R.string.shop_remove_ads),
                0,
                0,
                R.drawable.shop_ads_background);

        ShopItem unlockGames = new ShopItem(8, ShopItem.SHOP_ITEM_TYPE_NON_CONSUMABLE,
                "unlockallgames",
                R.drawable.unlock_games_icon_shop,
                activity.getSkuPrice("unlockallgames"),
                getString(R.string.shop_unlock_all_games),
                0,
                0,
                R.drawable.shop_unlock_games_background);

        ShopItem hintForGems = new ShopItem(9, ShopItem.SHOP_ITEM_TYPE_HINTS_FOR_GEMS,
                "HINT_FOR_GEMS",
                R.drawable.tips_green_blue,
                null,
                "1",
                0,
                0,
                R.drawable.shop_video_background);

        if (!PuzzleRepository.getInstance().getUser().isVip() && !PuzzleRepository.getInstance().getUser().isAdsRemoved()) {
            items.add(removeAds);
        }

        if (!PuzzleRepository.getInstance().areAllGamesUnlocked()) {
            items.add(unlockGames);
        }

        items.add(hint2Dollars);
        items.add(hint3Dollars);
        items.add(hint5Dollars);
        items.add(hint10Dollars);
        items.add(hint25Dollars);

        if (App.getInstance().isNetworkAvailable()) {
            items.add(videoAd);
        }

        if (RemoteConfigManager.getInstance().canBuyHintsForGems()) {
            items.add(hintForGems);
        }

        return items;
    }

    @Override
    protected int getLayoutId() {
        // updatePremiumView reads the optional discount views only in version 3, and in that case
        // this separate layout is inflated.
        if (RemoteConfigManager.getInstance().getShopButtonVersion() != 3) {
            return R.layout.fragment_shop;
        } else {
            return R.layout.fragment_shop_v3;
        }
    }

    /**
     * Versions 2 and 3 buy the discount SKU while the offer is active; version 1 always buys the
     * regular premium SKU, even during the offer.
     */
    @OnClick(R.id.buyBtn)
    void onBuyClick() {
        if (purchaseActivity != null) {
            final int version = RemoteConfigManager.getInstance().getShopButtonVersion();
            final String premiumSku = (version == 2 || version == 3) && PremiumOffer.isPremiumOfferActive() ? BillingActivity.getPremiumDiscountSku() : BillingActivity.getPremiumSku();
            purchaseActivity.startPurchase(premiumSku);
        }
    }

    /**
     * Only the premium panel is refreshed; the item list built in setupRecyclerView is not
     * rebuilt.
     */
    @Subscribe
    public void updateUi(UserUpdatedEvent event) {
        if (purchaseActivity != null) {
            updatePremiumView();
        }
    }
}
