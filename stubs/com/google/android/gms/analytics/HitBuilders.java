package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' hit builders (not served here): builds the event's fields as a
 * map, which the stand-in Tracker drops.
 */
public class HitBuilders {
    public static class EventBuilder {
        private final Map<String, String> params = new HashMap<>();

        public EventBuilder setCategory(String category) {
            params.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("action", action);
            return this;
        }

        /**
         * Keys in this stub are plain names with no hit type, unlike the SDK's "&"-prefixed
         * parameter keys.
         */
        public Map<String, String> build() {
            return params;
        }
    }
}
