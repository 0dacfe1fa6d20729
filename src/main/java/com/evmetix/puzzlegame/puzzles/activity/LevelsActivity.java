/*
 * Shows one pack's levels in a four-column grid built from PuzzleRepository's level items and lets
 * the player open any level up to the current one. The adapter reports the current level through a
 * callback that writes currentLevel, and onLevelClick uses that value as its limit. Tapping a
 * level starts its game through GameNavigator and closes this screen; back goes to the pack list
 * or to the menu. The gem and hint counters come from the stored user and are redrawn whenever
 * BillingActivity calls updateUi.
 */
package com.evmetix.puzzlegame.puzzles.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evmetix.puzzlegame.puzzles.GameNavigator;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.adapter.LevelsAdapter;
import com.evmetix.puzzlegame.puzzles.database.model.User;
import com.evmetix.puzzlegame.puzzles.dialog.DialogSettings;
import com.evmetix.puzzlegame.puzzles.dialog.DialogShop;
import com.evmetix.puzzlegame.puzzles.helpers.Analytics;
import com.evmetix.puzzlegame.puzzles.model.LevelItem;
import com.puzor.pdom.colbox.R;

/**
 * Level grid of one pack, chosen by the "game_id_extra" and "pack_number_extra" intent values;
 * levels up to the current one (the first without stars that was not skipped) can be played.
 */
public class LevelsActivity extends BillingActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.gemsCount)
    TextView gemsCount;
    @BindView(R.id.hintCount)
    TextView hintCount;
    @BindView(R.id.bulb)
    ImageView bulb;

    private DialogSettings settingsDialog;
    private DialogShop shopDialog;

    private int gameId;
    private int packNumber;
    /**
     * Level numbers count from 1; scrollToPosition turns this value into the 0-based grid position
     * currentLevel - 1.
     */
    private int currentLevel = 1;
    /**
     * Set by the first accepted tap and never cleared, so a second tap before finish takes effect
     * cannot start a second game.
     */
    private boolean levelSelected;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_levels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Without the extra the game id is -1 and the pack falls back to 0.
        gameId = intent.getIntExtra("game_id_extra", -1);
        packNumber = intent.getIntExtra("pack_number_extra", 0);

        // Backgrounds for pending, completed and current levels, then their text colours.
        int[] levelColors = new int[]{
                R.drawable.level_pending_background,
                R.drawable.level_completed_background,
                R.drawable.level_current_background,
                ContextCompat.getColor(this, R.color.level_pending_text),
                ContextCompat.getColor(this, R.color.level_completed_text),
                ContextCompat.getColor(this, R.color.level_current_text)};
        // The array mixes kinds: its first three entries are drawable resource ids and its last
        // three are resolved colour values, not ids.
        LevelsAdapter adapter = new LevelsAdapter(PuzzleRepository.getInstance().getLevelItems(gameId, packNumber), levelColors,
                this::onLevelClick, level -> currentLevel = level);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
        // This scrolls to whatever currentLevel holds once the adapter has been built: 1, unless
        // the adapter's constructor already called back.
        recyclerView.scrollToPosition(currentLevel - 1);

        updateCounters();
    }

    private void onLevelClick(LevelItem levelItem) {
        // Levels past the current one stay closed; only the first tap opens a level.
        if (levelItem.getLevelNumber() > currentLevel || levelSelected) return;
        levelSelected = true;
        Analytics.trackEvent("LevelsScreen", "Level Selected " + levelItem.getLevelNumber());
        GameNavigator.startGame(this, gameId, packNumber, levelItem.getLevelNumber());
        // Finishing here means this screen is not left underneath the game.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Games with several packs go back to their pack list, the others to the menu.
        if (PuzzleRepository.getInstance().getPacks(gameId).size() > 1) {
            // This starts a new pack list screen instead of returning to an earlier one, and
            // finish below closes this screen.
            GameNavigator.openPackOrLevels(this, gameId);
        } else {
            GameNavigator.openMenu(this, null);
        }
        finish();
    }

    private void updateCounters() {
        User user = PuzzleRepository.getInstance().getUser();
        gemsCount.setText(String.valueOf(user.getGems()));
        hintCount.setText(String.valueOf(user.getHints()));
        // Zero or negative hints show the inactive bulb.
        if (user.getHints() <= 0) bulb.setImageResource(R.drawable.bulb_icon_nonactive);
        else bulb.setImageResource(R.drawable.bulb_icon);
    }

    @OnClick({R.id.hintCount, R.id.bulb, R.id.hintBtn})
    void onShopClick() {
        Analytics.trackEvent("Dialogs", "Shop click from Levels menu.");
        // The shop dialog gets a freshly inflated top panel, not this screen's own views.
        shopDialog = new DialogShop(this, LayoutInflater.from(this).inflate(R.layout.menu_top_panel, null));
        shopDialog.show();
    }

    @OnClick(R.id.settingsBtn)
    void onSettingsClick() {
        settingsDialog = new DialogSettings(this);
        settingsDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed before the activity is destroyed so they do not outlive its
        // window.
        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.dismiss();
        }
        if (shopDialog != null && shopDialog.isShowing()) {
            shopDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void updateUi() {
        updateCounters();
    }

    public interface LevelChangeListener {
        void onCurrentLevelChanged(int currentLevel);
    }
}
