/*
 * Checks CellPathChecker.isPathComplete against the third loop level in the assets: its correct
 * cell list closes the loop, and its start list does not.
 */
package com.evmetix.puzzlegame.puzzles.helpers.loop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evmetix.puzzlegame.puzzles.model.loop.JsonLoopLevel;
import com.google.gson.GsonBuilder;

import org.junit.Test;

import java.io.FileReader;

public class CellPathCheckerTest {

    @Test
    public void acceptsTheClosedLoopAndRefusesTheScrambledOne() throws Exception {
        // Gson reads only fields marked @Expose, and [2] picks the third level of the file.
        JsonLoopLevel level = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                .fromJson(new FileReader("src/main/assets/levels/loop/levels1.json"), JsonLoopLevel[].class)[2];

        assertTrue(CellPathChecker.isPathComplete(level.getCorrectList()));
        assertFalse(CellPathChecker.isPathComplete(level.getStartList()));
    }
}
