/*
 * Offers two purchases in a dialog built from dialog_buy_packs, one per product id passed to
 * startPurchase. It keeps the BillingActivity that opened it. DialogBuyPacks_ViewBinding wires
 * each button by view id to a handler, which either hands the matching product id to that activity
 * or closes the dialog.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.evmetix.puzzlegame.puzzles.activity.BillingActivity;
import com.puzor.pdom.colbox.R;

public class DialogBuyPacks extends BaseDialog{

    @BindView(R.id.unlockAllGamesBackground)
    View unlockAllGamesBackground;
    @BindView(R.id.unlockAllGamesHintCount)
    TextView unlockAllGamesHintCount;
    @BindView(R.id.unlockAllGamesPrice)
    TextView unlockAllGamesPrice;
    @BindView(R.id.removeAdsBackground)
    View removeAdsBackground;
    @BindView(R.id.removeAdsHintCount)
    TextView removeAdsHintCount;
    @BindView(R.id.removeAdsPrice)
    TextView removeAdsPrice;

    @BindView(R.id.unlockAllGamesElements)
    Group unlockAllGamesElements;
    @BindView(R.id.removeAdsElements)
    Group  removeAdsElements;

    @BindView(R.id.root)
    ConstraintLayout root;
    @BindView(R.id.leftSpace)
    Space leftSpace;
    @BindView(R.id.rightSpace)
    Space rightSpace;

    /**
     * Kept so the click handlers can start purchases. A null activity makes both purchase buttons
     * do nothing.
     */
    private BillingActivity activity;

    public DialogBuyPacks(BillingActivity activity){
        super(activity);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_buy_packs;
    }

    /**
     * Reached through the binding class when the unlockAllGamesBtn view is tapped.
     */
    @OnClick
    void onUnlockAllGamesClick(){
        if (activity != null) {
            activity.startPurchase("unlockallgames_hints");
        }
    }

    /**
     * Reached through the binding class when the removeAdsBtn view is tapped.
     */
    @OnClick
    void onRemoveAdsClick(){
        if (activity != null) {
            activity.startPurchase("removeallads_hints");
        }
    }

    /**
     * Bound to closeBtn; dismiss closes the dialog without starting a purchase.
     */
    @OnClick
    void onCloseClick(){
        this.dismiss();
    }


}
