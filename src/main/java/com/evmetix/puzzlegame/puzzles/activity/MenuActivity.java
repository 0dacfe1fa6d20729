/*
 * Hosts the main menu. It swaps one fragment container between the games, progress and shop tabs,
 * and keeps the gem and hint counters in step with the stored user. It turns each game tap into a
 * launch, an unlock-timer dialog, an unlock dialog or a premium purchase. Creation starts level
 * loading, opens the games tab and may show a return reward whose dismissal launches that game.
 * Each dialog is kept in a field so onDestroy can close it and the updateUi hook can close the
 * premium flow once the user is VIP. Between resume and pause, a handler loop invalidates
 * updateView every 16 ms.
 */
package com.evmetix.puzzlegame.puzzles.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evmetix.puzzlegame.puzzles.GameNavigator;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.RemoteConfigManager;
import com.evmetix.puzzlegame.puzzles.events.GameUnlockedEvent;
import com.evmetix.puzzlegame.puzzles.events.UserUpdatedEvent;
import com.evmetix.puzzlegame.puzzles.helpers.Analytics;
import com.evmetix.puzzlegame.puzzles.helpers.GameUnlockManager;
import com.evmetix.puzzlegame.puzzles.helpers.PremiumOffer;
import com.evmetix.puzzlegame.puzzles.helpers.SoundManager;
import com.evmetix.puzzlegame.puzzles.database.model.User;
import com.evmetix.puzzlegame.puzzles.dialog.DialogBuyPremium;
import com.evmetix.puzzlegame.puzzles.dialog.DialogReturnReward;
import com.evmetix.puzzlegame.puzzles.dialog.DialogSettings;
import com.evmetix.puzzlegame.puzzles.dialog.DialogShop;
import com.evmetix.puzzlegame.puzzles.dialog.DialogUnlockGame;
import com.evmetix.puzzlegame.puzzles.dialog.DialogUnlockTimer;
import com.evmetix.puzzlegame.puzzles.fragment.GamesFragment;
import com.evmetix.puzzlegame.puzzles.fragment.ProgressFragment;
import com.evmetix.puzzlegame.puzzles.fragment.ShopFragment;
import com.evmetix.puzzlegame.puzzles.model.Game;
import com.puzor.pdom.colbox.R;

import java.util.Calendar;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the GamesFragment listener, so tile taps, long presses, load completion and the request
 * for more all arrive here.
 */
public class MenuActivity extends BillingActivity implements GamesFragment.GamesFragmentListener {

    @BindView(R.id.gemsCount)
    TextView gemsCount;
    @BindView(R.id.hintCount)
    TextView hintCount;
    @BindView(R.id.settingsBtn)
    ImageView settingsBtn;
    /**
     * Holds the view with id hintBtn; its click is routed to onShopClick.
     */
    @BindView(R.id.hintBtn)
    ImageView shopBtn;
    @BindView(R.id.toolbar)
    ViewGroup toolbar;
    @BindView(R.id.menuShopBtn)
    ImageView menuShopBtn;
    @BindView(R.id.menuProgressBtn)
    ImageView menuProgressBtn;
    @BindView(R.id.menuGamesBtn)
    ImageView menuGamesBtn;
    @BindView(R.id.bottomBar)
    ViewGroup bottomBar;
    @BindView(R.id.loadingRoot)
    ViewGroup loadingRoot;
    @BindView(R.id.bulb)
    ImageView bulb;
    /**
     * Invalidated by redrawTask on each tick; nothing else in this class touches it.
     */
    @BindView(R.id.updateView)
    View updateView;

