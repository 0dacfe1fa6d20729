package com.evmetix.puzzlegame.puzzles.events;

/**
 * Posted after a game is unlocked, so the game list refreshes its locked states.
 */
public class GameUnlockedEvent {
}
