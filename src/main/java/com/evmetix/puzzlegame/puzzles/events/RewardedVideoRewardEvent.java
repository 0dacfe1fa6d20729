package com.evmetix.puzzlegame.puzzles.events;

/**
 * Posted when a rewarded video was watched to its end and its reward is due.
 */
public class RewardedVideoRewardEvent {
}
