/*
 * Shows the win screen after a workout level. It shows the level number and a random message,
 * moves the workout progress bar on by one game and reveals the play button. Below level 3 it then
 * offers either the casino or a premium purchase; from level 3 on it plays looping finish
 * animations instead. The offer choice depends on a saved win counter and a saved offer start time
 * in SharedPreferences. Tapping the casino opens DialogCasino at once or after a rewarded video
 * from the base class, and dismissing the dialog stops the endless animators and any open casino
 * dialog.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.animation.ValueAnimator;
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

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.puzor.pdom.colbox.R;
import com.google.android.gms.ads.AdView;
import com.evmetix.puzzlegame.puzzles.App;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.RemoteConfigManager;
import com.evmetix.puzzlegame.puzzles.activity.BillingActivity;
import com.evmetix.puzzlegame.puzzles.helpers.SoundManager;

import java.util.Random;

public class DialogWinWorkout extends RewardedVideoDialog {

  @BindView(R.id.winRoot) ViewGroup winRoot;
  @BindView(R.id.loadingRoot) ViewGroup loadingRoot;

  @BindView(R.id.message) TextView message;
  @BindView(R.id.levelNumber) TextView levelNumber;
  @BindView(R.id.gemsCount) ImageView gemsCount;
  @BindView(R.id.progress) ProgressBar progress;
  @BindView(R.id.play) TextView play;
  @BindView(R.id.frame) ImageView frame;
  @BindView(R.id.casinoRoulette) ImageView casinoRoulette;
  @BindView(R.id.casinoBtn) View casinoBtn;
  @BindView(R.id.adContainer) ViewGroup adContainer;
  @BindView(R.id.premiumElements) Group premiumElements;
  @BindView(R.id.casinoElements) Group casinoElements;
  @BindView(R.id.buyPremiumBtn) ViewGroup buyPremiumBtn;
  @BindView(R.id.premiumPrice) TextView premiumPrice;
  @BindView(R.id.rays) ImageView rays;
  @BindView(R.id.lightL) ImageView lightL;
  @BindView(R.id.lightR) ImageView lightR;

  private ViewAnimator raysAnimator;
  private ViewAnimator lightLAnimator;
  private ViewAnimator lightRAnimator;

  private ViewAnimator casinoAnimator;
  private DialogCasino casinoDialog;

  private AdView adView;
  private View.OnClickListener playListener;
  private View.OnClickListener backListener;

  private int level;

  /**
   * Views are already bound once super returns. The dialog is not cancelable, so outside taps do
   * not close it; back is handled in onBackPressed.
   */
  public DialogWinWorkout(BillingActivity activity, int level, View.OnClickListener playListener, final View.OnClickListener backListener) {
    super(activity);
    setCancelable(false);
    this.playListener = playListener;
    this.backListener = backListener;
    this.level = level;

    String[] messages = activity.getResources().getStringArray(R.array.win_messages);
    levelNumber.setText(String.valueOf(level + 1));
    // An empty array would make nextInt throw.
    message.setText(messages[new Random().nextInt(messages.length)]);
    activity.getSkuPrice(BillingActivity.getPremiumDiscountSku());

    animateProgress();
    play.postDelayed(() -> startPlayAnimation(), 1000);

    SoundManager.playSound(SoundManager.SoundEffect.WIN);


    // The counter counts win dialogs for levels below 3, and every 22nd one (22, 44, ...) shows
    // the casino. It is saved after the check, so shouldShowPremiumOffer sees the previous count:
    // on the 31st win it reads 30.
    if (level < 3) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
      int giftCounter = prefs.getInt("win_dialog_gift_counter", 0) + 1;
      if (giftCounter % 22 == 0) {
        showCasinoDialog();
      } else {
        if (shouldShowPremiumOffer()) {
          showPremiumElements(premiumElements, buyPremiumBtn);
        }
      }
      prefs.edit().putInt("win_dialog_gift_counter", giftCounter).apply();
    } else {
      //it is the last quest
      gemsCount.postDelayed(() -> startWinAnimations(), 500);
      play.setBackgroundResource(com.puzor.pdom.colbox.R.drawable.workout_play_btn_selector);
      play.setText(com.puzor.pdom.colbox.R.string.done);
    }

    setOnDismissListener(di -> releaseResources(di));
  }

  /**
   * Play is made visible only when the scale from 0 through a 1.2 overshoot begins, so it never
   * shows at full size first.
   */
  private void startPlayAnimation() {
    ViewAnimator
        .animate(play)
        .duration((long) RemoteConfigManager.getInstance().getPlayButtonRevealDuration())
        .onStart((AnimationListener.Start) () -> showPlayButton())
        .scale(0, 1.2f, 1)
        .start();
  }

  private void showPlayButton() {
    play.setVisibility(View.VISIBLE);
  }

  private void startWinAnimations() {
    gemsCount.setVisibility(View.VISIBLE);
    rays.setVisibility(View.VISIBLE);
    lightL.setVisibility(View.VISIBLE);
    lightR.setVisibility(View.VISIBLE);

    // repeatMode 2 is ValueAnimator.REVERSE and repeatCount -1 is INFINITE, so these run until
    // releaseResources cancels them. The differing durations and the 1.5 s delay keep the lights
    // out of phase.
    raysAnimator = ViewAnimator.animate(rays)
        .duration(2000L)
        .alpha(0.5f, 1f, 1, 0.5f)
        .repeatMode(2)
        .repeatCount(-1)
        .start();

    lightLAnimator = ViewAnimator.animate(lightL)
        .duration(2200L)
        .alpha(0f, 1f, 1, 0f)
        .repeatMode(2)
        .repeatCount(-1)
        .start();

    lightRAnimator = ViewAnimator.animate(lightR)
        .startDelay(1500L)
        .duration(3100L)
        .alpha(0f, 1f, 1, 0f)
        .repeatMode(2)
        .repeatCount(-1)
        .start();

    ViewAnimator.animate(gemsCount)
        .duration(800L)
        .scale(0, 1)
        .thenAnimate(gemsCount)
        .duration(100L)
        .pulse()
        .start();
  }

  /**
   * Animators stay null unless they were started, hence the checks.
   */
  private void releaseResources(DialogInterface di) {
    if (adView != null) {
      adView.destroy();
      adView = null;
    }
    if (casinoDialog != null && casinoDialog.isShowing()) {
      casinoDialog.dismiss();
    }

    if (casinoAnimator != null) casinoAnimator.cancel();
    if (raysAnimator != null) raysAnimator.cancel();
    if (lightLAnimator != null) lightLAnimator.cancel();
    if (lightRAnimator != null) lightRAnimator.cancel();
  }

  private void showPremiumElements(Group group, View button) {
    group.setVisibility(View.VISIBLE);
    // Scale is zeroed first so the button stays hidden through the 800 ms delay.
    button.setScaleX(0);
    button.setScaleY(0);
    ViewAnimator
        .animate(button)
        .startDelay(800L)
        .interpolator(new LinearInterpolator())
        .duration(500L)
        .scale(0, 1)
        .thenAnimate(button)
        .duration(100L)
        .pulse()
        .start();
  }

  private void showCasinoDialog() {
    // Two turns every 1.5 s, linear and restarting (repeatMode 1), give a steady endless spin.
    casinoAnimator = ViewAnimator
        .animate(casinoRoulette)
        .interpolator(new LinearInterpolator())
        .duration(1500L)
        .rotation(720)
        .repeatCount(-1)
        .repeatMode(1)
        .start();

    showPremiumElements(casinoElements, casinoBtn);
  }

  /**
   * The offer shows in a 24-hour window that begins 48 hours after scheduling. A first call at
   * hour 0 stores 48, and calls from 48 to 72 qualify. A call at 73 still qualifies, because the
   * check runs before the reset, and it reschedules to 121. The user must also be non-VIP with a
   * saved win counter of at least 30.
   */
  private boolean shouldShowPremiumOffer() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
    long startDate = prefs.getLong("premium_offer_start_date", 0L);
    if (startDate == 0) {
      startDate = System.currentTimeMillis() + 48 * 60 * 60 * 1000L;
      prefs.edit().putLong("premium_offer_start_date", startDate).apply();
    }
    boolean showPremiumOffer = System.currentTimeMillis() > startDate;
    if (System.currentTimeMillis() > startDate + 24 * 60 * 60 * 1000L) {
      startDate = System.currentTimeMillis() + 48 * 60 * 60 * 1000L;
      prefs.edit().putLong("premium_offer_start_date", startDate).apply();
    }

    int giftCounter = prefs.getInt("win_dialog_gift_counter", 0);

    return !PuzzleRepository.getInstance().getUser().isVip()
        && showPremiumOffer
        && giftCounter >= 30;
  }

  private void animateProgress() {
    // Each game gets a rounded equal share of a 1000-step bar. With 4 games max is 250, so level 1
    // animates from 250 to 500; with 3 games max is 333.
    int max = (int)(1000f/PuzzleRepository.getInstance().getTodayWorkout().getGames().size() + 0.5f);
    int start = level * max;
    progress.setMax(1000);
    progress.setProgress(start);

    ValueAnimator animation = ValueAnimator.ofInt(start, start + max);
    animation.setDuration(1000);
    animation.addUpdateListener(animator -> onProgressUpdate(animator));
    animation.start();
  }

  private void onProgressUpdate(ValueAnimator animator) {
    progress.setProgress((int) animator.getAnimatedValue());
  }

  @Override protected int getLayoutId() {
    return com.puzor.pdom.colbox.R.layout.dialog_workout_win;
  }

  /**
   * The handler makes the loading overlay clickable, so taps on it are consumed rather than
   * reaching views behind it.
   */
  @OnClick void onLoadingRootClick() {
  }

  /**
   * The listener is cleared after one call so repeated taps cannot fire it twice.
   */
  @OnClick void onPlayClick() {
    if (playListener != null) {
      playListener.onClick(null);
      playListener = null;
    }
  }

  /**
   * This does not call super, so back never closes the dialog itself; it only fires backListener,
   * once.
   */
  @Override public void onBackPressed() {
    if (backListener != null) {
      backListener.onClick(null);
      backListener = null;
    }
  }

  @OnClick void onBuyPremiumClick() {
    activity.startPurchase(BillingActivity.getPremiumDiscountSku());
  }

  @OnClick void onCasinoClick() {
    // Values 0-29 out of 0-99 give a 30% chance to open the casino without a video.
    int luck = new Random().nextInt(100);
    if (luck < 30) {
      casinoElements.setVisibility(View.GONE);
      casinoAnimator.cancel();
      casinoDialog = new DialogCasino(activity);
      casinoDialog.show();
    } else {
      requestRewardedVideo(0);
    }
  }

  /**
   * The base class shows this view while an ad loads.
   */
  @Override protected View getLoadingView() {
    return loadingRoot;
  }

  @Override protected void onVideoRewarded() {
    casinoElements.setVisibility(View.GONE);
    casinoAnimator.cancel();
    casinoDialog = new DialogCasino(activity);
    casinoDialog.show();
  }
}
