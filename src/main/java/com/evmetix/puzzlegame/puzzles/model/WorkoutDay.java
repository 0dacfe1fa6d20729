/*
 * Keeps the map it is given rather than a copy, and getGames returns that same map, so changes
 * made through either reference show up in this day.
 */
package com.evmetix.puzzlegame.puzzles.model;

import java.util.Map;

/**
 * One day's workout, kept in preferences as JSON: its "dd:MM:yyyy" date and its games by stage
 * (keys 0 to 3).
 */
public class WorkoutDay {

    private String date;
    private Map<Integer, WorkoutGame> games;

    public WorkoutDay(String date, Map<Integer, WorkoutGame> games) {
        this.date = date;
        this.games = games;
    }

    public String getDate() {
        return date;
    }

    public Map<Integer, WorkoutGame> getGames() {
        return games;
    }
}
