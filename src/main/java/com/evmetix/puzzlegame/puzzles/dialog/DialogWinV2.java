/*
 * Shows the win dialog after a puzzle: a random congratulation, the gems earned, an animated level
 * progress bar, and at most one extra offer chosen from counters saved in shared preferences. The
 * constructor fills the views, starts the progress animation and picks the offer. When the
 * animation ends, games and packs are unlocked for the level and the play button is revealed.
 * Offer buttons either start a purchase through the billing activity or ask for a rewarded video,
 * whose callback acts on the rewardType set by the click that asked for it. The play and back
 * listeners fire once each, and dismissing the dialog releases the ad view, the casino dialog and
 * the spin animation.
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
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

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

/**
 * The base dialog supplies the activity field, requestRewardedVideo and the onVideoRewarded
 * callback overridden below.
 */
public class DialogWinV2 extends RewardedVideoDialog
{

    /**
     * Read once in the constructor. The code treats points minus this result's gems as the total
     * before this win.
     */
    private final UserLevel userLevel;
    private final int points;
    private AdView adView;

    /**
     * The view fields are package-private so that DialogWinV2_ViewBinding, in the same package,
     * can assign them.
     */
    @BindView(R.id.progress)
    ProgressBar progress;

    @BindView(R.id.diamond)
    ImageView diamond;
    @BindView(R.id.play)
    ImageView play;
    @BindView(R.id.frame)
    ImageView frame;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.levelNumber)
    TextView levelNumber;
    @BindView(R.id.gemsCount)
    TextView gemsCount;

    @BindView(R.id.levelElements)
    Group levelElements;

    @BindView(R.id.winRoot)
    ViewGroup winRoot;

    @BindView(R.id.buyPremiumBtn)
    ViewGroup buyPremiumBtn;

    @BindView(R.id.unlockAllGamesBtn)
    ViewGroup unlockAllGamesBtn;
    @BindView(R.id.removeAdsBtn)
    ViewGroup removeAdsBtn;

    @BindView(R.id.removeAdsPrice)
    TextView removeAdsPrice;

    @BindView(R.id.unlockAllGamesPrice)
    TextView unlockAllGamesPrice;

    @BindView(R.id.removeAdsElements)
    Group removeAdsElements;
    @BindView(R.id.unlockAllGamesElements)
    Group unlockAllGamesElements;

    @BindView(R.id.removeAdsHintCount)
    TextView removeAdsHintCount;
    @BindView(R.id.unlockAllGamesHintCount)
    TextView unlockAllGamesHintCount;

    @BindView(R.id.premiumPrice)
    TextView premiumPrice;

    @BindView(R.id.casinoElements)
    Group casinoElements;

    @BindView(R.id.casinoRoulette)
    ImageView casinoRoulette;

    @BindView(R.id.casinoLabel)
    View casinoLabel;
    /**
     * Assigned only by startCasinoSpin. The casino click and reward paths cancel it without a null
     * check, and they are reachable only after startCasinoSpin has shown the casino elements.
     */
    private ViewAnimator casinoAnimator;

    /**
     * Each listener is set to null after its first call, so play and back act at most once.
     */
    private View.OnClickListener backListener;
    private View.OnClickListener playListener;

    @BindView(R.id.premiumElements)
    Group premiumElements;
    @BindView(R.id.giftElements)
    Group giftElements;

    @BindView(R.id.casinoGift)
    View casinoGift;
    @BindView(R.id.casinoBtn)
    View casinoBtn;

    @BindView(R.id.giftGetBtn)
    ViewGroup giftGetBtn;
    @BindView(R.id.giftDiamondsCount)
    TextView giftDiamondsCount;

    @BindView(R.id.loadingRoot)
    ViewGroup loadingRoot;

    @BindView(R.id.casinoTriangle)
    View casinoTriangle;
    @BindView(R.id.casinoImage)
    View casinoImage;

    @BindView(R.id.hintCount)
    TextView hintCount;
    private final GameResult gameResult;

    @Override
    protected View getLoadingView()
    {
        return loadingRoot;
    }

    public DialogWinV2(BillingActivity activity, int titleResId, int categoryId, GameResult gameResult, View.OnClickListener startNext, View.OnClickListener back)
    {
        super(activity);
        // Touches outside the dialog do not cancel it. Back is handled by the onBackPressed
        // override.
        setCancelable(false);
        this.gameResult = gameResult;

        playListener = startNext;
        backListener = back;

        userLevel = PuzzleRepository.getInstance().getCurrentUserLevel();
        points = PuzzleRepository.getInstance().getUser().getPoints();
        String[] messages = activity.getResources().getStringArray(R.array.win_messages);

        // nextInt(length) picks an index from 0 to length - 1. An empty win_messages array would
        // make nextInt throw.
        String randomMessage = messages[new Random().nextInt(messages.length)];
        message.setText(randomMessage);
        // The gift is shown as five times the gems won: 3 gems shows "+15". If the gift video is
        // watched, onVideoRewarded grants this amount plus the base gems.
        giftDiamondsCount.setText(String.format(Locale.getDefault(), "+%d", gameResult.getGems() * 5));
        activity.getSkuPrice(BillingActivity.getPremiumDiscountSku());

        // A win with no gems hides both the count and the diamond icon.
        if (gameResult.getGems() > 0)
        {
            gemsCount.setText(String.valueOf("+" + gameResult.getGems()));
            gemsCount.setVisibility(View.VISIBLE);
            diamond.setVisibility(View.VISIBLE);
        }
        else
        {
            gemsCount.setVisibility(View.GONE);
            diamond.setVisibility(View.GONE);
        }

        animateLevelProgress(activity, titleResId, categoryId, gameResult);

        SoundManager.playSound(SoundManager.SoundEffect.WIN);


        // Offers that depend on the counter are used only for wins that earned gems. Only these
        // wins advance and save win_dialog_gift_counter.
        if (gameResult.getGems()>0)
        {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
            // The counter starts at 0 and is incremented before the checks, so the first such win
            // tests 1. The checks run in priority order: every 27th win shows a purchase offer if
            // one applies, else every 22nd win spins the casino, else every 5th win shows the
            // gift, else the premium offer appears if active. Example: 110 is not a multiple of 27
            // but is a multiple of 22, so the casino shows. A 27th win with nothing left to sell
            // is not a multiple of 22 or 5, so it falls through to premium.
            int giftCounter = preferences.getInt("win_dialog_gift_counter", 0);
            giftCounter++;
            if (giftCounter % 27 == 0 && shouldShowRemoveAdsOffer())
            {
                // The hint bonuses shown on the two offers are fixed at 40 and 20.
                unlockAllGamesHintCount.setText(String.format(Locale.getDefault(), "+%d", 40));
                removeAdsHintCount.setText(String.format(Locale.getDefault(), "+%d", 20));
                unlockAllGamesPrice.setText(activity.getSkuPrice("unlockallgames_hints"));
                removeAdsPrice.setText(activity.getSkuPrice("removeallads_hints"));
                // The parity of a second saved counter picks the offer: even shows
                // unlock-all-games, odd shows remove-ads. Example: stored 3 becomes 4, which shows
                // unlock-all-games, but if all games are already unlocked it is bumped to 5, which
                // shows remove-ads. Because shouldShowRemoveAdsOffer passed, at most one of the
                // two flags is true, so at most one bump applies.
                int counter = preferences.getInt("remove_ads_unlock_games_counter", 0);
                boolean unlockedAllGames = PuzzleRepository.getInstance().areAllGamesUnlocked();
                boolean removedAds = PuzzleRepository.getInstance().getUser().isVip() || PuzzleRepository.getInstance().getUser().isAdsRemoved();
                counter++;
                // Alternate between the two offers, skipping the one the user already owns
                if (unlockedAllGames && counter % 2 == 0)
                {
                    ++counter;
                }
                if (removedAds && counter % 2 == 1)
                {
                    ++counter;
                }
                if (counter % 2 == 0)
                {
                    showButton(unlockAllGamesElements, unlockAllGamesBtn);
                }
                else
                {
                    showButton(removeAdsElements, removeAdsBtn);
                }
                // The adjusted value is saved, so the next offer win starts from the other parity.
                preferences.edit().putInt("remove_ads_unlock_games_counter", counter).apply();
            }
            else if (giftCounter % 22 == 0)
            {
                startCasinoSpin();
            }
            else if (giftCounter % 5 == 0)
            {
                showButton(giftElements, giftGetBtn);
            }
            else if (PremiumOffer.isPremiumOfferActive())
            {
                showButton(premiumElements, buyPremiumBtn);
            }
            // Saved on every win with gems, whether or not an offer was shown.
            preferences.edit().putInt("win_dialog_gift_counter", giftCounter).apply();
        }
        else
        {
            // A win with no gems can only show the premium offer and leaves the counter unchanged.
            if (PremiumOffer.isPremiumOfferActive())
            {
                showButton(premiumElements, buyPremiumBtn);
            }
        }
        setOnDismissListener(this::releaseResources);
    }

    /**
     * Runs on dismiss. It destroys the ad view if one is set, closes a casino dialog that is still
     * showing, and stops the roulette spin.
     */
    private void releaseResources(DialogInterface dialog)
    {
        if (adView != null)
        {
            adView.destroy();
            adView = null;
        }
        if (casinoDialog != null && casinoDialog.isShowing())
        {
            casinoDialog.dismiss();
        }
        if (casinoAnimator != null)
        {
            casinoAnimator.cancel();
        }
    }

    /**
     * Returns false for VIP users and for users who have both removed ads and unlocked all games.
     * A true result therefore means at least one of the two purchases is still unowned.
     */
    private boolean shouldShowRemoveAdsOffer()
    {
        User user = PuzzleRepository.getInstance().getUser();
        if (user.isVip())
        {
            return false;
        }
        return !user.isAdsRemoved() || !PuzzleRepository.getInstance().areAllGamesUnlocked();
    }

    /**
     * Shows the group and puts the button back at full scale, whatever scale it had before.
     */
    private void showButton(Group g, View v)
    {
        g.setVisibility(View.VISIBLE);
        v.setScaleX(1f);
        v.setScaleY(1f);
    }

    /**
     * Turns the roulette two full turns every 1.5 s at a steady rate. A repeat count of -1 and
     * repeat mode 1 match ValueAnimator's INFINITE and RESTART, so it spins until cancelled.
     */
    private void startCasinoSpin()
    {
        casinoAnimator = ViewAnimator.animate(casinoRoulette)
                .interpolator(new LinearInterpolator())
                .duration(1500L)
                .rotation(360 * 2)
                .repeatCount(-1)
                .repeatMode(1)
                .start();
        showButton(casinoElements, casinoBtn);
    }

    /**
     * Chooses between a level-up animation and a same-level fill, based on the point totals before
     * and after the win. Both paths end by unlocking games for the level, unlocking the pack if it
     * is complete, and posting the play button intro 100 ms later. If userLevel is null, or no
     * level is found for the earlier total in the level-up case, nothing animates and the intro is
     * not posted here.
     */
    private void animateLevelProgress(Activity activity, int titleResId, int categoryId, GameResult gameResult)
    {
        // Posted on the play view at the end of either animation path.
        Runnable playFallback = this::playPlayButtonIntro;

        if (userLevel != null)
        {
            // The points before this win were still below the current level: animate the level-up
            if (userLevel.getStart() > 0 && points - gameResult.getGems() < userLevel.getStart())
            {
                // During the first phase the bar shows the previous level's number. It switches to
                // the current level when that phase ends.
                levelNumber.setText(String.valueOf(userLevel.getLevelNumber() - 1));
                UserLevel previousLevel = PuzzleRepository.getInstance().getUserLevelForPoints(points - gameResult.getGems());
                if (previousLevel != null)
                {
                    // This is the earlier total's share of its own level, as a percentage.
                    // Example: a previous level from 0 to 100 with 90 points before the win gives
                    // 100 / 100 * 90 = 90, which then animates up to 100.
                    final int startWidth = (int) (100f / (previousLevel.getEnd() - previousLevel.getStart()) * (points - gameResult.getGems() - previousLevel.getStart()));
                    progress.setProgress(startWidth);
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(startWidth, 100).setDuration(1000);
                    valueAnimator.addUpdateListener(this::syncProgress);
                    valueAnimator.addListener(new AnimatorListenerAdapter()
                    {
                        @Override
                        public void onAnimationEnd(Animator animation)
                        {
                            SoundManager.playSound(SoundManager.SoundEffect.LEVEL_UP);
                            ViewAnimator.animate(frame, levelNumber)
                                    .duration(500L)
                                    .scale(1, 1.3f, 1f)
                                    .start();
                            levelNumber.setText(String.valueOf(userLevel.getLevelNumber()));
                            progress.setProgress(0);
                            // The second phase restarts the bar at 0 and fills it to the new
                            // total's share of the current level. A level from 100 to 200 with 110
                            // points gives 100 / 100 * 10 = 10.
                            ValueAnimator valueAnimator = ValueAnimator
                                    .ofInt(0, (int) (100f / (userLevel.getEnd() - userLevel.getStart()) * (points - userLevel.getStart())))
                                    .setDuration(500);
                            valueAnimator.addUpdateListener(this::updateProgress);
                            valueAnimator.addListener(new AnimatorListenerAdapter()
                            {
                                @Override
                                public void onAnimationEnd(Animator animation)
                                {
                                    LevelUnlocker.unlockGamesForLevel(activity, userLevel);
                                    LevelUnlocker.unlockPackIfComplete(activity, titleResId, categoryId);
                                    play.postDelayed(playFallback, 100);
                                }
                            });
                            valueAnimator.start();
                        }

                        private void updateProgress(ValueAnimator animation)
                        {
                            progress.setProgress((Integer) animation.getAnimatedValue());
                        }
                    });
                    // The delay is set before start so the first phase begins 500 ms after the
                    // dialog opens.
                    valueAnimator.setStartDelay(500);
                    valueAnimator.start();
                }
            }
            else
            {
                levelNumber.setText(String.valueOf(userLevel.getLevelNumber()));
                // Same-level case: both ends use the current level's span. Example: a level from
                // 100 to 200 with 150 points and 20 gems gives 1 per point, a start of 30 and an
                // end of 50.
                final float percentProgressValue = 100f / (userLevel.getEnd() - userLevel.getStart());
                final int startWidth = (int) (percentProgressValue * (points - gameResult.getGems() - userLevel.getStart()));
                int endWidth = (int) (percentProgressValue * (points - userLevel.getStart()));
                progress.setProgress(startWidth);
                ValueAnimator valueAnimatorAdditional = ValueAnimator.ofInt(startWidth, endWidth).setDuration(500);
                valueAnimatorAdditional.setStartDelay(500);
                valueAnimatorAdditional.addUpdateListener(this::updateProgress);
                valueAnimatorAdditional.addListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        LevelUnlocker.unlockGamesForLevel(activity, userLevel);
                        LevelUnlocker.unlockPackIfComplete(activity, titleResId, categoryId);
                        play.postDelayed(playFallback, 100);
                    }
                });
                valueAnimatorAdditional.start();
            }
        }
    }

    /**
     * The reveal duration comes from remote config. The button is made visible when the animation
     * starts, so it grows from scale 0 to 1.
     */
    private void playPlayButtonIntro()
    {
        ViewAnimator.animate(play)
                .duration((long) RemoteConfigManager.getInstance().getPlayButtonRevealDuration())
                .onStart(this::showPlayButton)
                .scale(0, 1)
                .start();
    }

    private void showPlayButton()
    {
        play.setVisibility(View.VISIBLE);
    }

    /**
     * Both progress listeners copy the animator's integer value straight into the bar.
     */
    private void syncProgress(ValueAnimator animation)
    {
        progress.setProgress((Integer) animation.getAnimatedValue());
    }

    private void updateProgress(ValueAnimator animation)
    {
        progress.setProgress((Integer) animation.getAnimatedValue());
    }

    @Override
    protected int getLayoutId()
    {
        return com.puzor.pdom.colbox.R.layout.dialog_win_v_2;
    }

    private DialogCasino casinoDialog;
    private int rewardType;

    /**
     * The empty handler still makes the loading overlay clickable, so taps on it are consumed
     * instead of reaching the buttons underneath.
     */
    @OnClick
    void onLoadingRootClick() {}

    /**
     * The listener is called with a null view, and it must accept that.
     */
    @OnClick
    void onPlayClick()
    {
        if (playListener != null)
        {
            playListener.onClick(null);
            playListener = null;
        }
    }

    /**
     * super is not called, so back only runs the back listener, once, and does not dismiss the
     * dialog itself.
     */
    @Override
    public void onBackPressed()
    {
        if (backListener != null)
        {
            backListener.onClick(null);
            backListener = null;
        }
    }

    /**
     * rewardType 2 tells onVideoRewarded to grant the gift.
     */
    @OnClick
    void onGetGiftClick()
    {
        rewardType = 2;
        requestRewardedVideo(0);
    }

    @OnClick
    void onBuyPremiumClick()
    {
        activity.startPurchase(BillingActivity.getPremiumDiscountSku());
    }

    /**
     * nextInt(100) < 30 holds for 30 of the 100 values. In those cases the casino opens without a
     * video; otherwise it opens after the video is rewarded (rewardType 1).
     */
    @OnClick
    void onCasinoClick()
    {
        rewardType = 1;
        if (new Random().nextInt(100) < 30)
        {
            casinoElements.setVisibility(View.GONE);
            casinoAnimator.cancel();
            casinoDialog = new DialogCasino(activity);
            casinoDialog.show();
        }
        else
        {
            requestRewardedVideo(0);
        }
    }

    @OnClick
    void onUnlockAllGamesClick()
    {
        if (activity != null)
        {
            activity.startPurchase("unlockallgames_hints");
        }
    }

    @OnClick
    void onRemoveAdsClick()
    {
        if (activity != null)
        {
            activity.startPurchase("removeallads_hints");
        }
    }

    /**
     * For type 2 it grants six times the base gems and one hint: 3 gems adds 3 + 15 = 18 and shows
     * "+18". Type 1 stops the spin and opens the casino. Any other value does nothing.
     */
    @Override
    protected void onVideoRewarded()
    {
        if (rewardType == 2)
        {
            giftElements.setVisibility(View.GONE);
            PuzzleRepository.getInstance().addGems(gameResult.getGems() + gameResult.getGems() * 5);
            PuzzleRepository.getInstance().addHints(1);
            gemsCount.setText(String.format(Locale.getDefault(), "+%d", gameResult.getGems() + gameResult.getGems() * 5));

            hintCount.setText(String.format(Locale.getDefault(), "+%d", 1));
            hintCount.setVisibility(View.VISIBLE);
        }
        if (rewardType == 1)
        {
            casinoElements.setVisibility(View.GONE);
            casinoAnimator.cancel();
            casinoDialog = new DialogCasino(activity);
            casinoDialog.show();
        }
    }

}
