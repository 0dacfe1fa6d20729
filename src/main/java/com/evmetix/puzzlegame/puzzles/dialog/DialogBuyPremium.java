/*
 * Offers the premium purchase in a dialog, optionally with a timed discount and a pay-with-gems
 * unlock for one game. The remote shop button version picks the layout in getLayoutId and, in the
 * constructor, decides whether the discount views are set up. Under version 3 with an active
 * offer, the regular price is struck through and the discounted price and timer are shown. A
 * Handler then refreshes the countdown every second until the offer ends. The buy button forwards
 * to the caller's listener, the unlock button spends gems through PuzzleRepository, and detaching
 * the dialog stops the countdown.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.florent37.viewanimator.ViewAnimator;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.RemoteConfigManager;
import com.evmetix.puzzlegame.puzzles.activity.BillingActivity;
import com.evmetix.puzzlegame.puzzles.helpers.Analytics;
import com.evmetix.puzzlegame.puzzles.helpers.PremiumOffer;
import com.evmetix.puzzlegame.puzzles.model.Game;
import com.puzor.pdom.colbox.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DialogBuyPremium extends BaseDialog {

    @BindView(R.id.premiumPrice)
    TextView premiumPrice;
    @BindView(R.id.premiumPriceNew)
    TextView premiumPriceNew;

    @BindView(R.id.timerRoot)
    ViewGroup timerRoot;
    @BindView(R.id.timerTime)
    TextView timerText;

    @BindView(R.id.unlockGameBtn)
    ViewGroup unlockBtn;
    @BindView(R.id.unlockPrice)
    TextView unlockPrice;

    /**
     * Supplied by the caller; onBuyClick calls it with a null view.
     */
    private final View.OnClickListener buyClickListener;
    private View.OnClickListener unlockClickListener;
    private Game game;

    /**
     * Created on the constructing thread, whose looper then runs each timer update.
     */
    private Handler handler = new Handler();
    /**
     * The same Runnable is reposted on each tick, so stopTimer can remove it by reference.
     */
    private Runnable timerTask;

    public DialogBuyPremium(BillingActivity activity, View.OnClickListener clickListener, Game game, View.OnClickListener unlockClickListener) {
        super(activity);
        this.buyClickListener = clickListener;
        this.game = game;
        this.unlockClickListener = unlockClickListener;

        // shop layout version 3 shows a discounted price with a countdown timer
        if (RemoteConfigManager.getInstance().getShopButtonVersion() != 3){
            premiumPrice.setText(activity.getSkuPrice(BillingActivity.getPremiumSku()));
        } else {
            premiumPrice.setText(activity.getSkuPrice(BillingActivity.getPremiumSku()));
            // These three views come from optional bindings and are null when the chosen layout
            // lacks them; the discount setup is skipped in that case.
            if (premiumPriceNew != null && timerRoot != null && timerText != null) {
                if (PremiumOffer.isPremiumOfferActive()) {
                    premiumPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    premiumPriceNew.setVisibility(View.VISIBLE);
                    timerRoot.setVisibility(View.VISIBLE);

                    startTimer();
                } else {
                    premiumPriceNew.setVisibility(View.GONE);
                    timerRoot.setVisibility(View.GONE);
                }

                // The discounted price text is filled whether or not the offer is active; when the
                // offer is inactive, the view stays hidden.
                premiumPriceNew.setText(activity.getSkuPrice(BillingActivity.getPremiumDiscountSku()));
            }
        }

        // The unlock button appears only for the game with id 10, and only when remote config
        // allows premium unlocks. Its label is the game's unlock price in gems.
        if (game != null && game.getId() == 10 && RemoteConfigManager.getInstance().canUnlockPremiumGames()){
            unlockPrice.setText(String.valueOf(game.getUnlockPrice()));
            unlockBtn.setVisibility(View.VISIBLE);
        }
    }

    private void startTimer() {
        if (timerText == null) {
            return;
        }

        // Formatting in UTC keeps the remaining duration from being shifted by the device's time
        // zone: 3,723,000 ms left formats as 01:02:03.
        DateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        final long endTime = PremiumOffer.getPremiumOfferEnd();

        // Captures the end time and formatter, so each tick recomputes the remaining time from the
        // current clock.
        timerTask = () -> updateTimer(endTime, simpleDateFormat);

        handler.post(timerTask);
    }

    private void updateTimer(long endTime, DateFormat simpleDateFormat) {
        if (endTime - System.currentTimeMillis() > 0) {
            timerText.setText(simpleDateFormat.format(new Date(endTime - System.currentTimeMillis())));
            // Reposts itself one second later. The chain ends when the offer expires or when
            // stopTimer removes the pending task.
            handler.postDelayed(timerTask, 1000);
        } else {
            // Offer expired: only the strike-through bit is cleared, keeping the other paint
            // flags. The timer and discounted price are then shrunk to zero scale over 500 ms, and
            // no further tick is posted.
            premiumPrice.setPaintFlags(premiumPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            ViewAnimator.animate(timerRoot, premiumPriceNew)
                    .duration(500L)
                    .scale(1.0F, 0.0F)
                    .start();
        }
    }

    private void stopTimer(){
        // Covers the case where the timer was never started and timerTask is still null.
        if (handler != null && timerTask != null) {
            handler.removeCallbacks(timerTask);
        }
    }

    @Override
    protected int getLayoutId() {
        if (RemoteConfigManager.getInstance().getShopButtonVersion() != 3){
            return R.layout.dialog_buy_premium;
        } else {
            return R.layout.dialog_buy_premium_v3;
        }
    }

    @OnClick
    void onBuyClick(){
        buyClickListener.onClick(null);
    }

    @OnClick
    void onUnlockClick() {
        if (unlockClickListener == null) {
            return;
        }

        // Compares the gem balance with the game's price. With 40 gems and a price of 50, the
        // toast is shown, an analytics event is logged and the dialog stays open.
        if (PuzzleRepository.getInstance().getUser().getGems() < game.getUnlockPrice()) {
            Toast.makeText(getContext(), getContext().getString(R.string.not_enough_gems_to_unlock_game), Toast.LENGTH_SHORT).show();
            Analytics.trackEvent("MainScreen", "Try to unlock game " + Analytics.getModeName(game.getId()));
        } else {
            // With enough gems, the game is unlocked first, then the caller reacts, then the
            // dialog closes.
            PuzzleRepository.getInstance().unlockGame(game, true);
            unlockClickListener.onClick(null);
            dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Removes the pending tick so the Handler stops updating the views of a detached dialog.
        stopTimer();
        super.onDetachedFromWindow();
    }
}
