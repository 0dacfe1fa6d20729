/*
 * Holds a separate copy of a match equation, made once at construction, which MatchSolver then
 * flips match by match during its search.
 */
package com.evmetix.puzzlegame.puzzles.helpers.match;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmetix.puzzlegame.puzzles.model.match.MatchEquation;

import java.lang.reflect.Type;

public class EquationSnapshot {

    private MatchEquation equation;

    // deep copy through a JSON round trip
    public EquationSnapshot(MatchEquation equation) {
        Gson gson = new Gson();
        Type listType = new TypeToken<MatchEquation>(){}.getType();
        // Gson writes the equation out using its declared type and parses a fresh object graph
        // from that text; transient and static fields are not carried over.
        this.equation = (MatchEquation) gson.fromJson(gson.toJson(equation, listType), listType);
    }

    public MatchEquation getEquation() {
        return equation;
    }

}
