/*
 * Shows the journey as one row per JourneyStageMap, styled against a current stage number fixed at
 * construction. The constructor reads four text sizes from resources and fills two tables that map
 * game ids to drawables. onBindViewHolder picks each row's background with getIconRes and passes
 * it, with the sizes and the current stage, to ViewHolder.bind, which sets images, progress,
 * titles and visibility. Stages after the current one are covered, the next one shows a lock and
 * the one after that an unknown icon. Taps on stages up to the current one go to the
 * StageClickListener.
 */
package com.evmetix.puzzlegame.puzzles.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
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

import com.evmetix.puzzlegame.puzzles.App;
import com.evmetix.puzzlegame.puzzles.model.JourneyStageMap;
import com.puzor.pdom.colbox.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JourneyAdapter extends RecyclerView.Adapter<JourneyAdapter.ViewHolder> {
    private List<JourneyStageMap> stages;
    private StageClickListener listener;
    /**
     * Stage number of the current stage. bind compares it with stage numbers directly, while
     * getIconRes and the click handler compare it, minus one, with positions.
     */
    private int currentStage;
    /**
     * These four sizes are pixel values read once here and handed to every bind call, which
     * applies them with COMPLEX_UNIT_PX so no further scaling takes place.
     */
    private final int currentTitleSize;
    private final int titleSize;
    private final int currentGameTitleSize;
    private final int gameTitleSize;
    private Map<Integer, Integer> actualIcons;
    private Map<Integer, Integer> previousIcons;
    private int unknownIconRes;

    public JourneyAdapter(List<JourneyStageMap> stages, int currentStage, StageClickListener listener) {
        this.stages = stages;
        this.currentStage = currentStage;
        this.listener = listener;
        currentTitleSize = App.getInstance().getResources()
                .getDimensionPixelSize(R.dimen.current_stage_title_text_size);
        titleSize = App.getInstance().getResources()
                .getDimensionPixelSize(R.dimen.stage_game_title_text_size);
        currentGameTitleSize = App.getInstance().getResources().getDimensionPixelSize(R.dimen.current_stage_game_title_text_size);
        gameTitleSize = App.getInstance().getResources().getDimensionPixelSize(R.dimen.stage_game_title_text_size);
        // Keyed by game id
        actualIcons = new HashMap<Integer, Integer>(){{
            put(6, R.drawable.stage_actual_symmetry);
            put(4, R.drawable.stage_actual_block);
            put(7, R.drawable.stage_actual_pipes);
            put(8, R.drawable.stage_actual_flow);
            put(9, R.drawable.stage_actual_percentes);
            put(1, R.drawable.stage_actual_path);
            put(10, R.drawable.stage_actual_laser);
            put(0, R.drawable.stage_actual_line);
            put(5, R.drawable.stage_actual_jewels);
            put(2, R.drawable.stage_actual_matches);
            put(3, R.drawable.stage_actual_hex);
        }};
        // Same game ids as actualIcons. These drawables serve every row that is neither the
        // current stage nor the unknown one, including locked later stages.
        previousIcons = new HashMap<Integer, Integer>(){{
            put(6, R.drawable.stage_previous_symmetry);
            put(4, R.drawable.stage_previous_block);
            put(7, R.drawable.stage_previous_pipes);
            put(8, R.drawable.stage_previous_flow);
            put(9, R.drawable.stage_previous_percentages);
            put(1, R.drawable.stage_previous_path);
            put(10, R.drawable.stage_previous_laser);
            put(0, R.drawable.stage_previous_line);
            put(5, R.drawable.stage_previous_jewels);
            put(2, R.drawable.stage_previous_matches);
            put(3, R.drawable.stage_previous_hex);
        }};
        unknownIconRes = R.drawable.unknown_stage;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stage_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at creation, because the
                // holder is reused for other rows. -1 is rejected, and so is any position from
                // currentStage on. With currentStage 3, only positions 0 to 2 (stages 1 to 3)
                // reach the listener.
                if(holder.getAdapterPosition() >= 0 &&
                holder.getAdapterPosition() <= currentStage - 1){
                    listener.onStageClick(stages.get(holder.getAdapterPosition()));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The sizes go in the order bind declares them: current title, current game title, title,
        // game title.
        holder.bind(stages.get(position), getIconRes(position), currentStage, currentTitleSize,
                currentGameTitleSize, titleSize, gameTitleSize);
    }

    // Positions are zero-based while stage numbers start at 1
    private int getIconRes(int position) {
        // With currentStage 3, position 2 (stage 3) gets its game's actual icon and position 4
        // (stage 5) gets the unknown icon. Positions 0, 1, 3 and 5 onward get the previous icon.
        // The map value is unboxed, so the game id is expected to be one of the keys 0 to 10.
        JourneyStageMap stageMap = stages.get(position);
        if(position == currentStage - 1){
            return actualIcons.get(stageMap.getGame().getId());
        }else if(position == currentStage + 1){
            return unknownIconRes;
        }else{
            return previousIcons.get(stageMap.getGame().getId());
        }
    }

    @Override
    public int getItemCount() {
        return stages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.background)
        ImageView background;
        @BindView(R.id.stageGamePreview)
        ImageView gamePreview;
        @BindView(R.id.stageTitle)
        TextView stageTitle;
        @BindView(R.id.stageGameTitle)
        TextView gameTitle;
        @BindView(R.id.stageProgress)
        ProgressBar progressBar;
        @BindView(R.id.stageForeground)
        android.view.View foreground;
        @BindView(R.id.stageLock)
        ImageView stageLock;
        @BindView(R.id.stageUnknown)
        ImageView unknownIcon;

        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bind(JourneyStageMap stage, int iconRes, int currentStage, int currentTitleSize,
                  int currentGameTitleSize, int titleSize, int gameTitleSize){
            // The current stage uses setImageResource for its animated preview so the drawable can
            // be started at the end of bind. All other stages load the static preview through
            // Picasso.
            Picasso.get().load(iconRes).into(background);
            if(stage.getStageNumber() == currentStage) {
                gamePreview.setImageResource(stage.getGame().getAnimatedPreview());
            }else{
                Picasso.get().load(stage.getGame()
                        .getPreview())
                        .into(gamePreview);
            }
            progressBar.setProgressDrawable(ContextCompat.getDrawable(itemView.getContext(),
                    stage.getGame().getProgressDrawable()));
            progressBar.setProgress(stage.getProgress());
            // Both bounds together hold only when the stage number equals currentStage, so only
            // the current stage gets the larger title sizes.
            if(stage.getStageNumber() >= currentStage && stage.getStageNumber() <= currentStage){
                stageTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize);
                gameTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentGameTitleSize);
            }else{
                stageTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                gameTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameTitleSize);
            }
            stageTitle.setText(String.format(App.getInstance().getString(R.string.stage_title),
                    stage.getStageNumber()));
            gameTitle.setText(stage.getGame().getName());
            // With currentStage 3, stages 1 to 3 show progress and stages 4 onward show the
            // foreground. Stage 4 shows the lock and stage 5 the unknown icon. Preview and game
            // title stay visible up to stage 4 and are hidden from stage 5. Each visibility is set
            // both ways because recycled holders carry state from earlier rows.
            progressBar.setVisibility(stage.getStageNumber() <= currentStage ? View.VISIBLE : View.INVISIBLE);
            foreground.setVisibility(stage.getStageNumber() > currentStage ? View.VISIBLE : View.INVISIBLE);
            stageLock.setVisibility(stage.getStageNumber() - 1 == currentStage ? View.VISIBLE
                    : View.INVISIBLE);
            unknownIcon.setVisibility(stage.getStageNumber() == currentStage + 2 ? View.VISIBLE :
                    View.INVISIBLE);
            gamePreview.setVisibility(stage.getStageNumber() <= currentStage + 1 ?
                    View.VISIBLE : View.INVISIBLE);
            gameTitle.setVisibility(stage.getStageNumber() <= currentStage + 1 ?
                    View.VISIBLE : View.INVISIBLE);
            // This check runs after the preview is set and starts only an AnimationDrawable.
            // Previews on other stages are never started.
            if(stage.getStageNumber() == currentStage && gamePreview.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) gamePreview.getDrawable()).start();
            }
        }
    }

    public interface StageClickListener{
        void onStageClick(JourneyStageMap stage);
    }
}
