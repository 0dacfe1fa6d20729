/*
 * Wraps a Game with one of the four GAME_LIST_TYPE_* ints so it can serve as a ListItem.Marker;
 * the item's identity comes from the game's id.
 */
package com.evmetix.puzzlegame.puzzles.model;

import com.evmetix.puzzlegame.puzzles.adapter.ListItem;

public class GameListItem implements ListItem.Marker<GameListItem> {

    public static final int GAME_LIST_TYPE_GAME = 0;
    public static final int GAME_LIST_TYPE_WORKOUT = 1;
    public static final int GAME_LIST_TYPE_COLORING_BOOK_CROSS_PROMO = 2;
    public static final int GAME_LIST_TYPE_SMART_WORDS_CROSS_PROMO = 3;

    private Game game;
    private int type;

    public GameListItem(Game game, int type) {
        this.game = game;
        this.type = type;
    }

    public Game getGame() {
        return game;
    }

    public int getType() {
        return type;
    }

    @Override
    public int getId() {
        return game.getId();
    }

    @Override
    public boolean compareTo(GameListItem item) {
        // Tests equality, not order: true when both games have the same currentProgress,
        // regardless of type or any other field.
        return game.getCurrentProgress() == item.getGame().getCurrentProgress();
    }
}
