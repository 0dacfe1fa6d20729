/*
 * Declares saved-level storage: insert and delete records, list a pack's records, sum a pack's
 * gems, count starred levels per pack or per game, and fetch one level.
 */
package com.evmetix.puzzlegame.puzzles.database.dao;

import com.evmetix.puzzlegame.puzzles.database.model.SavedGame;

import java.util.List;

public interface SavedGameDao {
    void insert(SavedGame... savedGames);

    void delete(SavedGame... savedGames);

    List<SavedGame> getSavedGames(int gameId, int packNumber);

    int getGemsCount(int gameId, int packNumber);

    int getSavedGamesCount(int gameId, int packNumber);

    int getSavedGamesCountForGame(int gameId);

    SavedGame getSavedGame(int gameId, int packNumber, int levelNumber);
}
