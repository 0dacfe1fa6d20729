/*
 * Lists one progress row per game list item, showing the game's name, its current progress as
 * percentage text and a bar, and reports row taps with the item's Game. It builds on
 * BaseListAdapter by filling its items list and supplying the row layout and holder.
 */
package com.evmetix.puzzlegame.puzzles.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmetix.puzzlegame.puzzles.model.Game;
import com.evmetix.puzzlegame.puzzles.model.GameListItem;
import com.puzor.pdom.colbox.R;

import java.util.List;
import java.util.Locale;

public class ProgressAdapter extends BaseListAdapter<GameListItem> {
    private ProgressClickListener listener;

    public ProgressAdapter(List<GameListItem> items, ProgressClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected int itemTypeOf(int type, GameListItem game) {
        // Every item maps to the same layout resource, whatever its type or content, so the list
        // has one row kind.
        return R.layout.progress_item;
    }

    @Override
    protected BaseViewHolder createItemHolder(@NonNull View view, int type) {
        final ProgressViewHolder holder = new ProgressViewHolder(view);
        // The holder is passed in so the position can be read at tap time, not when the row is
        // created.
        holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
        return holder;
    }

    private void onItemClick(ProgressViewHolder holder, View v){
        // Taps are ignored while the holder has no position (-1) and when no listener was given.
        if(holder.getAdapterPosition() >= 0 && listener != null){
            listener.onProgressClick(items.get(holder.getAdapterPosition()).getGame());
        }
    }

    static class ProgressViewHolder extends BaseViewHolder<GameListItem> {
        @BindView(R.id.progressGameName)
        TextView gameName;
        @BindView(R.id.progressGameProgressText)
        TextView gameProgressText;
        @BindView(R.id.progressGameProgress)
        ProgressBar gameProgress;

        ProgressViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(GameListItem item) {
            // The same value feeds the text and the bar. For example, 42 shows "42 %" and fills
            // the bar to 42.
            int progress = item.getGame().getCurrentProgress();
            gameName.setText(item.getGame().getName());
            gameProgressText.setText(String.format(Locale.getDefault(), "%d %s", progress, "%"));
            // The drawable is read through the bar's own context, from the game's large progress
            // drawable resource.
            gameProgress.setProgressDrawable(ContextCompat.getDrawable(gameProgress.getContext(),
                    item.getGame().getBigProgressDrawable()));
            gameProgress.setProgress(progress);
        }
    }

    public interface ProgressClickListener{
        void onProgressClick(Game game);
    }
}
