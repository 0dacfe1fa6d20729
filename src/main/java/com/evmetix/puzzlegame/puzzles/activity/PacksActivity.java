/*
 * Shows the pack list for one game and sends the player on to that game's levels, the shop,
 * settings or premium purchase. onCreate reads the game id from the launching intent, builds the
 * adapter from the repository's packs and fills the gem and hint counters. Pack taps either open
 * the levels screen or, for locked packs, show an unlock or buy-premium dialog whose callbacks
 * refresh the counters and the adapter. Each dialog is kept in a field so onDestroy can dismiss
 * whichever is still showing. A handler loop redraws updateView while the activity is resumed.
 */
package com.evmetix.puzzlegame.puzzles.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evmetix.puzzlegame.puzzles.GameNavigator;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.RemoteConfigManager;
import com.evmetix.puzzlegame.puzzles.adapter.PacksAdapter;
import com.evmetix.puzzlegame.puzzles.database.model.User;
import com.evmetix.puzzlegame.puzzles.dialog.DialogBuyPremium;
import com.evmetix.puzzlegame.puzzles.dialog.DialogSettings;
import com.evmetix.puzzlegame.puzzles.dialog.DialogShop;
import com.evmetix.puzzlegame.puzzles.dialog.DialogUnlockGame;
import com.evmetix.puzzlegame.puzzles.dialog.DialogUnlockPack;
import com.evmetix.puzzlegame.puzzles.helpers.Analytics;
import com.evmetix.puzzlegame.puzzles.helpers.PremiumOffer;
import com.evmetix.puzzlegame.puzzles.helpers.SoundManager;
import com.evmetix.puzzlegame.puzzles.model.Pack;
import com.puzor.pdom.colbox.R;

