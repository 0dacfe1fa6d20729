/*
 * Declares journey-stage storage: bulk insert, all stages, the highest-numbered stage, and one
 * stage by number.
 */
package com.evmetix.puzzlegame.puzzles.database.dao;

import com.evmetix.puzzlegame.puzzles.database.model.JourneyStage;

import java.util.List;

public interface JourneyStageDao {
    void insert(JourneyStage... stages);

    List<JourneyStage> getStages();

    JourneyStage getCurrentStage();

    JourneyStage getStage(int stageNumber);
}
