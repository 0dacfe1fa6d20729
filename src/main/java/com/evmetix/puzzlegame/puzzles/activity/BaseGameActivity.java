/*
 * Base for the puzzle game screens. It reads the game, pack, level and workout position from the
 * launching intent, shows the title and hint count, and reacts when a subclass reports the end of
 * a game through GameListener. onGameEnded records the result and picks a win, workout-win or
 * failed dialog, each reached through the rate-us step and, depending on remote config, an
 * interstitial. The next-level, restart and back actions are held as listeners so the ad helpers
 * can run them at once, run them just before an ad, or park them in pendingAdAction until the ad
 * closes. A counter in default shared preferences paces interstitials across every game screen,
 * and onDestroy dismisses each dialog held in a field and releases the ad slots.
 */
package com.evmetix.puzzlegame.puzzles.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Path;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.florent37.viewanimator.ViewAnimator;
import com.evmetix.puzzlegame.puzzles.App;
import com.evmetix.puzzlegame.puzzles.GameNavigator;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.RemoteConfigManager;
import com.evmetix.puzzlegame.puzzles.ads.AdClosedListener;
import com.evmetix.puzzlegame.puzzles.ads.AdSlot;
import com.evmetix.puzzlegame.puzzles.ads.AdmobInterstitial;
import com.evmetix.puzzlegame.puzzles.database.model.User;
import com.evmetix.puzzlegame.puzzles.dialog.DialogBuyPremium;
import com.evmetix.puzzlegame.puzzles.dialog.DialogEndWorkout;
import com.evmetix.puzzlegame.puzzles.dialog.DialogFailed;
import com.evmetix.puzzlegame.puzzles.dialog.DialogSettings;
import com.evmetix.puzzlegame.puzzles.dialog.DialogShop;
import com.evmetix.puzzlegame.puzzles.dialog.DialogUnlockGame;
import com.evmetix.puzzlegame.puzzles.dialog.DialogWin;
import com.evmetix.puzzlegame.puzzles.dialog.DialogWinV2;
import com.evmetix.puzzlegame.puzzles.dialog.DialogWinWorkout;
import com.evmetix.puzzlegame.puzzles.game.GameListener;
import com.evmetix.puzzlegame.puzzles.helpers.Analytics;
import com.evmetix.puzzlegame.puzzles.helpers.AppRater;
import com.evmetix.puzzlegame.puzzles.helpers.PremiumOffer;
import com.evmetix.puzzlegame.puzzles.model.GameResult;
import com.evmetix.puzzlegame.puzzles.model.WorkoutGame;
import com.puzor.pdom.colbox.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses supply the window background through onGamesLoaded and the board's hint effect
 * through applyHint. They must set moveCount and resultLimit before onGameEnded runs, because both
 * are passed to the repository to score the level.
 */
public abstract class BaseGameActivity extends BillingActivity implements GameListener {

    @BindView(R.id.bulb)
    ImageView bulb;
    @BindView(R.id.hintCount)
    TextView hintsText;
    @BindView(R.id.hintsBackground)
    View hintBackground;

    @BindView(R.id.gameTitle)
    TextView gameTitle;
    @BindView(R.id.hintBtn)
    ImageView shopBtn;

    @BindView(R.id.tutorialHand)
    protected ImageView tutorialHand;

    /**
     * gameId, packNumber and levelNumber come from intent extras and are -1 when the extra is
     * missing.
     */
    protected int gameId;
    protected int packNumber;
    protected int levelNumber;
    private boolean isWorkout;
    /**
     * Index into today's workout game list. The title shows it plus one, and the next-level action
     * loads the entry at this index plus one.
     */
    private int workoutStage;
    protected float moveCount;
    protected float resultLimit;
    /**
     * Holds the running hand animation so hideTutorialHand and onDestroy can cancel it; it is null
     * when no animation runs.
     */
    protected ViewAnimator tutorialAnimation;
    /**
     * Subclasses can clear this to block hints. canUseHint also requires the user to have at least
     * one hint.
     */
    protected boolean hintsAllowed;

    private Dialog resultDialog;
    private DialogFailed failedDialog;
    private DialogSettings settingsDialog;
    private DialogShop shopDialog;
    private DialogUnlockGame unlockDialog;
    private DialogBuyPremium buyPremiumDialog;
    private DialogWinWorkout workoutWinDialog;
    private DialogEndWorkout workoutEndDialog;

