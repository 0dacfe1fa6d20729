package com.evmetix.puzzlegame.puzzles.events;

/**
 * Posted when a rewarded video finishes loading (ready or not).
 */
public class RewardedVideoStatusEvent {
}
