/*
 * Shows a game's packs as rows and marks which are locked, using the ids of packs the user has
 * unlocked for that game. The constructor reads those ids from PuzzleRepository, with a demo
 * fallback. refreshUnlocked reads them again and redraws every row. bind compares each pack id
 * against the list to show or hide the lock overlay. Taps on the pack image and on the overlay go
 * to two separate listener methods.
 */
package com.evmetix.puzzlegame.puzzles.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.model.Pack;
import com.puzor.pdom.colbox.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PacksAdapter extends RecyclerView.Adapter<PacksAdapter.ViewHolder> {
    private List<Pack> packs;
    /**
     * Pack ids the user has unlocked for this game, matched against Pack.getId() in bind.
     */
    private List<Integer> unlockedIds;
    private final PackClickListener listener;

    public PacksAdapter(int gameId, List<Pack> packs, PackClickListener listener) {
        this.packs = packs;
        this.listener = listener;
        unlockedIds = PuzzleRepository.getInstance().getUser().getUnlockedPacks().get(gameId);
        // A demo-unlocked game gets its first pack
        if(unlockedIds == null && PuzzleRepository.getInstance().isDemoGameUnlocked(gameId)){
            unlockedIds = new ArrayList<>();
            unlockedIds.add(0);
        }
        // After these checks the list is never null here. With no entry for the game and no demo
        // unlock, it is empty and every pack shows locked.
        if(unlockedIds == null){
            unlockedIds = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pack_list_item,
                parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // The pack image reports onPackClick and the lock overlay reports onPackLockClick. Both
        // read the position at tap time and skip -1.
        holder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() >= 0)
                    listener.onPackClick(packs.get(holder.getAdapterPosition()));
            }
        });
        holder.lockedForeground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getAdapterPosition() >= 0)
                    listener.onPackLockClick(packs.get(holder.getAdapterPosition()));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(packs.get(position), unlockedIds);
    }

    @Override
    public int getItemCount() {
        return packs.size();
    }

    /**
     * Reads the map entry for gameId again and redraws all rows. If there is no entry, unlockedIds
     * becomes null, which bind treats as no pack unlocked.
     */
    public void refreshUnlocked(int gameId){
        unlockedIds = PuzzleRepository.getInstance().getUser().getUnlockedPacks().get(gameId);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.packBackground)
        ImageView background;
        @BindView(R.id.packName)
        TextView packName;
        @BindView(R.id.packTotalLevels)
        TextView totalLevels;
        @BindView(R.id.packCurrentStars)
        TextView currentStars;
        @BindView(R.id.packCurrentProgress)
        ProgressBar currentProgress;
        @BindView(R.id.packLockedForeground)
        View lockedForeground;
        @BindView(R.id.packCurrentLock)
        View gameLock;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bind(Pack pack, List<Integer> unlockedIds){
            background.setImageResource(pack.getBackground());
            packName.setText(pack.getName());
            // Uses the default locale so the count is formatted with the user's digits.
            totalLevels.setText(String.format(Locale.getDefault(),
                    itemView.getContext().getString(R.string.pack_total_levels_pattern),
                    pack.getTotalLevels()));
            // Shown as collected over total gems, for example 12/45.
            currentStars.setText(String.format(Locale.getDefault(), "%d/%d", pack.getCurrentGems(),
                    pack.getTotalGems()));
            currentProgress.setProgressDrawable(ContextCompat.getDrawable(itemView.getContext(),
                    pack.getProgressDrawable()));
            currentProgress.setProgress(pack.getLevelsProgress());
            // The overlay and the lock icon always change together: both are hidden for an
            // unlocked pack, and both are shown when the list is null or lacks the pack id.
            if(unlockedIds != null && unlockedIds.contains(pack.getId())){
                lockedForeground.setVisibility(View.INVISIBLE);
                gameLock.setVisibility(View.INVISIBLE);
            }else{
                lockedForeground.setVisibility(View.VISIBLE);
                gameLock.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface PackClickListener{
        void onPackClick(Pack pack);
        void onPackLockClick(Pack pack);
    }
}
