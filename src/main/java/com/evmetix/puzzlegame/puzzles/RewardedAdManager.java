/*
 * Reports a rewarded video as always available and posts the reward on the default EventBus at
 * once when asked to show one. The state lives in one lazily created instance. Each show clears
 * adReady, posts a RewardedVideoRewardEvent and then reloads, which sets adReady again and posts a
 * RewardedVideoStatusEvent.
 */
package com.evmetix.puzzlegame.puzzles;

import com.evmetix.puzzlegame.puzzles.events.RewardedVideoRewardEvent;
import com.evmetix.puzzlegame.puzzles.events.RewardedVideoStatusEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for the rewarded-video ad service (its SDK is not served by any registry here): a video
 * is always ready, and showing one reports it watched to its end at once. No ad is shown.
 * Reward level 1 is the shop's "video for one hint", which nobody else grants, so it is paid here;
 * other levels are paid by the dialog that asked.
 */
public class RewardedAdManager {
    private static RewardedAdManager instance;
    private boolean loading;
    private boolean adReady;

    public static synchronized RewardedAdManager getInstance() {
        if (instance == null) {
            instance = new RewardedAdManager();
            // Loading on creation means adReady is already true, and the first status event
            // already posted, before getInstance returns.
            instance.loadAd();
        }
        return instance;
    }

    private void loadAd() {
        loading = false;
        adReady = true;
        // Listeners learn from this event that the ready and loading flags have changed.
        EventBus.getDefault().post(new RewardedVideoStatusEvent());
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isAdReady() {
        return adReady;
    }

    public void showRewardedAd(int rewardLevel) {
        adReady = false;
        if (rewardLevel == 1) {
            PuzzleRepository.getInstance().addHints(1);
        }
        EventBus.getDefault().post(new RewardedVideoRewardEvent());
        // Reloading at once sets adReady back to true, so isAdReady reads false only during this
        // call.
        loadAd();
    }
}
