/*
 * Lists levels as rows ordered by level number and marks one of them as the current level. The
 * constructor sorts the map's values, picks the current level and reports it through
 * LevelChangeListener. bind then styles each row as current, completed (stars above zero) or
 * pending using the levelColors array, and enables rows up to the current level. Row taps go to
 * the LevelClickListener.
 */
package com.evmetix.puzzlegame.puzzles.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmetix.puzzlegame.puzzles.activity.LevelsActivity;
import com.evmetix.puzzlegame.puzzles.model.LevelItem;
import com.puzor.pdom.colbox.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class LevelsAdapter extends RecyclerView.Adapter<LevelsAdapter.ViewHolder> {
    private List<LevelItem> levels;
    private int[] levelColors;
    private LevelClickListener listener;
    private LevelsActivity.LevelChangeListener levelListener;
    /**
     * Stays 1 when the map is empty, and in that case onCurrentLevelChanged is never called.
     */
    private int currentLevel = 1;

    public LevelsAdapter(Map<Integer, LevelItem> levels, int[] levelColors,
                         LevelClickListener listener, LevelsActivity.LevelChangeListener levelListener) {
        this.levelColors = levelColors;
        this.listener = listener;
        this.levelListener = levelListener;
        List<LevelItem> levelList = new ArrayList<>(levels.values());
        // Sorts in ascending order of level number. The map's keys play no part in the order.
        Collections.sort(levelList, new Comparator<LevelItem>() {
            @Override
            public int compare(LevelItem l, LevelItem r) {
                return l.getLevelNumber() - r.getLevelNumber();
            }
        });
        this.levels = levelList;
        // The highest level number is the fallback, and it stands when every level has stars or
        // was skipped.
        if (!this.levels.isEmpty()) {
            currentLevel = this.levels.get(this.levels.size() - 1).getLevelNumber();
            levelListener.onCurrentLevelChanged(currentLevel);
        }
        // The first level without stars that was not skipped is the current one
        for (LevelItem item: this.levels) {
            // Example: levels 1 (2 stars), 2 (0 stars, skipped), 3 (0 stars) and 4 (0 stars) first
            // report 4, then settle on 3. The listener can therefore be called twice, and the
            // final value comes last.
            if(item.getStars() == 0 && !item.isSkipped()){
                currentLevel = item.getLevelNumber();
                levelListener.onCurrentLevelChanged(currentLevel);
                break;
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.level_list_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any valid position is forwarded, with no test against the current level. -1
                // means the holder currently has no position.
                if(holder.getAdapterPosition() >= 0){
                    listener.onLevelClick(levels.get(holder.getAdapterPosition()));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(levels.get(position), levelColors, currentLevel);
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.root)
        CardView root;
        @BindView(R.id.levelNumber)
        TextView levelNumber;
        @BindView(R.id.playLevelBtn)
        ImageView playBtn;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        // colors: backgrounds at 0..2 and text colors at 3..5 (pending, completed, current)
        void bind(LevelItem level, int[] colors, int currentLevel){
            // The current level hides its number and shows only the play button. Every other row
            // shows its number and no button.
            levelNumber.setText(String.valueOf(level.getLevelNumber()));
            levelNumber.setVisibility(level.getLevelNumber() == currentLevel ? View.INVISIBLE
                    : View.VISIBLE);
            playBtn.setVisibility(level.getLevelNumber() == currentLevel ?
                    View.VISIBLE : View.INVISIBLE);
            // Being the current level takes precedence over stars. When every level has stars, the
            // last one is current and still uses colors 2 and 5.
            if(level.getLevelNumber() == currentLevel){
                root.setBackgroundResource(colors[2]);
                levelNumber.setTextColor(colors[5]);
            }else if(level.getStars() > 0){
                root.setBackgroundResource(colors[1]);
                levelNumber.setTextColor(colors[4]);
            }else{
                root.setBackgroundResource(colors[0]);
                levelNumber.setTextColor(colors[3]);
            }
            // Only levels up to the current one are enabled. With current level 3, levels 1 to 3
            // are enabled and 4 onward are disabled.
            root.setEnabled(level.getLevelNumber() <= currentLevel);
        }
    }

    public interface LevelClickListener{
        void onLevelClick(LevelItem levelItem);
    }
}
