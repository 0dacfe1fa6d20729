/*
 * Offers to unlock one game for gems and, in demo mode, a one-off demo of it after a rewarded
 * video. The constructor fills the name, description, gem price and preview from the Game, and
 * button taps arrive in the @OnClick methods. An unlock spends gems through the repository, then
 * calls the caller's unlock listener. A completed video records the demo in default
 * SharedPreferences, starts the game and finishes the hosting activity.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.evmetix.puzzlegame.puzzles.App;
import com.evmetix.puzzlegame.puzzles.GameNavigator;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.RemoteConfigManager;
import com.evmetix.puzzlegame.puzzles.activity.BillingActivity;
import com.evmetix.puzzlegame.puzzles.helpers.Analytics;
import com.evmetix.puzzlegame.puzzles.model.Game;
import com.puzor.pdom.colbox.R;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class DialogUnlockGame extends RewardedVideoDialog {

    @BindView(R.id.unlockGameName)
    TextView gameName;
    @BindView(R.id.unlockGameDescription)
    TextView gameDescription;
    @BindView(R.id.unlockPrice)
    TextView gameUnlockPrice;
    @BindView(R.id.unlockGamePreview)
    ImageView preview;
    @BindView(R.id.tryDemoBtn)
    ViewGroup tryDemoBtn;
    @BindView(R.id.videoLoadingContainer)
    ViewGroup loadingContainer;

    private final Game game;
    /**
     * Both listeners are called with a null view, so they must not use their argument.
     */
    private final View.OnClickListener unlockListener;
    private final View.OnClickListener premiumListener;

    @Override
    public View getLoadingView() {
        return getLoadingContainer();
    }

    public DialogUnlockGame(BillingActivity activity, Game game, View.OnClickListener unlockListener, View.OnClickListener premiumListener) {
        super(activity);

        this.game = game;
        this.unlockListener = unlockListener;
        this.premiumListener = premiumListener;

        Picasso.get().load(game.getPreview()).into(preview);

        gameName.setText(game.getName());
        // The localized pattern receives the game's unlock level as its only argument.
        gameDescription.setText(String.format(Locale.getDefault(), activity.getString(R.string.unlock_game_description_pattern), game.getUnlockLevel()));
        gameUnlockPrice.setText(String.valueOf(game.getUnlockPrice()));

        // The demo button is made visible only when demo mode is on, the game id is 1, 5 or 13,
        // and that game's demo is not yet unlocked.
        if (RemoteConfigManager.getInstance().isDemoVersionMode()) {
            if ((game.getId() == 1 || game.getId() == 5 || game.getId() == 13)
                    && !PuzzleRepository.getInstance().isDemoGameUnlocked(game.getId())) {
                tryDemoBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick
    void onUnlockClick() {
        // Example: with 40 gems and a price of 50, the toast shows and nothing is spent; at 50
        // gems the unlock goes through. The listener runs after the repository records the unlock
        // and before dismiss.
        if (PuzzleRepository.getInstance().getUser().getGems() < game.getUnlockPrice()) {
            Toast.makeText(getContext(), getContext().getString(R.string.not_enough_gems_to_unlock_game), Toast.LENGTH_SHORT).show();

            Analytics.trackEvent("MainScreen", "Try to unlock game " + Analytics.getModeName(game.getId()));
        } else {
            PuzzleRepository.getInstance().unlockGame(game, true);
            unlockListener.onClick(null);
            dismiss();
        }
    }

    @OnClick
    void onCloseClick() {
        Analytics.trackEvent("MainScreen", "Unlock game dialog closed " + Analytics.getModeName(game.getId()));
        dismiss();
    }

    @OnClick
    void onPremiumClick() {
        premiumListener.onClick(null);
    }

    @OnClick
    void onTryDemoClick() {
        // The demo itself only starts once onVideoRewarded runs.
        requestRewardedVideo(0);

        Analytics.trackEvent("MainScreen", "Try Demo mode for game " + Analytics.getModeName(game.getId()) + " clicked");
    }

    @OnClick
    void onProgressClick() { }

    public ViewGroup getLoadingContainer() {
        return loadingContainer;
    }

    @Override
    protected void onVideoRewarded() {
        // Hides the button, stores a per-game flag under a key ending in the game id, then
        // launches the game. Finishing the activity afterwards removes it from the back stack.
        tryDemoBtn.setVisibility(View.GONE);
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit()
                .putBoolean("demo_version_unlocked_game_id_" + game.getId(), true)
                .apply();
        GameNavigator.startGame(activity, game.getId(), 0, 1);
        activity.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_unlock_game;
    }
}
