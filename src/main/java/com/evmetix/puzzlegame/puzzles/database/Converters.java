package com.evmetix.puzzlegame.puzzles.database;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;

// Converts between collections and their JSON text form for storage.
public class Converters {
    /**
     * One shared Gson instance used by every conversion.
     */
    private static Gson gson = new Gson();

    public static List<Integer> stringToIntList(String data) {
        // A null column value becomes an empty immutable list, so callers must copy before adding
        // to it.
        if (data == null) {
            return Collections.emptyList();
        }

        Type listType = new TypeToken<List<Integer>>() {}.getType();

        // Malformed JSON makes Gson throw; the literal text "null" yields null, not an empty list.
        return gson.fromJson(data, listType);
    }

    public static String intListToString(List<Integer> integerList) {
        return gson.toJson(integerList);
    }


    public static Map<Integer, List<Integer>> stringToIntListMap(String data) {
        // A null column value becomes an empty immutable map, so callers must copy before putting
        // into it.
        if (data == null) {
            return Collections.emptyMap();
        }

        // JSON object keys are strings; Gson turns them back into Integer keys through this type.
        Type mapType = new TypeToken<Map<Integer, List<Integer>>>() {}.getType();

        return gson.fromJson(data, mapType);
    }

    public static String intListMapToString(Map<Integer, List<Integer>> integerListMap) {
        return gson.toJson(integerListMap);
    }
}
