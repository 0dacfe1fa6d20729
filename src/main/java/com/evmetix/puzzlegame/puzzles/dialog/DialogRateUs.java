/*
 * Rating prompt. The rate button reads the bar's stars and, if there is at least one, dismisses
 * and passes the count on; the later button dismisses and reports a skip. The dialog is dismissed
 * before each callback.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.content.Context;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.puzor.pdom.colbox.R;

/**
 * Asks for a star rating; rating or skipping closes it and tells the listener which.
 */
public class DialogRateUs extends BaseDialog {
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;

    private final RateListener listener;

    public DialogRateUs(Context context, RateListener listener) {
        super(context);
        // Only the buttons close it, so the listener always hears the outcome.
        setCancelable(false);
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rate_us;
    }

    @OnClick(R.id.rateBtn)
    void onRateClick() {
        // The cast drops any half star, so 3.5 is sent as 3 and 0.5 counts as zero.
        int stars = (int) ratingBar.getRating();
        // Rating needs at least one star.
        if (stars == 0) return;
        dismiss();
        listener.onRated(stars);
    }

    @OnClick(R.id.laterBtn)
    void onLaterClick() {
        dismiss();
        listener.onRatingSkipped();
    }

    public interface RateListener {
        void onRated(int stars);

        void onRatingSkipped();
    }
}