    /**
     * Stays null for VIP or ad-free users, and the ad helpers treat null as no ad available.
     */
    private List<AdSlot> adUnits;
    private final int PENDING_AD_TYPE_RESTART = 1;
    private final int PENDING_AD_TYPE_START_GAME = 2;
    private final int PENDING_AD_TYPE_GO_BACK = 3;
    /**
     * Set only when showAdAndStart actually shows an ad, to the type of the action it ran; 0 means
     * none.
     */
    private int pendingAdType = 0;

    /**
     * Action waiting for the interstitial to close, used in ads show mode 2. runPendingAction runs
     * it and clears it.
     */
    private View.OnClickListener pendingAdAction;

    public BaseGameActivity() {
        // The listener fields are declared further down without initializers, so these constructor
        // assignments are not overwritten.
        nextLevelListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In a workout, move on to the next stage of today's workout. A null entry ends
                // the workout with the end dialog instead.
                if (isWorkout) {
                    WorkoutGame game = PuzzleRepository.getInstance().getTodayWorkout().getGames().get(workoutStage + 1);
                    if (game != null) {
                        GameNavigator.startWorkoutGame(BaseGameActivity.this, game, workoutStage + 1);
                        finish();
                    } else {
                        showWorkoutEndDialog();
                    }
                }
                else {
                    // A demo-unlocked game allows only five levels. For example, finishing level 5
                    // gives 5 + 1 > 5, so the unlock dialog opens instead of level 6.
                    if (PuzzleRepository.getInstance().isDemoGameUnlocked(gameId) && levelNumber + 1 > 5) {
                        unlockDialog = new DialogUnlockGame(BaseGameActivity.this,
                                PuzzleRepository.getInstance().getGame(gameId),
                                v -> onUnlockRetry(v), v -> onUnlockBuyClick(v));
                        // Closing the unlock dialog sends the player to the menu and closes this
                        // screen.
                        unlockDialog.setOnDismissListener(di -> onUnlockDismissed(di));
                        unlockDialog.show();
                    } else if (PuzzleRepository.getInstance().hasLevel(gameId, packNumber, levelNumber + 1)) {
                        GameNavigator.startGame(BaseGameActivity.this, gameId, packNumber, levelNumber + 1);
                        finish();
                    } else {
                        GameNavigator.openPackOrLevels(BaseGameActivity.this, gameId);
                        finish();
                    }
                }
            }

            private void onUnlockBuyClick(View v) {
                showBuyPremium();
            }

            // Runs the whole next-level check again, so the result follows the repository's
            // current unlock state.
            private void onUnlockRetry(View view) {
                nextLevelListener.onClick(null);
            }

