/*
 * Checks that AnswerChecker accepts the correct pipe layout of the third pipes level in the assets
 * and returns WRONG_PATH for its start layout.
 */
package com.evmetix.puzzlegame.puzzles.solution.check;

import static org.junit.Assert.assertEquals;

import com.evmetix.puzzlegame.puzzles.model.pipes.PipesJsonLevel;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnswerCheckerTest {

    @Test
    public void acceptsTheCorrectStateAndRefusesTheStartState() throws Exception {
        // Gson reads only fields marked @Expose into the levels.
        List<PipesJsonLevel> levels = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(
                new FileReader("src/main/assets/levels/pipes/levels1.json"),
                new TypeToken<List<PipesJsonLevel>>(){}.getType());
        PipesJsonLevel level = levels.get(2);

        assertEquals(CheckResult.RESULT_OK, new AnswerChecker(level.getCorrectList()).check());
        assertEquals(CheckResult.WRONG_PATH, new AnswerChecker(level.getStartList()).check());
    }
}
