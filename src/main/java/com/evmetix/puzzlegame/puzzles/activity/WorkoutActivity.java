/*
 * Shows today's four-stage workout: which stages are done, percent progress, and a play button
 * that starts the next stage or ends the workout. onCreate reads the day from the repository once,
 * sets stage icons and labels, works out nextWorkoutGame and nextStageIndex, and sets the button
 * text; the play click uses those two fields. Gem and hint counters come from the user record and
 * are refreshed again through updateUi. Dialogs are kept in fields so onDestroy can dismiss any
 * still showing, and a handler loop redraws updateView while resumed.
 */
package com.evmetix.puzzlegame.puzzles.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evmetix.puzzlegame.puzzles.GameNavigator;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.database.model.User;
import com.evmetix.puzzlegame.puzzles.dialog.DialogEndWorkout;
import com.evmetix.puzzlegame.puzzles.dialog.DialogSettings;
import com.evmetix.puzzlegame.puzzles.dialog.DialogShop;
import com.evmetix.puzzlegame.puzzles.helpers.Analytics;
import com.evmetix.puzzlegame.puzzles.model.WorkoutDay;
import com.evmetix.puzzlegame.puzzles.model.WorkoutGame;
import com.puzor.pdom.colbox.R;

import java.util.Locale;

public class WorkoutActivity extends BillingActivity {
    @BindView(R.id.settingsBtn)
    ImageView settingsBtn;
    @BindView(R.id.hintBtn)
    ImageView shopBtn;
    @BindView(R.id.gemsCount)
    TextView gemsCount;
    @BindView(R.id.hintCount)
    TextView hintCount;
    @BindView(R.id.bulb)
    ImageView bulb;
    @BindView(R.id.workoutProgressText)
    TextView progressText;
    @BindView(R.id.workoutProgressBar)
    ProgressBar progressBar;
    @BindView(R.id.playWorkout)
    TextView playWorkout;
    @BindView(R.id.workoutStageOne)
    ImageView stageOneBtn;
    @BindView(R.id.workoutStageTwo)
    ImageView stageTwoBtn;
    @BindView(R.id.workoutStageThree)
    ImageView stageThreeBtn;
    @BindView(R.id.workoutStageFour)
    ImageView stageFourBtn;
    @BindView(R.id.workoutStageOneText)
    TextView stageOneText;
    @BindView(R.id.workoutStageTwoText)
    TextView stageTwoText;
    @BindView(R.id.workoutStageThreeText)
    TextView stageThreeText;
    @BindView(R.id.workoutStageFourText)
    TextView stageFourText;
    @BindView(R.id.updateView)
    View updateView;

    private DialogSettings settingsDialog;
    private DialogShop shopDialog;
    private DialogEndWorkout endWorkoutDialog;

    /**
     * Stays null when every stage is complete; onPlayWorkoutClick then shows the end dialog
     * instead of starting a game.
     */
    private WorkoutGame nextWorkoutGame;
    private int nextStageIndex;

    private WorkoutDay workoutDay;

