/*
 * Settings dialog whose two image buttons mirror the stored sound and music flags. Selection is
 * read from SoundManager at construction, and each tap writes the opposite flag and then reads it
 * back.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.content.Context;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evmetix.puzzlegame.puzzles.helpers.SoundManager;
import com.puzor.pdom.colbox.R;

/**
 * Sound and music switches; a selected button means on.
 */
public class DialogSettings extends BaseDialog {
    @BindView(R.id.soundBtn)
    ImageView soundBtn;
    @BindView(R.id.musicBtn)
    ImageView musicBtn;

    public DialogSettings(Context context) {
        super(context);
        soundBtn.setSelected(SoundManager.isSoundEnabled(context));
        musicBtn.setSelected(SoundManager.isMusicEnabled(context));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_settings;
    }

    @OnClick(R.id.soundBtn)
    void onSoundClick() {
        SoundManager.setSoundEnabled(getContext(), !soundBtn.isSelected());
        // Selection is read back from SoundManager rather than just flipped, so the button stays
        // in step with whatever value was actually stored.
        soundBtn.setSelected(SoundManager.isSoundEnabled(getContext()));
    }

    @OnClick(R.id.musicBtn)
    void onMusicClick() {
        SoundManager.setMusicEnabled(getContext(), !musicBtn.isSelected());
        musicBtn.setSelected(SoundManager.isMusicEnabled(getContext()));
    }

    @OnClick(R.id.closeBtn)
    void onCloseClick() {
        dismiss();
    }
}
