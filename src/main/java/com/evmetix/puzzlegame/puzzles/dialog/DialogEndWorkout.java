/*
 * Shows the end-of-workout reward: a fixed 30 gems, raised to 60 once onVideoRewarded runs after a
 * video requested through requestRewardedVideo, behind three endlessly pulsing glow images.
 * onGetRewardClick credits the gems once and flies five diamond icons up out of the rays image.
 * When the fifth finishes, it calls the caller's listener, opens the menu and dismisses. The
 * doubleReward flag is read only at claim time, so a video reward arriving after the claim changes
 * the text but grants nothing.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.content.DialogInterface;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.evmetix.puzzlegame.puzzles.GameNavigator;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.activity.BillingActivity;
import com.puzor.pdom.colbox.R;

import java.util.Random;

public class DialogEndWorkout extends RewardedVideoDialog {

    @BindView(R.id.winRoot) ViewGroup root;
    @BindView(R.id.loadingRoot) ViewGroup loadingRoot;
    @BindView(R.id.workoutGetRewardAmount) TextView rewardCountText;
    @BindView(R.id.doubleRewardBtn) ViewGroup doubleRewardBtn;
    @BindView(R.id.workoutLightsLeft) ImageView lightsLeft;
    @BindView(R.id.workoutLightsRight) ImageView lightsRight;
    @BindView(R.id.workoutRays) ImageView rays;

    /**
     * Set by onVideoRewarded; read once when the reward is claimed.
     */
    private boolean doubleReward;
    private View.OnClickListener rewardListener;
    /**
     * Keeps repeated clicks from granting gems twice.
     */
    private boolean rewardClaimed;
    private ViewAnimator raysAnimator;
    private ViewAnimator lightsLeftAnimator;
    private ViewAnimator lightsRightAnimator;

    public DialogEndWorkout(BillingActivity activity, View.OnClickListener rewardListener) {
        super(activity);
        this.rewardListener = rewardListener;

        rewardCountText.setText(String.valueOf(30));

        // Alpha pulses with repeatMode 2 (reverse) and endless repeats. The lights start 300 and
        // 600 ms late and the right one runs 2400 ms, so the three glows drift out of phase.
        raysAnimator = ViewAnimator.animate(rays).duration(2000L).alpha(0.5f, 1f, 1f, 0.5f).repeatMode(2).repeatCount(-1).start();
        lightsLeftAnimator = ViewAnimator.animate(lightsLeft).startDelay(300L).duration(2000L).alpha(0f, 1f, 1f, 0f).repeatMode(2).repeatCount(-1).start();
        lightsRightAnimator = ViewAnimator.animate(lightsRight).startDelay(600L).duration(2400L).alpha(0f, 1f, 1f, 0.0f).repeatMode(2).repeatCount(-1).start();
        // The endless animators run until cancelled, so dismissal cancels each one.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (raysAnimator != null) {
                    raysAnimator.cancel();
                }
                if (lightsLeftAnimator != null) {
                    lightsLeftAnimator.cancel();
                }
                if (lightsRightAnimator != null) {
                    lightsRightAnimator.cancel();
                }
            }
        });
    }

    @OnClick
    void onGetRewardClick() {
        if (!rewardClaimed) {
            rewardClaimed = true;
            PuzzleRepository.getInstance().addGems(30);

            if (doubleReward) {
                // The second grant brings the total to 60, matching the text onVideoRewarded set.
                PuzzleRepository.getInstance().addGems(30);
            }

            long delay = 0;
            final Random random = new Random();
            // Targets fall in the middle half of the width. With a root 800 px wide, borderShift
            // is 200 and each icon ends at an x from 200 to 599. A root narrower than 4 px gives
            // 0, and nextInt(0) throws.
            final int borderShift = root.getWidth() / 4;

            // Five icons are posted 100 ms apart, at 0 to 400 ms.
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
                        // The start sits slightly left of and above the centre of the rays image.
                        // The end y of minus the rays height lies above the root's top edge.
                        path.moveTo(
                                rays.getX() + rays.getWidth()/2 - rays.getWidth() * 0.05f,
                                rays.getY() + rays.getHeight()/2 - rays.getHeight() * 0.15f
                        );
                        path.lineTo(borderShift + random.nextInt(borderShift * 2), -rays.getHeight());

                        root.addView(icon);
                        // Each flight lasts 1 s and fades through alpha 1, 0.7, 0, 0. With equal
                        // durations, the icon posted last (index 4) finishes last.
                        ViewAnimator.animate(icon)
                                .duration(1000L)
                                .path(path)
                                .onStop(new AnimationListener.Stop() {
                                    @Override
                                    public void onStop() {
                                        // the last flying diamond finishes the dialog
                                        if (index == 4) {
                                            rewardListener.onClick(null);
                                            GameNavigator.openMenu(activity, null);
                                            rewardListener = null;

                                            DialogEndWorkout.this.dismiss();
                                        }
                                    }
                                })
                                .alpha(1, 0.7f, 0, 0)
                                .start();
                    }
                }, delay);
                delay += 100;
            }
        }
    }

    @OnClick void onDoubleRewardClick() {
        // After doubling, further clicks request no more videos; the button is also hidden by
        // then.
        if (!doubleReward) {
            requestRewardedVideo(0);
        }
    }

    @Override
    protected View getLoadingView() {
        return loadingRoot;
    }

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
