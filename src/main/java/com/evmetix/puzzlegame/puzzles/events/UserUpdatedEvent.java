package com.evmetix.puzzlegame.puzzles.events;

/**
 * Posted when the user's balance or purchases change, so screens refresh their counters.
 */
public class UserUpdatedEvent {
}
