/*
 * Shows a prize-wheel dialog. The constructor builds six prizes and picks the wheel art. onStart
 * starts the spin after one second, and the wheel stops on a click or by itself after fifteen
 * seconds. The stop animation lands on a random angle. showReward maps that angle to a prize,
 * credits gems or hints through PuzzleRepository (a discount prize only offers a buy button),
 * swaps the wheel for the prize with chained scale animations and pulses the matching counter. The
 * int spinState orders these steps. The dismiss listener clears activity, so the delayed start and
 * auto-stop runnables from onStart skip their work once the dialog is gone.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.evmetix.puzzlegame.puzzles.App;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.activity.BillingActivity;
import com.evmetix.puzzlegame.puzzles.database.model.User;
import com.evmetix.puzzlegame.puzzles.helpers.Analytics;
import com.evmetix.puzzlegame.puzzles.model.CasinoGift;
import com.puzor.pdom.colbox.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import static com.evmetix.puzzlegame.puzzles.model.CasinoGift.CasinoGiftType.GEMS;
import static com.evmetix.puzzlegame.puzzles.model.CasinoGift.CasinoGiftType.HINTS;
import static com.evmetix.puzzlegame.puzzles.model.CasinoGift.CasinoGiftType.PRO_DISCOUNT;

public class DialogCasino extends BaseDialog {

    @BindView(R.id.spinner)
    ImageView spinner;
    @BindView(R.id.spinnerBoard)
    ImageView spinnerBoard;
    @BindView(R.id.spinnerPointer) ImageView spinnerPointer;
    @BindView(R.id.hintCount) TextView hintCount;
    @BindView(R.id.gemsCount) TextView gemsCount;
    @BindView(R.id.settingsBtn) ImageView settingsBtn;
    @BindView(R.id.hintBtn) ImageView shopBtn;
    @BindView(R.id.buyPremiumBtn) ViewGroup buyPremiumBtn;
    @BindView(R.id.premiumPrice) TextView premiumPrice;
    @BindView(R.id.gemsBackground) ImageView gemsBackground;
    @BindView(R.id.bulb) ImageView buib;
    @BindView(R.id.giftImage) ImageView giftImage;
    @BindView(R.id.giftCount) TextView giftCount;
    @BindView(R.id.giftDescription) TextView giftDescription;
    @BindView(R.id.casinoBtn) TextView casinoBtn;
    @BindView(R.id.root) ViewGroup root;

    /**
     * Spin phase: 0 not started, 1 spinning, 3 stopping or showing the reward, and 2 only between
     * the end of the stop animation and showReward. onCasinoBtnClick stops the wheel in 1 and
     * dismisses in 3.
     */
    private int spinState = 0;
    /**
     * Prizes in wheel order; the sector math in showReward assumes exactly six entries.
     */
    private List<CasinoGift> gifts;
    private ViewAnimator spinAnimator;
    /**
     * Cleared on dismiss; the runnables posted in onStart test it for null before acting.
     */
    private Activity activity;

    public DialogCasino(Activity activity) {
        super(activity);
        this.activity = activity;

        settingsBtn.setVisibility(View.INVISIBLE);
        shopBtn.setVisibility(View.INVISIBLE);

        final User user = PuzzleRepository.getInstance().getUser();

        // A plain refresh of both counters; gift may be null here only because animate is false.
        updateCounters(user, false, null);

        boolean isNewUser = false;
        final Context context = App.getInstance();
        try {
            final long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            // 172800000 ms is 48 hours; if the package lookup throws, isNewUser stays false.
            isNewUser = (System.currentTimeMillis() - installed <= 172800000L); //less than 2 days after installation
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        gifts = new ArrayList<>();
        gifts.add(new CasinoGift(GEMS, 40));
        gifts.add(new CasinoGift(HINTS, 4));
        gifts.add(new CasinoGift(GEMS, 20));
        // Slot 3 is the only one that varies: VIP and older users get 15 gems on spin_set2, and
        // users within two days of install get the discount prize on spin_set1.
        if (user.isVip()) {
            gifts.add(new CasinoGift(GEMS, 15));
            spinner.setImageResource(R.drawable.spin_set2);
        } else if (isNewUser) {
            gifts.add(new CasinoGift(CasinoGift.CasinoGiftType.PRO_DISCOUNT, 1));
            spinner.setImageResource(R.drawable.spin_set1);
        } else {
            gifts.add(new CasinoGift(GEMS, 15));
            spinner.setImageResource(R.drawable.spin_set2);
        }
        gifts.add(new CasinoGift(HINTS, 2));
        gifts.add(new CasinoGift(GEMS, 60));


        // Stops the endless spin and drops the Activity reference, which also makes the pending
        // start and auto-stop runnables skip their work.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (spinAnimator != null) {
                    spinAnimator.cancel();
                }
                DialogCasino.this.activity = null;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only a start with state still 0 schedules the spin; once spinning has begun, later
        // onStart calls find a nonzero state.
        if (spinState == 0) {
            root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A dialog dismissed within the first second never starts spinning.
                    if (activity != null) {
                        spinState = 1;
                        startSpin();
                    }
                }
            }, 1000);
            root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Auto-stop after 15 s, but only if the user has not already stopped the wheel
                    // (state still 1) and the host Activity is not finishing.
                    if (activity != null && !activity.isFinishing() && spinState == 1) {
                        spinState = 3;
                        stopSpin();
                    }
                }
            }, 15000);
        }
    }

    /**
     * With animate true, gift must be non-null. Only the counter matching its type pulses (scale 1
     * to 1.5 and back in 100 ms) and gets its new value, so a PRO_DISCOUNT gift changes nothing
     * here.
     */
    private void updateCounters(User user, boolean animate, CasinoGift gift) {
        if (animate) {
            if (gift.getType() == HINTS) {
                ViewAnimator.animate(buib, hintCount)
                        .duration(100L)
                        .scale(1f, 1.5f, 1f)
                        .start();

                hintCount.setText(String.valueOf(user.getHints()));
            } else if (gift.getType() == GEMS) {
                ViewAnimator.animate(gemsBackground, gemsCount)
                        .duration(100L)
                        .scale(1f, 1.5f, 1f)
                        .start();

                gemsCount.setText(String.valueOf(user.getGems()));
            }
        } else {
            gemsCount.setText(String.valueOf(user.getGems()));
            hintCount.setText(String.valueOf(user.getHints()));
        }
    }

    private void startSpin() {
        // Endless linear turn of one revolution every 500 ms. repeatMode 1 restarts from 0, so
        // getRotation stays between 0 and 360 while this runs.
        spinAnimator = ViewAnimator
                .animate(spinner)
                .duration(500L)
                .interpolator(new LinearInterpolator())
                .repeatMode(1)
                .repeatCount(-1)
                .rotation(0, 360)
                .start();

        // The action button scales in 2 s after spinning starts; until then the wheel can still be
        // stopped by tapping the board, which is bound to the same handler.
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewAnimator.animate(casinoBtn)
                        .duration(500L)
                        .scale(0, 1)
                        .start();
            }
        }, 2000);
    }

    /**
     * Replaces the endless spin with one decelerating 2 s turn; does nothing if spinning never
     * started.
     */
    private void stopSpin() {
        if (spinAnimator != null) {
            spinAnimator.cancel();

            // The turn covers 360 degrees plus 0 to 359 more from the current angle, so the wheel
            // always makes at least one more full revolution and the final angle is random.
            spinAnimator = ViewAnimator
                    .animate(spinner)
                    .duration(2000L)
                    .interpolator(new DecelerateInterpolator())
                    .rotation(spinner.getRotation(), spinner.getRotation() + new Random().nextInt(360) + 360)
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            // State 2 covers the 500 ms pause before showReward, during which
                            // clicks do nothing.
                            DialogCasino.this.spinState = 2;
                            root.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showReward();
                                }
                            }, 500);
                        }
                    })
                    .start();
        }
    }

    @OnClick
    void onCasinoBtnClick() {
        // In state 0 or 2 a click is ignored.
        if (spinState == 1) {
            spinState = 3;
            stopSpin();
        } else if (spinState == 3){
            dismiss();
        }
    }

    private void showReward() {
        casinoBtn.setText(R.string.done);
        // each gift occupies a 60-degree sector of the wheel
        final int angle = (int) ((spinner.getRotation() + 30) % 360);
        // Angles under 60 pick index 0, and the rest count down from the end. For example,
        // rotation 1000 gives 1030 % 360 = 310, 310 / 60 = 5, index 6 - 5 = 1 (4 hints). Rotation
        // 100 gives 130 and index 4 (2 hints). The +30 centres each sector on a multiple of 60
        // degrees.
        final CasinoGift gift = gifts.get(angle < 60 ? 0 : gifts.size() - angle / 60);
        switch (gift.getType()) {
            case GEMS: {
                PuzzleRepository.getInstance().addGems(gift.getItemsCount());

                giftImage.setImageResource(R.drawable.diamonds_big_icon);
                giftCount.setText(String.format(Locale.getDefault(), "+%d", gift.getItemsCount()));
                giftDescription.setText(R.string.casino_gift_gems);

                Analytics.trackEvent("Dialogs", "Roulette. gems win.");
                break;
            }
            case HINTS: {
                PuzzleRepository.getInstance().addHints(gift.getItemsCount());

                giftImage.setImageResource(R.drawable.tips_big_icon);
                giftCount.setText(String.format(Locale.getDefault(), "+%d", gift.getItemsCount()));
                giftDescription.setText(R.string.casino_gift_hints);

                Analytics.trackEvent("Dialogs", "Roulette. Hints win.");
                break;
            }

            // The discount prize grants nothing here. It shows the discounted price when the host
            // is a BillingActivity and relabels the button; the offer itself is taken through
            // buyPremiumBtn.
            case PRO_DISCOUNT: {
                giftImage.setImageResource(R.drawable.crown_big_icon);
                giftCount.setText("-50%");
                giftDescription.setText(R.string.casino_gift_pro_version);

                if (activity instanceof BillingActivity) {
                    premiumPrice.setText(((BillingActivity) activity).getSkuPrice("premium50off"));
                }

                casinoBtn.setText(R.string.no_thanks);

                Analytics.trackEvent("Dialogs", "Roulette. Pro version discount win.");
                break;
            }
        }


        // Scaling happens around pivots, so sharing the board's vertical pivot makes the pointer
        // and prize views shrink and grow around the same centre line as the board.
        spinnerPointer.setPivotY(spinnerBoard.getPivotY());
        giftCount.setPivotY(spinnerBoard.getPivotY());
        giftImage.setPivotY(spinnerBoard.getPivotY());
        giftDescription.setPivotY(spinnerBoard.getPivotY());


        // Two chained 300 ms scales: the wheel, board and pointer shrink to nothing, then the
        // board gets the prize art and returns together with the prize views. Only after that does
        // the counter pulse.
        ViewAnimator.animate(spinner, spinnerBoard, spinnerPointer)
                .duration(300L)
                .scale(1, 0)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        spinner.setVisibility(View.GONE);
                        spinnerBoard.setImageResource(R.drawable.gift_spin);
                        ViewAnimator.animate(spinnerBoard, spinnerPointer, giftImage, giftCount, giftDescription)
                                .duration(300L)
                                .scale(0, 1)
                                .onStop(new AnimationListener.Stop() {
                                    @Override
                                    public void onStop() {
                                        if (gift.getType() == PRO_DISCOUNT) {
                                            buyPremiumBtn.setVisibility(View.VISIBLE);

                                            // Animates the layout change caused by making the buy
                                            // button visible.
                                            TransitionManager.beginDelayedTransition(root);

                                            ViewAnimator.animate(buyPremiumBtn)
                                                    .duration(500L)
                                                    .scale(0, 1)
                                                    .start();
                                        }
                                        updateCounters(PuzzleRepository.getInstance().getUser(), true, gift);
                                    }
                                })
                                .start();
                    }
                })
                .start();

        // Set at once, before the animations finish, so a click on the button during the
        // transition already dismisses.
        spinState = 3;
    }

    @OnClick
    void onBuyProClick() {
        Analytics.trackEvent("Dialogs", "Roulette. Buy Pro version with discount click.");
        // Buys the same discounted product whose price showReward displayed; hosts that are not a
        // BillingActivity only log the click.
        if (activity instanceof BillingActivity) {
            ((BillingActivity) activity).startPurchase("premium50off");
        }
    }

    @OnClick
    void onCloseClick() {
        dismiss();
    }

    /**
     * The constructor uses bound views right after super(activity), so this layout has to be
     * inflated and bound by then.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_casino;
    }
}
