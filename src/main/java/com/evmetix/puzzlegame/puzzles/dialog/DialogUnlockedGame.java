/*
 * Tells the player that a game has been unlocked and shows its preview image and name. The play
 * button calls the caller's listener with a null view and then closes the dialog. The close button
 * only closes it.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evmetix.puzzlegame.puzzles.model.Game;
import com.puzor.pdom.colbox.R;
import com.squareup.picasso.Picasso;

public class DialogUnlockedGame extends BaseDialog {
    @BindView(R.id.unlockGameName)
    TextView gameName;
    @BindView(R.id.unlockGamePreview)
    ImageView preview;

    private final Game game;
    private final View.OnClickListener unlockListener;

    /**
     * unlockListener is called without a null check, so callers must pass one. preview and
     * gameName must already be bound when super(context) returns.
     */
    public DialogUnlockedGame(Context context, Game game, View.OnClickListener unlockListener) {
        super(context);
        this.game = game;
        this.unlockListener = unlockListener;

        Picasso.get().load(game.getPreview()).into(preview);
        gameName.setText(game.getName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_unlocked_game;
    }

    @OnClick
    void onUnlockClick() {
        unlockListener.onClick(null);
        dismiss();
    }

    @OnClick
    void onCloseClick() {
        dismiss();
    }
}
