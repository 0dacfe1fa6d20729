/*
 * Builds the menu's game list. Each GameListItem picks a row layout by its type, and that layout
 * id is also the view type, which createItemHolder turns into a holder that draws either a game
 * row or a static row. Taps go through onItemClick, which reads the item at the holder's current
 * position and sends it to the GameClickListener as a workout, locked-game or game click. Lock
 * state is not kept in the list: it is read from the repository's user on every bind and every
 * click, so refreshUnlockedGames only has to rebind the rows.
 */
package com.evmetix.puzzlegame.puzzles.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.model.Game;
import com.evmetix.puzzlegame.puzzles.model.GameListItem;
import com.puzor.pdom.colbox.R;

import java.util.List;
import java.util.Locale;

/**
 * Game list of the menu: one row per game with its progress and lock, plus the workout prompt and
 * the two cross-promo rows (those carry no game).
 */
public class GamesAdapter extends BaseListAdapter<GameListItem> {
    /**
     * Called without a null check on every workout and game tap.
     */
    private GameClickListener listener;

    /**
     * The list is assigned directly, not copied, so addItemAtTop also changes the caller's list.
     */
    public GamesAdapter(List<GameListItem> items, GameClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Reports only the insertion at 0, so the other rows shift down by one without a full rebind.
     */
    public void addItemAtTop(GameListItem item) {
        items.add(0, item);
        notifyItemInserted(0);
    }

    /**
     * Redraws the rows, so locks follow the user's unlocked games.
     */
    public void refreshUnlockedGames() {
        notifyDataSetChanged();
    }

    @Override
    protected int itemTypeOf(int adapterPosition, GameListItem item) {
        // The layout id returned here is the view type, and createItemHolder compares it with
        // games_list_item; an unknown type falls back to the game row layout.
        switch (item.getType()) {
            case GameListItem.GAME_LIST_TYPE_WORKOUT: return R.layout.games_workout_item;
            case GameListItem.GAME_LIST_TYPE_COLORING_BOOK_CROSS_PROMO: return R.layout.games_promo_coloring_item;
            case GameListItem.GAME_LIST_TYPE_SMART_WORDS_CROSS_PROMO: return R.layout.games_promo_words_item;
            default: return R.layout.games_list_item;
        }
    }

    @Override
    protected BaseViewHolder createItemHolder(@NonNull View view, int type) {
        // Only the game row layout gets a GameViewHolder with bound fields; the workout layout and
        // both promo layouts share RowViewHolder.
        final BaseViewHolder holder = type == R.layout.games_list_item ? new GameViewHolder(view) : new RowViewHolder(view);
        holder.itemView.setOnClickListener(v -> onItemClick(holder));
        return holder;
    }

    private void onItemClick(BaseViewHolder holder) {
        // A row being removed or not yet laid out reports RecyclerView.NO_POSITION (-1), so that
        // tap is dropped instead of indexing the list with -1.
        if (holder.getAdapterPosition() < 0) return;
        GameListItem item = items.get(holder.getAdapterPosition());
        if (item.getType() == GameListItem.GAME_LIST_TYPE_WORKOUT) {
            listener.onWorkoutClicked();
        } else if (item.getType() == GameListItem.GAME_LIST_TYPE_GAME) {
            if (isLocked(item.getGame())) listener.onLockedGameClicked(item.getGame());
            else listener.onGameClicked(item.getGame());
        }
    }

    private static boolean isLocked(Game game) {
        return !PuzzleRepository.getInstance().getUser().getUnlockedGameIds().contains(game.getId());
    }

    static class GameViewHolder extends BaseViewHolder<GameListItem> {
        @BindView(R.id.gameItemBackground)
        ImageView background;
        @BindView(R.id.gameItemName)
        TextView gameName;
        @BindView(R.id.gameItemProgress)
        ProgressBar gameProgress;
        @BindView(R.id.gameItemProgressText)
        TextView gameProgressText;
        @BindView(R.id.gameItemLock)
        View gameLock;

        GameViewHolder(@NonNull View view) {
            super(view);
        }

        @Override
        public void bind(GameListItem item) {
            Game game = item.getGame();
            background.setImageResource(game.getBackground());
            gameName.setText(game.getName());
            // The percent sign is passed as an argument, so the format needs no escaped percent;
            // progress 45 reads "45 %".
            gameProgressText.setText(String.format(Locale.getDefault(), "%d %s", game.getCurrentProgress(), "%"));
            // Each game has its own progress drawable, and it is set again on every bind because
            // holders are reused across games.
            gameProgress.setProgressDrawable(ContextCompat.getDrawable(gameProgress.getContext(), game.getProgressDrawable()));
            gameProgress.setProgress(game.getCurrentProgress());
            // INVISIBLE rather than GONE keeps the lock's space, so locked and unlocked rows lay
            // out the same.
            gameLock.setVisibility(isLocked(game) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Workout and cross-promo rows: their layout says it all.
     */
    static class RowViewHolder extends BaseViewHolder<GameListItem> {
        RowViewHolder(@NonNull View view) {
            super(view);
        }

        @Override
        public void bind(GameListItem item) {
        }
    }

    /**
     * Exactly one of these runs per tap on a workout or game row.
     */
    public interface GameClickListener {
        void onGameClicked(Game game);

        void onWorkoutClicked();

        void onLockedGameClicked(Game game);
    }
}
