/*
 * Grants free unlocks from player progress: a game unlocks once the user's level reaches its fixed
 * threshold, and a difficulty pack unlocks once every level in it has a saved game. Both paths
 * record the unlock through the PuzzleRepository singleton, show a dialog only while the activity
 * is not finishing, and report an analytics event. Thresholds are tested in ascending order within
 * one call, so a user who has passed several of them gets each still-locked game unlocked, with a
 * dialog for each.
 */
package com.evmetix.puzzlegame.puzzles.helpers;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evmetix.puzzlegame.puzzles.GameNavigator;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.dialog.DialogUnlockedGame;
import com.evmetix.puzzlegame.puzzles.dialog.DialogUnlockedPack;
import com.evmetix.puzzlegame.puzzles.model.Game;
import com.evmetix.puzzlegame.puzzles.model.LevelItem;
import com.evmetix.puzzlegame.puzzles.model.UserLevel;

import java.util.List;
import java.util.Map;

public class LevelUnlocker {

    /**
     * Needs an Activity because the dialog code casts the context to one; any other Context
     * returns with nothing unlocked. Each check pairs a required level with a game id, so level 14
     * passes the 9, 11 and 13 checks and tries games 8, 13 and 5 in that order, while games
     * already unlocked are skipped inside unlockGameIfReached.
     */
    public static void unlockGamesForLevel(final Context context, UserLevel userLevel) {
        // return if context is invalid
        if (!(context instanceof Activity))
            return;

        if (userLevel.getLevelNumber() >= 9)
            unlockGameIfReached(context, PuzzleRepository.getInstance().getGame(8), userLevel, 9);
        if (userLevel.getLevelNumber() >= 11)
            unlockGameIfReached(context, PuzzleRepository.getInstance().getGame(13), userLevel, 11);
        if (userLevel.getLevelNumber() >= 13)
            unlockGameIfReached(context, PuzzleRepository.getInstance().getGame(5), userLevel, 13);
        if (userLevel.getLevelNumber() >= 15)
            unlockGameIfReached(context, PuzzleRepository.getInstance().getGame(17), userLevel, 15);
        if (userLevel.getLevelNumber() >= 17)
            unlockGameIfReached(context, PuzzleRepository.getInstance().getGame(6), userLevel, 17);
        if (userLevel.getLevelNumber() >= 19)
            unlockGameIfReached(context, PuzzleRepository.getInstance().getGame(12), userLevel, 19);
        if (userLevel.getLevelNumber() >= 21)
            unlockGameIfReached(context, PuzzleRepository.getInstance().getGame(3), userLevel, 21);
        if (userLevel.getLevelNumber() >= 23)
            unlockGameIfReached(context, PuzzleRepository.getInstance().getGame(1), userLevel, 23);
        if (userLevel.getLevelNumber() >= 24)
            unlockGameIfReached(context, PuzzleRepository.getInstance().getGame(16), userLevel, 24);
    }

    /**
     * Treats a pack as finished when its level count equals its saved-game count: 20 levels with
     * 20 saved games unlocks it, while 19 saved games does nothing. With no level map for the mode
     * and difficulty it opens the menu and finishes the activity instead.
     */
    public static void unlockPackIfComplete(Activity context, int gameMode, int difficult) {
        Map<Integer, LevelItem> levels = PuzzleRepository.getInstance().getLevelItems(gameMode, difficult);
        if (levels == null) {
            GameNavigator.openMenu(context, null);
            context.finish();
            return;
        }
        int completed = PuzzleRepository.getInstance().getSavedGamesCount(gameMode, difficult);
        if (levels.size() == completed) {
            // unlock pack for free
            if (PuzzleRepository.getInstance().getUser().getUnlockedPacks().get(gameMode) != null) {
                // Nothing is unlocked when the user has no unlocked-pack entry for this mode. The
                // difficulty index is turned into a pack id before the lookup, so difficulty 0
                // looks for pack 1.
                if (!((List) PuzzleRepository.getInstance().getUser().getUnlockedPacks().get(gameMode)).contains(toPackId(difficult))) {
                    PuzzleRepository.getInstance().unlockPackById(PuzzleRepository.getInstance().getGame(gameMode), toPackId(difficult));
                    showUnlockedPackDialog(context);
                    Analytics.trackEventAndReport("General", "Game " + Analytics.getModeName(gameMode) + ". Pack unlocked for free " + Analytics.getDifficultyName(difficult), false);
                }
            }
        }
    }

    /**
     * Skips the dialog when the activity is already finishing; the pack stays unlocked either way.
     */
    private static void showUnlockedPackDialog(final Activity context) {
        if (!context.isFinishing()) {
            DialogUnlockedPack dialogUnlockedPack = new DialogUnlockedPack(context);
            dialogUnlockedPack.show();
        }
    }

    /**
     * Unlocks only when the user's unlocked-id list exists and lacks this game's id; a null list
     * or an id already present leaves everything unchanged. The dialog's click opens the game's
     * packs or levels and finishes the current activity.
     */
    private static void unlockGameIfReached(final Context context, final Game game, final UserLevel userLevel, final int requiredLevel) {
        if (PuzzleRepository.getInstance().getUser().getUnlockedGameIds() != null) {
            if (!PuzzleRepository.getInstance().getUser().getUnlockedGameIds().contains(game.getId())) {
                if (userLevel.getLevelNumber() >= requiredLevel) {
                    PuzzleRepository.getInstance().unlockGame(game, false);
                    final DialogUnlockedGame dialogUnlocked = new DialogUnlockedGame(context, game,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // start game
                                    GameNavigator.openPackOrLevels((Activity) context, game.getId());
                                    ((Activity) context).finish();
                                }
                            });

                    // The unlock and the analytics event happen whether or not the dialog can be
                    // shown.
                    if (!((Activity) context).isFinishing()) {
                        dialogUnlocked.show();
                    }
                    Analytics.trackEvent("General", "Game unlocked for free " + Analytics.getModeName(game.getId()));
                }
            }
        }
    }

    /**
     * Maps difficulty index 0–5 to pack id 1–6, which is the index plus one; any other value,
     * negatives included, gives 0.
     */
    private static int toPackId(int position) {
        switch (position) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
        }
        return 0;
    }
}
