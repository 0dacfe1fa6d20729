/*
 * Robolectric tests that play lines levels at a fixed screen size through the GameTests helpers.
 * They check the path from the win dialog to the next level, hint spending, the fail dialog, the
 * casino gift and the rating prompt. Counters in shared preferences are written before a level is
 * played, to choose which dialog the end of the game shows. The repository's user and saved games
 * are read back after each step, and tearDown resets the singletons.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.evmetix.puzzlegame.puzzles.App;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.Singletons;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity;
import com.evmetix.puzzlegame.puzzles.database.model.User;
import com.evmetix.puzzlegame.puzzles.dialog.DialogCasino;
import com.evmetix.puzzlegame.puzzles.dialog.DialogFailed;
import com.evmetix.puzzlegame.puzzles.dialog.DialogRateUs;
import com.evmetix.puzzlegame.puzzles.dialog.DialogWin;
import com.puzor.pdom.colbox.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fixed screen qualifiers give the game view the same size on every run, and the stroke's cell
 * positions are worked out from that view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LinesGameTest {

    @After
    public void tearDown() throws Exception {
        // Runs after each test, so every test starts from the same hints, gems and saved games.
        Singletons.reset();
    }


    /** Starts lines level 1 of pack 0 and draws its figure in one stroke. */
    private static LinesGameActivity playLevelOne() throws Exception {
        LinesGameActivity activity = GameTests.startGame(0, 0, 1);
        // Level 1 shows the tutorial hand.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tutorialHand).getVisibility());
        View view = activity.findViewById(R.id.gameView);
        // The whole figure goes in one stroke call, so the level is drawn without lifting.
        GameTests.stroke(view, GameTests.cells(view, 3, 0, 0, 2, 0, 2, 2, 0, 2, 0, 0, 2, 2));
        // Idles three seconds of looper time so that delayed end-of-game work and the win dialog
        // run.
        ShadowLooper.idleMainLooper(3000, MILLISECONDS);
        return activity;
    }

    /** Wins level 1 as the 22nd gem win, whose win dialog offers the casino, and opens it. */
    private static Dialog openCasino() throws Exception {
        prefs().edit().putInt("win_dialog_gift_counter", 21).apply();
        playLevelOne();
        // Clicking the casino image in the win dialog makes the casino the latest dialog.
        GameTests.click(ShadowDialog.getLatestDialog().findViewById(R.id.casinoImage));
        return ShadowDialog.getLatestDialog();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance());
    }

    @Test
    public void strokesWinLevelOneAndTheWinDialogStartsTheNextAfterAnInterstitial() throws Exception {
        LinesGameActivity activity = playLevelOne();
        Dialog win = ShadowDialog.getLatestDialog();

        assertTrue(win instanceof DialogWin && win.isShowing());
        // The win saves one star for game 0, pack 0, level 1, and leaves the user with 5 gems.
        assertEquals(1, PuzzleRepository.getInstance().getSavedGame(0, 0, 1).getStars());
        assertEquals(5, PuzzleRepository.getInstance().getUser().getGems());
        assertEquals(View.VISIBLE, win.findViewById(R.id.play).getVisibility());
        // Set just before the click, so the check made when play is pressed sees it.
        prefs().edit().putInt("count_before_ads", 1).apply();
        GameTests.click(win.findViewById(R.id.play));

        assertEquals(3, prefs().getInt("last_ads_number", 0));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Play starts level 2 and finishes this activity.
        assertEquals(2, next.getIntExtra("level_number_extra", 0));
        BaseGameActivity second = (BaseGameActivity) GameTests.start(next);
        // Pack index 0 and level 2 show as 1-2, so the pack number in the title is one-based.
        assertEquals("1-2", ((TextView) second.findViewById(R.id.gameTitle)).getText().toString());
    }

    @Test
    public void aHintSpendsOne() throws Exception {
        LinesGameActivity activity = GameTests.startGame(0, 0, 2);
        GameTests.click(activity.findViewById(R.id.bulb));
        // Using a hint takes the count from 20 to 19, both in the label and in the repository.
        assertEquals("19", ((TextView) activity.findViewById(R.id.hintCount)).getText().toString());
        assertEquals(19, PuzzleRepository.getInstance().getUser().getHints());
    }

    @Test
    public void aResultWithNoStarsShowsTheFailDialog() throws Exception {
        LinesGameActivity activity = GameTests.startGame(0, 0, 1);
        // Scored as a pipes level that ran out of moves: lines levels always earn stars.
        set(activity, "gameId", 7);
        set(activity, "moveCount", -1f);
        // Called directly instead of by drawing, then the looper is idled so that the dialog it
        // posts is shown.
        activity.onGameEnded();
        ShadowLooper.idleMainLooper();

        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed instanceof DialogFailed && failed.isShowing());
        // The zero-star result is saved under game 7, the id that set forced.
        assertEquals(0, PuzzleRepository.getInstance().getSavedGame(7, 0, 1).getStars());
        GameTests.click(failed.findViewById(R.id.replayBtn));
        // Replay starts level 1 again.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("level_number_extra", 0));
    }

    @Test
    public void theCasinoOfThe22ndGemWinPaysItsGift() throws Exception {
        Dialog casino = openCasino();
        assertTrue(casino instanceof DialogCasino);
        User before = PuzzleRepository.getInstance().getUser();

        // Waits 1.5 s of looper time before pressing spin.
        ShadowLooper.idleMainLooper(1500, MILLISECONDS);
        GameTests.click(casino.findViewById(R.id.casinoBtn));
        // Three seconds let the spin finish and pay out.
        ShadowLooper.idleMainLooper(3000, MILLISECONDS);

        String gift = ((TextView) casino.findViewById(R.id.giftCount)).getText().toString();
        // The -50% gift pays nothing. Any other gift text has its first character dropped and the
        // rest parsed, so a text like +10 gives 10.
        int paid = gift.equals("-50%") ? 0 : Integer.parseInt(gift.substring(1));
        User after = PuzzleRepository.getInstance().getUser();
        // The gift may be paid in gems or in hints, so the test compares their sum.
        assertEquals(before.getGems() + before.getHints() + paid, after.getGems() + after.getHints());
    }

    @Test
    public void aCasinoClosedBeforeItsSpinNeverSpins() throws Exception {
        Dialog casino = openCasino();
        View spinner = casino.findViewById(R.id.spinner);
        casino.dismiss();

        // The dismissed casino is idled past 1250 ms, and its spinner must still be at zero
        // rotation.
        ShadowLooper.idleMainLooper(1250, MILLISECONDS);
        assertEquals(0f, spinner.getRotation(), 0f);
    }

    @Test
    public void the20thGameAsksForARatingBeforeTheWinDialog() throws Exception {
        // With the counter at 19, this play is the 20th game.
        App.getInstance().getSharedPreferences("app_rater", 0).edit().putInt("game_counter", 19).apply();
        playLevelOne();
        Dialog rateUs = ShadowDialog.getLatestDialog();
        assertTrue(rateUs instanceof DialogRateUs);
        // Dismissing the rating prompt with later then shows the win dialog.
        GameTests.click(rateUs.findViewById(R.id.laterBtn));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogWin);
    }

    /**
     * Looks the field up only among those declared on BaseGameActivity, so a field of a subclass
     * isn't found. The value must match the field's type, as the boxed 7 for an int and -1f for a
     * float do.
     */
    private static void set(BaseGameActivity activity, String name, Object value) throws Exception {
        Field field = BaseGameActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(activity, value);
    }
}
