/*
 * Shows the puzzle games in a RecyclerView and passes user actions to the host, which must
 * implement GamesFragmentListener. When the view is created, loadGames plays a slide sound after a
 * short delay and starts a ProgressLoadTask whose result goes to onProgressLoaded. That callback
 * copies the repository's game items, applies per-game progress, may insert ad rows and a workout
 * row, and builds the adapter. The adapter field doubles as the "already built" flag: a
 * UserUpdatedEvent clears it and reloads, while a GameUnlockedEvent only refreshes the existing
 * adapter. EventBus registration lasts from onAttach to onDetach.
 */
package com.evmetix.puzzlegame.puzzles.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evmetix.puzzlegame.puzzles.App;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.adapter.GamesAdapter;
import com.evmetix.puzzlegame.puzzles.events.GameUnlockedEvent;
import com.evmetix.puzzlegame.puzzles.events.UserUpdatedEvent;
import com.evmetix.puzzlegame.puzzles.helpers.SoundManager;
import com.evmetix.puzzlegame.puzzles.database.model.User;
import com.evmetix.puzzlegame.puzzles.model.Game;
import com.evmetix.puzzlegame.puzzles.model.GameListItem;
import com.puzor.pdom.colbox.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GamesFragment extends LayoutFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private GamesAdapter adapter;
    /**
     * Set after the first onGamesLoaded call, so the host is told only once per fragment instance,
     * even when updateUi reloads the list.
     */
    private boolean dataLoaded;
    private GamesFragmentListener listener;
    private boolean fromSplash;

    public interface GamesFragmentListener {

        void onGameSelected(Game game);

        void onGameLongClicked(Game game);


        void onGamesLoaded();

        void onMoreRequested();
    }

    /**
     * Stores the flag in the arguments Bundle so it is restored with the fragment; onCreate reads
     * it back and defaults to false.
     */
    public static GamesFragment newInstance(boolean isFromSplash) {
        final GamesFragment f = new GamesFragment();

        final Bundle args = new Bundle();
        args.putBoolean("is_from_splash", isFromSplash);
        f.setArguments(args);

        return f;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_games;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        try {
            listener = (GamesFragmentListener) context;
            // Registration happens only after the cast succeeds, so a host without the listener is
            // never subscribed.
            EventBus.getDefault().register(this);
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        listener = null;
        super.onDetach();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fromSplash = getArguments().getBoolean("is_from_splash", false);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadGames();
    }

    private void loadGames() {
        // The sound is queued on the view with a 400 ms delay, independent of when the progress
        // load finishes.
        recyclerView.postDelayed(GamesFragment::trackGamesSlide, 400);


        new PuzzleRepository.ProgressLoadTask(this::onProgressLoaded).execute();
    }

    private static void trackGamesSlide() {
        SoundManager.playSound(SoundManager.SoundEffect.GAMES_SLIDE);
    }

    /**
     * Returns early once an adapter exists, so repeated loads never rebuild the list or re-insert
     * ad rows; updateUi clears the adapter first so the list is rebuilt.
     */
    private void onProgressLoaded(final Map progressMap) {
        // Also skips when the host is finishing. The listener is cast to Activity here, so the
        // host must be an Activity.
        if (listener == null || ((Activity) listener).isFinishing() || adapter != null) return;

        if (!dataLoaded) {
            listener.onGamesLoaded();
            dataLoaded = true;
        }

        // Copied into a new list so the ad and workout rows added below do not change the
        // repository's list. The Game objects are shared, so setCurrentProgress updates them in
        // place.
        final List<GameListItem> gameListItems = new ArrayList<>(PuzzleRepository.getInstance().getGameListItems());
        for (final GameListItem gameListItem : gameListItems)
            if (gameListItem != null && gameListItem.getGame() != null && progressMap.get(gameListItem.getGame().getId()) != null)
                gameListItem.getGame().setCurrentProgress((Integer) progressMap.get(gameListItem.getGame().getId()));

        final User user = PuzzleRepository.getInstance().getUser();
        if (!user.isVip() && !user.isAdsRemoved()) {

            // Alternate which of the two ad item types is placed near the top
            if (System.currentTimeMillis() % 2 == 0) {
                // Index 4 needs at least four items, or add throws IndexOutOfBoundsException. With
                // ten games, one ad row becomes the fifth row and the other the last, giving
                // twelve rows.
                gameListItems.add(4, new GameListItem(null, 2));
                gameListItems.add(new GameListItem(null, 3));
            } else {
                gameListItems.add(4, new GameListItem(null, 3));
                gameListItems.add(new GameListItem(null, 2));
            }
        }
        // Clicks are forwarded to the host. The game and locked-game paths do nothing once the
        // fragment is detached.
        adapter = new GamesAdapter(gameListItems, new GamesAdapter.GameClickListener() {
            @Override
            public void onGameClicked(final Game game) {
                if (listener != null) {
                    listener.onGameSelected(game);
                }
            }

            @Override
            public void onWorkoutClicked() {
                listener.onMoreRequested();
            }

            @Override
            public void onLockedGameClicked(final Game game) {
                if (listener != null) {
                    listener.onGameLongClicked(game);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // The workout row is added only while workout progress is below 100 and the one-day wait
        // has passed. It is inserted at the top and the list is scrolled there so it is visible.
        if (PuzzleRepository.getInstance().getWorkoutProgress() < 100) {
            if (isWorkoutPromptDue()) {
                adapter.addItemAtTop(new GameListItem(null, 1));

                recyclerView.scrollToPosition(0);
            }
        }
    }


    // True once more than a day has passed since the first check
    private boolean isWorkoutPromptDue() {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());

        long workoutInitTime = sharedPreferences.getLong("workout_init_time", 0);
        // The first call stores the current time and so returns false. A start stored at time T
        // gives true only after T + 86,400,000 ms.
        if (workoutInitTime == 0) {
            workoutInitTime = System.currentTimeMillis();
            sharedPreferences.edit().putLong("workout_init_time", workoutInitTime).apply();
        }

        return workoutInitTime + 24 * 60 * 60 * 1000 < System.currentTimeMillis();
    }


    @Subscribe
    public void onUpdateGameData(final GameUnlockedEvent event) {
        // Ignored before the first load result, since there is no adapter to refresh yet.
        if (adapter != null) adapter.refreshUnlockedGames();

    }

    @Subscribe
    public void updateUi(final UserUpdatedEvent event) {
        // Clears the adapter so onProgressLoaded rebuilds the list, including the ad rows.
        if (recyclerView != null) {
            adapter = null;
            loadGames();
        }
    }
}
