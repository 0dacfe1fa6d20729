package com.evmetix.puzzlegame.puzzles.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import com.facebook.R;

/**
 * Binds DialogWinV2's fields to views in the inflated layout and wires their click listeners to
 * the dialog's handlers; released by Unbinder.
 */
public class DialogWinV2_ViewBinding implements Unbinder
{

    private DialogWinV2 target;

    private View playView;

    private View loadingRootView;

    private View casinoImageView;

    private View buyPremiumView;

    private View giftGetView;

    private View removeAdsView;

    private View unlockAllGamesView;

    private View premiumOfferView;

    /**
     * Views that carry a click handler are kept in fields so their listeners can be referred to
     * after binding.
     */
    public DialogWinV2_ViewBinding(final DialogWinV2 target, View source)
    {
        this.target = target;

        View view;
        target.message = butterknife.a.b.b(source, R.style.TextAppearance_AppCompat_Light_Widget_PopupMenu_Small, "field 'message'", TextView.class);
        target.levelNumber = butterknife.a.b.b(source, R.style.MessengerButtonText, "field 'levelNumber'", TextView.class);
        target.gemsCount = butterknife.a.b.b(source, R.style.Base_Widget_AppCompat_RatingBar_Small, "field 'gemsCount'", TextView.class);
        target.progress = butterknife.a.b.b(source, R.style.MessengerButtonText_Blue, "field 'progress'", ProgressBar.class);
        target.diamond = butterknife.a.b.b(source, R.style.Base_Widget_AppCompat_Button_Small, "field 'diamond'", ImageView.class);
        // play is bound as a required view and also gets the click listener that calls
        // onPlayClick.
        view = butterknife.a.b.a(source, com.puzor.pdom.colbox.R.id.play, "field 'play' and method 'onPlayClick'");
        target.play = butterknife.a.b.c(view, com.puzor.pdom.colbox.R.id.play, "field 'play'", ImageView.class);
        playView = view;
        view.setOnClickListener(new butterknife.a.a_2()
        {
            @Override
            public void a(View p0)
            {
                target.onPlayClick();
            }
        });
        target.frame = butterknife.a.b.b(source, R.style.MessengerButton_White_Large, "field 'frame'", ImageView.class);
        target.levelElements = butterknife.a.b.b(source, R.style.MessengerButton_White, "field 'levelElements'", Group.class);
        target.giftDiamondsCount = butterknife.a.b.b(source, R.style.Platform_V25_AppCompat, "field 'giftDiamondsCount'", TextView.class);
        target.giftElements = butterknife.a.b.b(source, R.style.Platform_V25_AppCompat_Light, "field 'giftElements'", Group.class);
        target.premiumElements = butterknife.a.b.b(source, R.style.Theme_AppCompat_Light_Dialog_Alert, "field 'premiumElements'", Group.class);
        // The loading overlay gets a do-nothing click handler so taps on it do not reach views
        // underneath.
        view = butterknife.a.b.a(source, R.style.TextAppearance_AppCompat_Display4, "field 'loadingRoot' and method 'onLoadingRootClick'");
        target.loadingRoot = butterknife.a.b.c(view, R.style.TextAppearance_AppCompat_Display4, "field 'loadingRoot'", ViewGroup.class);
        loadingRootView = view;
        view.setOnClickListener(new butterknife.a.a_2()
        {
            @Override
            public void a(View p0)
            {
                target.onLoadingRootClick();
            }
        });
        target.premiumPrice = butterknife.a.b.b(source, com.puzor.pdom.colbox.R.id.premiumPrice, "field 'premiumPrice'", TextView.class);
        target.winRoot = butterknife.a.b.b(source, com.puzor.pdom.colbox.R.id.winRoot, "field 'winRoot'", ViewGroup.class);
        target.casinoElements = butterknife.a.b.b(source, R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large, "field 'casinoElements'", Group.class);
        target.casinoRoulette = butterknife.a.b.b(source, R.style.Base_TextAppearance_AppCompat_Title, "field 'casinoRoulette'", ImageView.class);
        // The casino image, not casinoBtn, is the click target for the casino; casinoBtn is bound
        // only as a field.
        view = butterknife.a.b.a(source, R.style.Base_TextAppearance_AppCompat_SearchResult_Title, "field 'casinoImage' and method 'onCasinoClick'");
        target.casinoImage = view;
        casinoImageView = view;
        view.setOnClickListener(new butterknife.a.a_2()
        {
            @Override
            public void a(View p0)
            {
                target.onCasinoClick();
            }
        });
        target.casinoBtn = butterknife.a.b.a(source, R.style.Base_TextAppearance_AppCompat_Headline, "field 'casinoBtn'");
        target.casinoLabel = butterknife.a.b.a(source, R.style.Base_TextAppearance_AppCompat_Small, "field 'casinoLabel'");
        target.casinoTriangle = butterknife.a.b.a(source, R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse, "field 'casinoTriangle'");
        target.casinoGift = butterknife.a.b.a(source, R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small, "field 'casinoGift'");
        view = butterknife.a.b.a(source, R.style.RtlUnderlay_Widget_AppCompat_ActionButton_Overflow, "field 'buyPremiumBtn' and method 'onBuyPremiumClick'");
        target.buyPremiumBtn = butterknife.a.b.c(view, R.style.RtlUnderlay_Widget_AppCompat_ActionButton_Overflow, "field 'buyPremiumBtn'", ViewGroup.class);
        buyPremiumView = view;
        view.setOnClickListener(new butterknife.a.a_2()
        {
            @Override
            public void a(View p0)
            {
                target.onBuyPremiumClick();
            }
        });
        view = butterknife.a.b.a(source, R.style.AlertDialog_AppCompat_Light, "field 'giftGetBtn' and method 'onGetGiftClick'");
        target.giftGetBtn = butterknife.a.b.c(view, R.style.AlertDialog_AppCompat_Light, "field 'giftGetBtn'", ViewGroup.class);
        giftGetView = view;
        view.setOnClickListener(new butterknife.a.a_2()
        {
            @Override
            public void a(View p0)
            {
                target.onGetGiftClick();
            }
        });
        target.unlockAllGamesHintCount = butterknife.a.b.b(source, com.puzor.pdom.colbox.R.id.unlockAllGamesHintCount, "field 'unlockAllGamesHintCount'", TextView.class);
        target.unlockAllGamesPrice = butterknife.a.b.b(source, com.puzor.pdom.colbox.R.id.unlockAllGamesPrice, "field 'unlockAllGamesPrice'", TextView.class);
        target.removeAdsHintCount = butterknife.a.b.b(source, R.style.Widget_AppCompat_Button_Small, "field 'removeAdsHintCount'", TextView.class);
        target.removeAdsPrice = butterknife.a.b.b(source, R.style.Widget_AppCompat_CompoundButton_CheckBox, "field 'removeAdsPrice'", TextView.class);
        target.unlockAllGamesElements = butterknife.a.b.b(source, com.puzor.pdom.colbox.R.id.unlockAllGamesElements, "field 'unlockAllGamesElements'", Group.class);
        target.removeAdsElements = butterknife.a.b.b(source, R.style.Widget_AppCompat_Button_Colored, "field 'removeAdsElements'", Group.class);
        view = butterknife.a.b.a(source, R.style.Base_TextAppearance_AppCompat, "field 'removeAdsBtn' and method 'onRemoveAdsClick'");
        target.removeAdsBtn = butterknife.a.b.c(view, R.style.Base_TextAppearance_AppCompat, "field 'removeAdsBtn'", ViewGroup.class);
        removeAdsView = view;
        view.setOnClickListener(new butterknife.a.a_2()
        {
            @Override
            public void a(View p0)
            {
                target.onRemoveAdsClick();
            }
        });
        view = butterknife.a.b.a(source, R.style.Base_TextAppearance_AppCompat_Display1, "field 'unlockAllGamesBtn' and method 'onUnlockAllGamesClick'");
        target.unlockAllGamesBtn = butterknife.a.b.c(view, R.style.Base_TextAppearance_AppCompat_Display1, "field 'unlockAllGamesBtn'", ViewGroup.class);
        unlockAllGamesView = view;
        view.setOnClickListener(new butterknife.a.a_2()
        {
            @Override
            public void a(View p0)
            {
                target.onUnlockAllGamesClick();
            }
        });
        target.hintCount = butterknife.a.b.b(source, R.style.Base_AlertDialog_AppCompat, "field 'hintCount'", TextView.class);
        // A second view with no field also triggers onBuyPremiumClick, so the premium purchase has
        // two tap targets.
        view = butterknife.a.b.a(source, R.style.ThemeOverlay_AppCompat_Dark_ActionBar, "method 'onBuyPremiumClick'");
        premiumOfferView = view;
        view.setOnClickListener(new butterknife.a.a_2()
        {
            @Override
            public void a(View p0)
            {
                target.onBuyPremiumClick();
            }
        });
    }
}
