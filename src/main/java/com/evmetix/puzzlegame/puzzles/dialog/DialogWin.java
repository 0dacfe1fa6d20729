/*
 * Shown after a won level. It picks a random congratulation line, shows the gems earned and
 * animates the level progress bar, and only when that animation ends does it unlock games for the
 * reached level, unlock the pack if complete and scale in the play button. Alongside, it reveals
 * at most one bonus offer, chosen by counters kept in default SharedPreferences. The gift and
 * casino offers go through a rewarded video, and onVideoRewarded applies the reward that
 * pendingAction names. The play and back listeners each fire at most once, and dismissal stops the
 * roulette, closes the casino dialog and destroys the ad view.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.puzor.pdom.colbox.R;
import com.google.android.gms.ads.AdView;
import com.evmetix.puzzlegame.puzzles.App;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.RemoteConfigManager;
import com.evmetix.puzzlegame.puzzles.activity.BillingActivity;
import com.evmetix.puzzlegame.puzzles.database.model.User;
import com.evmetix.puzzlegame.puzzles.helpers.LevelUnlocker;
import com.evmetix.puzzlegame.puzzles.helpers.PremiumOffer;
import com.evmetix.puzzlegame.puzzles.helpers.SoundManager;
import com.evmetix.puzzlegame.puzzles.model.GameResult;
import com.evmetix.puzzlegame.puzzles.model.UserLevel;

import java.util.Locale;
import java.util.Random;

public class DialogWin extends RewardedVideoDialog {
    @BindView(R.id.play)
    ImageView play;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.winRoot)
    ViewGroup winRoot;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.levelNumber)
    TextView levelNumber;
    @BindView(R.id.casinoBtn)
    View casinoBtn;
    @BindView(R.id.casinoImage)
    View casinoImage;
    @BindView(R.id.casinoLabel)
    View casinoLabel;
    @BindView(R.id.casinoTriangle)
    View casinoTriangle;
    @BindView(R.id.casinoRoulette)
    ImageView casinoRoulette;
    @BindView(R.id.casinogift)
    View casinogift;
    @BindView(R.id.giftGetBtn)
    ViewGroup giftGetBtn;
    @BindView(R.id.levelElements)
    Group levelElements;
    @BindView(R.id.casinoElements)
    Group casinoElements;
    @BindView(R.id.giftElements)
    Group giftElements;
    @BindView(R.id.frame)
    ImageView frame;
    @BindView(R.id.gemsCount)
    TextView gemsCount;
    @BindView(R.id.giftDiamondsCount)
    TextView giftDiamondsCount;

    @BindView(R.id.loadingRoot)
    ViewGroup loadingRoot;

    @BindView(R.id.premiumElements)
    Group premiumElements;
    @BindView(R.id.buyPremiumBtn)
    ViewGroup buyPremiumBtn;
    @BindView(R.id.premiumPrice)
    TextView premiumPrice;
    @BindView(R.id.diamond)
    ImageView diamond;

    @BindView(R.id.removeAdsElements)
    Group removeAdsElements;
    @BindView(R.id.removeAdsBtn)
    ViewGroup removeAdsBtn;
    @BindView(R.id.removeAdsPrice)
    TextView removeAdsPrice;
    @BindView(R.id.removeAdsHintCount)
    TextView removeAdsHintCount;

    @BindView(R.id.unlockAllGamesElements)
    Group unlockAllGamesElements;
    @BindView(R.id.unlockAllGamesBtn)
    ViewGroup unlockAllGamesBtn;
    @BindView(R.id.unlockAllGamesPrice)
    TextView unlockAllGamesPrice;
    @BindView(R.id.unlockAllGamesHintCount)
    TextView unlockAllGamesHintCount;

    private final UserLevel userLevel;
    private final GameResult result;
    private View.OnClickListener playListener;
    private View.OnClickListener backListener;
    // 1 = casino spin, 2 = gift reward
    private int pendingAction;

    /**
     * Kept so that dismissal can close the casino if it is still showing.
     */
    private DialogCasino casinoDialog;

    /**
     * Read once at construction. The progress math treats points − gems as the total before this
     * win.
     */
    private final int points;
    /**
     * Set only by startCasinoRoulette, and cancelled on a casino click, on a casino reward and on
     * dismiss.
     */
    private ViewAnimator casinoAnimation;
    private AdView adView;

    public DialogWin(BillingActivity activity,
                     int packId,
                     int levelId,
                     GameResult result,
                     View.OnClickListener playListener,
                     View.OnClickListener backListener) {
        super(activity);
        // Outside taps do not close the dialog; the back key is handled by onBackPressed below.
        setCancelable(false);
        this.result = result;
        this.playListener = playListener;
        this.backListener = backListener;
        // userLevel may be null, in which case animateLevelProgress animates nothing.
        userLevel = PuzzleRepository.getInstance().getCurrentUserLevel();
        points = PuzzleRepository.getInstance().getUser().getPoints();

        String[] messages = activity.getResources().getStringArray(R.array.win_messages);
        message.setText(messages[new Random().nextInt(messages.length)]);
        // The gift label shows five times the gems earned, such as "+15" for 3 gems.
        giftDiamondsCount.setText(String.format(Locale.getDefault(), "+%d", result.getGems() * 5));
        activity.getSkuPrice(BillingActivity.getPremiumDiscountSku());

        if (result.getGems() > 0) {
            gemsCount.setText(String.valueOf("+" + result.getGems()));
            gemsCount.setVisibility(View.VISIBLE);
            diamond.setVisibility(View.VISIBLE);
        } else {
            gemsCount.setVisibility(View.GONE);
            diamond.setVisibility(View.GONE);
        }

        animateLevelProgress(activity, packId, levelId, result); //animations will call animatePlayButton() when they are done

        SoundManager.playSound(SoundManager.SoundEffect.WIN);
        if (result.getGems() > 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
            // Counts only wins that earned gems, and the first matching test below decides the
            // offer. With shouldShowAds true, 54 gives a purchase offer, 110 gives the casino even
            // though it is also a multiple of 5, 135 gives a purchase offer rather than the gift,
            // and 10 gives the gift. Other counts fall through to the premium offer when it is
            // active.
            int shown = prefs.getInt("win_dialog_gift_counter", 0) + 1;
            if ((shown % 27) == 0 && shouldShowAds()) {
                unlockAllGamesHintCount.setText(String.format(Locale.getDefault(), "+%d", 40));
                removeAdsHintCount.setText(String.format(Locale.getDefault(), "+%d", 20));
                unlockAllGamesPrice.setText(activity.getSkuPrice("unlockallgames_hints"));
                removeAdsPrice.setText(activity.getSkuPrice("removeallads_hints"));

                boolean areAllGamesUnlocked = PuzzleRepository.getInstance().areAllGamesUnlocked();
                boolean isAdsRemoved = PuzzleRepository.getInstance().getUser().isVip() || PuzzleRepository.getInstance().getUser().isAdsRemoved();
                // Alternates the two purchase offers: an even count shows unlock-all-games and an
                // odd count shows remove-ads. The nudges skip an offer the user no longer needs:
                // with all games unlocked 4 becomes 5, and with ads removed 3 becomes 4. Both
                // cannot apply at once, because shouldShowAds is false in that case.
                int removeAdsOrUnlockCounter = prefs.getInt("remove_ads_unlock_games_counter", 0) + 1;

                if (areAllGamesUnlocked) {
                    if ((removeAdsOrUnlockCounter % 2) == 0) removeAdsOrUnlockCounter++;
                }

                if (isAdsRemoved) {
                    if ((removeAdsOrUnlockCounter % 2) == 1) removeAdsOrUnlockCounter++;
                }

                if ((removeAdsOrUnlockCounter % 2) == 0) {
                    revealGroup(unlockAllGamesElements, unlockAllGamesBtn);
                } else {
                    revealGroup(removeAdsElements, removeAdsBtn);
                }

                // The adjusted count is saved, so the next purchase offer is the other one.
                prefs.edit().putInt("remove_ads_unlock_games_counter", removeAdsOrUnlockCounter).apply();
            } else if ((shown % 22) == 0) {
                startCasinoRoulette();
            } else if ((shown % 5) == 0) {
                revealGroup(giftElements, giftGetBtn);
            } else if (PremiumOffer.isPremiumOfferActive()) {
                revealGroup(premiumElements, buyPremiumBtn);
            }
            prefs.edit().putInt("win_dialog_gift_counter", shown).apply();
        } else if (PremiumOffer.isPremiumOfferActive()) {
            revealGroup(premiumElements, buyPremiumBtn);
        }

        setOnDismissListener(this::releaseResources);
    }

    /**
     * Runs on dismiss and frees what may still be running or holding resources.
     */
    private void releaseResources(DialogInterface dialog) {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        if (casinoDialog != null && casinoDialog.isShowing()) {
            casinoDialog.dismiss();
        }

        if (casinoAnimation != null) {
            casinoAnimation.cancel();
        }

    }

    /**
     * Returns false for VIP users. Otherwise it returns true while ads are not removed or some
     * game is still locked.
     */
    private boolean shouldShowAds() {
        User user = PuzzleRepository.getInstance().getUser();
        boolean isVip = user.isVip();
        if (isVip) return false;

        boolean areGamesRemoved = user.isAdsRemoved();
        return !areGamesRemoved || !PuzzleRepository.getInstance().areAllGamesUnlocked();
    }

    /**
     * Makes the group visible and sets the button back to full scale, whatever scale it had
     * before.
     */
    private void revealGroup(Group group, View button) {
        group.setVisibility(View.VISIBLE);
        button.setScaleX(1f);
        button.setScaleY(1f);
    }

    @Override
    protected int getLayoutId() {
        return com.puzor.pdom.colbox.R.layout.dialog_win;
    }

    /**
     * Spins the roulette two full turns every 1.5 s at constant speed, restarting until cancelled.
     * casinoAnimation is assigned before the casino offer is revealed, and the click handlers rely
     * on that.
     */
    private void startCasinoRoulette() {
        casinoAnimation = ViewAnimator.animate(casinoRoulette)
                .interpolator(new LinearInterpolator())
                .duration(1500L)
                .rotation(720f)
                .repeatCount(Animation.INFINITE)
                .repeatMode(Animation.RESTART)
                .start();
        revealGroup(casinoElements, casinoBtn);
    }

    /**
     * First phase of dialog animation
     */
    private void animateLevelProgress(Activity activity, int packId, int levelId, GameResult result) {
        // This is posted only from the animation end listeners, so the play button appears only
        // after the bar finishes. It is never scheduled if userLevel or the previous level is
        // null.
        Runnable showPlayAction = this::animatePlayButton;
        if (userLevel == null) return; // no level information

        // A level-up is detected when the total before this win falls below the current level's
        // start. A level starting at 0 or below never counts as one.
        if (userLevel.getStart() > 0 && points - result.getGems() < userLevel.getStart()) {
            levelNumber.setText(String.valueOf(userLevel.getLevelNumber() - 1));
            UserLevel level = PuzzleRepository.getInstance().getUserLevelForPoints(points - result.getGems());
            if (level != null) {
                // Shows how far into the previous level the player was, on a 0–100 scale. With a
                // previous level of 50–100, 110 points and 20 gems, 100/50 × (90 − 50) = 80, which
                // then fills up to 100.
                int start = (int) (100f / (level.getEnd() - level.getStart()) * (points - result.getGems() - level.getStart()));
                progress.setProgress(start);
                ValueAnimator progressAnimator = ValueAnimator.ofInt(start, 100).setDuration(1000);
                progressAnimator.addUpdateListener(DialogWin.this::onLevelProgressTick);
                progressAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        SoundManager.playSound(SoundManager.SoundEffect.LEVEL_UP);

                        ViewAnimator.animate(frame, levelNumber)
                                .duration(500L)
                                .scale(1f, 1.3f, 1f)
                                .start();
                        levelNumber.setText(String.valueOf(userLevel.getLevelNumber()));
                        progress.setProgress(0);
                        // The second phase fills the new level from 0. Continuing the example with
                        // a current level of 100–200, 100/100 × (110 − 100) = 10.
                        ValueAnimator progressAnimator = ValueAnimator.ofInt(0, (int) (100f / (userLevel.getEnd() - userLevel.getStart()) * (points - userLevel.getStart()))).setDuration(500);
                        progressAnimator.addUpdateListener(DialogWin.this::onProgressTick);
                        progressAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Unlocks run only after the bar is done, and the play button
                                // follows 100 ms later.
                                LevelUnlocker.unlockGamesForLevel(activity, userLevel);
                                LevelUnlocker.unlockPackIfComplete(activity, packId, levelId);
                                play.postDelayed(showPlayAction, 100);
                            }
                        });
                        progressAnimator.start();
                    }
                });
                progressAnimator.setStartDelay(500);
                progressAnimator.start();
            }
        } else {
            levelNumber.setText(String.valueOf(userLevel.getLevelNumber()));

            // With a level of 100–200, 150 points and 10 gems, the factor is 1 and the bar moves
            // from 40 to 50 after a 500 ms delay.
            float pointsPerProgressUnit = 100f / (userLevel.getEnd() - userLevel.getStart());
            int start = (int) (pointsPerProgressUnit * (points - result.getGems() - userLevel.getStart()));
            int end = (int) (pointsPerProgressUnit * (points - userLevel.getStart()));

            progress.setProgress(start);
            ValueAnimator animator = ValueAnimator.ofInt(start, end).setDuration(500);
            animator.setStartDelay(500);
            animator.addUpdateListener(this::onProgressTick);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    LevelUnlocker.unlockGamesForLevel(activity, userLevel);
                    LevelUnlocker.unlockPackIfComplete(activity, packId, levelId);
                    play.postDelayed(showPlayAction, 100);
                }
            });
            animator.start();
        }
    }

    /**
     * The duration comes from remote config. The button is made visible as the scale-up from 0 to
     * full size starts.
     */
    private void animatePlayButton() {
        ViewAnimator.animate(play)
                .duration((long) RemoteConfigManager.getInstance().getPlayButtonRevealDuration())
                .onStart((AnimationListener.Start) this::showPlayButton)
                .scale(0, 1f)
                .start();
    }

    private void showPlayButton() {
        play.setVisibility(View.VISIBLE);
    }

    private void onLevelProgressTick(ValueAnimator animation) {
        progress.setProgress((Integer) animation.getAnimatedValue());
    }

    private void onProgressTick(ValueAnimator animation) {
        progress.setProgress((Integer) animation.getAnimatedValue());

    }

    /**
     * The listener is called once, with a null view, and then dropped, so further taps do nothing.
     */
    @OnClick
    void onPlayClick() {
        if (playListener != null) {
            playListener.onClick(null);
            playListener = null;
        }
    }

    /**
     * super is not called, so back never closes the dialog by itself; it hands over to
     * backListener, once.
     */
    @Override
    public void onBackPressed() {
        if (backListener != null) {
            backListener.onClick(null);
            backListener = null;
        }
    }

    @OnClick
    void onGetGiftClick() {
        // Set before the request so onVideoRewarded knows to grant the gift.
        pendingAction = 2;
        requestRewardedVideo(0);
    }

    @OnClick
    void onBuyPremiumClick() {
        activity.startPurchase(BillingActivity.getPremiumDiscountSku());
    }

    @OnClick
    void onCasinoClick() {
        // Values 0–29 (30 of the 100 possible) open the casino at once without a video. The rest
        // request a rewarded video, which opens the casino from onVideoRewarded.
        pendingAction = 1;
        if (new Random().nextInt(100) < 30) {
            casinoElements.setVisibility(View.GONE);
            casinoAnimation.cancel();
            casinoDialog = new DialogCasino(activity);
            casinoDialog.show();
        } else {
            requestRewardedVideo(0);
        }
    }

    @OnClick
    void onUnlockAllGamesClick() {
        if (activity != null) {
            activity.startPurchase("unlockallgames_hints");
        }
    }

    @OnClick
    void onRemoveAdsClick() {
        if (activity != null) {
            activity.startPurchase("removeallads_hints");
        }
    }

    /**
     * Consumes taps on the loading overlay so they do not reach the buttons beneath it while a
     * video loads.
     */
    @OnClick
    void onLoadingRootClick() {
        // empty click
    }

    @Override
    protected View getLoadingView() {
        return loadingRoot;
    }

    @Override
    protected void onVideoRewarded() {
        if (pendingAction == 2) {
            giftElements.setVisibility(View.GONE);
            // Adds gems + 5 × gems, six times the gems earned: 3 gems become 18, shown as "+18".
            PuzzleRepository.getInstance().addGems(result.getGems() + 5 * result.getGems());
            gemsCount.setText(String.format(Locale.getDefault(), "+%d", result.getGems() + 5 * result.getGems()));
        }
        if (pendingAction == 1) {
            // Same outcome as the direct path in onCasinoClick: the offer is hidden, the spin is
            // stopped and the casino dialog opens.
            casinoElements.setVisibility(View.GONE);
            casinoAnimation.cancel();
            casinoDialog = new DialogCasino(activity);
            casinoDialog.show();
        }
    }
}
