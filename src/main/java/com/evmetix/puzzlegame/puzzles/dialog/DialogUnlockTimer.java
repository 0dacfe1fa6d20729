/*
 * Shows a countdown until a locked game unlocks, with a rewarded-video button that moves the
 * unlock time. A main-thread Handler runs tickRunnable once right away and then about every
 * second. Each tick reads the unlock time from GameUnlockManager, so a change made by
 * onVideoRewarded appears on the next tick. Once the time has passed, ticking stops, the unlocked
 * text appears and, 1.5 s later, the game's pack or level screen opens and the hosting activity
 * finishes. Dismissing the dialog cancels any pending tick and drops the Handler.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evmetix.puzzlegame.puzzles.GameNavigator;
import com.evmetix.puzzlegame.puzzles.activity.BillingActivity;
import com.evmetix.puzzlegame.puzzles.helpers.Analytics;
import com.evmetix.puzzlegame.puzzles.helpers.GameUnlockManager;
import com.evmetix.puzzlegame.puzzles.model.Game;
import com.puzor.pdom.colbox.R;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class DialogUnlockTimer extends RewardedVideoDialog {

    @BindView(R.id.unlockGameName)
    TextView gameName;
    @BindView(R.id.unlockGameDescription)
    TextView gameDescription;
    @BindView(R.id.unlockTimer)
    TextView gameUnlockTimer;
    @BindView(R.id.unlockGamePreview)
    ImageView preview;
    @BindView(R.id.tryDemoBtn)
    ViewGroup tryDemoBtn;
    @BindView(R.id.videoLoadingContainer)
    ViewGroup loadingContainer;

    private Handler handler = new Handler();
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // The dismiss listener sets handler to null, so a tick that is already running stops
            // reposting itself.
            if (handler != null) {
                // Re-posts itself every 1000 ms until the countdown ends (updateTimer then removes
                // the next tick) or the dialog is dismissed.
                handler.postDelayed(this, 1000);
            }
            updateTimer();
        }
    };
    private final Game game;

    /**
     * preview and gameName are used right after super(activity), so the views must be bound by
     * then. The first tick is posted rather than run inline, so it runs after the constructor
     * returns.
     */
    public DialogUnlockTimer(BillingActivity activity, Game game) {
        super(activity);
        this.game = game;
        Picasso.get().load(game.getPreview()).into(preview);
        gameName.setText(game.getName());
        handler.post(tickRunnable);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (handler != null) {
                    handler.removeCallbacks(tickRunnable);
                    tickRunnable = null;
                    handler = null;
                }
            }
        });
    }

    /**
     * Splits the remaining milliseconds into hours, minutes and seconds: 3,723,000 ms left gives 1
     * h, 2 min and 3 s, shown as "01:02:03". Hours are not wrapped, so 100 hours left shows as
     * "100:00:00".
     */
    private void updateTimer() {
        long timerTime = GameUnlockManager.getUnlockTime(game);
        long timerValue = timerTime - System.currentTimeMillis();

        int seconds = (int) (timerValue / 1000) % 60;
        int minutes = (int) ((timerValue / (1000 * 60)) % 60);
        int hours = (int) ((timerValue / (1000 * 60 * 60)));

        // The clock is read again here, so a zero or negative remainder always takes the unlocked
        // branch.
        if (timerTime - System.currentTimeMillis() > 0) {
            gameUnlockTimer.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds));
        } else {
            gameUnlockTimer.setText(R.string.unlocked);
            handler.removeCallbacks(tickRunnable);

            // This is posted on the text view rather than on handler, so the removeCallbacks above
            // does not cancel it. It is skipped if the activity is already finishing.
            gameUnlockTimer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && !activity.isFinishing()) {
                        GameNavigator.openPackOrLevels(activity, game.getId());
                        activity.finish();
                    }
                }
            }, 1500);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_unlock_timer;
    }

    @Override
    public View getLoadingView() {
        return getLoadingContainer();
    }

    /**
     * Bound to the try-demo button. The reward arrives later through onVideoRewarded.
     */
    @OnClick
    void onShowVideoClick() {
        requestRewardedVideo(0);
    }

    @OnClick
    void onCloseClick() {
        Analytics.trackEvent("MainScreen", "Unlock game dialog closed " + Analytics.getModeName(game.getId()));
        dismiss();
    }

    public ViewGroup getLoadingContainer() {
        return loadingContainer;
    }

    /**
     * Consumes taps on the loading container so they do not reach the views beneath it while a
     * video loads.
     */
    @OnClick
    void onProgressClick() {
        // empty onClick
    }

    /**
     * updateTimer re-reads the unlock time on every tick, so the moved time is shown within about
     * a second.
     */
    @Override
    protected void onVideoRewarded() {
        GameUnlockManager.advanceUnlockTime(game, 6);
    }
}