    Handler handler = new Handler();
    // Redraws the animated view about once per frame until the activity finishes.
    private Runnable updateLoop = new Runnable() {
        @Override
        public void run() {
            if (!WorkoutActivity.this.isFinishing()) {
                updateView.invalidate();
                handler.postDelayed(this, 16);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_workout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        workoutDay = PuzzleRepository.getInstance().getTodayWorkout();
        // The day must hold at least four games; get(3) throws if it holds fewer.
        boolean completedOne = workoutDay.getGames().get(0).isCompleted();
        boolean completedTwo = workoutDay.getGames().get(1).isCompleted();
        boolean completedThree = workoutDay.getGames().get(2).isCompleted();
        boolean completedFour = workoutDay.getGames().get(3).isCompleted();

        // Each completed stage adds 25, so three done stages give 75 and the text "75%".
        int progress = 0;
        // Completed stages get their colored icon and visible label; an incomplete stage is only
        // restyled when it is chosen as next, and any other incomplete stage keeps its layout
        // look.
        if (completedOne) {
            progress += 25;

            stageOneBtn.setImageResource(R.drawable.green_daily);
            stageOneText.setVisibility(View.VISIBLE);
        } else {
            nextWorkoutGame = workoutDay.getGames().get(0);
            nextStageIndex = 0;

            stageOneBtn.setImageResource(R.drawable.cup_daily);
            stageOneText.setVisibility(View.GONE);
        }

        if (completedTwo) {
            progress += 25;

            stageTwoBtn.setImageResource(R.drawable.orange_daily);
            stageTwoText.setVisibility(View.VISIBLE);
        } else if (completedOne) {
            nextWorkoutGame = workoutDay.getGames().get(1);
            nextStageIndex = 1;

            stageTwoBtn.setImageResource(R.drawable.cup_daily);
            stageTwoText.setVisibility(View.GONE);
        }

        if (completedThree) {
            progress += 25;

            stageThreeBtn.setImageResource(R.drawable.purple_daily);
            stageThreeText.setVisibility(View.VISIBLE);
        } else if (completedTwo) {
            nextWorkoutGame = workoutDay.getGames().get(2);
            nextStageIndex = 2;

            stageThreeBtn.setImageResource(R.drawable.cup_daily);
            stageThreeText.setVisibility(View.GONE);
        }

        if (completedFour) {
            progress += 25;

            stageFourBtn.setImageResource(R.drawable.cup_daily);
            stageFourText.setVisibility(View.GONE);
        } else if (completedThree) {
            nextWorkoutGame = workoutDay.getGames().get(3);
            nextStageIndex = 3;

            stageFourBtn.setImageResource(R.drawable.cup_daily);
            stageFourText.setVisibility(View.GONE);
        }

        progressText.setText(String.format(Locale.getDefault(), "%d%%", progress));
        // The animated setProgress overload exists only from API 24; older devices jump straight
        // to the value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(progress, true);
        } else {
            progressBar.setProgress(progress);
        }

        // The label is "start" when stage one is not done, even if later stages are; "finish"
        // needs both stage one and stage four done; otherwise "next".
        if (completedOne) {
            if (completedFour) {
                playWorkout.setText(R.string.workout_play_btn_finish_text);
            } else {
                playWorkout.setText(R.string.workout_play_btn_next_text);
            }
        } else {
            playWorkout.setText(R.string.workout_play_btn_start_text);
        }

        onGamesLoaded();
    }

    /**
     * Despite its name, only fills the gem and hint counters; hints of zero or below show the
     * inactive bulb.
     */
    private void onGamesLoaded() {
        User user = PuzzleRepository.getInstance().getUser();

        gemsCount.setText(String.valueOf(user.getGems()));
        hintCount.setText(String.valueOf(user.getHints()));

        if (user.getHints() <= 0) bulb.setImageResource(R.drawable.bulb_icon_nonactive);
        else bulb.setImageResource(R.drawable.bulb_icon);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the menu screen and closes this one.
        GameNavigator.openMenu(this, null);

        finish();
    }

    @OnClick(R.id.settingsBtn)
    void onSettingsClick() {
        settingsDialog = new DialogSettings(this);
        settingsDialog.show();

        Analytics.trackEvent("Dialogs", "Settings click from Workout menu.");
    }

    @OnClick({R.id.hintCount, R.id.bulb, R.id.hintBtn})
    void onShopClick() {
        Analytics.trackEvent("Dialogs", "Shop click from Workout menu.");
        shopDialog = new DialogShop(this, LayoutInflater.from(this).inflate(com.puzor.pdom.colbox.R.layout.menu_top_panel, null));
        shopDialog.show();
    }

    @OnClick(R.id.playWorkout)
    void onPlayWorkoutClick() {
        if (nextWorkoutGame != null) {
            // The activity closes after launching the stage, so returning from it rebuilds this
            // screen and recomputes progress.
            GameNavigator.startWorkoutGame(this, nextWorkoutGame, nextStageIndex);
            finish();
        } else {
            showEndWorkoutDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removed again in onPause and onStop; removeCallbacks with nothing queued does nothing.
        handler.post(updateLoop);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(updateLoop);
        super.onPause();
    }

    @Override
    protected void onStop() {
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
        if (endWorkoutDialog != null && endWorkoutDialog.isShowing()) {
            endWorkoutDialog.dismiss();
        }
        super.onDestroy();
    }

    private void showEndWorkoutDialog() {
        endWorkoutDialog = new DialogEndWorkout(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's button only closes this screen; unlike back, it does not open the
                // menu.
                WorkoutActivity.this.finish();
            }
        });
        endWorkoutDialog.show();
    }

    @Override
    protected void updateUi() {
        onGamesLoaded();

        if (shopDialog != null && shopDialog.isShowing()) {
            shopDialog.updateCounters();
        }
    }
}
