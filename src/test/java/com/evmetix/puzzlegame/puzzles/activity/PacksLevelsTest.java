/*
 * Follows the path from a game picked in the menu to its packs, its levels and a started game. It
 * also covers the ways games and packs unlock: with gems, by finishing a pack, by a timer and by
 * the user's level. Each test starts the menu, records results straight into the repository to set
 * up progress, then builds the next activity from the intent the previous one started and taps its
 * rows. setUp registers the image loader's provider and clears GameUnlockManager's cached
 * preferences, and tearDown resets all static state.
 */
package com.evmetix.puzzlegame.puzzles.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.Singletons;
import com.evmetix.puzzlegame.puzzles.dialog.DialogUnlockPack;
import com.evmetix.puzzlegame.puzzles.dialog.DialogUnlockTimer;
import com.evmetix.puzzlegame.puzzles.dialog.DialogUnlockedGame;
import com.evmetix.puzzlegame.puzzles.dialog.DialogUnlockedPack;
import com.evmetix.puzzlegame.puzzles.game.PercentsGameActivity;
import com.evmetix.puzzlegame.puzzles.helpers.GameUnlockManager;
import com.evmetix.puzzlegame.puzzles.helpers.LevelUnlocker;
import com.puzor.pdom.colbox.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Packs, levels and unlocks, reached from the menu's game tap. */
@RunWith(RobolectricTestRunner.class)
public class PacksLevelsTest {

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Field prefs = GameUnlockManager.class.getDeclaredField("prefs"); // kept from an earlier app
        prefs.setAccessible(true);
        // Clearing it makes the unlock manager read this test's preferences.
        prefs.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        Singletons.reset();
    }

    /**
     * Builds the activity from the intent and runs its posted work, then measures and lays out its
     * list at 1080 by 4000 pixels so the rows have view holders.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A measure spec of 0 is UNSPECIFIED with size 0, so the list measures freely before the
        // fixed layout.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return activity;
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // This is null for a row that is not laid out, and the call then fails with
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lines from the menu: packs with a lock on pack 1, bought with gems; back to the menu. */
    @Test
    public void packsFromTheMenu() throws Exception {
        MenuActivity menu = MenuStartTest.startMenu();
        PuzzleRepository repository = PuzzleRepository.getInstance();
        // Level 1 of pack 0 is recorded first, and pack 0's star count below reflects it.
        repository.recordLevelResult(0, 0, 1, 0, 0);
        menu.onGameSelected(repository.getGame(0));
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(PacksActivity.class.getName(), intent.getComponent().getClassName());

        PacksActivity packs = start(PacksActivity.class, intent);
        // Lines has six packs, and only pack 0 starts open.
        assertEquals(6, ((RecyclerView) packs.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, row(packs, 0).findViewById(R.id.packLockedForeground).getVisibility());
        int levels0 = repository.getLevelItems(0, 0).size();
        // The label reads earned stars over 5 per level of the pack, so a pack of 40 levels would
        // show 5/200; the one recorded level counts 5 here.
        assertEquals("5/" + 5 * levels0, ((TextView) row(packs, 0).findViewById(R.id.packCurrentStars)).getText().toString());
        View lock = row(packs, 1).findViewById(R.id.packLockedForeground);
        assertEquals(View.VISIBLE, lock.getVisibility());

        lock.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogUnlockPack);
        dialog.findViewById(R.id.unlockGameBtn).performClick();
        // With 0 gems the unlock only shows a toast, and the dialog stays open.
        assertEquals(packs.getString(R.string.not_enough_gems_to_unlock_pack), ShadowToast.getTextOfLatestToast());
        repository.addGems(150);
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.unlockGameBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // Trace: 150 gems less pack 1's price leaves 5, so that price is 145; the dialog closes
        // and the row's lock is hidden.
        assertEquals(5, repository.getUser().getGems());
        assertTrue(repository.getUser().getUnlockedPacks().get(0).contains(1));
        assertEquals(View.INVISIBLE, row(packs, 1).findViewById(R.id.packLockedForeground).getVisibility());

        row(packs, 1).findViewById(R.id.packBackground).performClick();
        Intent levels = shadowOf(packs).getNextStartedActivity();
        assertEquals(LevelsActivity.class.getName(), levels.getComponent().getClassName());
        // The pack's index travels as pack_number_extra, here 1.
        assertEquals(1, levels.getIntExtra("pack_number_extra", -1));

        // Builds a fresh packs screen from the same intent; going back from it starts the menu.
        packs = start(PacksActivity.class, intent);
        packs.onBackPressed();
        assertEquals(MenuActivity.class.getName(), shadowOf(packs).getNextStartedActivity().getComponent().getClassName());
    }

    /** Percents (one pack) from the menu: the played level is done, the next is current and starts. */
    @Test
    public void levelsStartTheGame() throws Exception {
        MenuActivity menu = MenuStartTest.startMenu();
        PuzzleRepository repository = PuzzleRepository.getInstance();
        // The menu sends Percents straight to the levels screen, with pack_number_extra 0.
        repository.recordLevelResult(9, 0, 1, 0, 0);
        menu.onGameSelected(repository.getGame(9));
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("pack_number_extra", -1));
        LevelsActivity levels = start(LevelsActivity.class, intent);
        assertEquals(repository.getLevelItems(9, 0).size(),
                ((RecyclerView) levels.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Row p shows level p + 1: level 1, just recorded, has no play button, while level 2 is
        // current and has one.
        assertEquals(View.VISIBLE, row(levels, 1).findViewById(R.id.playLevelBtn).getVisibility());
        assertEquals(View.INVISIBLE, row(levels, 0).findViewById(R.id.playLevelBtn).getVisibility());

        row(levels, 2).performClick();
        // Level 3 is not open yet, so its tap starts nothing.
        assertNull(shadowOf(levels).getNextStartedActivity());
        row(levels, 1).performClick();
        Intent game = shadowOf(levels).getNextStartedActivity();
        assertEquals(PercentsGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(9, game.getIntExtra("game_id_extra", -1));
        assertEquals(0, game.getIntExtra("pack_number_extra", -1));
        // The game screen gets the game id, pack and level as extras, and level 2, the current
        // one, is the one started.
        assertEquals(2, game.getIntExtra("level_number_extra", -1));

        // A pack played to its end: every level opens again.
        for (int level : repository.getLevelItems(9, 0).keySet()) {
            repository.recordLevelResult(9, 0, level, 0, 0);
        }
        // Row 2 now starts level 3, which was locked before.
        levels = start(LevelsActivity.class, intent);
        row(levels, 2).performClick();
        assertEquals(3, shadowOf(levels).getNextStartedActivity().getIntExtra("level_number_extra", -1));
    }

    /** Free games by user level, the next pack once one is complete, and the timed games. */
    @Test
    public void freeAndTimedUnlocks() throws Exception {
        MenuActivity menu = MenuStartTest.startMenu();
        PuzzleRepository repository = PuzzleRepository.getInstance();
        // Recording every level of lines pack 0 makes the pack complete.
        for (int level : repository.getLevelItems(0, 0).keySet()) {
            repository.recordLevelResult(0, 0, level, 0, 0);
        }
        // The completed pack 0 unlocks pack 1 and shows the unlocked-pack dialog.
        LevelUnlocker.unlockPackIfComplete(menu, 0, 0);
        assertTrue(repository.getUser().getUnlockedPacks().get(0).contains(1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogUnlockedPack);

        long now = System.currentTimeMillis();
        int[] games = {14, 11, 15};
        int[] hours = {24, 12, 48};
        for (int i = 0; i < 3; i++) {
            long wait = GameUnlockManager.getUnlockTime(repository.getGame(games[i])) - now;
            // Each timed game unlocks a fixed number of hours after now, checked to within one
            // minute: game 14 after 24 hours, game 11 after 12 and game 15 after 48.
            assertEquals(hours[i] * 3600000L, wait, 60000);
        }
        menu.onGameSelected(repository.getGame(11));
        // Selecting game 11 before its time shows the timer dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogUnlockTimer);

        repository.addPoints(500); // user level 9
        LevelUnlocker.unlockGamesForLevel(menu, repository.getCurrentUserLevel());
        // At user level 9, game 8 unlocks for free but game 13 does not; the unlocked-game dialog
        // is shown, and its play button opens the game's packs.
        assertTrue(repository.getUser().getUnlockedGameIds().contains(8));
        assertFalse(repository.getUser().getUnlockedGameIds().contains(13));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogUnlockedGame);
        ShadowDialog.getLatestDialog().findViewById(R.id.playGameBtn).performClick();
        assertEquals(PacksActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