            private void onUnlockDismissed(DialogInterface dialogInterface) {
                GameNavigator.openMenu(BaseGameActivity.this, null);
                finish();
            }
        };

        restartListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackEvent("Game", "Game Restart.");

                if (isWorkout) {
                    // A restart reloads the same workout stage, and a null entry falls back to the
                    // workout screen. Both branches then finish this activity.
                    WorkoutGame game = PuzzleRepository.getInstance().getTodayWorkout().getGames().get(workoutStage);
                    if (game != null) {
                        GameNavigator.startWorkoutGame(BaseGameActivity.this, game, workoutStage);
                    } else {
                        GameNavigator.openWorkout(BaseGameActivity.this);
                    }
                    finish();
                }
                else {
                    // This second event adds the mode and difficulty names and is only sent for
                    // normal games.
                    Analytics.trackEventAndReport("Game", "Game " + Analytics.getModeName(gameId) + ". Pack " + Analytics.getDifficultyName(packNumber) + ". Restart.", false);
                    GameNavigator.startGame(BaseGameActivity.this, gameId, packNumber, levelNumber);
                    finish();
                }
            }
        };
        hintsAllowed = true;
    }

    private View.OnClickListener nextLevelListener;
    private View.OnClickListener restartListener;

    private void goBack(View view) {
        onBackPressed();
    }

    /**
     * Wraps onBackPressed so the back route can be chosen in showAdAndStart like the other
     * actions.
     */
    private View.OnClickListener backListener = view -> goBack(view);

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        Window window = getWindow();
        if (window != null) {
            // onGamesLoaded supplies the drawable resource that becomes the window background.
            window.setBackgroundDrawableResource(onGamesLoaded());
        }

        // Missing extras leave -1 for the ids, false for workout mode and 1 for the stage.
        gameId = getIntent().getIntExtra("game_id_extra", -1);
        packNumber = getIntent().getIntExtra("pack_number_extra", -1);
        levelNumber = getIntent().getIntExtra("level_number_extra", -1);
        isWorkout = getIntent().getBooleanExtra("is_workout", false);
        workoutStage = getIntent().getIntExtra("workout_stage", 1);

        // Both calls read the extras just loaded, so they come after the reads.
        updateTitle();
        refreshHints();

        // Game 15 hides the whole hint panel: the count, the shop button, the bulb and its
        // background.
        if (gameId == 15) {hintsText.setVisibility(View.GONE);
            shopBtn.setVisibility(View.GONE);
            bulb.setVisibility(View.GONE);
            hintBackground.setVisibility(View.GONE);

        }

        // Building the slot here starts its ad load as the level opens, so an ad may be ready by
        // the end of the game.
        loadAds();

        Analytics.trackEvent("Game", "Game started.");
        Analytics.trackEvent("Game", "All Games Started. Journey " + RemoteConfigManager.getInstance().isJourneyEnabled());
        if (isWorkout)
            Analytics.trackEvent("Game", "Game started workout.");
        else
            Analytics.trackEvent("Game", "Game started normal.");
    }

    /**
     * Creates one interstitial slot whose close callback is continueAfterAd. VIP and ad-free users
     * return early, which leaves adUnits null.
     */
    private void loadAds() {
        User user = PuzzleRepository.getInstance().getUser();
        if (user.isVip() || user.isAdsRemoved())
            return; // Ad-free version

        AdClosedListener listener = () -> continueAfterAd();
        adUnits = new ArrayList<>();
        adUnits.add(new AdmobInterstitial("ca-app-pub-0000000000000000/0000000000", "Scenario realtime Admob", listener));
    }

    /**
     * Runs when an interstitial closes. Only ads show mode 2 parks an action to resume here, so
     * other modes ignore the close.
     */
    private void continueAfterAd() {
        if (RemoteConfigManager.getInstance().getAdsShowModeVersion() == 2) {
            runPendingAction();
        }
    }

    private void showWorkoutEndDialog() {
        // The button callback only finishes this activity.
        workoutEndDialog = new DialogEndWorkout(this, v -> exitToMenu(v));
        workoutEndDialog.show();
    }

    private void exitToMenu(View btn) {
        // The end dialog opens the menu itself.
        finish();
    }

    private void showBuyPremium() {
        buyPremiumDialog = new DialogBuyPremium(this, v -> onBuyPremiumClick(v), null, null);
        buyPremiumDialog.show();
    }

    /**
     * Shop button versions 2 and 3 buy the discount SKU while the premium offer is active. Every
     * other case buys the regular premium SKU.
     */
    private void onBuyPremiumClick(View btn) {
        String sku;
        if (RemoteConfigManager.getInstance().getShopButtonVersion() == 2 || RemoteConfigManager.getInstance().getShopButtonVersion() == 3) {
            if (PremiumOffer.isPremiumOfferActive())
                sku = getPremiumDiscountSku();
            else
                sku = getPremiumSku();
        }
        else
            sku = getPremiumSku();
        startPurchase(sku);
    }

    private void runPendingAction() {
        if (pendingAdAction != null) {
            pendingAdAction.onClick(null);
        }
        // The action is cleared after it runs so a later ad close cannot repeat it.
        pendingAdAction = null;
    }

    /**
     * Used in ads show mode 2. If an ad shows, the listener is not called here; callers first
     * store the same listener in pendingAdAction, and continueAfterAd runs it after the close. If
     * no ad shows, the listener runs at once.
     */
    private void showAdBeforeAction(View.OnClickListener listener) {
        User user = PuzzleRepository.getInstance().getUser();
        if (!RemoteConfigManager.getInstance().isInterstitialEnabled()) {
            listener.onClick(null);
            return;
        }
        if (user.isVip() || user.isAdsRemoved()) {
            listener.onClick(null);
            return;
        }

        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        // The counter counts down actions between interstitials, and the first read starts from
        // the remote interval. With an interval of 3 and nothing stored, the calls store 2, then
        // 1, and the third call reaches 0, shows a loaded ad and stores 3 again.
        int adsBefore = shared.getInt("count_before_ads", RemoteConfigManager.getInstance().getInterstitialInterval());

        adsBefore--;
        // Offline, with no slots, or with the counter still above 0, the action runs at once and
        // the decremented count is still saved.
        if (adsBefore <= 0 && App.getInstance().isNetworkAvailable() && adUnits != null) {
            boolean shown = false;
            for (AdSlot adSlot : adUnits) {
                if (adSlot.isLoaded()) {
                    adsBefore = RemoteConfigManager.getInstance().getInterstitialInterval();
                    shared.edit().putInt("last_ads_number", adsBefore).apply();
                    adSlot.show();
                    shown = true;
                    break;
                }
            }
            // With no loaded slot the counter is not reset and stays at or below 0, so the next
            // call tries again.
            if (!shown) {
                Analytics.trackEvent("Ads", "No Ads Available");
                listener.onClick(null);
            }
        } else {
            listener.onClick(null);
        }

        // Reached on every path except the early returns, so disabled interstitials and ad-free
        // users leave the counter untouched.
        shared.edit().putInt("count_before_ads", adsBefore).apply();
    }

    /**
     * Maps the type to its listener and runs it, possibly together with an interstitial; an
     * unknown type does nothing. In ads show mode 2 the action runs at once here, because that
     * mode already showed its ad through showAdBeforeAction before the result dialog.
     */
    private void showAdAndStart(int pendingActionType) {
        View.OnClickListener pendingAction;

        pendingAdType = 0;

        switch (pendingActionType) {
            case PENDING_AD_TYPE_START_GAME: pendingAction = nextLevelListener; break;
            case PENDING_AD_TYPE_RESTART: pendingAction = restartListener; break;
            case PENDING_AD_TYPE_GO_BACK: pendingAction = backListener; break;
            default: return;
        }

        User user = PuzzleRepository.getInstance().getUser();
        if (!RemoteConfigManager.getInstance().isInterstitialEnabled()) {
            pendingAction.onClick(null);
            return;
        }
        if (user.isVip() || user.isAdsRemoved() || RemoteConfigManager.getInstance().getAdsShowModeVersion() == 2) {
            pendingAction.onClick(null);
            return;
        }

        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        int adsBefore = shared.getInt("count_before_ads", RemoteConfigManager.getInstance().getInterstitialInterval());
        adsBefore--;

        // Uses the same countdown as showAdBeforeAction, but here the action runs right away and
        // does not wait for the ad to close.
        if (adsBefore <= 0 && App.getInstance().isNetworkAvailable() && adUnits != null) {
            boolean shown = false;
            for (AdSlot adSlot : adUnits) {
                if (adSlot.isLoaded()) {
                    pendingAction.onClick(null); // Run the action before the ad appears
                    pendingAdType = pendingActionType;
                    adsBefore = RemoteConfigManager.getInstance().getInterstitialInterval();
                    shared.edit().putInt("last_ads_number", adsBefore).apply();
                    adSlot.show();
                    shown = true;
                    break;
                }
            }
            if (!shown) {
                Analytics.trackEvent("Ads", "No Ads Available");
                pendingAction.onClick(null);
            }
        } else {
            pendingAction.onClick(null);
        }

        shared.edit().putInt("count_before_ads", adsBefore).apply();
    }

    /**
     * Workout titles read as the workout label followed by stage + 1. Normal titles read pack + 1,
     * a dash, then the level, so pack 0 level 3 shows "1-3".
     */
    private void updateTitle() {
        if (isWorkout) {
            gameTitle.setText(String.format(Locale.getDefault(),"%s %d",
                    getString(R.string.workout_game_title), workoutStage + 1));
        } else {
            gameTitle.setText(String.format(Locale.getDefault(),"%d-%d", packNumber + 1, levelNumber));
        }
    }

    /**
     * The flag is stored per game, for example under "tutorial_shown15" for game 15, and reads
     * false when absent.
     */
    protected boolean isTutorialShown() {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                .getBoolean("tutorial_shown" + gameId, false);
    }

    protected void setTutorialShown(boolean isShown) {
        PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                .edit().putBoolean("tutorial_shown" + gameId, isShown).apply();
    }

    /**
     * Keeps the hint display and an open shop dialog in step with the user's current counts.
     */
    @Override
    protected void updateUi() {
        refreshHints();
        if (shopDialog != null && shopDialog.isShowing())
            shopDialog.updateCounters();
    }

    /**
     * Returns the drawable resource id used for the window background in onCreate.
     */
    protected abstract int onGamesLoaded();

    /**
     * Performs the hint on the board. onHintClick deducts the hint only after this returns.
     */
    protected abstract void applyHint();

    /**
     * Zero or fewer hints switch the bulb to its inactive icon.
     */
    protected void refreshHints() {
        int hints = PuzzleRepository.getInstance().getUser().getHints();
        hintsText.setText(String.valueOf(hints));
        if (hints <= 0) {
            bulb.setImageResource(R.drawable.bulb_icon_nonactive);
        }else
            bulb.setImageResource(R.drawable.bulb_icon);
    }

    /**
     * Records the result first, then treats more than 0 stars as a win and anything else as a
     * failure.
     */
    @Override
    public void onGameEnded() {
        Analytics.trackEvent("Game", "Game Ended.");

        GameResult result;
        if (isWorkout) {
            // Workout results are stored by pack and stage rather than by game and level.
            result = PuzzleRepository.getInstance().recordWorkoutResult(packNumber, workoutStage, moveCount, resultLimit);
        }
        else {
            result = PuzzleRepository.getInstance().recordLevelResult(gameId, packNumber, levelNumber,
                    moveCount, resultLimit);
        }

        if (result.getStars() > 0) {
            Analytics.trackEvent("Game", "Game Completed.");
            if (isWorkout) {
                // The workout win dialog is built now but shown only after a 500 ms delay and the
                // rate-us step.
                workoutWinDialog = new DialogWinWorkout(this, workoutStage,
                        v -> onWorkoutNextClick(v), v -> onWorkoutQuitClick(v));
                gameTitle.postDelayed(() -> showWorkoutCelebration(), 500);
            } else {
                // Show up after delay
                if (RemoteConfigManager.getInstance().getVictoryDialogVersion() == 2) {
                    showWinDialogV2(result);
                } else {
                    showWinDialog(result);
                }
            }
        } else {
            Analytics.trackEvent("Game", "Game failed.");

            // Only failures count attempts, and only outside workouts.
            saveLevelAttempt();

            // Both choices go through showAdAndStart, so an interstitial may come with going home
            // or replaying.
            failedDialog = new DialogFailed(this, gameId, packNumber, levelNumber, new DialogFailed.ResultListener() {
                @Override
                public void onHomeSelected() {
                    showAdAndStart(PENDING_AD_TYPE_GO_BACK);
                }

                @Override
                public void onReplaySelected() {
                    showAdAndStart(PENDING_AD_TYPE_RESTART);
                }
            });

            AppRater.maybeShowRateUs(this, levelNumber, v -> onFailedContinue(v)); // The callback shows failedDialog
        }
    }

    /**
     * The action starts before the dialog is dismissed. onDestroy also dismisses any dialog still
     * showing if the activity finishes first.
     */
    private void onWorkoutNextClick(View btn) {
        showAdAndStart(PENDING_AD_TYPE_START_GAME);
        workoutWinDialog.dismiss();
    }

    private void onWorkoutQuitClick(View btn) {
        showAdAndStart(PENDING_AD_TYPE_GO_BACK);
        workoutWinDialog.dismiss();
    }

    private void showWorkoutCelebration() {
        AppRater.maybeShowRateUs(this, levelNumber, view -> onWorkoutCelebrationDone(view));
    }

    /**
     * Shared pattern for every result dialog: in ads show mode 2 an interstitial may come before
     * the dialog, and in other modes the dialog shows at once.
     */
    private void onWorkoutCelebrationDone(View btn) {
        if (isFinishing())
            return; // Activity no longer valid

        if (RemoteConfigManager.getInstance().getAdsShowModeVersion() == 2) {
            pendingAdAction = view -> showWorkoutWinAfterAd(view);
            showAdBeforeAction(pendingAdAction);
        } else
            workoutWinDialog.show();
    }

    private void showWorkoutWinAfterAd(View btn) {
        workoutWinDialog.show();
    }

    /**
     * Same flow as the win dialogs, but it shows the failed dialog built in onGameEnded.
     */
    private void onFailedContinue(View btn) {
        if (isFinishing())
            return; // Activity no longer valid

        if (RemoteConfigManager.getInstance().getAdsShowModeVersion() == 2) {
            pendingAdAction = view -> showFailedAfterAd(view);
            showAdBeforeAction(pendingAdAction);
        } else
            failedDialog.show();
    }

    private void showFailedAfterAd(View btn) {
        failedDialog.show();
    }

    /**
     * The first win dialog version. The next and quit buttons go through showAdAndStart, and the
     * dialog appears after 500 ms and the rate-us step.
     */
    private void showWinDialog(GameResult result) {
        resultDialog = new DialogWin(this, gameId, packNumber, result,
                v -> onWinNextClick(v), v -> onWinQuitClick(v));

        // Show up after delay
        gameTitle.postDelayed(() -> showWinCelebration(), 500);
    }

    private void onWinNextClick(View btn) {
        showAdAndStart(PENDING_AD_TYPE_START_GAME);
        resultDialog.dismiss();
    }

    private void onWinQuitClick(View btn) {
        showAdAndStart(PENDING_AD_TYPE_GO_BACK);
        resultDialog.dismiss();
    }

    private void showWinCelebration() {
        AppRater.maybeShowRateUs(this, levelNumber, view -> onWinCelebrationDone(view));
    }

    /**
     * The isFinishing check stops a dialog from showing after the delay on an activity that is
     * closing.
     */
    private void onWinCelebrationDone(View btn) {
        if (isFinishing())
            return; // Activity no longer valid

        if (RemoteConfigManager.getInstance().getAdsShowModeVersion() == 2) {
            pendingAdAction = view -> showWinAfterAd(view);
            showAdBeforeAction(pendingAdAction);
        } else
            resultDialog.show();
    }

    private void showWinAfterAd(View btn) {
        resultDialog.show();
    }

    /**
     * Chosen when the remote victory dialog version is 2. Otherwise it follows the same flow as
     * showWinDialog.
     */
    private void showWinDialogV2(GameResult result) {
        resultDialog = new DialogWinV2(this, gameId, packNumber, result,
                v -> onWinV2NextClick(v), v -> onWinV2QuitClick(v));

        // Show up after delay
        gameTitle.postDelayed(() -> showWinV2Celebration(), 500);
    }

    private void onWinV2NextClick(View btn) {
        showAdAndStart(PENDING_AD_TYPE_START_GAME);
        resultDialog.dismiss();
    }

    private void onWinV2QuitClick(View btn) {
        showAdAndStart(PENDING_AD_TYPE_GO_BACK);
        resultDialog.dismiss();
    }

    private void showWinV2Celebration() {
        AppRater.maybeShowRateUs(this, levelNumber, view -> onWinV2CelebrationDone(view));
    }

    /**
     * Mirrors onWinCelebrationDone for the second dialog version.
     */
    private void onWinV2CelebrationDone(View btn) {
        if (isFinishing())
            return; // Activity no longer valid

        if (RemoteConfigManager.getInstance().getAdsShowModeVersion() == 2) {
            pendingAdAction = view -> showWinV2AfterAd(view);
            showAdBeforeAction(pendingAdAction);
        } else
            resultDialog.show();
    }

    private void showWinV2AfterAd(View btn) {
        resultDialog.show();
    }

    /**
     * Each level keeps its own count. Game 2, pack 0, level 7 uses the key
     * "game_2_pack_0_level_7", and the count starts from 0 when the key is absent.
     */
    private void saveLevelAttempt() {
        if (isWorkout)
            return; // Do not count attempts in workout mode

        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        int tryCount = shared.getInt(String.format(Locale.getDefault(), "game_%d_pack_%d_level_%d",
                gameId, packNumber, levelNumber), 0);
        tryCount++;
        shared.edit().putInt(String.format(Locale.getDefault(), "game_%d_pack_%d_level_%d",
                gameId, packNumber, levelNumber), tryCount).apply();
    }

    /**
     * Both ends of the path are shifted up and left by one hand width and height before the
     * looping animation starts.
     */
    @Override
    public void showTutorialHand(float fromX, float fromY, float toX, float toY) {
        // Does nothing when the layout has no hand view.
        if (tutorialHand == null) return;
        Path path = new Path();
        float handWidth = getResources().getDimension(R.dimen.hand_width);
        float handHeight = getResources().getDimension(R.dimen.hand_height);
        path.moveTo(fromX - handWidth, fromY - handHeight);
        path.lineTo(toX - handWidth, toY - handHeight);
        tutorialHand.setVisibility(View.VISIBLE);
        // The hand moves along the path for 1200 ms and repeats forever, faded in at the start and
        // out at the end; it is stopped in hideTutorialHand or onDestroy.
        tutorialAnimation = ViewAnimator.animate(new View[]{this.tutorialHand}).duration(1200L).repeatCount(-1).repeatMode(1).interpolator(new AccelerateDecelerateInterpolator()).path(path)
                .alpha(0f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 0f).start();
    }

    @Override
    public void hideTutorialHand() {
        // Hiding also cancels and drops the looping animation so it stops running in the
        // background.
        if (tutorialHand == null) return;
        tutorialHand.setVisibility(View.GONE);
        if (tutorialAnimation != null) {
            tutorialAnimation.cancel();
            tutorialAnimation = null;
        }
    }

    /**
     * Goes to the workout screen, or to the level list for this game and pack, then finishes.
     */
    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putInt("game_id_extra", gameId);
        bundle.putInt("pack_number_extra", packNumber);
        if (isWorkout)
            GameNavigator.openWorkout(this);
        else
            GameNavigator.openLevels(this, bundle);

        finish();
    }

    @OnClick
    protected void onPauseClick() {
        Analytics.trackEvent("Game", "Pause Click");
        // Each tap builds a new dialog. The latest one is kept so onDestroy can dismiss it.
        settingsDialog = new DialogSettings(this);
        settingsDialog.show();
    }

    /**
     * The hint is applied first, then one hint is deducted from the repository and the count is
     * redrawn.
     */
    @OnClick
    void onHintClick() {
        if (canUseHint()) {
            Analytics.trackEvent("Game", "Hint used in game " + Analytics.getModeName(gameId));
            applyHint();
            PuzzleRepository.getInstance().addHints(-1);
            refreshHints();
        }
    }

    @OnClick
    protected void onShopClick() {
        Analytics.trackEvent("Dialogs", "Shop click from game.");
        // The dialog is kept so updateUi can refresh its counters while it is open.
        shopDialog = new DialogShop(this, LayoutInflater.from(this).inflate(R.layout.game_top_panel, null));
        shopDialog.show();
    }

    private boolean canUseHint() {
        return hintsAllowed && PuzzleRepository.getInstance().getUser().getHints() > 0;
    }

    /**
     * Cancels the looping hand animation and dismisses every dialog still showing before
     * super.onDestroy. Releasing the slots drops their close callbacks, so an ad that closes later
     * does not call back into this activity.
     */
    @Override
    protected void onDestroy() {
        if (tutorialAnimation != null) {
            tutorialAnimation.cancel();
            tutorialAnimation = null;
        }
        if (resultDialog != null && resultDialog.isShowing())
            resultDialog.dismiss();
        if (failedDialog != null && failedDialog.isShowing())
            failedDialog.dismiss();
        if (settingsDialog != null && settingsDialog.isShowing())
            settingsDialog.dismiss();
        if (shopDialog != null && shopDialog.isShowing())
            shopDialog.dismiss();
        if (unlockDialog != null && unlockDialog.isShowing())
            unlockDialog.dismiss();
        if (buyPremiumDialog != null && buyPremiumDialog.isShowing())
            buyPremiumDialog.dismiss();
        if (workoutWinDialog != null && workoutWinDialog.isShowing())
            workoutWinDialog.dismiss();
        if (workoutEndDialog != null && workoutEndDialog.isShowing())
            workoutEndDialog.dismiss();

        if (adUnits != null && adUnits.size() > 0) {
            for (AdSlot adSlot : adUnits) {
                adSlot.release();
            }
        }

        super.onDestroy();
    }
}
