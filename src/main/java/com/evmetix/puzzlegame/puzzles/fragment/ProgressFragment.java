/*
 * Lists each game's progress and opens a game's packs or levels when the user picks an unlocked
 * game. onViewCreated fills the user level label and starts a ProgressLoadTask. showProgress
 * applies its map of game id to progress before building the adapter. Opening a game uses the host
 * Activity captured in onAttach and then finishes it.
 */
package com.evmetix.puzzlegame.puzzles.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evmetix.puzzlegame.puzzles.GameNavigator;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.adapter.ProgressAdapter;
import com.evmetix.puzzlegame.puzzles.model.Game;
import com.evmetix.puzzlegame.puzzles.model.GameListItem;
import com.puzor.pdom.colbox.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProgressFragment extends LayoutFragment {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.userLevel)
    TextView userLevel;
    private Activity activity;
    private ProgressAdapter adapter;

    /**
     * The arguments are set to an empty Bundle, and nothing is read from them in this class.
     */
    public static ProgressFragment newInstance() {
        final ProgressFragment f = new ProgressFragment();

        final Bundle args = new Bundle();
        f.setArguments(args);

        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_progress;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        try {
            activity = (Activity) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must be Activity");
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

        // The current user level number is inserted into the failed_level format string.
        userLevel.setText(String.format(getString(R.string.failed_level), PuzzleRepository.getInstance().getCurrentUserLevel().getLevelNumber()));

        loadProgress();
    }

    private void loadProgress() {

        new PuzzleRepository.ProgressLoadTask(this::showProgress).execute();
    }

    private void showProgress(final Map progressMap) {
        // Skips when the fragment is no longer added or when no map arrived, so a late load result does not touch the
        // views.
        if (!isAdded() || progressMap == null) return;

        // Copied so the adapter gets its own list. Progress values are written onto the shared
        // Game objects.
        final List<GameListItem> gameListItems = new ArrayList<>(PuzzleRepository.getInstance().getGameListItems());


        for (final GameListItem gameListItem : gameListItems)
            if (gameListItem.getGame() != null && progressMap.get(gameListItem.getGame().getId()) != null)
                gameListItem.getGame().setCurrentProgress((Integer) progressMap.get(gameListItem.getGame().getId()));

        // Each load result builds a new adapter that routes item clicks to openGame.
        adapter = new ProgressAdapter(gameListItems, game -> openGame(game));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void openGame(final Game game) {
        // Locked games are ignored: nothing happens unless the user's unlocked ids contain this
        // game's id.
        if (PuzzleRepository.getInstance().getUser().getUnlockedGameIds().contains(game.getId())) {


            GameNavigator.openPackOrLevels(activity, game.getId());
            activity.finish();


        }


    }
}
