/*
 * Adds rewarded-video handling to a dialog. Subclasses supply a loading view and a reward
 * callback, and requestRewardedVideo asks RewardedAdManager to show an ad. While the dialog is
 * started, EventBus events retry a pending request or deliver the reward.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.view.View;
import android.widget.Toast;

import com.evmetix.puzzlegame.puzzles.RewardedAdManager;
import com.evmetix.puzzlegame.puzzles.activity.BillingActivity;
import com.evmetix.puzzlegame.puzzles.events.RewardedVideoRewardEvent;
import com.evmetix.puzzlegame.puzzles.events.RewardedVideoStatusEvent;
import com.puzor.pdom.colbox.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class RewardedVideoDialog extends BaseDialog {

  protected abstract View getLoadingView();

  protected abstract void onVideoRewarded();

  protected final BillingActivity activity;
  private int rewardLevel;

  public RewardedVideoDialog(BillingActivity activity) {
    super(activity);
    this.activity = activity;
  }

  /**
   * Events are received only between onStart and onStop.
   */
  @Override protected void onStart() {
    super.onStart();
    EventBus.getDefault().register(this);
  }

  @Override protected void onStop() {
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  /**
   * While an ad is loading, the loading view is shown and the request waits for a status event. A
   * ready ad is shown at once; otherwise a toast says none is available.
   */
  void requestRewardedVideo(int rewardLevel) {
    this.rewardLevel = rewardLevel;
    if (RewardedAdManager.getInstance().isLoading()) {
      getLoadingView().setVisibility(View.VISIBLE);
    } else if (RewardedAdManager.getInstance().isAdReady()) {
      getLoadingView().setVisibility(View.GONE);
      RewardedAdManager.getInstance().showRewardedAd(rewardLevel);
    } else {
      Toast.makeText(activity, R.string.no_video_ads, Toast.LENGTH_SHORT).show();
    }
  }

  @Subscribe
  public void onRewardedVideoStatusChanged(RewardedVideoStatusEvent event) {
    // A visible loading view marks a pending request, which is retried with the saved rewardLevel.
    if (getLoadingView().getVisibility() == View.VISIBLE) {
      getLoadingView().setVisibility(View.GONE);
      requestRewardedVideo(rewardLevel);
    }
  }

  /**
   * Any reward event received while started triggers onVideoRewarded, and the event itself is not
   * inspected.
   */
  @Subscribe
  public void onRewardedVideoReward(RewardedVideoRewardEvent event) {
    onVideoRewarded();
  }
}
