package com.evmetix.puzzlegame.puzzles.database;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Converts between collections and their JSON text form for storage.
public class Converters {
    /**
     * One shared Gson instance used by every conversion.
     */
    private static Gson gson = new Gson();

    public static List<Integer> stringToList(String data) {
        // A null column value becomes an empty list that callers may add to.
        if (data == null) {
            return new ArrayList<>();
        }

        Type listType = new TypeToken<List<Integer>>() {}.getType();

        // Malformed JSON makes Gson throw; the literal text "null" yields null, not an empty list.
        return gson.fromJson(data, listType);
    }

    public static String listToString(List<Integer> integerList) {
        return gson.toJson(integerList);
    }


    public static Map<Integer, List<Integer>> stringToMap(String data) {
        // A null column value becomes an empty map that callers may put into.
        if (data == null) {
            return new HashMap<>();
        }

        // JSON object keys are strings; Gson turns them back into Integer keys through this type.
        Type mapType = new TypeToken<Map<Integer, List<Integer>>>() {}.getType();

        return gson.fromJson(data, mapType);
    }

    public static String mapToString(Map<Integer, List<Integer>> integerListMap) {
        return gson.toJson(integerListMap);
    }
}
