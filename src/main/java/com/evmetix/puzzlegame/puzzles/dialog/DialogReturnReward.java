/*
 * Reward dialog for one game. The constructor logs an analytics event named after the game's mode,
 * loads the preview with Picasso and sets the name. The play button does nothing but dismiss.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evmetix.puzzlegame.puzzles.activity.BillingActivity;
import com.evmetix.puzzlegame.puzzles.helpers.Analytics;
import com.evmetix.puzzlegame.puzzles.model.Game;
import com.puzor.pdom.colbox.R;
import com.squareup.picasso.Picasso;

/**
 * Welcome-back gift: shows the game that the reward alarm unlocked (NotificationReceiver); the
 * host opens the game when it is dismissed.
 */
public class DialogReturnReward extends BaseDialog {
    @BindView(R.id.unlockGameName)
    TextView gameName;
    @BindView(R.id.unlockGamePreview)
    ImageView preview;

    public DialogReturnReward(BillingActivity activity, Game game) {
        super(activity);
        Analytics.trackEvent("Notifications", "Return reward " + Analytics.getModeName(game.getId()));

        // Picasso loads asynchronously, so the image may appear after the dialog is already
        // showing.
        Picasso.get().load(game.getPreview()).into(preview);
        gameName.setText(game.getName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_return_reward;
    }

    @OnClick(R.id.playGameBtn)
    void onPlayClick() {
        dismiss();
    }
}