    /**
     * Every dialog this screen opens is kept in a field so that onDestroy and updateUi can check
     * isShowing and dismiss it. Showing a new one replaces the reference to the previous one.
     */
    private DialogSettings settingsDialog;
    private DialogUnlockGame unlockGameDialog;
    private DialogShop shopDialog;
    private DialogBuyPremium buyPremiumDialog;
    /**
     * The handler is built while the activity is constructed on the main thread, so redrawTask
     * runs there and may touch views.
     */
    Handler handler = new Handler();
    // Redraws updateView about once per frame while the activity is alive.
    private Runnable redrawTask = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                updateView.invalidate();
                // 16 ms is about one frame at 60 Hz; the loop stops by not re-posting once the
                // activity is finishing.
                handler.postDelayed(this, 16);
            }
        }
    };
    private DialogUnlockTimer unlockTimerDialog;
    private DialogReturnReward returnRewardDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called only to create the analytics instance; the returned object is dropped.
        FirebaseAnalytics.getInstance(this);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Starts level loading in the background; onGameSelected ignores taps until the repository
        // reports ready.
        new PuzzleRepository.LevelLoadTask().execute();
        // Opens the games tab first; the loading overlay stays until onGamesLoaded hides it.
        showGamesOnStart();

        // Reads the user at once, so getUser must already return a user here, before levels finish
        // loading.
        updateCounters();

        SoundManager.loadSounds();

        // A launch from a notification with id 34 shows the reward for the game named in the
        // extras and skips the loop check. Any other launch, including one with no extra (-1),
        // runs checkLoopUnlock.
        int notificationId = getIntent().getIntExtra("notification_key_id", -1);
        if (notificationId == 34) {

            // unlocked game id
            int gameId = getIntent().getIntExtra("unlocked_game_reward_notification_key_id", -1);
            Game game = PuzzleRepository.getInstance().getGame(gameId);
            // If no game matches the id, nothing is shown, and checkLoopUnlock is not run either.
            if (game != null) {
                showReturnReward(game);
            }
        } else {
            checkLoopUnlock();
        }
    }

    /**
     * Shows the return reward for game 11 at most once, and only when its unlock time is not
     * before the cutoff and the game is unlocked.
     */
    private void checkLoopUnlock() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        Game game = PuzzleRepository.getInstance().getGame(11);
        long unlockTime = GameUnlockManager.getUnlockTime(game);
        // Unlock times before this cutoff date never get the reward dialog.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Calendar.set leaves the millisecond field at its current value, so the cutoff can sit up
        // to 999 ms past the whole second.
        utc.set(2018, 10, 13, 1, 0, 0);
        if (unlockTime < utc.getTimeInMillis()) {
            return;
        }

        if (GameUnlockManager.isUnlocked(game)) {
            if (!prefs.getBoolean("loop_unlock_dialog_show", false)) {
                // The flag is written before the dialog appears, so even if the user leaves while
                // it is open, it is not shown again for this preference store.
                prefs.edit().putBoolean("loop_unlock_dialog_show", true).apply();
                showReturnReward(game);
            }
        }
    }

    private void showGamesOnStart() {
        onMenuGamesClick();
    }


    /**
     * Reads gems and hints straight from the repository user. Zero or negative hints switch the
     * bulb to its inactive icon: hints 0 gives the nonactive bulb and hints 3 the normal one.
     */
    private void updateCounters() {
        User user = PuzzleRepository.getInstance().getUser();
        gemsCount.setText(String.valueOf(user.getGems()));
        hintCount.setText(String.valueOf(user.getHints()));

        if (user.getHints() <= 0) {
            bulb.setImageResource(R.drawable.bulb_icon_nonactive);
        } else {
            bulb.setImageResource(R.drawable.bulb_icon);
        }
    }


    private void showUnlockDialog(Game game) {
        // Confirming refreshes the counters and posts GameUnlockedEvent. Cancelling leads on to
        // the premium offer for the same game.
        unlockGameDialog = new DialogUnlockGame(this, game, view -> onUnlockConfirmed(game, view), view -> onUnlockCancelled(game, view));
        unlockGameDialog.show();
    }

    private void onUnlockConfirmed(Game game, View view) {
        updateCounters();
        EventBus.getDefault().post(new GameUnlockedEvent());
        // Send to analytic
        Analytics.trackEvent("MainScreen", "Game unlocked " + Analytics.getModeName(game.getId()));
    }

    private void onUnlockCancelled(Game game, View view) {
        showBuyPremiumDialog(game);
    }

    private void showBuyPremiumDialog(Game game) {
        // The first callback starts a purchase. The second, onPremiumBought, refreshes the
        // counters and posts GameUnlockedEvent just as a confirmed unlock does.
        buyPremiumDialog = new DialogBuyPremium(this, view -> onPremiumBuyClick(view), game, view -> onPremiumBought(game, view));
        buyPremiumDialog.show();
    }

    private void onPremiumBuyClick(View view) {
        // The discount SKU is used only when the remote shop button version is 3 and the premium
        // offer is active. Version 3 with no active offer, or version 2 with one, both buy the
        // regular premium SKU.
        int shopButtonVersion = RemoteConfigManager.getInstance().getShopButtonVersion();
        String sku;
        if (shopButtonVersion == 3) {
            if (PremiumOffer.isPremiumOfferActive()) {
                sku = getPremiumDiscountSku();
            } else {
                sku = getPremiumSku();
            }
        } else {
            sku = getPremiumSku();
        }

        startPurchase(sku);
    }

    private void onPremiumBought(Game game, View view) {
        updateCounters();
        EventBus.getDefault().post(new GameUnlockedEvent());
        Analytics.trackEvent("MainScreen", "Game unlocked " + Analytics.getModeName(game.getId()));
    }

    @OnClick
    void onSettingsClick() {
        settingsDialog = new DialogSettings(this);
        settingsDialog.show();
        Analytics.trackEvent("Dialogs", "Settings click from Main menu.");
    }

    @OnClick
    void onShopClick() {
        Analytics.trackEvent("Dialogs", "Shop click from Main menu.");
        // The shop dialog gets its own freshly inflated top panel with no parent, not this
        // activity's toolbar.
        shopDialog = new DialogShop(this, LayoutInflater.from(this).inflate(R.layout.menu_top_panel, null));
        shopDialog.show();
    }

    private boolean isFromSplash() {
        // Defaults to true when the extra is absent, so only an intent that sets from_splash to
        // false counts as not from splash.
        return getIntent().getBooleanExtra("from_splash", true);
    }

    @Override
    protected void onDestroy() {
        // Each dialog still showing is dismissed before super.onDestroy, so none is left attached
        // to the closing window.
        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.dismiss();
        }
        if (unlockGameDialog != null && unlockGameDialog.isShowing()) {
            unlockGameDialog.dismiss();
        }
        if (shopDialog != null && shopDialog.isShowing()) {
            shopDialog.dismiss();
        }
        if (buyPremiumDialog != null && buyPremiumDialog.isShowing()) {
            buyPremiumDialog.dismiss();
        }
        if (unlockTimerDialog != null && unlockTimerDialog.isShowing()) {
            unlockTimerDialog.dismiss();
        }
        if (returnRewardDialog != null && returnRewardDialog.isShowing()) {
            returnRewardDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void updateUi() {
        updateCounters();
        EventBus.getDefault().post(new UserUpdatedEvent());
        // This runs only for a VIP user with the premium dialog open. The dialog closes, the games
        // tab is rebuilt, and an unlock dialog still open underneath is closed too.
        if (PuzzleRepository.getInstance().getUser().isVip()) {
            if (buyPremiumDialog != null && buyPremiumDialog.isShowing()) {
                buyPremiumDialog.dismiss();
                onMenuGamesClick();
                if (unlockGameDialog != null && unlockGameDialog.isShowing()) {
                    unlockGameDialog.dismiss();
                }
            }
        }
        // The open shop dialog keeps its own counters, so it is told to refresh separately.
        if (shopDialog != null && shopDialog.isShowing()) {
            shopDialog.updateCounters();
        }
    }

    @OnClick
    void onMenuGamesClick() {
        // Each tab handler returns early once the activity is finishing, so no fragment
        // transaction is committed on a closing activity.
        if (isFinishing()) {
            return;
        }
        // Only the games tab sets the window background; the other tabs keep whatever background
        // was last set.
        getWindow().setBackgroundDrawableResource(R.drawable.menu_background);

        menuProgressBtn.setSelected(false);
        menuShopBtn.setSelected(false);
        menuGamesBtn.setSelected(true);

        // A new GamesFragment is created on each click and carries the splash flag.
        showFragment(GamesFragment.newInstance(isFromSplash()));
    }

    @OnClick
    void onMenuJourneyClick() {
        if (isFinishing()) {
            return;
        }
        menuProgressBtn.setSelected(true);
        menuShopBtn.setSelected(false);
        menuGamesBtn.setSelected(false);

        showFragment(ProgressFragment.newInstance());
    }

    @OnClick
    void onMenuShopClick() {
        if (isFinishing()) {
            return;
        }
        menuProgressBtn.setSelected(false);
        menuShopBtn.setSelected(true);
        menuGamesBtn.setSelected(false);
        showFragment(ShopFragment.newInstance());
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment is in the container, so one tab's fragment is shown at
        // a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
    }

    @Override
    public void onGameSelected(Game game) {
        // Taps that arrive before the repository is ready are dropped silently.
        if (!PuzzleRepository.getInstance().isReady()) {
            return;
        }
        // A time-locked game needs the timer check only while some game is still locked. Once all
        // games are unlocked, or for a game without time unlock, it starts directly.
        if (game.isTimeUnlock() && !PuzzleRepository.getInstance().areAllGamesUnlocked()) {
            if (!GameUnlockManager.isUnlocked(game)) {
                showUnlockTimer(game);
            } else {
                startGame(game);
            }
        } else {
            startGame(game);
        }
    }

    private void showUnlockTimer(Game game) {
        unlockTimerDialog = new DialogUnlockTimer(this, game);
        unlockTimerDialog.show();
    }

    private void startGame(Game game) {
        Analytics.trackEvent("MainScreen", "Game Selected " + Analytics.getModeName(game.getId()));
        GameNavigator.openPackOrLevels(this, game.getId());
        // finish closes this menu once the next screen has been requested.
        finish();
    }

    @Override
    public void onGameLongClicked(Game game) {
        // Games 10, 14 and 15 skip the unlock dialog and go straight to the premium offer. Any
        // other locked game gets the unlock dialog, whose cancel also ends at that offer.
        if (game.getId() == 10 || game.getId() == 14 || game.getId() == 15) {
            // show dialog premium
            showBuyPremiumDialog(game);
        } else {
            showUnlockDialog(game);
        }
        Analytics.trackEvent("MainScreen", "Locked Game Click " + Analytics.getModeName(game.getId()));
    }

    /**
     * Having a click handler makes the loading overlay consume taps, so views beneath it cannot be
     * pressed while loading.
     */
    @OnClick
    void onLoadingClick() {
        // do nothing
    }

    @Override
    public void onGamesLoaded() {
        hideLoading();
    }

    @Override
    public void onMoreRequested() {
        GameNavigator.openWorkout(this);
        Analytics.trackEvent("MainScreen", "Workout Click");
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on each resume and removed on pause, so only one redraw chain runs at a time.
        handler.post(redrawTask);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(redrawTask);
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Removing it again on stop is harmless when pause has already removed it.
        handler.removeCallbacks(redrawTask);
        super.onStop();
    }

    public void hideLoading() {
        loadingRoot.setVisibility(View.GONE);
    }

    private void showReturnReward(Game _game) {
        returnRewardDialog = new DialogReturnReward(this, _game);
        // Dismissing the dialog in any way launches the rewarded game and closes the menu.
        returnRewardDialog.setOnDismissListener(dialog -> onReturnRewardDismissed(_game, dialog));
        returnRewardDialog.show();
    }

    private void onReturnRewardDismissed(Game _game, DialogInterface dialog) {
        // start game
        GameNavigator.openPackOrLevels(this, _game.getId());
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_menu;
    }
}
