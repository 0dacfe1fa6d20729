package com.evmetix.puzzlegame.puzzles.dialog;

import android.content.DialogInterface;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.a.a.a.c;
import com.evmetix.puzzlegame.puzzles.GameNavigator;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.activity.BillingActivity;
import com.puzor.pdom.colbox.R;

import java.util.Random;

/**
 * End-of-workout reward dialog. It grants 30 gems, or 60 after a rewarded video, then sends five
 * diamonds flying and opens the menu.
 */
public class DialogEndWorkout extends RewardedVideoDialog {

    @BindView ViewGroup root;
    @BindView ViewGroup loadingRoot;
    @BindView TextView rewardCountText;
    @BindView ViewGroup doubleRewardBtn;
    @BindView ImageView lightsLeft;
    @BindView ImageView lightsRight;
    @BindView ImageView rays;

    private boolean doubleReward;
    private View.OnClickListener rewardListener;
    private boolean rewardClaimed;
    private c raysAnimator;
    private c lightsLeftAnimator;
    private c lightsRightAnimator;

    public DialogEndWorkout(BillingActivity activity, View.OnClickListener rewardListener) {
        super(activity);
        this.rewardListener = rewardListener;

        // This is the base amount. onVideoRewarded replaces it with 60.
        rewardCountText.setText(String.valueOf(30));

        raysAnimator = c.a(rays).a(2000L).d(0.5f, 1f, 1f, 0.5f).b(2).a(-1).c();
        lightsLeftAnimator = c.a(lightsLeft).b(300L).a(2000L).d(0f, 1f, 1f, 0f).b(2).a(-1).c();
        lightsRightAnimator = c.a(lightsRight).b(600L).a(2400L).d(0f, 1f, 1f, 0.0f).b(2).a(-1).c();
        // Stops all three looping animators when the dialog closes.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (raysAnimator != null) {
                    raysAnimator.c();
                }
                if (lightsLeftAnimator != null) {
                    lightsLeftAnimator.c();
                }
                if (lightsRightAnimator != null) {
                    lightsRightAnimator.c();
                }
            }
        });
    }

    @OnClick
    void onGetRewardClick() {
        // The flag makes the reward one-time, so repeated taps cannot add gems twice.
        if (!rewardClaimed) {
            rewardClaimed = true;
            PuzzleRepository.getInstance().addGems(30);

            // Doubling adds a second 30 rather than a single 60. The total stays 60 either way.
            if (doubleReward) {
                PuzzleRepository.getInstance().addGems(30);
            }

            // Diamonds start 100 ms apart: 0, 100, 200, 300 and 400 ms.
            long delay = 0;
            final Random random = new Random();
            // The path end x is in [w/4, 3w/4). For example, with a root width of 800 it falls
            // between 200 and 599.
            final int borderShift = root.getWidth() / 4;

            for (int i = 0; i < 5; i++) {
                final int index = i;
                root.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final ImageView icon = new ImageView(getContext());
                        icon.setImageResource(R.drawable.diamond_icon_award);
                        icon.setX(rays.getX());
                        icon.setY(rays.getY());

                        final Path path = new Path();
                        path.moveTo(
                                rays.getX() + rays.getWidth()/2 - rays.getWidth() * 0.05f,
                                rays.getY() + rays.getHeight()/2 - rays.getHeight() * 0.15f
                        );
                        // The end y is one rays-height above the top edge, so each icon leaves the
                        // screen.
                        path.lineTo(borderShift + random.nextInt(borderShift * 2), -rays.getHeight());

                        root.addView(icon);
                        c.a(icon)
                                .a(1000L)
                                .a(path)
                                .a(new com.a.a.a.b.b_2() {
                                    @Override
                                    public void a() {
                                        // the last flying diamond finishes the dialog
                                        if (index == 4) {
                                            // The listener receives a null view and is then
                                            // cleared so that it cannot run again.
                                            rewardListener.onClick(null);
                                            GameNavigator.openMenu(activity, null);
                                            rewardListener = null;

                                            DialogEndWorkout.this.dismiss();
                                        }
                                    }
                                })
                                .d(1, 0.7f, 0, 0)
                                .c();
                    }
                }, delay);
                delay += 100;
            }
        }
    }

    /**
     * Once the reward is doubled the button is hidden, and further taps are ignored.
     */
    @OnClick void onDoubleRewardClick() {
        if (!doubleReward) {
            requestRewardedVideo(0);
        }
    }

    @Override
    protected View getLoadingView() {
        return loadingRoot;
    }

    /**
     * Rewarded-video callback. It switches the dialog to the doubled amount shown and applied on
     * claim.
     */
    @Override
    protected void onVideoRewarded() {
        rewardCountText.setText(String.valueOf(60));
        doubleReward = true;
        doubleRewardBtn.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_end_workout;
    }
}
