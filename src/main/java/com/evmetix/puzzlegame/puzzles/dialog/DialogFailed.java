/*
 * Failure dialog for one level. The constructor fills the level label, show plays the fail sound
 * after the dialog appears, and each button dismisses the dialog before calling its ResultListener
 * method, so the listener runs after the dialog is gone.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evmetix.puzzlegame.puzzles.activity.BillingActivity;
import com.evmetix.puzzlegame.puzzles.helpers.SoundManager;
import com.puzor.pdom.colbox.R;

import java.util.Locale;

/**
 * Shown when a level ends without stars: go home or play the level again.
 */
public class DialogFailed extends BaseDialog {
    @BindView(R.id.levelNumber)
    TextView levelNumber;

    private final ResultListener listener;

    public DialogFailed(BillingActivity activity, int gameId, int packNumber, int levelNumber, ResultListener listener) {
        super(activity);
        // Only the two buttons close it, so one of the listener's paths always runs.
        setCancelable(false);
        this.listener = listener;
        // The parameter levelNumber shadows the TextView field, so this.levelNumber is the view.
        // packNumber counts from 0 and levelNumber is shown as given, so pack 0, level 3 reads
        // "1-3".
        this.levelNumber.setText(String.format(Locale.getDefault(), "%d-%d", packNumber + 1, levelNumber));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_failed;
    }

    @Override
    public void show() {
        super.show();
        SoundManager.playSound(SoundManager.SoundEffect.FAIL);
    }

    @OnClick(R.id.homeBtn)
    void onHomeClick() {
        dismiss();
        listener.onHomeSelected();
    }

    @OnClick(R.id.replayBtn)
    void onReplayClick() {
        dismiss();
        listener.onReplaySelected();
    }

    public interface ResultListener {
        void onHomeSelected();

        void onReplaySelected();
    }
}
