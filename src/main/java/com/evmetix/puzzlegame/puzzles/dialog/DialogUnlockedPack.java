/*
 * Tells the player that a pack has been unlocked; both of its buttons only dismiss the dialog.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.content.Context;

import butterknife.OnClick;

import com.puzor.pdom.colbox.R;

public class DialogUnlockedPack extends BaseDialog {
    public DialogUnlockedPack(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_unlocked_pack;
    }

    /**
     * Bound to the play button, it does nothing beyond closing the dialog.
     */
    @OnClick
    void onUnlockClick() {
        dismiss();
    }

    @OnClick
    void onCloseClick() {
        dismiss();
    }
}
