/*
 * Shows the journey stages in a reversed vertical list, sets the current stage apart with extra
 * spacing and elevation, and lets the user jump into a stage. setupStageList runs from
 * onViewCreated and reads the current stage number once. The item spacing and the initial scroll
 * both use that number. A stage click navigates through the host Activity captured in onAttach and
 * then finishes that Activity.
 */
package com.evmetix.puzzlegame.puzzles.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evmetix.puzzlegame.puzzles.GameNavigator;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.adapter.JourneyAdapter;
import com.evmetix.puzzlegame.puzzles.database.model.JourneyStage;
import com.evmetix.puzzlegame.puzzles.model.JourneyStageMap;
import com.puzor.pdom.colbox.R;

public class JourneyFragment extends LayoutFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private Activity activity;
    private JourneyAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_journey;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        try {
            activity = (Activity) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must be an Activity");
        }
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupStageList();
    }

    private void setupStageList() {
        final int stageNumber = PuzzleRepository.getInstance().getCurrentJourneyStage().getStageNumber();

        final int currentPadding = getResources().getDimensionPixelSize(R.dimen.stages_current_itemPadding);
        final int prevPadding = getResources().getDimensionPixelSize(R.dimen.stages_prev_itemPadding);

        adapter = new JourneyAdapter(PuzzleRepository.getInstance().getJourneyMap(), stageNumber, new JourneyAdapter.StageClickListener() {
            @Override
            public void onStageClick(final JourneyStageMap stageMap) {
                // The current stage is read again at click time rather than reusing stageNumber.
                // Only the current stage continues; any other stage starts at level 0.
                final JourneyStage stage = PuzzleRepository.getInstance().getCurrentJourneyStage();
                if (stageMap.getStageNumber() == stage.getStageNumber()) {
                    GameNavigator.continueJourney(activity, stageMap.getStageNumber());
                } else {
                    GameNavigator.startJourneyLevel(activity, stageMap.getStageNumber(), 0);
                }

                // The host Activity is finished after every stage click, whichever navigation ran.
                activity.finish();
            }
        });

        recyclerView.setHasFixedSize(true);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
                // Position stageNumber - 1 is treated as the current stage. With stageNumber 3,
                // position 2 gets the larger spacing, positions 0 and 1 get bottom padding, and
                // positions 3 and up get top padding.
                final int pos = parent.getChildAdapterPosition(view);

                if (pos == stageNumber - 1) {
                    // setElevation exists only from API 21, so older devices get the spacing
                    // without the elevation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        view.setElevation(4);
                    }
                    // With currentPadding of 8 px, the current row gets 12 px above and 8 px
                    // below.
                    outRect.set(0, (int) (1.5f * currentPadding), 0, currentPadding);//set margin
                } else if (pos < stageNumber - 1) {
                    outRect.set(0, 0, 0, prevPadding);
                } else {
                    outRect.set(0, prevPadding, 0, 0);
                }
            }
        });

        // The third argument reverses the layout, so adapter position 0 is laid out at the bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true));
        recyclerView.setAdapter(adapter);

        // Posted so the scroll runs after the adapter is attached. Stage 1 keeps the start
        // position.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (stageNumber > 1) {
                    recyclerView.scrollToPosition(stageNumber);
                }
            }
        });
    }
}
