/*
 * Robolectric tests that start the menu activity through its launcher and drive its games,
 * progress and shop tabs and its dialogs. They click laid-out views, then read back the
 * repository, shared preferences, toasts and the intents of started activities. Every interaction
 * goes through row or tap, which settle the main looper so that a click and the work it posts have
 * both run before anything is asserted. Each test starts its own menu with start, and tearDown
 * resets the singletons afterwards.
 */
package com.evmetix.puzzlegame.puzzles.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.puzzlegame.puzzles.App;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.Singletons;
import com.evmetix.puzzlegame.puzzles.dialog.DialogBuyPremium;
import com.evmetix.puzzlegame.puzzles.dialog.DialogSettings;
import com.evmetix.puzzlegame.puzzles.dialog.DialogUnlockGame;
import com.evmetix.puzzlegame.puzzles.dialog.DialogUnlockTimer;
import com.evmetix.puzzlegame.puzzles.helpers.GameUnlockManager;
import com.evmetix.puzzlegame.puzzles.helpers.PremiumOffer;
import com.puzor.pdom.colbox.R;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu's jobs, each from the menu the launcher starts. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    /**
     * Runs after each test. The tests change the repository returned by
     * PuzzleRepository.getInstance, and later tests assert exact counts such as 20 hints, so they
     * depend on this reset between tests.
     */
    @After
    public void tearDown() throws Exception {
        Singletons.reset();
    }

    private static PuzzleRepository repo() {
        // Looked up on each call rather than kept in a field, so each test sees the instance that
        // is current after tearDown's reset.
        return PuzzleRepository.getInstance();
    }

    /** The launcher's menu, with the image loader's provider that the merged manifest declares. */
    private static MenuActivity start() throws InterruptedException {
        // Set up before startMenu so that the provider already exists when the menu starts.
        Robolectric.setupContentProvider(PicassoProvider.class);
        return MenuStartTest.startMenu();
    }

    /**
     * Alternates a real 25 ms sleep with idling the main looper, eight times, about 200 ms in all.
     * Each sleep gives work on other threads time to post back, and each idle then runs what they
     * posted.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    private static String text(View root, int id) {
        // Fails the test with a ClassCastException if the view isn't a TextView, or with a
        // NullPointerException if the id isn't found.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list's row at a position, laid out. */
    private static View at(RecyclerView list, int p) {
        // Robolectric doesn't lay out views by itself, so the list is measured and laid out at a
        // fixed 720 by 1000 pixels after scrolling. Without that layout there may be no view
        // holder for p, and findViewHolderForAdapterPosition would return null.
        list.scrollToPosition(p);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1000);
        return list.findViewHolderForAdapterPosition(p).itemView;
    }

    /** The row showing the game's name in the shown list. */
    private static View row(MenuActivity menu, int gameId, int nameId) throws InterruptedException {
        // Settles first so that the adapter reflects pending updates, such as a tab switch or an
        // unlock.
        settle();
        RecyclerView list = menu.findViewById(R.id.recyclerView);
        // Matching by the displayed name keeps the lookup independent of where the game sits in
        // the list.
        String name = menu.getString(repo().getGame(gameId).getName());
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            View label = at(list, p).findViewById(nameId);
            // Calls at again for the match because each call scrolls and lays out afresh, so the
            // returned itemView is laid out at position p.
            if (label != null && name.equals(((TextView) label).getText().toString())) return at(list, p);
        }
        throw new AssertionError("no row for game " + gameId);
    }

    /**
     * Returns the latest dialog Robolectric saw shown. If this click shows no dialog, that can be
     * one shown by an earlier tap, so callers that expect none ignore the result.
     */
    private static Dialog tap(View view) throws InterruptedException {
        view.performClick();
        settle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void gamesTabShowsLocksAndOpensPacksLevelsTimerUnlockPremiumAndWorkout() throws Exception {
        // Stored before start, so the value is already in preferences when the menu reads them.
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putLong("workout_init_time", 1).commit();
        MenuActivity menu = start();
        // The lock icon is invisible on game 4's row but visible on game 17's row.
        assertEquals(View.INVISIBLE, row(menu, 4, R.id.gameItemName).findViewById(R.id.gameItemLock).getVisibility());
        assertEquals(View.VISIBLE, row(menu, 17, R.id.gameItemName).findViewById(R.id.gameItemLock).getVisibility());

        // Each locked kind opens its own dialog: game 17 opens the unlock dialog, game 15 the
        // premium dialog with its unlock button gone, and game 11 the countdown dialog.
        assertTrue(tap(row(menu, 17, R.id.gameItemName)) instanceof DialogUnlockGame);
        Dialog maze = tap(row(menu, 15, R.id.gameItemName));
        assertTrue(maze instanceof DialogBuyPremium);
        assertEquals(View.GONE, maze.findViewById(R.id.unlockGameBtn).getVisibility());
        Dialog timer = tap(row(menu, 11, R.id.gameItemName));
        assertTrue(timer instanceof DialogUnlockTimer);
        // The countdown shows as hh:mm:ss.
        assertTrue(text(timer.getWindow().getDecorView(), R.id.unlockTimer).matches("\\d\\d:\\d\\d:\\d\\d"));
        tap(timer.findViewById(R.id.tryDemoBtn));
        // With a 12-hour wait and one 6-hour video, about 6 hours remain, which is below this
        // 7-hour bound.
        assertTrue(GameUnlockManager.getUnlockTime(repo().getGame(11)) < System.currentTimeMillis() + 7 * 3600000L);
        timer.dismiss();

        // Row 0 is the workout entry, and it opens an activity rather than a dialog.
        at(menu.findViewById(R.id.recyclerView), 0).performClick();
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // activity started by its own tap.
        assertEquals(WorkoutActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        tap(row(menu, 9, R.id.gameItemName));
        assertEquals(LevelsActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        tap(row(menu, 4, R.id.gameItemName));
        assertEquals(PacksActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // Opening a game's packs also finishes the menu.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void theUnlockTimerStopsTickingOnceTheGameUnlocksAndOpensIt() throws Exception {
        MenuActivity menu = start();
        Dialog timer = tap(row(menu, 11, R.id.gameItemName));
        // Two videos of 6 hours each take away the loop's whole 12-hour wait.
        tap(timer.findViewById(R.id.tryDemoBtn));
        tap(timer.findViewById(R.id.tryDemoBtn));
        // Idling three seconds of looper time lets the dialog's tick run once the wait has reached
        // zero.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals(menu.getString(R.string.unlocked), text(timer.getWindow().getDecorView(), R.id.unlockTimer));
        assertEquals(PacksActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());
        // Reads the dialog's private handler and tick runnable by reflection. If no tick is still
        // pending, the countdown has stopped instead of rescheduling itself.
        Field handler = DialogUnlockTimer.class.getDeclaredField("handler");
        Field tick = DialogUnlockTimer.class.getDeclaredField("tickRunnable");
        handler.setAccessible(true);
        tick.setAccessible(true);
        assertFalse(((Handler) handler.get(timer)).hasCallbacks((Runnable) tick.get(timer)));
    }

    @Test
    public void unlockingAGameSpendsGemsOrSaysThereAreTooFew() throws Exception {
        MenuActivity menu = start();
        View dialog = tap(row(menu, 17, R.id.gameItemName)).getWindow().getDecorView();
        // The first tap has too few gems, so the unlock is refused with a toast.
        tap(dialog.findViewById(R.id.unlockGameBtn));
        assertEquals(menu.getString(R.string.not_enough_gems_to_unlock_game), ShadowToast.getTextOfLatestToast());

        // After 1300 are added, the counter afterwards reads 50, so the starting gems plus 1300
        // minus the price come to 50.
        repo().addGems(1300);
        tap(dialog.findViewById(R.id.unlockGameBtn));
        assertTrue(repo().getUser().getUnlockedGameIds().contains(17));
        assertEquals("50", text(menu.getWindow().getDecorView(), R.id.gemsCount));
        // The row is found again after settling, and it now hides its lock.
        assertEquals(View.INVISIBLE, row(menu, 17, R.id.gameItemName).findViewById(R.id.gameItemLock).getVisibility());
    }

    @Test
    public void progressTabShowsCompletionAndOpensUnlockedGames() throws Exception {
        MenuActivity menu = start();
        // Records a result for game 9 before switching tabs, so the progress list has some
        // completion to show for it.
        repo().recordLevelResult(9, 0, 1, 1, 1);
        tap(menu.findViewById(R.id.menuProgressBtn));
        View percents = row(menu, 9, R.id.progressGameName);
        assertFalse(text(percents, R.id.progressGameProgressText).startsWith("0 "));
        // Game 17 is still locked, so tapping its progress row starts no activity.
        tap(row(menu, 17, R.id.progressGameName));
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
        tap(row(menu, 9, R.id.progressGameName));
        assertEquals(LevelsActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the price (or video button) of each shop row whose price reads so; returns the taps. */
    private static int buy(RecyclerView list, String price) throws InterruptedException {
        int taps = 0;
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            View button = at(list, p).findViewById(price == null ? R.id.watchVideo : R.id.price);
            if (button != null && button.getVisibility() == View.VISIBLE && (price == null || price.equals(((TextView) button).getText().toString()))) {
                tap(button);
                taps++;
            }
        }
        return taps;
    }

    @Test
    public void shopTabPricesThroughBillingBuysNothingAndGivesAHintForAVideo() throws Exception {
        MenuActivity menu = start();
        tap(menu.findViewById(R.id.menuShopBtn));
        View root = menu.getWindow().getDecorView();
        String noStore = menu.getString(R.string.price_unavailable);
        // Under Robolectric the premium price shows as the unavailable text.
        assertEquals(noStore, text(root, R.id.premiumPrice));
        tap(root.findViewById(R.id.buyBtn));
        // Seven shop rows show the unavailable price, and tapping them and the premium buy button
        // must grant nothing.
        assertEquals(7, buy(menu.findViewById(R.id.recyclerView), noStore));
        assertFalse(repo().getUser().isVip() || repo().getUser().isAdsRemoved() || repo().areAllGamesUnlocked());
        // 20 hints is the count a fresh test starts with.
        assertEquals(20, repo().getUser().getHints());

        // Exactly one row has a video button, and watching it takes the hints from 20 to 21.
        assertEquals(1, buy(menu.findViewById(R.id.recyclerView), null));
        assertEquals("21", text(root, R.id.hintCount));
    }

    @Test
    public void shopDialogSellsHintsForGemsAndRefreshesBothCounters() throws Exception {
        MenuActivity menu = start();
        Dialog shop = tap(menu.findViewById(R.id.hintBtn));
        View root = shop.getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.shopItemsContainer);
        // One row costs 30 gems. Its first tap is refused with a toast.
        assertEquals(1, buy(list, "30"));
        assertEquals(menu.getString(R.string.not_enough_gems_to_buy_hint_message), ShadowToast.getTextOfLatestToast());

        // 35 are added and the hint costs 30, which leaves the 5 checked below, so the gems before
        // this were zero.
        repo().addGems(35);
        buy(list, "30");
        assertEquals("21", text(root, R.id.hintsCount));
        assertEquals("5", text(root, R.id.gemsCount));
        // The purchase refreshes both the dialog's counters and the menu's counters.
        assertEquals("21", text(menu.getWindow().getDecorView(), R.id.hintCount));
        assertEquals("5", text(menu.getWindow().getDecorView(), R.id.gemsCount));
        // The video adds one more hint, 21 to 22, in both places.
        buy(list, null);
        assertEquals("22", text(root, R.id.hintsCount));
        assertEquals("22", text(menu.getWindow().getDecorView(), R.id.hintCount));
        // The shop dialog's menu button opens the settings dialog.
        assertTrue(tap(root.findViewById(R.id.menuButton)) instanceof DialogSettings);
    }

    @Test
    public void premiumDialogPricesThroughBillingAndStaysUnpaid() throws Exception {
        MenuActivity menu = start();
        // Game 10 opens the premium dialog, with its unlock button gone.
        View dialog = tap(row(menu, 10, R.id.gameItemName)).getWindow().getDecorView();
        assertEquals(menu.getString(R.string.price_unavailable), text(dialog, R.id.premiumPrice));
        assertEquals(View.GONE, dialog.findViewById(R.id.unlockGameBtn).getVisibility());
        tap(dialog.findViewById(R.id.buyPremiumBtn));
        assertFalse(repo().getUser().isVip());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        // With a start time one second ago, a counter of 30 makes the offer active and 29 does
        // not.
        prefs.edit().putInt("win_dialog_gift_counter", 30).putLong("premium_offer_start_date", System.currentTimeMillis() - 1000).commit();
        assertTrue(PremiumOffer.isPremiumOfferActive());
        prefs.edit().putInt("win_dialog_gift_counter", 29).commit();
        assertFalse(PremiumOffer.isPremiumOfferActive());
    }

    @Test
    public void settingsSwitchSoundAndMusicAndKeepThem() throws Exception {
        MenuActivity menu = start();
        View dialog = tap(menu.findViewById(R.id.settingsBtn)).getWindow().getDecorView();
        // Sound starts selected.
        assertTrue(dialog.findViewById(R.id.soundBtn).isSelected());
        tap(dialog.findViewById(R.id.soundBtn));
        tap(dialog.findViewById(R.id.musicBtn));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        // One tap on each button turns it off and stores false.
        assertFalse(prefs.getBoolean("soundEnabled", true));
        assertFalse(prefs.getBoolean("musicEnabled", true));
        // A newly built settings dialog reads the stored value, so the setting survives.
        assertFalse(new DialogSettings(menu).findViewById(R.id.soundBtn).isSelected());
        tap(dialog.findViewById(R.id.soundBtn));
        tap(dialog.findViewById(R.id.musicBtn));
        // A second tap turns sound back on and stores true.
        assertTrue(prefs.getBoolean("soundEnabled", false));
    }
}