public class PacksActivity extends BillingActivity {
    @BindView(R.id.root)
    ViewGroup root;
    @BindView(R.id.hintBtn)
    ImageView shopBtn;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.gemsCount)
    TextView gemsCount;
    @BindView(R.id.hintCount)
    TextView hintCount;
    @BindView(R.id.bulb)
    ImageView bulb;
    @BindView(R.id.updateView)
    View updateView;

    /**
     * Built once in onGamesLoaded; the unlock callbacks call refreshUnlocked on it after counters
     * change.
     */
    private PacksAdapter packsAdapter;

    /**
     * The latest instance of each dialog, kept only so onDestroy can close it; opening one again
     * replaces the reference.
     */
    private DialogSettings settingsDialog;
    private DialogShop shopDialog;
    private DialogUnlockGame unlockGameDialog;
    private DialogUnlockPack unlockPackDialog;
    private DialogBuyPremium buyPremiumDialog;

    /**
     * Set from the "game_id_extra" intent extra; stays -1 if the extra is missing.
     */
    private int gameId;
    /**
     * Set on the first pack tap and never cleared, because the activity finishes right after that
     * tap.
     */
    private boolean packSelected;

    Handler handler = new Handler();
    // Redraws the animated view about once per frame until the activity finishes.
    private Runnable updateLoop = new Runnable() {
        @Override
        public void run() {
            if (!PacksActivity.this.isFinishing()) {
                updateView.invalidate();
                handler.postDelayed(this, 16);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_packs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The same key is written into the bundle for the levels screen, so the game id carries
        // through.
        gameId = intent.getIntExtra("game_id_extra", -1);

        onGamesLoaded();

        updateCounters();
    }

    private void onGamesLoaded() {
        packsAdapter = new PacksAdapter(gameId, PuzzleRepository.getInstance().getPacks(gameId), new PacksAdapter.PackClickListener() {
            @Override
            public void onPackClick(Pack pack) {
                // Taps are dropped until the repository is ready, so neither the levels screen nor
                // an unlock dialog opens on data that is not loaded yet.
                if (!PuzzleRepository.getInstance().isReady()) return;
                if (packSelected) return; // allow only first click

                Analytics.trackEvent("PackScreen", "Pack Selected " + Analytics.getDifficultyName(pack.getId()));

                // Set before navigating, so a second tap that arrives before finish() takes effect
                // is ignored.
                packSelected = true;
                Bundle bundle = new Bundle();
                bundle.putInt("game_id_extra", gameId);
                bundle.putInt("pack_number_extra", pack.getId());
                GameNavigator.openLevels(PacksActivity.this, bundle);
                finish();
            }

            @Override
            public void onPackLockClick(Pack pack) {
                if (!PuzzleRepository.getInstance().isReady()) return;

                Analytics.trackEvent("PackScreen", "Locked Pack Click " + Analytics.getDifficultyName(pack.getId()));

                // Which dialog opens depends on isDemoGameUnlocked: when true the whole game can
                // be unlocked or premium bought, otherwise only this pack can be unlocked.
                if (PuzzleRepository.getInstance().isDemoGameUnlocked(gameId)) {
                    unlockGameDialog = new DialogUnlockGame(PacksActivity.this, PuzzleRepository.getInstance().getGame(gameId), this::onGameUnlocked, this::onBuyPremiumRequested);
                    unlockGameDialog.show();
                } else {
                    unlockPackDialog = new DialogUnlockPack(PacksActivity.this, PuzzleRepository.getInstance().getGame(gameId), pack, (v) -> onPackUnlocked(pack, v));
                    unlockPackDialog.show();
                }
            }

            // Shared by the game-unlock path: refreshes the gem and hint counts, then has the
            // adapter recompute which packs are open.
            private void onGameUnlocked(View view) {
                updateCounters();

                packsAdapter.refreshUnlocked(gameId);
            }

            private void onBuyPremiumRequested(View view) {
                showBuyPremiumDialog();
            }

            private void onPackUnlocked(Pack pack, View view) {
                updateCounters();

                packsAdapter.refreshUnlocked(gameId);

                Analytics.trackEvent("PackScreen", "Pack unlocked " + Analytics.getDifficultyName(pack.getId()));
            }
        });

        // The adapter's content changes do not resize the list, so RecyclerView can skip
        // re-measuring itself on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(packsAdapter);
        // The sound plays 400 ms after the list is attached.
        recyclerView.postDelayed(() -> playSlideAnimation(), 400);
    }

    private static void playSlideAnimation() {
        SoundManager.playSound(SoundManager.SoundEffect.PACK_SLIDE);
    }

    private void showBuyPremiumDialog() {
        buyPremiumDialog = new DialogBuyPremium(this, this::onPremiumButtonClick, null, null);
        buyPremiumDialog.show();
    }

    /**
     * The discount SKU is chosen only when the shop button version is 2 or 3 and the premium offer
     * is active; for example version 1 with an active offer still buys the standard SKU.
     */
    private void onPremiumButtonClick(View view) {
        String productId;
        if (RemoteConfigManager.getInstance().getShopButtonVersion() == 2 || RemoteConfigManager.getInstance().getShopButtonVersion() == 3) {
            if (PremiumOffer.isPremiumOfferActive()) {
                productId = getPremiumDiscountSku();
            } else {
                productId = getPremiumSku();
            }
        } else {
            productId = getPremiumSku();
        }

        startPurchase(productId);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the menu screen and closes this one, instead of returning to whatever was
        // below it on the stack.
        GameNavigator.openMenu(this, null);
        finish();
    }

    private void updateCounters() {
        User user = PuzzleRepository.getInstance().getUser();

        gemsCount.setText(String.valueOf(user.getGems()));
        hintCount.setText(String.valueOf(user.getHints()));

        // Zero and any negative count both show the inactive bulb.
        if (user.getHints() <= 0) bulb.setImageResource(R.drawable.bulb_icon_nonactive);
        else bulb.setImageResource(R.drawable.bulb_icon);
    }

    @OnClick({R.id.hintCount, R.id.bulb, R.id.hintBtn})
    void onShopClick() {
        Analytics.trackEvent("Dialogs", "Shop click from Packs menu.");
        // The shop dialog gets a freshly inflated top panel with no parent.
        shopDialog = new DialogShop(this, LayoutInflater.from(this).inflate(com.puzor.pdom.colbox.R.layout.menu_top_panel, null));
        shopDialog.show();
    }

    @OnClick(R.id.settingsBtn)
    void onSettingsClick() {
        settingsDialog = new DialogSettings(this);
        settingsDialog.show();

        Analytics.trackEvent("PackScreen", "Settings click from Pack menu.");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started on each resume and removed in onPause, so only one loop runs while the activity
        // is visible.
        handler.post(updateLoop);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(updateLoop);
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Also removed here; removeCallbacks with nothing queued does nothing.
        handler.removeCallbacks(updateLoop);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps no dialog attached to the window of the
        // destroyed activity.
        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.dismiss();
        }
        if (shopDialog != null && shopDialog.isShowing()) {
            shopDialog.dismiss();
        }
        if (unlockGameDialog != null && unlockGameDialog.isShowing()) {
            unlockGameDialog.dismiss();
        }
        if (unlockPackDialog != null && unlockPackDialog.isShowing()) {
            unlockPackDialog.dismiss();
        }
        if (buyPremiumDialog != null && buyPremiumDialog.isShowing()) {
            buyPremiumDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void updateUi() {
        updateCounters();
    }
}
