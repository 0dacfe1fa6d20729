/*
 * Offers to unlock one pack of a game for gems. The constructor shows the game's name and preview,
 * a fixed pack description and the pack's gem price. onUnlockClick compares the user's gems with
 * that price and either shows a toast, or unlocks the pack in the repository, calls the caller's
 * listener and closes. onCloseClick only logs and closes.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.helpers.Analytics;
import com.evmetix.puzzlegame.puzzles.model.Game;
import com.evmetix.puzzlegame.puzzles.model.Pack;
import com.puzor.pdom.colbox.R;
import com.squareup.picasso.Picasso;

public class DialogUnlockPack extends BaseDialog {

    @BindView(R.id.unlockGameName)
    TextView gameName;
    @BindView(R.id.unlockGameDescription)
    TextView gameDescription;
    @BindView(R.id.unlockPrice)
    TextView gameUnlockPrice;
    @BindView(R.id.unlockGamePreview)
    ImageView preview;

    private final Game game;
    private final Pack pack;
    /**
     * Called with a null view after a successful unlock, so it must not use its argument.
     */
    private final View.OnClickListener unlockListener;

    public DialogUnlockPack(Context context, Game game, Pack pack, View.OnClickListener unlockListener) {
        super(context);

        this.game = game;
        this.pack = pack;
        this.unlockListener = unlockListener;

        Picasso.get().load(game.getPreview()).into(preview);

        gameName.setText(game.getName());
        gameDescription.setText(R.string.unlock_pack_description);
        gameUnlockPrice.setText(String.valueOf(pack.getUnlockPrice()));
    }

    @OnClick
    void onUnlockClick() {
        // Example: a pack priced at 20 shows the toast when the user has 19 gems and unlocks at 20
        // gems. The analytics label is taken from the pack id, not the game id.
        if (PuzzleRepository.getInstance().getUser().getGems() < pack.getUnlockPrice()) {
            Toast.makeText(getContext(), getContext().getString(R.string.not_enough_gems_to_unlock_pack), Toast.LENGTH_SHORT).show();

            Analytics.trackEvent("PackScreen", "Try to unlock pack " + Analytics.getDifficultyName(pack.getId()));
        } else {
            PuzzleRepository.getInstance().unlockPack(game, pack, true);
            unlockListener.onClick(null);
            dismiss();
        }
    }

    @OnClick
    void onCloseClick() {
        Analytics.trackEvent("PackScreen", "Unlock pack dialog closed " + Analytics.getDifficultyName(pack.getId()));
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_unlock_pack;
    }
}
